/*
 * Supplies a ViewModelProvider.Factory for a lazily resolved owner, falling back to the fragment's
 * own default factory.
 */
package app.consume

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 依次从 [viewModelLazy] 的 owner 和 [fragment] 中查找 defaultViewModelProviderFactory
 */
class FactoryProducer(
    val fragment: Fragment,
    val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Each invoke reads value, resolving the lazy owner; an owner without
        // HasDefaultViewModelProviderFactory falls through to the fragment's factory.
        return viewModelLazy.value
            .let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
