/*
 * Forwards each invoke call to the wrapped producer to obtain the ViewModelStoreOwner.
 */
package app.ui.viewmodels

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val producer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke() = producer()
}
