/*
 * Wraps a Compose MutableState as a String callback; each call replaces the stored text.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.runtime.MutableState

class InputTextCallback(val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        textState.value = it
    }
}
