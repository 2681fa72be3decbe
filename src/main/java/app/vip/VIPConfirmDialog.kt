/*
 * Shows a confirmation dialog before a VIP purchase, with two tappable cards that each open a mini
 * program and then close the dialog. Callers build it with create, which stores the purchase type,
 * the server popup response and a fallback path in plain fields. Then they call showFromActivity.
 * onCreateView hosts VIPConfirmContent in a ComposeView, and onViewCreated sizes the window. A
 * dialog that the system recreates is dismissed at once, because those fields are not saved into
 * the arguments bundle.
 */
package app.vip

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import miniprogram.MiniProgramLauncher
import valbevik.fpClickable
import share.ShareType
import app.util2.ColumnSpacer
import app.util2.dpInt
import app.util2.getFpSp
import app.tracking.keyReferBehaviourName
import coil.compose.rememberAsyncImagePainter
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.vip.SystemOrderPopupResponse
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import ui.theme.White

/**
 * VIP购买二次确认弹窗
 */
class VIPConfirmDialog : DialogFragment() {

    // 购买类型
    private var purchaseType: PurchaseType = PurchaseType.BUY
    // 默认跳转小程序路径
    private var defaultMiniProgramPath: String? = null
    // 接口返回的弹窗信息（含 banner）
    private var orderResponse: SystemOrderPopupResponse? = null

    companion object {
        /**
         * Fills the fields on a new instance rather than through arguments. The values only live
         * as long as this object, which is why onViewCreated closes any recreated copy.
         */
        fun create(
            purchaseType: PurchaseType,
            orderResponse: SystemOrderPopupResponse?,
            defaultMiniProgramPath: String
        ): VIPConfirmDialog {
            // apply returns the configured dialog itself, so the three assignments happen before
            // anyone can show it.
            return VIPConfirmDialog().apply {
                this.purchaseType = purchaseType
                this.orderResponse = orderResponse
                this.defaultMiniProgramPath = defaultMiniProgramPath
            }
        }
    }

    /**
     * Supplies the dialog window style by overriding getTheme instead of setting a style on the
     * fragment.
     */
    override fun getTheme(): Int {
        return R.style.NoDimPullUpDialog
    }

    /**
     * Reads purchaseType, defaultMiniProgramPath and orderResponse straight from the fragment
     * fields. These are not Compose state, so changing them after composition does not redraw the
     * content.
     */
    @Composable
    fun VIPConfirmContent() {
        // The Box stacks its children, so the close image declared after the Column draws on top
        // of it, pinned to the top-right corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Leaves room at the top so the title does not sit under the close button overlay.
                ColumnSpacer(40.dp)

                Text(
                    text = "再次确认购买选项？",
                    color = Black1,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Medium
                )

                ColumnSpacer(24.dp)

                Text(
                    text = "近期有购买会员赠送活动",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                    textAlign = TextAlign.Center
                )

                ColumnSpacer(6.dp)

                Text(
                    text = "点击下方链接即可参与，请您确认",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    color = Black3,
                    fontSize = getFpSp(16),
                    textAlign = TextAlign.Center
                )

                ColumnSpacer(26.dp)

                // 卡片
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxWidth()
                        .height(100.dp)
                        .fpClickable {
                            // The first card opens the fallback path given to create, with no
                            // extra query text appended.
                            MiniProgramLauncher.launch(
                                path = defaultMiniProgramPath,
                                type = ShareType.FUNCTIONAL
                            )
                            // Closes the dialog right after starting the launch, so a single tap
                            // both navigates and removes the popup.
                            dismiss()
                        }
                        .border(1.dp, Black4, Rounded6dp)
                        .background(Black5, Rounded6dp)
                        .padding(start = 10.dp, end = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A fixed local image at 75dp. The banner card below uses the same size slot
                    // but loads its image remotely.
                    Image(
                        painter = painterResource(id = R.mipmap.bg_price_hudong),
                        contentDescription = null,
                        modifier = Modifier.size(75.dp),
                        contentScale = ContentScale.Fit
                    )
                    // weight(1f) lets the text column take all leftover row width, which pushes
                    // the trailing arrow image to the right edge.
                    Column(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .weight(1f)
                    ) {
                        // The title and description come from the PurchaseType value chosen at
                        // create time, defaulting to BUY.
                        Text(
                            text = purchaseType.title,
                            color = Black2,
                            fontSize = getFpSp(16),
                            fontWeight = FontWeight.Medium
                        )
                        ColumnSpacer(2.dp)
                        Text(
                            text = purchaseType.content,
                            color = Black3,
                            fontSize = getFpSp(14)
                        )
                    }
                    // The trailing image is tinted with Black2 so it matches the title colour.
                    Image(
                        painter = painterResource(id = 2131231207),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Black2)
                    )
                }

