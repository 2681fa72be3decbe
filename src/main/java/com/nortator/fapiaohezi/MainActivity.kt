/*
 * Home screen activity that hosts the Compose UI and connects the home view models. onCreate
 * registers the file picker, sets the content, launches the startup and flow collectors,
 * subscribes to events from other screens that reload lists and counts, loads home data and then
 * handles the launching intent. Files arrive in three ways: picker results, photos left in
 * AppConfig.pickedFiles that are read on every onResume, and URIs shared through the intent.
 * talveLioViewModel.importMode decides whether they are imported as invoices or uploaded as
 * attachments. The pager page follows mainViewModel.reimbursementStatus.
 */
package com.nortator.fapiaohezi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.dialog.fpToast
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.NotReimbursedCard
import app.fapiao.detail.ReimbursementCard
import app.fapiao.detail.SharedViewModel
import app.fapiao.detail.getFilenameFromUri
import app.fapiao.search.ReimbursementStatus
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.startup.RouteTracker
import app.tag.TagManageFragment
import app.tag.TagOperationType
import app.tag.TagSelectFragment
import app.topmenu.TopSelectorDropDownMenu
import app.util2.AppSettings
import app.util2.fpSp
import app.videopreview.ImagePicker
import app.zipfile.ZipFileSelectionDialog
import coil.compose.AsyncImage
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lt.compose_views.compose_pager.ComposePager
import com.lt.compose_views.compose_pager.rememberComposePagerState
import com.nortator.fapiaohezi.base.Initial
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.login.LoginViewModel
import com.nortator.fapiaohezi.network.response.BannerBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.tag.allTags
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import com.xiaojinzi.component.anno.RouterAnno
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigation.AppNavigator
import notification.BannerCloseAlertDialog
import notification.FapiaoCountAbnormalDialog
import notification.SystemPopupDialog
import reimbursement.ui.ReimbursementInterceptor
import talvelio.BottomCard
import talvelio.MoreDropDownMenu
import talvelio.SummaryContent
import title.TitleManageFragment
import ui.InsertReimbursementFragment
import ui.theme.EndGradient
import ui.theme.StartGradient
import ui.theme.White
import valbevik.applicationViewModels
import valbevik.fpClickable
import valbevik.orZero

/**
 * 首页：发票（未报销）与报销两个页签、顶部菜单与筛选、导入菜单、底部卡片、系统弹窗与 banner。
 * 也是小组件快捷入口、扫码跳转与外部分享文件的落点（[handleIntentParams]）。
 */
@RouterAnno(hostAndPath = "fp/main")
class MainActivity : MainActivityBase() {

    /**
     * These seven view models are scoped to this activity through viewModels, while
     * fapiaoViewModel and appViewModel come from applicationViewModels. The events observed in
     * onCreate arrive through those last two.
     */
    val mainViewModel by viewModels<MainViewModel>()
    val talveLioViewModel by viewModels<TalveLioViewModel>()
    val reimbursementViewModel by viewModels<ReimbursementViewModel>()
    val tagViewModel by viewModels<TagViewModel>()
    val categoryViewModel by viewModels<CategoryViewModel>()
    val loginViewModel by viewModels<LoginViewModel>()
    val pdfCollectionViewModel by viewModels<PDFCollectionViewModel>()
    val fapiaoViewModel by applicationViewModels<FapiaoViewModel>()
    val appViewModel by applicationViewModels<SharedViewModel>()

    /** 首页列表按标签筛选 */
    val filterViewModel: TagViewModel get() = tagViewModel

