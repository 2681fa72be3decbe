/*
 * Sets the model's fifth form style file from the path string it is invoked with.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterE(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {
    override fun invoke(it: String) {
        model.fifthFormStyleFile().value = File(it)
    }
}
