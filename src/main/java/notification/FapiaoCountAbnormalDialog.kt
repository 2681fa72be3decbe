/*
 * Shows a warning dialog about an account receiving far more invoices than normal use would, built
 * as a DialogFragment whose view is a ComposeView drawing Content. The body lists notice lines in
 * a fixed-height scrolling column, then offers a "don't remind for 7 days" checkbox, a dismiss
 * button, a customer-service button and a top-end close icon. The checkbox runs ToggleAction,
 * which writes a timestamp into AppSettings. Both dismiss() and onCancel() run the optional
 * dismiss listener. Callers use create(), attach listeners, then call show4 with a
 * FragmentActivity.
 */
package notification

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import app.util2.AppSettings
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import app.util2.dpInt
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import navigation.AppNavigator
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

class FapiaoCountAbnormalDialog : DialogFragment() {

    /**
     * Returns the same dialog so it can be chained after create(). The stored lambda runs from
     * both dismiss() and onCancel().
     */
    fun setOnDismissListener(listener: () -> Unit) = apply { onDismissListener = listener }
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Only the top-end close icon runs this, just before it dismisses the dialog. The two bottom
     * buttons never call it.
     */
    var onConfirmListener: (() -> Unit)? = null

    @Composable
    fun Content() {
        // Check state for the reminder option. It picks which of two checkbox images is drawn, and
        // remember keeps it only while this composition lives.
        val expanded = remember { mutableStateOf(false) }
        // trimIndent strips the shared leading whitespace, and splitting on newlines gives three
        // entries. Each entry is drawn below as its own bulleted row.
        val lst = """
            此账号发票数量已经远超出正常个人使用范围；您的进票正常通道量已耗尽，后续进票将进入排队通道；
            请合法使用账号，勿将个人账号用于企业收票；
            请您及时联系客服检查异常问题
        """.trimIndent().split("\n")

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .clip(Rounded8dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painterResource(2131231104),
                    null,
                    Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    "此账号发票数量异常",
                    Modifier.padding(top = 16.dp),
                    color = Black1, fontSize = 20.fpSp, fontWeight = FontWeight.Bold
                )
                // The fixed 216dp height keeps the button row in place. Notice text taller than
                // that scrolls inside this column.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .height(216.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ColumnSpacer(16.dp)
                    lst.forEach {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth()
                                .padding(start = 6.dp, end = 6.dp, top = 4.dp, bottom = 4.dp)
                        ) {
                            // The 4dp circle is pushed down 10dp so the bullet lines up with the
                            // first text line rather than the top of the row.
                            Box(
                                modifier = Modifier
                                    .padding(top = 10.dp)
                                    .size(4.dp)
                                    .background(Black3, CircleShape)
                            )
                            Text(it, Modifier.padding(start = 6.dp), color = Black3, fontSize = 16.fpSp)
                        }
                    }

                    Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Only the image is clickable, not the text beside it. Tapping it flips
                        // the check state through ToggleAction, which also stores the timestamp.
                        Image(
                            painterResource(if (expanded.value) R.mipmap.base_butn_t else R.mipmap.base_buton_d,),
                            null,
                            Modifier
                                .fpClickable(onClick = ToggleAction(expanded))
                                .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)
                                .size(16.dp)
                        )
                        Text("7天内不再提醒", Modifier)
                    }
                    ColumnSpacer(16.dp)
                }
                FPHorizontalDivider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    FPText(
                        "下次再说", Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable {
                                // This goes through the overridden dismiss(), so onDismissListener
                                // still runs.
                                dismiss()
                            },
                        Black2_5, fontSize = 17.fpSp, fontWeight = FontWeight.Medium, alignment = Alignment.Center
                    )
                    FPVerticalDivider()

                    FPText(
                        "联系客服", Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable {
                                // Opens the customer-service page in the app's web view using this
                                // fragment's context, then closes the dialog.
                                AppNavigator.openCommonWebView(
                                    context,
                                    "https://app.example/webapp/promote/import_limited",
                                    "示例应用会员发票存储量说明"
                                )
                                dismiss()
                            },
                        Blue1, fontSize = 17.fpSp, fontWeight = FontWeight.Medium, alignment = Alignment.Center
                    )
                }
            }
            Image(
                painterResource(R.mipmap.baseico_shanchu),
                null,
                Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable {
                        // The confirm callback runs while the dialog is still shown. The dismiss()
                        // after it then also fires onDismissListener.
                        onConfirmListener?.invoke()
                        dismiss()
                    }
                    .padding(8.dp),
            )
        }
    }


    override fun getTheme(): Int {
        return R.style.GlobalDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The call is qualified with the fragment so the ComposeView receiver of apply cannot
            // shadow Content.
            setContent { this@FapiaoCountAbnormalDialog.Content() }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The window exists by this point, so its size can be set here. Width is the screen width
        // minus 48.dpInt, and height wraps the Compose content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show4(activity: Activity) {
        // Callers that are not a FragmentActivity get no dialog and no error, because showing
        // needs a support FragmentManager.
        if (activity !is FragmentActivity) return
        show(activity.supportFragmentManager, "fapiao_count_abnormal")
    }

    /**
     * The listener runs before the fragment is removed, so each explicit dismiss from the three
     * click handlers reports it.
     */
    override fun dismiss() {
        onDismissListener?.invoke()
        super.dismiss()
    }

    /**
     * Back presses and outside touches cancel the dialog without passing through dismiss(). The
     * listener call is repeated here so those paths report too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.invoke()
    }

    // 勾选「7天内不再提醒」时记下时间，取消勾选时清零
    private class ToggleAction(private val state: MutableState<Boolean>) : () -> Unit {

        /**
         * Flips the state, then saves. Checking stores the current epoch milliseconds and
         * unchecking stores 0L. For example, tapping twice from unchecked leaves
         * alertDialogTimestamp at 0.
         */
        fun toggleAndSaveTime() {
            state.value = !state.value
            if (state.value) {
                AppSettings.alertDialogTimestamp = System.currentTimeMillis()
            } else {
                AppSettings.alertDialogTimestamp = 0L
            }
        }

        override fun invoke() {
            toggleAndSaveTime()
        }
    }

    companion object {
        /**
         * A plain no-argument factory. Callers attach listeners on the returned instance.
         */
        fun create(): FapiaoCountAbnormalDialog {
            return FapiaoCountAbnormalDialog()
        }
    }

}
