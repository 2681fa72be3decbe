package app.dialog

import android.util.Log

var lastShowFapiaoSelectionAlertCount = 0

// The alert is due once the selection reaches 100 and has grown by at least 50 since it was last shown
val Int.needShowFapiaoSelectionAlertDialog: Boolean
    get() {
        if (this >= 100 && this - lastShowFapiaoSelectionAlertCount >= 50) {
            Log.d("jdoe_dialog", "needShowFapiaoSelectionAlertDialog1: $this, $lastShowFapiaoSelectionAlertCount")
            lastShowFapiaoSelectionAlertCount = this
            return true
        }

        Log.d("jdoe_dialog", "needShowFapiaoSelectionAlertDialog2: $this, $lastShowFapiaoSelectionAlertCount")
        return false
    }

// talvelioA: for talvelio/AddFapiaoWithLimitCheck, talvelio/FapiaoSelectionToggle (Java 式的读写入口)
@JvmName("needShowFapiaoSelectionAlertDialogFor")
fun getNeedShowFapiaoSelectionAlertDialog(count: Int): Boolean = count.needShowFapiaoSelectionAlertDialog

@JvmName("updateLastShowFapiaoSelectionAlertCount")
fun setLastShowFapiaoSelectionAlertCount(count: Int) {
    lastShowFapiaoSelectionAlertCount = count
}
