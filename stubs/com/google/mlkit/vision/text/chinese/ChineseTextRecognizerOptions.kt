// Stand-in for com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions (ML Kit text-recognition-chinese;
// not served by any registry), written from its caller (ocr/OCRViewModel.kt:
// TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())). The Chinese script model is not
// served, so these options select the served bundled text model (com.google.mlkit:text-recognition, Latin script):
// on a phone it reads the digits, letters and codes of an invoice (number, amounts, tax ids), and the caller goes on
// to decode the invoice's QR code as before; Chinese characters are not recognised. On this host the model's native
// code does not run, and the recognizer is the stand-in of ../TextRecognition.kt.
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

class ChineseTextRecognizerOptions private constructor(
    private val served: TextRecognizerOptions,
) : TextRecognizerOptionsInterface by served {

    override fun equals(other: Any?): Boolean = other is ChineseTextRecognizerOptions && other.served == served

    override fun hashCode(): Int = served.hashCode()

    class Builder {
        fun build(): ChineseTextRecognizerOptions = ChineseTextRecognizerOptions(TextRecognizerOptions.Builder().build())
    }
}
