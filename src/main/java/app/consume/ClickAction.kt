/*
 * Binds a fixed ImportMode to a callback, giving a no-argument function that passes that mode on
 * every call.
 */
package app.consume

import talvelio.ImportMode
import kotlin.jvm.internal.Lambda

class ClickAction(
    private val value: (ImportMode) -> Unit,
    private val importMode: ImportMode
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        onClick()
    }
    fun onClick() {
        value(importMode)
    }
}
