/*
 * Holds the state of a category-management screen in Compose state holders and sends each category
 * action to the repository from viewModelScope. getFapiaoCategories stores the server response and
 * copies its list into categories; moveCategory reorders only that local copy, and
 * changeCategoryOrder compares the copy with the stored response before uploading, so a load must
 * happen before ordering. Create, rename, delete and order outcomes go out through shared flows as
 * code/message pairs. Successful actions also set categoryUpdate on the shared FapiaoViewModel so
 * another screen can refresh.
 */
package com.nortator.fapiaohezi.category

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import splitties.init.appCtx
import app.category.CategoryOperation
import app.category.CategoryPage
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.LoadState
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository
import app.util2.swapList
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.UpdateCategoryBean
import valbevik.KoinHelper
import valbevik.NumberUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Extends JobCacheViewModel; every network call is launched in viewModelScope, so its result is
 * dropped if the view model is cleared first.
 */
class CategoryViewModel(private val repository: MainRepository) : JobCacheViewModel() {
    /**
     * Resolved once through KoinHelper when the view model is built; all success branches publish
     * UpdateCategoryBean values to it.
     */
    private val sharedViewModel = KoinHelper.sharedViewModel<FapiaoViewModel>()

    private val title = mutableStateOf("调整归类")

    private val viewMode = mutableStateOf(CategoryPage.LIST)
    private val status = mutableStateOf(LoadState.COMPLETE)
    private val company = mutableStateOf(TextFieldValue("", TextRange.Zero))
    /**
     * Server snapshot from the last successful load, kept apart from categories so
     * changeCategoryOrder can detect whether the user reordered anything.
     */
    private val categoryResponse = mutableStateOf<CategoryResponse?>(null)
    /**
     * Invoice ids paired with the target category; set by changeCategory before its request is
     * launched.
     */
    private val selection = mutableStateOf<Pair<ArrayList<Long>, CategoryBean?>?>(null)

    /**
     * Editable list shown by the UI; moveCategory mutates it and changeCategoryOrder reads its
     * ids.
     */
    private val categories = mutableStateListOf<CategoryBean>()

    /**
     * Each result flow carries a code and a message: 1 with a string resource on success, the API
     * code on Error, and -9999 on Failure; other results emit nothing.
     */
    private var createResult = MutableSharedFlow<Pair<Int, String>>()
    private var renameResult = MutableSharedFlow<Pair<Int, String>>()
    private var deleteResult = MutableSharedFlow<Pair<Int, String>>()
    private var orderResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Plain field, not Compose state, so writing it does not trigger recomposition.
     */
    private var category: CategoryBean? = null

    fun setCategoryResponse(categoryResponse: CategoryResponse?) {
        this.categoryResponse.value = categoryResponse
    }

    fun setTitle(title: String) {
        this.title.value = title
    }

    fun setViewMode(viewMode: CategoryPage) {
        this.viewMode.value = viewMode
    }

    fun setStatus(status: LoadState) {
        this.status.value = status
    }

    fun setCompany(company: TextFieldValue) {
        this.company.value = company
    }

    /**
     * fapiaoId is converted with NumberUtils.toSafeString before the call; title, taxId and
     * company_cate are passed through unchanged.
     */
    fun getFapiaoCategories(
        fapiaoId: Long? = null, title: String? = null, taxId: String? = null,
        company_cate: String = "1"
    ) {
        viewModelScope.launch {
            when (val result =
                repository.getFapiaoCategories(NumberUtils.toSafeString(fapiaoId), title, taxId, company_cate)) {
                is ApiResult.Success -> {
                    setCategoryResponse(result.data)
                    // A null response body falls back to an empty list; any non-success result
                    // leaves both the snapshot and the list untouched.
                    categories.swapList(result.data?.categories ?: emptyList())
                }
                else -> {
                }
            }
        }
    }

