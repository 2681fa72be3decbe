package app.password.ui

import androidx.fragment.app.Fragment

/**
 * Поставщик [androidx.fragment.app.Fragment] для `viewModels` фрагмента.
 *
 * @see androidx.fragment.app.viewModels
 */
internal class FragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
