/*
 * Launches the splash screen under Robolectric and reads its Compose screen, checking the terms
 * dialog, the `AppSettings.protocolConfirmed` flag and which activity the splash starts next.
 * `@Before` clears the flag, and each test then launches the splash one or more times. Every check
 * of a started activity takes that intent off the shadow application's queue.
 */
package com.nortator.fapiaohezi

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import app.util2.AppSettings
import com.nortator.fapiaohezi.splash.SplashActivity
import com.nortator.fapiaohezi.webview.CommonWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The app's start (text layout needs the native graphics for the links' positions): a new user launches the app, agrees to the privacy terms and reaches home; the next launch goes straight home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AppStartTest : StandInTest() {
    /** A new install: the app's settings outlive one test in this JVM. */
    @Before
    fun newUser() {
        // Without this reset, an earlier agree would make the splash skip the terms, and the first
        // assertion would fail.
        AppSettings.protocolConfirmed = false
    }

    /**
     * Uses the package's launcher intent, so the splash starts as the home screen would start it;
     * `!!` fails the test if no launcher activity resolves.
     */
    private fun launchSplash() = ActivityScenario.launch<SplashActivity>(
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    )

    @Test
    fun firstLaunchAgreeOpensHomeAndNextLaunchSkipsTheTerms() {
        launchSplash().use {
            assertTrue(compose.screenText().contains(app.getString(R.string.protocol_confirm_title)))
            assertFalse(AppSettings.protocolConfirmed)
            compose.onNodeWithText(app.getString(R.string.protocol_confirm_agree)).performClick()
            assertTrue(AppSettings.protocolConfirmed)
            // `nextStartedActivity` removes the intent from the queue, so the second launch's
            // check sees only the start that launch makes.
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
        launchSplash().use { scenario ->
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            // `DESTROYED` shows that the splash finished itself after forwarding to home.
            assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        }
    }

    @Test
    fun quittingKeepsTheTermsUnconfirmed() {
        launchSplash().use { scenario ->
            compose.onNodeWithText(app.getString(R.string.protocol_confirm_quit)).performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
            assertFalse(AppSettings.protocolConfirmed)
            // A null here means quitting started no activity.
            assertEquals(null, shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun termsLinksOpenTheWebPage() {
        launchSplash().use {
            val tips = app.getString(R.string.protocol_confirm_tips)
            for (link in listOf(R.string.protocol_confirm_agreement, R.string.protocol_confirm_secrecy)) {
                val node = compose.onNodeWithText(tips)
                val layout = mutableListOf<TextLayoutResult>()
                // The action hands the node's text layout to the callback, which stores it in the
                // list; `layout[0]` is that layout.
                node.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
                // Takes the box of the link phrase's second character, so the click lands inside
                // the link rather than on its edge; if the phrase starts at index 10, this is
                // character 11.
                val box = layout[0].getBoundingBox(tips.indexOf(app.getString(link)) + 1)
                node.performTouchInput { click(box.center) }
                // Each pass takes its own intent, so the second link must start the web page
                // again.
                val web = shadowOf(app).nextStartedActivity
                assertEquals(CommonWebViewActivity::class.java.name, web.component?.className)
            }
        }
    }
}
