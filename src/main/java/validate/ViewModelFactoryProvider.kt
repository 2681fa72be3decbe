/*
 * An object callable as a lambda that picks the ViewModelProvider.Factory on each call; the owner
 * may be an object other than the fragment itself.
 */
package validate

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * viewModels 的 factoryProducer：若宿主为 [HasDefaultViewModelProviderFactory]，优先使用
 * [getDefaultViewModelProviderFactory()][HasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory]，
 * 否则使用当前 Fragment 的默认 Factory。
 */
class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Forcing the Lazy here means the owner must be ready by the first invoke, not at
        // construction.
        val owner = ownerLazy.value
        // The fragment's own default factory is used only when the owner lacks the default-factory
        // interface.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
