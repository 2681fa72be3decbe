/*
 * A protobuf-lite message whose default instance is built and registered in the static block,
 * before any dynamicMethod call can return it.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextPageLayout extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextPageLayout DEFAULT_INSTANCE;

    static {
        TextPageLayout textPageLayout = new TextPageLayout();
        DEFAULT_INSTANCE = textPageLayout;
        GeneratedMessageLite.registerDefaultInstance(TextPageLayout.class, textPageLayout);
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // There is no builder case, so ordinal 4 returns null like every unlisted ordinal. Ordinal
        // 0 gives 1 for initialized, 2 gives message info, 3 gives a new TextPageLayout and 5
        // gives the shared default.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextPageLayout();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
