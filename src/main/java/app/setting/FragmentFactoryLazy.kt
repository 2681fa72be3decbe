/*
 * Chooses the ViewModelProvider.Factory for a view model lookup. It prefers the resolved store
 * owner's default factory and falls back to the fragment's own default factory when the owner
 * offers none.
 */
package app.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentFactoryLazy(
    private val f: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The lazy owner is forced here, on the first factory request, and not when this object is
        // built.
        val owner = lazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: f.defaultViewModelProviderFactory
    }
}
