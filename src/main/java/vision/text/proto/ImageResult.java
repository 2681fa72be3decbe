/*
 * A protobuf-lite message with one shared default instance, which is registered with
 * GeneratedMessageLite when the class loads. The runtime calls dynamicMethod to query the message.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ImageResult DEFAULT_INSTANCE;

    static {
        ImageResult imageResult = new ImageResult();
        DEFAULT_INSTANCE = imageResult;
        GeneratedMessageLite.registerDefaultInstance(ImageResult.class, imageResult);
    }

    public static ImageResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // The cases follow the lite runtime's MethodToInvoke order. Ordinal 0 reports initialized
        // as 1, 2 builds message info with no field objects, 3 makes a fresh instance, 4 makes a
        // builder and 5 returns the default. Other ordinals give null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ImageResult();
            case 4:
                return new ImageResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
