/*
 * Supplies CreationExtras for view model creation: the producer's non-null result wins, then the
 * owner's default extras, then Empty.
 */
package reimbursement.tag.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        // The lazy owner is resolved only when the producer gives nothing; an owner without a
        // default factory yields Empty.
        val defaultOwner = owner.value as? HasDefaultViewModelProviderFactory
        return defaultOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
