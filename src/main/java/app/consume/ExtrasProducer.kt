package app.consume

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import viewmodel.CreationExtras

class ExtrasProducer(
    val extrasProducer: (() -> CreationExtras)?, val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (FragmentViewModelLazyKt.`_access$viewModels$lambda_1`(viewModelLazy)
            .let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty)
}
