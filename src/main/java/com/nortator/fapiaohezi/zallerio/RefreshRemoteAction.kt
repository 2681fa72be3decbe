/*
 * A refresh callback that reloads attachment logs with RemoteRefresh and does not read the layout
 * state it is given.
 */
package com.nortator.fapiaohezi.zallerio

import com.nortator.fapiaohezi.base.RemoteRefresh
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class RefreshRemoteAction(
    private val activity: PDFCollectionActivity,
) : (RefreshLayoutState) -> Unit {

    override operator fun invoke(refreshLayoutState: RefreshLayoutState) {
        activity.viewModel.loadAttachmentLog(RemoteRefresh)
    }
}
