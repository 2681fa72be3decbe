/*
 * Plain callback for a failed receipt upload: each call launches an ImportWechatFailureCoroutine
 * in the view model's scope, so the caller need not suspend.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ImportWechatFailureHandler(private val viewModel : TalveLioViewModel) : (Pair<Int, String>) -> Unit
{
    override fun invoke(p1 : Pair<Int, String>) { emitFailurePair(p1) }

    fun emitFailurePair(pair : Pair<Int, String>)
    {
        viewModel.viewModelScope.launch(block = ImportWechatFailureCoroutine(viewModel, pair))
    }
}
