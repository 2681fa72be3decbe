/*
 * Returns the ViewModelStore of a lazily resolved owner; the first call forces the Lazy, and later
 * calls reuse that same owner.
 */
package app.email.resendsetting

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
