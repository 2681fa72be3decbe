/*
 * Shows a bottom sheet menu, drawn with Compose, that offers two actions and a cancel row. Callers
 * attach optional callbacks through chained setters, then show the sheet inside a host fragment.
 * Each action row runs its callback if one is set and then closes the sheet, and the cancel row
 * only closes it.
 */
package validate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.nortator.fapiaohezi.R
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import valbevik.fpClickable
import app.util2.FPText
import app.util2.getFpSp
import ui.theme.Black1

class FapiaoValidateBottomMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * These callbacks live only in this instance's fields, not in arguments or saved state. If one
     * is null, tapping its row still dismisses the sheet.
     */
    private var onOpenValidateSetting: (() -> Unit)? = null
    private var onPurchaseValidatePoints: (() -> Unit)? = null

    var url: String? = null

    /**
     * Returns this so that calls can chain, as in create().setOnOpenValidateSetting {
     * }.setOnPurchaseValidatePoints { }.showIn(host).
     */
    fun setOnOpenValidateSetting(openValidateSetting: () -> Unit): FapiaoValidateBottomMenuDialog {
        onOpenValidateSetting = openValidateSetting
        return this
    }

    fun setOnPurchaseValidatePoints(purchaseValidatePoints: () -> Unit): FapiaoValidateBottomMenuDialog {
        onPurchaseValidatePoints = purchaseValidatePoints
        return this
    }

    /**
     * Uses the host's childFragmentManager, so the sheet is managed under that fragment, with the
     * tag "edit_menu".
     */
    fun showIn(fragment: Fragment) {
        show(fragment.childFragmentManager, "edit_menu")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, which cannot happen once
        // onCreateView is running.
        return ComposeView(requireContext()).apply {
            setContent {
                WebViewBottomMenuContent()
            }
        }
    }

    @Composable
    fun WebViewBottomMenuContent() {
        // Holds three full-width rows, each 56dp tall, separated by dividers.
        Column(Modifier.fillMaxWidth()) {
            FPText(
                "验真设置",
                Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        // The callback runs before dismiss, while the fragment is still attached.
                        onOpenValidateSetting?.invoke()
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )

            FPHorizontalDivider()

            FPText(
                " 购买验真点数",
                Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        onPurchaseValidatePoints?.invoke()
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )

            // This 8dp divider sets the cancel row apart from the two action rows.
            FPHorizontalDivider(height = 8.dp)

            FPText(
                stringResource(R.string.cancel),
                Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )
        }
    }

    companion object {
        /**
         * Sets url on the new instance through apply.
         */
        fun create(webUrl: String? = null) = FapiaoValidateBottomMenuDialog().apply {
            this.url = webUrl
        }
    }
}
