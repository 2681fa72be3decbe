/*
 * Callback given to the receipt upload as its success path: each call launches an
 * ImportWechatSuccessCoroutine in the view model's scope to emit the pair.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ImportWechatSuccessHandler(private val viewModel : TalveLioViewModel) : (Pair<Int, String>) -> Unit
{
    override fun invoke(p1 : Pair<Int, String>) { emitSuccessPair(p1) }

    fun emitSuccessPair(pair : Pair<Int, String>)
    {
        viewModel.viewModelScope.launch(block = ImportWechatSuccessCoroutine(viewModel, pair))
    }
}
