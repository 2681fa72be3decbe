/*
 * Supplies the decoration for a text field: while the view model's current text is blank, a
 * centered hint is drawn over the field; otherwise only the field is shown.
 */
package app.ui.viewmodels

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

/**
 * 输入框装饰：内容为空时在输入框上显示提示文字
 * @property fragment TextRecognitionFragment
 */
class DecorationContentLambda(private val fragment: TextRecognitionFragment) :
   @Composable (@Composable () -> Unit) -> Unit {
   @Composable
   override fun invoke(innerTextField: @Composable () -> Unit) =
      if (fragment.viewModel.getUiState().text.isBlank()) {
         Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            innerTextField()
            // Declared after the field so the Box draws the hint on top of it.
            Text(stringResource(R.string.text_fapiao_hint), color = Black3, fontSize = 17.fpSp)
         }
      } else {
         innerTextField()
      }
}
