/*
 * Maps a recognized text line to its language code wrapped in double quotes.
 */
package com.nortator.fapiaohezi.ocr

import com.google.mlkit.vision.text.Text

object BarcodeQuoteMapper : (Text.Line) -> CharSequence {
    override fun invoke(line: Text.Line): CharSequence = "\"${line.recognizedLanguage}\""
}
