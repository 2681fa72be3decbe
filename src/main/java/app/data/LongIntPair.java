/*
 * Mutable holder pairing a long stamp with an int count; the fields are public and the accessors
 * add no checks.
 */
package app.data;

public class LongIntPair {
    public long stamp;
    public int count;

    public LongIntPair(long stamp, int count) {
        this.stamp = stamp;
        this.count = count;
    }

    public long getStamp() {
        return stamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public int getCount() {
        return count;
    }
}
