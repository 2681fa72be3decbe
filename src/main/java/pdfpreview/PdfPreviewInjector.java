package pdfpreview;

/** Hilt 的 Fragment 组件对 PDF 预览弹窗的注入入口。 */
public interface PdfPreviewInjector {
    void injectPDFPreviewFragment(PDFPreviewFragment fragment);
}
