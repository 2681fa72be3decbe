/*
 * A function object that returns the same stored Fragment every call.
 */
package reimbursement.ui

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
