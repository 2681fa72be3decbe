/*
 * Draws the remark from the ProcessDetailConfigBean given at construction as 12 fpSp text in a
 * thin rounded border, padded 8dp on each side and 4dp above and below. invoke is a composable
 * taking an AnimatedVisibilityScope, and it reads config.remark each time it composes. Because of
 * this, changes to the bean show up on the next recomposition.
 */
package app.processdialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util2.fpSp
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Rounded5dp

class ProcessItemTextContent(
    private val config: ProcessDetailConfigBean
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val text = config.remark
        Text(
            text = text, modifier = Modifier
                .border(1.dp, Black3, Rounded5dp)
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            color = Black2_5,
            fontSize = 12.fpSp
        )
    }
}
