/*
 * A protobuf-lite builder started from Region's default instance. The RegionBuilderTag argument is
 * ignored.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class RegionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public RegionBuilder(RegionBuilderTag regionBuilderTag) {
        super(Region.getDefaultInstance());
    }
}
