package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for TimestampedList messages, started from TimestampedList's default instance, with its
 * tag argument left unread.
 */
public final class TimestampedListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TimestampedListBuilder(TimestampedListBuilderTag timestampedListBuilderTag) {
        super(TimestampedList.getDefaultInstance());
    }
}
