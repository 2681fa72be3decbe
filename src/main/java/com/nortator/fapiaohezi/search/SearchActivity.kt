/*
 * Builds a search screen in Compose where a keyword is run against three invoice lists, split by
 * reimbursement state, and against a list of reimbursements, each shown on its own swipeable page.
 * The search box, tab strip, filter menus and bottom action card all read and write shared
 * view-model state. mainViewModel.reimbursementStatus holds the selected tab index, and
 * searchViewModel holds the keyword and filter flags. User actions and events from the
 * activity-level and app-level view models feed back into refreshFapiaoList and
 * getReimbursementList calls. onCreate sets up the content, subscribes to result flows and
 * LiveData events, registers the file-picker result handler, and then starts the initial data
 * loads.
 */
package com.nortator.fapiaohezi.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import batchdialog.BatchActionDialog
import talvelio.BottomCard
import categorydialog.CategorySelectDialog
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lt.compose_views.compose_pager.ComposePager
import com.lt.compose_views.compose_pager.rememberComposePagerState
import com.lt.compose_views.pager_indicator.PagerIndicator
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.CategoryFilterRefresh
import com.nortator.fapiaohezi.base.FapiaoInsertRefresh
import com.nortator.fapiaohezi.base.FapiaoUpdateRefresh
import com.nortator.fapiaohezi.base.InitRefresh
import com.nortator.fapiaohezi.base.RefreshType
import com.nortator.fapiaohezi.base.SearchRefresh
import com.nortator.fapiaohezi.base.SelectResultRefresh
import com.nortator.fapiaohezi.base.SortTypeRefresh
import com.nortator.fapiaohezi.base.TimeFilterRefresh
import com.nortator.fapiaohezi.base.TopMenuRefresh
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import common.AppEventViewModel
import app.fapiao.detail.getFilenameFromUri
import exportdialog.ExportDialog
import valbevik.applicationViewModels
import valbevik.noRippleClickable
import valbevik.orZero
import valbevik.fpClickable
import importer.ImportEventType
import importer.ImportQuotaDialog
import kotlinx.coroutines.launch
import app.fapiao.search.FapiaoListCard
import app.fapiao.search.ReimbursementListCard
import searchui.SearchActivityBase
import searchui.SearchIndicatorItems
import searchui.SearchTab
import app.fapiao.search.SearchTabItem
import searchui.SearchViewModel
import selector.ReimbursementTopSelectorMenu
import app.topmenu.TopSelectResult
import app.topmenu.TopSelectorDropDownMenu
import app.topmenu.TopSelectorMenu
import splitties.init.appCtx
import tagdialog.FapiaoTagDialog
import tagdialog.TagFilterDialog
import app.tag.TagOperationType
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded8dp
import ui.theme.White
import app.dialog.FPVerticalDivider
import app.dialog.fpToast
import util.hideKeyboard
import vip.VipDialog
import app.util2.RowSpacer
import app.util2.fpSp

/**
 * Hosts the search UI. Most behaviour is delegated to view models and to small action objects that
 * receive this activity so they can reach its view models.
 */
class SearchActivity : SearchActivityBase() {
    
    /**
     * Each of these view models is scoped to this activity, so the state in them lasts only as
     * long as this search screen.
     */
    val mainViewModel by viewModels<MainViewModel>()
    
    val talveLioViewModel by viewModels<TalveLioViewModel>()
    
    val searchViewModel by viewModels<SearchViewModel>()
    
    val categoryViewModel by viewModels<CategoryViewModel>()
    
    val reimbursementViewModel by viewModels<ReimbursementViewModel>()
    
    val reimbursementTagViewModel by viewModels<ReimbursementTagViewModel>()
    
    val userTagViewModel by viewModels<TagViewModel>()
    
    /**
     * Obtained through applicationViewModels rather than viewModels. Its LiveData events
     * (talveLio, categoryUpdate, titleUpdate, tagUpdate, countResult) are observed in onCreate to
     * refresh the lists here.
     */
    val ReceiptViewModel by applicationViewModels<AppEventViewModel>()
    
    /**
     * Stays null until onCreate reaches registerForActivityResult. It is handed to every
     * FapiaoListCard, which may use it to open the file picker whose result is handled in
     * onCreate.
     */
    var fileImportLauncher: ActivityResultLauncher<Intent>? = null
    
