package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ew;

public final class ScriptBuilder extends ew {
    public ScriptBuilder(ScriptBuilderTag scriptBuilderTag) {
        super(Script.getDefaultInstance());
    }
}
