/*
 * Builds a Compose debug screen that changes app-wide settings for testing and then relaunches the
 * app if needed. onCreate sets the content and registers an observer on the account view model's
 * user data; each time a value arrives, the observer recomputes whether the temporary-account
 * panel is enabled. Each card reads its starting value from AppSettings, AppConfig, AccountStore
 * or a view model and writes changes straight back when a switch or row is tapped. The environment
 * switch also sets a flag on debugViewModel, and finish() checks that flag after closing to decide
 * whether to restart the process.
 */
package com.nortator.fapiaohezi.debug

import app.login.AccountStore
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.debugui.Environment
import app.XmlRepository
import app.isOnline
import com.blankj.utilcode.util.AppUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.login.LoginViewModel
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import valbevik.applicationViewModels
import valbevik.fpClickable
import pelvizo.PaymentScreenshotStore
import pelvizo.ScreenshotStatus
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Rounded8dp
import ui.theme.White
import app.util2.AppSettings
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import app.dialog.FPToolbar
import app.dialog.fpToast
import app.dialog.showLoading

/**
 * Hosts the debug UI; the three view models are lazy delegates, so each is resolved on first
 * access rather than at construction.
 */
class DebugActivity : XmlRepository() {
    val debugViewModel: DebugViewModel by viewModels()
    /**
     * Holds the phone number typed in the admin login field and performs the admin login.
     */
    val loginViewModel: LoginViewModel by viewModels()
    /**
     * Obtained through a different delegate from the two screen view models; its userData is
     * observed in onCreate and posted to on logout, which connects those two paths.
     */
    val accountViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * The property loginViewModel already produces a JVM getter named getLoginViewModel, so this
     * explicit function needs a different JVM name to avoid a clashing signature; Kotlin callers
     * still call getLoginViewModel().
     */
    @JvmName("loginViewModelOf")
    fun getLoginViewModel(): LoginViewModel = loginViewModel

    fun showMessage(message: String) {
        fpToast(message)
    }

