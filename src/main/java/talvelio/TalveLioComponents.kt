/*
 * Builds the Compose detail page for one fapiao, with all state read from the shared
 * TalveLioViewModel. TalveLioContent shows the toolbar first. When the bean's status is "0" it
 * shows an error placeholder. Otherwise it shows a scrolling column of an optional reimbursement
 * header, the basic-info, file, memo and crop cards, with BottomMenu laid over the bottom edge.
 * The view model's pageMode picks the bottom buttons, selectedTab picks the header and blocks
 * adding files, and isSaving triggers the memo update. Click handlers are action objects built
 * from the current context, view models and activity launcher. The last declaration adds a
 * companion factory that opens the attachment menu for a given bean.
 */
package talvelio

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.ActivityUtils
import talvelio.AddConsumeItemMenuDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.attachment.AttachmentImportMenuDialog
import app.dialog.ActivityLoadingHelper
import app.dialog.fpToast
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReimbursementInfo
import com.nortator.fapiaohezi.tag.TagViewModel
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp
import app.util2.millisFormattedTime
import valbevik.toLongOrDefault
import app.xml.showDeleteXMLConfirmDialog
import app.fapiao.detail.ImportTipType
import valbevik.fpClickable
import valbevik.orZero
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Blue5
import ui.theme.White
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import talvelio.EditMode2
/**
 * Shows action buttons only while pageMode is not NORMAL. EDIT mode gets two buttons, and the
 * second works only when the view model reports unsaved changes. CREATE mode gets one full-width
 * button. The caller positions the bar through the modifier.
 */
@Composable
fun BottomMenu(
    modifier: Modifier = Modifier,
    talveLioViewModel: TalveLioViewModel,
) {
    // Read here in composable scope because the click actions built below need a Context, and the
    // lambdas cannot read a CompositionLocal themselves.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.Start
    ) {
        // The bar grows down from its top edge when it appears and collapses back toward that edge
        // when it leaves, so the page above keeps its place.
        AnimatedVisibility(
            visible = talveLioViewModel.pageMode != EditMode2.NORMAL,
            enter = expandVertically(expandFrom = Alignment.Top),
            exit = shrinkVertically(shrinkTowards = Alignment.Top)
        )
        {
            // The outer visibility check already hides the NORMAL case, so its branch renders
            // nothing. The else branch covers any further EditMode2 values.
            when (talveLioViewModel.pageMode) {
                EditMode2.NORMAL -> {}
                EditMode2.EDIT -> {
                    // The 24dp bottom padding keeps the buttons clear of the bottom edge, and
                    // navigationBarsPadding on the parent also clears the system bar.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 10.dp, bottom = 24.dp)
                    ) {
                        // Weights 136 and 224 split the width left after the 20dp padding and 10dp
                        // spacer. On a 360dp screen, 330dp remains, giving about 124.7dp and
                        // 205.3dp.
                        FPText(
                            text = stringResource(2131820703), modifier = Modifier
                                .weight(136f)
                                .height(42.dp)
                                .background(Blue5, Rounded6dp)
                                .border(1.dp, Blue1, Rounded6dp)
                                .fpClickable(onClick = DetailRefreshAction(talveLioViewModel)),
                            color = Blue1,
                            alignment = Alignment.Center
                        )
                        RowSpacer(10.dp)
                        // isDirty is read twice: once to dim the button to 60% opacity and once to
                        // disable its click. A clean page therefore shows the button but ignores
                        // taps on it.
                        FPText(
                            text = stringResource(2131821105),
                            modifier = Modifier
                                .weight(224f)
                                .height(42.dp)
                                .alpha(if (talveLioViewModel.isDirty()) 1f else 0.6f)
                                .background(Blue1, Rounded6dp)
                                .fpClickable(
                                    enabled = talveLioViewModel.isDirty(),
                                    onClick = ShowStringAndSaveAction(context, talveLioViewModel)
                                ),
                            color = White,
                            alignment = Alignment.Center
                        )
                    }
                }
                // In create mode there is no dirty check, so the single button is always
                // clickable. It runs ShowStringAndRefreshAction instead of the save action used in
                // EDIT mode.
                EditMode2.CREATE -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 10.dp, bottom = 24.dp)
                    ) {
                        FPText(
                            text = stringResource(2131821105),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(42.dp)
                                .background(Blue1, Rounded6dp)
                                .fpClickable(onClick = ShowStringAndRefreshAction(context, talveLioViewModel)),
                            color = White,
                            alignment = Alignment.Center
                        )
                    }
                }
                else -> {}
            }
        }
    }

}

