/*
 * An object callable as a lambda that picks the CreationExtras on each call, so the result can
 * vary between calls.
 */
package validate

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * viewModels 的 extrasProducer：优先使用 delegate 的结果；为 null 时，若宿主实现
 * [HasDefaultViewModelProviderFactory] 则取其 [HasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras]，
 * 否则返回 [CreationExtras.Empty]。
 */
class ViewModelExtrasProvider(
    private val delegate: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null delegate result returns at once and the owner Lazy stays uninitialized.
        delegate?.invoke()?.let { return it }
        val storeOwner = owner.value
        // Gives Empty rather than null so a host without default extras still yields a value.
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
