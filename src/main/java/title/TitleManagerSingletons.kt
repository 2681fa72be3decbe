/*
 * Holds fixed lazy-list item bodies as LazyItemScope extension lambdas, for a caller to pass as
 * item content. Because they live in an object, each lambda is built once and the same instance is
 * reused on every recomposition. The caller decides the order in which they appear.
 */
package title

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import ui.theme.Black2_5
import ui.theme.Blue5
import app.util2.getFpSp

// Reusable headers, spacers and the alert item of the title manager list.
object TitleManagerSingletons {
    /**
     * Uses a full-width Blue5 background so the header band spans the row, with 20dp padding above
     * the text and 8dp below.
     */
    val confirmedHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "已确认抬头（以后收票系统会检查正确性）",
            Modifier.fillMaxWidth().background(Blue5).padding(top = 20.dp, bottom = 8.dp),
            color = Black2_5,
            fontSize = getFpSp(14)
        )
    }

    /**
     * Styled exactly like the confirmed header and differs only in its text, so a style change
     * must be made in both.
     */
    val unconfirmedHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "未确认抬头（以往发票中出现过）",
            Modifier.fillMaxWidth().background(Blue5).padding(top = 20.dp, bottom = 8.dp),
            color = Black2_5,
            fontSize = getFpSp(14)
        )
    }

    val spacerLambda10a: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }

    /**
     * A separate lambda instance with the same 10dp height as spacerLambda10a.
     */
    val spacerLambda10b: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }

    /**
     * Places CheckTaitouAlertItem as the item's whole content.
     */
    val alertItemLambda: @Composable LazyItemScope.() -> Unit = {
        CheckTaitouAlertItem()
    }

    /**
     * At 48dp, this is the largest gap in this set.
     */
    val spacerLambda48: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(48.dp))
    }
}
