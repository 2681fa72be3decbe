/*
 * Holds a PagerStateWrapper and a preview-item slot. currentPage and pageCount read through the
 * wrapper, so replacing pagerState changes what they report.
 */
package app.pager

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import app.preview.PreviewItem

class PagerStateHolder(currentPage: Int = 0) {
    val currentPage: Int
        get() = pagerState.currentPage
    val pageCount: Int
        get() = pagerState.pageCount

    private val stateValue = mutableStateOf<PreviewItem?>(null)
    var pagerState = PagerStateWrapper(currentPage)

    fun setStateValue(value: PreviewItem?) {
        stateValue.value = value
    }

    companion object {
        /**
         * Saves only the current page. Restore builds a fresh holder and installs a wrapper at
         * that page, so the preview item is not kept.
         */
        val Saver: Saver<PagerStateHolder, Any> = listSaver(
            save = { listOf(it.currentPage) },
            restore = {
                PagerStateHolder().apply {
                    pagerState = PagerStateWrapper(it[0])
                }
            }
        )
    }
}
