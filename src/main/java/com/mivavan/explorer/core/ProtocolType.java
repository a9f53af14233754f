package com.mivavan.explorer.core;

/**
 * The file systems a path can belong to. A path names its protocol by its scheme, the enum name in
 * lower case ("smb://host/share"); a path with no scheme is a local FILE path.
 */
public enum ProtocolType {
    FILE, SMB, FTP, FTPS, SFTP, DROPBOX, GOOGLEDATA, SUGARSYNC, SKYDRIVE, BOX, YANDEX, OTHER;

    public int getType() {
        return ordinal();
    }

    /**
     * An unknown number gives OTHER.
     */
    public static ProtocolType createProtocol(int type) {
        ProtocolType[] types = values();
        return type >= 0 && type < types.length ? types[type] : OTHER;
    }

    /**
     * A scheme that no protocol has, such as http, gives OTHER.
     */
    public static ProtocolType createProtocol(String path) {
        int pos = path.indexOf("://");
        if (pos == -1) {
            return FILE;
        }
        String scheme = path.substring(0, pos);
        for (ProtocolType type : values()) {
            if (type.name().equalsIgnoreCase(scheme)) {
                return type;
            }
        }
        return OTHER;
    }
}
