/*
 * Protobuf-lite message with text, a vertical flag, a language value and a nested box. A single
 * registered default backs getDefaultInstance and TextBlockBuilder. dynamicMethod supplies the
 * runtime with schema info, instances, builders and that default.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextBlock extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextBlock DEFAULT_INSTANCE;
    private GeneratedMessageLite box;
    private int bitField;
    private boolean isVertical;
    /**
     * Object-typed field that starts as null on every new instance, because the constructor sets
     * only text.
     */
    private TextLanguage language;
    private String text;

    static {
        TextBlock textBlock = new TextBlock();
        DEFAULT_INSTANCE = textBlock;
        GeneratedMessageLite.registerDefaultInstance(TextBlock.class, textBlock);
    }

    /**
     * Only text gets a non-default value, an empty string. isVertical starts false, and box and
     * language start null.
     */
    public TextBlock() {
        this.text = "";
    }

    public static TextBlock getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 returns 1 (initialized), and unlisted ordinals return null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextBlock();
            case 4:
                return new TextBlockBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
