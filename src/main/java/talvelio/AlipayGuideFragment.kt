/*
 * Shows a bottom sheet dialog, built entirely in Compose, that guides the user through a set of
 * steps and ends with a button that launches Alipay. onCreateView hosts AlipayGuideContent in a
 * ComposeView. onViewCreated then sets the sheet's peek height so the sheet opens almost at full
 * screen height. The content stacks three layers in one Box: the scrollable steps area, a close
 * icon at the top end, and a white footer pinned to the bottom. The footer button copies the
 * stored phone number to the clipboard and then fires a deep link, and callers display the sheet
 * through showGuide.
 */
package talvelio

import app.login.AccountStore
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util2.FPText
import app.util2.getDpInt
import app.util2.getFpSp
import app.util2.getScreenHeight
import valbevik.noRippleClickable
import valbevik.fpClickable
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue9
import ui.theme.Rounded10dp
import ui.theme.TopHalfRounded10dp
import ui.theme.TopHalfRounded8dp
import ui.theme.White
import app.dialog.BaseBottomSheetDialogFragment
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils

class AlipayGuideFragment : BaseBottomSheetDialogFragment() {

    /**
     * Returns a fixed style resource id for the dialog in place of the base class's theme.
     */
    override fun getTheme(): Int = 2131886359

    companion object {
        fun newInstance(): AlipayGuideFragment = AlipayGuideFragment()

        /**
         * Both factories build a fresh instance with no arguments; instance() only forwards to
         * newInstance().
         */
        fun instance(): AlipayGuideFragment = newInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws IllegalStateException when the fragment has no host; onCreateView
        // runs while the fragment is attached, so the ComposeView gets the host context.
        val ctx = requireContext()

        // No XML layout is inflated, so inflater and container go unused and the whole view tree
        // is the ComposeView.
        return ComposeView(ctx).apply {
            setContent {
                AlipayGuideContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the dimmed area outside the sheet dismisses the dialog as well as the close
        // icon.
        dialog?.setCanceledOnTouchOutside(true)

        // BottomSheet 高度取屏幕高度减去 16dp
        dialog?.window?.let { window ->
            val bottomSheet =
                window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // design_bottom_sheet is the Material container view; if the window does not have it,
            // the peek height keeps its default.
            if (bottomSheet != null) {
                // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout
                // params carry no BottomSheetBehavior, and runCatching turns that into a silent
                // no-op. For example, with a 2400 px screen and getDpInt(16) returning 48, the
                // sheet peeks at 2352 px.
                runCatching { BottomSheetBehavior.from(bottomSheet) }
                    .onSuccess { behavior ->
                        behavior.peekHeight = ScreenUtils.getScreenHeight() - getDpInt(16)
                    }
            }
        }
    }

    /**
     * The sheet is shown only when context is a FragmentActivity; any other Context, including a
     * wrapper around an activity, makes this call do nothing. The tag names the dialog in the
     * fragment manager.
     */
    fun showGuide(context: Context) {
        (context as? FragmentActivity)?.supportFragmentManager
            ?.let { this.show(it, "alipay_guide") }
    }


    /**
     * Box children draw in order, so the close icon and the footer sit on top of the steps
     * Surface. The Box is 16 dp shorter than getScreenHeight, and clip keeps child content inside
     * the rounded top corners that background only paints.
     */
    @Composable
    fun AlipayGuideContent(
    ) {
        val screenHeight = getScreenHeight()

        Box(
            modifier = Modifier
                .height(screenHeight - 16.dp)
                .fillMaxWidth()
                .background(Blue9, TopHalfRounded10dp)
                .clip(TopHalfRounded10dp)
        ) {
            // rememberNestedScrollInteropConnection passes nested scroll from the Compose steps to
            // the View-based bottom sheet, so the two coordinate scrolling and dragging.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                AlipayGuideSteps()
            }

            // The close icon dismisses the enclosing fragment. noRippleClickable is applied before
            // padding, so the 8 dp padding counts as part of the touch area.
            Image(
                painter = painterResource(2131231279),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .noRippleClickable(onClick = {
                        this@AlipayGuideFragment.dismiss()
                    })
                    .padding(8.dp)
            )

            // The footer overlays the bottom of the steps rather than shrinking them.
            // navigationBarsPadding comes last, which adds the system navigation bar inset inside
            // the 20 dp bottom padding and keeps the button above the bar.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(White, TopHalfRounded8dp)
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp)
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(2131820685),
                    color = Blue2,
                    fontSize = getFpSp(12)
                )

                FPText(
                    text = stringResource(2131820939),
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth()
                        .height(46.dp)
                        .background(Blue1, Rounded10dp)
                        .fpClickable(onClick = {
                            // open alipay
                            val phone = AccountStore.getPhone()
                            ClipboardUtils.copyText(phone ?: "")
                            context?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "alipays://platformapi/startapp?appId=77700150&page=pages%2Findex%2Findex"
                                    )
                                )
                            )
                        }),
                    color = White,
                    fontSize = getFpSp(18),
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center
                )
            }
        }
    }

}
