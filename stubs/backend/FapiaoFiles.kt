// Stands in for the app's API server: what the server reads out of an uploaded fapiao file (no OCR: the file name,
// the fields of an XML / OFD e-fapiao, the printed text of a PDF and the fapiao QR code on an image, read with ZXing),
// and the Excel file it writes for an export.
package backend

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** What could be read from one uploaded file; null = not found. */
class ParsedFapiao(
    val type: String,
    val code: String? = null,
    val number: String? = null,
    val date: String? = null,
    val sellerName: String? = null,
    val sellerTaxNo: String? = null,
    val buyerName: String? = null,
    val buyerTaxNo: String? = null,
    val totalAmount: BigDecimal? = null,
    val pretaxAmount: BigDecimal? = null,
    val taxFee: BigDecimal? = null,
)

object FapiaoFiles {

    fun fileType(name: String?, bytes: ByteArray): String {
        val ext = name?.substringAfterLast('.', "")?.lowercase().orEmpty()
        val head = String(bytes.copyOf(minOf(bytes.size, 64)), Charsets.ISO_8859_1)
        return when {
            head.startsWith("%PDF") -> "pdf"
            head.startsWith("\u0089PNG") -> "png"
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg"
            head.startsWith("PK") -> if (ext.isNotEmpty()) ext else "ofd"
            head.trimStart('\uFEFF', ' ', '\r', '\n').startsWith("<") -> "xml"
            ext.isNotEmpty() -> ext
            else -> "bin"
        }
    }

    fun parse(name: String?, bytes: ByteArray): ParsedFapiao {
        val type = fileType(name, bytes)
        val xml = when (type) {
            "xml" -> String(bytes, Charsets.UTF_8)
            "ofd" -> xmlInZip(bytes)
            else -> ""
        }
        val fromXml = (if (xml.isNotEmpty()) parseXml(type, xml) else null)
            ?: if (type == "pdf") parseText(type, PdfFiles.pageTexts(bytes).joinToString("\n")) else null
            ?: if (type in Store.IMAGE_TYPES) qrText(bytes)?.let { parseQr(type, it) } else null
        val fromName = parseName(type, name.orEmpty().substringBeforeLast('.'))
        return ParsedFapiao(
            type,
            fromXml?.code ?: fromName.code,
            fromXml?.number ?: fromName.number,
            fromXml?.date ?: fromName.date,
            fromXml?.sellerName ?: fromName.sellerName,
            fromXml?.sellerTaxNo,
            fromXml?.buyerName,
            fromXml?.buyerTaxNo,
            fromXml?.totalAmount ?: fromName.totalAmount,
            fromXml?.pretaxAmount,
            fromXml?.taxFee,
        )
    }

