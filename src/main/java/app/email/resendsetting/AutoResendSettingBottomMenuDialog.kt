/*
 * A bottom sheet menu for one CustomEmailBean, built with Compose. It shows the bean's email
 * address as a title, followed by a set-default row, a delete row and a close row. Callers create
 * it with newInstance, attach callbacks with the chained setters, then call showFrom. Each
 * callback receives the bean held in emailBean. Every row dismisses the sheet after it acts.
 */
package app.email.resendsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Red1
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import app.util2.FPText
import app.util2.fpSp

/**
 * Kt 默认收票箱 弹窗
 */
class AutoResendSettingBottomMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * Read while composing. A null bean gives an empty title, counts as not default and is passed
     * to the callbacks as null.
     */
    var emailBean: CustomEmailBean? = null

    companion object {
        /**
         * Sets the bean directly on the new instance.
         */
        fun newInstance(customEmailBean: CustomEmailBean?) = AutoResendSettingBottomMenuDialog().apply {
            emailBean = customEmailBean
        }
    }

    /**
     * Stays null until a setter is called. With no listener set, the matching row only closes the
     * sheet.
     */
    private var onSetDefaultListener: ((CustomEmailBean?) -> Unit)? = null
    private var onDeleteListener: ((CustomEmailBean?) -> Unit)? = null

    /**
     * Returns this, so both setters can be chained after newInstance.
     */
    fun setOnSetDefaultListener(listener: (CustomEmailBean?) -> Unit): AutoResendSettingBottomMenuDialog {
        this.onSetDefaultListener = listener
        return this
    }

    fun setOnDeleteListener(listener: (CustomEmailBean?) -> Unit): AutoResendSettingBottomMenuDialog {
        this.onDeleteListener = listener
        return this
    }

    fun showFrom(activity: FragmentActivity?) {
        // With a null activity it returns without showing anything.
        val manager = activity?.supportFragmentManager ?: return
        show(manager, "image_preview_menu")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole menu is drawn by Compose inside this view; no XML layout is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                AutoResendSettingBottomMenuContent()
            }
        }
    }

    @Composable
    fun AutoResendSettingBottomMenuContent() {
        // Every row is 56dp high, and rows are separated by dividers.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, shape = TopHalfRounded10dp)
        ) {
            //const
            val textHeight = 56.dp
            // menu title
            FPText(
                emailBean?.email_address.orEmpty(),
                modifier = Modifier
                    .height(textHeight)
                    .fillMaxWidth(),
                color = Black3,
                fontSize = 17.fpSp,
                textAlign = Alignment.Center,
            )
            FPHorizontalDivider()

            //设为默认收票箱
            val isDefault = emailBean?.takeIf { it.is_default == 1 } != null
            // isDefault is true only when the bean exists and its is_default equals 1. For
            // example, is_default 0 or a null bean gives false. When true, the row is drawn in
            // Black3 instead of Black1.
            FPText(
                text = stringResource(2131821128),
                modifier = Modifier
                    .height(textHeight)
                    .fillMaxWidth()
                    .fpClickable {
                        // An already-default bean gets a toast instead of the callback, so the
                        // listener is never called for it.
                        if (isDefault) {
                            fpToast("当前转发源已是默认收票箱")
                        } else {
                            onSetDefaultListener?.invoke(emailBean)
                        }
                        // Runs after both branches, so the sheet closes either way.
                        dismiss()
                    },
                color = if (isDefault) Black3 else Black1,
                fontSize = 17.fpSp,
                textAlign = Alignment.Center,
            )
            FPHorizontalDivider()

            //删除
            FPText(
                text = stringResource(2131820777),
                modifier = Modifier
                    .height(textHeight)
                    .fillMaxWidth()
                    .fpClickable { onDeleteListener?.invoke(emailBean);dismiss() },
                color = Red1,
                fontSize = 17.fpSp,
                textAlign = Alignment.Center,
            )

            // The thicker 8dp divider sets the last row apart from the action rows.
            FPHorizontalDivider(height = 8.dp)

            // Only dismisses; no callback is invoked.
            FPText(
                text = stringResource(2131820703),
                modifier = Modifier
                    .height(textHeight)
                    .fillMaxWidth()
                    .fpClickable {  dismiss() },
                color = Black1,
                fontSize = 17.fpSp,
                textAlign = Alignment.Center,
            )
        }
    }

}
