/*
 * Typed get/put pairs over string keys; each getter takes the value to return when the key is
 * absent, while contains and remove take only the key.
 */
package options;

/**
 * 设置项的读写接口（键值对）：{@link app.settings.SettingsStore} 实现它，按应用包名各存一份。
 */
public interface OptionsProvider {

    String getString(String key, String defValue);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    boolean contains(String key);

    void remove(String key);
}
