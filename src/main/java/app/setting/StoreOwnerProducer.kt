/*
 * Wraps an owner-producing function and calls it afresh on every invoke, with no caching.
 */
package app.setting

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer(
    private val p: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return p()
    }
}
