/*
 * Builds the Compose login screen: a toolbar, a card for either SMS-code or password login, a link
 * to switch between them, a login button, an agreement checkbox and two other login entries. Both
 * cards and the button read and write the shared LoginViewModel fields: phone, smsCode, password,
 * countdown, isAgreed and loginType. The screen sends no requests itself; it hands control back
 * through the onSendCode, onCodeAuthLogin, onPasswordLogin, switchOnekeyLogin and onClose
 * callbacks. Every path that ends in onCodeAuthLogin or onPasswordLogin goes through onLogin,
 * which checks the fields for the current type and then either calls the matching callback or
 * first asks for agreement in a dialog. The whole tree runs under a replacement clipboard manager,
 * so its text fields can neither copy to nor paste from the system clipboard.
 */
package app.login

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.login.LoginViewModel
import splitties.init.appCtx
import app.dialog.MessageDialog
import app.dialog.ToastHelper
import app.util2.FPText
import app.util2.getFpSp
import app.util2.getScreenHeight
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.White
import ui.theme.Rounded8dp
import valbevik.fpClickable

/**
 * Lays out the screen from top to bottom. By default, model is the LoginViewModel returned by
 * viewModel(), which is the instance held by the nearest ViewModelStoreOwner. A caller whose
 * callbacks read the phone or code sees the same values only if it gets its model from that owner
 * or passes it in.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun LoginContent(
    onClose: () -> Unit,
    onSendCode: () -> Unit,
    switchOnekeyLogin: () -> Unit,
    onCodeAuthLogin: () -> Unit,
    onPasswordLogin: () -> Unit,
    model: LoginViewModel = viewModel()
) {
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    // 登录页内使用不读写系统剪贴板的 ClipboardManager
    val fakeClipboardManager = remember(clipboardManager) {
        object : ClipboardManager {
            override fun setText(annotatedString: AnnotatedString) {
                // 空实现
            }

            override fun getText(): AnnotatedString? = null
        }
    }

    // Everything inside this block, including both cards' BasicTextFields, gets the stub from
    // LocalClipboardManager. Code outside the block still sees the system manager.
    CompositionLocalProvider(LocalClipboardManager provides fakeClipboardManager) {
        Column(
            modifier = Modifier
                .height(getScreenHeight() - 16.dp)
                .fillMaxWidth()
                .background(White)
        ) {
            LoginToolbar(onClose = onClose)

            // Cross-fades whenever model.loginType changes, and every type other than AUTH_CODE
            // shows the password card. Each card keeps its focus and visibility flags in remember,
            // so switching discards them and the other card starts fresh. Phone, code and password
            // are held in the view model and survive the switch.
            AnimatedContent(
                targetState = model.loginType,
                transitionSpec = { fadeIn() with fadeOut() }
            ) { targetType ->
                when (targetType) {
                    LoginPriority.AUTH_CODE -> AuthCodeLoginCard(
                        loginViewModel = model,
                        onSendCode = onSendCode,
                        onCodeAuthLogin = onCodeAuthLogin
                    )

                    else -> PasswordLoginCard(
                        loginViewModel = model,
                        onPasswordLogin = onPasswordLogin
                    )
                }
            }

            // The link text comes from the current type's switchLoginText. A tap only asks the
            // view model to switch; the AnimatedContent above then reacts to the new loginType.
            Row(
                modifier = Modifier
                    .fpClickable {
                        model.switchLoginType()
                    }
                    .padding(start = 30.dp, top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.switch_login_ic),
                    contentDescription = null
                )
                Text(
                    text = model.loginType.switchLoginText,
                    modifier = Modifier.padding(start = 4.dp),
                    fontSize = getFpSp(14),
                    color = Blue1
                )
            }

            // The padding comes before the background in the modifier chain, so the blue rounded
            // fill is inset 30dp from each side and the click area matches the fill.
            FPText(
                text = stringResource(id = R.string.login),
                modifier = Modifier
                    .padding(start = 30.dp, top = 20.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Blue1, Rounded8dp)
                    .fpClickable {
                        // Passes both callbacks so that onLogin can pick whichever one matches the
                        // login type at the moment of the tap.
                        onLogin(
                            loginViewModel = model,
                            onAuthCodeLogin = onCodeAuthLogin,
                            onPasswordLogin = onPasswordLogin
                        )
                    },
                color = White,
                fontSize = getFpSp(17),
                contentAlignment = Alignment.Center
            )
            AgreementCard(
                loginViewModel = model,
            )
            //第三方登录
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            ) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fpClickable {
                            // Builds a MiniProgramLoginAction for the model and invokes it at
                            // once, on every tap.
                            MiniProgramLoginAction(model)()
                        }
                        .padding(start = 14.dp, top = 23.dp, bottom = 23.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.wx_ic), contentDescription = null)
                    Text(
                        text = "微信登录",
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = getFpSp(17),
                        color = Black6
                    )
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fpClickable {
                            switchOnekeyLogin()
                        }
                        .padding(top = 23.dp, end = 14.dp, bottom = 23.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.local_login_ic), contentDescription = null)
                    Text(
                        text = "本机一键登录",
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = getFpSp(17),
                        color = Black6
                    )
                }
            }
        }
    }
}

/**
 * A fixed 48dp bar laid out with SpaceBetween, which puts the close icon at the start and the
 * support link at the end.
 */
