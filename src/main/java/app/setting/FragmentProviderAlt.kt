/*
 * Wraps a fixed fragment as a producer that returns it unchanged on every call.
 */
package app.setting

import androidx.fragment.app.Fragment

class FragmentProviderAlt(
    private val f: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return f
    }
}
