/*
 * Small protobuf-lite message holding one int position plus a presence bitfield. The static block
 * registers the single default that getDefaultInstance returns and TextBoxBuilder starts from.
 * dynamicMethod answers the runtime's schema, instance, builder and default requests.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextBox extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextBox DEFAULT_INSTANCE;
    private int bitField;
    private int position;

    static {
        TextBox textBox = new TextBox();
        DEFAULT_INSTANCE = textBox;
        GeneratedMessageLite.registerDefaultInstance(TextBox.class, textBox);
    }

    /**
     * Nothing to set, because position and bitField both start at 0.
     */
    public TextBox() {
    }

    public static TextBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                // The two-entry schema array is the smallest among these messages.
                Object[] objArr = new Object[]{"", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextBox();
            case 4:
                return new TextBoxBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
