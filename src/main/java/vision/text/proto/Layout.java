package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.rw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class Layout extends iw implements xx {
    private static final Layout DEFAULT_INSTANCE;
    private rw lines;

    static {
        Layout layout = new Layout();
        DEFAULT_INSTANCE = layout;
        iw.l(Layout.class, layout);
    }

    public Layout() {
        this.lines = iw.B();
    }

    public static Layout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", LayoutItem.class};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Layout();
            case 4:
                return new LayoutBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
