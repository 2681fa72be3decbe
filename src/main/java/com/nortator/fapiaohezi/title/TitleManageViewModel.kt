/*
 * Holds the state for managing company invoice titles: listing, reordering, editing, creating and
 * deleting them through MainRepository calls launched in viewModelScope. Compose state fields
 * carry the list, the page mode and the form text, while each write reports its result on its own
 * shared flow as a pair of code and message: the server code on Error, -9999 on Failure and 1 on
 * Success. Successful create and change reload the list through getUserTitles, which also copies
 * it into AccountStore, and every successful write posts an UpdateTitleBean to the shared
 * FapiaoViewModel. loadCompany fills the form from a bean, and resetCompanyForm clears it.
 */
package com.nortator.fapiaohezi.title

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.LoadState
import app.fapiao.detail.PageMode
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository
import app.util2.swapList
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.UpdateTitleBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import talvelio.OperationType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.isNullOrZero
import valbevik.sharedViewModel
import splitties.init.appCtx

class TitleManageViewModel(
    private val repository: MainRepository
) : JobCacheViewModel() {

    /**
     * Receives a titleUpdate after each successful create, change, reorder or delete, carrying the
     * matching OperationType.
     */
    val fapiaoViewModel: FapiaoViewModel = sharedViewModel()

    var pageMode by mutableStateOf(PageMode.LIST)
    var loadState by mutableStateOf(LoadState.COMPLETE)
    val companyList = mutableStateListOf<CompanyBean>()
    /**
     * With the default MutableSharedFlow settings there is no replay, so a result emitted while
     * nothing collects is not kept for later collectors.
     */
    val createFlow = MutableSharedFlow<Pair<Int, String>>()
    val changeFlow = MutableSharedFlow<Pair<Int, String>>()
    val orderFlow = MutableSharedFlow<Pair<Int, String>>()
    val deleteFlow = MutableSharedFlow<Pair<Int, String>>()
    /**
     * These form fields are written only by loadCompany and resetCompanyForm here, and read by the
     * screen.
     */
    var companyName by mutableStateOf(TextFieldValue(""))
    var companyTaxNo by mutableStateOf(TextFieldValue(""))
    var companyContact by mutableStateOf(TextFieldValue(""))
    var companyTelephone by mutableStateOf(TextFieldValue(""))
    var companyBankAccount by mutableStateOf(TextFieldValue(""))
    var companyBankNo by mutableStateOf(TextFieldValue(""))
    var phone by mutableStateOf(TextFieldValue(""))
    var deliveryAddress by mutableStateOf(TextFieldValue(""))
    /**
     * Null until loadCompany or resetCompanyForm sets it; createUserTitles turns null into an
     * empty string.
     */
    var qrcode by mutableStateOf<String?>(null)

    /**
     * Set only for beans that pass the isNullOrZero check in loadCompany, and set back to null by
     * resetCompanyForm.
     */
    var selectedCompany by mutableStateOf<CompanyBean?>(null)

    /**
     * Only a Success result changes anything; Error and Failure leave both companyList and
     * AccountStore as they were.
     */
    fun getUserTitles() {
        viewModelScope.launch {
            val result = repository.fetchCompanyTitles()
            if (result is ApiResult.Success) {
                val response = result.data
                // The entry with id 0 is always shown as verified
                response?.company_title_list?.firstOrNull { it.id == 0L }?.is_verify = 1
                // A null response or a null list gives an empty list.
                companyList.swapList(response?.company_title_list ?: emptyList())
                // The AccountStore copy is what changeUserTitleOrder compares against to decide
                // whether the order changed.
                AccountStore.updateCompanyList((response?.company_title_list ?: arrayListOf()) as ArrayList<CompanyBean>)
            }
        }
    }

    /**
     * Reorders only the local list. For ids [5, 7, 9], moving 5 to 9 gives from 0 and to 2, and
     * removing then inserting at 2 yields [7, 9, 5]. Moving 9 to 5 yields [9, 5, 7]. An id that is
     * not found gives -1 and the call returns.
     */
    fun moveCompany(fromId: Long, toId: Long) {
        val fromIndex = companyList.indexOfFirst { it.id == fromId }
        val toIndex = companyList.indexOfFirst { it.id == toId }
        if (fromIndex !in companyList.indices || toIndex !in companyList.indices) {
            return
        }
        val mutableList = companyList.toMutableList()
        mutableList.add(toIndex, mutableList.removeAt(fromIndex))
        companyList.swapList(mutableList)
    }

    fun loadCompany(companyBean: CompanyBean) {
        // When the check fails, selectedCompany keeps whatever value it had before, but the form
        // is still filled.
        if (!companyBean.id.isNullOrZero()) {
            selectedCompany = companyBean
        }
        companyName = TextFieldValue(companyBean.company_name.orEmpty())
        companyTaxNo = TextFieldValue(companyBean.company_tax_no.orEmpty())
        companyContact = TextFieldValue(companyBean.company_contact.orEmpty())
        companyTelephone = TextFieldValue(companyBean.company_telephone.orEmpty())
        companyBankAccount = TextFieldValue(companyBean.company_bank_account.orEmpty())
        companyBankNo = TextFieldValue(companyBean.company_bank_no.orEmpty())
        // The phone comes from AccountStore and not from the bean.
        phone = TextFieldValue(AccountStore.phone.orEmpty())
        deliveryAddress = TextFieldValue(companyBean.delivery_address.orEmpty())
        qrcode = companyBean.qrcode.orEmpty()
    }

    /**
     * The list page shows at once, and the form keeps its values for 1000 ms before it is cleared.
     */
    fun switch2ListPage() {
        viewModelScope.launch {
            pageMode = PageMode.LIST
            delay(1e3.toLong())
            resetCompanyForm()
        }
    }

    /**
     * Every value, including type (default 1), is passed unchanged to the repository.
     */
    fun changeUserTitle(
        id: String,
        companyName: String,
        companyTaxNo: String,
        companyContact: String,
        companyTelephone: String,
        companyBankAccount: String,
        companyBankNo: String,
        deliveryAddress: String,
        qrcode: String,
        type: Int = 1,
    ) {
        viewModelScope.launch {
            val result = repository.changeUserTitle(id, companyName, companyTaxNo, companyContact, companyTelephone,
                companyBankAccount, companyBankNo,
                deliveryAddress, qrcode, type)
            when (result) {
                is ApiResult.Error -> {
                    changeFlow.emit(result.code to result.msg)
                }
                is ApiResult.Failure -> {
                    // -9999 marks a Failure so collectors can tell it apart from a server error
                    // code.
                    changeFlow.emit(-9999 to result.msg)
                }
                is ApiResult.Success -> {
                    changeFlow.emit(1 to appCtx.resources.getString(R.string.success_change_title))
                    fapiaoViewModel.titleUpdate.postValue(UpdateTitleBean(OperationType.CHANGE.operation, 1))
                    // Refetches the titles so that both companyList and AccountStore show the
                    // edit.
                    getUserTitles()
                }
            }
        }
    }

    /**
     * Sends the order only if the id sequence differs from the AccountStore copy. For example, [3,
     * 4] against [3, 4] returns without a network call, while [4, 3] is sent.
     */
    fun changeUserTitleOrder() {
        val last = AccountStore.taitouCompanies.map { it.id.toString() }
        val newList = companyList.map { it.id.toString() }
        if (last == newList) {
            return
        }
        viewModelScope.launch {
            val result = repository.changeUserTitleOrder(newList)
            when (result) {
                is ApiResult.Error -> {
                    orderFlow.emit(result.code to result.msg)
                }
                is ApiResult.Failure -> {
                    orderFlow.emit(-9999 to result.msg)
                }
                is ApiResult.Success -> {
                    orderFlow.emit(1 to appCtx.resources.getString(R.string.success_order_title))
                    // Unlike create and change, a successful reorder does not call getUserTitles,
                    // so AccountStore keeps the order it had before.
                    fapiaoViewModel.titleUpdate.postValue(UpdateTitleBean(OperationType.CHANGE.operation, 1))
                }
            }
        }
    }

    fun resetCompanyForm() {
        selectedCompany = null
        companyName = TextFieldValue("")
        companyTaxNo = TextFieldValue("")
        companyContact = TextFieldValue("")
        companyTelephone = TextFieldValue("")
        companyBankAccount = TextFieldValue("")
        companyBankNo = TextFieldValue("")
        phone = TextFieldValue("")
        deliveryAddress = TextFieldValue("")
        qrcode = ""
    }

    /**
     * The QR code is not a parameter. It is read from the qrcode state field.
     */
    fun createUserTitles(
        companyName: String,
        companyTaxNo: String,
        companyContact: String,
        companyTelephone: String,
        companyBankAccount: String,
        companyBankNo: String,
        deliveryAddress: String,
    ) {
        viewModelScope.launch {
            // Read when the coroutine runs, so a change to qrcode made before that point is what
            // gets sent.
            val qrcodeStr = qrcode.orEmpty()
            val result = repository.createUserTitles(companyName, companyTaxNo, companyContact, companyTelephone,
                companyBankAccount, companyBankNo,
                deliveryAddress, qrcodeStr)
            when (result) {
                is ApiResult.Error -> {
                    createFlow.emit(result.code to result.msg)
                }
                is ApiResult.Failure -> {
                    createFlow.emit(-9999 to result.msg)
                }
                is ApiResult.Success -> {
                    createFlow.emit(1 to appCtx.resources.getString(R.string.success_create_title))
                    fapiaoViewModel.titleUpdate.postValue(UpdateTitleBean(OperationType.CREATE.operation, 1))
                    getUserTitles()
                }
            }
        }
    }

    /**
     * On Success the title is removed locally rather than by refetching the list.
     */
    fun deleteUserTitles(id: String) {
        viewModelScope.launch {
            val result = repository.deleteUserTitles(id)
            when (result) {
                is ApiResult.Error -> {
                    deleteFlow.emit(result.code to result.msg)
                }
                is ApiResult.Failure -> {
                    deleteFlow.emit(-9999 to result.msg)
                }
                is ApiResult.Success -> {
                    // CompanyIdMatcher is built from the same id string that was sent to the
                    // repository.
                    val matcher: (CompanyBean) -> Boolean = CompanyIdMatcher(id)
                    companyList.removeIf { matcher(it) }
                    deleteFlow.emit(1 to appCtx.resources.getString(R.string.success_delete_title))
                    fapiaoViewModel.titleUpdate.postValue(UpdateTitleBean(OperationType.DELETE.operation, 1))
                }
            }
        }
    }

    // search: for title.TitleSearchCallback / ClearSearchAction
    /** 抬头列表的搜索词（按名称或税号筛选） */
    var searchKeyword by mutableStateOf("")

    /**
     * Only stores the keyword. Nothing in this class filters companyList by it.
     */
    fun search(keyword: String) {
        searchKeyword = keyword
    }
}
