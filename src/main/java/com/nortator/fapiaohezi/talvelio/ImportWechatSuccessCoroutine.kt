/*
 * Coroutine body that emits the given code and message pair unchanged onto the view model's
 * wechatImportResult flow.
 */
package com.nortator.fapiaohezi.talvelio

import kotlinx.coroutines.CoroutineScope

class ImportWechatSuccessCoroutine(private val viewModel : TalveLioViewModel,
                                   private val pair : Pair<Int, String>) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope : CoroutineScope)
    {
        viewModel.wechatImportResult.emit(pair)
    }
}
