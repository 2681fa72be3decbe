package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TextFeature extends iw implements xx {
    private static final TextFeature DEFAULT_INSTANCE;
    private int bitField;
    private int kind;
    private String label;
    private int version;

    static {
        TextFeature textFeature = new TextFeature();
        DEFAULT_INSTANCE = textFeature;
        iw.l(TextFeature.class, textFeature);
    }

    public TextFeature() {
        this.version = 2;
        this.label = "";
    }

    public static TextFeature getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", TextFeatureVerifier.VERIFIER, "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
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
