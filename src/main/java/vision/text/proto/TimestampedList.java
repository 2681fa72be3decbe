package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.rw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TimestampedList extends iw implements xx {
    private static final TimestampedList DEFAULT_INSTANCE;
    private int bitField;
    private rw items = iw.B();
    private long timestampMs;

    static {
        TimestampedList timestampedList = new TimestampedList();
        DEFAULT_INSTANCE = timestampedList;
        iw.l(TimestampedList.class, timestampedList);
    }

    public TimestampedList() {
    }

    public static TimestampedList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TimestampedList();
            case 4:
                return new TimestampedListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
