/*
 * Single-method interface passing one long value to onTimestamp, so a lambda can implement it.
 */
package vision.text.proto;

public interface TimeCallback {
    void onTimestamp(long j);
}
