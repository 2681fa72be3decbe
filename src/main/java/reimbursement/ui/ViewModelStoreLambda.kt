/*
 * Supplies the ViewModelStore of a lazily resolved owner, reading owner.value, which resolves that
 * owner if needed.
 */
package reimbursement.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda(
    val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
