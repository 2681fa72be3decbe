/*
 * Contract for a host that accepts the text recognition result as an Int and String pair.
 */
package app.ui.viewmodels

/**
 * 嵌入文字识别页的宿主（发票基本信息页）：文字识别的结果交给它处理
 */
interface InvoiceBasicInfoFragment {
    fun receiveResult(result: Pair<Int, String>)
}
