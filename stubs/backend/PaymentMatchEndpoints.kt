// Stands in for the app's API server: a payment screenshot's text (the app's OCR of it) matched to one of the user's
// fapiaos (付款凭证自动关联). The paid amount, the payment date and the payee are read from the text; the fapiao whose
// total (价税合计) is nearest the amount, within a yuan, and then whose date is nearest, is the match, with the
// differences the app's own rule judges. The app attaches a match it accepts as a receipt (PUT receipts, ReceiptEndpoints).
package backend

import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptMatch
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptResponse
import com.nortator.fapiaohezi.paymentmatch.ParsedReceipt
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs

class PaymentMatchEndpoints(private val store: Store) {

    /** POST /api/v2/fapiao/match_payment_receipt {ocr_text}: {parsed: {amount, date, seller_name}, match: {fapiao, score, amount_diff, date_diff} or none}. */
    fun match(c: Call): MatchPaymentReceiptResponse {
        val text = c.param("ocr_text").orEmpty()
        val amount = AMOUNT.find(text)?.groupValues?.get(1)?.toDouble()
        val date = DATE.find(text)?.destructured?.let { (y, m, d) -> LocalDate.of(y.toInt(), m.toInt(), d.toInt()) }
        val seller = SELLER.find(text)?.groupValues?.get(1)?.trim()
        val parsed = ParsedReceipt(amount, date?.toString(), seller)
        if (amount == null) return MatchPaymentReceiptResponse(null, parsed)
        val best = store.fapiaos.values.filter { it.userId == c.user.id }.mapNotNull { f ->
            val amountDiff = f.bean.total_amount?.toDoubleOrNull()?.let { Math.round((it - amount) * 100) / 100.0 } ?: return@mapNotNull null
            val dateDiff = date?.let { paid -> f.bean.date?.let { d -> runCatching { ChronoUnit.DAYS.between(paid, LocalDate.parse(d.take(10))).toInt() }.getOrNull() } }
            Triple(f, amountDiff, dateDiff).takeIf { abs(amountDiff) <= 1.0 }
        }.minWithOrNull(compareBy({ abs(it.second) }, { it.third?.let(::abs) ?: Int.MAX_VALUE }))
            ?: return MatchPaymentReceiptResponse(null, parsed)
        val (f, amountDiff, dateDiff) = best
        val score = 1.0 / (1 + abs(amountDiff) + (dateDiff?.let(::abs) ?: 30))
        return MatchPaymentReceiptResponse(MatchPaymentReceiptMatch(store.beanOf(f), score, amountDiff, dateDiff), parsed)
    }

    companion object {
        /** The paid amount: the first money figure (¥128.00, -128.00, 支付金额 128.00). */
        val AMOUNT = Regex("(\\d{1,8}\\.\\d{2})(?!\\d)")
        /** The payment date: 2024-05-12, 2024/5/12, 2024年5月12日. */
        val DATE = Regex("(\\d{4})[-年/.](\\d{1,2})[-月/.](\\d{1,2})")
        /** The payee, after its label (商户全称 / 收款方 / 收款单位). */
        val SELLER = Regex("(?:商户全称|收款方|收款单位)[:：\\s]*([^\\n]+)")
    }
}
