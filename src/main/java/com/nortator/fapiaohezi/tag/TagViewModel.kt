/*
 * Holds the Compose state for the tag screens and sends tag create, delete, rename, reorder and
 * fetch requests to the repository inside viewModelScope. Create, delete, rename and reorder each
 * report back on their own shared flow as a (code, message) pair: 1 with a localized string on
 * Success, -9999 with the message on Failure, and the result's own code on Error. On Success each
 * of them also writes an UpdateTagBean into the shared FapiaoViewModel's tagUpdate. getUserTags
 * fills sortableTags, moveTag rearranges it, and changeUserTagsOrder sends its order back. tags is
 * compared with the originalTags baseline to set hasChanges.
 */
package com.nortator.fapiaohezi.tag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import splitties.init.appCtx
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.UpdateTagBean
import valbevik.KoinHelper
import app.fapiao.detail.FapiaoViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.MainRepository
import app.tag.TagOperationType
import app.tag.TagPage
import app.tag.TagSortMode
import app.util2.swapList

// 标签管理界面状态模型
class TagViewModel(private val repository: MainRepository) : JobCacheViewModel() {
    /**
     * Obtained through KoinHelper. Every successful create, delete, rename or reorder in this
     * class writes its tagUpdate value.
     */
    val sharedViewModel: FapiaoViewModel = KoinHelper.sharedViewModel()

    // 当前选中的标签
    var selectedTag: TagBean? = null

    // 列表状态
    var listState by mutableStateOf(TagPage.LIST)

    // 加载状态
    var loadMoreState by mutableStateOf(TagSortMode.COMPLETE)

    // 输入框内容
    var inputState by mutableStateOf(TextFieldValue("", selection = TextRange.Zero))

    // 编辑模式：全部标签
    val tags = mutableStateListOf<TagBean>()

    // 标签是否与原始列表不同
    var hasChanges by mutableStateOf(false)

    // 用于排序
    val sortableTags = mutableStateListOf<TagBean>()

    fun changeUserTagsOrder() {
        // The ids are read before the coroutine starts, so moves made while the request is running
        // do not change what is sent.
        val ids = sortableTags.map { it.id.toString() }
        viewModelScope.launch {
            when (val result = repository.changeTagsOrder(ids)) {
                is ApiResult.Success -> {
                    orderEvents.emit(
                        Pair(
                            1,
                            appCtx.resources.getString(R.string.changeTagOrder)
                        )
                    )
                    sharedViewModel.tagUpdate.value =
                        UpdateTagBean(
                            TagOperationType.CHANGE.operation,
                            1
                        )
                }
                is ApiResult.Failure -> {
                    // A Failure carries no code, so collectors receive -9999 together with its
                    // message.
                    orderEvents.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    orderEvents.emit(Pair(result.code, result.msg))
                }
            }
        }
    }

    // 选择弹窗打开时已选中的标签，用于判断是否有改动
    private var originalTags: List<TagBean>? = null

    fun setListState(original: List<TagBean>) {
        // The list is copied, so later changes to the caller's list do not move the baseline.
        originalTags = original.toList()
    }

    // 与打开时的标签比较；第一次调用时记下当前的标签
    fun refreshHasChanges() {
        // When no baseline is set, the current tags become the baseline. Unless tags holds
        // duplicate ids, this first call therefore sets hasChanges to false.
        val original = originalTags ?: tags.toList().also { originalTags = it }
        checkHasChanges(original)
    }

    // 检测是否有标签添加或删除
    fun checkHasChanges(original: List<TagBean>) {
        val union = mutableSetOf<Long>()
        union.addAll(original.map { it.id })
        union.addAll(tags.map { it.id })
        // Only id membership counts, and order is ignored. Example: original [1,2] and tags [2,3]
        // give the union {1,2,3}, whose size 3 differs from 2, so the result is true. Original
        // [1,2] and tags [2,1] give a union of size 2 that matches both lists, so the result is
        // false. A duplicate id in either list makes its size differ from the union's, which also
        // gives true.
        hasChanges = original.size != union.size || union.size != tags.size
    }

