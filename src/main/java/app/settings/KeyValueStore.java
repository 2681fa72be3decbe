/*
 * Declares a keyed string read that takes a default value.
 */
package app.settings;

/**
 * 键值存储
 */
public interface KeyValueStore {
    String get(String key, String defValue);
}
