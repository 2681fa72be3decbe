/*
 * Stores the field's input in model.date, with null turned into an empty string.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class CompanyNameInputHandler(private val model: TalveLioViewModel) : (String?) -> Unit {
    override fun invoke(text: String?) {
        model.date = text ?: ""
    }

}
