/*
 * Scrolls a pager to a given page, then stores the current time in a shared state.
 */
package app.reimbursement.formstyle

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState

class ScrollToPageAndRecordTime constructor(
    private val pagerState: PagerState,
    private val page: Int,
    private val recordTimeState: MutableState<Long>
) {

    suspend operator fun invoke() {
        // The time is written only after scrollToPage returns; a cancelled scroll skips it.
        pagerState.scrollToPage(page)
        updateRecordTime(recordTimeState, System.currentTimeMillis())
    }

}
