/*
 * Suspend block that opens the Excel export dialog for the given fapiao ids on the activity. If
 * the dialog reports a failed action, a membership alert is assembled from string resources and
 * shown on the same activity instead. Nothing is returned or awaited after the dialog is shown.
 */
package com.nortator.fapiaohezi

import androidx.compose.ui.text.buildAnnotatedString
import excel.dialog.ExcelDialog
import kotlinx.coroutines.CoroutineScope
import app.vip.VIPAlertDialog

class ExcelExportCoroutine(
    private val fapiaoIdList: ArrayList<Long>,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ExcelDialog.newInstance(fapiaoIdList)
            .withFailedAction {
                val title = activity.resources.getString(R.string.excel_export_limit_hint)
                val msg = activity.resources.getString(R.string.excel_count_out_hint)
                val licence = activity.resources.getString(R.string.membership_support)
                val alert = VIPAlertDialog.create(
                    title = title,
                    content = msg,
                    licence = licence,
                    tipsList = listOf(buildAnnotatedString {
                        // Tip text says the basic tier may try an Excel export once per month and
                        // that upgrading unlocks unlimited exports.
                        append("基础版可试用导出excel一次/月\n升级会员解锁无限导出")
                    }),
                    tag = "会员弹窗|无限Excel导出"
                )
                alert.showFromActivity(activity)
            }
            .showFor(activity)
    }
}
