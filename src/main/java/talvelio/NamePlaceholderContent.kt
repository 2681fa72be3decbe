/*
 * Decoration content for the amount text field, driven only by model.totalAmount.
 */
package talvelio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import ui.theme.Black3
import app.util2.fpSp

/**
 * 金额输入框的装饰内容
 *
 * 内容为空时在输入框后显示占位符
 */
class NamePlaceholderContent(private val model: TalveLioViewModel) : @Composable
(
    @Composable () -> Unit
) -> Unit {
    // Both branches call innerTextField once, so the editable field is always rendered.
    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        // isBlank also treats whitespace-only text as empty, so the placeholder still shows.
        if (model.totalAmount.text.isBlank()) {
            // 显示提示
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                // 显示原始输入框
                innerTextField()

                // Declared after innerTextField inside the Box, so it is drawn on top. Both sit at
                // CenterEnd, and the placeholder overlaps the empty field.
                Text(
                    text = stringResource(R.string.fp_enter_amount),
                    color = Black3,
                    fontSize = 22.fpSp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            // 显示正常输入框
            innerTextField()
        }
    }

}
