/*
 * Builder for ImageResult messages that starts from ImageResult's shared default instance and
 * never reads its tag argument.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ImageResultBuilder(ImageResultBuilderTag imageResultBuilderTag) {
        super(ImageResult.getDefaultInstance());
    }
}
