/*
 * Returns the store of the lazily resolved owner. The Lazy is first read when invoke runs, not
 * when the supplier is constructed.
 */
package app.password.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Поставщик [androidx.lifecycle.ViewModelStore] для `viewModels` фрагмента.
 *
 * @see androidx.fragment.app.viewModels
 */
internal class ViewModelStoreSupplier(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
