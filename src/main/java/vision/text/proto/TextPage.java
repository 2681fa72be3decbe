/*
 * Protobuf-lite message grouping a box, a word, confidence, rotation, layout, metadata, source and
 * a completion flag. The static block registers the default that getDefaultInstance returns and
 * TextPageBuilder starts from. dynamicMethod supplies schema, instances, builders and the default
 * to the runtime.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextPage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextPage DEFAULT_INSTANCE;
    private TextBox box;
    private int bitField;
    private boolean complete;
    private TextConfidence confidence;
    private TextPageLayout layout;
    private TextPageMetadata metadata;
    private TextRotation rotation;
    private TextPageSource source;
    private Word word;

    static {
        TextPage textPage = new TextPage();
        DEFAULT_INSTANCE = textPage;
        GeneratedMessageLite.registerDefaultInstance(TextPage.class, textPage);
    }

    /**
     * Empty because every field's Java default is wanted: every object field is null, complete is
     * false and bitField is 0.
     */
    public TextPage() {
    }

    public static TextPage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 gives 1 (initialized), and ordinals without a case, such as 1 and 6, return
        // null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema array has nine entries, all empty strings.
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextPage();
            case 4:
                return new TextPageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
