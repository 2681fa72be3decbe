/*
 * Shows the signed-in user's profile as a Compose bottom sheet: an avatar and name header, this
 * year's invoice quota, a member panel, Settings and Logout. onViewCreated puts ContentView into
 * the ComposeView, asks profileViewModel to load the quota, and collects loginViewModel.state,
 * which carries the result of the account log-off started from Settings. The user comes from the
 * shared user manager's LiveData, falling back to initialUser from newInstance, and its
 * isHighAccount flag picks the benefits panel or the upgrade panel. Callers set logoutListener
 * through setOnConfirmListener before show, and Logout dismisses the sheet before calling it.
 */
package app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.login.LoginViewModel
import com.nortator.fapiaohezi.login.UserProfileViewModel
import app.fapiao.detail.SettingPage
import app.setting.CommonSettingFragment
import androidx.lifecycle.ViewModelProvider
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.ToastHelper
import valbevik.fpClickable
import app.tracking.trackEvent
import app.util2.FPText
import app.util2.fpSp
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.BuildConfig
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.vip.VIPActivity
import kotlinx.coroutines.launch
import androidx.compose.foundation.shape.CircleShape
import ui.theme.Rounded21dp
import ui.theme.Black1
import ui.theme.Black11
import ui.theme.Gold3
import ui.theme.Gold4
import ui.theme.Rounded19dp
import ui.theme.White

class UserProfileDialog : BaseBottomSheetDialogFragment() {
    /**
     * Both view models are scoped to this dialog but built by the host activity's factory, through
     * the defaultViewModelProviderFactory override below. They are first read in onViewCreated,
     * when requireActivity can return the attached activity.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val profileViewModel: UserProfileViewModel by viewModels()

    /** 弹窗的 ViewModel 由宿主页面（Hilt）的工厂创建 */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * No child layout resource is given here; the content is supplied through the ComposeView
     * looked up in onViewCreated.
     */
    override fun getChildLayoutId(): Int {
        return View.NO_ID
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means that if no composeView exists in the inflated view, nothing is
        // drawn, but the quota load and state collection below still run.
        view.findViewById<ComposeView>(R.id.composeView)?.setContent {
            ContentView()
        }
        // This fills profileViewModel.fapiaoLimit, which Quota reads; until it is set, Quota draws
        // nothing.
        profileViewModel.loadUserFapiaoLimit()
        lifecycleScope.launch {
            // Each emission is a pair: second is the message shown as a toast, and a first value
            // of 1 closes the sheet. Any other first value leaves the sheet open with loading
            // hidden. Both the activity's loader (when the activity implements
            // ActivityLoadingHelper) and this dialog's own loader are hidden, because the log-off
            // in Settings shows the dialog's loader before calling logoff.
            loginViewModel.state.collect {
                (activity as? ActivityLoadingHelper)?.hideLoading()
                hideLoading()
                ToastHelper.fpToast(it.second)
                if (it.first == 1) {
                    dismiss()
                }
            }
        }
    }

