/*
 * Wraps an untyped provider and casts its result to ViewModelStoreOwner; any other result throws
 * ClassCastException.
 */
package app.tag

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProvider: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}