    /** 选择文件（发票 PDF / 图片、附单） */
    var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    /** 当前的系统弹窗；关闭后置空 */
    var pendingDialog: SystemPopupDialog? = null
    /**
     * Alias of pendingDialog: both read and write the same field, so clearing either one clears
     * the current popup.
     */
    var currentPopup: SystemPopupDialog?
        get() = pendingDialog
        set(value) {
            pendingDialog = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the activity is started, so it
        // happens here. The launcher is also set before setContent, so MoreDropDownMenu already
        // has it when it is first composed.
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFilesPicked(it)
        }
        setContent {
            HomeContent()
        }
        // Both jobs run in lifecycleScope, so they stop when the activity is destroyed and are
        // launched again when a new instance is created.
        lifecycleScope.launch(block = StartupFlowCollector(this))
        lifecycleScope.launch(block = ObserveFlowsJob(this))
        // 报销集新建、解散、改状态等（ReimbursementViewModel 发出的 ReimbursementAction）之后，两个页签与计数重新加载
        appViewModel.reimbursementAction.observeEvent(this) {
            // 第一页只列未报销的发票（在报销单页签上时 reimbursementStatus 为 1）
            mainViewModel.refreshFapiaoList(Initial, status = ReimbursementStatus.NOT_REIMBURSED.index)
            mainViewModel.refreshReimbursementGroups(Initial)
            mainViewModel.loadSystemHome(Initial)
        }
        // 发票新建、修改、删除（详情页或多选栏发出的 fapiaoUpdate）之后，列表与计数重新加载（列表同上，已选发票随它同步）
        fapiaoViewModel.fapiaoUpdate.observeEvent(this) {
            mainViewModel.refreshFapiaoList(Initial, status = ReimbursementStatus.NOT_REIMBURSED.index)
            mainViewModel.loadSystemHome(Initial)
        }
        // 发票改了归类、归类新建/改名/删除之后，列表中的归类随之更新，筛选菜单的归类重新加载
        fapiaoViewModel.categoryUpdate.observeEvent(this) {
            mainViewModel.updateCategory(it)
            mainViewModel.loadReimbursements()
        }
        // 标签新建/改名/删除/排序之后，重新加载用户的标签；删除的标签移出筛选
        fapiaoViewModel.tagUpdate.observeEvent(this) {
            // Removing the deleted tag locally drops it from the active filter at once, before
            // getUserTags returns. Tags are matched by id against deletedTagId; any other
            // operation only reloads the tags.
            if (it.operation == TagOperationType.DELETE.operation) tagViewModel.tags.removeAll { tag -> tag.id == it.deletedTagId }
            tagViewModel.getUserTags()
        }

