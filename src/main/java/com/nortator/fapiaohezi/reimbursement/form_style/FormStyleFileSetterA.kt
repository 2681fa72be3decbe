/*
 * Sets the model's first form style file from the path string it is invoked with.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterA(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {
    override fun invoke(it: String) {
        model.firstFormStyleFile().value = File(it)
    }
}
