/*
 * Holds one saved connection as five final fields and moves it two ways: through a JSON array kept
 * as a string preference, and through a Parcel. save reads the current array, appends this profile
 * and writes the whole array back, and loadAll rebuilds every profile from that array. Both forms
 * store the protocol as its ordinal from ProtocolType.getType and read it back through
 * createProtocol, so an unknown number comes back as OTHER.
 */
package com.mivavan.explorer.core.fs.remote;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivavan.explorer.core.ErrorAnalytics;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A saved network place or cloud account: its protocol, host, the name it shows under, and the
 * credentials that open it.
 */
public class Profile implements Parcelable {
    /** The preference that holds the saved profiles, as a JSON array. */
    static final String KEY_PROFILES = "profiles";

    /**
     * Saved and parcelled as its ordinal, so reordering ProtocolType's constants changes which
     * protocol saved profiles load as.
     */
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

    /**
     * Adds the profile to the saved ones.
     */
    public void save(Context context) {
        // Nothing looks for an equal profile already saved, so saving the same profile twice
        // stores two items.
        try {
            // When the preference is missing, the default "[]" gives an empty array to append to.
            JSONArray saved = new JSONArray(PrefUtils.getStringPreference(context, KEY_PROFILES, "[]"));
            saved.put(new JSONObject().put("type", type.getType()).put("host", host).put("name", name)
                    .put("user", user).put("password", password));
            PrefUtils.setStringPreference(context, KEY_PROFILES, saved.toString());
        } catch (JSONException e) {
            // Only strings and numbers are put.
        }
    }

    public static ArrayList<Profile> loadAll(Context context) {
        ArrayList<Profile> profiles = new ArrayList<Profile>();
        try {
            JSONArray saved = new JSONArray(PrefUtils.getStringPreference(context, KEY_PROFILES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                // A missing field or a value of the wrong type throws and ends the loop. Profiles
                // read before that item are kept, and those after it are dropped.
                JSONObject json = saved.getJSONObject(i);
                profiles.add(new Profile(ProtocolType.createProtocol(json.getInt("type")), json.getString("host"),
                        json.getString("name"), json.getString("user"), json.getString("password")));
            }
        } catch (JSONException e) {
            // The error is logged and the list built so far is returned, possibly empty, never
            // null.
            ErrorAnalytics.sendError("Saved profiles unreadable - " + e.getMessage());
        }
        return profiles;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order createFromParcel reads them, so the two must change
        // together.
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
