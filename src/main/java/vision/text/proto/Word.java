/*
 * A protobuf-lite message that has a builder. The static block registers its default instance, and
 * both getDefaultInstance and dynamicMethod ordinal 5 return it.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Word extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Word DEFAULT_INSTANCE;

    static {
        Word word = new Word();
        DEFAULT_INSTANCE = word;
        GeneratedMessageLite.registerDefaultInstance(Word.class, word);
    }

    public static Word getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 gives 1 (initialized), 2 gives message info from the default instance, 3 gives
        // a fresh Word and 4 gives a WordBuilder with a null tag. Other ordinals return null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Word();
            case 4:
                return new WordBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
