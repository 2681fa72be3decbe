/*
 * Hands each fapiao list it receives to updateList on the activity's talveLioViewModel.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.network.response.FapiaoBean

class FapiaoListUpdater(
    private val activity: SearchActivity
) : (List<FapiaoBean>) -> Unit {
    override fun invoke(fapiaoBeanList: List<FapiaoBean>)  {
        activity.talveLioViewModel.updateList(fapiaoBeanList)
    }
}