@Composable
fun LoginToolbar(
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 关闭按钮
        Image(
            painter = painterResource(id = R.drawable.close_gray_ic),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .fpClickable { onClose() }
                .padding(horizontal = 14.dp),
            contentScale = ContentScale.Inside
        )

        // 登录问题联系客服
        Text(
            text = buildAnnotatedString {
                // Only the second part is styled blue, but fpClickable sits on the whole Text, so
                // a tap anywhere on the sentence calls openCustomerService.
                append("登录遇到问题？")
                withStyle(SpanStyle(color = Blue1)) {
                    append("联系客服>")
                }
            },
            modifier = Modifier
                .fpClickable { openCustomerService() }
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
            fontSize = getFpSp(13),
            color = Black6
        )
    }
}

/**
 * Shows phone and SMS-code fields and a send-code button with a 60-second countdown. Edits go
 * straight into the view model. Reaching 11 phone digits calls onSendCode, and entering six code
 * digits submits through onLogin.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AuthCodeLoginCard(
    loginViewModel: LoginViewModel,
    onSendCode: () -> Unit,
    onCodeAuthLogin: () -> Unit
) {
    val phoneFocusRequester = remember { FocusRequester() }
    // Lets the countdown effect below move focus into the code field.
    val codeFocusRequester = remember { FocusRequester() }

    // This can be null when no keyboard controller is available, hence the safe call when the
    // keyboard is shown.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current


    Column(
        modifier = Modifier
            .fillMaxWidth()

    ) {
        Text(
            text = stringResource(id = R.string.auth_code_login),
            modifier = Modifier.padding(start = 28.dp, top = 32.dp),
            fontSize = getFpSp(24),
            color = Black1
        )
        Text(
            text = stringResource(id = R.string.input_auth_code),
            modifier = Modifier.padding(start = 28.dp, top = 3.dp),
            fontSize = getFpSp(14),
            color = Black2_5
        )

        // 手机号输入框
        var phoneFieldFocused by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .padding(start = 30.dp, top = 24.dp, end = 30.dp)
                .fillMaxWidth()
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = if (phoneFieldFocused) Blue1 else Border1,
                    shape = Rounded8dp
                )
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // TextUtils.isDigitsOnly rejects an edit if any character is not a digit, and the
            // field then keeps its previous value. An empty string passes, which is how deleting
            // the last digit clears the field.
            BasicTextField(
                value = loginViewModel.phone,
                onValueChange = { phone ->
                    if (TextUtils.isDigitsOnly(phone)) {
                        // Input longer than 11 digits is cut to the first 11, so typing a twelfth
                        // digit leaves the number unchanged.
                        loginViewModel.setPhone(phone.take(11))
                        // Reads the view model's value back after setting it. Any accepted edit
                        // that leaves 11 digits calls onSendCode, including a twelfth digit that
                        // was just cut off, so the code request goes out without the button being
                        // pressed.
                        if(loginViewModel.phone.length >= 11) {

                            onSendCode()
                        }
                    }
                },
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Black1,
                    fontSize = getFpSp(17)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp)
                    .focusRequester(phoneFocusRequester)
                    .onFocusChanged { focusState ->
                        phoneFieldFocused = focusState.isFocused
                    },
                decorationBox = { innerTextField ->
                    if (loginViewModel.phone.isBlank()) {
                        // While the field is empty, the hint is drawn over the inner field in the
                        // same Box. innerTextField must still be composed so that the cursor and
                        // input keep working.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            innerTextField()
                            Text(
                                text = stringResource(id = R.string.input_phone_hint),
                                fontSize = getFpSp(17),
                                color = Black3
                            )
                        }
                    } else {
                        innerTextField()
                    }
                }
            )
            // The clear icon appears only while the field has both text and focus. Tapping it sets
            // the phone to an empty string.
            if(loginViewModel.phone.isNotBlank() && phoneFieldFocused){
                Image(painter = painterResource(id = R.drawable.close_gray_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .fpClickable {
                            loginViewModel.setPhone("")
                        }
                        .padding(horizontal = 12.dp, vertical = 14.dp)
                        .align(Alignment.CenterVertically))
            }

        }

        // 验证码输入框
        var passwordFieldFocused by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .padding(start = 30.dp, top = 16.dp, end = 30.dp)
                .fillMaxWidth()
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = if (passwordFieldFocused) Blue1 else Border1,
                    shape = Rounded8dp
                )
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BasicTextField(
                value = loginViewModel.smsCode,
                onValueChange = { pwd ->
                    if (TextUtils.isDigitsOnly(pwd)) {
                        // Uses the same digits-only filter as the phone field and cuts codes to
                        // six digits.
                        loginViewModel.setSmsCode(pwd.take(6))
                        // Checks the raw edit rather than the trimmed value, so only an edit that
                        // is exactly six digits long submits. onLogin still runs its own phone,
                        // code and agreement checks before it calls onCodeAuthLogin.
                        if(pwd.length==6){
                            onLogin(
                                loginViewModel = loginViewModel,
                                onAuthCodeLogin = onCodeAuthLogin
                            )
                        }
                    }
                },
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Black1,
                    fontSize = getFpSp(17)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp)
                    .focusRequester(codeFocusRequester)
                    .onFocusChanged { focusState ->
                        passwordFieldFocused = focusState.isFocused
                    },
                decorationBox = { innerTextField ->
                    if (loginViewModel.smsCode.isBlank()) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            innerTextField()
                            Text(
                                text = stringResource(id = R.string.input_auth_code_hint),
                                fontSize = getFpSp(17),
                                color = Black3
                            )
                        }
                    } else {
                        innerTextField()
                    }
                }
            )
            if(loginViewModel.smsCode.isNotBlank() && passwordFieldFocused){
                Image(painter = painterResource(id = R.drawable.close_gray_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .fpClickable {
                            loginViewModel.setSmsCode("")
                        }
                        .padding(horizontal = 12.dp, vertical = 14.dp)
                        .align(Alignment.CenterVertically))
            }
            // A 1dp vertical divider between the code field and the send button, inset 13dp at top
            // and bottom.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .padding(top = 13.dp, bottom = 13.dp)
                    .fillMaxHeight()
                    .background(Border1)
            )

            // 获取验证码按钮（倒计时功能）
            val countdown by animateIntAsState(
                targetValue = loginViewModel.countdown,
                animationSpec = tween(
                    durationMillis = if (loginViewModel.countdown == 60) 0 else 60000,
                    easing = LinearEasing
                ),
                label = "auth code",
                finishedListener = {
                    loginViewModel.setCountdown(60)
                }
            )
            // 倒计时开始（目标值为 0）时聚焦验证码输入框并弹出键盘
            LaunchedEffect(loginViewModel.countdown) {
                // Keyed on the target value, not the animated one, so the effect restarts only
                // when the view model's countdown changes. A further change during the 500 ms
                // delay cancels the pending keyboard show.
                Log.d("dev_login", "LoginContent: LaunchedEffect, targettime改变了："+loginViewModel.countdown)
                if (loginViewModel.countdown == 0) {
                    codeFocusRequester.requestFocus()
                    delay(500)
                    softwareKeyboardController?.show()
                }
            }
            // countdown is the animated value of the view model's countdown. The tween is 0 ms
            // when the target is 60 and 60000 ms otherwise, so a target of 0 runs down linearly;
            // starting from 60, it reads 45 after 15 seconds. When the run finishes, the listener
            // sets the target back to 60, and the 0 ms tween makes it jump straight up. countdown
            // % 60 == 0 holds both at 60 and at 0. At those values the label asks for a code,
            // turns blue and enables the click; otherwise it shows the remaining seconds.
            Text(
                text = if (countdown % 60 == 0)
                    stringResource(id = R.string.get_auth_code)
                else
                    stringResource(id = R.string.count_down, countdown),
                fontSize = getFpSp(17),
                color = if (countdown % 60 == 0) Blue1 else Black2_5,
                modifier = Modifier
                    .fpClickable(
                        enabled = countdown % 60 == 0,
                        onClick = {
                            if (loginViewModel.phone.isBlank()) {
                                // Blank is checked first, so an empty field gets the enter-phone
                                // message rather than the invalid-number one. Only a phone of
                                // exactly 11 characters reaches onSendCode.
                                ToastHelper.fpToast(R.string.input_phone_tips)
                                return@fpClickable
                            }
                            if (loginViewModel.phone.length != 11) {
                                ToastHelper.fpToast(R.string.input_valid_phone_tips)
                                return@fpClickable
                            }
                            onSendCode()
                        }
                    )
                    .padding(12.dp)
                    .align(Alignment.CenterVertically)

            )
        }


    }
}

/**
 * Shows phone and password fields. Unlike the code card, it sends nothing on its own: an 11-digit
 * phone only moves focus to the password field, and submitting is left to the screen's login
 * button.
 */
