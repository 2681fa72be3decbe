/*
 * Chooses the ViewModelProvider.Factory for a view model lookup from a lazily resolved store
 * owner.
 */
package reimbursement.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryLambda(
    val fragment: Fragment,
    val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    // Uses the owner's default factory, falling back to the fragment's own
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value resolves the lazy owner, so this must only be invoked once that
        // owner can be produced.
        val storeOwner = owner.value
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
