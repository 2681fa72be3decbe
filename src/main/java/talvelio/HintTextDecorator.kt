/*
 * Decorates a text field: while companyTaxNo is blank it draws a centered red hint string together
 * with the inner field, and otherwise it renders the inner field alone.
 */
package talvelio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import ui.theme.Red1

class HintTextDecorator(
    private val viewModel: TalveLioViewModel,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // isBlank means whitespace-only input such as two spaces still shows the hint.
        if (viewModel.companyTaxNo.text.isBlank()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The inner field is emitted first, so the hint Text, emitted later in the Box, is
                // drawn on top of it.
                innerTextField()
                Text(
                    text = stringResource(R.string.aov),
                    color = Red1,
                    fontSize = getFpSp(14)
                )
            }
        } else {
            innerTextField()
        }
    }
}
