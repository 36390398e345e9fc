/*
 * Names of the entries in the SDK's private preferences file, shared by SpManager and the direct
 * getSharedPreferences calls.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;

public class Key {

    /**
     * SdkInfoCallback stores this from the "refresh" query parameter; when it is true, fetchAuid
     * refreshes the AUID daily.
     */
    public static final String MOBON_AUID_REFRESH = "Key.MOBON_AUID_REFRESH";
    /**
     * Holds the AUID refresh period in days, taken from the server's sdkCode.
     */
    public static final String MOBON_MEDIA_AUID_FQ_VALUE = "Key.MOBON_MEDIA_AUID_FQ_VALUE";

    // AES256 암호화에 사용
    public static final String SECRET_KEY = "Key.SECRET_KEY";
    public static final String URL_LIST_DOWNLOAD_SAVE_DATE = "Key.URL_LIST_DOWNLOAD_SAVE_DATE";


    /**
     * This is the same file name as SHAREDPREFERENCE_NAME, so both access paths read and write one
     * file.
     */
    public static final String PRESERVE_NAME = "SPREF_DataManagerSDK";
    public static final int PRESERVE_MODE = Context.MODE_PRIVATE;
    public static final String SHAREDPREFERENCE_NAME = "SPREF_DataManagerSDK";

    public static final String SESSION_EXPIRE = "Key.SESSION_EXPIRE";
    public static final String TIME_IN_BACKGROUND = "Key.TIME_IN_BACKGROUND";


    public static final String ADID = "Key.ADID";
    public static final String UUID = "Key.UUID";
    public static final String SESSION_ID = "Key.SESSION_ID";
    public static final String AUID = "Key.AUID";
    /**
     * Epoch milliseconds of the last stored AUID, kept as a string.
     */
    public static final String AUID_GET_TIME = "Key.AUID_GET_TIME";
}
