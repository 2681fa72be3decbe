/*
 * Adapts a lambda that supplies the ViewModelStoreOwner, calling it again on every invoke.
 */
package app.zipfile

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(
    private val producer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