    /**
     * Moves by category id, not index; when either id is absent indexOfFirst gives -1 and the call
     * returns without change.
     */
    fun moveCategory(from: Long, to: Long) {
        val indexFrom = categories.indexOfFirst { it.id == from }
        val indexTo = categories.indexOfFirst { it.id == to }

        // the target must lie before the last position
        if (indexFrom < 0 || indexTo < 0 || indexFrom >= categories.size || indexTo >= categories.size - 1) {
            return
        }

        // Works on a copy and hands the full list to swapList, so the state list is changed in one
        // call rather than by separate remove and add steps.
        val list: MutableList<CategoryBean> = categories.toMutableList()
        val item = list.removeAt(indexFrom)
        // Inserting at indexTo after the removal puts the item at the target's old index, e.g. ids
        // [a,b,c,d] moving a to c gives [b,c,a,d].
        list.add(indexTo, item)
        categories.swapList(list)
    }

    /**
     * A null category sends id 0 through NumberUtils.orZero; the same null category is passed on
     * in the update notification.
     */
    fun changeCategory(fapiaoIdList: ArrayList<Long>, category: CategoryBean?) {
        setSelection(Pair(fapiaoIdList, category))
        //设置选中的分组

        viewModelScope.launch {
            if (getSelection() == null) {
                return@launch
            }
            val result = repository.changeCategory(
                CategoryRequestBody(
                    NumberUtils.orZero(category?.id),
                    fapiaoIdList
                )
            )
            // Only success notifies the shared view model; failures and errors return silently
            // with no flow emission.
            if (result is ApiResult.Success) {
                //通知主页刷新
                sharedViewModel.categoryUpdate.setValue(
                    UpdateCategoryBean(
                        CategoryOperation.CHANGE.operation,
                        1,
                        fapiaoIdList = fapiaoIdList,
                        categoryBean = category
                    )
                )
            }
        }
    }

    fun createCategory(name: String) {
        viewModelScope.launch {
            when (val result = repository.createCategory(name)) {
                is ApiResult.Failure -> {
                    // emit on a MutableSharedFlow built with default settings has no replay, so a
                    // result emitted while no collector is active is not seen later.
                    createResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    createResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    // The refresh notice carries only the operation and flag, so the receiver must
                    // reload to get the new category.
                    createResult.emit(1 to appCtx.resources.getString(R.string.toast_done_create))

                    //通知主页刷新
                    sharedViewModel.categoryUpdate.setValue(
                        UpdateCategoryBean(CategoryOperation.CREATE.operation, 1)
                    )
                }
                else -> {}
            }
        }
    }

    fun renameCategory(id: Long, name: String) {
        viewModelScope.launch {
            when (val result = repository.renameCategory(id, name)) {
                is ApiResult.Failure -> {
                    renameResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    renameResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    // Unlike create, the notice includes the renamed category from the response
                    // body, which may be null.
                    renameResult.emit(1 to appCtx.resources.getString(R.string.toast_done_edit))

                    //通知主页刷新
                    sharedViewModel.categoryUpdate.setValue(
                        UpdateCategoryBean(
                            CategoryOperation.RENAME.operation,
                            1,
                            categoryBean = result.data?.category
                        )
                    )
                }
                else -> {}
            }
        }
    }

    fun changeCategoryOrder() {
        // Null when no response has been loaded, so it never equals newIds and the upload
        // proceeds.
        val oldIds = categoryResponse.value?.categories?.map(CategoryBean::id)
        val newIds = categories.map(CategoryBean::id)
        // nothing to send when the order is unchanged
        if (oldIds == newIds)
            return
        // The comparison runs on the caller's thread before launching, so the id list sent is the
        // order at the moment of the call.
        viewModelScope.launch {
            when (val result = repository.changeCategoryOrder(CategoryOrderRequestBody(newIds))) {
                is ApiResult.Failure -> {
                    orderResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    orderResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    // The order notice reuses CategoryOperation.CHANGE with no ids or bean
                    // attached.
                    orderResult.emit(1 to appCtx.resources.getString(R.string.toast_done_order))

                    //通知主页刷新
                    sharedViewModel.categoryUpdate.setValue(
                        UpdateCategoryBean(CategoryOperation.CHANGE.operation, 1)
                    )
                }
                else -> {}
            }
        }
    }


