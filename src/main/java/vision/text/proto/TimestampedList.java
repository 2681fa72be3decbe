/*
 * Protobuf-lite message pairing a repeated list with a long timestamp and a presence bitfield. The
 * static block registers the default instance that getDefaultInstance and TimestampedListBuilder
 * share. dynamicMethod answers the runtime's schema, instance, builder and default requests.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TimestampedList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TimestampedList DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Begins as the library's shared empty list, so a fresh message has zero items until the
     * runtime replaces the list.
     */
    private Internal.ProtobufList items = GeneratedMessageLite.emptyProtobufList();
    /**
     * Starts at 0 on every new instance, including the registered default.
     */
    private long timestampMs;

    static {
        TimestampedList timestampedList = new TimestampedList();
        DEFAULT_INSTANCE = timestampedList;
        GeneratedMessageLite.registerDefaultInstance(TimestampedList.class, timestampedList);
    }

    /**
     * Empty because the field initializers above already set items, and timestampMs and bitField
     * default to 0.
     */
    public TimestampedList() {
    }

    public static TimestampedList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 returns 1 (initialized). Ordinals 3 and 5 differ: 3 makes a new instance,
        // while 5 returns the shared default, which must stay unmodified.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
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
