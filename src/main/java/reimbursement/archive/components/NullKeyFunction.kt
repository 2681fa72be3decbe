package reimbursement.archive.components

/**
 * Returns null for every item.
 * */
object NullKeyFunction : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
