/*
 * Builder for TextBox messages seeded from TextBox's default instance; its tag argument is never
 * read.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextBoxBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextBoxBuilder(TextBoxBuilderTag textBoxBuilderTag) {
        super(TextBox.getDefaultInstance());
    }
}