        mainViewModel.syncDeviceModel()
        // This is the first load; the userData observer repeats it after a login, and each call
        // resets systemBaseData first.
        loadHomeData()
        // 在登录页登录成功后（userData）重新加载
        fapiaoViewModel.userData.observeEvent(this) { if (it != null) loadHomeData() }
        mainViewModel.scheduleRestore(this)
        // The launching intent is handled here on creation; later intents come through
        // onNewIntent.
        handleIntentParams(intent)
    }

    /** 首页数据；只给登录用户的那些等 base_data 带来登录状态（AccountStore.isLoggedIn）后再加载 */
    private fun loadHomeData() {
        // Cleared first, so the wait below passes only on base data fetched by this call, not on a
        // value left from an earlier load such as one made before a login.
        mainViewModel.systemBaseData = null
        mainViewModel.loadSystemBaseData()
        mainViewModel.updatePageState(Initial)
        lifecycleScope.launch {
            // With a stored user id, the block suspends until systemBaseData is non-null, and
            // first completes on the first non-null value. Without a stored id nothing waits. If
            // the base data never arrives, the remaining loads of this call do not run.
            if (AccountStore.hasStoredUserId) snapshotFlow { mainViewModel.systemBaseData }.first { it != null }
            mainViewModel.loadSystemHome(Initial)
            mainViewModel.loadReimbursements()
            tagViewModel.getUserTags()
            mainViewModel.refreshReimbursementGroups(Initial)
            mainViewModel.loadSystemBanners()
            mainViewModel.loadSystemPopup()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so later reads and the extra removal in
        // handleIntentParams act on it.
        setIntent(intent)
        handleIntentParams(intent)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so the pending screenshot count follows changes made while
        // the activity was in the background.
        mainViewModel.updatePaymentScreenshotCount()
        // Photos from the camera or scan page come back through AppConfig.pickedFiles and are
        // picked up here when this activity resumes.
        importPickedFiles()
    }

    /**
     * 处理启动参数：外部分享的文件（received_uri）、小组件与扫码的动作（start_main_action）、导入记录页签（tab）。
     * 处理过的参数从 intent 中移除，再次调用不会重复执行。
     */
    fun handleIntentParams(intent: Intent?) {
        if (intent == null) return
        @Suppress("DEPRECATION")
        val receivedUri = intent.getParcelableExtra<Uri>("received_uri")
        if (receivedUri != null) {
            // The extra is removed before the login check, so handling the intent again does not
            // import the file twice even while login is still pending. The import runs only after
            // login succeeds.
            intent.removeExtra("received_uri")
            LoginInterceptorChain.forActivity(this).withLogin().onSuccess { importReceivedFile(receivedUri) }.build()
        }
        val startMainAction = intent.getStringExtra("start_main_action")
        // Each action string is used once; an unknown value is removed and ignored.
        if (!startMainAction.isNullOrEmpty()) {
            intent.removeExtra("start_main_action")
            when (startMainAction) {
                "glance_my_fapiao" -> mainViewModel.reimbursementStatus = ReimbursementStatus.NOT_REIMBURSED.index
                "glance_copy_email" -> mainViewModel.currentKeyword = startMainAction  // EmailCopyCoroutine (home e-mail card)
                "glance_camera" -> openCameraImport()
                "glance_my_title" -> openCompanyPage()
                "jump_schema" -> RouteTracker.open(
                    this,
                    intent.getStringExtra("page_name").orEmpty(),
                    intent.getStringExtra("object_id").orEmpty()
                )
            }
        }
        // hasExtra is checked first because getIntExtra returns the default 0 when the key is
        // absent, and that could not be told apart from a real tab 0.
        if (intent.hasExtra("tab")) {
            val tab = intent.getIntExtra("tab", 0)
            intent.removeExtra("tab")
            AppNavigator.openImportLogList(this, tab)
        }
    }

    /** 拍照导入发票 */
    fun openCameraImport() {
        // Login comes first. importMode is set to invoice import before the camera opens, so
        // importPickedFiles later uploads the returned photos as invoices, not as attachments.
        LoginInterceptorChain.forActivity(this).withLogin().onSuccess {
            talveLioViewModel.importMode = ImportTipType.IMPORT_FAPIAO
            ImagePicker.openCamera(this)
        }.build()
    }

    /** 我的抬头 */
    fun openCompanyPage() {
        LoginInterceptorChain.forActivity(this).withLogin().onSuccess {
            // Shows the title management page with AccountStore.taitouCompanies, only after login
            // succeeds.
            TitleManageFragment.create(AccountStore.taitouCompanies).showIn(this)
        }.build()
    }

    /** 提交前的提示（加载框） */
    fun requestNotice(msg: String) {
        // Only shows a loading dialog with msg; nothing is submitted here.
        showLoading(msg)
    }

    /** 其他应用分享来的文件：上传后按手机文件夹导入 */
    private fun importReceivedFile(uri: Uri) {
        // getType may return null for an unknown type. importFromUri gets that null as it is,
        // while BatchImportUrlHandler gets an empty string. BatchImportUrlHandler (with the
        // phone-folder method) and OssUploadFailureToast are the two outcome handlers.
        val mimeType = contentResolver.getType(uri)
        val fileName = getFilenameFromUri(contentResolver, uri)
        showLoading(getString(R.string.common_fixed_loading_tip))
        mainViewModel.importFromUri(
            uri,
            mimeType,
            BatchImportUrlHandler(mimeType.orEmpty(), fileName, mainViewModel, ImportMethod.PHONE_FOLDER_IMPORT),
            OssUploadFailureToast(this)
        )
    }

    /** 选择文件的结果：导入发票，或作为附单上传 */
    private fun onFilesPicked(result: ActivityResult) {
        // A cancelled or failed pick is ignored.
        if (result.resultCode != Activity.RESULT_OK) return
        val clipData = result.data?.clipData
        val singleUri = result.data?.data
        // A multi-select result carries clipData and takes priority over the single data URI.
        // Example: 12 files give needCheck = true (12 > 10), so the VIP check applies; 8 files
        // skip it, but the file limit check still sees totalCount = 8.
        if (clipData != null) {
            // 批量导入：基础版 10 个/次，会员 50 个/次
            LoginInterceptorChain.forActivity(this)
                .withVip(
                    title = "解锁批量导入文件",
                    expiredTextList = listOf(
                        androidx.compose.ui.text.AnnotatedString("在微信聊天记录/手机文件夹导入时\n基础版仅可导入10个文件/次\n升级会员可解锁至50个/次")
                    ),
                    needCheck = clipData.itemCount > 10,
                    behaviourName = "会员弹窗|批量导入文件"
                )
                .withFileLimit(totalCount = clipData.itemCount)
                .onSuccess(ClipDataImport(this, clipData))
                .build()
        } else if (singleUri != null) {
            val mimeType = contentResolver.getType(singleUri)
            val fileName = getFilenameFromUri(contentResolver, singleUri)
            // The single-file path depends on importMode: invoice import sends the file to
            // importLocalFile, and any other mode treats it as an attachment of the current
            // invoice.
            if (talveLioViewModel.importMode == ImportTipType.IMPORT_FAPIAO) {
                showLoading(getString(R.string.common_fixed_loading_tip))
                mainViewModel.importLocalFile(singleUri, mimeType, ImportMethod.PHONE_FOLDER_IMPORT, fileName)
            } else {
                // Only PDF, PNG and JPEG are accepted as attachments; a null or any other type
                // falls through to the toast. Images go through the receipt limit check with the
                // existing receipt count plus one, so 4 receipts give 5.
                when (mimeType) {
                    "application/pdf" -> UriUpload(this, singleUri, fileName).invoke()
                    "image/png", "image/jpeg" -> ReimbursementInterceptor.fromActivity(this)
                        .withReceiptInterceptor(totalReceiptCount = talveLioViewModel.receiptList.size + 1)
                        .setOnProceed(SingleFileUpload(this, fileName, UriUtils.uri2File(singleUri), mimeType.orEmpty()))
                        .build()

                    else -> fpToast("单据上传仅支持pdf和图片")
                }
            }
        }
    }

    /** 扫描页拍好的照片：导入发票，或作为附单上传 */
    private fun importPickedFiles() {
        val files = AppConfig.pickedFiles
        // Returns when no photos are waiting, which is the usual case on resume.
        if (files.isNullOrEmpty()) return
        // Every picked file is sent as image/jpeg, with its name, path and length.
        val localFiles = files.map { LocalFileInfo(it.name, it.path, it.length(), "image/jpeg") }
        if (talveLioViewModel.importMode == ImportTipType.IMPORT_FAPIAO) {
            // Cleared before the upload, so a later onResume does not upload the same photos
            // again. The uploaded results then go to the batch camera import.
            AppConfig.pickedFiles = null
            showLoading(getString(R.string.uploading))
            mainViewModel.uploadLocalFiles(
                localFiles,
                { mainViewModel.batchImportCameraFiles(it, ImportMethod.ADD_CAMERA) },
                AttachmentsUploadFailedLambda(this)
            )
        } else {
            // Attachment mode checks the receipt limit against the total after adding all photos,
            // e.g. 3 existing and 2 new give 5. The upload starts only if the check proceeds;
            // otherwise PickedFilesErrorLambda is called.
            ReimbursementInterceptor.fromActivity(this)
                .withReceiptInterceptor(totalReceiptCount = talveLioViewModel.receiptList.size + files.size)
                .setOnProceed {
                    showLoading(getString(R.string.uploading))
                    mainViewModel.uploadLocalFiles(localFiles, AttachmentsUploadedLambda(this), AttachmentsUploadFailedLambda(this))
                }
                .setOnError(PickedFilesErrorLambda)
                .build()
        }
    }

    @Composable
    private fun HomeContent() {
        val systemUiController = rememberSystemUiController()
        val videoGuidePlaying = remember { mutableStateOf(false) }
        // Keyed on the flag, so the status bar colour is applied again each time the video guide
        // starts or stops.
        LaunchedEffect(videoGuidePlaying.value, block = SetStatusColorCoroutine(systemUiController, videoGuidePlaying))

        val pagerState = rememberComposePagerState()
        // Keyed on pagerState, so the page index observer is launched once for this pager state.
        LaunchedEffect(pagerState, block = PageIndexObserverCoroutine(pagerState, this))
        // Runs again whenever reimbursementStatus changes: NOT_REIMBURSED shows page 0 and every
        // other status shows page 1.
        LaunchedEffect(mainViewModel.reimbursementStatus) {
            // 只有两页：未报销的发票 / 报销单
            pagerState.setPageIndex(if (mainViewModel.reimbursementStatus == ReimbursementStatus.NOT_REIMBURSED.index) 0 else 1)
        }

        Box(Modifier.fillMaxSize().background(White)) {
            Column(Modifier.fillMaxSize()) {
                HomeHeader()
                HomeBanners()
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    // Index 0 is the not-reimbursed invoice list, which reports video guide
                    // playback back into videoGuidePlaying; index 1 is the reimbursement list.
                    ComposePager(2, Modifier.fillMaxSize(), pagerState) {
                        if (index == 0) {
                            NotReimbursedCard(
                                mainViewModel,
                                tagViewModel,
                                reimbursementViewModel,
                                categoryViewModel,
                                talveLioViewModel,
                                isVideoGuidePlaying = { videoGuidePlaying.value = it },
                            )
                        } else {
                            ReimbursementCard(mainViewModel, reimbursementViewModel)
                        }
                    }
                    // Drawn over the pager in the same Box. Three of its callbacks reload the page
                    // from the start with the selected tags; the other opens tag management with
                    // all tags.
                    TopSelectorDropDownMenu(
                        mainViewModel,
                        tagViewModel,
                        Modifier.fillMaxSize().padding(top = 44.dp), // 下拉在顶部菜单（TopSelectorMenu）之下
                        { mainViewModel.updatePageState(Initial, tagViewModel.selectedTags) },
                        { mainViewModel.updatePageState(Initial, tagViewModel.selectedTags) },
                        { TagManageFragment.create(tagViewModel.allTags).showInActivity(this@MainActivity) },
                        { mainViewModel.updatePageState(Initial, tagViewModel.selectedTags) },
                    )
                }
                // The summary row appears only on the first tab and only when the invoice list has
                // items.
                if (mainViewModel.currentTab == 0 && fapiaoViewModel.fapiaoList.isNotEmpty()) {
                    ConstraintLayout(Modifier.fillMaxWidth().height(56.dp).background(White).padding(horizontal = 10.dp)) {
                        SummaryContent(this, 0, {}, fapiaoViewModel, mainViewModel, this@MainActivity).invoke()
                    }
                }
                // Delete and create-reimbursement show the loading dialog before the request
                // starts. onRemoveFapiao opens the zip export selection with ExportModeHandler,
                // and Excel export runs in lifecycleScope.
                BottomCard(
                    Modifier,
                    mainViewModel,
                    reimbursementViewModel,
                    onCamera = { openCameraImport() },
                    onDeleteFapiao = { fapiaoIdList ->
                        showLoading()
                        talveLioViewModel.deleteFapiao(fapiaoIdList)
                    },
                    onCreateReimbursement = { fapiaoIdList ->
                        showLoading()
                        reimbursementViewModel.createReimbursements(fapiaoIdList)
                    },
                    // 多选栏的「分类」已选好分类（CategorySelectFragment），这里只改选中发票的分类
                    onChangeCategory = CategoryAssignLambda(this@MainActivity),
                    onInsertReimbursementFapiao = { fapiaoIdList ->
                        InsertReimbursementFragment.newInstance(fapiaoIdList)
                            .setConfirmAction(NoticeApplyLambda(this@MainActivity, fapiaoIdList))
                            .showDialog(this@MainActivity)
                    },
                    onExportExcel = { fapiaoIdList ->
                        lifecycleScope.launch(block = ExcelExportCoroutine(fapiaoIdList, this@MainActivity))
                    },
                    onAddTag = { fapiaoList -> openTagSelect(fapiaoList) },
                    onMergeFapiao = { fapiaoList -> mergeFapiaos(fapiaoList) },
                    onRemoveFapiao = { fapiaoList ->
                        ZipFileSelectionDialog.newInstance(fapiaoList)
                            .setConfirmAction(ExportModeHandler(fapiaoList, this@MainActivity))
                            .showFromActivity(this@MainActivity)
                    },
                )
            }
            // Receives the file picker launcher registered in onCreate; WeChat cards picked from
            // this menu go to WechatCardRefreshLambda.
            MoreDropDownMenu(mainViewModel, talveLioViewModel, filePickerLauncher) { cards: ArrayList<WechatFapiaoCardResponse> ->
                WechatCardRefreshLambda(this@MainActivity, cards).invoke()
            }
        }
    }

    /** 顶部：用户、两个页签（待报销发票数 / 报销单数）、搜索、更多 */
    @Composable
    private fun HomeHeader() {
        // Open state of the more menu, kept across recompositions of the header.
        val menuShown = remember { mutableStateOf(false) }
        Row(
            Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(EndGradient, StartGradient)))
                .statusBarsPadding()
                .height(56.dp)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_home_user),
                contentDescription = "user",
                modifier = Modifier.size(28.dp).fpClickable(onClick = UserInfoClickLambda(this@MainActivity))
            )
            // Both tab areas go through selectTab, so a tap first closes an open drop-down instead
            // of switching tabs.
            ConstraintLayout(
                Modifier.weight(1f).fpClickable { selectTab(ReimbursementStatus.NOT_REIMBURSED.index) }
            ) {
                FapiaoCountContentLambda(this, 0, {}, this@MainActivity).invoke()
            }
            ConstraintLayout(
                Modifier.weight(1f).fpClickable { selectTab(ReimbursementStatus.REIMBURSING.index) }
            ) {
                ReimbursementCountContentLambda(this, 0, {}, this@MainActivity).invoke()
            }
            Image(
                painterResource(R.drawable.ic_home_search),
                contentDescription = "search",
                modifier = Modifier.size(28.dp).fpClickable(onClick = OpenSearchLambda(this@MainActivity))
            )
            Box {
                Image(
                    painterResource(R.drawable.ic_home_more),
                    contentDescription = "more",
                    modifier = Modifier.padding(start = 10.dp).size(28.dp).fpClickable(onClick = TogglePendingLambda(menuShown))
                )
                // Opened and closed through the companion helpers, on the same menuShown state
                // that the more icon toggles.
                DropdownMenu(expanded = isPendingState(menuShown), onDismissRequest = ClosePendingLambda(menuShown)) {
                    DropdownMenuItem(onClick = PickerActionLambda(this@MainActivity, menuShown)) {
                        Text(stringResource(R.string.home_scan_qrcode), fontSize = 14.fpSp)
                    }
                    DropdownMenuItem(onClick = CompanyPageActionLambda(this@MainActivity, menuShown)) {
                        Text(stringResource(R.string.home_my_title), fontSize = 14.fpSp)
                    }
                }
            }
        }
    }

    /** 系统 banner；id 为 -9999 的是发票数量超限提示 */
    @Composable
    private fun HomeBanners() {
        val banners = mainViewModel.banners
        if (banners.isEmpty()) return
        // hasQuotaBanner is the LaunchedEffect key, so the automatic popup check runs when the
        // quota banner appears or goes, not on every recomposition.
        val hasQuotaBanner = banners.any { it.id == -9999L }
        LaunchedEffect(hasQuotaBanner) {
            // 勾选「7天内不再提醒」后 7 天内不自动弹出
            if (hasQuotaBanner && System.currentTimeMillis() - AppSettings.alertDialogTimestamp > 7 * 24 * 3600 * 1000L) {
                FapiaoCountAbnormalDialog.create().show4(this@MainActivity)
            }
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp)) {
            banners.forEach { banner -> HomeBanner(banner) }
        }
    }

    @Composable
    private fun HomeBanner(banner: BannerBean) {
        // The quota banner has no image or close button; tapping its text opens the same dialog at
        // any time, whatever the 7-day window says.
        if (banner.id == -9999L) {
            Text(
                stringResource(R.string.home_quota_banner),
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
                    .fpClickable { FapiaoCountAbnormalDialog.create().show4(this@MainActivity) },
                fontSize = 13.fpSp
            )
            return
        }
        Box(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            AsyncImage(
                model = banner.image,
                contentDescription = banner.desc,
                modifier = Modifier.fillMaxWidth().fpClickable {
                    // A missing page_name or object_id is passed as an empty string.
                    RouteTracker.open(this@MainActivity, banner.page_name.orEmpty(), banner.object_id.orEmpty())
                }
            )
            Image(
                painterResource(R.drawable.ic_banner_close),
                contentDescription = "close",
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp).fpClickable {
                    // The banner is removed and the close reported only after the user confirms in
                    // the close dialog; a missing id is reported as 0.
                    BannerCloseAlertDialog.create().setCloseListener {
                        mainViewModel.removeBanner(banner)
                        mainViewModel.reportEvent("banner", banner.id.orZero())
                    }.showIn(this@MainActivity)
                }
            )
        }
    }

    /** 点击页签：有下拉展开时先收起 */
    private fun selectTab(status: Int) {
        // While busy, the tap only clears the busy flags and the tab stays as it is; the next tap
        // switches tabs.
        if (mainViewModel.isBusy) {
            mainViewModel.setBusyFlags(false)
        } else {
            mainViewModel.reimbursementStatus = status
        }
    }

    private fun openTagSelect(fapiaoList: List<FapiaoBean>) {
        // Offers all user tags for the given invoices; the result goes to FapiaoListLambda.
        TagSelectFragment.newInstance(getString(R.string.home_tag_title), fapiaoList, tagViewModel.allTags)
            .setOnChangeTagAction(FapiaoListLambda(this))
            .show(this)
    }

    /** 合并费用项：至少两项；合并后的附单数受会员限制 */
    private fun mergeFapiaos(fapiaoList: List<FapiaoBean>) {
        // With fewer than two items the merge stops after the toast.
        if (fapiaoList.size < 2) {
            fpToast("请至少勾选两个及以上的消费项")
            return
        }
        // Items without receipts count as 0. Example: three items with 2, none and 1 receipts give
        // 3, and the limit check runs with 3 + 1 = 4.
        val receiptCount = fapiaoList.sumOf { it.receipts?.size.orZero() }
        // xmlCount and fileCount count items with a non-empty XML path or formatted file URL.
        // FapiaoSelectionValidator gets them with the list and runs only if the receipt check
        // proceeds.
        val xmlCount = fapiaoList.count { !it.xml_path.isNullOrEmpty() }
        val fileCount = fapiaoList.count { !it.file?.formatted_url.isNullOrEmpty() }
        ReimbursementInterceptor.fromActivity(this)
            .withReceiptInterceptor(totalReceiptCount = receiptCount + 1)
            .setOnProceed(FapiaoSelectionValidator(xmlCount, fileCount, this, fapiaoList))
            .build()
    }

    /**
     * setBooleanState and setFlag both assign the value, and isPendingState and isFlagSet both
     * read it, so either pair acts on the same state.
     */
    companion object {
        // 首页各处用到的开关状态（菜单展开、状态栏颜色等）的读写
        @JvmStatic
        fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun isPendingState(state: State<Boolean>): Boolean = state.value

        @JvmStatic
        fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun isFlagSet(state: State<Boolean>): Boolean = state.value

        /**
         * Reads the current value of a Float state.
         */
        @JvmStatic
        fun getFloatValue(state: State<Float>): Float = state.value
    }
}