@Composable
fun PasswordLoginCard(
    loginViewModel: LoginViewModel,
    onPasswordLogin: () -> Unit
) {
    val phoneFocusRequester = remember { FocusRequester() }
    // Lets the phone field hand focus to the password field once the number is complete.
    val passwordFocusRequester = remember { FocusRequester() }


    Column(
        modifier = Modifier
            .fillMaxWidth()

    ) {
        Text(
            text = "账号密码登录",
            modifier = Modifier.padding(start = 28.dp, top = 32.dp),
            fontSize = getFpSp(24),
            color = Black1
        )
        Text(
            text = "若无密码请使用验证码登录后设置",
            modifier = Modifier.padding(start = 28.dp, top = 3.dp),
            fontSize = getFpSp(14),
            color = Black2_5
        )

        // 手机号输入框
        var phoneFieldFocused by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .padding(start = 30.dp, top = 24.dp, end = 30.dp)
                .fillMaxWidth()
                .height(48.dp)
            .border(
                width = 1.dp,
                color = if (phoneFieldFocused) Blue1 else Border1,
                shape = Rounded8dp
            )
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BasicTextField(
                value = loginViewModel.phone,
                onValueChange = { phone ->
                    if (TextUtils.isDigitsOnly(phone)) {
                        loginViewModel.setPhone(phone.take(11))
                        // Uses the same 11-digit rule as the code card, but here it moves focus to
                        // the password field. Any accepted edit that leaves 11 digits requests
                        // that focus again.
                        if(loginViewModel.phone.length >= 11) {
                            passwordFocusRequester.requestFocus()
                        }
                    }
                },
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Black1,
                    fontSize = getFpSp(17)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp)
                    .focusRequester(phoneFocusRequester)
                    .onFocusChanged { focusState ->
                        phoneFieldFocused = focusState.isFocused
                    },
                decorationBox = { innerTextField ->
                    if (loginViewModel.phone.isBlank()) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            innerTextField()
                            Text(
                                text = stringResource(id = R.string.input_phone_hint),
                                fontSize = getFpSp(17),
                                color = Black3
                            )
                        }
                    } else {
                        innerTextField()
                    }
                }
            )
            if(loginViewModel.phone.isNotBlank() && phoneFieldFocused){
                Image(painter = painterResource(id = R.drawable.close_gray_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .fpClickable {
                            loginViewModel.setPhone("")
                        }
                        .padding(horizontal = 12.dp, vertical = 14.dp)
                        .align(Alignment.CenterVertically))
            }

        }

        // 密码输入框
        var passwordFieldFocused by remember { mutableStateOf(false) }
        // Local to this card, so the password goes back to hidden whenever the card leaves
        // composition, for example after a switch of login type.
        var isPasswordVisible by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .padding(start = 30.dp, top = 16.dp, end = 30.dp)
                .fillMaxWidth()
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = if (passwordFieldFocused) Blue1 else Border1,
                    shape = Rounded8dp
                )
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The password is stored exactly as typed, with no character filter or length limit,
            // unlike the phone and code fields.
            BasicTextField(
                value = loginViewModel.password,
                onValueChange = { pwd ->
                    loginViewModel.setPassword(pwd)
                },

                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Black1,
                    fontSize = getFpSp(17)
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp)
                    .focusRequester(passwordFocusRequester)
                    .onFocusChanged { focusState ->
                        passwordFieldFocused = focusState.isFocused
                    },
                decorationBox = { innerTextField ->
                    if (loginViewModel.password.isBlank()) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            innerTextField()
                            Text(
                                text = "请输入密码",
                                fontSize = getFpSp(17),
                                color = Black3
                            )
                        }
                    } else {
                        innerTextField()
                    }
                }
            )
            // Shown only while the password is non-empty and focused. The clear icon and the eye
            // icon each pad 6dp on the sides that face each other, so the two 22dp icons sit 12dp
            // apart.
            if(loginViewModel.password.isNotBlank() && passwordFieldFocused){
                Image(painter = painterResource(id = R.drawable.close_gray_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .fpClickable {
                            loginViewModel.setPassword("")
                        }
                        .padding(start = 12.dp, top = 14.dp, end = 6.dp, bottom = 14.dp)
                        .size(22.dp)
                        .align(Alignment.CenterVertically))
            }
            // The icon shows the current state, and a tap flips it. That flip switches
            // visualTransformation between masked dots and plain text.
            Image(painter = painterResource(id = if (isPasswordVisible) R.drawable.password_visible_ic else R.drawable.password_invisible_ic),
                contentDescription = null,
                modifier = Modifier
                    .fpClickable {
                        isPasswordVisible = !isPasswordVisible
                    }
                    .padding(start = 6.dp, top = 14.dp, end = 12.dp, bottom = 14.dp)
                    .size(22.dp)
                    .align(Alignment.CenterVertically))

        }
    }
}

