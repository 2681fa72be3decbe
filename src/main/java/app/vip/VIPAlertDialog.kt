/*
 * Shows a membership prompt as a dialog fragment whose whole view is a ComposeView. When the
 * content composes, AccountStore.isVipExpired() picks one of two layouts: an expired layout with
 * an icon and a bulleted list, or a member layout with a gold logo and two subtitle lines. Callers
 * build the dialog through a companion factory, may chain setOnForwardClick, then call one of the
 * show methods; the factory and the setter fill plain fields that the composables read.
 * onViewCreated sizes the window and logs a page view. Every button in either layout dismisses the
 * dialog after doing its work.
 */
package app.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.login.AccountStore
import app.tracking.trackEvent
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.getFpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.vip.VIPActivity
import valbevik.fpClickable
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Gold1
import ui.theme.Gold3
import ui.theme.White

/**
 * 会员弹窗
 */
class VIPAlertDialog : BaseDialogFragment() {

    /**
     * Optional forward action. When it is null, neither layout shows the forward link, and a 60dp
     * spacer keeps the same bottom gap. It is assigned only through setOnForwardClick.
     */
    private var onForwardClick: (() -> Unit)? = null
    /**
     * Used by both layouts. A null title, like a null subtitle, renders as an empty Text rather
     * than removing the row, so the spacing stays the same.
     */
    private var title: String? = null
    /**
     * subTitle1 and subTitle2 appear only in the member layout; the expired layout ignores them.
     */
    private var subTitle1: String? = null
    private var subTitle2: String? = null
    /**
     * Drawable resource id for the expired layout's image. Null falls back to
     * R.drawable.img_expired.
     */
    private var expiredIcon: Int? = null
    /**
     * Each entry becomes one bulleted row, and only in the expired layout.
     */
    private var expiredTextList: List<AnnotatedString>? = null
    /**
     * Passed to trackEvent as a page view in onViewCreated. It may be null.
     */
    private var behaviourName: String? = null

