/*
 * Shows the settings screen as a dialog fragment whose Compose content switches between a settings
 * list and several sub-pages. The fragment-scoped CommonSettingViewModel holds the page on screen
 * in settingList. The header close button, the back key and sub-page callbacks all change that
 * field, and AnimatedContent then slides to the matching page. The page given to newInstance is
 * kept in manageMode and copied into the view model in onCreateView, so it must be set before the
 * view is created. Listeners set through the chained setters run when the dialog is dismissed or
 * cancelled, or are handed to the account security page.
 */
package app.setting

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.SettingPage
import app.password.ui.AccountSecurityContent
import app.startup.PushStartup
import app.util2.AppSettings
import app.util2.getFpSp
import app.util2.swapList
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import kotlinx.coroutines.launch
import valbevik.applicationViewModels
import valbevik.noRippleClickable
import ui.theme.Black1
import ui.theme.Blue5
import ui.theme.TopHalfRounded10dp
import com.nortator.fapiaohezi.setting.pageIndex
import com.nortator.fapiaohezi.setting.settingList
import com.nortator.fapiaohezi.setting.exportFilenames
import com.nortator.fapiaohezi.setting.loading
import com.nortator.fapiaohezi.setting.exportEnabled
import com.nortator.fapiaohezi.setting.loadUserSettings
class CommonSettingFragment : BaseDialogFragment() {
    companion object {
        // 点击次数阈值
        const val CLICK_THRESHOLD = 5

        /**
         * Sets manageMode on the new instance directly rather than through arguments. onCreateView
         * copies it into the view model, and it also decides whether close and back return to the
         * list or leave the dialog.
         */
        fun newInstance(initialPage: SettingPage): CommonSettingFragment {
            val fragment = CommonSettingFragment()
            fragment.manageMode = initialPage
            return fragment
        }
    }

    /**
     * 外部支持的监听
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Passed unchanged to AccountSecurityContent. It stays null unless setAccountSecurityListener
     * is called.
     */
    private var accountSecurityCallback: (() -> Unit)? = null


    /**
     * 是否已经触发了自动关联回单的操作
     */
    var autoMatchTriggered: Boolean = false

    /**
     * Page the dialog was opened on. When it is anything other than SETTING_LIST, the dialog acts
     * as a single page: close and back leave the dialog instead of returning to the list.
     */
    var manageMode: SettingPage = SettingPage.SETTING_LIST

    /**
     * Returns this so the setters can be chained after newInstance. The callback runs from both
     * dismiss() and onCancel().
     */
    fun setDismissListener(callback: () -> Unit): CommonSettingFragment {
        dismissCallback = callback
        return this
    }

    /**
     * 设置账号安全监听
     */
    fun setAccountSecurityListener(callback: () -> Unit): CommonSettingFragment {
        this.accountSecurityCallback = callback
        return this
    }

