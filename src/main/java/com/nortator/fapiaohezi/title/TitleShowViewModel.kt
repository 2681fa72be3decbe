/*
 * Holds the title-display screen's state: it copies a company's invoice details to the clipboard
 * and loads WeChat QR code URLs for a company. selectCompany keeps fetched URLs in an in-memory
 * map keyed by company id, so switching back to a company shows its code without a new request.
 * Both fetch paths write the observable qrcodeUrl that the UI reads. Only selectCompany reports
 * results through qrCodeResult.
 */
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

    /**
     * Cache from company id to QR code URL. It is filled only by selectCompany, and only after a
     * successful response with a non-null code. It lasts as long as the ViewModel.
     */
    private var stateMap: SnapshotStateMap<Long, String> = mutableStateMapOf()

    val companyFlow = MutableSharedFlow<Triple<Int, String, CompanyBean>>()

    var qrcodeUrl by mutableStateOf<String?>(null)

    fun showCompanyInfo(bean: CompanyBean?) {
        // A null bean or null fields give empty values, so the text always has all eight labelled
        // lines. The mail line is filled from AccountStore's phone, not from the bean.
        val show =
            "名称：${bean?.company_name ?: ""}\n税号：${bean?.company_tax_no ?: ""}\n单位地址：${bean?.company_contact ?: ""}\n电话号码：${bean?.company_telephone ?: ""}\n开户银行：${bean?.company_bank_account ?: ""}\n银行账户：${bean?.company_bank_no ?: ""}\n收票邮箱：${AccountStore.getPhone() ?: ""}\n收票快递：${bean?.delivery_address ?: ""}\n"
        ClipboardUtils.copyText(show)
    }

    /**
     * Fetches without reading or filling the cache. A non-success result leaves qrcodeUrl as it
     * was and reports nothing.
     */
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


    // search: for title.TitleShowDialogFragment
    /** 取小程序码的结果：(1 成功 / 错误码, 提示文字, 小程序码) */
    val qrCodeResult = MutableSharedFlow<Triple<Int, String, WechatQrcodeResponse?>>()

    /** 切换到这个抬头：显示它的小程序码（取过的直接用） */
    fun selectCompany(companyId: Long) {
        // A cache hit sets the URL at once, and no result is emitted on qrCodeResult.
        val cached = stateMap[companyId]
        if (cached != null) {
            qrcodeUrl = cached
            return
        }
        // Cleared before the request so the previous company's code is not shown while this one
        // loads.
        qrcodeUrl = null
        viewModelScope.launch {
            // Error passes the server's code and message on, while Failure is reported with code
            // -9999. In both cases qrcodeUrl stays null.
            when (val response = repository.getWechatQrcode("company_title_info:$companyId")) {
                is ApiResult.Success<*> -> {
                    val data = response.data as WechatQrcodeResponse?
                    data?.qrcode?.let { stateMap[companyId] = it }
                    qrcodeUrl = data?.qrcode
                    qrCodeResult.emit(Triple(1, "", data))
                }
                is ApiResult.Error<*> -> qrCodeResult.emit(Triple(response.code, response.msg, null))
                is ApiResult.Failure<*> -> qrCodeResult.emit(Triple(-9999, response.msg, null))
            }
        }
    }
}
