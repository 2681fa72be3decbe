/*
 * Suspending effect that builds an Excel export dialog for the given fapiao ids and shows it for
 * the activity.
 */
package com.nortator.fapiaohezi.search

import excel.dialog.ExcelDialog
import kotlinx.coroutines.CoroutineScope

class ExcelExportEffect(
    private val fapiaoIds: ArrayList<Long>,
    private val activity: SearchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The failure callback is a VipDialogAction, which takes an Int code and shows the
        // membership upgrade prompt.
        val dialog = ExcelDialog.newInstance(fapiaoIds).withFailedAction(
            action = VipDialogAction(
                activity = activity
            )
        )

        dialog.showFor(activity)
    }
}
