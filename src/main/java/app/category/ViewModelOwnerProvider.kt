/*
 * Forwards to another owner-supplying function, calling it again on each invocation without
 * caching the result.
 */
package app.category

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(
    private val ownerProvider: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProvider()
}
