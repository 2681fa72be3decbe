/*
 * Builder for TextBlock messages that starts from TextBlock's default instance and ignores its
 * marker argument.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextBlockBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextBlockBuilder(TextBlockMarker textBlockMarker) {
        super(TextBlock.getDefaultInstance());
    }
}
