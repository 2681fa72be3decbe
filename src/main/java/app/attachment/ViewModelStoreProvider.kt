/*
 * Adapts a typed owner supplier into a plain ViewModelStoreOwner supplier, calling the wrapped
 * supplier again on every invoke.
 */
package app.attachment

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider<T>(private val provider: () -> T) :
    () -> ViewModelStoreOwner where T : ViewModelStoreOwner {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
