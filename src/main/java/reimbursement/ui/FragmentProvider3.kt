/*
 * Zero-argument function that returns, on every call, the fragment it was built with.
 */
package reimbursement.ui

import androidx.fragment.app.Fragment

class FragmentProvider3(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
