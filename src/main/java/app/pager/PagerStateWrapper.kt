/*
 * Wraps an accompanist PagerState so it can be saved. Only the current page is stored, and
 * restoring recreates the state at that page.
 */
package app.pager

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
class PagerStateWrapper(currentPage: Int = 0) {
    var pagerState = PagerState(currentPage)

    val currentPage: Int get() = pagerState.currentPage
    val pageCount: Int get() = pagerState.pageCount

    companion object {
        /**
         * it[0] is the single saved Int. Restore replaces the page-0 state that the default
         * constructor built.
         */
        val Saver: Saver<PagerStateWrapper, Any> = listSaver(
            save = { state -> listOf(state.currentPage) },
            restore = {
                PagerStateWrapper().apply {
                    pagerState = PagerState(it[0])
                }
            }
        )
    }
}
