/*
 * Publishes an (Int, String) pair to the model's wechatImportResult by emitting it in a coroutine
 * launched on viewModelScope.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SecondAttachmentHandler(private val model: TalveLioViewModel)
    : (Pair<Int, String>) -> Unit {
    override fun invoke(p1: Pair<Int, String>) {
        model.viewModelScope.launch {
            model.wechatImportResult.emit(p1)
        }
    }
}
