/*
 * Supplies a view model factory as a function, reading the lazy store owner only when the function
 * is called.
 */
package app.ui.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) :
    () -> ViewModelProvider.Factory {
    /**
     * Uses the owner's own default factory when the owner provides one, and otherwise falls back
     * to the fragment's default factory.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerLazy.value.run {
        (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
