/*
 * Shows a bottom sheet where the user confirms the stored phone number with a six-digit code and
 * sets a new password typed twice. The fragment hosts one Compose tree in a ComposeView. The code,
 * new password, confirmation and countdown all live in the view model's password, newPassword,
 * confirmPassword and countdown properties, so the UI keeps only focus and visibility flags of its
 * own. A complete code moves focus to the new-password field, the countdown drives the send-code
 * button, and the submit button checks the input locally before calling requestChangePassword.
 * onViewCreated starts ObserveJob under repeatOnLifecycle, and a loading indicator is shown before
 * each view-model request.
 */
package app.password.ui

import com.nortator.fapiaohezi.setting.account.password
import com.nortator.fapiaohezi.setting.account.newPassword
import com.nortator.fapiaohezi.setting.account.confirmPassword
import com.nortator.fapiaohezi.setting.account.countdown
import com.nortator.fapiaohezi.setting.account.sendAuthCode
import com.nortator.fapiaohezi.setting.account.requestChangePassword
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel
import app.dialog.fpToast
import app.util2.FPText
import app.util2.fpSp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import valbevik.fpClickable
import valbevik.noRippleClickable
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.Red1
import ui.theme.White
import app.login.AccountStore

/**
 * The view model comes from viewModels(), so it is scoped to this fragment and keeps the field
 * values across recompositions and configuration-driven view recreation.
 */
class ChangePasswordFragment : BaseBottomSheetFragment() {
    val viewModel: ChangePasswordViewModel by viewModels()

