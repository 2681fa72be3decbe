/*
 * Wraps another owner-supplying function and forwards every call to it, so the owner is fetched
 * again on each call and not cached here.
 */
package app.email.resendsetting

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProvider(
    private val provider: Function0<ViewModelStoreOwner>
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
