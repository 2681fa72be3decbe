/*
 * Returns null for every input, whatever its type.
 */
package reimbursement.ui

object NullLocalFileHandler : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
