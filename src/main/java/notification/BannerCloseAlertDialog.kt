/*
 * Shows a dialog that asks the user to confirm closing a card, with its content drawn by Jetpack
 * Compose inside a DialogFragment. A caller builds it with create(), may register a callback with
 * setCloseListener, and then calls showIn. onCreateView hosts the composable in a ComposeView, and
 * onViewCreated then sizes the dialog window. Only the confirm button runs the callback; the other
 * button and the corner icon just dismiss.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import com.nortator.fapiaohezi.R

class BannerCloseAlertDialog : DialogFragment() {

    /**
     * Kept only in this instance field. While it is null, the confirm button just dismisses the
     * dialog.
     */
    private var closeListener: (() -> Unit)? = null

    companion object {
        fun create(): BannerCloseAlertDialog {
            return BannerCloseAlertDialog()
        }
    }

    /**
     * Supplies the style resource the DialogFragment uses when it builds its dialog, so the white
     * rounded Box below draws the visible panel.
     */
    override fun getTheme(): Int {
        return R.style.TransparentDialogTheme
    }

    @Composable
    fun BannerCloseAlertContent() {
        // The Column and the close Image are both children of this Box, so the Image can be
        // aligned to the top-right corner over the Column's content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = White, shape = Rounded8dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ColumnSpacer(30.dp)

                Image(
                    painter = painterResource(id = R.drawable.img_detail_notification),
                    contentDescription = null
                )

                ColumnSpacer(20.dp)

                Text(
                    text = "关闭此卡片",
                    color = Black1,
                    fontSize = 20.fpSp,
                    fontWeight = FontWeight.Medium
                )

                ColumnSpacer(24.dp)

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = "您确定要关闭此卡片吗？\n关闭后卡片将不再显示在首页",
                    color = Black3,
                    fontSize = 16.fpSp,
                    textAlign = TextAlign.Center
                )

                // This fixed gap, together with the spacers above, sets most of the dialog's
                // height, because the window height wraps its content.
                ColumnSpacer(118.dp)

                app.dialog.FPHorizontalDivider()

                // Both buttons take weight(1f), so after the divider is measured they split the
                // remaining row width equally.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    FPText(
                        text = "再了解一下",
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable {
                                dismiss()
                            },
                        fontSize = 17.fpSp,
                        textAlign = Alignment.Center,
                        color = Black3,
                        fontWeight = FontWeight.Medium
                    )

                    app.dialog.FPVerticalDivider()

                    FPText(
                        text = "关闭卡片",
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable {
                                // The listener runs before dismiss(), so the caller's action
                                // happens while the fragment is still attached.
                                closeListener?.invoke()
                                dismiss()
                            },
                        color = Blue1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.Medium,
                        textAlign = Alignment.Center
                    )
                }
            }
            // This is declared after the Column, so it draws on top of it. fpClickable comes
            // before padding, so the tappable area includes the 8dp padding around the icon.
            Image(
                painter = painterResource(id = R.drawable.dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable {
                        dismiss()
                    }
                    .padding(8.dp)
            )
        }
    }

    /**
     * Returns this so that calls can be chained, as in create().setCloseListener { ...
     * }.showIn(activity).
     */
    fun setCloseListener(listener: () -> Unit): BannerCloseAlertDialog {
        this.closeListener = listener
        return this
    }

    fun showIn(activity: FragmentActivity) {
        // Shows the dialog through the activity's supportFragmentManager under a fixed tag.
        this.show(activity.supportFragmentManager, "banner_close_alert")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The ComposeView is created with the fragment's context, which is available during
        // onCreateView.
        return ComposeView(requireContext()).apply {
            setContent {
                BannerCloseAlertContent()
            }
        }
    }

    /**
     * The dialog window is set up by the time this runs, so its size can be changed here. For
     * example, if 48.dpInt is 144 px on a 1080 px-wide screen, the window becomes 936 px wide.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screen width minus a 48dp margin, height wraps content
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
