/*
 * Integer status codes for FTP and local file operations, plus two parallel tables that pair each
 * code with a display message. FTP codes are small values (0 to 4 and 0x0100), while local codes
 * start at 0x10000000, so the two groups never collide. NT_STATUS_CODES[i] is the code whose text
 * is NT_STATUS_MESSAGES[i]. Both tables hold 17 entries, so adding a code means adding it at the
 * same index in each.
 */
package com.mivavan.explorer.core.fs.remote.ftp;

public interface FtpErrorCode {
    public static final int FTP_ERROR_OK = 0;

    public static final int FTP_ERROR_NOT_SUCH_DIRECTORY = 1;

    public static final int FTP_ERROR_NOT_SUCH_FILE = 2;

    public static final int FTP_ERROR_NOT_EXISTS = 3;

    public static final int FTP_ERROR_NOT_LOGIN = 4;

    public static final int FTP_ERROR_UNKNOWN = 0x0100;

    public static final int LOCAL_ERROR_OK = 0x10000000;

    public static final int LOCAL_ERROR_NAME_DUPLICATE = 0x10000001;

    public static final int LOCAL_STATUS_NOT_SUCH_A_FOLDER = 0x10000001;

    public static final int LOCAL_ERROR_FILE_NOT_EXISTS = 0x10000002;

    public static final int LOCAL_STATUS_NAME_IS_DUPLICATE = 0x10000002;

    public static final int LOCAL_STATUS_NOT_PERMISSION_TO_READ = 0x10000002;

    public static final int LOCAL_ERROR_FILE_WRITE_PERMISSION = 0x10000003;

    public static final int LOCAL_STATUS_NOT_SUCH_A_FILE = 0x10000003;

    public static final int LOCAL_ERROR_NOT_SUCH_A_FILE = 0x10000004;

    public static final int LOCAL_STATUS_NOT_PERMISSION_TO_WRITE = 0x10000004;

    public static final int UNKNOWN_EXCEPTION = 0x11111111;

    /**
     * The order must match createNtStatusCodes. For example, index 4 holds FTP_ERROR_NOT_LOGIN and
     * reads "Ftp err: can't login into server", and index 6 holds LOCAL_ERROR_OK and reads "local
     * Ok".
     */
    public static final String[] NT_STATUS_MESSAGES = new String[] { "OK",

    /* Ftp errors */
    "Ftp err: device not available", "Ftp err: device not available", "Ftp err: device not available",
            "Ftp err: can't login into server", "Ftp err: unknown error", "local Ok",

            /* local errors */
            "Local err: device not available", "Local err: device not available",
            "Local err: not enought permission", "Local err: device not available",

            /* messages */
            "Local folder not exists.", "The name is to be used.", "Not enought permission to read folder.",
            "Local file not exists.", "Not enought permission to write folder.", "Unkown exception." };

    public static final int[] NT_STATUS_CODES = createNtStatusCodes();

    /**
     * Runs once, when NT_STATUS_CODES is initialized. Several slots hold equal values; 0x10000002
     * sits at indexes 8, 12 and 13. A search from the front for such a code therefore stops at
     * index 8 and yields that slot's message.
     */
    static int[] createNtStatusCodes() {
        int[] array = new int[17];
        array[0] = FtpErrorCode.FTP_ERROR_OK;
        array[1] = FtpErrorCode.FTP_ERROR_NOT_SUCH_DIRECTORY;
        array[2] = FtpErrorCode.FTP_ERROR_NOT_SUCH_FILE;
        array[3] = FtpErrorCode.FTP_ERROR_NOT_EXISTS;
        array[4] = FtpErrorCode.FTP_ERROR_NOT_LOGIN;
        array[5] = FtpErrorCode.FTP_ERROR_UNKNOWN;

        array[6] = FtpErrorCode.LOCAL_ERROR_OK;
        array[7] = FtpErrorCode.LOCAL_STATUS_NOT_SUCH_A_FOLDER;
        array[8] = FtpErrorCode.LOCAL_STATUS_NOT_PERMISSION_TO_READ;
        array[9] = FtpErrorCode.LOCAL_STATUS_NOT_SUCH_A_FILE;
        array[10] = FtpErrorCode.LOCAL_STATUS_NOT_PERMISSION_TO_WRITE;

        array[11] = FtpErrorCode.LOCAL_ERROR_NAME_DUPLICATE;
        array[12] = FtpErrorCode.LOCAL_ERROR_FILE_NOT_EXISTS;
        array[13] = FtpErrorCode.LOCAL_STATUS_NOT_PERMISSION_TO_READ;
        array[14] = FtpErrorCode.LOCAL_STATUS_NOT_SUCH_A_FILE;
        array[15] = FtpErrorCode.LOCAL_STATUS_NOT_PERMISSION_TO_WRITE;

        array[16] = FtpErrorCode.UNKNOWN_EXCEPTION;

        return array;
    }
}
