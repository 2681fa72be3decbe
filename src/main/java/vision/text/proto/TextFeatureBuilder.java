package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for TextFeature messages that starts from TextFeature's default instance and ignores its
 * tag argument.
 */
public final class TextFeatureBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextFeatureBuilder(TextFeatureBuilderTag textFeatureBuilderTag) {
        super(TextFeature.getDefaultInstance());
    }
}
