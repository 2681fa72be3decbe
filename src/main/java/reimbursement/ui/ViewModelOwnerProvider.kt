/*
 * Forwards each call to the wrapped provider, so the owner is looked up afresh every time.
 */
package reimbursement.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = provider()
}
