package excel.dialog;

/** Hilt 的 Fragment 组件对 {@link ExcelDialog} 的注入入口。 */
public interface ExcelDialogInjector {
    void injectExcelDialog(ExcelDialog fragment);
}
