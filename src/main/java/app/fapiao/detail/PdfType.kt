package app.fapiao.detail

// 报销单打印的 PDF：主 PDF（报销单与发票）或附加 PDF（附件）
enum class PdfType {
    MAIN_PDF,
    EXTRA_PDF,
}
