/*
 * Wraps an owner producer so each call returns whatever the producer yields at that moment.
 */
package reimbursement.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
