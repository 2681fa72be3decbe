/*
 * Sets the model's third form style file from the path string it is invoked with.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterC(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {
    override fun invoke(it: String) {
        model.thirdFormStyleFile().value = File(it)
    }
}
