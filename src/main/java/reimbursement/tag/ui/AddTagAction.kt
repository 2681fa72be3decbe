/*
 * Callback that runs CarrierUtil.newUserCommand() against the fragment's activity when invoked.
 */
package reimbursement.tag.ui

class AddTagAction(private val fragment: ReimbursementTagSelectFragment) : () -> Unit {

    override fun invoke() {
        CarrierUtil.newUserCommand().execute(fragment.activity)
    }
}
