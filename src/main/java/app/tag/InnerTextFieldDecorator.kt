/*
 * Decorates a text field for tag entry by reading the current input from the fragment's view model
 * on each composition. While that text is blank, it lays a hint over the real field; otherwise it
 * draws the field alone.
 */
package app.tag

import com.nortator.fapiaohezi.tag.inputValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black3

class InnerTextFieldDecorator(private val fragment: TagSelectFragment) :
    @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        if (fragment.tagViewModel.inputValue.text.isBlank()) {
            // Empty input shows the hint next to the cursor
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                innerTextField()
                // Drawn after innerTextField in the same Box, so the hint sits on top at the start
                // edge; whitespace-only input counts as blank and still shows it.
                Text(
                    text = stringResource(id = R.string.tag_input),
                    color = Black3,
                    fontSize = 17.fpSp
                )
            }
        } else {
            innerTextField()
        }
    }
}
