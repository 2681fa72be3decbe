/*
 * A protobuf-lite builder seeded with DetectorConfig's default instance. The tag argument only
 * selects this constructor and is not stored.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DetectorConfigBuilder(DetectorConfigBuilderTag detectorConfigBuilderTag) {
        super(DetectorConfig.getDefaultInstance());
    }
}
