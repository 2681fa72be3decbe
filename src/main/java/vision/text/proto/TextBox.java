package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TextBox extends iw implements xx {
    private static final TextBox DEFAULT_INSTANCE;
    private int bitField;
    private int position;

    static {
        TextBox textBox = new TextBox();
        DEFAULT_INSTANCE = textBox;
        iw.l(TextBox.class, textBox);
    }

    public TextBox() {
    }

    public static TextBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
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
