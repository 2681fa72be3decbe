/*
 * Writes a copy of each new text field value into model.productsText.
 */
package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

/**
 * 商品明细文本框内容变化时更新
 */
class TextValueUpdater(private val model: TalveLioViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        model.productsText = it.copy()
    }
}
