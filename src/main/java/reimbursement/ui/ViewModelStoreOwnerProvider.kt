/*
 * Wraps an untyped producer and casts its result to ViewModelStoreOwner; a result of any other
 * type throws ClassCastException.
 */
package reimbursement.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = provider.invoke() as ViewModelStoreOwner
}
