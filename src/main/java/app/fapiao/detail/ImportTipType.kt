/*
 * Two constants with no data; IMPORT_FAPIAO is declared first and so has ordinal 0.
 */
package app.fapiao.detail

// 导入的是发票还是附件（附单）
enum class ImportTipType {
    IMPORT_FAPIAO,
    IMPORT_ATTACHMENT,
}
