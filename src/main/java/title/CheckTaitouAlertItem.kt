/*
 * Shows one full-width hint in the title list asking the user to check titles seen on earlier
 * invoices.
 */
package title

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util2.getFpSp
import ui.theme.Black2_5
import ui.theme.Blue5

/** 抬头列表中的提醒：未确认的抬头请核对后确认，确认后收票时系统会检查抬头是否正确 */
@Composable
fun CheckTaitouAlertItem() {
    // Background comes before padding, so the Blue5 fill also covers the 12dp top and 4dp bottom
    // padding.
    Text(
        "请核对以往发票中出现过的抬头，确认后收票时系统会自动检查抬头是否正确",
        Modifier.fillMaxWidth().background(Blue5).padding(top = 12.dp, bottom = 4.dp),
        color = Black2_5,
        fontSize = getFpSp(13)
    )
}