    /**
     * 显示在指定的 Activity 上
     */
    fun showIn(activity: Activity) {
        // Any other Activity has no supportFragmentManager, so nothing is shown and no error is
        // raised.
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "common_setting")
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun CommonSettingContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Blue5, shape = TopHalfRounded10dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .noRippleClickable {
                        // Counts taps on the header bar in pageIndex. loading turns true from the
                        // fifth tap on, since CLICK_THRESHOLD is 5; with 4 taps it stays false.
                        // This file never resets the counter.
                        settingViewModel.pageIndex++
                        settingViewModel.loading = settingViewModel.pageIndex >= CLICK_THRESHOLD
                    },
                contentAlignment = Alignment.CenterEnd,
            ) {
                Text(
                    text = settingViewModel.settingList.title,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = Black1,
                    fontSize = 17.getFpSp(),
                    fontWeight = FontWeight.Medium,
                )

                Image(
                    painter = painterResource(id = R.mipmap.xiugaihang_closed),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .noRippleClickable {
                            // Opened on a sub-page, close always dismisses. Opened on the list,
                            // close dismisses only while the list is showing; from a sub-page it
                            // first goes back to the list, so two taps are needed to leave.
                            if (manageMode != SettingPage.SETTING_LIST) {
                                dismiss()
                            } else {
                                if (settingViewModel.settingList == SettingPage.SETTING_LIST) {
                                    dismiss()
                                } else {
                                    settingViewModel.settingList = SettingPage.SETTING_LIST
                                }
                            }
                        }
                        .padding(start = 26.dp, end = 26.dp),
                )
            }

            // Keyed on settingList, so every assignment to it, from close, back or a sub-page
            // callback, animates to the new page.
            AnimatedContent(
                targetState = settingViewModel.settingList,
                modifier = Modifier
                    .weight(1f)
                    .background(Blue5)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                transitionSpec = {
                    if (targetState == SettingPage.SETTING_LIST) {
                        // 返回首页：从左侧滑入,从右侧滑出
                        slideInHorizontally { -it } with
                                // it is the full content width. -it starts the incoming list one
                                // width to the left, and the outgoing page leaves one width to the
                                // right; the else branch mirrors this.
                                slideOutHorizontally { it }
                    } else {
                        // 进入二级页面：从右侧滑入,从左侧滑出
                        slideInHorizontally { it } with
                                slideOutHorizontally { -it }
                    }
                },
            ) { targetSettingList ->
                when (targetSettingList) {
                    SettingPage.SETTING_LIST -> {
                        SettingListContent(
                            commonSettingViewModel = settingViewModel,
                            mainViewModel = mainViewModel
                        )
                    }

                    SettingPage.ACCOUNT_SECURITY -> {
                        AccountSecurityContent(
                            commonSettingViewModel = settingViewModel,
                            securityCallback = accountSecurityCallback
                        )
                    }

                    SettingPage.MAIN_STYLE -> {
                        MainStyleSetting(
                            settingViewModel = settingViewModel,
                        )
                    }

                    SettingPage.PUSH_SETTING -> {
                        PushSettingContent(commonSettingViewModel = settingViewModel)
                    }

                    SettingPage.EXPORT_FILENAME_SETTING -> {
                        ExportFilenameSettingContent(commonSettingViewModel = settingViewModel)
                    }

                    SettingPage.AUTO_RELATED_RECEIPT -> {
                        AutoRelatedReceipt(viewModel = settingViewModel)
                    }

                    SettingPage.AUTO_PARSE_RECEIPT -> {
                        AutoParseReceiptSetting(viewModel = settingViewModel)
                    }

                    SettingPage.AUTO_MATCH_PAYMENT -> {
                        app.setting.AutoMatchPaymentSetting(commonSettingViewModel = settingViewModel)
                    }

                    SettingPage.AUTO_MATCH_PAYMENT_INTRO -> {
                        // Tapping start sets autoMatchTriggered and switches to
                        // AUTO_MATCH_PAYMENT, which slides in from the right. Pages without a
                        // branch fall to the empty else and draw nothing.
                        AutoMatchPaymentIntroSetting(
                            commonSettingViewModel = settingViewModel,
                            onStartDetectClicked = {
                                autoMatchTriggered = true
                                settingViewModel.settingList = SettingPage.AUTO_MATCH_PAYMENT
                            })
                    }

                    SettingPage.TAITOU_AUTO_VERIFICATION -> {
                        app.setting.TaitouAutoVerification(commonSettingViewModel = settingViewModel)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * viewModels() scopes these to this fragment, so page state, the tap counter and loaded
     * settings last as long as the fragment, not the hosting activity.
     */
    val settingViewModel: CommonSettingViewModel by viewModels()
    val mainViewModel: MainViewModel by viewModels()
    private val settingsViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * Explicit closes from the close button come here. The callback runs before super.dismiss(),
     * while the fragment is still attached.
     */
    override fun dismiss() {
        Log.d("dev_dialog", "CommonSettingFragment dismiss called")
        dismissCallback?.invoke()
        super.dismiss()
    }

    /**
     * Cancelling by back key or outside touch reaches this method rather than the dismiss()
     * override, so the callback is invoked here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        Log.d("dev_dialog", "CommonSettingFragment cancel called")
        dismissCallback?.invoke()
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setContent so the first composition shows the requested page instead of
        // the view model's default.
        settingViewModel.settingList = manageMode

        // Passes the stored AppSettings list to swapList on exportFilenames each time the view is
        // built, before the Compose content reads it.
        settingViewModel.exportFilenames.swapList(AppSettings.exportFilenameSettingList)

        return ComposeView(requireContext()).apply {
            setContent {
                CommonSettingContent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so user settings and the exportEnabled flag are read again each
        // time the dialog returns to the foreground.
        settingViewModel.loadUserSettings()
        // 同步系统通知的开启状态
        settingViewModel.exportEnabled = PushStartup.isNotificationEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An outside touch cancels through onCancel, which runs the dismiss callback.
        dialog?.setCanceledOnTouchOutside(true)

        // 二级页面时返回键先回到设置列表
        dialog?.setOnKeyListener { _, keyCode, event ->
            Log.i("dev_setting", "onViewCreated: keyCode = $keyCode, event = $event")
            // Acts only on key release; the press returns false. Opened on a sub-page, back falls
            // through to the dialog's default cancel. Opened on the list with a sub-page showing,
            // back returns to the list and consumes the key; with the list showing it also falls
            // through and cancels.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (manageMode != SettingPage.SETTING_LIST) {
                    return@setOnKeyListener false
                }
                if (settingViewModel.settingList != SettingPage.SETTING_LIST) {
                    settingViewModel.settingList = SettingPage.SETTING_LIST
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Tied to the view lifecycle, so the observer is removed with the view. Every new
        // deleteSuccess value reloads the main view model's base data.
        settingsViewModel.deleteSuccess.observe(viewLifecycleOwner) {
            mainViewModel.loadSystemBaseData() // 刷新系统基础数据
        }
        lifecycleScope.launch {
            // Runs SettingLaunchBlock each time the fragment lifecycle reaches CREATED and cancels
            // it when the lifecycle drops below that state. The outer coroutine belongs to the
            // fragment's lifecycleScope.
            repeatOnLifecycle(Lifecycle.State.CREATED, SettingLaunchBlock(this@CommonSettingFragment))
        }
    }
}

/** 通用设置页，打开在 [page]。 */
fun CommonSettingFragment.Companion.instance(page: SettingPage) = CommonSettingFragment.newInstance(page)

/** 在页面上显示（页面为空时不显示）。 */
fun CommonSettingFragment.showIn(activity: android.app.Activity?) {
    // A null activity shows nothing. A non-null one goes to the member showIn, which still
    // requires a FragmentActivity.
    activity?.let { showIn(it) }
}
