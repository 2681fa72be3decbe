/*
 * Deferred action that attaches one URL, wrapped in a single-item list, to the detail ViewModel.
 */
package com.nortator.fapiaohezi.talvelio

class SubmitSingleUrlTask(private val activity: TalveLioActivity, private val url: String) :
    Function0<Unit> {
    override fun invoke() = with(activity) {
        detailViewModel.attachUrls(listOf(url))
    }
}
