/*
 * Supplies CreationExtras for a view model lookup. Extras from extrasProducer win when it exists
 * and returns non-null; otherwise the owner's default extras are used, or CreationExtras.Empty
 * when the owner has no default factory.
 */
package app.reimbursement.formstyle

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val customExtras = extrasProducer?.invoke()
        if (customExtras != null) {
            return customExtras
        }
        // Reading owner.value forces the Lazy, so the owner is only resolved when no custom extras
        // were produced.
        val result = owner.value
        return ((result as? HasDefaultViewModelProviderFactory))?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
