/*
 * Supplies the CreationExtras used to create a ViewModel by trying several sources in a fixed
 * order.
 */
package title

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    val extrasProducer: (() -> CreationExtras)?,
    val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * Uses the explicit producer when there is one. Otherwise it reads the lazy owner and uses its
     * default extras, falling back to CreationExtras.Empty when the owner has no default factory.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
