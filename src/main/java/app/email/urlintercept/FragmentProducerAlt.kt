/*
 * Callable whose every invoke returns the Fragment given at construction.
 */
package app.email.urlintercept

import androidx.fragment.app.Fragment

class FragmentProducerAlt(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
