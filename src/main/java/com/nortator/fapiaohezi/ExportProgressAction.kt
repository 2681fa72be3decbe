/*
 * A deferred callback used once an interceptor passes. It keeps the export modes and invoices
 * captured at construction and, when run, shows the zip export dialog for them in the activity.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.InvoiceMode
import app.zipfile.ZipFileDialog

class ExportProgressAction(
    private val fileExportModes: List<InvoiceMode>,
    private val fapiaoBeans: List<FapiaoBean>,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        exportSelected()
    }

    fun exportSelected() {
        ZipFileDialog.newInstance(
            fileExportModes, fapiaoBeans
        ).showInActivity(activity)
    }
}