    @Composable
    private fun ContentView() {
        val context = LocalContext.current
        val userManager = AppModule.getUserManager()
        // observeAsState yields null until the LiveData holds a value, so initialUser covers that
        // gap. If both are null, the composable returns and the sheet stays empty.
        val user = userManager.userLiveData.observeAsState().value ?: initialUser
        if (user == null) {
            return
        }
        // The column is capped at 90% of the available height and scrolls when the header, quota,
        // panel and buttons are taller than that.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .clip(Rounded21dp)
                .background(White)
                .verticalScroll(rememberScrollState())
                .padding(top = 38.dp, start = 18.dp, end = 18.dp)
        ) {
            ConstraintLayout(
                modifier = Modifier.padding(horizontal = 10.dp)
            ) {
                // There are five references for the header. Name and status form a packed vertical
                // chain, so they sit together as one block rather than spreading over the header's
                // height.
                val (onlineAvatar, onlineName, onlineIcon, onlineStatus, onlineClose) = createRefs()
                createVerticalChain(onlineName, onlineStatus, chainStyle = ChainStyle.Packed)
                AsyncImage(
                    model = user?.avatar,
                    placeholder = painterResource(R.mipmap.avatar_default),
                    error = painterResource(R.mipmap.avatar_default),
                    contentDescription = "avatar",
                    modifier = Modifier.constrainAs(onlineAvatar) {
                        // With bias 0, the avatar keeps to the start edge of the span between
                        // these two anchors.
                        linkTo(onlineIcon.start, onlineClose.start, bias = 0f)
                    }.size(44.dp).clip(CircleShape),
                )
                Text(
                    text = user?.name ?: "",
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.constrainAs(onlineName) {
                        linkTo(onlineAvatar.end, onlineIcon.start, startMargin = 4.dp, bias = 0.1f)
                    }
                )
                Image(
                    painter = painterResource(R.drawable.icon_how_to_upgrade),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(onlineIcon) {
                        start.linkTo(onlineName.end)
                        top.linkTo(onlineName.top)
                        bottom.linkTo(onlineName.bottom)
                    }.size(12.dp).then(
                        if (if (!BuildConfig.DEBUG) user?.isHighAccount != true else false) {
                            Modifier
                        } else Modifier.clickable(onClick = OpenVipActivityAction(context))
                    ),
                )
                Image(
                    painter = painterResource(R.drawable.icon_how_to_upgrade),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(onlineStatus) {
                        start.linkTo(onlineName.start)
                        // With bias 0 and a 12dp top margin, the status image sits just below the
                        // avatar's bottom instead of being centered down to the close button's
                        // bottom.
                        linkTo(onlineAvatar.bottom, onlineClose.bottom, topMargin = 12.dp, bias = 0f)
                    }
                )
                Image(
                    painter = painterResource(R.drawable.icon_how_to_close),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(onlineClose) {
                        // The close icon is pinned to the parent's end and its top to the avatar's
                        // top; tapping it only dismisses, without calling logoutListener.
                        end.linkTo(parent.end)
                        linkTo(onlineAvatar.top, onlineStatus.bottom, bias = 0f)
                    }.clickable { dismiss() },
                )
            }
            Quota()
            // The strict == true means that a null flag is treated like a non-high account and
            // shows the upgrade panel.
            if (user?.isHighAccount == true) {
                MultiBenefitContent()
            } else {
                VipMembershipContent()
            }
            Settings()
            Logout()
        }
    }

    /** 设置页；在“账号与安全”里注销账户时由本弹窗注销（结果见 onViewCreated 里的 loginViewModel.state） */
    @Composable
    private fun Settings() {
        FPText(
            text = "设置",
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp).fpClickable {
                // Only the account-security callback is wired here. It shows this dialog's loader
                // and starts logoff, whose outcome arrives through the loginViewModel.state
                // collection in onViewCreated.
                CommonSettingFragment.newInstance(SettingPage.SETTING_LIST)
                    .setAccountSecurityListener {
                        showLoading()
                        loginViewModel.logoff()
                    }
                    .showIn(requireActivity())
            },
            fontSize = 15.fpSp,
            color = Black1,
            contentAlignment = Alignment.Center,
        )
    }

    /** 今年的发票存储额度（服务端 fapiao_limit） */
    @Composable
    private fun Quota() {
        // Example: count 5, quantity_left 45 and base_quantity 50 give
        // "今年已导入发票：5张，剩余45张（免费版50张/年）". When quantity_left is null, the tail becomes "存储不限量", and
        // a null count shows as 0.
        profileViewModel.fapiaoLimit?.let { limit ->
            Text(
                text = "今年已导入发票：${limit.fapiao_count_this_year ?: 0}张，" + (limit.quantity_left
                    ?.let { "剩余${it}张（免费版${limit.base_quantity ?: 0}张/年）" } ?: "存储不限量"),
                color = Black1,
                fontSize = 14.fpSp,
                modifier = Modifier.padding(start = 10.dp, top = 24.dp),
            )
        }
    }

    /** 退出登录：由首页给出的处理（logoutListener） */
    @Composable
    private fun Logout() {
        FPText(
            text = "退出登录",
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp).fpClickable {
                // The sheet is dismissed before the listener runs; if no listener was set, logging
                // out only closes the sheet.
                dismiss()
                logoutListener?.invoke()
            },
            fontSize = 15.fpSp,
            color = Black1,
            contentAlignment = Alignment.Center,
        )
    }

    // 高级会员内容
    @Composable
    fun MultiBenefitContent() {
        ConstraintLayout(modifier = Modifier.padding(top = 38.dp)) {
            val (ivMember, tvMember, tvMulti, ivCheck, ivTri, ivFooter) = createRefs()
            // The packed chain keeps the title and "享受多项权益中" stacked as one block; the other items
            // are placed by the shared constraint objects passed to constrainAs.
            createVerticalChain(tvMember, tvMulti, chainStyle = ChainStyle.Packed)
            // 会员图标
            Image(
                painter = painterResource(R.drawable.icon_svip_member),
                contentDescription = "vip",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.constrainAs(ivMember, ConstraintAllEdges)
            )
            // 高级会员
            Text(
                text = "高级会员",
                fontSize = 20.fpSp,
                color = Gold4,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.constrainAs(tvMember, ConstraintEndToParent)
            )
            // 对勾
            Icon(
                painter = painterResource(R.drawable.icon_how_to_check),
                contentDescription = null,
                modifier = Modifier.constrainAs(ivCheck, ConstraintStartToRef(tvMember)),
                tint = Gold3,
            )
            // 享受多项权益中
            Text(
                text = "享受多项权益中",
                fontSize = 14.fpSp,
                color = Gold3,
                modifier = Modifier.constrainAs(tvMulti, ConstraintEndAligned)
            )
            // 三角
            Image(
                painter = painterResource(R.drawable.icon_bubble),
                contentDescription = null,
                contentScale = ContentScale.None,
                modifier = Modifier.constrainAs(ivTri, ConstraintLinksWithBottom(ivFooter))
            )
            Image(
                painter = painterResource(id = 2131231253),
                contentDescription = null,
                modifier = Modifier.constrainAs(ivFooter, ConstraintBelowWithBarrier)
            )
        }
    }

    // 会员开通内容
    @Composable
    fun VipMembershipContent() {
        val context = LocalContext.current
        // The title and description form a packed vertical chain, each indented 18dp from the
        // parent's start. The check icon is tied to the title's top and end, and the 96×38dp
        // "立即开通" button is placed by ConstraintBelowPrevious and opens the member center through
        // OpenMemberCenter.
        ConstraintLayout(modifier = Modifier.padding(top = 44.dp)) {
            val (ivImg, ivTitle, ivDesc, ivIcon, ivBtn) = createRefs()
            createVerticalChain(ivTitle, ivDesc, chainStyle = ChainStyle.Packed)
            // 会员图标
            Image(
                painter = painterResource(R.drawable.icon_vip),
                contentDescription = "vip",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.constrainAs(ivImg) {}.fillMaxWidth()
            )
            // 开通高级会员
            Text(
                text = "开通高级会员",
                fontSize = 20.fpSp,
                color = Black1,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.constrainAs(ivTitle) {
                    start.linkTo(parent.start, margin = 18.dp)
                }
            )
            Image(
                painter = painterResource(R.drawable.icon_how_to_check),
                contentDescription = null,
                modifier = Modifier.constrainAs(ivIcon) {
                    top.linkTo(ivTitle.top)
                    // The check icon shares the title's top line and sits 12dp after the title's
                    // end, so it moves with the title's text length.
                    start.linkTo(ivTitle.end, margin = 12.dp)
                }
            )
            // 享受更多实用功能与权限
            Text(
                text = "享受更多实用功能与权限",
                fontSize = 14.fpSp,
                color = Black1,
                modifier = Modifier.constrainAs(ivDesc) {
                    start.linkTo(parent.start, margin = 18.dp)
                }
            )
            // 立即开通
            FPText(
                text = "立即开通",
                modifier = Modifier
                    .constrainAs(ivBtn, ConstraintBelowPrevious)
                    .size(width = 96.dp, height = 38.dp)
                    .background(
                        brush = Brush.linearGradient(listOf(Black1, Black11)),
                        shape = Rounded19dp,
                    )
                    .fpClickable(onClick = OpenMemberCenter(context)),
                fontSize = 15.fpSp,
                fontWeight = FontWeight.Medium,
                color = White,
                contentAlignment = Alignment.Center,
            )
        }
    }

    class CallbackInvokeLambda(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }

    class CallbackInvokeLambda2(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }

    /**
     * A named Function0 so one instance can be handed to Modifier.clickable as onClick, holding
     * the context needed to start the activity.
     */
    private class OpenVipActivityAction(val context: Context) : Function0<Unit> {
        override fun invoke(): Unit {
            context.startActivity(Intent(context, VIPActivity::class.java))
            // The tracking event is sent after startActivity returns, with upload set to true.
            trackEvent("用户信息|打开会员", upload = true)
        }
    }

    // home: for UserInfoClickLambda（首页点头像打开；退出登录后的处理由首页给出）
    /** 首页传入的当前用户（base_data 的 user），共享的登录用户还没有时显示它 */
    var initialUser: com.nortator.fapiaohezi.network.response.UserBean? = null

    /**
     * The logout action comes from the caller; it is invoked at most once per Logout tap, after
     * dismiss.
     */
    var logoutListener: (() -> Unit)? = null

    /**
     * Returns this so the listener can be set in the same chain as newInstance and show.
     */
    fun setOnConfirmListener(listener: () -> Unit): UserProfileDialog {
        logoutListener = listener
        return this
    }

    /**
     * The fixed tag "UserProfileDialog" is used with the activity's supportFragmentManager.
     */
    fun show(activity: androidx.fragment.app.FragmentActivity) {
        show(activity.supportFragmentManager, "UserProfileDialog")
    }

    /**
     * newInstance stores the given user only in the initialUser field, not in the fragment
     * arguments. It serves as a fallback while the shared user LiveData has no value, and a null
     * user is accepted.
     */
    companion object {
        /** 用户信息取自账户数据（AppModule.getUserManager），user 仅为调用方传入的当前用户 */
        fun newInstance(user: com.nortator.fapiaohezi.network.response.UserBean?) = UserProfileDialog().apply { initialUser = user }
    }
}
