/*
 * Callable returning the owner's ViewModelStore; the Lazy owner is initialized on first invoke,
 * not at construction.
 */
package app.email.urlintercept

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
