/*
 * Declares a keyed string read that takes a default value.
 */
package app.settings;

public interface StringLookup {
    String getString(String key, String defValue);
}
