/*
 * A suspend callback that copies the view model's load-more state into the refresh layout state,
 * without using the scope it receives.
 */
package com.nortator.fapiaohezi.zallerio

import kotlinx.coroutines.CoroutineScope
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class RefreshListCoroutine(
    private val refreshLayoutState: RefreshLayoutState,
    private val activity: PDFCollectionActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        refreshLayoutState.setState(activity.viewModel.loadMoreState)
    }

}
