/*
 * Presents a bottom-sheet dialog in which the user filters, refreshes and ticks fapiao, then
 * passes the chosen ids to a callback registered before the sheet is shown. The companion factory
 * sets the entry source, team flag, reimbursement and preselected ids. onViewCreated sizes the
 * sheet, registers the PDF picker handler, subscribes to update events and starts the first list
 * load. onResume uploads any pending shared file and reloads tags and reimbursement info. The
 * ticked fapiao live in fapiaoListViewModel rather than in the fragment, so the title count and
 * the confirm button read them from there, and dismiss and onCancel clear them explicitly.
 */
package reimbursement.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.FilterLoad
import com.nortator.fapiaohezi.base.RefreshLoad
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.UpdateCategoryBean
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.tag.TagViewModel
import valbevik.applicationViewModels
import valbevik.orZero
import valbevik.fpClickable
import kotlinx.coroutines.launch
import talvelio.OssUploader
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.AppConfig
import reimbursement.ui.ReimbursementInterceptor
import app.topmenu.TopSelectResult
import app.topmenu.TopSelectorDropDownMenu
import app.topmenu.TopSelectorMenu
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded4dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import app.util2.dpInt
import app.util2.fpSp
import app.util2.screenHeight
import app.util2.swapList
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import reimbursement.ui.ReimbursementEntry
import com.nortator.fapiaohezi.selectedTags

/**
 * Bottom sheet for picking fapiao, e.g. to add them to a reimbursement.
 */
class FapiaoSelectFragment : ReimbursementSupportFragmentBase() {

    // Callback for completion action
    private var confirmAction: ((ArrayList<Long>) -> Unit)? = null

    // Selection source - determines the title and whether the switch row is shown
    var selectionSource: ReimbursementEntry = ReimbursementEntry.ADD_TO_REIMBURSEMENT

