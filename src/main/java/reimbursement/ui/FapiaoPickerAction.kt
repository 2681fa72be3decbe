package reimbursement.ui

import app.tag.TagManageFragment as FapiaoPickerDialog

class FapiaoPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        FapiaoPickerDialog.newInstance(fragment.filterViewModel.filterOptions).showIn(fragment)
    }
}
