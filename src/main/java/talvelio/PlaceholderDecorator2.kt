package talvelio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.util2.getFpSp
import ui.theme.Black3
/**
 * Same as PlaceholderDecorator, but keyed on model.checkCode: the hint shows only while that text
 * is empty or whitespace-only.
 */
class PlaceholderDecorator2(
    private val model: TalveLioViewModel,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(
        content: @Composable () -> Unit,
    ) {
        if (model.checkCode.text.isBlank()) {
            // Empty field: the hint text is laid out in a Box together with the input
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                content()
                // Composed after the content, so the hint is drawn on top and aligned to the end
                // of the row.
                Text(
                    stringResource(2131821039), color = Black3,
                    fontSize = getFpSp(14)
                )
            }
        } else {
            content()
        }
    }
}
