/*
 * Supplies CreationExtras for lazy ViewModel creation: the explicit provider's result is used
 * first, then the owner's default extras, and CreationExtras.Empty last.
 */
package reimbursement.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider2(
    private val provider: Function0<*>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // ownerLazy is resolved only when provider is null or returns null. A non-null result that
        // is not CreationExtras throws ClassCastException.
        return provider?.invoke() as CreationExtras? ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
