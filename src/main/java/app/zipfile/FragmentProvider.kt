/*
 * Wraps a Fragment as a no-argument function that returns that same instance on every call.
 */
package app.zipfile

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
