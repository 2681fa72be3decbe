package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.v8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TextBlock extends iw implements xx {
    private static final TextBlock DEFAULT_INSTANCE;
    private v8_2 box;
    private int bitField;
    private boolean isVertical;
    private TextLanguage language;
    private String text;

    static {
        TextBlock textBlock = new TextBlock();
        DEFAULT_INSTANCE = textBlock;
        iw.l(TextBlock.class, textBlock);
    }

    public TextBlock() {
        this.text = "";
    }

    public static TextBlock getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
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
