/*
 * Sets the model's seventh form style file to a File built from the path string given.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterG(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {
    override fun invoke(it: String) {
        model.seventhFormStyleFile().value = File(it)
    }
}
