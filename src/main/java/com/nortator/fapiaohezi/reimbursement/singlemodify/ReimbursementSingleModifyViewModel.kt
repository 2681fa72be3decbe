/*
 * Keeps the user's edited "real amounts" for the invoices of one reimbursement, recomputes the
 * displayed total after each edit, and submits the edits. updateRealAmountList changes realAmounts
 * and then folds over every invoice in the reimbursement to rebuild the total.
 * updateReimbursementRealAmount sends the current realAmounts and reports the outcome on
 * resultFlow. On success it also pushes an action and the returned data into the shared
 * FapiaoViewModel.
 */
package com.nortator.fapiaohezi.reimbursement.singlemodify

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.RealAmountBean
import com.nortator.fapiaohezi.reimbursement.RealAmountRequestBody
import app.fapiao.detail.FapiaoViewModel
import talvelio.FapiaoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.formattedPrice
import valbevik.sharedViewModel
import valbevik.toSafeBigDecimal
import livedata.EventLiveData
import app.network.ApiResult
import reimbursement.ui.ReimbursementAction
import java.math.BigDecimal

class ReimbursementSingleModifyViewModel(
    private val repository: FapiaoRepository,
) : JobCacheViewModel() {
    private val sharedStore: FapiaoViewModel = sharedViewModel()

    /**
     * Holds at most one entry per invoice id, and only for invoices whose entered amount differs
     * from their stored real_amount; it feeds both the total and the request body.
     */
    val realAmounts = arrayListOf<RealAmountBean>()

    /**
     * Compose state, so UI reading totalAmount recomposes whenever setTotalAmount runs.
     */
    private val _totalAmount = mutableStateOf<String?>(null)

    val totalAmount: String?
        get() = _totalAmount.value

    fun setTotalAmount(amount: String?) {
        _totalAmount.value = amount
    }

    /**
     * Emits (code, message): 1 on success, the server code on Error, -9999 on Failure.
     */
    val resultFlow = MutableSharedFlow<Pair<Int, String?>>()

    fun updateRealAmountList(
        reimbursementBean: ReimbursementBean?,
        fapiaoBean: FapiaoBean,
        realAmount: String
    ) {
        Log.d(
            "dev_real_amount",
            "updateModifiedTealAmountList called: ${fapiaoBean.products?.firstOrNull()?.name}, $realAmount"
        )

        val index = realAmounts.indexOfFirst {
            it.id == fapiaoBean.id
        }

        // Dropping the old entry first keeps ids unique; when the new value equals the stored one,
        // nothing is re-added, so the edit is reverted.
        if (index != -1) {
            realAmounts.removeAt(index)
        }

        // 如果新值和旧值不相同，就设置一下
        if (realAmount != fapiaoBean.real_amount) {
            realAmounts.add(
                RealAmountBean(fapiaoBean.id, realAmount)
            )
        }

        // 根据 reimbursementBean 获取所有发票 (allFapiaoList)
        val fapiaoList =
            reimbursementBean?.fapiao_sets?.flatMap { it.fapiao_list }

        // 计算总值
        val totalAmount = fapiaoList?.fold(BigDecimal.valueOf(0)) { acc, fapiao ->
            val modifiedAmount = realAmounts.firstOrNull { realAmountBean ->
                realAmountBean.id == fapiao.id
            }?.real_amount
            // Example: invoices A (real_amount 100) and B (50), with B edited to "30", gives 0 +
            // 100 + 30 = 130; a null or empty override falls back to the stored amount.
            Log.d(
                "dev_real_amount",
                "计算总金额: ${fapiao.products?.firstOrNull()?.name}, $modifiedAmount"
            )
            // 给 acc 赋值
            acc.add(
                if (modifiedAmount.isNullOrEmpty()) fapiao.real_amount.toSafeBigDecimal()
                else modifiedAmount.toSafeBigDecimal()
            )
        }

        // totalAmount is null when reimbursementBean or its fapiao_sets is null.
        setTotalAmount(totalAmount.formattedPrice())
    }

    fun updateReimbursementRealAmount(reimbursementId: Long?) {
        viewModelScope.launch {
            // A null id returns without a request or any emission.
            if (reimbursementId == null) return@launch
            // Only the changed invoices are sent, since realAmounts holds nothing else.
            val realAmountRequestBody = RealAmountRequestBody(realAmounts)

            when (val response =
                repository.updateReimbursementRealAmount(reimbursementId, realAmountRequestBody)) {
                is ApiResult.Success -> {
                    resultFlow.emit(1 to "修改实报金额成功")
                    // On success the message is emitted first, then the action is set, then the
                    // returned reimbursement is published to the shared store.
                    sharedStore.reimbursementAction.setValue(ReimbursementAction.MODIFY_REAL_AMOUNT.type)
                    (sharedStore.reimbursementData as EventLiveData<Any?>).value = response.data
                }
                is ApiResult.Error -> resultFlow.emit(response.code to response.msg)
                is ApiResult.Failure -> resultFlow.emit(-9999 to response.msg)
            }
        }
    }
}
