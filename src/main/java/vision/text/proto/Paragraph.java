package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.jo_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.rw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.uc_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class Paragraph extends iw implements xx {
    private static final Paragraph DEFAULT_INSTANCE;
    private uc_2 bounds;
    private int bitField;
    private jo_2 extra;
    private String text;
    private rw words = iw.B();
    private rw symbols;
    private rw notes;

    static {
        Paragraph paragraph = new Paragraph();
        DEFAULT_INSTANCE = paragraph;
        iw.l(Paragraph.class, paragraph);
    }

    public Paragraph() {
        this.text = "";
        this.symbols = iw.B();
        this.notes = iw.B();
    }

    public static Paragraph getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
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
