package title

import a1.Text
import c1.Composable
import d3.dp
import p0.background
import q1.Modifier
import s0.Spacer
import s0.fillMaxWidth
import s0.height
import s0.padding
import t0.LazyItemScope
import ui.theme.Black2_5
import ui.theme.Blue5
import app.util2.getFpSp

// Reusable headers, spacers and the alert item of the title manager list.
object TitleManagerSingletons {
    val confirmedHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "已确认抬头（以后收票系统会检查正确性）",
            Modifier.fillMaxWidth().background(Blue5).padding(top = 20.dp, bottom = 8.dp),
            color = Black2_5,
            fontSize = getFpSp(14)
        )
    }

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

    val spacerLambda10b: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }

    val alertItemLambda: @Composable LazyItemScope.() -> Unit = {
        CheckTaitouAlertItem()
    }

    val spacerLambda48: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(48.dp))
    }
}
