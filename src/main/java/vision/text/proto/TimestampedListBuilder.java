package vision.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.dw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.xx;

public final class TimestampedListBuilder extends dw implements xx {
    public TimestampedListBuilder(TimestampedListBuilderTag timestampedListBuilderTag) {
        super(TimestampedList.getDefaultInstance());
    }
}
