/*
 * Returns its Int argument unchanged, so 7 maps to 7.
 */
package reimbursement.archive.components

object IdentityIntMapperA : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
