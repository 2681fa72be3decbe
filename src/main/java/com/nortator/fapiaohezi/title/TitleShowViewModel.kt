package com.nortator.fapiaohezi.title

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.network.response.company.WechatQrcodeResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TitleShowViewModel(
    private val repository: MainRepository
) :
    JobCacheViewModel() {

    private var stateMap: SnapshotStateMap<Long, String> = mutableStateMapOf()

    val companyFlow = MutableSharedFlow<Triple<Int, String, CompanyBean>>()

    var qrcodeUrl by mutableStateOf<String?>(null)

    fun showCompanyInfo(bean: CompanyBean?) {
        val show =
            "名称：${bean?.company_name ?: ""}\n税号：${bean?.company_tax_no ?: ""}\n单位地址：${bean?.company_contact ?: ""}\n电话号码：${bean?.company_telephone ?: ""}\n开户银行：${bean?.company_bank_account ?: ""}\n银行账户：${bean?.company_bank_no ?: ""}\n收票邮箱：${AccountStore.getPhone() ?: ""}\n收票快递：${bean?.delivery_address ?: ""}\n"
        ClipboardUtils.copyText(show)
    }

    fun getSystemWechatQrcode(companyId: Long) {
        viewModelScope.launch {
            val response = repository.getWechatQrcode(
                "company_title_info:$companyId"
            )
            when (response) {
                is ApiResult.Success<*> -> {
                    qrcodeUrl = (response.data as WechatQrcodeResponse?)?.qrcode
                }
                else -> {
                }
            }
        }
    }

}