/**
 * Root composable of the page. The five view models are passed in rather than created, so their
 * state outlives this composition. The launcher is nullable, but both add-file callbacks
 * force-unwrap it when tapped.
 */
@Composable
fun TalveLioContent(
    talveLioViewModel: TalveLioViewModel,
    mainViewModel: MainViewModel,
    categoryViewModel: CategoryViewModel,
    emailAttachmentViewModel: ImportLogAttachmentViewModel,
    tagViewModel: TagViewModel,
    bean: FapiaoBean?,
    activityLauncher: ActivityResultLauncher<Intent>?,
) {
    val context = LocalContext.current
    val focusMgr = LocalFocusManager.current
    // The same remembered FocusRequester goes to the toolbar and to FapiaoBasicInfoCard as
    // totalAmountFocusRequester, so both refer to one focus target across recompositions.
    var focusRequest = remember {
        FocusRequester()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        TalveLioToolbar(talveLioViewModel, categoryViewModel, focusRequest)

        // The effect restarts on first composition and every time isSaving flips. It calls
        // updateTalveLio only when no save is running, the page is in NORMAL mode, and the memo
        // text differs from the bean's stored memo. For example, if the memo goes from "a" to "ab"
        // in NORMAL mode, the next time isSaving becomes false it triggers one update.
        LaunchedEffect(talveLioViewModel.isSaving) {
            if (!talveLioViewModel.isSaving && talveLioViewModel.pageMode == EditMode2.NORMAL && talveLioViewModel.memo.text != talveLioViewModel.fapiaoBean?.memo) {
                talveLioViewModel.updateTalveLio()
            }
        }


        // A status of "0" replaces the whole body with the error image and text. BottomMenu lives
        // only in the else branch, so this state has no bottom buttons. A null bean does not match
        // "0" and falls through to the normal layout.
        if (talveLioViewModel.fapiaoBean?.status == "0") {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(Blue5),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ColumnSpacer(80.dp)
                Image(painter = painterResource(id = R.drawable.ic_fapiao_error), contentDescription = null, modifier = Modifier)

                ColumnSpacer(10.dp)
                Text(
                    text = stringResource(2131820918),
                    color = Black2_5,
                    fontSize = 15.fpSp
                )
            }
        } else {
            // A Box is used so BottomMenu can be aligned over the bottom of the scrolling column
            // instead of taking space below it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(Blue5)
            ) {
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .pointerInput(Unit) {
                        // The pointerInput key is Unit, so the handler is installed once.
                        // forEachGesture runs FlowCollectCoroutine with the focus manager again
                        // for each new gesture on the scroll area.
                        forEachGesture(FlowCollectCoroutine(focusMgr))
                    }
                ) {
                    val selectedTab = talveLioViewModel.selectedTab
                    // Tab 1 shows the pending-reimbursement header and tab 2 the reimbursed
                    // header. Any other value shows no header. Both headers also render nothing
                    // when reimbursement_info is null.
                    when (selectedTab) {
                        1 -> ReimbursementHeader(reimbursementInfo = talveLioViewModel.fapiaoBean?.reimbursement_info)
                        2 -> ReimbursedHeader(reimbursementInfo = talveLioViewModel.fapiaoBean?.reimbursement_info)
                    }
                    // Tapping any empty part of the card column clears focus from whichever field
                    // holds it, matching the scroll area's gesture handler.
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .fpClickable { focusMgr.clearFocus() }
                    ) {

                        // bean is the composable's own parameter and is passed as is. The card
                        // also reads talveLioViewModel, so the two may refer to different data.
                        FapiaoBasicInfoCard(
                            talveLioViewModel = talveLioViewModel,
                            categoryViewModel = categoryViewModel,
                            totalAmountFocusRequester = focusRequest,
                            bean = bean
                        )

                        // Read in composable scope because the gallery import action inside the
                        // click lambda needs a LifecycleOwner, and a CompositionLocal cannot be
                        // read from a plain lambda.
                        val lifecycleOwner = LocalLifecycleOwner.current
                        // ConsumeFileCard gets four callbacks. The first builds a four-option
                        // import menu, binding each option to an action made from the current
                        // context, view models and launcher, then shows it over whichever activity
                        // is on top.
                        ConsumeFileCard(talveLioViewModel = talveLioViewModel,tagViewModel= tagViewModel,talveLioViewModel.fapiaoId,
                            onAddAttachmentClick = {
                                // 选择器在 Activity 创建时注册，点击时已就绪
                                val activityLauncher = activityLauncher!!
                                AddConsumeItemMenuDialog.show(ImportTipType.IMPORT_FAPIAO)
                                    .setOnGalleryClick(ImportFromGalleryAction(context,lifecycleOwner = lifecycleOwner,model = talveLioViewModel, importModel = emailAttachmentViewModel))
                                    .setOnCameraClick(ImportMenuOpenAction(context = context,model = talveLioViewModel))
                                    .setOnChatImportClick(ImportFapiaoMainAction(context = context,viewModel = mainViewModel))
                                    .setOnPdfClick(ImportFapiaoCameraAction(model = talveLioViewModel,launcher =
                                    activityLauncher))
                                    .showDialog(ActivityUtils.getTopActivity())
                            },
                            onAddFileClick = {
                                val activityLauncher = activityLauncher!!
                                when {
                                    // a reimbursed fapiao takes no more files
                                    talveLioViewModel.selectedTab == 2 -> {
                                        // On the reimbursed tab the callback shows a toast and
                                        // returns from the lambda before the menu is built.
                                        fpToast(R.string.fapiao_module_189)
                                        return@ConsumeFileCard
                                    }

                                    // More than 20 receipts blocks the menu. With 20 the menu
                                    // still opens, while 21 shows the toast and returns.
                                    talveLioViewModel.receiptList.size > 20 -> {
                                        fpToast(R.string.fapiao_module_148)
                                        return@ConsumeFileCard
                                    }
                                }
                                AttachmentImportMenuDialog
                                    .show(talveLioViewModel.fapiaoBean)
                                    .setOnGallery(ShowPickerDialog(context = context, model = talveLioViewModel))
                                    .setOnCamera(RequestPickerPermission(context = context,model = talveLioViewModel))
                                    .setWechatRecordsImport(PickActionCallback(context = context,model = mainViewModel))
                                    .setOpenPdfDocument(LaunchFilePicker(model = talveLioViewModel,context = context,launcher =
                                    activityLauncher))
                                    .setOpenImageDocument(LaunchCameraPicker(model = talveLioViewModel,context = context,launcher =
                                    activityLauncher))
                                    .show2(ActivityUtils.getTopActivity())
                            },
                            onDeleteClick = { itemId ->
                                (context as? ActivityLoadingHelper)?.run {
                                    // The loading text appears only if the hosting context
                                    // implements ActivityLoadingHelper. In any case deleteReceipt
                                    // runs, with fapiaoId passed through orZero.
                                    showLoading(resources.getString(R.string.fapiao_module_208))
                                }
                                talveLioViewModel.deleteReceipt(orZero(talveLioViewModel.fapiaoId),itemId)
                            },
                            onDeleteXmlClick = {
                                showDeleteXMLConfirmDialog(context = context, onConfirm = ReloadTalveLio(context = context, talveLioViewModel)
                                )
                            })
                    }

                    // 备注
                    MemoCard(talveLioViewModel = talveLioViewModel)


                    // Takes no arguments, so it does not depend on this page's view models.
                    CropDetailCard()

                    // Keeps 80dp of scrollable space at the end so the last card can scroll out
                    // from under the overlaid bottom menu.
                    ColumnSpacer(80.dp)
                }

                // Declared after the column inside the Box, so it draws on top and is pinned to
                // the bottom center.
                BottomMenu(
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    talveLioViewModel = talveLioViewModel
                )
            }
        }
    }

}

