/*
 * Supplies the CreationExtras used to create a view model. An explicit producer's result wins;
 * otherwise the owner's default extras are used, or an empty set.
 */
package app.ui.viewmodels

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The owner lazy is only resolved when there is no producer or the producer returns null.
     */
    override fun invoke(): CreationExtras = (extrasProducer?.invoke()) ?: ownerLazy.value.run {
        (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
