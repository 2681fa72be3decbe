/*
 * Flips model.isUploading each time it is invoked, with no other checks.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class EditModeToggle(private val model: TalveLioViewModel) : (() -> Unit) {
    override fun invoke() {
        model.isUploading = !model.isUploading
    }
}
