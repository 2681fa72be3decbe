package app.fapiao.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import reimbursement.ui.ReimbursementTagFilter

class InvoiceState : JobCacheViewModel() {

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
}
