/*
 * Builder for Word messages seeded from Word's default instance; it never reads its tag argument.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WordBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public WordBuilder(WordBuilderTag wordBuilderTag) {
        super(Word.getDefaultInstance());
    }
}
