/*
 * A refresh callback that reloads attachment logs with LocalRefresh and does not read the layout
 * state it is given.
 */
package com.nortator.fapiaohezi.zallerio

import com.nortator.fapiaohezi.base.LocalRefresh
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class RefreshLocalAction(
    private val activity: PDFCollectionActivity,
) : (RefreshLayoutState) -> Unit {

    override operator fun invoke(refreshLayoutState: RefreshLayoutState) {
        activity.viewModel.loadAttachmentLog(LocalRefresh)
    }

}