    override fun getTheme(): Int = R.style.VIPAlertDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fields are plain vars, not Compose state, so the layout reflects their values at
        // composition and does not recompose when they change later.
        return ComposeView(requireContext()).apply {
            setContent {
                // The branch is chosen inside setContent, so the expiry check runs when the
                // content composes, not when the dialog is created.
                if (AccountStore.isVipExpired()) {
                    renderExpireContent()
                } else {
                    renderVipContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width is the screen width minus 48dp converted to pixels. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 144 = 936px. Height wraps the Compose content. This
        // runs here because the dialog's window exists by this point of the fragment lifecycle.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Runs each time the view is created, so a recreated view logs another page view.
        trackEvent(behaviourName, isPageView = true)
    }

    @Composable
    fun renderVipContent() {
        // A Box is used so the close icon, declared after the Column, is drawn over the Column's
        // top-end corner.
        Box(
            Modifier
                .fillMaxWidth()
                .background(White, AppShapes.rounded8dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                ColumnSpacer(height = 38.dp)
                Image(
                    painter = painterResource(id = R.drawable.img_vip_logo_gold),
                    contentDescription = null,
                )
                ColumnSpacer(height = 28.dp)
                Text(
                    text = title ?: "",
                    color = Gold1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Bold,
                )
                ColumnSpacer(height = 24.dp)
                Text(
                    text = subTitle1 ?: "",
                    color = Black3,
                    fontSize = getFpSp(16),
                )
                ColumnSpacer(height = 8.dp)
                Text(
                    text = subTitle2 ?: "",
                    color = Black3,
                    fontSize = getFpSp(16),
                )
                // This large gap, together with the 60dp forward row or spacer below the button,
                // sets the dialog's total height, since the window wraps content.
                ColumnSpacer(height = 82.dp)
                FPText(
                    text = "开通高级会员",
                    modifier = Modifier
                        .size(width = 224.dp, height = 50.dp)
                        .background(Gold3, AppShapes.rounded6dp)
                        .fpClickable {
                            // Opens the membership screen from the host activity, logs the tap,
                            // then closes this dialog.
                            val intent = Intent(activity, VIPActivity::class.java)
                            startActivity(intent)
                            trackEvent("会员弹窗|去开通")
                            dismiss()
                        },
                    color = Gold1,
                    fontSize = getFpSp(16),
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center,
                )
                // The check runs during composition. Setting the callback after the content has
                // composed does not make the link appear.
                if (onForwardClick != null) {
                    FPText(
                        text = "转发此邮件到其它邮箱>",
                        modifier = Modifier
                            .height(60.dp)
                            .fpClickable {
                                // The safe call is needed because the field is a mutable var, even
                                // though the enclosing branch already checked it.
                                onForwardClick?.invoke()
                                dismiss()
                            }
                            .padding(start = 16.dp, top = 10.dp, end = 16.dp),
                        color = Black3,
                        fontSize = getFpSp(16),
                        contentAlignment = Alignment.TopCenter,
                    )
                } else {
                    ColumnSpacer(height = 60.dp)
                }
            }
            // Shared close control. It logs its own event and only dismisses; onForwardClick is
            // not called.
            Image(
                painter = painterResource(id = R.drawable.ic_circle_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable {
                        trackEvent("会员弹窗|关闭")
                        dismiss()
                    }
                    .padding(8.dp)
            )
        }
    }

    @Composable
    fun renderExpireContent() {
        Box(
            Modifier
                .fillMaxWidth()
                .background(White, AppShapes.rounded8dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                ColumnSpacer(height = 30.dp)
                // Falls back to the default expired image when the factory was given no icon.
                Image(
                    painter = painterResource(id = expiredIcon ?: R.drawable.img_expired),
                    contentDescription = null,
                )
                ColumnSpacer(height = 20.dp)
                Text(
                    text = title ?: "",
                    color = Black1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Bold,
                )
                ColumnSpacer(height = 24.dp)
                // A null or empty list draws no rows, leaving only the 24dp and 40dp spacers
                // between the title and the button.
                expiredTextList?.forEach {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                    ) {
                        // A 4dp circular bullet pushed 8dp down so it lines up with the first line
                        // of the 16sp text beside it.
                        Box(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(4.dp)
                                .background(
                                    Black3,
                                    CircleShape
                                )
                        )
                        Text(
                            text = it,
                            modifier = Modifier.padding(start = 8.dp),
                            color = Black3,
                            fontSize = getFpSp(16),
                        )
                    }
                    ColumnSpacer(height = 8.dp)
                }
                ColumnSpacer(height = 40.dp)
                // In this layout the button label comes from a string resource, while the member
                // layout uses an inline literal.
                val openVipText = stringResource(id = R.string.open_vip_btn)
                FPText(
                    text = openVipText,
                    modifier = Modifier
                        .size(width = 224.dp, height = 50.dp)
                        .background(Gold3, AppShapes.rounded6dp)
                        .fpClickable {
                            val intent = Intent(activity, VIPActivity::class.java)
                            startActivity(intent)
                            trackEvent("会员弹窗|去开通")
                            dismiss()
                        },
                    color = Gold1,
                    fontSize = getFpSp(16),
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center,
                )
                // Same forward-link rule as the member layout: present only when a callback was
                // set before composition.
                if (onForwardClick != null) {
                    FPText(
                        text = "转发此邮件到其它邮箱>",
                        modifier = Modifier
                            .height(60.dp)
                            .fpClickable {
                                onForwardClick?.invoke()
                                dismiss()
                            }
                            .padding(start = 16.dp, top = 10.dp, end = 16.dp),
                        color = Black3,
                        fontSize = getFpSp(16),
                        contentAlignment = Alignment.TopCenter,
                    )
                } else {
                    ColumnSpacer(height = 60.dp)
                }
            }
            Image(
                painter = painterResource(id = R.drawable.ic_circle_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable {
                        trackEvent("会员弹窗|关闭")
                        dismiss()
                    }
                    .padding(8.dp)
            )
        }
    }

    /**
     * Returns this so it can be chained, for example VIPAlertDialog.create(...).setOnForwardClick
     * { ... }.showFromActivity(context). Passing null removes the forward link.
     */
    fun setOnForwardClick(onForwardClick: (() -> Unit)?): VIPAlertDialog {
        this.onForwardClick = onForwardClick
        return this
    }

    /**
     * If the context is null or not a FragmentActivity, the safe cast yields null and nothing is
     * shown, with no error.
     */
    fun showFromActivity(context: Context?) {
        (context as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "vip_alert")
        }
    }

    fun showFromFragment(fragment: Fragment) {
        // Uses the fragment's child manager, so the dialog belongs to that fragment rather than to
        // its activity. Both show paths use the same tag.
        show(fragment.childFragmentManager, "vip_alert")
    }

    /**
     * Delegates to showFromActivity, so an Activity that is not a FragmentActivity shows nothing.
     */
    fun show(activity: Activity?) = showFromActivity(activity)

    companion object {
        // The main factory. Only title and behaviourName have no default; both are nullable. The
        // values are copied into fields right after construction, before any show call can compose
        // them.
        fun create(
            title: String?,
            subTitle1: String? = null,
            subTitle2: String? = null,
            expiredIcon: Int? = null,
            expiredTextList: List<AnnotatedString>? = null,
            behaviourName: String?
        ): VIPAlertDialog {
            // The fields are assigned inside apply on the fresh instance, so they are set before
            // the dialog is returned to the caller.
            return VIPAlertDialog().apply {
                this.title = title
                this.subTitle1 = subTitle1
                this.subTitle2 = subTitle2
                this.expiredIcon = expiredIcon
                this.expiredTextList = expiredTextList
                this.behaviourName = behaviourName
            }
        }

        /** [contents] 为弹窗中列出的说明，[source] 为埋点名 */
        fun create(
            title: String?,
            subTitle1: String?,
            subTitle2: String?,
            contents: List<AnnotatedString>?,
            source: String?
        ): VIPAlertDialog = create(title, subTitle1, subTitle2, null, contents, source)

        // Same as the five-argument create. Both pass null for expiredIcon, so the expired layout
        // uses the default image.
        fun newInstance(
            title: String?,
            subTitle1: String?,
            subTitle2: String?,
            descriptions: List<AnnotatedString>?,
            source: String?
        ): VIPAlertDialog = create(title, subTitle1, subTitle2, null, descriptions, source)
    }
}