/**
 * A plain, non-composable submit path shared by the login button and the six-digit auto-submit.
 * Both callbacks are nullable, so a caller that omits one gets no action for that type. Checks run
 * in this order: phone, then the credential for the current type, then agreement. The first two
 * stop with a toast when they fail.
 */
@SuppressLint("CheckResult")
fun onLogin(
    loginViewModel: LoginViewModel,
    onAuthCodeLogin: (()->Unit)? = null,
    onPasswordLogin: (() -> Unit)? = null
) {
    // 验证手机号
    if (loginViewModel.phone.isEmpty()) {
        // Only emptiness is checked here, not the 11-digit length that the send-code button
        // requires.
        ToastHelper.fpToast(R.string.input_phone_tips)
        return
    }

    // 验证验证码或密码
    when (loginViewModel.loginType) {
        // Only the credential for the active type is checked. Any type other than these two skips
        // the check entirely.
        LoginPriority.AUTH_CODE -> {
            if (loginViewModel.smsCode.isEmpty()) {
                ToastHelper.fpToast(R.string.input_auth_code_tips)
                return
            }
        }

        LoginPriority.PASSWORD -> {
            if (loginViewModel.password.isEmpty()) {
                ToastHelper.fpToast("请输入密码")
                return
            }
        }

        else -> {}
    }

    // 判断是否同意用户协议
    if(loginViewModel.isAgreed){
        // With agreement already given, AUTH_CODE goes to the code callback and every other type
        // goes to the password callback.
        if (loginViewModel.loginType == LoginPriority.AUTH_CODE) {
            onAuthCodeLogin?.invoke()
        } else {
            onPasswordLogin?.invoke()
        }
    }else {
        // The dialog is built on whichever activity is on top, because this function has no
        // composition context to draw on.
        val activity = ActivityUtils.getTopActivity()
        MessageDialog.Builder(activity)
            .setTitle(R.string.user_agreement)
            .setMessage(R.string.must_agree_tip)
            .setPositiveButton(R.string.i_know)
            .setNegativeButton(R.string.agree)
            .setOnConfirmListener {
                // Confirming first records agreement in the view model, so the checkbox shows as
                // checked and later submits skip this dialog. It then continues with the same
                // type-based callback as the agreed branch.
                loginViewModel.setAgreed(true)
                if (loginViewModel.loginType == LoginPriority.AUTH_CODE) {
                    onAuthCodeLogin?.invoke()
                } else {
                    onPasswordLogin?.invoke()
                }
            }
            .build()
            .show()
    }
}