    companion object {
        // 调试开关的状态读写（各开关的回调里使用）

        fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

        fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun readFlagState(state: MutableState<Boolean>): Boolean = state.value

        fun writeFlagState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setBlankDateDiffPass(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setIgnoreDateDiff(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setScanLatest10(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setRelaxedMatch(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setHide7Days(state: MutableState<Long>, value: Long) {
            state.value = value
        }

        fun setLimitCount(state: MutableState<Int>, value: Int) {
            state.value = value
        }
    }

    /**
     * The activity is closed first and the relaunch is decided afterwards, so the back arrow and
     * the system back both end up here.
     */
    override fun finish() {
        super.finish()
        // the flag is set after the environment has been switched
        if (debugViewModel.isFlagSet()) {
            AppUtils.relaunchApp(true)
        }
    }

    /**
     * The content is set before the observer is registered, so the first composition happens
     * independently of any user data arriving.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Status bar and navigation bar are tinted on every composition of the root content,
            // matching the toolbar blue and the page background.
            rememberSystemUiController().setStatusBarColor(Blue1)
            rememberSystemUiController().setNavigationBarColor(Blue5)
            DebugContent()
        }
        // If userData already holds a value, LiveData delivers it on registration, so this block
        // can run right away as well as after every later admin login or logout post.
        accountViewModel.userData.observe(this) {
            showLoading()
            // The temporary-account panel is enabled only when a current user exists and the
            // session reports logged in; either being false hides the logout row and shows the
            // login form instead.
            debugViewModel.setDebugEnabled(
                AccountStore.getCurrentUser() != null && AccountStore.isLoggedIn()
            )
            fpToast("登录临时账户成功")
        }
    }

    /**
     * Lays out a toolbar over a scrolling column of cards separated by 10dp spacers, in this
     * order: environment, payment-match options, admin login, request limit, abnormal-hide.
     */
    @Composable
    fun DebugContent() {
        Column(modifier = Modifier.fillMaxSize()) {
            FPToolbar("调试模式", backAction = {
                finish()
            })
            val focusManager = LocalFocusManager.current
            // weight(1f) gives the scroll area all height left below the toolbar, so the cards
            // scroll while the toolbar stays fixed.
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Blue5)
                .verticalScroll(rememberScrollState())
                .pointerInput(Unit) {
                    // tapping outside an input field drops the focus
                    detectTapGestures { focusManager.clearFocus() }
                }) {
                ColumnSpacer(10.dp)
                EnvSwitchCard()
                ColumnSpacer(10.dp)
                PaymentMatchDebugOptionsCard()
                ColumnSpacer(10.dp)
                AdminLoginCard()
                ColumnSpacer(10.dp)
                ModifyFapiaoLimitCard()
                ColumnSpacer(10.dp)
                ModifyFapiaoAbnormalCard()
            }
        }
    }


    /**
     * The label and switch both read the current network mode from debugViewModel, so the text
     * suffix and the switch position always describe the same environment.
     */
    @Composable
    fun EnvSwitchCard() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 10.dp, end = 10.dp)
            .background(White, Rounded8dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "网络请求环境切换 - ${debugViewModel.getNetworkMode().desc}",
                modifier = Modifier.padding(start = 10.dp),
                color = Black1,
                fontSize = 16.fpSp
            )
            Spacer(modifier = Modifier.weight(1f))
            // Checked means the online environment; unchecked means test.
            Switch(checked = debugViewModel.getNetworkMode().isOnline(), onCheckedChange = {
                AccountStore.clearSession()
                AppSettings.clear()
                debugViewModel.setNetworkMode(if (it) Environment.ONLINE else Environment.TEST)
                AppSettings.setDomainEnv(debugViewModel.getNetworkMode().env)
                debugViewModel.setFlagSet(true)
            }, colors = SwitchDefaults.colors(
                checkedThumbColor = Blue1,
                checkedTrackColor = Blue5,
                uncheckedThumbColor = White,
                uncheckedTrackColor = Black5
            ))
        }
    }

    /**
     * Shows the value from AppConfig.getMaxFileSize() and treats exactly 1100 as the on position;
     * any other value shows the switch off.
     */
    @Composable
    fun ModifyFapiaoLimitCard() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 10.dp, end = 10.dp)
            .background(White, Rounded8dp), verticalAlignment = Alignment.CenterVertically) {
            // The state is created once per composition from AppConfig and passed whole to
            // LimitCountSelector, which builds the toggle handler, so that handler can update the
            // label by writing to this same state.
            val limitCountState = remember {
                mutableStateOf(AppConfig.getMaxFileSize())
            }
            val limitCount by limitCountState
            Text(text = "修改发票请求数量 - $limitCount",
                modifier = Modifier.padding(start = 10.dp),
                color = Black1,
                fontSize = 16.fpSp)
            Spacer(modifier = Modifier.weight(1f))
            Switch(checked = limitCount == 1100, onCheckedChange = LimitCountSelector(limitCountState), colors = SwitchDefaults.colors(
                checkedThumbColor = Blue1,
                checkedTrackColor = Blue5,
                uncheckedThumbColor = White,
                uncheckedTrackColor = Black5
            ))
        }
    }

    /**
     * Controls whether abnormal-invoice notices are hidden, using a Long that this screen only
     * ever sets to 0 or 1.
     */
    @Composable
    fun ModifyFapiaoAbnormalCard() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 10.dp, end = 10.dp)
            .background(White, Rounded8dp), verticalAlignment = Alignment.CenterVertically) {
            // Read once from AppSettings when first composed; later changes from elsewhere are not
            // picked up until the card leaves composition and comes back.
            var hide7Days by remember {
                mutableStateOf(AppSettings.getFapiaoAbnormalHideTime())
            }
            Text(text = "7天之内不展示",
                modifier = Modifier.padding(start = 10.dp),
                color = Black1,
                fontSize = 16.fpSp)
            Spacer(modifier = Modifier.weight(1f))
            // Any nonzero stored value counts as on, so a stored value that is neither 0 nor 1
            // also shows checked; toggling replaces it with 1 or 0, so on writes 1 and off writes
            // 0, and the value is saved right away.
            Switch(checked = hide7Days != 0L, onCheckedChange = {
                hide7Days = if (it) 1L else 0L
                AppSettings.fapiaoAbnormalHideTime = hide7Days
            }, colors = SwitchDefaults.colors(
                checkedThumbColor = Blue1,
                checkedTrackColor = Blue5,
                uncheckedThumbColor = White,
                uncheckedTrackColor = Black5
            ))
        }
    }

    /**
     * Groups the payment-screenshot matching toggles with a row that undoes the last skip; the two
     * grey lines are static text describing the normal and relaxed thresholds, not values read
     * from settings.
     */
    @Composable
    fun PaymentMatchDebugOptionsCard() {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 10.dp)
            .background(White, Rounded8dp), verticalArrangement = Arrangement.Top) {
            Text(text = "票证合一调试",
                modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                color = Black1,
                fontSize = 16.fpSp)
            ColumnSpacer(6.dp)
            Text(text = "当前匹配条件：match!=null，amount_diff<=5，date_diff<=30",
                modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                color = Black3,
                fontSize = 12.fpSp)
            Text(text = "放宽匹配条件：match!=null，amount_diff<=10，date_diff<=90",
                modifier = Modifier.padding(start = 10.dp, top = 4.dp, end = 10.dp),
                color = Black3,
                fontSize = 12.fpSp)
            ColumnSpacer(10.dp)
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each toggle below follows the same pattern: local state seeded from AppSettings,
                // and on change both the state and the stored setting are updated, so the switch
                // moves immediately and the choice is kept.
                var relaxed by remember { mutableStateOf(AppSettings.getDebugPaymentMatchRelax()) }
                Text(text = "放宽匹配条件", color = Black1, fontSize = 16.fpSp)
                Spacer(modifier = Modifier.weight(1f))
                Switch(checked = relaxed, onCheckedChange = {
                    relaxed = it
                    AppSettings.setDebugPaymentMatchRelax(it)
                }, colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                ))
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // Stores the setting for scanning only the latest ten screenshots, as the label
                // says.
                var latestTen by remember { mutableStateOf(AppSettings.getDebugPaymentMatchLatestTen()) }
                Text(text = "仅扫描最新10张", color = Black1, fontSize = 16.fpSp)
                Spacer(modifier = Modifier.weight(1f))
                Switch(checked = latestTen, onCheckedChange = {
                    latestTen = it
                    AppSettings.setDebugPaymentMatchLatestTen(it)
                }, colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                ))
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // Stores whether the date difference is skipped during matching, as the label
                // says.
                var ignoreDate by remember { mutableStateOf(AppSettings.getDebugPaymentMatchIgnoreDate()) }
                Text(text = "忽略日期差", color = Black1, fontSize = 16.fpSp)
                Spacer(modifier = Modifier.weight(1f))
                Switch(checked = ignoreDate, onCheckedChange = {
                    ignoreDate = it
                    AppSettings.setDebugPaymentMatchIgnoreDate(it)
                }, colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                ))
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // Stores whether a match is allowed to pass when its date difference is empty, as
                // the label says.
                var passEmpty by remember { mutableStateOf(AppSettings.getDebugPaymentMatchPassEmptyDate()) }
                Text(text = "dateDiff为空放行", color = Black1, fontSize = 16.fpSp)
                Spacer(modifier = Modifier.weight(1f))
                Switch(checked = passEmpty, onCheckedChange = {
                    passEmpty = it
                    AppSettings.setDebugPaymentMatchPassEmptyDate(it)
                }, colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                ))
            }
            // Tapping this row restores the last skipped screenshot record; it uses the stored id
            // of that record and works on nothing else.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 10.dp, end = 10.dp)
                .fpClickable {
                    val lastSkip = AppSettings.getDebugPaymentMatchLastSkip()
                    // An empty or whitespace-only id means nothing is recorded, so the handler
                    // toasts and stops without touching the store.
                    if (lastSkip.isBlank()) {
                        fpToast("没有可撤回的记录")
                        return@fpClickable
                    }
                    // Looks the record up by exact id among all stored screenshots; the first
                    // match wins, and a missing record, for example one deleted after being
                    // skipped, ends with a not-found toast.
                    val target = PaymentScreenshotStore.getAll(this@DebugActivity).firstOrNull { it.id == lastSkip }
                    if (target == null) {
                        fpToast("未找到对应记录")
                        return@fpClickable
                    }
                    // Puts the record back to PENDING while passing its existing matchResult and
                    // matchedInvoiceId back in, so the earlier match data is kept as it was.
                    PaymentScreenshotStore.updateStatus(
                        this@DebugActivity,
                        target.id,
                        ScreenshotStatus.PENDING,
                        null,
                        target.matchResult,
                        target.matchedInvoiceId
                    )
                    // The stored id is cleared only after a successful update, so a second tap
                    // reports nothing to undo instead of restoring the record again.
                    AppSettings.setDebugPaymentMatchLastSkip("")
                    fpToast("已撤回，已恢复为待确认")
                }, verticalAlignment = Alignment.CenterVertically) {
                Text(text = "撤回最近一次错误操作", color = Black1, fontSize = 16.fpSp)
            }
            ColumnSpacer(10.dp)
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun AdminLoginCard() {
        // Chooses between the logged-in panel, which shows the temporary phone and a logout
        // action, and the collapsed admin login form, based on the flag that onCreate's observer
        // sets.
        if (debugViewModel.getDebugEnabled()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp)
                .background(White, Rounded8dp)) {
                var expend by remember {
                    mutableStateOf(false)
                }
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .fpClickable { expend = !expend }
                    .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "临时账号: ${AccountStore.getPhone()}", color = Black1, fontSize = 16.fpSp)
                    Spacer(modifier = Modifier.weight(1f))
                    FPText("退出登录",
                        modifier = Modifier
                            .fpClickable {
                                AccountStore.clearSession()
                                AccountStore.setLoginUser(AccountStore.getCurrentUser())
                                accountViewModel.userData.postValue(AccountStore.getCurrentUser())
                                AccountStore.setCurrentUser(null)
                                fpToast("已退出临时账号，返回请重新刷新")
                                debugViewModel.setDebugEnabled(false)
                            }
                            .padding(start = 10.dp, end = 10.dp),
                        color = Blue1,
                        fontSize = 16.fpSp,
                        alignment = Alignment.Center)
                }
            }
        } else {
            // The header row toggles expend, which shows or hides the phone input below with an
            // animation.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp)
                .background(White, Rounded8dp)) {
                var expend by remember {
                    mutableStateOf(false)
                }
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .fpClickable { expend = !expend }
                    .padding(start = 10.dp, end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "登录临时账号(管理员)", color = Black1, fontSize = 16.fpSp)
                    Spacer(modifier = Modifier.weight(1f))
                    Image(painterResource(id = 2131231207), contentDescription = "arrow")
                }
                AnimatedVisibility(visible = expend) {
                    // The focus requester and the focus flag are remembered inside the animated
                    // content, so they are recreated each time the form is expanded again.
                    val focusRequester = remember { FocusRequester() }
                    var borderFocusState by remember {
                        mutableStateOf(false)
                    }
                    val keyboardController = LocalSoftwareKeyboardController.current
                    // Runs once each time the expanded content enters composition: it focuses the
                    // phone field and asks for the soft keyboard, which can be absent, hence the
                    // safe call.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    }
                    // The border turns blue while the field has focus and uses the plain border
                    // colour otherwise, driven by the onFocusChanged callback on the text field.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(
                            1.dp,
                            if (borderFocusState) Blue1 else Border1,
                            Rounded8dp
                        )
                        .padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The field is fully controlled by loginViewModel: each edit is written
                        // back through setPhone, and the shown text is read from getPhone on the
                        // next recomposition.
                        BasicTextField(
                            value = loginViewModel.getPhone(),
                            onValueChange = {
                                loginViewModel.setPhone(it)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 10.dp)
                                .focusRequester(focusRequester)
                                .onFocusChanged { borderFocusState = it.isFocused },
                            textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            decorationBox = { innerTextField ->
                                innerTextField()
                            }
                        )
                        // The login action appears only while the field has focus and holds
                        // non-blank text, so losing focus or clearing the input removes it.
                        if (loginViewModel.getPhone().isNotBlank() && borderFocusState) {
                            FPText("登录",
                                modifier = Modifier
                                    .fpClickable {
                                        // Starts the admin login with the entered phone number;
                                        // the observer in onCreate is what enables the logged-in
                                        // panel, once a current logged-in user is set and userData
                                        // emits.
                                        loginViewModel.adminUserActUser()
                                    }
                                    .fillMaxHeight()
                                    .padding(start = 10.dp, end = 10.dp),
                                color = Blue1,
                                fontSize = 16.fpSp,
                                alignment = Alignment.Center)
                        }
                    }
                }
            }
        }
    }
}
