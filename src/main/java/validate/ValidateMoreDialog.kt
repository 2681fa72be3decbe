/*
 * Shows a bottom sheet with two action rows and a cancel row, drawn in Compose inside the
 * ComposeView that onCreateView returns. Callers chain setOnSettingClick and setOnAddCustomerClick
 * to store lambdas in fields, then call show. A tapped row runs its stored lambda and then
 * dismisses the sheet.
 */
package validate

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
import androidx.fragment.app.Fragment
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black1
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable

/**
 * 发票验真页右上角的更多菜单：验真设置、添加客户
 */
class ValidateMoreDialog : BaseBottomSheetDialogFragment() {

    /**
     * Null until a setter runs. An unset callback is skipped by the safe call, so its row only
     * closes the sheet.
     */
    private var onSettingClick: (() -> Unit)? = null
    private var onAddCustomerClick: (() -> Unit)? = null

    /**
     * Returns this so that the setters and show can be chained on one expression from newInstance.
     */
    fun setOnSettingClick(action: () -> Unit): ValidateMoreDialog {
        onSettingClick = action
        return this
    }

    fun setOnAddCustomerClick(action: () -> Unit): ValidateMoreDialog {
        onAddCustomerClick = action
        return this
    }

    /**
     * Attaches the sheet to the given fragment's child fragment manager under the tag
     * validate_more.
     */
    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, "validate_more")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MoreMenuContent()
            }
        }
    }

    @Composable
    fun MoreMenuContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, TopHalfRounded10dp)
        ) {
            MenuItem("验真设置") { onSettingClick?.invoke() }
            FPHorizontalDivider()
            MenuItem("添加客户") { onAddCustomerClick?.invoke() }
            // The 8 dp divider sets the cancel row apart from the two actions, which are split by
            // a divider of default height.
            FPHorizontalDivider(height = 8.dp)
            MenuItem(stringResource(R.string.cancel)) {}
        }
    }

    @Composable
    private fun MenuItem(text: String, onClick: () -> Unit) {
        FPText(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .fpClickable {
                    // Dismissal comes after the callback, so the callback runs while the sheet is
                    // still shown. The cancel row's empty lambda just closes the sheet.
                    onClick()
                    dismiss()
                },
            color = Black1,
            fontSize = 17.fpSp,
            alignment = Alignment.Center
        )
    }

    companion object {
        fun newInstance(): ValidateMoreDialog = ValidateMoreDialog()
    }
}
