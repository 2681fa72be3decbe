/*
 * Callable that returns the Fragment it was constructed with, unchanged, on each call.
 */
package app.email.urlintercept

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
