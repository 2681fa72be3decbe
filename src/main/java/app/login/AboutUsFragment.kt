/*
 * Shows a dialog whose body is a Compose screen with a close icon, a logout row shown only to
 * logged-in users, two rows that open fixed web pages, the build version and an
 * account-cancellation row. onCreateView hosts AboutUsContent in a ComposeView, and showAboutUs
 * attaches the fragment to an activity's fragment manager. The cancellation row only sets a
 * remembered flag that FPAlertDialog reads. Confirming in that dialog calls onConfirmListener, so
 * the caller must set the listener before showing the fragment, or confirming does nothing.
 */
package app.login

import a1.Text
import android.app.Activity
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.R
import app.dialog.BaseDialogFragment
import app.dialog.FPAlertDialog
import app.dialog.FPHorizontalDivider
import app.modifier.simpleClickable
import app.modifier.throttledClickable
import app.util2.BuildInfo
import app.util2.FPText
import app.util2.LoginUtil
import app.util2.getFpSp
import ls.appCtx
import navigation.AppNavigator
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue5
import ui.theme.Red1
import ui.theme.White

class AboutUsFragment : BaseDialogFragment() {

    /**
     * Null by default and only invoked from the cancellation dialog's confirm action. As a plain
     * field it is not restored when the framework recreates the fragment, so after recreation it
     * stays null until set again.
     */
    var onConfirmListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached; onCreateView runs only while it
        // is attached.
        val context = requireContext()
        return ComposeView(context).apply {
            // Inside AboutUsContent, the name context refers to the fragment's nullable
            // getContext(), read at each use, not to the local value above.
            setContent { AboutUsContent() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips this when no dialog exists. Otherwise a tap outside the window
        // cancels and dismisses the fragment, in addition to the close icon.
        dialog?.setCanceledOnTouchOutside(true)
    }

    @Composable
    fun AboutUsContent() {
        // Because this column fills the whole window, the weighted Spacer further down can push
        // the registration line to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5, AppShapes.topHalfRounded10dp),
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // The title is centred in the 56dp header while the close icon is drawn over its
                // start edge, so the icon does not shift the title.
                Text(
                    text = stringResource(R.string.license),
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.getFpSp(),
                    fontWeight = FontWeight.Black
                )
                // fillMaxHeight makes the icon span the full 56dp header. simpleClickable is
                // applied before padding, so the 26dp on each side is part of the tap area.
                Image(
                    painter = painterResource(id = R.drawable.pic_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .simpleClickable { dismiss() }
                        .padding(start = 26.dp, end = 26.dp)
                )
            }
            // Padding comes before background, so the white card is inset 10dp from the start, top
            // and end, and the blue surface shows around it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                    .background(White, AppShapes.rounded8dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Checked each time this content composes; when false, both the logout row and its
                // divider are left out.
                if (LoginUtil.isLoggedIn(context)) {
                    // throttledClickable sits before padding here and on the rows below, so the
                    // whole 52dp-high row, padding included, responds to taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .throttledClickable { LoginUtil.logout(context) }
                            .padding(start = 18.dp, end = 18.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = stringResource(R.string.quitLogout),
                            color = Black1,
                            fontSize = 16.getFpSp()
                        )
                        Image(
                            painter = painterResource(id = R.drawable.pic_arrow),
                            contentDescription = "arrow"
                        )
                    }
                    FPHorizontalDivider(horizontalPadding = 14.dp)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .throttledClickable {
                            // The label is read from resources inside the click handler because
                            // stringResource can only be called from composable code, not from a
                            // lambda.
                            val label = appCtx.resources.getString(R.string.beianText)
                            // Opens the fixed page with the same text as the row, passed as its
                            // title.
                            AppNavigator.openCommonWebView(
                                context,
                                "https://links.example/s/z71j1PPVO",
                                label
                            )
                        }
                        .padding(start = 18.dp, end = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.beianText),
                        color = Black1,
                        fontSize = 16.getFpSp()
                    )
                    Image(
                        painter = painterResource(id = R.drawable.pic_arrow),
                        contentDescription = "arrow"
                    )
                }
                FPHorizontalDivider(horizontalPadding = 14.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .throttledClickable {
                            // Same pattern as the previous row: the label is fetched at click time
                            // and passed with a fixed address to the web view.
                            val label = appCtx.resources.getString(R.string.permission)
                            AppNavigator.openCommonWebView(
                                context,
                                "https://links.example/s/P8Arxze79",
                                label
                            )
                        }
                        .padding(start = 18.dp, end = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.permission),
                        color = Black1,
                        fontSize = 16.getFpSp()
                    )
                    Image(
                        painter = painterResource(id = R.drawable.pic_arrow),
                        contentDescription = "arrow"
                    )
                }
                FPHorizontalDivider(horizontalPadding = 14.dp)
                // This row has no click handler; it only displays the version.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(start = 18.dp, end = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.version),
                        color = Black1,
                        fontSize = 16.getFpSp()
                    )
                    // Shown in the lighter Black3 colour so the value stands apart from the Black1
                    // label.
                    Text(
                        text = BuildInfo.getVersionName(),
                        color = Black3,
                        fontSize = 16.getFpSp()
                    )
                }
                FPHorizontalDivider(horizontalPadding = 14.dp)
                // remember keeps the flag across recompositions of this content. The row below
                // only ever sets it to true; FPAlertDialog receives the same state object and
                // decides when to show or hide.
                val showReportDialog = remember { mutableStateOf(false) }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .throttledClickable { showReportDialog.value = true }
                        .padding(start = 18.dp, end = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.cancellationAccount),
                        color = Black1,
                        fontSize = 16.getFpSp()
                    )
                    Image(
                        painter = painterResource(id = R.drawable.pic_arrow),
                        contentDescription = "arrow"
                    )
                }

                // These strings are resolved here in composable scope so they can be passed as
                // plain values to FPAlertDialog.
                val cancellationAccountTitle = stringResource(R.string.cancellationAccountTitle)
                val cancellationAccountTip = stringResource(R.string.cancellationAccountTip)
                val cancel = stringResource(R.string.cancel)
                // Confirmation for cancelling the account; the confirm button waits 60 seconds
                FPAlertDialog(
                    dialog = showReportDialog,
                    title = cancellationAccountTitle,
                    content = cancellationAccountTip,
                    confirmText = stringResource(R.string.cancellationAccount),
                    confirmTextColor = Red1,
                    confirm = {
                        onConfirmListener?.invoke()
                    },
                    cancelText = cancel,
                    showCountdown = true,
                    countdownTextRes = R.string.cancellationAccountCountdown,
                    countdownSeconds = 60
                )
            }
            // weight(1f) gives the spacer all height left in the column after the card, pushing
            // the following text to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            // The text is a literal, not a resource, so it does not change with the app language.
            // The 90dp bottom padding keeps it clear of the window's bottom edge.
            FPText(
                text = "ICP备案号：湘ICP备12345678号-1",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 90.dp),
                color = Black3, fontSize = 14.getFpSp(),
                alignment = Alignment.Center,
            )
        }
    }

    fun showAboutUs(activity: Activity) {
        // The safe cast yields null for an activity that is not a FragmentActivity. In that case
        // nothing is shown and no error is raised.
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null) {
            // The fragment is added under the tag "about_us". The method does not check for an
            // existing fragment with that tag before showing.
            show(fragmentActivity.supportFragmentManager, "about_us")
        }
    }
}
