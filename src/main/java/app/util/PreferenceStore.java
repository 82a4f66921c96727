/*
 * Wraps the default SharedPreferences of the given context. Each put method first rejects a null
 * key and then saves one value with apply. Each get method returns a fixed default when the key is
 * missing: an empty string, 0 or false, or the caller's own default for long values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Objects;

public class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        checkKey(key);
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        checkKey(key);
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Throws NullPointerException for a null key; only the put methods call it.
     */
    public void checkKey(String key) {
        Objects.requireNonNull(key);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
