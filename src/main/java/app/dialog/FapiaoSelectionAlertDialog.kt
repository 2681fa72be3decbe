/*
 * Shows a non-cancelable dialog fragment whose Compose content warns that merging many selected
 * invoices into one PDF may exhaust phone memory, then offers a single continue button. Callers
 * chain newInstance, setConfirmAction and showIn. The confirm callback is kept in a field until
 * the button is tapped. onCreateView supplies the Compose content, and onViewCreated then sizes
 * the window.
 */
package app.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.dpInt
import app.util2.fpSp
import app.util2.FPText
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.White
import ui.theme.Rounded1dp
import ui.theme.Rounded8dp

class FapiaoSelectionAlertDialog: BaseAlertDialog() {
    /**
     * Null until setConfirmAction is called; while null, tapping the button only dismisses the
     * dialog.
     */
    private var cfmAction: (() -> Unit)? = null

    override fun getTheme(): Int = R.style.trans_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps no longer close the dialog, so the bottom button is the
        // only way out.
        isCancelable = false

        // Window width is the screen width minus 48.dpInt, and the height wraps the Compose
        // content.
        val cw = ScreenUtils.getScreenWidth() - 48.dpInt

        // The dialog window exists by onViewCreated, so setting the layout here replaces the width
        // the theme would give.
        dialog?.window?.setLayout(cw, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FapiaoSelectionAlertContent()
            }
        }
    }

    @Composable
    fun FapiaoSelectionAlertContent() {
        // Background and clip share the same rounded shape, so the top corners of the full-width
        // header image are cut to match the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .clip(Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillWidth scales the picture to the dialog width and keeps its aspect ratio, so the
            // image height follows the window width.
            Image(
                painter = painterResource(R.mipmap.bg_fapiao_select_alert),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            ColumnSpacer(20.dp)

            Text(
                text = "温馨提示",
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Bold
            )

            ColumnSpacer(20.dp)

            TipItem(tipText = "选择大量发票合并生成PDF时，可能会内存不足，这取决于手机内存大小；")

            ColumnSpacer(6.dp)

            TipItem(tipText = "如遇到问题可减少发票量或联系客服；")

            ColumnSpacer(6.dp)

            TipItem(tipText = "推荐一事一报，不要积攒发票哟")

            ColumnSpacer(36.dp)

            FPHorizontalDivider()

            FPText(
                text = "我知道了，继续",
                color = Blue1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                textAlign = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .fpClickable {
                        // The callback runs before dismiss, so it still executes while the
                        // fragment is attached.
                        cfmAction?.invoke()
                        dismiss()
                    }
            )
        }
    }

    @Composable
    fun TipItem(tipText: String) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
        ) {
            // Padding is applied before size, so the box is 11dp tall with the 3dp dot at its
            // bottom. Centering that box in the row places the dot a little below the row's
            // middle.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(3.dp)
                    .background(Black3, Rounded1dp)
            )

            RowSpacer(6.dp)

            Text(text = tipText, color = Black3, fontSize = 16.fpSp)
        }
    }

    /**
     * Returns this so the call can sit between newInstance and showIn in one chain.
     */
    fun setConfirmAction(confirmAction: () -> Unit): FapiaoSelectionAlertDialog {
        cfmAction = confirmAction
        return this
    }

    companion object {
        fun newInstance(): FapiaoSelectionAlertDialog {
            return FapiaoSelectionAlertDialog()
        }
    }

    fun showIn(activity: Activity) {
        // For any other Activity type nothing is shown and the confirm callback never runs.
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "fapiao_selection_alert")
        }
    }
}
