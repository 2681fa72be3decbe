package pdfpreview;

/** Hilt 的 Fragment 组件对 PDF 打印配置弹窗的注入入口。 */
public interface PdfConfigurationInjector {
    void injectPDFConfigurationDialog(PDFConfigurationDialog fragment);
}
