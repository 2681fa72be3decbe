/*
 * Builds the main screen's bottom action bar and switches between three cards based on the active
 * tab and whether anything is selected. BottomCard derives an EditMode from
 * mainViewModel.currentTab and the selection lists of a shared FapiaoViewModel and the
 * ReimbursementViewModel, then fades to NormalBottomCard, FapiaoEditBottomCard or
 * ReimbursementEditBottomCard. The fapiao edit card turns the current selection into id lists or
 * bean lists and passes them to caller-supplied callbacks, without changing the selection itself.
 * The normal card works out which mailbox address to show, writes it into AccountStore, and hosts
 * the mailbox, camera and more-menu cards. Private helpers at the end open the category picker,
 * the email tip dialog and the inbox screen.
 */
package talvelio

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.consume.EmailTipDialog
import app.fapiao.detail.FapiaoViewModel
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withTimeoutOrNull
import valbevik.KoinHelper
import valbevik.noRippleClickable
import valbevik.orZero
import valbevik.fpClickable
import app.login.AccountStore
import login.LoginGuard
import login.check
import login.onPass
import app.category.CategorySelectFragment
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.email.inbox.InboxActivity
import android.content.Intent
import android.content.Context
import androidx.compose.runtime.MutableState
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Blue6
import ui.theme.EndGradient
import ui.theme.Orange1
import ui.theme.Red1
import ui.theme.StartGradient
import ui.theme.White
import ui.theme.Rounded4dp
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded6dp
import app.util2.AppSettings
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.getFpSp

/**
 * This is the entry point for the bar. The fapiao callbacks pass straight through to
 * FapiaoEditBottomCard, and the reimbursement card takes only its view model. onRemoveFapiao
 * defaults to null, which leaves its menu item out.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun BottomCard(
    modifier: Modifier,
    mainViewModel: MainViewModel,
    reimbursementViewModel: ReimbursementViewModel,
    onCamera: () -> Unit,
    onDeleteFapiao: (ArrayList<Long>) -> Unit,
    onCreateReimbursement: (ArrayList<Long>) -> Unit,
    onChangeCategory: (ArrayList<Long>, CategoryBean) -> Unit,
    onInsertReimbursementFapiao: (ArrayList<Long>) -> Unit,
    onExportExcel: (ArrayList<Long>) -> Unit,
    onAddTag: (List<FapiaoBean>) -> Unit,
    onMergeFapiao: (List<FapiaoBean>) -> Unit,
    onRemoveFapiao: ((List<FapiaoBean>) -> Unit)? = null
) {
    // The selection that picks the mode is read through the same KoinHelper.sharedViewModel call
    // that FapiaoEditBottomCard makes. The mode and the card's contents agree only if both calls
    // return one shared instance.
    val fapiaoViewModel = KoinHelper.sharedViewModel<FapiaoViewModel>()
    // derivedStateOf inside remember keeps one derived value across recompositions. It
    // recalculates when the snapshot state it reads changes, and readers recompose only when the
    // resulting EditMode actually differs.
    val menuType by remember {
        derivedStateOf {
            // Tab 0 uses the fapiao selection and any other tab index uses the reimbursement
            // selection. For example, currentTab = 1 with three fapiaos selected and no
            // reimbursements selected gives NORMAL, because the fapiao selection is ignored off
            // tab 0.
            if (mainViewModel.currentTab == 0) {
                if (fapiaoViewModel.selectedFapiaos.isNotEmpty()) EditMode.EDIT_FAPIAO else EditMode.NORMAL
            } else {
                if (reimbursementViewModel.selectedReimbursements.isNotEmpty()) EditMode.EDIT_REIMBURSEMENT else EditMode.NORMAL
            }
        }
    }

    // AnimatedContent is keyed on menuType, so the fade runs only when the mode changes. Selecting
    // a second fapiao while already in EDIT_FAPIAO keeps the same card and just recomposes its
    // count.
    AnimatedContent(
        targetState = menuType,
        modifier = Modifier.then(modifier).fillMaxWidth(),
        transitionSpec = { fadeIn() with fadeOut() }
    ) { targetState ->
        when (targetState) {
            EditMode.NORMAL -> NormalBottomCard(mainViewModel = mainViewModel, onCamera = onCamera)
            EditMode.EDIT_FAPIAO -> FapiaoEditBottomCard(
                mainViewModel = mainViewModel,
                onDeleteFapiao = onDeleteFapiao,
                onCreateReimbursement = onCreateReimbursement,
                onChangeCategory = onChangeCategory,
                onInsertReimbursementFapiao = onInsertReimbursementFapiao,
                onExportExcel = onExportExcel,
                onAddTag = onAddTag,
                onMergeFapiao = onMergeFapiao,
                onRemoveFapiao = onRemoveFapiao
            )
            EditMode.EDIT_REIMBURSEMENT -> ReimbursementEditBottomCard(
                reimbursementViewModel = reimbursementViewModel
            )
            // NONE renders an empty slot. The when must stay exhaustive over EditMode.
            EditMode.NONE -> {}
        }
    }
}

/**
 * This is the edit card for a non-empty fapiao selection, with a count, a category button, a More
 * dropdown and a primary button. Each action reads fapiaoViewModel.selectedFapiaos inside its
 * click lambda, so it acts on the selection as it stands when tapped.
 */
