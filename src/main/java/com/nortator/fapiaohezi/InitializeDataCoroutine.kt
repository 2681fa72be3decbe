/*
 * Coroutine body for launch(block = ...) that passes its scope, the context, the view model and
 * the isSubmit flag to a PaymentScanJob and runs it.
 */
package com.nortator.fapiaohezi

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * 扫描相册中的付款截图并与发票自动关联（[MainViewModel.initializeData]）
 */
class InitializeDataCoroutine(
    private val context: Context,
    private val model: MainViewModel,
    private val isSubmit: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PaymentScanJob(context, model, isSubmit).run(scope)
    }
}
