package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.dw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TextBlockBuilder extends dw implements xx {
    public TextBlockBuilder(TextBlockMarker textBlockMarker) {
        super(TextBlock.getDefaultInstance());
    }
}