@Composable
fun FapiaoEditBottomCard(
    mainViewModel: MainViewModel,
    onDeleteFapiao: (ArrayList<Long>) -> Unit,
    onCreateReimbursement: (ArrayList<Long>) -> Unit,
    onChangeCategory: (ArrayList<Long>, CategoryBean) -> Unit,
    onInsertReimbursementFapiao: (ArrayList<Long>) -> Unit,
    onExportExcel: (ArrayList<Long>) -> Unit,
    onAddTag: (List<FapiaoBean>) -> Unit,
    onMergeFapiao: (List<FapiaoBean>) -> Unit,
    onRemoveFapiao: ((List<FapiaoBean>) -> Unit)? = null
) {
    val context = LocalContext.current
    val fapiaoViewModel = KoinHelper.sharedViewModel<FapiaoViewModel>()
    // vipEnabled is collected as state, so the Excel item's enabled flag follows VIP changes while
    // the card is visible.
    val isVip by AccountStore.vipEnabled.collectAsState()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = TopHalfRounded6dp,
        backgroundColor = White,
        elevation = 10.dp
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // A single reference anchors the count 16dp from the parent's top and start edges.
                val selectedCount = createRef()
                Text(
                    text = fapiaoViewModel.selectedFapiaos.size.toString(),
                    modifier = Modifier.constrainAs(selectedCount) {
                        start.linkTo(parent.start, margin = 16.dp)
                        top.linkTo(parent.top, margin = 16.dp)
                    },
                    color = Black1,
                    fontSize = 14.getFpSp()
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fpClickable comes before padding, so the whole padded area, icon plus label plus
                // 16dp on each side, is the tap target.
                Column(
                    modifier = Modifier
                        .fpClickable {
                            // The picker gets the ids as they are when it opens. The chosen
                            // category is then paired with an id list rebuilt when the callback
                            // fires, so any selection change made while the picker is open is what
                            // gets recategorised.
                            fapiaoViewModel.showCategoryPicker { category ->
                                onChangeCategory(ArrayList(fapiaoViewModel.selectedFapiaos.map { it.id.orZero() }), category)
                            }
                        }
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painter = painterResource(id = 2131231035), contentDescription = null)
                    Text(
                        text = stringResource(id = 2131820998),
                        modifier = Modifier.padding(top = 4.dp),
                        color = Black1,
                        fontSize = 13.getFpSp()
                    )
                }

                // The expanded flag is remembered in this scope. It resets to closed if the edit
                // card leaves composition, for example when the selection empties and BottomCard
                // switches to NORMAL.
                var moreMenuExpanded by remember { mutableStateOf(false) }
                // The DropdownMenu is declared inside this column, so the menu is positioned
                // against the More button rather than the whole row.
                Column(
                    modifier = Modifier
                        .fpClickable { moreMenuExpanded = true }
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painter = painterResource(id = 2131231152), contentDescription = null)
                    Text(
                        text = stringResource(id = 2131821000),
                        modifier = Modifier.padding(top = 4.dp),
                        color = Black1,
                        fontSize = 13.getFpSp()
                    )

                    // This is kept as a MutableState holder rather than a delegated var because
                    // the holder itself is handed to FPDeleteDialog. It is shared with the delete
                    // item below, which only sets it to true.
                    val showBatchDeleteConfirmDialog = remember { mutableStateOf(false) }

                    DropdownMenu(
                        expanded = moreMenuExpanded,
                        onDismissRequest = { moreMenuExpanded = false },
                        modifier = Modifier.background(White, Rounded8dp)
                    ) {
                        // Each item closes the menu before acting. The tag and merge callbacks
                        // receive the bean list itself, not ids.
                        DropdownMenuItem(onClick = {
                            moreMenuExpanded = false
                            onAddTag(fapiaoViewModel.selectedFapiaos)
                        }) {
                            Text(text = stringResource(R.string.add_tag), color = Black1)
                        }
                        DropdownMenuItem(onClick = {
                            moreMenuExpanded = false
                            onMergeFapiao(fapiaoViewModel.selectedFapiaos)
                        }) {
                            Text(text = stringResource(R.string.merge), color = Black1)
                        }
                        // This item exists only when a remove callback was supplied; with the
                        // default null it is absent from the menu.
                        onRemoveFapiao?.let { remove ->
                            DropdownMenuItem(onClick = {
                                moreMenuExpanded = false
                                remove(fapiaoViewModel.selectedFapiaos)
                            }) {
                                Text(text = stringResource(R.string.menu_item_title_export_files), color = Black1)
                            }
                        }
                        // When isVip is false the item is still shown but disabled, so
                        // onExportExcel cannot be triggered from here by non-VIP accounts.
                        DropdownMenuItem(
                            onClick = {
                                moreMenuExpanded = false
                                onExportExcel(ArrayList(fapiaoViewModel.selectedFapiaos.map { it.id.orZero() }))
                            },
                            enabled = isVip
                        ) {
                            Text(text = stringResource(R.string.export_excel), color = Black1)
                        }
                        DropdownMenuItem(onClick = {
                            moreMenuExpanded = false
                            onInsertReimbursementFapiao(ArrayList(fapiaoViewModel.selectedFapiaos.map { it.id.orZero() }))
                        }) {
                            Text(text = stringResource(R.string.insert_reimbursement), color = Black1)
                        }
                        // This item does not delete anything. It only raises the dialog flag, and
                        // deletion happens in the dialog's onConfirm.
                        DropdownMenuItem(onClick = {
                            moreMenuExpanded = false
                            showBatchDeleteConfirmDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.batch_delete), color = Black1)
                        }
                    }

                    // Title and count take the selection size at composition, while onConfirm
                    // rebuilds the id list when confirmed. For example, with 4 selected, the title
                    // is formatted with 4 and onDeleteFapiao receives those 4 ids.
                    FPDeleteDialog(
                        showDialog = showBatchDeleteConfirmDialog,
                        title = stringResource(2131820780, fapiaoViewModel.selectedFapiaos.size),
                        content = stringResource(2131820781),
                        count = fapiaoViewModel.selectedFapiaos.size,
                        onConfirm = {
                            onDeleteFapiao(ArrayList(fapiaoViewModel.selectedFapiaos.map { it.id.orZero() }))
                        }
                    )
                }

                // The weighted spacer pushes the create button to the trailing edge after the two
                // icon columns.
                Spacer(modifier = Modifier.weight(1f))

                // Modifier order sets the geometry. The first padding is a 16dp outer margin
                // outside the blue background, the clickable covers the background, and the inner
                // padding grows the pill around the text. The result is the text plus 38dp on each
                // side and 10dp above and below.
                FPText(
                    text = stringResource(id = 2131820741),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .background(Blue1, Rounded6dp)
                        .fpClickable {
                            onCreateReimbursement(ArrayList(fapiaoViewModel.selectedFapiaos.map { it.id.orZero() }))
                        }
                        .padding(horizontal = 38.dp, vertical = 10.dp),
                    color = White,
                    fontSize = 16.getFpSp(),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * This card is shown when nothing is selected. It first resolves emailText, then lays out three
 * weighted cards (mailbox, camera, more menu), and composes the email tip dialog outside the row.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun NormalBottomCard(mainViewModel: MainViewModel, onCamera: () -> Unit) {
    val context = LocalContext.current
    val showEmailTipDialog = remember { mutableStateOf(false) }
    val paymentMatchEnabled by AppSettings.paymentMatchEnabled.collectAsState()

    // This is the prompt text shown when the user is logged out or no address resolves.
    var emailText: String = "生成您的专属邮箱@mail.example"
    // Resolution runs on every composition and writes into AccountStore each time. emailText is
    // then read back through AccountStore.emailValue rather than taken from the local values.
    if (mainViewModel.isLogin) {
        if (AccountStore.isVipActive()) {
            val setting = mainViewModel.systemBaseData?.user_settings
            val displayEmail = setting?.display_email
            // For VIP users, display_email picks the source. "custom_email" prefers custom_email
            // and "alias_email" prefers fapiao_alias_email, each falling back to fapiao_email, or
            // "" if that is null. Any other value, including missing settings, uses fapiao_email
            // directly, which may be null. Example: "alias_email" with an empty alias yields
            // fapiao_email.
            val emailValue = when (displayEmail) {
                "custom_email" -> {
                    val custom = mainViewModel.systemBaseData?.user?.custom_email
                    if (custom.isNullOrEmpty()) mainViewModel.systemBaseData?.user?.fapiao_email ?: "" else custom
                }
                "alias_email" -> {
                    val alias = mainViewModel.systemBaseData?.user?.fapiao_alias_email
                    if (alias.isNullOrEmpty()) mainViewModel.systemBaseData?.user?.fapiao_email ?: "" else alias
                }
                else -> mainViewModel.systemBaseData?.user?.fapiao_email
            }
            AccountStore.setEmail(emailValue)
        } else {
            // Non-VIP users always get fapiao_email, whatever display_email says.
            AccountStore.setEmail(mainViewModel.systemBaseData?.user?.fapiao_email)
        }
        // orEmpty followed by ifEmpty sends both null and "" to the prompt text, so emailText is
        // never empty.
        emailText = AccountStore.emailValue().orEmpty().ifEmpty { "生成您的专属邮箱@mail.example" }
    }

    // The gradient and the 48dp/36dp vertical padding sit outside the fixed 76dp height, so the
    // cards inside are 76dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(StartGradient, EndGradient)))
            .padding(start = 10.dp, top = 48.dp, end = 10.dp, bottom = 36.dp)
            .height(76.dp)
    ) {
        // onGloballyPositioned on the mailbox card writes cardSize, and the border animation reads
        // it. It starts at zero, so the glow path is degenerate until the first layout reports a
        // size.
        var cardSize by remember { mutableStateOf(IntSize.Zero) }
        val interactionSource = remember { MutableInteractionSource() }
        // In this code the flag only goes from true to false. Once the 10-second timer clears it,
        // the glow stays off while this row remains composed, even if the importing count rises
        // again.
        var showBorderAnimation by remember { mutableStateOf(true) }
        var borderStroke by remember { mutableStateOf(BorderStroke(0.dp, Color.Transparent)) }

        // While there are importing logs, a glow runs around the email card border for at most 10 seconds
        if (mainViewModel.systemHome?.importing_log_count.orZero() > 0 && showBorderAnimation) {
            // The effect is keyed on Unit, so it starts when this branch enters composition.
            // withTimeoutOrNull around awaitCancellation just suspends for 10000ms and then clears
            // the flag. If the branch leaves composition first (count drops to 0), the effect is
            // cancelled and the flag stays true, so a later import gets a fresh 10-second window.
            LaunchedEffect(Unit) {
                withTimeoutOrNull(10000L) { awaitCancellation() }
                showBorderAnimation = false
            }
            val infiniteTransition = rememberInfiniteTransition()
            // The point walks the card's corners clockwise over 2000ms: top-left at 0, top-right
            // at 400, bottom-right at 1000, bottom-left at 1400, and back at 2000. Horizontal
            // edges take 400ms each and vertical edges 600ms each, and then it restarts.
            val animatedOffset by infiniteTransition.animateValue(
                initialValue = Offset.Zero,
                targetValue = Offset(cardSize.width.toFloat(), cardSize.height.toFloat()),
                typeConverter = Offset.VectorConverter,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        durationMillis = 2000
                        Offset.Zero at 0
                        Offset(cardSize.width.toFloat(), 0f) at 400
                        Offset(cardSize.width.toFloat(), cardSize.height.toFloat()) at 1000
                        Offset(0f, cardSize.height.toFloat()) at 1400
                        Offset.Zero at 2000
                    },
                    repeatMode = RepeatMode.Restart
                )
            )
            // The radial gradient is centred on the moving point with a radius of 100px, fading to
            // transparent. Only the part of the 2dp border near that point is tinted, giving a
            // travelling highlight.
            borderStroke = BorderStroke(
                2.dp,
                Brush.radialGradient(
                    listOf(Blue1, Color.Transparent),
                    center = animatedOffset,
                    radius = 100f
                )
            )
        } else {
            // Outside the glow window the border is zero-width and transparent, so the card looks
            // borderless.
            borderStroke = BorderStroke(0.dp, Color.Transparent)
        }

        // Weights 198:93:60 split the width left after the two 10dp spacers. For example, 351dp
        // left over gives 198dp, 93dp and 60dp.
        Card(
            modifier = Modifier
                .weight(198f)
                .fillMaxHeight()
                .onGloballyPositioned { cardSize = it.size }
                .hoverable(interactionSource),
            shape = Rounded8dp,
            backgroundColor = White,
            border = borderStroke
        ) {
            // A tap anywhere in this column that is not taken by an inner clickable goes to
            // CopyEmailClickAction, built with the current emailText and the dialog flag.
            Column(
                modifier = Modifier
                    .noRippleClickable(onClick = CopyEmailClickAction(context, emailText, showEmailTipDialog))
                    .padding(start = 10.dp, end = 10.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // the widget's 复制收票邮箱 (start_main_action): copied once the address is known
                    if (mainViewModel.isLogin || !AccountStore.hasStoredUserId()) {
                        LaunchedEffect(mainViewModel.currentKeyword, EmailCopyCoroutine(mainViewModel, context, emailText, showEmailTipDialog))
                    }
                    // This is keyed on copyEmailEvent, so it re-runs whenever the flag changes. It
                    // opens the tip dialog only when the flag is true and never closes it.
                    LaunchedEffect(mainViewModel.copyEmailEvent) {
                        if (mainViewModel.copyEmailEvent) {
                            showEmailTipDialog.value = true
                        }
                    }
                    // Only the icon, title and arrow row opens the inbox. Taps elsewhere in the
                    // card fall through to the column's copy action.
                    Row(
                        modifier = Modifier.fpClickable { EmailGuideActivity.start(context) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painter = painterResource(id = 2131231074), contentDescription = "email")
                        Text(
                            text = stringResource(id = 2131820815),
                            modifier = Modifier.padding(start = 6.dp),
                            color = Blue6,
                            fontSize = 16.getFpSp(),
                            fontWeight = FontWeight.Medium
                        )
                        Image(
                            painter = painterResource(id = 2131231203),
                            contentDescription = "arrow",
                            modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // This outlined label has no click handler of its own, so a tap on it reaches
                    // the column's copy action.
                    Text(
                        text = stringResource(id = 2131820735),
                        modifier = Modifier
                            .border(1.dp, Blue1, Rounded4dp)
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Blue1,
                        fontSize = 14.getFpSp()
                    )
                }

                ColumnSpacer(9.dp)

                // importingCount mirrors systemHome's importing_log_count through an effect keyed
                // on that value. It updates after the source changes, not in the same composition.
                var importingCount by remember { mutableStateOf(0) }
                LaunchedEffect(mainViewModel.systemHome?.importing_log_count) {
                    importingCount = mainViewModel.systemHome?.importing_log_count.orZero()
                }
                // The content ignores the target state and always shows emailText. The count acts
                // only as a key, so each change in the importing count replays the transition on
                // the same text.
                AnimatedContent(targetState = importingCount) {
                    Text(text = emailText, color = Black1, fontSize = 14.getFpSp())
                }
            }
        }

        RowSpacer(10.dp)

        // The camera card's only action is onCamera, with no login check, unlike the more card.
        Card(
            modifier = Modifier
                .weight(93f)
                .fillMaxHeight()
                .noRippleClickable { onCamera() },
            shape = Rounded8dp,
            backgroundColor = White
        ) {
            Row { Text(text = stringResource(R.string.take_photos_camera), color = Black1) }
        }

        RowSpacer(10.dp)

        // The icon and label switch on showPaymentMatch, which needs both the setting and
        // hasPaymentMatch. The badge is gated separately on the setting and paymentMatchCount > 0.
        val paymentMatchCount = mainViewModel.paymentMatchCount
        val showPaymentMatch = paymentMatchEnabled && mainViewModel.hasPaymentMatch

        Card(
            modifier = Modifier
                .weight(60f)
                .fillMaxHeight()
                .noRippleClickable {
                    // The more menu is reached only through LoginGuard's onPass callback, which is
                    // chained and started afresh on each tap.
                    LoginGuard.with(context).check().onPass { mainViewModel.showMoreMenu() }.start()
                },
            shape = Rounded8dp,
            backgroundColor = White
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 28dp box keeps the layout steady whether or not the badge is drawn.
                // The badge is shifted 4dp right and 4dp up so it overlaps the corner.
                Box(modifier = Modifier.size(28.dp)) {
                    Image(
                        painter = painterResource(id = if (showPaymentMatch) 2131231171 else 2131231156),
                        contentDescription = "more"
                    )
                    if (paymentMatchEnabled && paymentMatchCount > 0) {
                        PaymentMatchCountBadge(
                            count = paymentMatchCount,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(4.dp, (-4).dp)
                        )
                    }
                }
                ColumnSpacer(10.dp)
                Text(
                    text = stringResource(id = if (showPaymentMatch) 2131821022 else 2131821000),
                    color = if (showPaymentMatch) Black2_5 else Black1,
                    fontSize = 14.getFpSp()
                )
            }
        }
    }

    // This is composed outside the row, so its visibility depends only on showEmailTipDialog.
    // onConfirm adds no action of its own.
    EmailTipDialog(
        showDialog = showEmailTipDialog,
        email = emailText,
        onConfirm = {}
    )
}

