/*
 * A protobuf-lite builder that starts from Layout's default instance. Its tag parameter is
 * accepted but not used.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LayoutBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LayoutBuilder(LayoutBuilderTag layoutBuilderTag) {
        super(Layout.getDefaultInstance());
    }
}
