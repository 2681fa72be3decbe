/*
 * Wraps a producer function and calls it again on every invocation to get the ViewModelStoreOwner.
 */
package title

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
