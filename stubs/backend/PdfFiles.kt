// Stands in for the app's API server: what it does with an uploaded PDF, with OpenPDF (a dependency of the app):
// the text of each page, and the split into one-page PDFs (the PDF tool behind /api/v2/system/tool/pdf/split).
package backend

import com.lowagie.text.Document
import com.lowagie.text.pdf.PRTokeniser
import com.lowagie.text.pdf.PdfArray
import com.lowagie.text.pdf.PdfContentParser
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfDictionary
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfObject
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfString
import com.lowagie.text.pdf.parser.PdfTextExtractor
import java.io.ByteArrayOutputStream

object PdfFiles {

    /** The text of each page; empty when the bytes are no PDF OpenPDF can read. */
    fun pageTexts(bytes: ByteArray): List<String> = runCatching {
        val reader = PdfReader(bytes)
        (1..reader.numberOfPages).map { n ->
            ucs2Text(reader, n) + "\n" + runCatching { PdfTextExtractor(reader).getTextFromPage(n) }.getOrDefault("")
        }
    }.getOrDefault(emptyList())

    /**
     * Strings shown in fonts of a UCS-2 CMap (UniGB-UCS2-H and the like: the codes are UTF-16), which OpenPDF's
     * extractor leaves out for want of a ToUnicode map.
     */
    private fun ucs2Text(reader: PdfReader, page: Int): String {
        val fonts = reader.getPageN(page).getAsDict(PdfName.RESOURCES)?.getAsDict(PdfName.FONT)
        val out = StringBuilder()
        var ucs2 = false
        val parser = PdfContentParser(PRTokeniser(reader.getPageContent(page)))
        val ops = ArrayList<PdfObject>()
        while (parser.parse(ops).isNotEmpty()) {
            when (ops.last().toString()) {
                "Tf" -> ucs2 = (ops[0] as? PdfName)?.let { fonts?.getAsDict(it) }.isUcs2()
                "Tj" -> if (ucs2) (ops[0] as? PdfString)?.let { out.append(utf16(it)) }
                "'", "\"" -> if (ucs2) (ops[ops.size - 2] as? PdfString)?.let { out.append('\n').append(utf16(it)) }
                "TJ" -> if (ucs2) (ops[0] as? PdfArray)?.elements?.filterIsInstance<PdfString>()?.forEach { out.append(utf16(it)) }
                "Td", "TD", "T*", "ET" -> if (ucs2) out.append('\n')
            }
        }
        return out.toString()
    }

    private fun PdfDictionary?.isUcs2() = this?.getAsName(PdfName.ENCODING)?.toString()?.contains("UCS2") == true

    private fun utf16(s: PdfString) = String(s.originalBytes, Charsets.UTF_16BE)

    /** Each page of the PDF as a PDF of its own. */
    fun splitPages(bytes: ByteArray): List<ByteArray> {
        val reader = PdfReader(bytes)
        return (1..reader.numberOfPages).map { n ->
            val out = ByteArrayOutputStream()
            val doc = Document()
            val copy = PdfCopy(doc, out)
            doc.open()
            copy.addPage(copy.getImportedPage(reader, n))
            doc.close()
            out.toByteArray()
        }
    }
}
