/*
 * Shows the VIP upsell dialog for merged Excel export on the top activity. The export dialog uses
 * it as its failure action.
 */
package reimbursement.archive.components

import androidx.compose.ui.text.AnnotatedString
import com.blankj.utilcode.util.ActivityUtils

import app.vip.VIPAlertDialog

/**
 * 显示会员弹窗回调
 * 用于显示会员提示弹窗
 */
object ShowMemberDialogAction : Function1<Int, Unit> {
    /**
     * The Int argument is ignored, so every failure code shows the same dialog.
     */
    override fun invoke(it: Int) {
        val builder = AnnotatedString.Builder()
        builder.append("基础版仅可导出单个报销集Excel\n升级会员解锁合并导出Excel")
        // The last argument is a different tag string from the one passed in
        // ShowExportDialogAction.
        VIPAlertDialog.create(
            "解锁合并导出Excel",
            "基础版仅可导出单个报销集Excel",
            "升级会员解锁合并导出Excel",
            null,
            listOf(builder.toAnnotatedString()),
            "会员弹窗|无限Excel导出"
        ).showFromActivity(ActivityUtils.getTopActivity())
    }
}
