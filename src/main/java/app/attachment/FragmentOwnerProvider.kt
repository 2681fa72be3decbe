/*
 * Wraps one fixed fragment as a function returning it on every call.
 */
package app.attachment

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
