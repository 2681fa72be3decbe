/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces the lazy, and
 * later calls reuse that owner.
 */
package app.setting

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderAlt(
    private val l: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return l.value.viewModelStore
    }
}
