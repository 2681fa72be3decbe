/*
 * Works as a no-argument callback that opens a ZipFileDialog over the given invoice modes and
 * fapiao beans inside the search activity.
 */
package com.nortator.fapiaohezi.search

import app.zipfile.ZipFileDialog
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.InvoiceMode

class SubmitFapiaoAction(
        private val modes: List<InvoiceMode>,
        private val fapiaos: List<FapiaoBean>,
        private val activity: SearchActivity) : Function0<Unit> {
    override fun invoke() {
        submitFapiao()
    }

    private fun submitFapiao() {
        // Each invocation builds and shows a new dialog instance.
        ZipFileDialog.newInstance(modes, fapiaos).showInActivity(activity)
    }
}
