/*
 * Shows a warning dialog saying that merging many invoices into a PDF or exporting originals on
 * the phone may crash for lack of memory, and offers the web version instead. Expected call order
 * is create with the reimbursement id, then optionally setContinueListener, then showIfHost. When
 * the view is created, onCreateView builds the web detail link from the stored id and hosts the
 * Compose content. The copy row puts that link on the clipboard, the secondary button shares it to
 * a WeChat chat, and the positive button runs the continue callback.
 */
package reimbursement.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.dialog.FPDialogBottom
import app.dialog.fpToast
import app.util2.ColumnSpacer
import app.util2.getFpSp
import com.blankj.utilcode.util.ClipboardUtils
import config.ApiConfig
import share.ShareType
import valbevik.noRippleClickable
import com.nortator.fapiaohezi.R
import share.wechat.WxShare
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

class ReimbursementExportLimitAlertDialog : BaseAlertDialog() {

    companion object {
        /**
         * Stores the id in a plain field rather than in fragment arguments, then returns the
         * dialog so calls can be chained.
         */
        fun create(reimbursementId: Long?): ReimbursementExportLimitAlertDialog {
            return ReimbursementExportLimitAlertDialog().apply {
                this@apply.reimbursementId = reimbursementId
            }
        }
    }

    /**
     * Put into the link path, so an id of 42 gives /webapp/reimburse/42/detail?from=app after the
     * base URL.
     */
    private var reimbursementId: Long? = null
    /**
     * Stays null until onCreateView runs, and is set again each time the view is recreated.
     */
    private var exportLink: String? = null

    /**
     * Only the positive button invokes this, just before dismissing; if it was never set, that
     * button only closes the dialog.
     */
    private var continueListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built here rather than in create, so it uses the base URL current at view creation.
        exportLink =
            ApiConfig.baseUrl() + "/webapp/reimburse/$reimbursementId/detail?from=app"
        return ComposeView(requireContext()).apply {
            setContent {
                ReimbursementExportLimitAlertContent()
            }
        }
    }

    @Composable
    fun ReimbursementExportLimitAlertContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 关闭按钮
            Image(
                painterResource(id = R.drawable.fp_ic_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .noRippleClickable {
                        // The close icon only dismisses and never calls the continue callback.
                        dismiss()
                    }
                    .padding(
                        0.dp,
                        12.dp,
                        12.dp,
                        0.dp
                    )
            )
            Image(
                painterResource(id = R.drawable.fp_ic_device_low),
                contentDescription = null
            )
            ColumnSpacer(32.dp)
            Text(
                text = "设备性能不足提示",
                color = Black1,
                fontSize = 17.getFpSp(),
                fontWeight = FontWeight.ExtraBold
            )
            ColumnSpacer(16.dp)
            Text(
                text = "· 选择大量发票合并生成PDF/导出原件，可能会由于手机内存不足导致异常退出；\n" +
                        "· 建议报销集减少发票量或使用网页版操作",
                modifier = Modifier
                    .padding(18.dp, 16.dp, 18.dp, 0.dp),
                color = Black3,
                fontSize = 16.getFpSp()
            )
            // The whole row is the click target; the copied text falls back to an empty string if
            // the link is still null.
            Row(
                modifier = Modifier
                    .noRippleClickable {
                        ClipboardUtils.copyText(exportLink ?: "")
                        fpToast("链接已复制，请到电脑浏览器打开")
                    }
                    .padding(12.dp, 20.dp, 12.dp, 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painterResource(id = R.drawable.fp_ic_copy),
                    contentDescription = null
                )
                Text(
                    text = "复制网页版链接",
                    modifier = Modifier
                        .padding(4.dp, 0.dp, 0.dp, 0.dp),
                    color = Black2_5,
                    fontSize = 14.getFpSp()
                )
            }
            // The positive button continues the export on the phone. The secondary button sends
            // the link as WeChat chat text with a prompt to open it in a computer browser. Both
            // buttons dismiss the dialog afterwards.
            FPDialogBottom(
                "继续手机导出",
                Blue1,
                "前往网页版",
                Black3,
                onPositiveClick = {
                    continueListener?.invoke()
                    dismiss()
                },
                onSecondaryClick = {
                    WxShare.shareText(
                        activity = activity,
                        type = ShareType.WX_CHAT,
                        text = "请复制链接到电脑浏览器打开⬇\n\n${exportLink}",
                        wechatOpenType = ShareType.FUNCTIONAL
                    )
                    dismiss()
                }
            )
        }
    }

    /**
     * Returns this, so it can be chained straight after create.
     */
    fun setContinueListener(listener: () -> Unit) : ReimbursementExportLimitAlertDialog {
        this.continueListener = listener
        return this
    }

    fun showIfHost(activity: Activity?) {
        // A null activity, or one that is not a FragmentActivity, returns silently, so the dialog
        // is not shown and the continue callback never runs.
        val fragmentActivity = activity as? FragmentActivity ?: return
        // Shown through the activity's support fragment manager under a fixed tag.
        show(fragmentActivity.supportFragmentManager, "export_limit_alert")
    }
}
