/*
 * Builder for Script messages, seeded from Script's default instance; its tag argument is never
 * read.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ScriptBuilder extends GeneratedMessageLite.Builder {
    public ScriptBuilder(ScriptBuilderTag scriptBuilderTag) {
        super(Script.getDefaultInstance());
    }
}
