package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.v8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class Region extends iw implements xx {
    private static final Region DEFAULT_INSTANCE;
    private int angle;
    private v8_2 box;
    private int bitField;
    private int quality;
    private String text;

    static {
        Region region = new Region();
        DEFAULT_INSTANCE = region;
        iw.l(Region.class, region);
    }

    public Region() {
        this.text = "";
        this.quality = 93;
    }

    public static Region getDefaultInstance() {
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
                return new Region();
            case 4:
                return new RegionBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
