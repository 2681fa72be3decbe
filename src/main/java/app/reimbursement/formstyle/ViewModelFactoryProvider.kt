/*
 * Returns a view model factory: the owner's default factory when the owner has one, otherwise the
 * fragment's own default factory. Reading owner.value resolves the Lazy.
 */
package app.reimbursement.formstyle

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val result = owner.value
        return ((result as? HasDefaultViewModelProviderFactory))?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
