package com.nortator.fapiaohezi

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helper: the texts every Compose window (activity and dialogs) shows now, in tree order. */
fun ComposeTestRule.screenText(): List<String> {
    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }
    waitForIdle()
    return onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { texts(it) }
}

/** Runs the main looper until the screen shows [text], or a text that is [whole]ly it (the stand-in answers on its own threads). */
fun ComposeTestRule.awaitText(text: String, whole: Boolean = false): List<String> {
    repeat(200) {  // up to 20 s: a busy machine's stand-in and uploads answer slowly
        shadowOf(Looper.getMainLooper()).idle()
        val shown = screenText()
        if (shown.any { if (whole) it == text else text in it }) return shown
        Thread.sleep(100)
    }
    throw AssertionError("never shown: $text; shown: ${screenText()}")
}

/** Clicks [text] once shown, a second after the last click (the app's clicks ignore repeats within 500 ms). */
fun ComposeTestRule.clickText(text: String) {
    awaitText(text, whole = true)  // not another text holding it, such as 归档箱 for 归档
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val node = onAllNodesWithText(text).onLast()  // menus and dialogs are drawn over the screen
    // by its click action where it has one: a touch goes by where the node stands, which a late answer may move
    val config = node.fetchSemanticsNode().config  // a disabled one is touched, which it ignores as a user's finger
    if (SemanticsActions.OnClick in config && SemanticsProperties.Disabled !in config) node.performSemanticsAction(SemanticsActions.OnClick) else node.performClick()
}

/** The text of the app's latest toast (Blankj ToastUtils shows it in a view of its own). */
fun latestToast(): String? {
    fun text(v: View?): String? = (v as? TextView)?.text?.toString()
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it)) } }
    return text(ShadowToast.getLatestToast()?.view)
}

/** Drags the topmost sheet's row [name] by its handle (at the row's end) up to where its row [onto] stands. */
fun ComposeTestRule.dragByHandle(name: String, onto: String) {
    val row = onAllNodesWithText(name).onLast()
    val dy = onAllNodesWithText(onto).onLast().fetchSemanticsNode().boundsInRoot.top - row.fetchSemanticsNode().boundsInRoot.top
    row.performTouchInput { down(Offset(width - 28.dp.toPx(), centerY)) }
    repeat(20) { row.performTouchInput { moveBy(Offset(0f, dy / 20), delayMillis = 16) }; waitForIdle() }
    row.performTouchInput { up() }
}
