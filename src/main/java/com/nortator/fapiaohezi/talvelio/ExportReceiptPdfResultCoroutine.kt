package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.R
import dg.c_2
import gg.a_2
import kotlinx.coroutines.CoroutineScope
import splitties.init.appCtx

class ExportReceiptPdfResultCoroutine(private val state : a_2,
                                      private val viewModel : TalveLioViewModel,
                                      private val task : c_2) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope : CoroutineScope)
    {
        if (state == a_2.COMPLETED)
            viewModel.saving.emit(Triple(1, appCtx.resources.getString(R.string.pdf_download_success), task.F()))
        else
            viewModel.saving.emit(Triple(-9999, state.name, null))
    }
}
