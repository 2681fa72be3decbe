/*
 * Backs SettingsStore with one private SharedPreferences file; each getter reads with the caller's
 * default, and each writer opens its own editor and saves one change through apply.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.SettingsStore;

/**
 * {@link SettingsStore} 的实现：每个包名一个 SharedPreferences 文件（"包名_settings"）。
 */
public class SettingsStoreImpl extends SettingsStore {

    private final SharedPreferences preferences;

    /**
     * Two stores built with the same package name share one file, while different package names
     * keep their data apart.
     */
    public SettingsStoreImpl(Context context, String packageName) {
        preferences = context.getSharedPreferences(packageName + "_settings", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so an immediate read sees the new value
        // while the disk write finishes in the background.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        // Tells a stored value apart from an absent one when a getter's default would hide the
        // difference.
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        // Removing a missing key changes nothing, and later reads fall back to the supplied
        // default.
        preferences.edit().remove(key).apply();
    }
}
