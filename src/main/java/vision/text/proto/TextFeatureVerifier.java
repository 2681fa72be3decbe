package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.mw;

public final class TextFeatureVerifier implements mw {
    public static final mw VERIFIER = new TextFeatureVerifier();

    @Override
    public final boolean a(int i) {
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            return false;
        }
        return true;
    }
}
