/*
 * Shows the insufficient-storage alert and runs onClick on success.
 */
package app.inbox.ui

/** 存储空间不足弹窗，供导入菜单调用：解锁成功后继续 [onClick]。 */
object InsufficientStorageAlert {
    fun show(onClick: () -> Unit) = showInsufficientStorageAlert(onSuccess = onClick)
}
