/*
 * A protobuf-lite message with a default instance that is registered when the class loads. The
 * class has no public accessor for that instance.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextConfidence extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextConfidence DEFAULT_INSTANCE;

    static {
        TextConfidence textConfidence = new TextConfidence();
        DEFAULT_INSTANCE = textConfidence;
        GeneratedMessageLite.registerDefaultInstance(TextConfidence.class, textConfidence);
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 4 has no case here, so a request for a builder falls to default and gets null.
        // Ordinal 0 reports initialized, 2 gives message info, 3 gives a new instance and 5 gives
        // the default.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextConfidence();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
