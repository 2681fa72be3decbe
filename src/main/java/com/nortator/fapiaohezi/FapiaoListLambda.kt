/*
 * Adapts the activity's talveLioViewModel.batchAddTags into a function taking a list of fapiao
 * beans.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean

class FapiaoListLambda(
    private val activity: MainActivity,
) : (List<FapiaoBean>) -> Unit {
    override fun invoke(fapiaoList: List<FapiaoBean>) {
        applyFapiaoList(fapiaoList)
    }

    private fun applyFapiaoList(fapiaoList: List<FapiaoBean>) {
        activity.talveLioViewModel.batchAddTags(fapiaoList)
    }
}
