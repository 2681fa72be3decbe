/*
 * Protobuf-lite message with a kind, a label and a version number. The static block registers the
 * default instance shared by getDefaultInstance and TextFeatureBuilder. dynamicMethod returns
 * schema info, new instances, builders and that default when the runtime asks.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextFeature extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextFeature DEFAULT_INSTANCE;
    private int bitField;
    private int kind;
    private String label;
    private int version;

    static {
        TextFeature textFeature = new TextFeature();
        DEFAULT_INSTANCE = textFeature;
        GeneratedMessageLite.registerDefaultInstance(TextFeature.class, textFeature);
    }

    /**
     * version starts at 2 and label at an empty string, while kind stays 0, a value
     * TextFeatureVerifier accepts.
     */
    public TextFeature() {
        this.version = 2;
        this.label = "";
    }

    public static TextFeature getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                // TextFeatureVerifier.VERIFIER is placed in the schema array, so the runtime can
                // check an enum field's incoming values against the range 0 to 3.
                Object[] objArr = new Object[]{"", "", TextFeatureVerifier.VERIFIER, "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextFeature();
            case 4:
                return new TextFeatureBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
