/*
 * Toggles the current page's invoices in or out of the shared selection held in
 * state.selectedFapiaos when invoked. In batch mode it removes them. Otherwise it merges them into
 * the selection, and non-members above the ten-item cap get an upgrade dialog instead.
 */
package com.nortator.fapiaohezi.talvelio

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import config.FeatureFlags
import dialog.DialogDefinitions
import selection.FapiaoSelectionStore
import splitties.init.appCtx
import viewmodel.FapiaoListState

class BatchSelectionAction(
    private val batchMode: Boolean,
    private val state: FapiaoListState,
    private val response: FapiaoThirdResponse,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (batchMode) {
            val currentSelected = state.selectedFapiaos
            val currentPageList = response.getLists() ?: emptyList()
            // The shared list is mutated in place, and this branch skips the ten-item check
            // because removing items can only shrink the selection.
            currentSelected.removeAll(currentPageList)
            return
        }

        // The new list is built first so the cap is checked before the shared selection changes.
        // The size is taken before zk.z_2.V runs, so a page invoice that is already selected is
        // counted twice. For example, 8 selected plus a 5-item page gives 13, which is over 10.
        val selectedList = arrayListOf<FapiaoBean>()
        selectedList.addAll(state.selectedFapiaos)
        selectedList.addAll(response.getLists() ?: emptyList())
        // Without membership, more than 10 selected invoices triggers the upgrade dialog
        if (selectedList.size > 10) {
            if (FeatureFlags.isMember()) {
                FapiaoSelectionStore.replaceAll(state.selectedFapiaos, zk.z_2.V(selectedList))
            } else {
                // If the context is not a FragmentActivity, no dialog can be shown, so the method
                // returns and leaves the selection unchanged.
                val activity = context as? FragmentActivity ?: return
                DialogDefinitions.newInstance(
                    appCtx.resources.getString(2131821158),
                    appCtx.resources.getString(2131821159),
                    appCtx.resources.getString(2131821160),
                    contents = zk.q_2.e(
                        p2.c_2.a_2().apply {
                            d("基础版仅可批量选10张发票/次\n升级会员解锁批量限制")
                        }.j()
                    ),
                    source = "会员弹窗|批量选择"
                ).show(activity)
            }
        } else {
            FapiaoSelectionStore.replaceAll(state.selectedFapiaos, zk.z_2.V(selectedList))
        }
    }
}
