/*
 * Protobuf-lite message carrying a set of detector settings as scalar fields. The static block
 * builds one instance, stores it in DEFAULT_INSTANCE and registers it with the runtime before
 * getDefaultInstance can hand it out. The runtime then calls dynamicMethod to get the schema, new
 * instances, builders and that shared default.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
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
        GeneratedMessageLite.registerDefaultInstance(DetectorConfig.class, detectorConfig);
    }

    /**
     * Every instance starts from these values, including the registered default. Fields not set
     * here keep Java zero values, so scale and bitField start at 0, while maxResults starts at -1.
     */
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
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinals follow protobuf's MethodToInvoke order. 0 asks for the memoized initialized
        // flag and gets 1 (true), 2 builds schema info, 3 makes a mutable instance, 4 makes a
        // builder and 5 returns the default. Every other ordinal, 1 and 6 included, returns null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema array has eleven entries, and DetectorMode.DEFAULT is its only entry
                // that is not a string.
                Object[] objArr = new Object[]{"", "", "", "", "", "", DetectorMode.DEFAULT, "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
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
