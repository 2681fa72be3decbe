/*
 * Wraps one Fragment as a no-argument function that always returns that same Fragment.
 */
package title

import androidx.fragment.app.Fragment

class FragmentSupplier(val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
