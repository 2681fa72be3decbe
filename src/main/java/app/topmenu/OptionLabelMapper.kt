/*
 * Function object returning an InvoiceType's option text as its label.
 */
package app.topmenu

object OptionLabelMapper : (InvoiceType) -> CharSequence {
    override fun invoke(it: InvoiceType): CharSequence = it.option
}
