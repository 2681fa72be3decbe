// Stand-in for com.google.mlkit.vision.text.TextRecognition (ML Kit text recognition; the served class, in
// play-services-mlkit-text-recognition-common, gives way to this one in the build), written from its callers
// (pelvizo/PaymentScreenshotScanner.recognizeText, ocr/OCRViewModel: getClient(options).process(image)). The served
// client runs ML Kit's on-device text model, native Android code (text-recognition-bundled-common's jni libraries,
// started through MlKitContext) that does not run on this host. This recognizer gives instead the text a picture
// carries in a QR code, decoded from the picture's pixels with ZXing: the code's payload is the picture's text, one
// block whose lines are its lines. A picture without a QR code has no text (an empty result, as ML Kit gives for a
// blank picture). Only pictures given as bitmaps are read; the options are not used. Text, InputImage and Task are
// the served ML Kit and Play services classes.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.nio.ByteBuffer

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = QrTextRecognizer()

    private class QrTextRecognizer : TextRecognizer {
        override fun process(image: InputImage): Task<Text> =
            image.bitmapInternal?.let { process(it, image.rotationDegrees) } ?: notReadable()

        override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<Text> = Tasks.forResult(textOf(bitmap))

        override fun process(image: MlImage): Task<Text> = notReadable()
        override fun process(image: Image, rotationDegrees: Int): Task<Text> = notReadable()
        override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<Text> = notReadable()
        override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<Text> = notReadable()

        override fun getDetectorType(): Int = Detector.TYPE_TEXT_RECOGNITION
        override fun getOptionalFeatures(): Array<Feature> = emptyArray()
        override fun close() {}

        private fun notReadable(): Task<Text> =
            Tasks.forException(MlKitException("Only bitmaps are read on this host", MlKitException.INVALID_ARGUMENT))

        private fun textOf(bitmap: Bitmap): Text {
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            val payload = try {
                QRCodeReader().decode(
                    BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
                    mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8"),
                ).text
            } catch (e: NotFoundException) {
                return Text("", emptyList<Text.TextBlock>())
            }
            val bounds = Rect(0, 0, bitmap.width, bitmap.height)
            val corners = listOf(Point(0, 0), Point(bitmap.width, 0), Point(bitmap.width, bitmap.height), Point(0, bitmap.height))
            val lines = payload.lines().map { Text.Line(it, bounds, corners, "und", null, emptyList<Text.Element>(), 0f, 1f) }
            return Text(payload, listOf(Text.TextBlock(payload, bounds, corners, "und", null, lines)))
        }
    }
}
