/*
 * After 500 ms, sets the view model's submitting state to true.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.delay

class ScanningIndicator(private val model: MainViewModel) {
    suspend fun run() {
        delay(500)
        model.setSubmitting(true)
    }
}
