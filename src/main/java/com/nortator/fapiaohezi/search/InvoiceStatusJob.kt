/*
 * Collects the main view model's fapiao list flow with an InvoiceStatusCollector while this
 * coroutine runs.
 */
package com.nortator.fapiaohezi.search

internal suspend fun InvoiceStatusJob(activity: SearchActivity) {
    val fapiaoListFlow = activity.mainViewModel.fapiaoListFlow
    InvoiceStatusCollector(activity).let {
        fapiaoListFlow.collect(it)
    }
}