/**
 * Header for tab 2. It shows a card in grey tones, a link opening OpenReimbursementDetail with the
 * whole info object, and two bullet lines for date plus title and for reimbursed_at. It renders
 * nothing when the info is null.
 */
@Composable
fun ReimbursedHeader(
    reimbursementInfo: ReimbursementInfo?,
) {
    val context = LocalContext.current
    if (reimbursementInfo != null) {
        // The 1dp border uses the same Rounded8dp shape as the card, so the outline follows its
        // rounded corners.
        Card(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 0.dp)
                .fillMaxWidth()
                .border(1.dp, Black3, Rounded8dp),
            shape = Rounded8dp,
            backgroundColor = White,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Black5)
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(2131820904),
                        fontSize = 16.fpSp,
                        color = Black2,
                        fontWeight = FontWeight.Bold
                    )
                    // The link receives the full ReimbursementInfo rather than an id, unlike the
                    // pending header's link.
                    Text(
                        text = stringResource(2131820907),
                        modifier = Modifier.fpClickable(onClick = OpenReimbursementDetail(context, reimbursementInfo)),
                        color = Black2,
                        fontSize = 14.fpSp
                    )
                }
                ColumnSpacer(10.dp)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 7dp filled circle drawn as a bullet before the text.
                    Box(
                        modifier = Modifier
                            .size(7.dp)
                            .background(Black3, shape = CircleShape)
                    )
                    RowSpacer(8.dp)
                    Text(
                        text = stringResource(R.string.fapiao_module_195, reimbursementInfo.date ?: "", reimbursementInfo.title ?: ""),
                        fontSize = 14.fpSp,
                        color = Black3
                    )
                }
                ColumnSpacer(8.dp)
                Row(
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    Box(
                        modifier = Modifier
                            .size(7.dp)
                            .background(Black3, shape = CircleShape)
                    )
                    RowSpacer(8.dp)
                    // Null reimbursed_at is replaced by an empty string before formatting into
                    // this resource.
                    val reimbursedStatusRes = R.string.fapiao_module_194
                    Text(
                        text = stringResource(reimbursedStatusRes, reimbursementInfo.reimbursed_at ?: ""),
                        fontSize = 14.fpSp,
                        color = Black3
                    )
                }
            }
        }
    }
}

