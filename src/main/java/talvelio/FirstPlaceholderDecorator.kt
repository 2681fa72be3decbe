/*
 * Decorates a Compose text field so that, while the view model's pretax amount text is blank, an
 * "enter amount" hint appears at the end of a full-width box; otherwise only the field itself is
 * drawn. The class is itself a composable function that takes the inner field, so an instance can
 * be passed wherever such a lambda is expected, and invoke simply forwards to decorate.
 */
package talvelio

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.util2.fpSp
import androidx.compose.foundation.layout.fillMaxWidth
import ui.theme.Black3

class FirstPlaceholderDecorator(
    private val model: TalveLioViewModel,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override operator fun invoke(
        innerTextField: @Composable () -> Unit,
    ) = decorate(innerTextField)

    @Composable
    fun decorate(
        innerTextField: @Composable () -> Unit,
    ) {
        // Show a hint next to the field while it is blank
        if (model.pretaxAmount.text.isBlank()) {
            Box(modifier = Modifier.fillMaxWidth(1f), contentAlignment = Alignment.CenterEnd, propagateMinConstraints = false) {
                // The field is placed first so the hint, added after it in the same Box, is drawn
                // on top of it, both aligned to the end.
                innerTextField()
                Text(
                    text = stringResource(R.string.fp_enter_amount),
                    color = Black3,
                    fontSize = 14.fpSp,
                )
            }
        } else {
            innerTextField()
        }
    }
}