/**
 * This card is shown when reimbursements are selected. It has an orange 1dp outline, 10dp side
 * margins, a 20dp bottom margin, and a single cancel label.
 */
@Composable
fun ReimbursementEditBottomCard(reimbursementViewModel: ReimbursementViewModel) {
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
            .fillMaxWidth(),
        shape = Rounded8dp,
        backgroundColor = White,
        border = BorderStroke(1.dp, Orange1),
        elevation = 10.dp
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.cancel), color = Black1)
        }
    }
}

/**
 * Counts above 99 collapse to "99+": 100 shows "99+" and 7 shows "7". The 12dp minimum width and
 * fixed 12dp height make one digit a circle, while wider text stretches CircleShape into a pill.
 */
@Composable
fun PaymentMatchCountBadge(count: Int, modifier: Modifier = Modifier) {
    val display = if (count > 99) "99+" else count.toString()
    Text(
        text = display,
        modifier = modifier
            .widthIn(min = 12.dp)
            .height(12.dp)
            .background(Red1, CircleShape)
            .padding(horizontal = 2.dp),
        color = White,
        fontSize = 9.getFpSp(),
        textAlign = TextAlign.Center
    )
}

/** 为选中的发票选择分类 */
private fun FapiaoViewModel.showCategoryPicker(onPicked: (CategoryBean) -> Unit) {
    // Without a top activity the picker does nothing and onPicked is never called.
    val activity = ActivityUtils.getTopActivity() ?: return
    // The fragment gets the selection's ids at open time and null as its second argument. Its
    // change action passes only the chosen category on and drops the first argument.
    CategorySelectFragment
        .create(ArrayList(selectedFapiaos.map { it.id.orZero() }), null)
        .withChangeCategoryAction { _, category -> onPicked(category) }
        .show3(activity)
}

/** 收票邮箱已复制的提示：邮箱地址显示在框内 */
@Composable
private fun EmailTipDialog(showDialog: MutableState<Boolean>, email: String, onConfirm: () -> Unit) =
    EmailTipDialog(show = showDialog, title = email, onConfirm = onConfirm)

/** 发票邮箱：用户的收票邮箱页 */
private object EmailGuideActivity {
    // This builds an explicit Intent for InboxActivity and starts it from the caller's context,
    // with no extras.
    fun start(context: Context) {
        context.startActivity(Intent(context, InboxActivity::class.java))
    }
}