                ColumnSpacer(20.dp)

                // 活动 banner 卡片
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxWidth()
                        .height(100.dp)
                        .fpClickable {
                            // Builds the suffix only when a refer behaviour name exists. For
                            // example, with mp_path "pages/a?id=1" and a name "home", the launched
                            // path becomes "pages/a?id=1&refer_behaviour_name=home". With no name,
                            // mp_path is used as is.
                            val referParam = if (keyReferBehaviourName.isNullOrEmpty()) ""
                            else "&refer_behaviour_name=$keyReferBehaviourName"
                            // The banner card takes its target from the server response rather
                            // than from defaultMiniProgramPath.
                            MiniProgramLauncher.launch(
                                path = "${orderResponse?.banner?.mp_path}$referParam",
                                type = ShareType.FUNCTIONAL
                            )
                            // Dismisses in the same way as the first card, after launching.
                            dismiss()
                        }
                        .border(1.dp, Black4, Rounded6dp)
                        .background(Black5, Rounded6dp)
                        .padding(start = 10.dp, end = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // rememberAsyncImagePainter loads the banner icon through Coil and keeps the
                    // painter across recompositions.
                    Image(
                        painter = rememberAsyncImagePainter(orderResponse?.banner?.icon),
                        contentDescription = null,
                        modifier = Modifier.size(75.dp),
                        contentScale = ContentScale.Fit
                    )
                    Column(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .weight(1f)
                    ) {
                        // Falls back to an empty string when the response, its banner or the field
                        // is null, so the card still lays out with a blank title.
                        Text(
                            text = orderResponse?.banner?.title ?: "",
                            color = Black2,
                            fontSize = getFpSp(16),
                            fontWeight = FontWeight.Medium
                        )
                        ColumnSpacer(2.dp)
                        // Uses the same empty-string fallback for the banner description.
                        Text(
                            text = orderResponse?.banner?.content ?: "",
                            color = Black3,
                            fontSize = getFpSp(14)
                        )
                    }
                    Image(
                        painter = painterResource(id = 2131231207),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Black2)
                    )
                }

                // A large bottom gap keeps the cards off the dialog's lower edge.
                ColumnSpacer(86.dp)
            }

            // 关闭按钮
            Image(
                painter = painterResource(id = 2131231128),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }

    /**
     * 从 Activity 显示弹窗
     */
    fun showFromActivity(activity: Activity) {
        // Showing needs a FragmentActivity's supportFragmentManager. For any other Activity the
        // call does nothing.
        if (activity is FragmentActivity) {
            // Shows the dialog under the tag "vip_confirm" in that manager.
            show(activity.supportFragmentManager, "vip_confirm")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView instead of inflating XML, so the whole dialog body is the Compose
        // content.
        return ComposeView(requireContext()).apply {
            setContent {
                VIPConfirmContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls the superclass first, before the early exit below can skip the rest of this
        // method.
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Sets the width to the screen width minus 48.dpInt. For example, a 1080 px screen where
        // 48.dpInt is 144 gives a 936 px wide dialog. The height wraps the Compose content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 48.dpInt,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
