/*
 * Object form of two package-level members: it forwards a count to the
 * needShowFapiaoSelectionAlertDialog extension and stores the last shown count in
 * lastShowFapiaoSelectionAlertCount, adding no logic of its own.
 */
package app.dialog

/**
 * 大量选择发票时的内存提示（FapiaoSelectionAlertDialog）是否该弹出：
 * 调用方以对象方法的形式使用 FapiaoSelectionAlertHelper.kt 里的判断和记录。
 */
object FapiaoSelectionAlertHelper {
    fun getNeedShowFapiaoSelectionAlertDialog(count: Int): Boolean = count.needShowFapiaoSelectionAlertDialog

    fun setLastShowFapiaoSelectionAlertCount(count: Int) {
        lastShowFapiaoSelectionAlertCount = count
    }
}
