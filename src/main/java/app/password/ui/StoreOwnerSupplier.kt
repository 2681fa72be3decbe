package app.password.ui

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Поставщик владельца [androidx.lifecycle.ViewModelStore] для `viewModels` фрагмента.
 *
 * @see androidx.fragment.app.viewModels
 */
internal class StoreOwnerSupplier(
    private val supplier: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier()
}
