/*
 * Holds the search screen's state as a view model: the query text, loading and editing flags, one
 * result response per invoice tab, and the reimbursement-set tab's filters. Most fields are
 * Compose snapshot state, so composables that read them recompose on change. The tab getters and
 * setters are aliases over the three response fields.
 */
package app.fapiao.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import reimbursement.ui.ReimbursementStatus

class InvoiceState : JobCacheViewModel() {

    /**
     * These are plain properties, so writing them triggers no recomposition, unlike the state
     * fields below.
     */
    var fapiaoTitle: String? = null
    var fapiaoCode: String? = null

    var searchText by mutableStateOf(TextFieldValue(""))
    var isLoading by mutableStateOf(false)
    var isRefreshing by mutableStateOf(false)
    var isEditing by mutableStateOf(false)

    var tagFilter: ReimbursementTagFilter? = null

    var fapiaoResponse by mutableStateOf<FapiaoFirstResponse?>(null)

    var reimbursedResponse by mutableStateOf<FapiaoFirstResponse?>(null)

    var selectedResponse by mutableStateOf<FapiaoFirstResponse?>(null)
    val reimbursementTags = mutableStateListOf<ReimbursementTagBean>()

    // search: for SearchActivity
    /** 搜索框的内容（即 searchText） */
    var searchValue: TextFieldValue
        get() = searchText
        set(value) {
            // Writes through to searchText, so both names always hold the same value.
            searchText = value
        }

    /** 是否已经搜索过 */
    var hasSearched by mutableStateOf(false)

    /** 发票筛选栏、报销集筛选栏是否展开 */
    var showFapiaoFilter by mutableStateOf(false)
    var showReimbursementFilter by mutableStateOf(false)

    /** 三个发票页签（未报销 / 报销中 / 已报销）的搜索结果 */
    val notReimbursedList: FapiaoFirstResponse? get() = fapiaoResponse
    val reimbursingList: FapiaoFirstResponse? get() = reimbursedResponse
    val reimbursedList: FapiaoFirstResponse? get() = selectedResponse

    /**
     * Each setter writes the field its matching tab getter reads: not reimbursed uses
     * fapiaoResponse, reimbursing uses reimbursedResponse, reimbursed uses selectedResponse.
     */
    fun setNotReimbursed(response: FapiaoFirstResponse?) {
        fapiaoResponse = response
    }

    fun setReimbursing(response: FapiaoFirstResponse?) {
        reimbursedResponse = response
    }

    fun setReimbursed(response: FapiaoFirstResponse?) {
        selectedResponse = response
    }

    /** 报销集页签的筛选：报销状态（null 为全部）、报销单标签、创建日期（yyyy-MM-dd） */
    var reimbursementStatus by mutableStateOf<ReimbursementStatus?>(null)
    val selectedTags = mutableStateListOf<ReimbursementTagBean>()
    var startDate by mutableStateOf<String?>(null)
    var endDate by mutableStateOf<String?>(null)

    /** 发票页签的多选模式 */
    fun setSelectionMode(enabled: Boolean) {
        isEditing = enabled
    }

    /** 报销集页签的多选模式 */
    var isReimbursementEditing by mutableStateOf(false)

    fun setReimbursementMode(enabled: Boolean) {
        isReimbursementEditing = enabled
    }

    /** 当前的搜索条件 */
    fun filterState(): SearchParams = SearchParams(searchText.text)

    /**
     * Each read builds a new SearchParams from the query text only; the tab filters above are not
     * included.
     */
    val searchParams: SearchParams get() = filterState()
}