/**
 * Header for tab 1. It mirrors ReimbursedHeader in blue tones but has only one bullet line and
 * links through OpenReimbursementById. It renders nothing when the info is null.
 */
@Composable
fun ReimbursementHeader(
    reimbursementInfo: ReimbursementInfo?,
) {
    val context = LocalContext.current
    if (reimbursementInfo != null) {
        Card(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 0.dp)
                .fillMaxWidth()
                .border(1.dp, Blue1, Rounded8dp),
            shape = Rounded8dp,
            backgroundColor = White,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Blue4)
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(2131820903),
                        fontSize = 16.fpSp,
                        color = Blue1,
                        fontWeight = FontWeight.Bold
                    )
                    // The link passes the context and the whole info object to
                    // OpenReimbursementById when tapped.
                    Text(
                        text = stringResource(2131820908),
                        modifier = Modifier.fpClickable(onClick = OpenReimbursementById(context, reimbursementInfo)),
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                }
                ColumnSpacer(10.dp)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                )
                {
                    Box(
                        modifier = Modifier
                            .size(7.dp)
                            .background(Blue1, shape = CircleShape)
                    )
                    RowSpacer(8.dp)
                    // The date string goes through toLongOrDefault and is then formatted by
                    // millisFormattedTime with the pattern MM月dd日, a two-digit month and day. A
                    // null title becomes an empty string.
                    Text(
                        text = stringResource(R.string.fapiao_module_195, millisFormattedTime(reimbursementInfo.date.toLongOrDefault(), "MM月dd日"), reimbursementInfo.title ?: ""),
                        fontSize = 14.fpSp,
                        color = Black2
                    )
                }
            }
        }
    }
}

/** 添加附件的菜单：为当前票件创建 */
fun AttachmentImportMenuDialog.Companion.show(fapiaoBean: FapiaoBean?): AttachmentImportMenuDialog = newInstance(fapiaoBean)
