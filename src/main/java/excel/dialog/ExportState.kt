/*
 * Lists three export stages, each with an explicit mode number matching its ordinal, 0 through 2.
 */
package excel.dialog

enum class ExportState(val mode: Int) { PREPARE(0), EXPORTING(1), DONE(2) }
