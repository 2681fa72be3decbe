/*
 * Protobuf-lite message with text, an angle, a quality number and a nested box. The static block
 * registers a single default, which getDefaultInstance and RegionBuilder share. dynamicMethod
 * serves schema, new instances, builders and that default to the runtime.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Region extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Region DEFAULT_INSTANCE;
    private int angle;
    private GeneratedMessageLite box;
    private int bitField;
    private int quality;
    private String text;

    static {
        Region region = new Region();
        DEFAULT_INSTANCE = region;
        GeneratedMessageLite.registerDefaultInstance(Region.class, region);
    }

    /**
     * quality starts at 93 and text at an empty string, while angle stays 0 and box stays null.
     * The registered default instance carries the same values.
     */
    public Region() {
        this.text = "";
        this.quality = 93;
    }

    public static Region getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // 3 returns a fresh mutable Region, and 5 returns the one shared default, so callers must
        // not modify the object returned by 5.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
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
