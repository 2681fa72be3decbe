/*
 * Sets a Compose state flag to true each time it is invoked.
 */
package com.nortator.fapiaohezi.webview

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
