package com.nortator.fapiaohezi.zallerio

import com.nortator.fapiaohezi.base.RemoteRefresh
import refreshlayout.RefreshLayoutState

class RefreshRemoteAction(
    private val activity: PDFCollectionActivity,
) : (RefreshLayoutState) -> Unit {

    override operator fun invoke(refreshLayoutState: RefreshLayoutState) {
        activity.viewModel.loadAttachmentLog(RemoteRefresh)
    }
}
