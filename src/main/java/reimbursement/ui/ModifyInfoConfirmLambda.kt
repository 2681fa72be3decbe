package reimbursement.ui

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * The `ModifyInfoConfirmLambda` class in the `reimbursement.ui` package represents a callback for handling the modification of reimbursement information.
 *
 * @constructor Creates a `ModifyInfoConfirmLambda` object with the specified `ReimbursementViewModel` model and `TextFieldValue` fieldValue.
 * @param model The `ReimbursementViewModel` instance associated with the action.
 * @param fieldValue The `TextFieldValue` instance representing the field value.
 */
class ModifyInfoConfirmLambda(
    private val model: ReimbursementViewModel,
    private val fieldValue: TextFieldValue,
) : (String) -> Unit {
    /**
     * Invokes the `ModifyInfoConfirmLambda` function.
     *
     * @param content The string representing the content to be modified.
     */
    override fun invoke(content: String) {
        showReimbursementInfoModifyDialog(
            model = model,
            fieldValue = fieldValue,
            content = content
        )
    }
}
