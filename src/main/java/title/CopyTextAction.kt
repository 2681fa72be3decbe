/*
 * Copies the given text to the clipboard, then shows a toast that names the label.
 */
package title

import com.blankj.utilcode.util.ClipboardUtils
import app.dialog.fpToast

class CopyTextAction(val text: String, val label: String) : () -> Unit {

    override fun invoke() {
        ClipboardUtils.copyText(text)
        fpToast("已复制" + label)
    }
}
