package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.dw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class ImageResultBuilder extends dw implements xx {
    public ImageResultBuilder(ImageResultBuilderTag imageResultBuilderTag) {
        super(ImageResult.getDefaultInstance());
    }
}
