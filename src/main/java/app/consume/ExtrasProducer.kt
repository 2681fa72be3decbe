/*
 * Supplies CreationExtras for a lazily resolved ViewModel owner, and a producer passed in by the
 * caller takes priority.
 */
package app.consume

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer(
    val extrasProducer: (() -> CreationExtras)?, val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * With no producer, reading viewModelLazy.value resolves the owner; an owner without
     * HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (viewModelLazy.value
            .let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty)
}
