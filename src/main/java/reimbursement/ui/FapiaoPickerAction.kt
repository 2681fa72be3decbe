package reimbursement.ui

import app.picker.FapiaoPickerDialog

class FapiaoPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        FapiaoPickerDialog.newInstance(fragment.filterViewModel.filterOptions).showIn(fragment)
    }
}
