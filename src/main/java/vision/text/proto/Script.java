/*
 * A protobuf-lite message whose single default instance is created and registered when the class
 * loads. getDefaultInstance returns that instance.
 */
package vision.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Script extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Script DEFAULT_INSTANCE;

    static {
        Script script = new Script();
        DEFAULT_INSTANCE = script;
        GeneratedMessageLite.registerDefaultInstance(Script.class, script);
    }

    public static Script getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message runtime callback, keyed by operation index.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        // Ordinal 0 answers initialized (1), 2 gives message info over the default with an empty
        // object array, 3 gives a new Script, 4 gives a ScriptBuilder with a null tag and 5 gives
        // the default. The rest return null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Script();
            case 4:
                return new ScriptBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
