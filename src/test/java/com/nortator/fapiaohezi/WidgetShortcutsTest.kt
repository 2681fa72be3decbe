package com.nortator.fapiaohezi

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.compose
import app.fapiao.search.ReimbursementStatus
import app.login.AccountStore
import app.util2.AppSettings
import app.widget.InvoiceBoxWidget
import com.nortator.fapiaohezi.login.LoginActivity
import kotlinx.coroutines.runBlocking
import title.TitleManageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The home-screen widget's four shortcuts open MainActivity, which opens the asked screen. */
@RunWith(RobolectricTestRunner::class)
class WidgetShortcutsTest : StandInTest() {
    /** A user who accepted the terms and has not logged in. */
    @Before
    fun loggedOut() {
        AppSettings.protocolConfirmed = true
        // No stored session, so the shortcuts that need a login have to ask for it.
        AccountStore.clearSession()
    }

    /** Leave no session to the other tests of this JVM. */
    @After
    fun logOut() = AccountStore.clearSession()

    /** The widget as a launcher draws it (its RemoteViews applied); tapping a shortcut sends its PendingIntent. */
    private fun tapWidget(shortcut: String): Intent {
        // Renders the widget's RemoteViews at 250 × 110 dp without a launcher host.
        val views = runBlocking { InvoiceBoxWidget().compose(app, size = DpSize(250.dp, 110.dp)) }
        val found = ArrayList<View>()
        // Finds by content description; single() below throws if no view, or more than one,
        // matches.
        views.apply(app, FrameLayout(app)).findViewsWithText(found, shortcut, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // Glance puts the clickable (with its ripple) on a box around the image
        generateSequence(found.single()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Robolectric records the PendingIntent's start; every shortcut has to go to MainActivity.
        return shadowOf(app).nextStartedActivity.also {
            assertEquals(MainActivity::class.java.name, it.component?.className)
        }
    }

    /** The app's calls answer on the main looper: run it until [done] (at most 5 s). */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 100 × 50 ms = 5 s; the assertion fails if the condition still does not hold.
        repeat(100) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        assertTrue(done())
    }

    @Test
    fun myFapiaoSelectsTheNotReimbursedTabAndCopyEmailAsksToLogIn() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity) // home alone asks for no login
        compose.onNodeWithText(app.getString(R.string.pending_submission)).performClick()
        // The pending tab is picked first, so the next check proves the shortcut switched the tab.
        assertEquals(ReimbursementStatus.REIMBURSING.index, home.get().mainViewModel.reimbursementStatus)
        // Delivered to the running home as a new intent, not as a new activity.
        home.newIntent(tapWidget("我的发票"))
        compose.waitForIdle()
        assertEquals(ReimbursementStatus.NOT_REIMBURSED.index, home.get().mainViewModel.reimbursementStatus)
        home.newIntent(tapWidget("复制收票邮箱")) // the home copies the address once signed in (InboxJobsTest): first the login
        compose.waitForIdle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun titleAndCameraNeedLogin() {
        for (shortcut in listOf("我的抬头", "拍照扫描")) {
            // A fresh MainActivity with the shortcut as its start intent, unlike newIntent above.
            Robolectric.buildActivity(MainActivity::class.java, tapWidget(shortcut)).setup()
            compose.waitForIdle()
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun myTitleOpensTitleManagementWhenLoggedIn() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val login = home.get().loginViewModel.apply { phone = "13900000065"; sendSmsCode() }
        idleUntil { TestBackend.backend.smsCodeFor(login.phone) != null }
        login.smsCode = TestBackend.backend.smsCodeFor(login.phone)!!
        login.nativeSmsCodeAuth()
        // Waits until the login has stored the user id, or the shortcut would still ask for a
        // login.
        idleUntil { AccountStore.hasStoredUserId() }
        home.newIntent(tapWidget("我的抬头"))
        compose.waitForIdle()
        assertTrue(home.get().supportFragmentManager.fragments.any { it is TitleManageFragment })
    }
}
