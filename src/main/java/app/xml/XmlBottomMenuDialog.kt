/*
 * Shows a bottom sheet with share, delete and edit entries, drawn in Compose inside the
 * ComposeView that onCreateView returns. Callers build it with create, attach callbacks through
 * the chained setters or the public properties, and then call showEditMenu. Each entry runs its
 * callback, if one is set, and then dismisses the sheet.
 */
package app.xml

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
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
import app.util2.FPText
import app.util2.getFpSp
import valbevik.noRippleClickable
import ui.theme.Black1
import ui.theme.Red1

/**
 * XML 底部操作菜单
 */
class XmlBottomMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * The click handlers read these properties when clicked, not when composed, so a callback
     * assigned while the sheet is open still applies.
     */
    var onShare: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null
    var onEdit: (() -> Unit)? = null

    /**
     * Returns the same dialog so that calls can be chained after create.
     */
    fun setOnShare(onShare: () -> Unit): XmlBottomMenuDialog {
        this@XmlBottomMenuDialog.onShare = onShare
        return this@XmlBottomMenuDialog
    }

    fun setOnDelete(onDelete: () -> Unit): XmlBottomMenuDialog {
        this@XmlBottomMenuDialog.onDelete = onDelete
        return this@XmlBottomMenuDialog
    }

    /**
     * Does nothing for a null fragment. Otherwise the sheet is shown in that fragment's child
     * fragment manager under the tag edit_menu.
     */
    fun showEditMenu(fragment: Fragment?) {
        fragment?.let { fragment ->
            show(fragment.childFragmentManager, "edit_menu")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                XMLBottomMenuContent()
            }
        }
    }

    @Composable
    fun XMLBottomMenuContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FPText(
                text = stringResource(R.string.main_btn_share),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .noRippleClickable {
                        // A null callback is skipped, but the sheet is still dismissed.
                        onShare?.invoke()
                        dismiss()
                    },
                fontSize = getFpSp(17),
                color = Black1,
                textAlign = Alignment.Center
            )

            FPHorizontalDivider()

            FPText(
                text = stringResource(R.string.common_delete),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .noRippleClickable {
                        onDelete?.invoke()
                        dismiss()
                    },
                fontSize = getFpSp(17),
                color = Red1,
                textAlign = Alignment.Center
            )
            
            // This thicker 8dp divider sets the edit entry apart from share and delete.
            FPHorizontalDivider(height = 8.dp)

            FPText(
                text = stringResource(R.string.xml_title_edit),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .noRippleClickable {
                        onEdit?.invoke()
                        dismiss()
                    },
                fontSize = getFpSp(17),
                color = Black1,
                textAlign = Alignment.Center
            )
        }
    }


    companion object {
        fun create(): XmlBottomMenuDialog {
            return XmlBottomMenuDialog()
        }
    }
}
