package com.nortator.fapiaohezi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the backend stand-in, launches the
 * manifest's launcher activity in Robolectric, prints what each screen shows, agrees to the privacy terms when
 * they are asked for, and follows the app to its home screen. Each screen is also drawn to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            println("backend stand-in: " + TestBackend.start().baseUrl)
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<FPMainApplication>()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val open = ArrayList<ActivityScenario<Activity>>()
        // Follows each activity the last one started; the loop ends at a screen that starts
        // nothing.
        while (next != null) {
            val scenario = ActivityScenario.launch<Activity>(next).also { open += it }
            // An activity that finished while launching has no Compose content to read, so only a
            // marker is printed.
            val shown = if (scenario.state == Lifecycle.State.DESTROYED) listOf("(finished)") else compose.screenText()
            println("== ${next.component?.className}\n" + shown.joinToString("\n"))
            // The step is the count of screens launched so far, from 1: the second screen's first
            // window goes to target/screens/2-0.png.
            draw(open.size)
            // Clicked only when the agree button is on screen, so a user who already agreed passes
            // straight on.
            if (app.getString(R.string.protocol_confirm_agree) in shown) {
                compose.onNodeWithText(app.getString(R.string.protocol_confirm_agree)).performClick()
            }
            // nextStartedActivity takes the intent off Robolectric's queue; null ends the loop.
            next = shadowOf(app).nextStartedActivity
        }
        // Kept open until the end, since each later screen was started from one still running.
        open.forEach { it.close() }
    }

    /** Draws every window now shown (the activity and its dialogs) to target/screens/<step>-<window>.png. */
    private fun draw(step: Int) {
        val windows = WindowManagerGlobal.getInstance()
        File("target/screens").mkdirs()
        // Windows not yet laid out have zero size, and createBitmap throws on a zero width or
        // height, so they are skipped.
        windows.viewRootNames.map { windows.getRootView(it) }.filter { it.width > 0 && it.height > 0 }.forEachIndexed { i, view ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens/$step-$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
