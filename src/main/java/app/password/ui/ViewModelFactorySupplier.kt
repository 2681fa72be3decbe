/*
 * Chooses which ViewModelProvider.Factory is used to build the fragment's view models.
 */
package app.password.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Поставщик [androidx.lifecycle.ViewModelProvider.Factory] для `viewModels` фрагмента.
 *
 * @see androidx.fragment.app.viewModels
 */
internal class ViewModelFactorySupplier(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value resolves the lazy owner. An owner with its own default factory is
        // used first; otherwise the fragment's default factory is used.
        return owner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else fragment.defaultViewModelProviderFactory
        }
    }
}
