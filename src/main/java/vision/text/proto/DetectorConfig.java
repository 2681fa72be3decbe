package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.iw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class DetectorConfig extends iw implements xx {
    private static final DetectorConfig DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabled;
    private int maxLines;
    private int maxResults;
    private float minScore;
    private int mode;
    private float ratio;
    private float scale;
    private float threshold;
    private boolean verbose;

    static {
        DetectorConfig detectorConfig = new DetectorConfig();
        DEFAULT_INSTANCE = detectorConfig;
        iw.l(DetectorConfig.class, detectorConfig);
    }

    public DetectorConfig() {
        this.maxResults = -1;
        this.minScore = 0.3f;
        this.maxLines = 5;
        this.ratio = 0.5f;
        this.mode = 1;
        this.enabled = true;
        this.threshold = 0.85f;
        this.verbose = true;
    }

    public static DetectorConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object p(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", DetectorMode.DEFAULT, "", "", "", ""};
                return iw.i(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DetectorConfig();
            case 4:
                return new DetectorConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