/**
 * Shows a checkbox and agreement text with two tappable spans. The checkbox only toggles isAgreed,
 * which onLogin reads at submit time.
 */
@Composable
fun AgreementCard(
    loginViewModel: LoginViewModel,
) {
    val context = LocalContext.current

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The checkbox is anchored to the text rather than the parent. Its end meets the text's
        // start and it is centred vertically on the text. The text is centred horizontally, so the
        // checkbox moves as the text width changes.
        val (checkRef, textRef) = createRefs()
        Image(
            painter = painterResource(id = if(loginViewModel.isAgreed) R.drawable.selected_ic else R.drawable.unselect_ic) ,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .fpClickable {
                    loginViewModel.setAgreed(!loginViewModel.isAgreed)
                }
                .constrainAs(checkRef) {
                    top.linkTo(textRef.top)
                    bottom.linkTo(textRef.bottom)
                    end.linkTo(textRef.start)
                },
            contentScale = ContentScale.Inside
        )

        // Built from application-context resources. Each link is wrapped in a string annotation
        // whose tag marks the character range a tap can be matched against.
        val agreementText = buildAnnotatedString {
            append(appCtx.resources.getString(R.string.agree_prefix))
            // These tag literals are repeated in the LinkOpener call below, so a rename must
            // change both places.
            pushStringAnnotation(
                tag = "service_protocol",
                annotation = appCtx.resources.getString(R.string.service_agreement)
            )
            withStyle(SpanStyle(color = Blue1)) {
                append(appCtx.resources.getString(R.string.service_agreement))
            }
            // pop closes the annotation, so the joining word appended next is not part of the
            // link.
            pop()
            append(appCtx.resources.getString(R.string.and))
            pushStringAnnotation(
                tag = "privacy_protocol",
                annotation = appCtx.resources.getString(R.string.privacy_agreement)
            )
            withStyle(SpanStyle(color = Blue1)) {
                append(appCtx.resources.getString(R.string.privacy_agreement))
            }
            pop()
        }

        // A new LinkOpener is built on every tap from the same annotated text and tags, then
        // called with the offset of the tapped character.
        ClickableText(
            text = agreementText,
            onClick = { offset ->
                LinkOpener(
                    text = agreementText,
                    serviceProtocolTag = "service_protocol",
                    privacyProtocolTag = "privacy_protocol",
                    context = context
                )(offset)
            },
            style = androidx.compose.ui.text.TextStyle(
                fontSize = getFpSp(13),
                color = Black2_5,
                textAlign = TextAlign.Start
            ),
            modifier = Modifier
                .padding(top = 16.dp)
                .constrainAs(textRef) {
                    // Constrained to both parent edges, which centres the wrap-width text
                    // horizontally.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }
}
