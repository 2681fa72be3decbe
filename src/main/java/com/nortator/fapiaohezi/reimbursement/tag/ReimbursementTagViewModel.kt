/*
 * Holds the state and server calls for screens that list, create, edit, reorder and delete
 * reimbursement tags, and that attach a tag to a reimbursement. The text field, colour, view mode,
 * filter status and tag lists are Compose snapshot state, so composables that read them through
 * the getters recompose when they change. Each server action runs in viewModelScope, calls
 * ReimbursementRepository, and reports a (code, message) pair on its own shared flow: 1 for
 * Success, -9999 for Failure, and the server's code for Error. A successful create, update, delete
 * or reorder also posts an UpdateReimbursementTagBean to the shared FapiaoViewModel. Reordering
 * takes two steps: moveTagOrder changes the local list, and changeTagOrder then sends it.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import splitties.init.appCtx
import app.category.CategoryOperation
import app.category.CategoryPage
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.LoadState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.KoinHelper
import app.network.ApiResult
import reimbursement.ui.ReimbursementRepository
import app.tag.TagOperationType
import reimbursement.tag.ui.TagColor
import app.util2.swapList

class ReimbursementTagViewModel constructor(
    private val reimbursementRepository: ReimbursementRepository
) : JobCacheViewModel() {
    /**
     * Plain field rather than snapshot state, so setting it does not trigger recomposition; it is
     * only read and written through getTag and setTag.
     */
    private var tag: ReimbursementTagBean? = null

    /**
     * Shared FapiaoViewModel whose reimbursementTagUpdate LiveData receives a notice after each
     * successful create, update, delete or reorder.
     */
    val sharedViewModel: FapiaoViewModel = KoinHelper.sharedViewModel()

    private val viewMode = mutableStateOf(CategoryPage.LIST)
    private val filterStatus = mutableStateOf(LoadState.COMPLETE)
    /**
     * Working copy of the tags shown on screen; moveTagOrder edits it locally, and changeTagOrder
     * compares it with the order in tagResponse.
     */
    private val tagList = mutableStateListOf<ReimbursementTagBean>()
    private val tagEditState = mutableStateOf(TextFieldValue(""))
    private val tagColor = mutableStateOf(TagColor.BLUE)

    private val selectedTags = mutableStateListOf<ReimbursementTagBean>()
    /**
     * Last response stored by loadReimbursementTagList or setTagResponse; its tag order is the
     * baseline that changeTagOrder compares against.
     */
    private val tagResponse = mutableStateOf<ReimbursementTagResponse?>(null)

    /**
     * These flows are created without replay, so a result emitted while nothing is collecting is
     * dropped; a screen must start collecting before it triggers the matching action.
     */
    private val setTagResultFlow = MutableSharedFlow<Pair<Int, String>>()
    private var createResultFlow = MutableSharedFlow<Pair<Int, String>>()
    private var updateResultFlow = MutableSharedFlow<Pair<Int, String>>()
    private var deleteResultFlow = MutableSharedFlow<Pair<Int, String>>()
    private var changeOrderResultFlow = MutableSharedFlow<Pair<Int, String>>()

    fun getViewMode(): CategoryPage = viewMode.value
    fun setViewMode(mode: CategoryPage) {
        viewMode.value = mode
    }
    fun getTag(): ReimbursementTagBean? = tag
    fun setTag(tag: ReimbursementTagBean?) {
        this.tag = tag
    }

    fun getFilterStatus(): LoadState = filterStatus.value
    fun setFilterStatus(state: LoadState) {
        filterStatus.value = state
    }

    fun getTagEditState(): TextFieldValue = tagEditState.value
    fun setTagEditState(value: TextFieldValue) {
        tagEditState.value = value
    }

    fun getTagColor(): TagColor = tagColor.value
    fun setTagColor(color: TagColor) {
        tagColor.value = color
    }

    /**
     * Going by the toast chosen below, a tagId of 0 removes the tag. On success, selectedTags is
     * refilled from the tag in the server's returned reimbursement, so it holds at most one item
     * and stays empty when the response carries none. Unlike the tag-management calls, this method
     * posts nothing to sharedViewModel.
     */
    fun setTagForReimbursement(
        id: Long,
        tagId: Long
    ) {
        val body = ReimbursementSetTagRequestBody(tagId)
        viewModelScope.launch {
            val setTagResult = reimbursementRepository.setReimbursementTag(id, body)

            when (setTagResult) {
                is ApiResult.Success -> {
                    val reimbursement = setTagResult.data?.reimbursement
                    val tag = reimbursement?.tag

                    selectedTags.clear()
                    tag?.let { selectedTags.add(it) }

                    val toast = if (tagId == 0L) "取消标签成功！" else "设置标签成功！"
                    setTagResultFlow.emit(1 to toast)
                }

                is ApiResult.Failure -> {
                    // -9999 marks a Failure, which carries only a message, so collectors can tell
                    // it apart from an Error that carries the server's own code.
                    setTagResultFlow.emit(-9999 to setTagResult.msg)
                }

                is ApiResult.Error -> {
                    setTagResultFlow.emit(setTagResult.code to setTagResult.msg)
                }

                else -> Unit
            }
        }
    }

    /**
     * Results other than Success are ignored, which leaves the previous response and list in
     * place. The response is stored before the list is refreshed, so both come from the same load.
     */
    fun loadReimbursementTagList() {
        viewModelScope.launch {
            val apiResult = reimbursementRepository.getReimbursementTags()
            when (apiResult) {
                is ApiResult.Success -> {
                    val resp = apiResult.data
                    setTagResponse(resp)
                    // A null response or a null tag list is passed on as an empty list.
                    tagList.swapList(resp?.tags ?: emptyList())
                }

                else -> Unit
            }
        }
    }

    /**
     * The request is built from the current text and colour before launching, so edits made while
     * the call is in flight do not change what is sent. The Failure, Error and other branches
     * return early, so only a Success reaches the postValue below.
     */
    fun createReimbursementTag() {
        val tagCreateRequest = ReimbursementTagRequestBody(
            title = tagEditState.value.text,
            style = TagStyleBean(
                color = tagColor.value.backgroundColor,
                fontColor = tagColor.value.foregroundColor
            )
        )

        viewModelScope.launch {
            val tagCreateResult = reimbursementRepository.createReimbursementTag(tagCreateRequest)
            when (tagCreateResult) {
                is ApiResult.Success -> {
                    createResultFlow.emit(1 to "创建成功！")
                }

                is ApiResult.Failure -> {
                    createResultFlow.emit(-9999 to tagCreateResult.msg)
                    return@launch
                }

                is ApiResult.Error -> {
                    createResultFlow.emit(tagCreateResult.code to tagCreateResult.msg)
                    return@launch
                }

                else -> return@launch
            }

            // LiveData.postValue delivers the value on the main thread, which makes it usable from
            // this coroutine.
            sharedViewModel.reimbursementTagUpdate.postValue(
                UpdateReimbursementTagBean(CategoryOperation.CREATE.operation, 1)
            )
        }
    }

    /**
     * Builds the same request shape as createReimbursementTag. The notice it posts is always
     * RENAME, whether the title, the colour or both changed.
     */
    fun updateReimbursementTag(id: Long) {
        val tagUpdateRequest = ReimbursementTagRequestBody(
            title = tagEditState.value.text,
            style = TagStyleBean(
                color = tagColor.value.backgroundColor,
                fontColor = tagColor.value.foregroundColor
            )
        )

        viewModelScope.launch {
            val updateResult = reimbursementRepository.updateReimbursementTag(id, tagUpdateRequest)
            when (updateResult) {
                is ApiResult.Success -> {
                    updateResultFlow.emit(1 to "更新成功！")
                }

                is ApiResult.Failure -> {
                    updateResultFlow.emit(-9999 to updateResult.msg)
                    return@launch
                }

                is ApiResult.Error -> {
                    updateResultFlow.emit(updateResult.code to updateResult.msg)
                    return@launch
                }

                else -> return@launch
            }

            sharedViewModel.reimbursementTagUpdate.postValue(
                UpdateReimbursementTagBean(TagOperationType.RENAME.operation, 1)
            )
        }
    }

    /**
     * tagList is not changed here. The success message is read from the app's string resources by
     * numeric id.
     */
    fun deleteReimbursementTag(id: Long) {
        viewModelScope.launch {
            val deleteResult = reimbursementRepository.deleteReimbursementTag(id)
            when (deleteResult) {
                is ApiResult.Success -> {
                    deleteResultFlow.emit(1 to appCtx.resources.getString(2131820782))
                }

                is ApiResult.Failure -> {
                    deleteResultFlow.emit(-9999 to deleteResult.msg)
                    return@launch
                }

                is ApiResult.Error -> {
                    deleteResultFlow.emit(deleteResult.code to deleteResult.msg)
                    return@launch
                }

                else -> return@launch
            }

            sharedViewModel.reimbursementTagUpdate.postValue(
                UpdateReimbursementTagBean(CategoryOperation.DELETE.operation, 1)
            )
        }
    }

    /**
     * Sends the order only when the ids in tagList differ from those in tagResponse. If
     * tagResponse is null, oldOrder is null and never equals the list, so the request is sent. For
     * example, tagList [A, B, C] sends A=2, B=1, C=0.
     */
    fun changeTagOrder() {
        val oldOrder = tagResponse.value?.tags?.map { it.id }
        val newOrder = tagList.map { it.id }

        if (oldOrder == newOrder) {
            return
        }

        // Tags earlier in the list get a higher sort value
        val changeRequest = ReimbursementTagOrderRequestBody(
            tagList.mapIndexed { index, r ->
                ReimbursementTagOrder(r.id, tagList.size - index - 1)
            }
        )

        viewModelScope.launch {
            val changeResult = reimbursementRepository.updateReimbursementTagOrder(changeRequest)
            when (changeResult) {
                is ApiResult.Success -> {
                    changeOrderResultFlow.emit(1 to appCtx.resources.getString(R.string.apitoast_edited))
                }

                is ApiResult.Failure -> {
                    changeOrderResultFlow.emit(-9999 to changeResult.msg)
                    return@launch
                }

                is ApiResult.Error -> {
                    changeOrderResultFlow.emit(changeResult.code to changeResult.msg)
                    return@launch
                }

                else -> return@launch
            }

            sharedViewModel.reimbursementTagUpdate.postValue(
                UpdateReimbursementTagBean(TagOperationType.CHANGE.operation, 1)
            )
        }
    }

    // Moves the tag with fromId to the position of the tag with toId
    fun moveTagOrder(fromId: Long, toId: Long) {
        // Example: in [A, B, C, D], moving A onto C removes index 0 to give [B, C, D], then
        // inserts at index 2 to give [B, C, A, D]. Moving D onto B gives [A, D, B, C]. Only the
        // local list changes until changeTagOrder is called.
        val fromIndex = tagList.indexOfFirst { it.id == fromId }
        val toIndex = tagList.indexOfFirst { it.id == toId }
        if (fromIndex < tagList.size && toIndex < tagList.size) {
            // Works on a copy so tagList changes in a single swapList call, instead of exposing
            // the remove and the add as separate changes.
            val list = tagList.toMutableList()
            val r = list.removeAt(fromIndex)
            list.add(toIndex, r)
            tagList.swapList(list)
        }
    }

    /**
     * Returns the live SnapshotStateList, so callers' changes land in the same list that
     * changeTagOrder reads.
     */
    fun getTagList(): SnapshotStateList<ReimbursementTagBean> = tagList
    fun getTagResponse(): ReimbursementTagResponse? = tagResponse.value
    fun setTagResponse(v: ReimbursementTagResponse?) {
        tagResponse.value = v
    }

    fun getSelectedTags(): SnapshotStateList<ReimbursementTagBean> = selectedTags

    /**
     * resultFlow below returns this same flow object.
     */
    fun getSetTagResultFlow(): MutableSharedFlow<Pair<Int, String>> = setTagResultFlow

    /** 给报销单设置标签的结果（1 成功） */
    val resultFlow: MutableSharedFlow<Pair<Int, String>> get() = setTagResultFlow
    fun getCreateResultFlow(): MutableSharedFlow<Pair<Int, String>> = createResultFlow
    fun getUpdateResultFlow(): MutableSharedFlow<Pair<Int, String>> = updateResultFlow
    fun getDeleteResultFlow(): MutableSharedFlow<Pair<Int, String>> = deleteResultFlow
    fun getChangeOrderResultFlow(): MutableSharedFlow<Pair<Int, String>> = changeOrderResultFlow

}
