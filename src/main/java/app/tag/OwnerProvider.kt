/*
 * Wraps a ViewModelStoreOwner producer as a function object, calling it again on every invoke.
 */
package app.tag

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
