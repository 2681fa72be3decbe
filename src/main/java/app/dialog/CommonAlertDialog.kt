/*
 * Builds and shows an alert dialog fragment drawn with Compose, holding a title, a message, an
 * optional image resource and a two-button footer. Callers fill the public fields, usually through
 * create, attach listeners with withPositiveListener or by assignment, then call showIn.
 * onCreateView hosts renderContent in a ComposeView, and onViewCreated sizes the dialog window.
 * The fields are plain vars, not Compose state, so they should be set before showing; later
 * changes are not observed. Either footer button runs its listener, if any, and then dismisses the
 * dialog.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.util2.ColumnSpacer
import app.util2.dpInt
import app.util2.getFpSp
import com.blankj.utilcode.util.ScreenUtils
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.White

class CommonAlertDialog : BaseAlertDialog() {
    var title: String? = null
    var content: String? = null

    /**
     * Drawable resource id passed to painterResource; null leaves out the image and the spacer
     * next to it.
     */
    var image: Int? = null
    /**
     * Passed unchanged to FPDialogBottom; 0 by default.
     */
    var countDown = 0
    var negativeBtn = "取消"
    var positiveBtn = "确认"
    var negativeBtnColor: Color = Black3
    var positiveBtnColor: Color = Red1
    var negativeListener: (() -> Unit)? = null
    var positiveListener: (() -> Unit)? = null
    /**
     * Picks the body layout in renderContent; any value other than DOWN_IMAGE or UP_IMAGE draws
     * only the footer.
     */
    var alertStyle: AlertStyle = AlertStyle.DOWN_IMAGE

    /**
     * Only a FragmentActivity can supply the fragment manager, so for any other Activity this
     * silently shows nothing.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            this.show(it.supportFragmentManager, "common_alert")
        }
    }

    /**
     * Returns this so calls chain, e.g. create(...).withPositiveListener { ... }.showIn(activity).
     */
    fun withPositiveListener(positiveListener: () -> Unit): CommonAlertDialog {
        this.positiveListener = positiveListener
        return this
    }

    companion object {
        /**
         * Requires non-null title and content even though the fields are nullable; both listeners
         * stay null until assigned afterwards.
         */
        fun create(
            title: String,
            content: String,
            image: Int? = null,
            negativeBtn: String = "取消",
            negativeBtnColor: Color = Black3,
            positiveBtn: String = "确认",
            positiveBtnColor: Color = Red1,
            countDown: Int = 0,
            alertStyle: AlertStyle = AlertStyle.DOWN_IMAGE,
        ): CommonAlertDialog {
            return CommonAlertDialog().apply {
                this.title = title
                this.content = content
                this.image = image
                this.negativeBtn = negativeBtn
                this.negativeBtnColor = negativeBtnColor
                this.positiveBtn = positiveBtn
                this.positiveBtnColor = positiveBtnColor
                this.countDown = countDown
                this.alertStyle = alertStyle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                this@CommonAlertDialog.renderContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Narrows the window to the screen width minus 48.dpInt and lets its height wrap the
        // Compose content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @Composable
    fun renderContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = White, shape = Rounded8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // DOWN_IMAGE puts the image under start-aligned text; UP_IMAGE puts it above the
            // title, centres the message and leaves a tall gap.
            when (alertStyle) {
                AlertStyle.DOWN_IMAGE -> {
                    ColumnSpacer(32.dp)
                    // A null title renders as empty text, so the surrounding spacing stays the
                    // same.
                    Text(title.orEmpty(), color = Black1, fontSize = 17.getFpSp(), fontWeight = FontWeight.Medium)
                    ColumnSpacer(16.dp)
                    Text(
                        content.orEmpty(),
                        color = Black2,
                        fontSize = 16.getFpSp(),
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                    )
                    // The spacer sits inside let, so a missing image adds no gap before the bottom
                    // spacer.
                    image?.let {
                        ColumnSpacer(16.dp)
                        Image(painterResource(it), null)
                    }
                    ColumnSpacer(24.dp)
                }

                AlertStyle.UP_IMAGE -> {
                    ColumnSpacer(32.dp)
                    image?.let {
                        Image(painterResource(it), null)
                        ColumnSpacer(20.dp)
                    }
                    Text(title.orEmpty(), color = Black1, fontSize = 17.getFpSp(), fontWeight = FontWeight.Medium)
                    ColumnSpacer(24.dp)
                    Text(
                        content.orEmpty(),
                        color = Black2,
                        fontSize = 16.getFpSp(),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                    )
                    // Fixed 120dp space between the centred message and the footer in this style.
                    ColumnSpacer(120.dp)
                }

                else -> {}
            }
            // Both click lambdas call dismiss even when no listener is set; the listener always
            // runs first.
            FPDialogBottom(
                positiveBtn,
                positiveBtnColor,
                negativeBtn,
                negativeBtnColor,
                countDown,
                {
                    positiveListener?.invoke()
                    dismiss()
                },
                {
                    negativeListener?.invoke()
                    dismiss()
                }
            )
        }
    }
}
