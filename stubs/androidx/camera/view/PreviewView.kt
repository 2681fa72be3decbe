// Stand-in for androidx.camera.view.PreviewView (CameraX camera-view; not served by the registries this build uses),
// inflated by layout/activity_qrcode_scanner. The camera device is not rebuilt: this is the (black) area the
// preview would fill.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
