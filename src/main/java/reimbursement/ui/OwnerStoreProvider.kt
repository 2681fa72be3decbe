/*
 * Forwards each call to the supplied producer, returning whatever ViewModelStoreOwner it yields.
 */
package reimbursement.ui

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
