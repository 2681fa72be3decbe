/*
 * Declares a keyed value read that returns a string and takes a default.
 */
package app.settings;

public interface ValueReader {
    String getValue(String key, String defValue);
}
