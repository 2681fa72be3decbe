package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for TextPage messages seeded from TextPage's default instance; the tag argument is not
 * read.
 */
public final class TextPageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextPageBuilder(TextPageBuilderTag textPageBuilderTag) {
        super(TextPage.getDefaultInstance());
    }
}