    /** The text of the QR code in an image (JPEG, PNG ...), or null. */
    fun qrText(bytes: ByteArray): String? = runCatching {
        val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return null
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))
        QRCodeReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true)).text
    }.getOrNull()

    /**
     * The fapiao QR code's fields: 01,<kind>,<code>,<number>,<amount>,<yyyyMMdd>,<check code>,<crc> (kind 31/32 数电票,
     * whose amount is 价税合计; on the older kinds it is the amount before tax). Null when [payload] is no such code.
     */
    fun parseQr(type: String, payload: String): ParsedFapiao? {
        val f = payload.trim().split(',')
        if (f.size < 6 || f[0] != "01" || !Regex("\\d{8,20}").matches(f[3])) return null
        val amount = f[4].toBigDecimalOrNull()
        val digital = f[1] == "31" || f[1] == "32"
        return ParsedFapiao(
            type, code = f[2].ifEmpty { null }, number = f[3],
            date = Regex("(20\\d{2})(\\d{2})(\\d{2})").matchEntire(f[5])?.groupValues?.let { "${it[1]}-${it[2]}-${it[3]}" },
            totalAmount = amount.takeIf { digital }, pretaxAmount = amount.takeUnless { digital },
        )
    }

    /** Fields of a message (an SMS, pasted text): a fapiao QR payload in it, else its labelled fields, a clause each. */
    fun parseMessage(text: String): ParsedFapiao =
        Regex("01,\\d{2},\\w*,\\d{8,20},[^\\s]*").find(text)?.let { parseQr("text", it.value) }
            ?: parseText("text", text.replace(Regex("[，,；;。]"), "\n"))

    /** Fields of the printed text of a fapiao (a PDF page): the labels of the national layouts, buyer before seller. */
    fun parseText(type: String, text: String): ParsedFapiao {
        fun find(vararg patterns: String): String? = patterns.firstNotNullOfOrNull { Regex(it).find(text)?.groupValues?.get(1) }
        fun amount(vararg patterns: String) = find(*patterns)?.replace(",", "")?.toBigDecimalOrNull()
        val names = Regex("名\\s*称[:：]\\s*(\\S+)").findAll(text).map { it.groupValues[1] }.toList()
        val taxNos = Regex("(?:纳税人识别号|信用代码)[:：]\\s*([0-9A-Z]{15,20})").findAll(text).map { it.groupValues[1] }.toList()
        val date = Regex("开票日期[:：]\\s*(20\\d{2})\\s*[-年]\\s*(\\d{1,2})\\s*[-月]\\s*(\\d{1,2})").find(text)
            ?.let { "${it.groupValues[1]}-${it.groupValues[2].padStart(2, '0')}-${it.groupValues[3].padStart(2, '0')}" }
        return ParsedFapiao(
            type,
            code = find("发票代码[:：]\\s*(\\d{10,12})"),
            number = find("发票号码[:：]\\s*(\\d{8,20})"),
            date = date,
            sellerName = find("销售方名称[:：]\\s*(\\S+)") ?: names.getOrNull(1),
            sellerTaxNo = find("销售方(?:纳税人识别号|统一社会信用代码[^:：]*)[:：]\\s*([0-9A-Z]{15,20})") ?: taxNos.getOrNull(1),
            buyerName = find("购买方名称[:：]\\s*(\\S+)") ?: names.getOrNull(0),
            buyerTaxNo = find("购买方(?:纳税人识别号|统一社会信用代码[^:：]*)[:：]\\s*([0-9A-Z]{15,20})") ?: taxNos.getOrNull(0),
            totalAmount = amount("价税合计[^¥￥\\d]*[¥￥]\\s*([\\d,]+(?:\\.\\d{1,2})?)"),
            pretaxAmount = amount("合\\s*计\\s*[¥￥]\\s*([\\d,]+(?:\\.\\d{1,2})?)"),
            taxFee = amount("税\\s*额[:：]?\\s*[¥￥]\\s*([\\d,]+(?:\\.\\d{1,2})?)"),
        )
    }

    /** File names such as dzfp_24442000000123456789_某某餐饮有限公司_20240512103000.pdf or 发票_044031900111_12345678_¥128.50.pdf */
    fun parseName(type: String, name: String): ParsedFapiao {
        val dateMatch = Regex("(?<!\\d)(20\\d{2})[-_.年]?(0[1-9]|1[0-2])[-_.月]?(0[1-9]|[12]\\d|3[01])日?(\\d{6})?(?!\\d)").find(name)
        val rest = if (dateMatch != null) name.removeRange(dateMatch.range) else name
        val number = Regex("(?<!\\d)(\\d{20}|\\d{8})(?!\\d)").find(rest)?.value
        val code = Regex("(?<!\\d)(\\d{10}|\\d{12})(?!\\d)").find(rest)?.value
        val amount = (Regex("[¥￥]\\s*(\\d+(?:\\.\\d{1,2})?)").find(name) ?: Regex("(\\d+(?:\\.\\d{1,2})?)\\s*元").find(name))
            ?.groupValues?.get(1)?.toBigDecimal()
        val seller = name.split('_', '-', ' ', '，', ',').firstOrNull { part ->
            SELLER_WORDS.any { part.contains(it) } && part.any { it in '\u4e00'..'\u9fff' }
        }
        return ParsedFapiao(
            type, code, number,
            dateMatch?.let { "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}" },
            seller, totalAmount = amount,
        )
    }

    /** Fields of a 数电/OFD e-fapiao XML (tag names of the national formats). */
    fun parseXml(type: String, xml: String): ParsedFapiao {
        fun tag(vararg names: String): String? = names.firstNotNullOfOrNull { n ->
            Regex("<(?:\\w+:)?$n(?:\\s[^>]*)?>\\s*(?:<!\\[CDATA\\[)?([^<\\]]*?)(?:]]>)?\\s*</(?:\\w+:)?$n>").find(xml)
                ?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() }
        }
        fun amount(vararg names: String) = tag(*names)?.replace(",", "")?.toBigDecimalOrNull()
        val date = tag("IssueTime", "IssueDate", "RequestTime", "KPRQ")?.let { d ->
            Regex("(20\\d{2})\\D?(\\d{2})\\D?(\\d{2})").find(d)?.let { "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}" }
        }
        return ParsedFapiao(
            type,
            code = tag("InvoiceCode", "FPDM"),
            number = tag("EIid", "InvoiceNumber", "InvoiceNo", "FPHM"),
            date = date,
            sellerName = tag("SellerName", "XSFMC"),
            sellerTaxNo = tag("SellerIdNum", "SellerTaxID", "XSFNSRSBH"),
            buyerName = tag("BuyerName", "GMFMC"),
            buyerTaxNo = tag("BuyerIdNum", "BuyerTaxID", "GMFNSRSBH"),
            totalAmount = amount("TotalTax-includedAmount", "TotalTaxincludedAmount", "JSHJ"),
            pretaxAmount = amount("TotalAmWithoutTax", "TotalAmount", "HJJE"),
            taxFee = amount("TotalTaxAm", "TotalTax", "HJSE"),
        )
    }

    private fun xmlInZip(bytes: ByteArray): String = runCatching {
        val out = StringBuilder()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val e = zip.nextEntry ?: break
                if (e.name.endsWith(".xml", true)) out.append(String(zip.readBytes(), Charsets.UTF_8)).append('\n')
            }
        }
        out.toString()
    }.getOrDefault("")

    private val SELLER_WORDS = listOf("公司", "店", "酒店", "餐厅", "中心", "集团", "银行", "医院", "学校", "超市", "商行", "事务所")

    /** A one-sheet .xlsx (inline strings) of [rows]. */
    fun xlsx(sheetName: String, rows: List<List<String>>): ByteArray {
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        val head = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
        val main = "http://schemas.openxmlformats.org/spreadsheetml/2006/main"
        val rel = "http://schemas.openxmlformats.org/package/2006/relationships"
        val docRel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships"
        val sheet = rows.joinToString("") { row ->
            "<row>" + row.joinToString("") { "<c t=\"inlineStr\"><is><t>${esc(it)}</t></is></c>" } + "</row>"
        }
        val parts = linkedMapOf(
            "[Content_Types].xml" to "$head<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">" +
                "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>" +
                "<Default Extension=\"xml\" ContentType=\"application/xml\"/>" +
                "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>" +
                "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>",
            "_rels/.rels" to "$head<Relationships xmlns=\"$rel\"><Relationship Id=\"rId1\" Type=\"$docRel/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>",
            "xl/workbook.xml" to "$head<workbook xmlns=\"$main\" xmlns:r=\"$docRel\"><sheets><sheet name=\"${esc(sheetName)}\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>",
            "xl/_rels/workbook.xml.rels" to "$head<Relationships xmlns=\"$rel\"><Relationship Id=\"rId1\" Type=\"$docRel/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>",
            "xl/worksheets/sheet1.xml" to "$head<worksheet xmlns=\"$main\"><sheetData>$sheet</sheetData></worksheet>",
        )
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            parts.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }
}