    /**
     * Builds the sheet from top to bottom: close icon, title, phone line, code row, new-password
     * row, confirmation row, rule hint and submit button. Every row reads its text straight from
     * the view model during composition, so edits made anywhere recompose the matching field.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ChangePasswordContent() {
        // The requesters are remembered so each stays attached to its field across recompositions.
        // This lets the code callback and the countdown effect move focus between fields.
        val passwordFocusRequester = remember { FocusRequester() }
        val newPasswordFocusRequester = remember { FocusRequester() }
        val repeatFocusRequester = remember { FocusRequester() }
        // This can be null when no software keyboard controller is available, which is why every
        // show() call uses a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current

        // A blank new password is not flagged as breaking the rule
        val isPasswordRuleValid = remember {
            // derivedStateOf recomputes only when viewModel.newPassword changes, and readers
            // recompose only when the Boolean actually flips. The result colours the rule hint and
            // feeds the new-password border picker.
            derivedStateOf {
                viewModel.newPassword.isValidPassword || viewModel.newPassword.isBlank()
            }
        }
        Column(
            Modifier
                .fillMaxSize()
                .background(White, TopHalfRounded10dp),
        ) {
            // The close icon dismisses the whole sheet, so any unsaved input stays only in the
            // view model.
            Image(
                painterResource(R.drawable.close),
                null,
                Modifier
                    .height(48.dp)
                    .noRippleClickable {
                        dismiss()
                    }
                    .padding(horizontal = 14.dp),
                contentScale = ContentScale.Inside,
            )
            Text(
                "设置/修改密码", modifier = Modifier.padding(start = 28.dp, top = 6.dp),
                color = Black1,
                fontSize = 24.fpSp,
            )

            // The phone number is read from AccountStore when this Text composes.
            Text(
                "请先验证手机号 ${AccountStore.storedPhone}",
                modifier = Modifier.padding(start = 28.dp, top = 3.dp),
                color = Black2_5,
                fontSize = 14.fpSp,
            )
            // This flag is written by the code field's focus listener. It selects the Blue1 border
            // and decides whether the clear icon is shown.
            val isCodeFocused = remember { mutableStateOf(false) }
            Row(
                Modifier
                    .padding(start = 30.dp, top = 24.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, if (isCodeFocused.value) Blue1 else Border1, Rounded8dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field binds to viewModel.password, which holds the verification code here.
                // Any edit containing a non-digit is rejected whole, so typing "12a" leaves "12".
                // An empty string passes isDigitsOnly, so clearing still works. take(6) caps the
                // stored value at six characters.
                BasicTextField(
                    viewModel.password, { code ->
                        if (!TextUtils.isDigitsOnly(code)) return@BasicTextField
                        viewModel.password = code.take(6)

                        // A complete code moves on to the new password field
                        if (code.length == 6) {
                            // Focus moves first so that show() opens the keyboard for the
                            // new-password field rather than the code field.
                            newPasswordFocusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    },
                    Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(passwordFocusRequester)
                        .onFocusChanged(remember(isCodeFocused) { PasswordFocusListener(isCodeFocused) }),
                    textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    decorationBox = { innerTextField ->
                        if (viewModel.password.isBlank()) {
                            // The inner field is drawn first and the placeholder over it in the
                            // same Box, so the cursor stays usable while the field is empty.
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                innerTextField()
                                Text(stringResource(2131820952), color = Black3, fontSize = 17.fpSp)
                            }
                        } else {
                            innerTextField()
                        }
                    },
                )
                // The clear icon appears only while the field both has text and has focus. Tapping
                // it empties the code in the view model.
                if (viewModel.password.isNotBlank() && isCodeFocused.value) {
                    Image(
                        painterResource(R.drawable.close),
                        null,
                        Modifier
                            .noRippleClickable { viewModel.password = "" }
                            .padding(horizontal = 12.dp, vertical = 14.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
                // The padding is applied before fillMaxHeight, so the 1dp divider is inset 13dp
                // from the top and bottom of the 48dp row.
                Box(
                    Modifier
                        .width(1.dp)
                        .padding(top = 13.dp, bottom = 13.dp)
                        .fillMaxHeight()
                        .background(Border1)
                )
                // Counts down linearly over 60 seconds; resets to 60 when the animation ends
                val animatedCountdown by animateIntAsState(
                    viewModel.countdown,
                    tween(if (viewModel.countdown == 60) 0 else 60000, easing = LinearEasing),
                    "auth code",
                ) { viewModel.countdown = 60 }
                // The effect restarts on every countdown change but acts only when the value is 0:
                // it focuses the code field, waits 500 ms, then shows the keyboard. If countdown
                // changes again within those 500 ms, the effect is cancelled and the keyboard is
                // not shown.
                LaunchedEffect(viewModel.countdown) {
                    if (viewModel.countdown != 0) return@LaunchedEffect
                    passwordFocusRequester.requestFocus()
                    delay(500)
                    keyboardController?.show()
                }
                // A value of 0 or 60 gives the send-code label in Blue1 with clicks enabled. Any
                // other value, for example 45 about 15 seconds into a run from 60 to 0, gives the
                // formatted string with 45 in Black2_5, and clicks are disabled.
                Text(
                    if (animatedCountdown % 60 == 0) stringResource(2131820934) else stringResource(2131820968, animatedCountdown),
                    modifier = Modifier
                        .fpClickable(enabled = animatedCountdown % 60 == 0) {
                            // Loading is shown before the request. Clicks are accepted only while
                            // the animated value is a multiple of 60, so a running countdown
                            // blocks repeated sends.
                            showLoading("")
                            viewModel.sendAuthCode()
                        }
                        .padding(12.dp)
                        .align(Alignment.CenterVertically),
                    color = if (animatedCountdown % 60 == 0) Blue1 else Black2_5,
                    fontSize = 17.fpSp,
                )
            }

            // These are local UI flags for the new-password row. The focus flag is written by the
            // row's focus listener, and the visibility flag is written by its eye-icon toggle.
            val isNewPasswordFocused = remember { mutableStateOf(false) }
            val isNewPasswordVisible = remember { mutableStateOf(false) }
            val newPasswordBorderColor = remember {
                // A BorderColorPicker built over the rule and focus states serves as the
                // calculation for derivedStateOf. The border recomputes whenever either state it
                // reads changes, without recomposing on unrelated updates.
                derivedStateOf(BorderColorPicker(isPasswordRuleValid, isNewPasswordFocused))
            }
            Row(
                Modifier
                    .padding(start = 30.dp, top = 16.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, newPasswordBorderColor.value, Rounded8dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Input is stored unfiltered. Rule checking happens only in isPasswordRuleValid
                // and in the submit handler.
                BasicTextField(
                    viewModel.newPassword, { viewModel.newPassword = it },
                    Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(newPasswordFocusRequester)
                        .onFocusChanged(remember(isNewPasswordFocused) { ConfirmFocusListener(isNewPasswordFocused) }),
                    visualTransformation = if (isNewPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    decorationBox = { innerTextField ->
                        if (viewModel.newPassword.isBlank()) {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                innerTextField()
                                Text("请输入新的密码", color = Black3, fontSize = 17.fpSp)
                            }
                        } else {
                            innerTextField()
                        }
                    },
                )
                // Same clear-icon rule as the code row: it shows only with text and focus, and
                // tapping it empties newPassword.
                if (viewModel.newPassword.isNotBlank() && isNewPasswordFocused.value) {
                    Image(
                        painterResource(R.drawable.close),
                        null,
                        Modifier
                            .noRippleClickable { viewModel.newPassword = "" }
                            .padding(start = 12.dp, top = 14.dp, end = 6.dp, bottom = 14.dp)
                            .size(22.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
                // The drawable is chosen by the visibility flag. The click handler is remembered
                // per state object, so it is not recreated on each recomposition.
                Image(
                    painterResource(if (isNewPasswordVisible.value) 2131231101 else 2131231100),
                    null,
                    Modifier
                        .noRippleClickable(onClick = remember(isNewPasswordVisible) { VisibilityToggle(isNewPasswordVisible) })
                        .padding(start = 6.dp, top = 14.dp, end = 12.dp, bottom = 14.dp)
                        .size(22.dp)
                        .align(Alignment.CenterVertically),
                )
            }

            // The confirmation row has its own focus and visibility flags, so showing one password
            // never reveals the other.
            val isRepeatFocused = remember { mutableStateOf(false) }
            val isRepeatVisible = remember { mutableStateOf(false) }
            Row(
                Modifier
                    .padding(start = 30.dp, top = 16.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, if (isRepeatFocused.value) Blue1 else Border1, Rounded8dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The border here depends only on focus. The password rule is never applied to the
                // confirmation text itself.
                BasicTextField(
                    viewModel.confirmPassword, { viewModel.confirmPassword = it },
                    Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(repeatFocusRequester)
                        .onFocusChanged(remember(isRepeatFocused) { NewPasswordFocusListener(isRepeatFocused) }),
                    visualTransformation = if (isRepeatVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    decorationBox = { innerTextField ->
                        if (viewModel.confirmPassword.isBlank()) {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                innerTextField()
                                Text("再次输入密码", color = Black3, fontSize = 17.fpSp)
                            }
                        } else {
                            innerTextField()
                        }
                    },
                )
                // Tapping the clear icon empties confirmPassword. The icon shows only while this
                // field has text and focus.
                if (viewModel.confirmPassword.isNotBlank() && isRepeatFocused.value) {
                    Image(
                        painterResource(R.drawable.close),
                        null,
                        Modifier
                            .noRippleClickable { viewModel.confirmPassword = "" }
                            .padding(start = 12.dp, top = 14.dp, end = 6.dp, bottom = 14.dp)
                            .size(22.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
                // The same drawable switch as the new-password eye icon, but the toggle works on
                // the confirmation's own visibility flag.
                Image(
                    painterResource(if (isRepeatVisible.value) 2131231101 else 2131231100),
                    null,
                    Modifier
                        .noRippleClickable(onClick = remember(isRepeatVisible) { ConfirmVisibilityToggle(isRepeatVisible) })
                        .padding(start = 6.dp, top = 14.dp, end = 12.dp, bottom = 14.dp)
                        .size(22.dp)
                        .align(Alignment.CenterVertically),
                )
            }

            // The hint turns Red1 only when the new password is non-blank and fails
            // isValidPassword. A blank field keeps the neutral Black6.
            Text(
                "8-20位密码，至少包括英文字母大小写、数字其中2种",
                modifier = Modifier.padding(start = 30.dp, top = 10.dp, end = 30.dp),
                color = if (isPasswordRuleValid.value) Black6 else Red1,
                fontSize = 13.fpSp,
            )

            // The submit button runs its checks in a fixed order, and the first failure shows a
            // toast and stops.
            FPText(
                "完成",
                Modifier
                    .padding(start = 30.dp, top = 30.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Blue1, Rounded8dp)
                    .fpClickable {
                        // For example, a new password "abc12345" with an empty confirmation passes
                        // the first check and stops at the second with the re-enter toast. The
                        // rule and match checks run only once both fields have text.
                        if (viewModel.newPassword.isBlank()) {
                            fpToast("请输入新密码")
                            return@fpClickable
                        }
                        if (viewModel.confirmPassword.isBlank()) {
                            fpToast("请再次输入密码")
                            return@fpClickable
                        }
                        if (!viewModel.newPassword.isValidPassword) {
                            fpToast("8-20位密码，至少包括英文字母大小写、数字其中2种")
                            return@fpClickable
                        }
                        // The comparison is exact and case-sensitive, so "Abc12345" and "abc12345"
                        // are treated as different.
                        if (viewModel.newPassword != viewModel.confirmPassword) {
                            fpToast("两次输入密码不一致")
                            return@fpClickable
                        }
                        // Loading is shown only after all local checks pass, immediately before
                        // the view-model request.
                        showLoading("")
                        viewModel.requestChangePassword()
                    },
                White,
                17.fpSp,
                alignment = Alignment.Center,
            )
        }
    }

    /**
     * Only a FragmentActivity can host the sheet. For any other Activity the call does nothing,
     * and the sheet is shown under the tag "change_password".
     */
    fun showFromActivity(activity: Activity) {
        (activity as? FragmentActivity)?.apply {
            show(supportFragmentManager, "change_password")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // requireContext ties view creation to an attached fragment. The Compose content is set
        // once, and later changes arrive through recomposition.
        return ComposeView(requireContext()).apply {
            setContent { ChangePasswordContent() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle suspends this coroutine. It runs ObserveJob each time the fragment
        // reaches CREATED and cancels it when the fragment drops below that state. The scope is
        // the fragment's lifecycle, not the view's.
        lifecycleScope.launch {
            this@ChangePasswordFragment.repeatOnLifecycle(
                Lifecycle.State.CREATED,
                ObserveJob(this@ChangePasswordFragment)
            )
        }
    }

    companion object {
        /**
         * The fragment is created with no arguments. All of its input comes from the view model
         * and AccountStore.
         */
        fun newInstance(): ChangePasswordFragment {
            val fragment = ChangePasswordFragment()
            return fragment
        }

        // 输入框的显示 / 焦点状态（各个监听器读写）
        fun isNewPasswordVisible(state: State<Boolean>): Boolean = state.value

        /**
         * Each setter writes the given state directly, so any composable that reads it recomposes.
         */
        fun setNewPasswordVisible(state: MutableState<Boolean>, visible: Boolean) {
            state.value = visible
        }

        /**
         * Reads the confirmation-field visibility flag passed in. Nothing here ties it to a
         * particular field.
         */
        fun isRepeatPasswordVisible(state: State<Boolean>): Boolean = state.value

        fun setRepeatPasswordVisible(state: MutableState<Boolean>, visible: Boolean) {
            state.value = visible
        }

        /**
         * Reads whatever Boolean state is passed in, such as the derived rule flag.
         */
        fun isPasswordRuleValid(state: State<Boolean>): Boolean = state.value

        /**
         * Reads the given focus state's current value, which is the value the border calculation
         * would see.
         */
        fun isNewPasswordFocused(state: State<Boolean>): Boolean = state.value

        /**
         * Sets the new-password focus flag, which changes its border and clear-icon visibility.
         */
        fun setNewPasswordFocused(state: MutableState<Boolean>, focused: Boolean) {
            state.value = focused
        }

        /**
         * Sets the confirmation focus flag, which switches that row's border between Blue1 and
         * Border1.
         */
        fun setRepeatPasswordFocused(state: MutableState<Boolean>, focused: Boolean) {
            state.value = focused
        }

        /**
         * Sets the code-field focus flag, which drives the code row's border and clear icon.
         */
        fun setCodeFocused(state: MutableState<Boolean>, focused: Boolean) {
            state.value = focused
        }
    }
}
