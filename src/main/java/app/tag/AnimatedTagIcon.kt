/*
 * Draws a tappable left-chevron icon followed by a 16 dp gap in a Row. Calling the class with an
 * AnimatedVisibilityScope passes it to drawIcon, and a tap runs an action built from the shared
 * flag state.
 */
package app.tag

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import app.util2.RowSpacer

class AnimatedTagIcon(private val flag: MutableState<Boolean>) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        drawIcon(visibilityScope)
    }

    @Composable
    private fun drawIcon(visibilityScope: AnimatedVisibilityScope) {
        Row {
            // The icon is 22 by 50 dp. ContentScale.Inside only shrinks the drawable to fit, never
            // enlarges it, and the null content description leaves it unlabelled for
            // accessibility.
            Image(
                painterResource(R.drawable.baseline_chevron_left_24),
                null,
                Modifier.size(22.dp, 50.dp).fpClickable(onClick = remember(flag) { SetTrueAction(flag) }),
                contentScale = ContentScale.Inside
            )
            RowSpacer(16.dp)
        }
    }
}
