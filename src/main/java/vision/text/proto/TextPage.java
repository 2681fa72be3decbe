package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TextPage extends iw implements xx {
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
        iw.l(TextPage.class, textPage);
    }

    public TextPage() {
    }

    public static TextPage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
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
