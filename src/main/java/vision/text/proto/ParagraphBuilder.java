package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ParagraphBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ParagraphBuilder(ParagraphBuilderTag paragraphBuilderTag) {
        super(Paragraph.getDefaultInstance());
    }
}
