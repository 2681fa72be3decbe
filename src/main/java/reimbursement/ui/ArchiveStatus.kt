/*
 * Pairs each archive state with the string code kept in status.
 */
package reimbursement.ui

enum class ArchiveStatus(val status: String) {
    UNARCHIVE("0"),
    ARCHIVE("1"),
}
