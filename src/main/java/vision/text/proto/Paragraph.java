/*
 * Protobuf-lite message holding text, two nested message fields and three repeated lists. A
 * registered default instance backs getDefaultInstance and the builder. dynamicMethod answers the
 * runtime's schema, instance, builder and default requests.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Paragraph extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Paragraph DEFAULT_INSTANCE;
    private GeneratedMessageLite bounds;
    private int bitField;
    private GeneratedMessageLite extra;
    private String text;
    /**
     * Initialized at declaration rather than in the constructor, with the same effect: words also
     * begins as the shared empty list.
     */
    private Internal.ProtobufList words = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList symbols;
    private Internal.ProtobufList notes;

    static {
        Paragraph paragraph = new Paragraph();
        DEFAULT_INSTANCE = paragraph;
        GeneratedMessageLite.registerDefaultInstance(Paragraph.class, paragraph);
    }

    /**
     * text starts as an empty string rather than null, so readers of a fresh Paragraph never see
     * null text. bounds and extra stay null until the runtime fills them.
     */
    public Paragraph() {
        this.text = "";
        this.symbols = GeneratedMessageLite.emptyProtobufList();
        this.notes = GeneratedMessageLite.emptyProtobufList();
    }

    public static Paragraph getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 answers 1 (initialized), and ordinals 1 and 6 fall to the default and get
        // null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Paragraph();
            case 4:
                return new ParagraphBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
