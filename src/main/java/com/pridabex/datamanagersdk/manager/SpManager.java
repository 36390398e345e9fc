/*
 * Reads and writes single values in the SDK's private preferences file. The getters swallow any
 * exception and return "" or false, the same as for a missing key. The setters catch nothing and
 * save with apply, which writes to disk asynchronously.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;

public class SpManager
{
    public static String getString2(Context context, String key)
    {
        String savedData = "";
        try {
            savedData = context.getSharedPreferences(Key.PRESERVE_NAME, Key.PRESERVE_MODE).getString(key, "");
        } catch(Exception e) {
        }

        return savedData;
    }

    public static boolean getBoolean2(Context context, String key)
    {
        boolean savedData = false;
        try {
            savedData = context.getSharedPreferences(Key.PRESERVE_NAME, Key.PRESERVE_MODE).getBoolean(key, false);
        } catch(Exception e) {
        }

        return savedData;
    }

    /**
     * A value written here is visible to the getters in the same process right away, even before
     * the disk write finishes.
     */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(Key.PRESERVE_NAME, Key.PRESERVE_MODE).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(Key.PRESERVE_NAME, Key.PRESERVE_MODE).edit().putBoolean(key, value).apply();
    }
}
