/*
 * Shows a modal Compose dialog, hosted in a ComposeView, that tells the user an invoice is a
 * duplicate and offers three choices. A caller builds it with newInstance, which stores the
 * duplicated id. The caller then chains the setters to register callbacks and calls showFrom to
 * attach it to the activity's fragment manager. Each choice runs its stored callback, if one is
 * set, and then dismisses the dialog. The id and callbacks live only in fields, not in the
 * arguments bundle, so they are absent after the dialog is recreated.
 */
package talvelio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import valbevik.noRippleClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Rounded8dp
import ui.theme.White
import com.nortator.fapiaohezi.R
import app.dialog.BaseAlertDialog

/**
 * 发票重复弹窗
 */
class FapiaoDuplicateDialog : BaseAlertDialog() {

    /**
     * Id handed back to the selected listener; it stays null when newInstance received null.
     */
    private var duplicatedFapiaoId: Long? = null
    private var onContinueListener: (() -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null
    /**
     * Receives duplicatedFapiaoId when the user picks the replace option, passed through unchanged
     * even if null.
     */
    private var onFapiaoSelectedListener: ((Long?) -> Unit)? = null

    /**
     * Returns this so registrations can be chained after newInstance, as in
     * newInstance(id).setOnContinueListener { }.setOnFapiaoSelectedListener { }. The field is read
     * only when the click happens, so setting it after the dialog is shown still takes effect.
     */
    fun setOnContinueListener(listener: () -> Unit): FapiaoDuplicateDialog {
        this.onContinueListener = listener
        return this
    }

    /**
     * Same chaining pattern as setOnContinueListener; a second call replaces the earlier listener.
     */
    fun setOnFapiaoSelectedListener(listener: (Long?) -> Unit): FapiaoDuplicateDialog {
        this.onFapiaoSelectedListener = listener
        return this
    }

    companion object {
        /**
         * Sets the field directly on the new instance instead of through arguments, so the id
         * exists only as long as this object does.
         */
        fun newInstance(duplicatedFapiaoId: Long?): FapiaoDuplicateDialog {
            return FapiaoDuplicateDialog().apply {
                this.duplicatedFapiaoId = duplicatedFapiaoId
            }
        }
    }

    /**
     * Supplies the dialog style for the window that hosts the Compose content.
     */
    override fun getTheme(): Int = R.style.ComposeDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Wraps the Compose tree in a plain view, which is what the fragment dialog expects to
        // return.
        return ComposeView(requireContext()).apply {
            setContent {
                DuplicateContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
    }

    @Composable
    fun DuplicateContent() {
        // Stacks the title, description, illustration, continue link and two-button bar top to
        // bottom on a white card with 8dp corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = White,
                    shape = Rounded8dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(32.dp)
            Text(
                text = stringResource(R.string.duplicate_title),
                fontSize = 17.fpSp,
                color = Black1,
                fontWeight = FontWeight.Bold
            )
            ColumnSpacer(16.dp)
            Text(
                text = stringResource(R.string.duplicate_desc),
                fontSize = 16.fpSp,
                color = Black2_5
            )
            ColumnSpacer(16.dp)
            Image(
                painter = painterResource(R.drawable.fp_ic_switch),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )

            // Continue link without ripple feedback: it invokes the callback first and then
            // dismisses, and it still dismisses when no callback was set.
            Row(modifier = Modifier
                .noRippleClickable {
                    onContinueListener?.invoke()
                    dismiss()
                }
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 14.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.withdraw_current),
                    fontSize = 14.fpSp,
                    color = Black2_5
                )
                Icon(
                    painter = painterResource(R.drawable.fp_ic_arrow_right),
                    contentDescription = null,
                    tint = Black2_5
                )
            }

            FPHorizontalDivider()

            // Both buttons use weight 1f, so they split the 56dp-high bar evenly on either side of
            // the vertical divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                FPText(
                    text = stringResource(R.string.cancel),
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Bold,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .noRippleClickable {
                            // Cancel runs its callback only if present, then closes the dialog
                            // either way.
                            onCancelListener?.invoke()
                            dismiss()
                        }
                )
                FPVerticalDivider()
                FPText(
                    text = stringResource(R.string.replace_original),
                    color = Black1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Bold,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .noRippleClickable {
                            // Hands the stored id, possibly null, to the selected listener before
                            // closing.
                            onFapiaoSelectedListener?.invoke(duplicatedFapiaoId)
                            dismiss()
                        },
                )
            }
        }
    }

    /**
     * 便捷显示方法
     */
    fun showFrom(context: Context) {
        // If the context is not an ActivityLoadingHelper, the safe cast yields null and the method
        // returns without showing anything. Otherwise the dialog is added under a fixed tag in
        // that activity's fragment manager.
        val activity = context as? ActivityLoadingHelper ?: return
        show(activity.supportFragmentManager, "duplicate_fapiao")
    }
}