    companion object {
        /**
         * Builds the explicit intent other screens use to open this activity; no extras are
         * attached.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }
    
    /**
     * Marks that a search has run, then issues one refresh per invoice tab, passing each tab's
     * index as sortType, and finally reloads the reimbursement list. All four requests use the
     * same keyword and selected tags, so every page reflects the search.
     */
    fun performSearch() {
        searchViewModel.hasSearched = true
        mainViewModel.refreshFapiaoList(
            tab = SearchRefresh, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.NOT_REIMBURSED.index
        )
        mainViewModel.refreshFapiaoList(
            tab = SearchRefresh, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.REIMBURSING.index
        )
        mainViewModel.refreshFapiaoList(
            tab = SearchRefresh, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.REIMBURSED.index
        )
        reimbursementViewModel.getReimbursementList(SearchRefresh, keyword = searchViewModel.searchValue.text)
    }
    
    /**
     * Same three invoice refreshes as performSearch, but with the caller's RefreshType and without
     * touching the reimbursement list or hasSearched. Filter menus use it so every invoice tab
     * reflects a changed filter.
     */
    fun refreshAllTabs(refreshType: RefreshType) {
        mainViewModel.refreshFapiaoList(
            tab = refreshType, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.NOT_REIMBURSED.index
        )
        mainViewModel.refreshFapiaoList(
            tab = refreshType, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.REIMBURSING.index
        )
        mainViewModel.refreshFapiaoList(
            tab = refreshType, keyWord = searchViewModel.searchValue.text,
            tags = userTagViewModel.tags,
            sortType = SearchTab.REIMBURSED.index
        )
    }
    
    /**
     * Lays out, from top to bottom, the search bar, the tab strip with filter toggle, the optional
     * filter menus, and the pager with its overlays. Tab and pager position are kept in step
     * through mainViewModel.reimbursementStatus.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Content() {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Remembered so the same requester survives recomposition; it ties the delayed focus
        // effect to the text field below.
        val searchFocusRequester = remember {
            FocusRequester()
        }
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxSize()
                .background(Blue5)
                .pointerInput(Unit, PointerGestureLoopEffect(focusManager))
        ) {
            val pagerState = rememberComposePagerState()
            // Keyed on the pager's current index, so the effect is cancelled and restarted on
            // every page change.
            LaunchedEffect(pagerState.currSelectIndex, SelectedCountEffect(pagerState, this@SearchActivity))
            // Moves the pager when reimbursementStatus changes from elsewhere, such as a tab
            // click. The inequality check skips a redundant setPageIndex when the pager is already
            // on that page.
            LaunchedEffect(mainViewModel.reimbursementStatus) {
                if (mainViewModel.reimbursementStatus != pagerState.getCurrSelectIndex()) {
                    pagerState.setPageIndex(mainViewModel.reimbursementStatus)
                }
            }
            // Keyed on Unit, so it runs once when Content first enters composition.
            LaunchedEffect(Unit, DelayedProgressShowEffect(searchFocusRequester, keyboardController))
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Blue1)
                    .statusBarsPadding()
                    .height(62.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back arrow; tapping it finishes the activity.
                Image(
                    painter = painterResource(2131231140),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable { finish() }
                        .padding(horizontal = 8.dp, vertical = 5.dp)
                )
                RowSpacer(5.dp)
                // Tracks whether the search field has focus, as updated by FocusStateListener. The
                // clear button below needs both this flag and non-blank text.
                val topSearchVisible = remember {
                    mutableStateOf(false)
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .background(White, Rounded8dp)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text state lives in searchViewModel, so typing does not start a search. A
                    // search runs only from the IME Search action or the search label.
                    BasicTextField(
                        value = searchViewModel.searchValue,
                        onValueChange = {
                            searchViewModel.searchValue = it.copy()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 10.dp)
                            .focusRequester(searchFocusRequester)
                            .onFocusChanged(FocusStateListener(topSearchVisible)),
                        textStyle = TextStyle(color = Black1, fontSize = 15.fpSp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = {
                            performSearch()
                            focusManager.clearFocus()
                        }),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            if (searchViewModel.searchValue.text.isBlank()) {
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    innerTextField()
                                    Text(
                                        text = stringResource(2131821112),
                                        color = Black3,
                                        fontSize = 14.fpSp
                                    )
                                }
                            } else {
                                innerTextField()
                            }
                        }
                    )
                    if (!searchViewModel.searchValue.text.isBlank() && topSearchVisible.value) {
                        Image(
                            painter = painterResource(2131231039),
                            contentDescription = null,
                            modifier = Modifier
                                .noRippleClickable {
                                    // Only empties the field. The lists keep their last results
                                    // until another search or refresh runs.
                                    searchViewModel.searchValue = TextFieldValue("")
                                }
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
                // Tapping this label does the same as the keyboard's Search action.
                Text(
                    text = stringResource(2131821110),
                    modifier = Modifier
                        .fpClickable {
                            performSearch()
                            focusManager.clearFocus()
                        }
                        .padding(horizontal = 8.dp),
                    color = White,
                    fontSize = 16.fpSp
                )
            }
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(White),
                verticalAlignment = Alignment.Bottom
            ) {
                // BoxWithConstraints exposes maxWidth, which sizes the indicator under the tabs.
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                ) {
                    Row(modifier = Modifier.fillMaxSize()) {
                        // Each tab item gets the current reimbursementStatus to mark itself
                        // selected, plus a handler object holding the pager state so it can switch
                        // pages.
                        SearchTabItem(
                            searchViewModel, reimbursementViewModel, SearchTab.NOT_REIMBURSED,
                            mainViewModel.reimbursementStatus,
                            NotReimbursedSelected(focusManager, this@SearchActivity, pagerState)
                        )
                        SearchTabItem(
                            searchViewModel, reimbursementViewModel, SearchTab.REIMBURSING,
                            mainViewModel.reimbursementStatus,
                            ReimbursingSelected(focusManager, this@SearchActivity, pagerState)
                        )
                        SearchTabItem(
                            searchViewModel, reimbursementViewModel, SearchTab.REIMBURSED,
                            mainViewModel.reimbursementStatus,
                            ReimbursedSelected(focusManager, this@SearchActivity, pagerState)
                        )
                        SearchTabItem(
                            searchViewModel, reimbursementViewModel, SearchTab.REIMBURSEMENT,
                            mainViewModel.reimbursementStatus,
                            ReimbursementSelected(focusManager, this@SearchActivity, pagerState)
                        )
                    }
                    // A quarter of the strip's width, matching the four SearchTabItem entries. For
                    // example, with a 288dp strip each tab is 72dp and the indicator drawn is 72 −
                    // 40 = 32dp wide.
                    val tabWidth = maxWidth * 0.25f
                    // Remembered so the flows are created once instead of on every recomposition.
                    val offsetPercentFlow = remember {
                        pagerState.createChildOffsetPercentFlow()
                    }
                    val selectIndexFlow = remember {
                        pagerState.createCurrSelectIndexFlow()
                    }
                    PagerIndicator(
                        SearchTab.count,
                        offsetPercentFlow,
                        selectIndexFlow,
                        SearchIndicatorItems.normalItem,
                        SearchIndicatorItems.selectedItem,
                        Modifier.align(Alignment.BottomCenter),
                        tabWidth - 40.dp,
                        Orientation.Horizontal
                    )
                }
                // A 72dp filter toggle. On the reimbursement tab it flips the reimbursement filter
                // and closes the invoice filter; on an invoice tab it does the reverse and also
                // drops focus from the search field. At most one filter flag is true after a tap.
                Row(
                    modifier = Modifier
                        .width(72.dp)
                        .fillMaxHeight()
                        .fpClickable {
                            if (mainViewModel.reimbursementStatus == SearchTab.REIMBURSEMENT.index) {
                                searchViewModel.showFapiaoFilter = false
                                searchViewModel.showReimbursementFilter = !searchViewModel.showReimbursementFilter
                            } else {
                                searchViewModel.showFapiaoFilter = !searchViewModel.showFapiaoFilter
                                searchViewModel.showReimbursementFilter = false
                                focusManager.clearFocus()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FPVerticalDivider(padding = 10.dp)
                    Icon(
                        painter = painterResource(2131231216),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 6.dp),
                        tint = if (!searchViewModel.showFapiaoFilter && !searchViewModel.showReimbursementFilter) Black2_5 else Blue1
                    )
                    Text(
                        text = stringResource(2131821122),
                        modifier = Modifier.padding(start = 2.dp),
                        color = if (!searchViewModel.showFapiaoFilter && !searchViewModel.showReimbursementFilter) Black2_5 else Blue1,
                        fontSize = 14.fpSp
                    )
                }
            }
            
            // Shown only while the invoice filter is open. A menu change hides the keyboard and
            // refreshes all invoice tabs with TopMenuRefresh; changes to the selection summary
            // refresh them with SelectResultRefresh.
            if (searchViewModel.showFapiaoFilter) {
                TopSelectorMenu(mainViewModel, Modifier.background(White)) {
                    hideKeyboard()
                    refreshAllTabs(TopMenuRefresh)
                }
                TopSelectResult(mainViewModel, userTagViewModel) {
                    refreshAllTabs(SelectResultRefresh)
                }
            }
            
            Box(modifier = Modifier.weight(1f)) {
                // Maps each page index to its card. The three invoice tabs share FapiaoListCard
                // with their own list from searchViewModel, while the reimbursement tab uses a
                // separate card. Any other index renders nothing.
                ComposePager(SearchTab.count, Modifier.fillMaxSize(), pagerState, Orientation.Horizontal) {
                    when (index) {
                        SearchTab.NOT_REIMBURSED.index -> FapiaoListCard(
                            mainViewModel, searchViewModel, userTagViewModel, talveLioViewModel,
                            categoryViewModel, fileImportLauncher, searchViewModel.notReimbursedList,
                            SearchTab.NOT_REIMBURSED.index
                        )
                        
                        SearchTab.REIMBURSING.index -> FapiaoListCard(
                            mainViewModel, searchViewModel, userTagViewModel, talveLioViewModel,
                            categoryViewModel, fileImportLauncher, searchViewModel.reimbursingList,
                            SearchTab.REIMBURSING.index
                        )
                        
                        SearchTab.REIMBURSED.index -> FapiaoListCard(
                            mainViewModel, searchViewModel, userTagViewModel, talveLioViewModel,
                            categoryViewModel, fileImportLauncher, searchViewModel.reimbursedList,
                            SearchTab.REIMBURSED.index
                        )
                        
                        SearchTab.REIMBURSEMENT.index -> ReimbursementListCard(reimbursementViewModel, searchViewModel)
                        
                        else -> {}
                    }
                }
                // Bottom action bar over the pager. Its callbacks are positional, so their order
                // must match BottomCard's parameter list. Delete and add-to-reimbursement show a
                // loading dialog before calling the view model; the other callbacks open dialogs
                // or start the spreadsheet export.
                BottomCard(
                    Modifier.align(Alignment.BottomCenter),
                    mainViewModel,
                    reimbursementViewModel,
                    NoOpAction,
                    { fapiaoIdList: ArrayList<Long> ->
                        showLoadingDialog(resources.getString(2131821040))
                        // Shows a loading dialog while the delete request runs.
                        talveLioViewModel.deleteFapiaos(fapiaoIdList)
                    },
                    { fapiaoIdList: ArrayList<Long> ->
                        showLoadingDialog(resources.getString(2131820742))
                        // Shows a loading dialog while the items are added to a reimbursement.
                        reimbursementViewModel.addToReimbursement(fapiaoIdList)
                    },
                    { fapiaoIdList: ArrayList<Long>, bean: CategoryBean? ->
                        CategorySelectDialog.newInstance(fapiaoIdList, bean, categoryViewModel.categories)
                            .setOnCategorySelected(CategoryAssignAction(this@SearchActivity))
                            .show(this@SearchActivity)
                    },
                    { fapiaoIdList: ArrayList<Long> ->
                        ExportDialog.newInstance(fapiaoIdList)
                            .setOnExport(ExportFapiaoAction(this@SearchActivity, fapiaoIdList))
                            .show(this@SearchActivity)
                    },
                    { fapiaoIdList: ArrayList<Long> ->
                        lifecycleScope.launchWhenStarted(ExcelExportEffect(fapiaoIdList, this@SearchActivity))
                    },
                    { fapiaoList: List<FapiaoBean> ->
                        FapiaoTagDialog.newInstance(
                            appCtx.resources.getString(2131820655),
                            fapiaoList,
                            userTagViewModel.allTags
                        )
                            .setOnTagsUpdated(FapiaoListUpdater(this@SearchActivity))
                            .show(this@SearchActivity)
                    },
                    { fapiaoList: List<FapiaoBean> ->
                        if (fapiaoList.size < 2) {
                            fpToast("请至少勾选两个及以上的消费项")
                        } else {
                            // Items with null receipts count as 0 through orZero. For example,
                            // three items with 2, no, and 1 receipts give 3, and the quota dialog
                            // is asked for 3 + 1 = 4 imports.
                            val receiptCount = fapiaoList.sumOf { it.receipts?.size.orZero() }
                            // Counts items that have an XML path and items that have a formatted
                            // file URL. Both counts go to the confirm action with the full list.
                            val xmlCount = fapiaoList.count { !it.xml_path.isNullOrEmpty() }
                            val fileCount = fapiaoList.count { !it.file?.formatted_url.isNullOrEmpty() }
                            ImportQuotaDialog.with(this@SearchActivity)
                                .setImportCount(importCount = receiptCount + 1)
                                .setOnConfirm(SubmitSelectionAction(xmlCount, fileCount, this@SearchActivity, fapiaoList))
                                .show()
                        }
                    },
                    { fapiaoList: List<FapiaoBean> ->
                        BatchActionDialog.newInstance(fapiaoList)
                            .setOnAction(BatchExportHandler(fapiaoList, this@SearchActivity))
                            .show(this@SearchActivity)
                    }
                )
                // Drop-down filters over the pager. Sort, category and time changes refresh all
                // invoice tabs with their own RefreshType, while the tag callback only opens
                // TagFilterDialog with all user tags.
                TopSelectorDropDownMenu(
                    mainViewModel,
                    userTagViewModel,
                    Modifier.fillMaxSize(),
                    { refreshAllTabs(SortTypeRefresh) },
                    { refreshAllTabs(CategoryFilterRefresh) },
                    { TagFilterDialog.newInstance(userTagViewModel.allTags).show(this@SearchActivity) },
                    { refreshAllTabs(TimeFilterRefresh) }
                )
                // Reimbursement-tab filter. Each change reloads the reimbursement list with the
                // keyword and the status held in searchViewModel, plus selected tag ids joined
                // with commas. Missing start or end dates are sent as empty strings.
                ReimbursementTopSelectorMenu(mainViewModel, searchViewModel, reimbursementTagViewModel) {
                    reimbursementViewModel.getReimbursementList(
                        SearchRefresh,
                        searchViewModel.reimbursementStatus,
                        keyword = searchViewModel.searchValue.text,
                        tagIds = searchViewModel.selectedTags.joinToString(",", transform = TagIdSelector),
                        startTime = searchViewModel.startDate ?: "",
                        endTime = searchViewModel.endDate ?: ""
                    )
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Lets content draw behind the system bars; Content compensates with statusBarsPadding and
        // navigationBarsPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        setContent {
            val systemUiController = rememberSystemUiController()
            // Colours both system bars with the screen's background blue.
            systemUiController.setSystemBarsColor(color = Blue5)
            Content()
        }
        
        lifecycleScope.launchWhenCreated {
            // Edit results are collected while the activity is at least created and passed to
            // ErrorStateCollector.
            talveLioViewModel.fapiaoEdit.collect(ErrorStateCollector(this@SearchActivity))
        }
        
        lifecycleScope.launch {
            // The block given to repeatOnLifecycle with CREATED runs once the activity is created
            // and is cancelled when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED, ImportCollectorScope(this@SearchActivity))
        }
        
        ReceiptViewModel.talveLio.observe(this) {
            // Tags the refresh as an update before reloading with the current keyword and tags,
            // then reloads system base data.
            mainViewModel.displayName = FapiaoUpdateRefresh
            mainViewModel.refreshFapiaoList(
                tab = FapiaoUpdateRefresh, keyWord = searchViewModel.searchValue.text,
                tags = userTagViewModel.tags
            )
            mainViewModel.loadSystemBaseData()
        }
        
        ReceiptViewModel.categoryUpdate.observe(this) {
            // Unlike the talveLio handler, this passes the currently selected tab index as
            // sortType.
            mainViewModel.refreshFapiaoList(
                tab = FapiaoUpdateRefresh,
                keyWord = searchViewModel.searchValue.text,
                tags = userTagViewModel.tags,
                sortType = mainViewModel.reimbursementStatus
            )
            mainViewModel.loadSystemBaseData()
        }
        
        ReceiptViewModel.titleUpdate.observe(this) {
            // A title change only resets mainViewModel state; no list refresh is requested here.
            mainViewModel.resetState()
        }
        
        ReceiptViewModel.tagUpdate.observe(this) {
            // On a tag deletion, the deleted tag is first dropped from the selected-tag filter, so
            // later refreshes stop sending it. If deletedTagId is null, no tag matches and nothing
            // is removed; the user tag list is reloaded in either case.
            if (it.operation == TagOperationType.DELETE.operation) {
                val tag = userTagViewModel.tags.firstOrNull { tag ->
                    tag.id == it.deletedTagId?.toLong()
                }
                if (tag != null) {
                    userTagViewModel.tags.remove(tag)
                }
            }
            userTagViewModel.getUserTags()
        }
        
        lifecycleScope.launchWhenCreated {
            talveLioViewModel.exportSuccess.collect(ExportToastHandler(this@SearchActivity))
        }
        
        lifecycleScope.launchWhenCreated {
            reimbursementViewModel.createResult.collect(ReimbursementResultHandler(this@SearchActivity))
        }
        
        ReceiptViewModel.countResult.observe(this) { type ->
            if (type == ImportEventType.INSERT_FAPIAO.type) {
                // The saveSuccess collection is cleared only for the INSERT_FAPIAO event type. The
                // insert refresh and object reload below run for every countResult value.
                ReceiptViewModel.saveSuccess.clear()
            }
            mainViewModel.displayName = FapiaoInsertRefresh
            mainViewModel.refreshFapiaoList(
                tab = FapiaoInsertRefresh, keyWord = searchViewModel.searchValue.text,
                tags = userTagViewModel.tags
            )
            mainViewModel.loadObjectsByType(FapiaoInsertRefresh)
        }
        
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, FlowLaunchJob(this@SearchActivity))
        }
        
        // Registered in onCreate, before the activity is started, as the Activity Result API
        // requires. This handles files picked through fileImportLauncher.
        fileImportLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Log.d("kai_search", "activityResult: $result")
            // Cancelled or failed picks are ignored.
            if (result.resultCode == Activity.RESULT_OK) {
                val intentData = result.data
                val listFile = intentData?.clipData
                val singleFile = result.data?.data
                // Multi-select results arrive as clipData and take priority over a single data
                // URI. The VIP dialog is always shown for these, with needVip true only above 10
                // files: 12 files needs VIP, 10 does not.
                if (listFile != null) {
                    VipDialog.with(this)
                        .setVipContent(
                            title = "解锁批量导入文件",
                            content = "在微信聊天记录/手机文件夹导入时\n基础版仅可导入10个文件/次\n升级会员可解锁至50个/次",
                            highlightTexts = listOf(buildAnnotatedString {
                                append("在微信聊天记录/手机文件夹导入时\n基础版仅可导入10个文件/次\n升级会员可解锁至50个/次")
                            }),
                            needVip = listFile.itemCount > 10,
                            eventName = "会员弹窗|批量导入文件"
                        )
                        .setFileCount(fileCount = listFile.itemCount)
                        .setOnConfirm(ClipDataFilterAction(listFile, this))
                        .show()
                } else if (singleFile != null) {
                    // The MIME type from the content resolver picks the import path. PDFs are
                    // imported from the URI, while PNG and JPEG images are imported as the file
                    // resolved from the URI along with its display name.
                    val fileType = contentResolver.getType(singleFile)
                    val file = UriUtils.uri2File(singleFile)
                    val fileName = getFilenameFromUri(contentResolver, singleFile)
                    when (fileType) {
                        "application/pdf" -> {
                            // The quota check counts the files already queued in importFiles plus
                            // this one. For example, 2 queued files ask for 3.
                            ImportQuotaDialog.with(this)
                                .setImportCount(importCount = talveLioViewModel.importFiles.size + 1)
                                .setOnConfirm(UriImportAction(this, singleFile, fileType))
                                .show()
                        }

                        "image/png", "image/jpeg" -> {
                            ImportQuotaDialog.with(this)
                                .setImportCount(importCount = talveLioViewModel.importFiles.size + 1)
                                .setOnConfirm(SingleFileImportAction(this, fileName, file, fileType))
                                .show()
                        }

                        else -> {
                            // 如果文件类型既不是 PDF 也不是图片，则提示用户不支持该文件类型
                            fpToast("当前文件类型仅支持pdf和图片")
                        }
                    }
                }
            }
        }
        // Initial state and loads run after all observers and the launcher are set up. The loading
        // flag is cleared, the refresh is tagged InitRefresh, and categories, system base data and
        // user tags are fetched.
        mainViewModel.loading = false
        mainViewModel.displayName = InitRefresh
        categoryViewModel.loadCategories()
        mainViewModel.loadSystemBaseData()
        userTagViewModel.getUserTags()
    }
    
    override fun onResume() {
        super.onResume()
        // State is reset on every return to the foreground, including the first start.
        mainViewModel.resetState()
    }

    
}
