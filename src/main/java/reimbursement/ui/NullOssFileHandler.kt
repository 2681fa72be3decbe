/*
 * Ignores its argument and always yields null.
 */
package reimbursement.ui

object NullOssFileHandler : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
