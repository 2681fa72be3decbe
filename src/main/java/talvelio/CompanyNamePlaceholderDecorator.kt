/*
 * Draws the company name input with a red hint shown over it while the name in the view model is
 * blank. Once any non-space text is present, it draws the bare field alone.
 */
package talvelio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.util2.getFpSp
import ui.theme.Red1
import androidx.compose.ui.Alignment

class CompanyNamePlaceholderDecorator(
    private val model: TalveLioViewModel,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit,
    ) {
        // isBlank treats a name made only of spaces as empty, so the hint stays visible until a
        // visible character is typed; the field is drawn first so the hint sits on top.
        if (model.companyName.text.isBlank()) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                innerTextField()
                Text(
                    text = stringResource(id = R.string.fp_mine_info_1_fapiao_title_placeholder),
                    fontSize = getFpSp(14),
                    color = Red1,
                )
            }
        } else {
            innerTextField()
        }
    }
}
