/*
 * Runs a payment screenshot scan as a suspend lambda inside a scope supplied by the caller, using
 * the view model's repository. On both success and failure it clears scanning, resets refreshMode
 * to DEFAULT and drops scanJob, then reloads the pending and scanned lists, so the view model
 * leaves the scanning state either way.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.content.Context
import android.util.Log
import pelvizo.PaymentScreenshotScanner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ScanCoroutine(
    private val context: Context,
    private val viewModel: PaymentMatchViewModel,
    private val forceRescan: Boolean,
    private val onResult: ((PaymentScreenshotScanner.ScanResult) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any throwable from scan, cancellation included, is caught here and handled in onFailure
        // instead of leaving invoke.
        runCatching {
            PaymentScreenshotScanner.scan(
                context = context,
                repository = viewModel.repository,
                forceRescan = forceRescan,
            )
        }.onSuccess { result ->
            viewModel.scanning = false
            viewModel.refreshMode = PaymentMatchViewModel.RefreshMode.DEFAULT
            viewModel.scanJob = null
            Log.d("PaymentMatch", "scan end result=" + result)
            viewModel.loadPendingItems(context)
            viewModel.loadScannedItems(context)
            // onResult runs only on success with a non-null result, after both load calls return.
            result?.let { scanResult ->
                onResult?.invoke(scanResult)
            }
        }.onFailure { throwable ->
            if (throwable is CancellationException) {
                Log.d("PaymentMatch", "scan cancelled")
            } else {
                Log.e("PaymentMatch", "scan failed msg=" + throwable.message, throwable)
            }
            viewModel.scanning = false
            viewModel.refreshMode = PaymentMatchViewModel.RefreshMode.DEFAULT
            viewModel.scanJob = null
            Log.d("PaymentMatch", "scan end result=" + null)
            viewModel.loadPendingItems(context)
            viewModel.loadScannedItems(context)
        }
    }
}
