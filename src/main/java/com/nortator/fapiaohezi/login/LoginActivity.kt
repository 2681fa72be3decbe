/*
 * Runs the login screen, which first tries one-key login and falls back to a bottom sheet.
 * onCreate reads the "login_priority" extra into the login type, and the composed UI reacts to
 * that type. One-key login reports back through OneKeyLogin callbacks, and failure code 2 switches
 * the type to AUTH_CODE and opens the sheet. While the type is AUTH_CODE or PASSWORD, the sheet
 * staying hidden for 800 ms closes the screen. A user result on the shared FapiaoViewModel returns
 * RESULT_OK and finishes, and the finish override clears the one-key in-progress flag.
 */
package com.nortator.fapiaohezi.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import valbevik.applicationViewModels
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.UserBean
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.FapiaoViewModel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import base.BaseActivity
import app.login.LoginComposableHolder
import app.login.LoginPriority
import app.login.OneKeyLogin
import ui.theme.TopHalfRounded10dp
@RouterAnno(
    hostAndPath = "fp/login"
)
class LoginActivity : LoginActivityBase() {
    /**
     * Built lazily on first access, so the first read in onCreate creates it.
     */
    val loginViewModel: LoginViewModel by ViewModelLazy(
        LoginViewModel::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        ViewModelCreationExtrasProvider(null, this)
    )
    /**
     * Its userData event is the success signal that ends this screen with RESULT_OK.
     */
    val authViewModel by applicationViewModels<FapiaoViewModel>()

    companion object {
        // The extra key must match the one onCreate reads; a name that LoginPriority.fromName maps
        // to null falls back to ONE_KEY.
        fun createIntent(context: Context, loginPriority: String): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra("login_priority", loginPriority)
            }
        }
    }

    /**
     * Every close path below, including failure callbacks and the sheet collector, runs through
     * here and resets the one-key flag.
     */
    override fun finish() {
        OneKeyLogin.setLoginInProgress(false)
        super.finish()
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw the content behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // With no extra or an unknown name the screen starts in ONE_KEY mode.
        loginViewModel.setLoginType(
            LoginPriority.fromName(
                ParameterSupport.getString(
                    intent,
                    "login_priority"
                )
            ) ?: LoginPriority.ONE_KEY
        )
        setContent {
            rememberSystemUiController()
                .statusBarDarkContentEnabled = false

            val coroutineScope = rememberCoroutineScope()
            // Skipping the half-expanded state makes the sheet move only between hidden and fully
            // expanded.
            val modelBottomState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )

            // Keyed on loginType, so the effect restarts when the type changes; after the switch
            // to AUTH_CODE the check below prevents a second one-key attempt.
            LaunchedEffect(key1 = loginViewModel.loginType) {
                if (loginViewModel.loginType == LoginPriority.ONE_KEY) {
                    showMessage(getString(R.string.loginBuffer))
                    OneKeyLogin.startLogin(
                        this@LoginActivity, getToken = {
                            ActivityLoadingHelper.dismissLoading(this@LoginActivity)
                            if (!it.isNullOrEmpty()) {
                                showMessage(getString(R.string.loginSuccess))
                                loginViewModel.oneKeyLogin(it)
                            }
                        }, onLoginFailed = { code, msg ->
                            ActivityLoadingHelper.dismissLoading(this@LoginActivity)
                            if (code == 1) {
                                finish()
                            } else if (code == 2) {//show auth code sheet
                                loginViewModel.setLoginType(LoginPriority.AUTH_CODE)
                                // show() suspends, and this callback runs outside composition, so
                                // it needs the remembered scope.
                                coroutineScope.launch {
                                    modelBottomState.show()
                                }
                            } else {
                                finish()
                            }
                        }
                    )
                }
            }

            LaunchedEffect(key1 = modelBottomState) {
                // The flow emits true while the sheet is hidden, and debounce keeps only values
                // that last 800 ms. The sheet starts hidden, so in AUTH_CODE or PASSWORD mode it
                // must become visible within 800 ms or the screen closes; in ONE_KEY mode the
                // initial true is ignored.
                snapshotFlow { !modelBottomState.isVisible }
                    .debounce(800)
                    .collect { isCollapsed ->
                        Log.d("kai", "isCollapsed: $isCollapsed")
                        if (isCollapsed && (loginViewModel.loginType == LoginPriority.AUTH_CODE
                                    || loginViewModel.loginType == LoginPriority.PASSWORD)
                        ) {
                            finish()
                        }
                    }
            }

            // The sheet content receives the scope and state, so it can show or hide this same
            // sheet.
            ModalBottomSheetLayout(
                sheetContent = { LoginSheetContent(this@LoginActivity, coroutineScope, modelBottomState).invoke(this) },
                modifier = Modifier.fillMaxWidth().background(Color.Transparent),
                sheetState = modelBottomState,
                sheetShape = TopHalfRounded10dp,
                sheetBackgroundColor = Color.Transparent,
                content = LoginComposableHolder.getBoxComposable()
            )
        }

        // Dismisses any loading dialog, then hands RESULT_OK back to the caller.
        authViewModel.userData.observeEvent(this, { _: UserBean? -> // 只收本页打开后的登录结果
            ActivityLoadingHelper.dismissLoading(this)
            setResult(Activity.RESULT_OK)
            finish()
        })

        // The block runs while the activity is at least CREATED and is cancelled when it is
        // destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, LoginObserveCoroutine(this@LoginActivity))
        }
    }
}
