/*
 * Holds a composable lambda for one menu entry, with 10 dp padding on each side. The top row holds
 * an icon and a bold title, and a one-line tip sits 8 dp below them. Both texts come from string
 * resources.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black1
import ui.theme.Black2_5

/**
 * Arrangement.Center only has a visible effect when the column is given more height than the row
 * and the tip need.
 */
internal val BottomSelectMenuLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(start = 10.dp, end = 10.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_photo),
                contentDescription = "camera"
            )
            // The title uses Material Text at 16 fpSp ExtraBold, while the tip below uses FPText,
            // which also takes a line spacing.
            Text(
                text = stringResource(R.string.take_photo_title),
                modifier = Modifier.padding(start = 4.dp),
                color = Black2_5,
                fontSize = 16.fpSp,
                fontWeight = FontWeight.ExtraBold
            )
        }
        ColumnSpacer(8.dp)
        // maxLines = 1 with Ellipsis cuts a long tip down to one line that ends in an ellipsis, so
        // the entry never grows to a second line of tip text.
        FPText(
            text = stringResource(R.string.take_photo_tip),
            color = Black1,
            fontSize = 14.fpSp,
            lineSpacing = 6.fpSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
