/*
 * The injection method that BaseBottomDialog.inject casts its component to and calls with the
 * dialog.
 */
package app.processdialog;

/**
 * ProcessOrientedReimbursementDialog 的注入接口（Hilt 生成的 _GeneratedInjector）。
 */
public interface ProcessOrientedInjector {
    void injectProcessOrientedReimbursementDialog(ProcessOrientedReimbursementDialog fragment);
}
