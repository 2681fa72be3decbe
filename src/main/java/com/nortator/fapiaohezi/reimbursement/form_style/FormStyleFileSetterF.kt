/*
 * Sets the model's sixth form style file to a File built from the path string given.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import java.io.File

class FormStyleFileSetterF(private val model: ReimbursementFormStyleViewModel): (String) -> Unit {

    override fun invoke(it: String) {
        model.sixthFormStyleFile().value = File(it)
    }
}
