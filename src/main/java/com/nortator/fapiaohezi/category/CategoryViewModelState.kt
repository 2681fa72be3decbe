/*
 * Exposes CategoryViewModel state as Kotlin properties. Each read is forwarded to the matching
 * getter, and writes to viewMode and company go to the setters. Nothing is cached, so every access
 * asks the view model again.
 */
package com.nortator.fapiaohezi.category

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import app.category.CategoryPage
import kotlinx.coroutines.flow.MutableSharedFlow

// 页面读取 CategoryViewModel 状态时使用的属性名（对应 ViewModel 中的 getXxx/setXxx）

val CategoryViewModel.response: CategoryResponse?
    get() = getCategoryResponse()

/**
 * Calls the same getter as response, so both names always give the same object.
 */
val CategoryViewModel.categoryResponse: CategoryResponse?
    get() = getCategoryResponse()

val CategoryViewModel.categories: SnapshotStateList<CategoryBean>
    get() = getCategories()

val CategoryViewModel.selection: Pair<ArrayList<Long>, CategoryBean?>?
    get() = getSelection()

val CategoryViewModel.title: String
    get() = getTitle()

var CategoryViewModel.viewMode: CategoryPage
    get() = getViewMode()
    set(value) = setViewMode(value)

var CategoryViewModel.company: TextFieldValue
    get() = getCompany()
    set(value) = setCompany(value)

val CategoryViewModel.category: CategoryBean?
    get() = getCategory()

/**
 * The four result flows are returned as the view model's MutableSharedFlow, so a page holding one
 * can also emit into it.
 */
val CategoryViewModel.createResult: MutableSharedFlow<Pair<Int, String>>
    get() = getCreateResult()

val CategoryViewModel.renameResult: MutableSharedFlow<Pair<Int, String>>
    get() = getRenameResult()

val CategoryViewModel.deleteResult: MutableSharedFlow<Pair<Int, String>>
    get() = getDeleteResult()

val CategoryViewModel.orderResult: MutableSharedFlow<Pair<Int, String>>
    get() = getOrderResult()
