/*
 * Supplies the ViewModelStore of a lazily resolved owner, so the owner is resolved on the first
 * invoke rather than at construction.
 */
package app.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class OwnerViewModelStore(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
