/*
 * Forwards each call to the wrapped provider, returning whatever it gives at that moment.
 */
package app.processdialog

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val provider: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