    // 新建标签返回
    val createEvents = MutableSharedFlow<Pair<Int, String>>()

    // 新建标签
    fun createUserTag(name: String, edit: Boolean, original: List<TagBean>? = null) {
        viewModelScope.launch {
            when (val result = repository.createTag(name)) {
                is ApiResult.Success -> {
                    createEvents.emit(
                        Pair(
                            1,
                            appCtx.resources.getString(R.string.composeTraceCreate)
                        )
                    )
                    sharedViewModel.tagUpdate.value =
                        UpdateTagBean(
                            TagOperationType.CREATE.operation,
                            1
                        )
                    if (edit) {
                        // If data or its tag is null, nothing is added, but the change check still
                        // runs.
                        val tag = result.data as TagResponse?
                        tag?.tag?.let {
                            tags.add(it)
                        }
                        // With no original list, the comparison is against an empty list, so any
                        // tag in tags makes hasChanges true.
                        checkHasChanges(original ?: emptyList())
                    }
                }
                is ApiResult.Failure -> {
                    createEvents.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    createEvents.emit(Pair(result.code, result.msg))
                }
            }
        }
    }

    fun moveTag(from: Int, to: Int) {
        // An index at or past the end of the list returns without any change.
        if (from >= sortableTags.size || to >= sortableTags.size) return
        val list = sortableTags.toMutableList()
        // The insert happens after the removal, so to indexes the shortened list. Example: [A,B,C]
        // with from 0 and to 2 gives [B,C] and then [B,C,A].
        val temp = list.removeAt(from)
        list.add(to, temp)
        sortableTags.swapList(list)
    }

    // 删除标签返回
    val deleteEvents = MutableSharedFlow<Pair<Int, String>>()

    // 删除标签
    fun deleteUserTag(id: Long) {
        viewModelScope.launch {
            when (val result = repository.deleteTag(id)) {
                is ApiResult.Success -> {
                    deleteEvents.emit(
                        Pair(
                            1,
                            appCtx.resources.getString(R.string.composeTraceDelete),
                        )
                    )
                    // The deleted id is passed along so collectors of tagUpdate can tell which tag
                    // was removed.
                    sharedViewModel.tagUpdate.value =
                        UpdateTagBean(
                            TagOperationType.DELETE.operation,
                            1,
                            deletedTagId = id
                        )
                }
                is ApiResult.Failure -> {
                    deleteEvents.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    deleteEvents.emit(Pair(result.code, result.msg))
                }
            }
        }
    }

    // 重命名标签返回
    val renameEvents = MutableSharedFlow<Pair<Int, String>>()

    // 重命名标签
    fun renameUserTag(id: Long, name: String) {
        viewModelScope.launch {
            when (val result = repository.renameTag(id, name)) {
                is ApiResult.Success -> {
                    renameEvents.emit(
                        Pair(
                            1,
                            appCtx.resources.getString(R.string.editTagName),
                        )
                    )
                    sharedViewModel.tagUpdate.value =
                        UpdateTagBean(
                            TagOperationType.RENAME.operation,
                            1
                        )
                }
                is ApiResult.Failure -> {
                    renameEvents.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    renameEvents.emit(Pair(result.code, result.msg))
                }
            }
        }
    }

    // 排序标签返回
    val orderEvents = MutableSharedFlow<Pair<Int, String>>()

    // 获取用户标签
    fun getUserTags() {
        viewModelScope.launch {
            when (val result = repository.fetchUserTags()) {
                is ApiResult.Success -> {
                    // A null body or null tags field replaces the sort list with an empty one.
                    // Results other than Success leave sortableTags unchanged.
                    val temp = result.data as TagListResponse?
                    val list = temp?.tags ?: emptyList()
                    sortableTags.swapList(list)
                }
                else -> { }
            }
        }
    }
}
