/*
 * Calls provider and casts its result to ViewModelStoreOwner; a null result, or one of any other
 * type, makes the cast throw.
 */
package app.reimbursement.formstyle

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke() as ViewModelStoreOwner
    }
}
