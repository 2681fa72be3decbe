/*
 * Supplies CreationExtras for creating a view model by trying three sources in order and stopping
 * at the first that gives a non-null value.
 */
package app.email.resendsetting

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(
    private val defaultExtras: Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // owner.value is read only when defaultExtras is null or returns null, so the lazy owner
        // may never be resolved; an owner without a default factory falls through to Empty.
        return defaultExtras?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
