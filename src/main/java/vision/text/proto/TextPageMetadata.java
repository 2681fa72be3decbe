/*
 * A protobuf-lite message registered with the runtime in its static block. No getDefaultInstance
 * method is declared here, so the default is reached through dynamicMethod ordinal 5.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextPageMetadata extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextPageMetadata DEFAULT_INSTANCE;

    static {
        TextPageMetadata textPageMetadata = new TextPageMetadata();
        DEFAULT_INSTANCE = textPageMetadata;
        GeneratedMessageLite.registerDefaultInstance(TextPageMetadata.class, textPageMetadata);
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 returns 1, which marks the message initialized. Ordinal 2 wraps the default
        // instance with no field objects, 3 creates a new message and 5 returns the default.
        // Ordinal 4 and all others give null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextPageMetadata();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