    /**
     * The title depends on AccountStore: with no company id (null or zero) it falls back to the
     * default title.
     */
    fun refreshTitle() {
        if (!NumberUtils.isNullOrZero(AccountStore.getCompanyId())) {
            // Both name and alias must be empty for the default; e.g. name "X" with empty alias
            // yields "X" followed by the suffix.
            if (AccountStore.getSystemCompany()?.name.isNullOrEmpty() &&
                AccountStore.getSystemCompany()?.alias_name.isNullOrEmpty()
            ) {
                setTitle("调整归类")
            } else {
                // The alias wins over the name whenever it is non-empty.
                val aliasName = AccountStore.getSystemCompany()?.alias_name
                setTitle(
                    (if (aliasName.isNullOrEmpty()) {
                        AccountStore.getSystemCompany()?.name ?: ""
                    } else {
                        aliasName
                    }) + "专用归类"
                )
            }
        } else {
            setTitle("调整归类")
        }
    }

    /**
     * On success the notice carries the removed id plus a bean with id 0, so the receiver can move
     * affected items to that bean.
     */
    fun deleteCategory(id: Long) {
        viewModelScope.launch {
            when (val result = repository.deleteCategory(id)) {
                is ApiResult.Failure -> {
                    deleteResult.emit(-9999 to result.msg)
                }
                is ApiResult.Error -> {
                    deleteResult.emit(result.code to result.msg)
                }
                is ApiResult.Success -> {
                    deleteResult.emit(1 to appCtx.resources.getString(R.string.toast_done_delete))

                    //通知主页刷新
                    sharedViewModel.categoryUpdate.setValue(
                        UpdateCategoryBean(
                            CategoryOperation.DELETE.operation,
                            1,
                            categoryBean = CategoryBean(0L, name = "其他费用"),
                            deletedCategoryId = id
                        )
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Replaces the whole pair; passing null clears the selection.
     */
    fun setSelection(selection: Pair<ArrayList<Long>, CategoryBean?>?) {
        this.selection.value = selection
    }

    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun getViewMode(): CategoryPage {
        return viewMode.value
    }

    fun getStatus(): LoadState {
        return status.value
    }

    fun getCompany(): TextFieldValue {
        return company.value
    }

    fun getCategoryResponse(): CategoryResponse? {
        return categoryResponse.value
    }

    /**
     * The flow getters return the mutable flows themselves, so callers can both collect and emit
     * on them.
     */
    fun getRenameResult(): MutableSharedFlow<Pair<Int, String>> {
        return renameResult
    }

    fun getDeleteResult(): MutableSharedFlow<Pair<Int, String>> {
        return deleteResult
    }

    /**
     * Returns the live state list, not a copy; changes made through it are seen by moveCategory
     * and changeCategoryOrder.
     */
    fun getCategories(): SnapshotStateList<CategoryBean> {
        return categories
    }

    fun getSelection(): Pair<ArrayList<Long>, CategoryBean?>? {
        return selection.value
    }

    fun getOrderResult(): MutableSharedFlow<Pair<Int, String>> {
        return orderResult
    }

    fun getCategory(): CategoryBean? {
        return category
    }

    fun getCreateResult(): MutableSharedFlow<Pair<Int, String>> {
        return createResult
    }

    fun getTitle(): String {
        return title.value
    }

    /**
     * Exposes the same instance that receives the categoryUpdate notices.
     */
    fun getSharedViewModel(): FapiaoViewModel {
        return sharedViewModel
    }
}
