package pdfpreview

/** PDF 预览的状态：即 Bouquet 阅读器的纵向阅读状态 */
typealias PdfZoomState = com.rizzi.bouquet.VerticalPdfReaderState
