package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnotor.screentranslate.MainApplication;

/**
 * The login session (openid, NICKNAME, memberStatus, expireTime, headimgurl) in one preferences
 * file, reached from anywhere through the application context.
 */
public class SharedPrefs {

    public static SharedPreferences prefs() {
        return MainApplication.appContext.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Integers are stored as ints, anything else as its text; null removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Clears the whole session, so isLoggedIn and isMemberValid read false.
     */
    public static void logout() {
        prefs().edit().clear().apply();
    }
}
