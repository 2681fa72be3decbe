/*
 * Sets the model's second form style file to a File built from the given name string.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterB(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {
    override fun invoke(name: String) {
        model.secondFormStyleFile().value = File(name)
    }
}
