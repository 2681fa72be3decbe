/*
 * Protobuf-lite message whose only instance field is a repeated list. The static block creates and
 * registers the shared default. dynamicMethod gives the runtime schema info, fresh instances,
 * builders and that default.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Layout extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Layout DEFAULT_INSTANCE;
    private Internal.ProtobufList lines;

    static {
        Layout layout = new Layout();
        DEFAULT_INSTANCE = layout;
        GeneratedMessageLite.registerDefaultInstance(Layout.class, layout);
    }

    public Layout() {
        // Starts from the library's shared empty list, so a new Layout reports zero lines until
        // the runtime replaces the list.
        this.lines = GeneratedMessageLite.emptyProtobufList();
    }

    public static Layout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // 0 yields 1, meaning initialized, because the message has no required-field check. Any
        // ordinal not listed returns null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                // LayoutItem.class gives the runtime the message class it needs for the repeated
                // field's elements.
                Object[] objArr = new Object[]{"", LayoutItem.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Layout();
            case 4:
                return new LayoutBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
