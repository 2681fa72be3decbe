/*
 * For each emitted pair, clears the receipt selection, hides loading and toasts the pair's string;
 * the integer is not used.
 */
package com.nortator.fapiaohezi.search

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

class ErrorStateCollector(private val activity: SearchActivity) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        activity.receiptViewModel.selectedItems.clear()
        activity.hideLoading()
        fpToast(value.second)
    }
}
