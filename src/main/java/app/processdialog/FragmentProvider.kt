/*
 * Wraps one Fragment as a no-argument function; every call returns that same instance.
 */
package app.processdialog

import androidx.fragment.app.Fragment

/**
 * 返回持有的 Fragment。
 */
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
