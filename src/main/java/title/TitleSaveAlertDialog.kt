/*
 * Shows a confirmation dialog for saving a company title, with an icon, a heading, the company
 * name and tax number, and cancel and confirm buttons. create sets the company,
 * setPositiveListener attaches the confirm callback and returns the dialog for chaining, and
 * showIn adds it through the activity's support fragment manager. The view is a ComposeView whose
 * content reads company each time it composes. onViewCreated then widens the dialog window to the
 * screen width less a fixed margin.
 */
package title

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.dialog.FPDialogBottom
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

class TitleSaveAlertDialog : BaseAlertDialog() {
    /**
     * A null company shows empty name and tax-number lines instead of failing.
     */
    var company: CompanyBean? = null
    var negativeListener: (() -> Unit)? = null
        private set
    var positiveListener: (() -> Unit)? = null
        private set

    /**
     * The returned view is a ComposeView, so the whole layout is Compose content hosted inside the
     * dialog fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TitleSaveAlertContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width is the screen width minus 48dp converted to pixels; for example, a 1080 px screen
        // at density 3 gives 1080 − 144 = 936 px. Height wraps the content, and the safe calls
        // skip this step when there is no dialog or window.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @Composable
    private fun TitleSaveAlertContent() {
        Column(modifier = Modifier.fillMaxWidth().background(White, Rounded8dp),
                horizontalAlignment= Alignment.CenterHorizontally) {
            ColumnSpacer(32.dp)
            Image(painter = painterResource(R.drawable.ic_security), contentDescription = null)
            ColumnSpacer(20.dp)
            Text(text = "抬头信息确认", color = Black1, fontSize = 20.fpSp, fontWeight = FontWeight.ExtraBold)
            ColumnSpacer(24.dp)
            Text(text = "您保存的抬头信息为", color = Black3, fontSize = 16.fpSp)
            // Name and tax number use the same centered style with 20dp side padding, so long
            // values wrap inside the card.
            FPText(text = company?.company_name ?: "", modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 4.dp),
                    color = Black2_5, fontSize = 18.fpSp, textAlign = TextAlign.Center,
                    fontWeight = FontWeight.ExtraBold, alignment = Alignment.Center)
            FPText(text = company?.company_tax_no ?: "", modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 4.dp),
                    color = Black2_5, fontSize = 18.fpSp, textAlign = TextAlign.Center,
                    fontWeight = FontWeight.ExtraBold, alignment = Alignment.Center)
            Text(text = "请再次确认后保存", modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 4.dp),
                    color = Black3, fontSize = 16.fpSp)
            ColumnSpacer(44.dp)
            // Each button runs its listener first and then dismisses, so the callback runs while
            // the dialog is still attached.
            FPDialogBottom(rightText = "确认并保存", rightColor = Blue1, leftText = "取消", leftColor = Black3,
                    rightClick = {
                        positiveListener?.invoke()
                        dismiss()
                    }, leftClick = {
                        negativeListener?.invoke()
                        dismiss()
                    })
        }
    }

    companion object {
        /**
         * Setting company here, before show, means the first composition already has the data.
         */
        fun create(company: CompanyBean?): TitleSaveAlertDialog =
            TitleSaveAlertDialog().apply { this.company = company }
    }

    /**
     * Returning this allows chained calls, such as create(company).setPositiveListener { …
     * }.showIn(activity).
     */
    fun setPositiveListener(positiveListener: (() -> Unit)): TitleSaveAlertDialog {
        this.positiveListener = positiveListener
        return this
    }


    /**
     * If the activity is not a FragmentActivity, the cast yields null and nothing is shown.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.run {
            this@TitleSaveAlertDialog.show(supportFragmentManager, "title_save_alert")
        }
    }
}
