// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit barcode scanning; the served class, in
// play-services-mlkit-barcode-scanning, gives way to this one in the build), written from its callers (ocr/OCRViewModel,
// ImportLogDetailActivity.recognizeQRCode: getClient(options).process(InputImage.fromBitmap(..))). The served scanner
// runs ML Kit's barcode model, native Android code (barcode-scanning's libbarhopper_v3) that does not load on this
// host: its task never ends. This scanner reads instead a picture's QR and Aztec codes from its pixels with ZXing,
// each a Barcode with its raw value (value type text); a picture without a code gives none. Only pictures given as
// bitmaps are read; the options are not used. Barcode, InputImage and Task are the served ML Kit and Play services classes.
package com.google.mlkit.vision.barcode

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
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.nio.ByteBuffer

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = ZxingBarcodeScanner()

    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = ZxingBarcodeScanner()

    private class ZxingBarcodeScanner : BarcodeScanner {
        override fun process(image: InputImage): Task<List<Barcode>> =
            image.bitmapInternal?.let { process(it, image.rotationDegrees) } ?: notReadable()

        override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<List<Barcode>> = Tasks.forResult(barcodesOf(bitmap))

        override fun process(image: MlImage): Task<List<Barcode>> = notReadable()
        override fun process(image: Image, rotationDegrees: Int): Task<List<Barcode>> = notReadable()
        override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<List<Barcode>> = notReadable()
        override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<List<Barcode>> = notReadable()

        override fun getDetectorType(): Int = Detector.TYPE_BARCODE_SCANNING
        override fun getOptionalFeatures(): Array<Feature> = emptyArray()
        override fun close() {}

        private fun notReadable(): Task<List<Barcode>> =
            Tasks.forException(MlKitException("Only bitmaps are read on this host", MlKitException.INVALID_ARGUMENT))

        private fun barcodesOf(bitmap: Bitmap): List<Barcode> {
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            val result = try {
                MultiFormatReader().decode(
                    BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
                    mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC), DecodeHintType.TRY_HARDER to true),
                )
            } catch (e: NotFoundException) {
                return emptyList()
            }
            val corners = result.resultPoints.orEmpty().map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()
            return listOf(Barcode(object : BarcodeSource {
                override fun getFormat() = if (result.barcodeFormat == BarcodeFormat.AZTEC) Barcode.FORMAT_AZTEC else Barcode.FORMAT_QR_CODE
                override fun getValueType() = Barcode.TYPE_TEXT
                override fun getBoundingBox() = Rect(0, 0, bitmap.width, bitmap.height)
                override fun getCalendarEvent(): Barcode.CalendarEvent? = null
                override fun getContactInfo(): Barcode.ContactInfo? = null
                override fun getDriverLicense(): Barcode.DriverLicense? = null
                override fun getEmail(): Barcode.Email? = null
                override fun getGeoPoint(): Barcode.GeoPoint? = null
                override fun getPhone(): Barcode.Phone? = null
                override fun getSms(): Barcode.Sms? = null
                override fun getUrl(): Barcode.UrlBookmark? = null
                override fun getWifi(): Barcode.WiFi? = null
                override fun getDisplayValue(): String = result.text
                override fun getRawValue(): String = result.text
                override fun getRawBytes(): ByteArray? = result.rawBytes
                override fun getCornerPoints() = corners
            }))
        }
    }
}
