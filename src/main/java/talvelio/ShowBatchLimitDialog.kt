/*
 * Gathers every invoice from the main view model's list response and passes them to
 * fapiaoList.swapList. When there are more than ten, it first shows a VipLimitDialog, and the swap
 * happens only inside that dialog's confirm handler.
 */
package talvelio

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import app.login.VipLimitDialog
import app.fapiao.detail.FapiaoViewModel
import app.util2.swapList
import splitties.init.appCtx
class ShowBatchLimitDialog(
    private val model: MainViewModel,
    private val context: Context,
    private val fapiaoViewModel: FapiaoViewModel
) : () -> Unit {
    override operator fun invoke() {
        // 超过10张时先弹会员弹窗
        var allFapiaos = model.fapiaoListResponse?.fapiao_lists?.data?.map { it.lists ?: emptyList() }?.flatten() ?: emptyList()
        // Each data group contributes its lists, and a null list counts as empty. A null response
        // at any level gives an empty list. For example, three groups of 4 give 12, which opens
        // the dialog, while exactly 10 swaps at once.
        if (allFapiaos.size > 10) {
            VipLimitDialog.newBuilder(context)
                .setContent(
                    title = appCtx.resources.getString(R.string.limit_title_vip_member),
                    message = appCtx.resources.getString(R.string.limit_tips_title_vip),
                    buttonText = appCtx.resources.getString(2131821201),
                    extraLines = listOf(buildAnnotatedString {
                        append("基础版仅可批量选10张发票/次\n升级会员解锁批量限制")
                    }),
                    jumpType = "会员弹窗|批量选择"
                )
                .onConfirm {
                    fapiaoViewModel.fapiaoList.swapList(allFapiaos)
                }
                .show()
        } else {
            fapiaoViewModel.fapiaoList.swapList(allFapiaos)
        }
    }
}
