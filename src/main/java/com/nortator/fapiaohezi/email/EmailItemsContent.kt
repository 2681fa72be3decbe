/*
 * Draws one entry of the lazy email list: it folds changes to items and index into the flags,
 * skips through composer.B when allowed, and otherwise shows the EmailCard for list[index].
 */
package com.nortator.fapiaohezi.email

import com.nortator.fapiaohezi.network.response.EmailBean

import q0.h_2

import ui.Sizes

import y2.g_2

import z0.j_2
import z0.l_2

class EmailItemsContent(
    private val list: List<EmailBean>,
    private val activity: ReceiveEmailActivity
) : (h_2, Int, j_2, Int) -> Unit {
    override fun invoke(
        items: h_2,
        index: Int,
        composer: j_2,
        changed: Int
    ) {
        // Recompute the change flags only for parameters the caller did not already mark
        val dirty = if (changed and 0xe == 0) {
            // Example: changed = 0 with composer.Q(items) false gives dirty = 2; a true result
            // gives 4.
            changed or if (composer.Q(items)) 4 else 2
        } else changed
        val dirty1 = if (changed and 0x70 == 0) {
            dirty or if (composer.j(index)) 32 else 16
        } else dirty
        // (dirty1 and 0x2db) must equal 0x92. If changed = 0x80 and both checks are false, dirty1
        // = 0x92 and the entry may skip; if changed = 0, bit 0x80 is never set, so the entry
        // always draws.
        if ((dirty1 and 0x2db == 0x92) && composer.t()) {
            composer.B()
        } else {
            if (l_2.Q()) {
                l_2.b0(
                    -1091073711,
                    dirty1,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            val item = list[index]
            activity.EmailCard(item, composer, 0x48)
            // No spacer after the last item
            if (index != activity.viewModel.emailList.lastIndex) {
                // The index is checked against activity.viewModel.emailList, while the item comes
                // from list; with three emails, only indices 0 and 1 get the 10f spacer.
                Sizes.verticalSpacer(
                    g_2.r(10f),
                    composer,
                    0x6
                )
            }
            if (l_2.Q()) {
                l_2.a0()
            }
        }
    }
}
