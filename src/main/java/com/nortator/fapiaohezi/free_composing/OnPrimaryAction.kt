/*
 * Click handler for the done action; it delegates to the activity's export check.
 */
package com.nortator.fapiaohezi.free_composing

internal class OnPrimaryAction(
    private val activity: FreeComposingActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.checkCanExport()
    }
}
