/*
 * Builds the pointer-input block for the zoomable page list, which runs Compose's
 * transform-gesture detector and hands every pan and zoom update to a GestureTransformHandler.
 */
package pdfpreview

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * The true passed to detectTransformGestures is panZoomLock, and one handler instance serves the
 * whole gesture loop.
 */
internal fun GestureCoroutine(
    zoomState: PdfZoomState,
    constraintsScope: BoxWithConstraintsScope,
    listState: LazyListState,
    coroutineScope: CoroutineScope
): suspend PointerInputScope.() -> Unit = {
    detectTransformGestures(
        true,
        GestureTransformHandler(
            zoomState,
            constraintsScope,
            listState,
            coroutineScope
        )
    )
}
