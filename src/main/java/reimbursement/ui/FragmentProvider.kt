/*
 * Returns the same fragment instance, given at construction, on every call.
 */
package reimbursement.ui

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
