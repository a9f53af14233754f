package com.mivavan.explorer.core.fs.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivavan.explorer.core.ProtocolType;

/**
 * A saved network place or cloud account: its protocol, host, the name it shows under, and the
 * credentials that open it.
 */
public class Profile implements Parcelable {
    public final ProtocolType type;
    public final String host;
    public final String name;
    public final String user;
    public final String password;

    public Profile(ProtocolType type, String host, String name, String user, String password) {
        this.type = type;
        this.host = host;
        this.name = name;
        this.user = user;
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getType());
        dest.writeString(host);
        dest.writeString(name);
        dest.writeString(user);
        dest.writeString(password);
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(ProtocolType.createProtocol(source.readInt()), source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
