/*
 * Names the TagViewModel state the tag dialogs use. selectedTags reads tags and allTags reads
 * sortableTags. The page setter writes listState, and sortMode is stored in loadMoreState.
 * loadTags and refreshTags both call getUserTags.
 */
package com.nortator.fapiaohezi.tag

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import app.tag.TagPage
import app.tag.TagSortMode
import kotlinx.coroutines.flow.MutableSharedFlow

// 标签弹窗读写 TagViewModel 状态时使用的名字

/** 选择弹窗里已选中的标签 */
val TagViewModel.selectedTags: SnapshotStateList<TagBean>
    get() = tags

/** 用户的全部标签 */
val TagViewModel.allTags: SnapshotStateList<TagBean>
    get() = sortableTags

val TagViewModel.inputValue: TextFieldValue
    get() = inputState

/**
 * updateInputValue, setInputText and setInputState are interchangeable; each assigns the value to
 * inputState unchanged.
 */
fun TagViewModel.updateInputValue(value: TextFieldValue) {
    inputState = value
}

fun TagViewModel.setInputText(value: TextFieldValue) {
    inputState = value
}

fun TagViewModel.setInputState(value: TextFieldValue) {
    inputState = value
}

fun TagViewModel.setPage(page: TagPage) {
    listState = page
}

/** 管理弹窗的排序状态 */
var TagViewModel.sortMode: TagSortMode
    get() = loadMoreState
    set(value) {
        loadMoreState = value
    }

/** 删除标签的结果 */
val TagViewModel.tagEvents: MutableSharedFlow<Pair<Int, String>>
    get() = deleteEvents

fun TagViewModel.loadTags() = getUserTags()

fun TagViewModel.refreshTags() = getUserTags()

/** 选中的标签改变后，与打开时的标签比较 */
fun TagViewModel.updateSelected(original: List<TagBean>) = checkHasChanges(original)
