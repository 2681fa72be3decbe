/*
 * Callback that takes the path of a generated horizontal A4 form PDF, logs it, and stores it as
 * the model's pdfFile, replacing any earlier file.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import java.io.File

class HorizontalA4PathHandler(private val model: FreeComposingViewModel) : (String) -> Unit {
    override fun invoke(path: String) {
        onPathReady(path)
    }

    fun onPathReady(horizontalA4FormPath: String) {
        Log.d("free_form", "generateFormStylePDF: horizontalA4FormPath, $horizontalA4FormPath")
        model.pdfFile = File(horizontalA4FormPath)
    }
}
