/*
 * Used as a DisposableEffect block. On entry it starts loadDocument with the box's maximum width
 * and height in pixels, and on disposal it closes zoomState. The loaded document is therefore tied
 * to the effect's time in composition.
 */
package pdfpreview

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope

internal class PageLoadEffect(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val zoomState: PdfZoomState,
    private val constraintsScope: BoxWithConstraintsScope
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        loadDocument(
            coroutineScope,
            context,
            zoomState,
            constraintsScope.constraints.maxWidth,
            constraintsScope.constraints.maxHeight,
            true
        )
        return object : DisposableEffectResult {
            override fun dispose() {
                // Runs when the effect leaves composition or its keys change.
                zoomState.close()
            }
        }
    }
}
