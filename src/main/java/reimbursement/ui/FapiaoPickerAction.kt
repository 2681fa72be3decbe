/*
 * Function object that, when invoked, shows a TagManageFragment built from the given fragment's
 * filter options.
 */
package reimbursement.ui

import app.tag.TagManageFragment

class FapiaoPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        // Filter options are read on each call, so later filter changes are picked up.
        TagManageFragment.newInstance(fragment.filterViewModel.filterOptions).showIn(fragment)
    }
}