    /**
     * The owner lazy uses LazyThreadSafetyMode.NONE, so it is resolved without synchronisation on
     * first access; it must only be touched from the main thread. The same pattern backs the other
     * fragment-created view models below.
     */
    val mainViewModel: MainViewModel by run {
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerLambda(FragmentProvider3(this)))
        createViewModelLazy(
            MainViewModel::class,
            ViewModelStoreLambda(owner),
            CreationExtrasLambda(null, owner),
            DefaultFactoryLambda(this, owner)
        )
    }
    /**
     * Its list size is the base for the item count checked before each upload, e.g. 3 existing
     * items are checked as 4.
     */
    val talveLioViewModel: TalveLioViewModel by run {
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerProvider(FragmentProvider(this)))
        createViewModelLazy(
            TalveLioViewModel::class,
            ViewModelStoreProvider(owner),
            CreationExtrasProvider(null, owner),
            FragmentViewModelFactoryProvider(this, owner)
        )
    }
    val categoryViewModel: CategoryViewModel by run {
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerStoreProvider(FragmentProvider2(this)))
        createViewModelLazy(
            CategoryViewModel::class,
            ViewModelStoreProvider2(owner),
            ViewModelCreationExtrasProvider(null, owner),
            ViewModelFactoryProvider(this, owner)
        )
    }
    /**
     * Holds selectedFapiaos, which the header reads for the count and the confirm button, and the
     * update events observed in onViewCreated.
     */
    val fapiaoListViewModel: FapiaoViewModel by applicationViewModels()
    /**
     * Passed to every loadFapiaoList and loadReimbursementInfo call; it must be set through create
     * before the sheet is shown.
     */
    var teamVersion: Boolean = false

    /**
     * Compose state, so toggling the switch row recomposes whatever reads initialFapiaoId or
     * switchChecked.
     */
    private var switchState by mutableStateOf(false)
    /**
     * Yields "0" while the switch is on and null otherwise; this value is sent as
     * invoiceTypeFilter on refresh loads.
     */
    val initialFapiaoId: String?
        get() = if (switchState) "0" else null

    val tagViewModel: TagViewModel by run {
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentOwnerProvider(this)))
        createViewModelLazy(
            TagViewModel::class,
            ViewModelStoreProvider3(owner),
            CreationExtrasProvider2(null, owner),
            ViewModelsFactoryLambda(this, owner)
        )
    }
    var reimbursement: ReimbursementBean? = null
    /**
     * Filled by create from selectedFapiaoIdList.
     */
    val selectedFapiaoIds = ArrayList<Long>()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Both shortcuts delegate to the full factory with default team flag, no reimbursement and
        // no preselected ids. Neither one displays the sheet; callers still need show(context) or
        // show(fragment).
        fun create(entry: ReimbursementEntry): FapiaoSelectFragment = create(fapiaoSelectionSource = entry)

        fun show(scene: ReimbursementEntry): FapiaoSelectFragment = create(fapiaoSelectionSource = scene)

        /**
         * Factory method to create fragment with configuration
         */
        fun create(
            fapiaoSelectionSource: ReimbursementEntry,
            isTeamVersion: Boolean = false,
            reimbursementBean: ReimbursementBean? = null,
            selectedFapiaoIdList: List<Long> = emptyList()
        ): FapiaoSelectFragment {
            // The fields are set as plain properties on the new instance, before any fragment
            // manager sees it.
            return FapiaoSelectFragment().apply {
                this.selectionSource = fapiaoSelectionSource
                this.teamVersion = isTeamVersion
                this.reimbursement = reimbursementBean
                this.selectedFapiaoIds.swapList(selectedFapiaoIdList)
            }
        }
    }

    /**
     * Aliases of onConfirm, kept so the same chaining works under different names.
     */
    fun withConfirmAction(confirmAction: (ArrayList<Long>) -> Unit): FapiaoSelectFragment = onConfirm(confirmAction)

    fun onSelected(confirmAction: (ArrayList<Long>) -> Unit): FapiaoSelectFragment = onConfirm(confirmAction)

    fun showFromContext(context: Context?) = show(context)

    /**
     * Stores the callback and returns this for chaining, e.g. create(entry).onConfirm { ids -> ...
     * }.show(context).
     */
    fun onConfirm(confirmAction: (ArrayList<Long>) -> Unit): FapiaoSelectFragment {
        this.confirmAction = confirmAction
        return this
    }

    /**
     * A null context, or one that is not a FragmentActivity, shows nothing and reports nothing.
     */
    fun show(context: Context?) {
        val activity = context as? FragmentActivity
        if (activity != null) {
            show(activity.supportFragmentManager, "select_fapiao")
        }
    }

    /**
     * Uses the child fragment manager, so the sheet is tied to the host fragment instead of the
     * activity.
     */
    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, "select_fapiao")
    }

    /**
     * Clears the shared selection before closing. The confirm and close buttons both end here.
     */
    override fun dismiss() {
        fapiaoListViewModel.selectedFapiaos.clear()
        super.dismiss()
    }

    /**
     * Cancelling by back press or by an outside tap comes through here rather than dismiss, so it
     * has to clear the selection too.
     */
    override fun onCancel(dialog: DialogInterface) {
        fapiaoListViewModel.selectedFapiaos.clear()
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is Compose, hosted in a ComposeView built in code rather than inflated.
        val view = ComposeView(requireContext())
        view.setContent {
            FapiaoSelectContent()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // When files are pending, only the first one is uploaded. A non-null empty list would make
        // first() throw NoSuchElementException.
        val sharedFiles = AppConfig.takeFiles()
        if (sharedFiles != null) {
            val singleFile = sharedFiles.first()
            // The count includes the file about to be added. Only on pass is a progress dialog
            // shown and the file sent with its name, path and byte length.
            ReimbursementInterceptor.from(this)
                .check(count = talveLioViewModel.list.size + 1)
                .onPass {
                    showProgressDialog(context!!.resources.getString(2131821067))
                    OssUploader.uploadFiles(
                        arrayListOf(LocalFileInfo(singleFile.name, singleFile.path, singleFile.length())),
                        "fapiao/usercontent/files/attachments/receipts/",
                        onSuccess = OssUploadCallback(this@FapiaoSelectFragment),
                        onError = UploadErrorCallback(this@FapiaoSelectFragment)
                    )
                }
                .onFail(LoginErrorHandler)
                .start()
        }
        // Tags and reimbursement info reload on every resume. A null reimbursement sends a null
        // id.
        tagViewModel.loadTags()
        mainViewModel.loadReimbursementInfo(reimbursement?.id, teamVersion)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside taps cancel the sheet and so go through onCancel.
        dialog?.setCanceledOnTouchOutside(true)

        // Limit the sheet height to the screen height minus 16dp
        val bottomSheetContainer = dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheetContainer != null) {
            // BottomSheetBehavior.from throws when the view has no bottom-sheet behavior, so
            // runCatching skips the height change instead of crashing. The peek height is the
            // screen height less 16dp, which lets the sheet open at nearly full height.
            runCatching { BottomSheetBehavior.from(bottomSheetContainer) }.onSuccess { behavior ->
                behavior.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
            }
        }

        // Only a RESULT_OK result carrying a data Uri is examined. The MIME type comes from the
        // content resolver, and a detached fragment yields a null type.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                Log.d("mika_scan", "activityResult: $it")
                if (it.resultCode == Activity.RESULT_OK) {
                    val activityResultData = it.data
                    if (activityResultData != null) {
                        val uri = activityResultData.data
                        if (uri != null) {
                            val type = activity?.contentResolver?.getType(uri)
                            Log.d("mika", "文件类型: $type")
                            // Only the exact "application/pdf" type goes on to the count check and
                            // upload. Any other type, including null, shows a toast instead.
                            if (type == "application/pdf") {
                                ReimbursementInterceptor.from(this)
                                    .check(count = talveLioViewModel.list.size + 1)
                                    .onPass(UploadTask(this, uri, type))
                                    .start()
                            } else {
                                fpToast("当前文件类型仅支持pdf")
                            }
                        }
                    }
                }
            }

        // Observe ViewModel states
        fapiaoListViewModel.updateFapiaoEvent.observe(this, ObserverFunctionWrapper { _: UpdateFapiaoBean ->
            mainViewModel.loadFapiaoList(
                RefreshLoad,
                teamVersion = teamVersion,
                invoiceTypeFilter = initialFapiaoId,
                reimbursementId = reimbursement?.id
            )
        })

        // The fapiao-update observer above reruns a refresh load with the current switch filter. A
        // category update, by contrast, is handed to mainViewModel without reloading.
        fapiaoListViewModel.updateCategoryEvent.observe(this, ObserverFunctionWrapper { bean: UpdateCategoryBean ->
            mainViewModel.updateCategory(bean)
        })

        lifecycleScope.launch {
            // repeatOnLifecycle starts the block each time the fragment reaches CREATED and
            // cancels it when the state drops below CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED, FapiaoSelectScopeCoroutine(this@FapiaoSelectFragment))
        }
        // First load of the list, honouring the switch filter and the reimbursement id.
        mainViewModel.loadFapiaoList(
            RefreshLoad,
            teamVersion = teamVersion,
            invoiceTypeFilter = initialFapiaoId,
            reimbursementId = reimbursement?.id
        )

        // Loads the categories used by the category picker in the drop-down menu.
        categoryViewModel.loadCategories()
    }

    /**
     * Main content composable for the selection interface
     */
    @Composable
    private fun FapiaoSelectContent() {
        // Matches the sheet's peek height of the screen height less 16dp, so the content fills the
        // opened sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenHeight - 16.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                // The close icon dismisses without calling confirmAction.
                Icon(
                    painter = painterResource(id = 2131231140),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable { dismiss() }
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterStart),
                    tint = Black1
                )
                // The PDF reimbursement entry uses a fixed title. Every other entry formats a
                // string resource with the current selection count.
                val title = if (selectionSource == ReimbursementEntry.PDF_REIMBURSEMENT) {
                    "报销集内项目筛选"
                } else {
                    stringResource(2131821120, fapiaoListViewModel.selectedFapiaos.size)
                }
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.ExtraBold
                )
                // With nothing selected, the confirm button is drawn at 0.4 alpha and its click is
                // disabled.
                Text(
                    text = stringResource(2131820728),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .alpha(if (fapiaoListViewModel.selectedFapiaos.isNotEmpty()) 1.0f else 0.4f)
                        .background(Blue5, Rounded4dp)
                        .border(1.dp, Blue1, Rounded4dp)
                        .fpClickable(enabled = fapiaoListViewModel.selectedFapiaos.isNotEmpty()) {
                            // The ids are copied before dismiss runs, because dismiss clears
                            // selectedFapiaos. A null id is mapped to 0 by orZero.
                            val ids = ArrayList<Long>()
                            ids.addAll(fapiaoListViewModel.selectedFapiaos.map { it.id.orZero() })
                            confirmAction?.invoke(ids)
                            dismiss()
                        }
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Blue1,
                    fontSize = 14.fpSp
                )
            }
            // Applying the top menu shows a loading dialog and runs a FilterLoad. That call passes
            // neither invoiceTypeFilter nor tags.
            FPHorizontalDivider()
            TopSelectorMenu(mainViewModel) {
                showLoadingDialog()
                mainViewModel.loadFapiaoList(
                    FilterLoad,
                    teamVersion = teamVersion,
                    reimbursementId = reimbursement?.id
                )
            }
            // Changing the shown filter results reloads with the tags currently selected in
            // tagViewModel, without invoiceTypeFilter.
            TopSelectResult(mainViewModel, tagViewModel) {
                mainViewModel.loadFapiaoList(
                    RefreshLoad,
                    teamVersion = teamVersion,
                    tags = tagViewModel.selectedTags,
                    reimbursementId = reimbursement?.id
                )
            }
            // weight(1f) gives the list all the height left under the header and menus. The
            // interop connection lets list scrolling cooperate with the sheet's drag.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // The bottom state drives load-more. The LaunchedEffect keyed on loadResult
                    // restarts on every new result to sync that state.
                    val loadMoreState = rememberRefreshLayoutState(RefreshAction(this@FapiaoSelectFragment))
                    LaunchedEffect(
                        mainViewModel.loadResult,
                        ResultSyncCoroutine(loadMoreState, this@FapiaoSelectFragment)
                    )
                    // Restarts whenever mainViewModel.listFilter changes.
                    LaunchedEffect(mainViewModel.listFilter, FapiaoListFilterCoroutine(this@FapiaoSelectFragment))
                    val refreshState = rememberRefreshLayoutState(RefreshStateLambda)
                    // Users cannot pull up to load more, and the bottom shows as finished once
                    // hasMore() is false.
                    VerticalRefreshableLayout(
                        topRefreshLayoutState = refreshState,
                        bottomRefreshLayoutState = loadMoreState,
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Blue5),
                        bottomUserEnable = false,
                        bottomIsLoadFinish = !mainViewModel.hasMore(),
                        content = { FapiaoSelectBody(this@FapiaoSelectFragment).invoke() }
                    )
                    // Only entries whose needSwitch is true get the switch row. It is pinned over
                    // the bottom of the list with 40dp bottom padding.
                    if (selectionSource.needSwitch) {
                        // Switch row pinned to the bottom, laid out as a ConstraintLayout
                        val switchModifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(White, TopHalfRounded10dp)
                            .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 40.dp)
                            .height(62.dp)
                        ConstraintLayout(modifier = switchModifier) {
                            FapiaoSwitchRow(this, this@FapiaoSelectFragment)()
                        }
                    }
                    // Placed last in the Box, so the drop-down draws above both the list and the
                    // switch row.
                    TopSelectorDropDownMenu(
                        mainViewModel,
                        tagViewModel,
                        Modifier.fillMaxSize(),
                        TagPickerAction(this@FapiaoSelectFragment),
                        CategoryPickerAction(this@FapiaoSelectFragment),
                        FapiaoPickerAction(this@FapiaoSelectFragment),
                        ProjectPickerAction(this@FapiaoSelectFragment)
                    )
                }
            }
        }
    }

    // reimb: 各部分（刷新、筛选、开关行）使用的名称
    /** 团队版 */
    val isEditing: Boolean get() = teamVersion

    /** 只看未报销的发票时为 "0" */
    val keyword: String? get() = initialFapiaoId

    /** “只看未报销”开关 */
    var switchChecked: Boolean
        get() = switchState
        set(value) {
            // Writing the Compose state changes initialFapiaoId for later loads and recomposes the
            // switch row.
            switchState = value
        }

    /** 标签筛选 */
    val filterViewModel: TagViewModel get() = tagViewModel

    /**
     * Both helpers forward to showLoading, with or without a message.
     */
    fun showProgressDialog(msg: String) = showLoading(msg)

    fun showLoadingDialog() = showLoading()
}
