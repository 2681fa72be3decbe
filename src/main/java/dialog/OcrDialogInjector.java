package dialog;

/** Hilt 的 Fragment 组件对 {@link OCRDialog} 的注入入口。 */
public interface OcrDialogInjector {
    void injectOcrDialog(OCRDialog fragment);
}
