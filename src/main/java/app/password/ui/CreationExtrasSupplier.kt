/*
 * Supplies the CreationExtras for a fragment's viewModels: the given producer's result wins when
 * non-null, otherwise the owner's default extras, or CreationExtras.Empty when the owner has no
 * default factory.
 */
package app.password.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Поставщик [androidx.lifecycle.viewmodel.CreationExtras] для `viewModels` фрагмента.
 *
 * @see androidx.fragment.app.viewModels
 */
internal class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // The Lazy owner is resolved only here, after the producer returned null or was absent.
        return owner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else CreationExtras.Empty
        }
    }
}
