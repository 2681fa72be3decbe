/*
 * Tests sign-in and account flows end to end under Robolectric: each test launches LoginActivity
 * or MainActivity, drives its Compose nodes and View dialogs, then checks both the backend's store
 * and the app's AppSettings and AccountStore session. The helpers build on each other: typePhone
 * waits for the SMS sheet, types the number and waits for the backend's code, and signIn then
 * enters that code, agrees to the terms and waits for the page to finish with RESULT_OK. signedOut
 * runs before every test because the settings persist across tests; one test also calls it again
 * mid-test. All waiting goes through waitFor, which polls a condition and gives up after 20
 * seconds.
 */
package com.nortator.fapiaohezi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.login.AccountStore
import app.login.LoginPriority
import app.util2.AppSettings
import com.nortator.fapiaohezi.imageselector.AppScanActivity
import com.nortator.fapiaohezi.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.junit.Before
import com.nortator.fapiaohezi.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.lang.reflect.Proxy
import share.wechat.WxApiSender
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Sign-in and account: lazy login from a gated action, SMS code, password, WeChat mini-program, token refresh, log out, profile quota. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : StandInTest() {
    /** A signed-out user who agreed to the privacy terms (the settings outlive one test in this JVM). */
    @Before
    fun signedOut() {
        AppSettings.protocolConfirmed = true
        AccountStore.clearSession()
    }

    /**
     * Polls every 20 ms, letting Compose go idle between polls, and fails with the named wait once
     * 20 s have passed. The condition is checked before the clock, so a condition met on the last
     * poll still passes.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            compose.waitForIdle()
        }
    }

    /**
     * Every node that accepts text, in semantics order; callers pick fields by position, so on the
     * login sheets [0] is the phone number and [1] the code or password.
     */
    private fun fields() = compose.onAllNodes(hasSetTextAction())

    /** The intent the login gate (LoginInterceptorChain) builds. */
    private fun loginIntent() = LoginActivity.createIntent(app, LoginPriority.ONE_KEY.priority)

    /** The login page: one-key login fails over to the SMS-code sheet; the 11th digit asks for a code. */
    private fun typePhone(mobile: String) {
        // Two text fields show that the SMS-code sheet has replaced one-key login.
        waitFor("the SMS-code sheet") { fields().fetchSemanticsNodes().size == 2 }
        fields()[0].performTextInput(mobile)
        // Waiting for the backend to hold a code both confirms that the request was sent and makes
        // the code available to the caller.
        waitFor("the SMS code") { backend.smsCodeFor(mobile) != null }
    }

    /** Agrees to the terms in the dialog the first login asks it in. */
    private fun agreeToTerms() {
        waitFor("the terms dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The terms dialog is a View dialog, so it is reached through ShadowDialog and a view id,
        // not through Compose.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
    }

    private fun finishedWith(login: ActivityScenario<LoginActivity>): Int {
        // Reads isFinishing inside onActivity so it is read on the activity's thread; loops until
        // the page has called finish.
        waitFor("the login page to finish") { var done = true; login.onActivity { done = it.isFinishing }; done }
        // The result is read only after finish, so a page that never finishes fails in waitFor
        // instead of here.
        return login.result.resultCode
    }

    /** Logs in on the login page with the SMS code the backend stand-in sent. */
    private fun signIn(mobile: String, intent: Intent = loginIntent()) = ActivityScenario.launchActivityForResult<LoginActivity>(intent).use {
        typePhone(mobile)
        // Reads the same code that typePhone waited for.
        fields()[1].performTextInput(backend.smsCodeFor(mobile)!!)
        agreeToTerms()
        assertEquals(Activity.RESULT_OK, finishedWith(it))
    }

    @Test
    fun gatedCameraOpensLoginAndGoesOnAfterSmsLogin() {
        // Both permissions are granted beforehand, so the login page is the only start the tap is
        // checked for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            compose.onNodeWithText(app.getString(R.string.take_photos_camera)).performClick()
            var gate: Intent? = null
            // The gate is started for a result, so it is read from the started-for-result queue;
            // its intent is reused for signIn so the login page gets the gate's extras.
            home.onActivity { gate = shadowOf(it).nextStartedActivityForResult?.intent }
            assertEquals(LoginActivity::class.java.name, gate?.component?.className)

            val mobile = "13800000001"
            // The user and a fapiao are created before sign-in, so seeing 甲饭店 on the home proves
            // the list was reloaded for that user.
            synchronized(backend.store) {
                val user = Store.User(backend.store.nextId(), mobile).also { backend.store.users[it.id] = it }
                backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00"))
            }
            signIn(mobile, gate!!)
            waitFor("the home to load the user's fapiaos") { "甲饭店" in compose.screenText() }
            assertEquals(backend.userIdFor(mobile).toString(), AppSettings.userId)
            // Hands the login result back to the home as the system would; the home is then
            // expected to carry on with the gated action and start AppScanActivity.
            home.onActivity { shadowOf(it).receiveResult(gate, Activity.RESULT_OK, null) }
            var next: Intent? = null
            home.onActivity { next = shadowOf(it).nextStartedActivity }
            assertEquals(AppScanActivity::class.java.name, next?.component?.className)
        }
    }

    @Test
    fun wrongSmsCodeIsRefusedWithTheServersMessage() {
        val mobile = "13800000002"
        ActivityScenario.launchActivityForResult<LoginActivity>(loginIntent()).use { login ->
            typePhone(mobile)
            // Adds 1 modulo 1,000,000 and pads the result to 6 digits, so the code always differs
            // but keeps its length: "012345" becomes "012346" and "999999" becomes "000000".
            val wrong = "%06d".format((backend.smsCodeFor(mobile)!!.toInt() + 1) % 1_000_000)
            fields()[1].performTextInput(wrong)
            agreeToTerms()
            waitFor("the refusal") { latestToast() == "验证码错误，请重新输入" }
            // The page stays open and no token is stored after the refusal.
            assertEquals(Lifecycle.State.RESUMED, login.state)
            assertEquals("", AppSettings.token)
        }
    }

    /** Logs in on the login page's 账号密码登录 form. */
    private fun signInWithPassword(mobile: String, password: String) = ActivityScenario.launchActivityForResult<LoginActivity>(loginIntent()).use {
        waitFor("the SMS-code sheet") { fields().fetchSemanticsNodes().size == 2 }
        // The AUTH_CODE priority's switch text toggles the sheet to the password form, which is
        // then confirmed by its heading.
        compose.onNodeWithText(LoginPriority.AUTH_CODE.switchLoginText).performClick()
        compose.onNodeWithText("账号密码登录").assertExists()
        fields()[0].performTextInput(mobile)
        fields()[1].performTextInput(password)
        compose.onNodeWithText(app.getString(R.string.login)).performClick()
        agreeToTerms()
        assertEquals(Activity.RESULT_OK, finishedWith(it))
    }

    @Test
    fun passwordLogin() {
        val mobile = "13800000003"
        // The password is set on the backend first, so the account exists with that password.
        backend.givePassword(mobile, "Secret123")
        signInWithPassword(mobile, "Secret123")
        assertEquals(backend.userIdFor(mobile).toString(), AppSettings.userId)
        assertNotEquals("", AppSettings.token)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRetried() {
        val mobile = "13800000004"
        signIn(mobile)
        val expired = AppSettings.token
        // The backend now refuses the old token, so the home's first authenticated request must
        // trigger a refresh.
        backend.expireToken(expired)
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            waitFor("a new token") { AppSettings.token.isNotEmpty() && AppSettings.token != expired }
            var loaded: String? = null
            // A loaded mobile shows that the request was retried with the new token and succeeded.
            waitFor("the base data again") { home.onActivity { loaded = it.mainViewModel.userInfoValue?.mobile }; loaded != null }
            assertEquals(mobile, loaded)
        }
    }

    @Test
    fun logOutClearsTheSession() {
        signIn("13800000005")
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            // the home asks for its base data more than once as it opens; an answer after the logout would store its
            // refresh token again: log out once the home has loaded and its answers are in
            waitFor("the home loaded") { var loaded = false; home.onActivity { loaded = it.mainViewModel.userInfoValue != null && it.mainViewModel.systemHomeData != null }; loaded }
            // Idles the main looper several times with pauses, so that late answers arrive before
            // the logout and cannot store the refresh token again.
            repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            compose.onNodeWithContentDescription("user").performClick()
            compose.onNodeWithText("退出登录").performScrollTo().performClick()
            // The session is checked right after the click, with no waiting, so it is expected to
            // be cleared immediately.
            assertEquals("", AppSettings.token)
            assertEquals("", AppSettings.refreshToken)
            assertFalse(AccountStore.hasStoredUserId)
            // After logout the home is started again.
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun profileShowsTheQuotaFromTheServer() {
        val mobile = "13800000006"
        signIn(mobile)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("user").performClick()
            // A new user has imported none of the free plan's 100 fapiaos.
            waitFor("the quota") { "今年已导入发票：0张，剩余100张（免费版100张/年）" in compose.screenText() }
            assertTrue(mobile in compose.screenText())
            assertEquals(mobile, AccountStore.storedPhone)
        }
    }

    /** Home → 用户信息 → 设置 → 账号与安全. */
    private fun openAccountSecurity() {
        compose.onNodeWithContentDescription("user").performClick()
        compose.onNodeWithText("设置").performScrollTo().performClick()
        compose.onNodeWithText(app.getString(R.string.title_account_security)).performClick()
    }

    /** 用户信息 → 设置 → 账号与安全 → 注销账户 deletes the account on the server and ends the session. */
    @Test
    fun deleteAccount() {
        val mobile = "13800000007"
        signIn(mobile)
        ActivityScenario.launch(MainActivity::class.java).use {
            openAccountSecurity()
            compose.onNodeWithText(app.getString(R.string.account_cancel)).performClick()
            // The text matches both the settings row and the dialog's button; onLast picks the
            // button.
            compose.onAllNodesWithText(app.getString(R.string.account_cancel)).onLast().performClick()  // the dialog's button
            // Both conditions are needed: the server has dropped the user and the app has dropped
            // the token.
            waitFor("the account to be deleted") { backend.userIdFor(mobile) == null && AppSettings.token.isEmpty() }
            waitFor("the confirmation") { latestToast() == app.getString(R.string.logoff_success) }
        }
        // Checked after the home scenario has closed.
        assertEquals("", AppSettings.refreshToken)
    }

    /** 账号与安全 → 密码登录 sets a password with the SMS code; the login page then accepts it. */
    @Test
    fun setPasswordThenLogInWithIt() {
        val mobile = "13800000008"
        signIn(mobile)
        ActivityScenario.launch(MainActivity::class.java).use {
            openAccountSecurity()
            compose.onNodeWithText("密码登录").performClick()
            compose.onNodeWithText(app.getString(R.string.get_auth_code)).performClick()
            waitFor("the SMS code") { backend.smsCodeFor(mobile) != null }
            // Counting back from the end picks the sheet's three fields whatever pages lie beneath
            // it; with 5 fields, for example, they are at 2, 3 and 4.
            val field = fields().fetchSemanticsNodes().size - 3  // the sheet's code, new password and repeat fields
            fields()[field].performTextInput(backend.smsCodeFor(mobile)!!)
            fields()[field + 1].performTextInput("NewPass123")
            fields()[field + 2].performTextInput("NewPass123")
            compose.onNodeWithText("完成").performClick()
            waitFor("the password to be set") { latestToast() == "设置密码成功" }
        }
        // Clears the session again so that the password login starts signed out, as in the other
        // tests.
        signedOut()
        signInWithPassword(mobile, "NewPass123")
        assertEquals(backend.userIdFor(mobile).toString(), AppSettings.userId)
    }

    /** 微信登录 opens the login mini-program in WeChat (another app: a test double here); its answer, back through WXEntryActivity, logs in. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")  // the sheet's last row gets no room on the default screen
    fun wechatMiniProgramLogin() {
        // The session is made on the backend directly, standing for the login done in the
        // mini-program.
        val (user, session) = synchronized(backend.store) {
            Store.User(backend.store.nextId(), "13800000009").also { backend.store.users[it.id] = it }.let { it to backend.store.newSession(it) }
        }
        val answer = WXLaunchMiniProgram.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            // The extMsg JSON carries the id, mobile, token and refresh token that the app is
            // expected to take as its login answer.
            extMsg = """{"data":{"id":"${user.id}","mobile":"${user.mobile}","token":"${session.token}","refresh_token":"${session.refreshToken}"}}"""
        }
        val sent = mutableListOf<BaseReq>()
        // A dynamic proxy implements IWXAPI: sendReq records the request, handleIntent hands the
        // prepared answer to the given handler's onResp, and every other call returns true.
        WxApiSender.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as BaseReq)
                "handleIntent" -> (args[1] as IWXAPIEventHandler).onResp(answer).let { true }
                else -> true  // isWXAppInstalled
            }
        } as IWXAPI
        ActivityScenario.launchActivityForResult<LoginActivity>(loginIntent()).use { login ->
            waitFor("the SMS-code sheet") { fields().fetchSemanticsNodes().size == 2 }
            compose.clickText("微信登录")
            // Exactly one request was sent: a mini-program launch whose path points at the login
            // page.
            assertTrue((sent.single() as WXLaunchMiniProgram.Req).path.startsWith("pages/mp_login/index?"))
            // Launching WXEntryActivity plays WeChat's return; the answer is expected to arrive
            // through the proxy's handleIntent.
            ActivityScenario.launch(WXEntryActivity::class.java).close()
            assertEquals(Activity.RESULT_OK, finishedWith(login))
        }
        // The app's session is the one carried in the answer.
        assertEquals(user.id.toString(), AppSettings.userId)
        assertEquals(session.token, AppSettings.token)
    }
}
