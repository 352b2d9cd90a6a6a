/*
 * Keeps small values in one private SharedPreferences file named kingcash, which every caller
 * reaches through any Context of the app. Writes use apply, so they reach memory at once and disk
 * later. Reading a missing key gives an empty string, 0 or 0f, never null.
 */
package com.oblario.apps.kingcash;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("kingcash", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return get(context).getString(key, "");
    }

    public static void setString(String key, String value, Context context) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return get(context).getInt(key, 0);
    }

    public static void setInt(String key, int value, Context context) {
        get(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, Context context) {
        return get(context).getFloat(key, 0f);
    }

    public static void setFloat(String key, float value, Context context) {
        get(context).edit().putFloat(key, value).apply();
    }
}
