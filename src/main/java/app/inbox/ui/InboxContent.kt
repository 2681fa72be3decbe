/*
 * Renders an inbox screen with Jetpack Compose, driven by one shared InboxViewModel. At the top is
 * a card with the user's receiving address. Below it is a card for each imported email, which
 * shows either import counts or a block reason and routes taps to VIP prompts, dialogs,
 * reprocessing or the detail page. Emails still being handled get a separate card with a looping
 * animation and rotating status text. The view model's processingEmailIds and pendingEmailIds sets
 * link the pieces: InboxContent keeps polling while processingEmailIds is non-empty, and each
 * in-progress card removes its own id once it appears in pendingEmailIds.
 */
package app.inbox.ui

import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.Image
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import com.nortator.fapiaohezi.base.PageLoadMore
import com.nortator.fapiaohezi.base.PageRefresh
import app.importlog.ui.ResendEmailAlertDialog
import app.fapiao.detail.ImportMethod
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp
import app.util2.swapList
import valbevik.fpClickable
import valbevik.noRippleClickable
import valbevik.orZero
import navigation.AppNavigator
import ui.theme.Black
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Black7
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Brown1
import ui.theme.Orange1
import ui.theme.Orange4
import ui.theme.Purple2
import ui.theme.Purple3
import ui.theme.Red1
import ui.theme.Red4
import ui.theme.Rounded13dp
import ui.theme.Rounded8dp
import ui.theme.White
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout

@Composable
fun EmailAddressCard(inboxViewModel: InboxViewModel) {
    val context = LocalContext.current

    // The card is a column of two rows split by a divider: the address with its copy button, then
    // the custom-address and help links.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = Rounded8dp,
        backgroundColor  = White,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The fixed 56dp height keeps the address row the same size whether the address is
            // long or short, because the text is ellipsized rather than wrapped.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 邮箱
                Image(
                    painter = painterResource(id = R.drawable.inbox_ic_email_home_list_fapiaoemail),
                    contentDescription = "email",
                )
                // 会员按设置展示自定义或别名邮箱，为空时退回发票邮箱
                val text = if (AccountStore.isVipActive()) {
                    // The display_email setting is read only for active VIPs. Example: a VIP with
                    // display_email "alias_email" and an empty fapiao_alias_email falls through to
                    // fapiao_email; a VIP with "custom_email" and a non-empty custom_email shows
                    // custom_email.
                    when (inboxViewModel.systemBaseDataResponse?.user_settings?.display_email) {
                        "custom_email" -> if (inboxViewModel.systemBaseDataResponse?.user?.custom_email.isNullOrEmpty()) {
                            // An empty or missing custom_email falls back to fapiao_email, and a
                            // null fapiao_email becomes an empty string so the later steps see "".
                            inboxViewModel.systemBaseDataResponse?.user?.fapiao_email ?: ""
                        } else {
                            inboxViewModel.systemBaseDataResponse?.user?.custom_email ?: ""
                        }
                        "alias_email" -> if (inboxViewModel.systemBaseDataResponse?.user?.fapiao_alias_email.isNullOrEmpty()) {
                            // Same fallback as the custom branch: an alias that is null or empty
                            // is replaced by fapiao_email, or by "" when that is null too.
                            inboxViewModel.systemBaseDataResponse?.user?.fapiao_email ?: ""
                        } else {
                            inboxViewModel.systemBaseDataResponse?.user?.fapiao_alias_email ?: ""
                        }
                        else -> inboxViewModel.systemBaseDataResponse?.user?.fapiao_email
                    }
                } else {
                    // Non-VIP users always get fapiao_email whatever their display setting is, so
                    // a lapsed membership reverts the card to the base address.
                    inboxViewModel.systemBaseDataResponse?.user?.fapiao_email
                }.apply {
                    // The chosen value, which may be null, is handed to AccountStore.setPhone on
                    // every recomposition of this card as a side effect, before the text is final.
                    AccountStore.setPhone(this)
                }.let {
                    // This let ignores its receiver: the displayed value is whatever
                    // AccountStore.getPhone returns right after the store call above, and null
                    // becomes "".
                    AccountStore.getPhone() ?: ""
                }.let {
                    // An empty result shows a placeholder that invites the user to generate an
                    // address, so the row never renders blank.
                    it.ifEmpty {
                        "生成您的专属邮箱@mailbox.example"
                    }
                }
                // weight(1f) gives the address all the width between the icon and the fixed 61dp
                // copy button. With maxLines 1 and ellipsis, a long address is cut off rather than
                // pushing the button out of the row.
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 3.dp, end = 3.dp),
                    color = Black2_5,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // 复制
                FPText(
                    text = stringResource(id = 2131820735),
                    modifier = Modifier
                        .size(61.dp, 24.dp)
                        .border(1.dp, Blue1, Rounded13dp)
                        .noRippleClickable(onClick = CopyAddressAction),
                    color = Blue1,
                    fontSize = 14.fpSp,
                    fontWeight = FontWeight.ExtraBold,
                    alignment = Alignment.Center
                )
            }
            // The divider separates the address row from the links row beneath it.
            FPHorizontalDivider()
            // The 43dp links row holds two tappable groups side by side. Each group is only as
            // wide as its icon, label and padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fpClickable comes before padding in the chain, so the 12dp/21dp padding counts
                // as part of the tap area and the target is wider than the icon and label.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable(onClick = CustomAddressOpener(context))
                        .padding(start = 12.dp, end = 21.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.inbox_ic_email_home_list_free), contentDescription = null)
                    Text(
                        text = stringResource(id = 2131820856),
                        modifier = Modifier.padding(start = 2.dp),
                        color = Black7,
                        fontSize = 14.fpSp
                    )
                }
                // The help group mirrors the custom-address group, with its padding also inside
                // the click area. Its handler is HelpLinkOpener, built with the same context.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable(onClick = HelpLinkOpener(context))
                        .padding(start = 21.dp, end = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.inbox_ic_email_home_list_help), contentDescription = null)
                    Text(
                        text = stringResource(id = 2131820855),
                        modifier = Modifier.padding(start = 2.dp),
                        color = Black7,
                        fontSize = 14.fpSp
                    )
                }
            }
        }
    }
}

/**
 * Draws one email that has finished processing. A tap first checks for a VIP retry, then acts on
 * the block reason, and otherwise opens the import-log detail. The import result or block footer
 * appears only on the INBOX tab.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EmailImportLogCard(
    emailBean: EmailBean,
    inboxViewModel: InboxViewModel,
    currentTab: InboxTab
){
    // The context is captured here because the click branches need it for the interceptor chains
    // and navigation.
    val context = LocalContext.current
    // The card is disabled only on the INBOX tab, while this email's id is in processingEmailIds,
    // so taps cannot start a second reprocess. Example: id 7 in the set on INBOX gives false; the
    // same id on any other tab gives true.
    val isEnabled = !(currentTab == InboxTab.INBOX && emailBean.id in inboxViewModel.processingEmailIds)
    // The VIP retry check runs before the block-reason switch. An active VIP whose email has
    // is_retry == 1 is reprocessed straight away, even if blocked_code would otherwise show a
    // prompt.
    Card(
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            Log.d("inbox_debug", "Card点击事件触发")
            if (AccountStore.isVipActive() && emailBean.is_retry == 1) {
                (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading()
                // The loading indicator appears only when the top activity implements
                // ActivityLoadingHelper. processEmail is called either way, so reprocessing starts
                // even with no visible loading.
                inboxViewModel.processEmail(emailBean.id)
            } else {
                // fromCode may return null for an unknown or absent code. Null matches none of the
                // named cases, so it reaches else and opens the import-log detail page.
                when (BlockReason.fromCode(emailBean.blocked_code)) {
                    BlockReason.BLOCKED_101 -> {
                        // Code 101 opens a VIP prompt through LoginInterceptorChain. Its three
                        // annotated paragraphs say the alias address is a member feature that has
                        // lapsed. InboxDeleteRetry runs on success.
                        LoginInterceptorChain.create(context)
                            .withVip(
                                title = "别名邮箱-已失效",
                                iconRes = 2131231258,
                                contents = listOf(
                                    buildAnnotatedString {
                                        append("本邮件使用")
                                        withStyle(SpanStyle(color = Orange1)) {
                                            // The alias address comes from the stored user bean,
                                            // not from this email, and is shown in Orange1. With
                                            // no user bean an empty span is appended.
                                            append(AccountStore.getUserBean()?.fapiao_alias_email ?: "")
                                        }
                                        append("收取，别名邮箱是一项会员功能；")
                                    },
                                    buildAnnotatedString {
                                        // The expiry date is joined as plain text from
                                        // AccountStore.getVipInfo, so this paragraph has no styled
                                        // span.
                                        append("您的会员已于" + AccountStore.getVipInfo()?.expires_at + "过期，本邮件无法享受自动解析提取发票功能；")
                                    },
                                    buildAnnotatedString {
                                        append("请使用免费的 手机号@邮箱来收取您的发票邮件，或及时续订会员")
                                    }
                                ),
                                action = "会员弹窗|邮箱别名"
                            )
                            .onSuccess(InboxDeleteRetry(inboxViewModel, emailBean))
                            .build()
                    }
                    // Code 102 means a forwarded email held for safety. This prompt uses a single
                    // tip string instead of annotated contents, and InboxDeleteUndo runs on
                    // success.
                    BlockReason.BLOCKED_102 -> {
                        LoginInterceptorChain.create(context)
                            .withVip(
                                title = "解锁【自动转发邮件】功能",
                                tip = "这是一封【自动转发】邮件，为确保安全已暂时冻结此邮件，您需进行验证后才能实现自动转发→自动解析发票",
                                action = "会员弹窗|解锁【自动转发邮件】功能"
                            )
                            .onSuccess(InboxDeleteUndo(inboxViewModel, emailBean))
                            .build()
                    }
                    // Code 103 has the same three-paragraph layout as 101, but the highlighted
                    // value is the forwarding sender and InboxDeleteFinish runs on success.
                    BlockReason.BLOCKED_103 -> {
                        LoginInterceptorChain.create(context)
                            .withVip(
                                title = "自动转发邮件解析-已失效",
                                iconRes = 2131231259,
                                contents = listOf(
                                    buildAnnotatedString {
                                        append("本邮件自动转发自")
                                        withStyle(SpanStyle(color = Orange1)) {
                                            // The highlighted span shows this email's sender, or
                                            // nothing when sender is null.
                                            append(emailBean.sender ?: "")
                                        }
                                        append("，自动转发/解析是一项会员功能；")
                                    },
                                    buildAnnotatedString {
                                        append("您的会员已于" + AccountStore.getVipInfo()?.expires_at + "过期，本邮件无法享受自动解析提取发票功能；")
                                    },
                                    buildAnnotatedString {
                                        append("请使用免费的 手机号@邮箱来收取您的发票邮件，或及时续订会员")
                                    }
                                ),
                                action = "会员弹窗|解锁【自动转发邮件】功能"
                            )
                            .onSuccess(InboxDeleteFinish(inboxViewModel, emailBean))
                            .build()
                    }
                    // For code 105 the store's company quota flag decides between an
                    // insufficient-storage alert and immediate reprocessing.
                    BlockReason.BLOCKED_105 -> {
                        if (AccountStore.isCompanyQuotaExceeded()) {
                            // The alert gets the email id and an InboxDeleteConfirm callback bound
                            // to this view model and email.
                            showInsufficientStorageAlert(emailBean.id, InboxDeleteConfirm(inboxViewModel, emailBean))
                        } else {
                            (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading()
                            // With quota available, this branch follows the same
                            // loading-then-processEmail order as the VIP retry path above.
                            inboxViewModel.processEmail(emailBean.id)
                        }
                    }
                    // Code 201 opens a resend dialog on the current top activity, with
                    // InboxDeleteDialog as its listener.
                    BlockReason.BLOCKED_201 -> {
                        ResendEmailAlertDialog.create()
                            .withListener(InboxDeleteDialog(inboxViewModel, emailBean))
                            .showIn(ActivityUtils.getTopActivity())
                    }

                    else -> AppNavigator.openImportLogDetail(
                        context,
                        currentTab.index,
                        ImportMethod.EMAIL_IMPORT,
                        emailBean.id
                    )
                }
            }
        },
        shape = Rounded8dp,
        enabled = isEnabled,
        backgroundColor  = White,
    ) {
        // The card body shows a header row with sender and timestamp, then the subject. A divider
        // and result footer follow only on the INBOX tab.
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the sender take the remaining width while the timestamp keeps
                // its natural width on the right. The sender is kept to a single line.
                FPText(
                    text = emailBean.sender.orEmpty(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp),
                    color = Black6,
                    fontSize = 16.fpSp,
                    minFontSize = 6.fpSp,
                    alignment = Alignment.CenterStart,
                    maxLines = 1
                )
                // created_at is shown exactly as received; null shows nothing.
                Text(text = emailBean.created_at.orEmpty(), color = Black6, fontSize = 14.fpSp)
            }
            // The subject has no line limit, so a long subject makes the card taller.
            Text(
                text = emailBean.subject.orEmpty(),
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp),
                color = Black,
                fontSize = 16.fpSp
            )
            // Other tabs omit the footer, so those cards end after the subject.
            if (currentTab == InboxTab.INBOX) {
                FPHorizontalDivider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Here an unknown or null code counts as BLOCKED_FREE and shows the count
                    // summary. In the click handler above, the same null leads to the detail page.
                    val blockReason = BlockReason.fromCode(emailBean.blocked_code) ?: BlockReason.BLOCKED_FREE
                    // Only free emails get the count breakdown. Every other reason gets the red
                    // block row, with its text, icon and button taken from the BlockReason itself.
                    if (blockReason == BlockReason.BLOCKED_FREE) {
                        // A missing import_log makes all three counts zero through orZero, which
                        // ends in the when's else branch.
                        val successCount = emailBean.import_log?.success_count.orZero()
                        val repeatCount = emailBean.import_log?.duplicate_count.orZero()
                        // The failure count comes from import_log.unknown_count.
                        val failCount = emailBean.import_log?.unknown_count.orZero()
                        // 按成功/重复/失败数量的组合展示导入结果
                        when {
                            // The branches cover six of the eight on/off combinations of the three
                            // counts. Example: 3/0/0 shows success only, and 2/1/4 shows all
                            // three. Both 0/0/0 and 0/0/5 fall to else, which shows the queued or
                            // "no invoice found" row rather than a failure count.
                            successCount > 0L && repeatCount == 0L && failCount == 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(painter = painterResource(id = 2131231019), contentDescription = "import_succeed")
                                    // When success stands alone, the count is formatted into the
                                    // string with toString(). The combined branches below pass the
                                    // Long directly to a different resource.
                                    Text(
                                        text = stringResource(2131820862, successCount.toString()),
                                        modifier = Modifier.padding(start = 4.dp),
                                        color = Blue1,
                                        fontSize = 14.fpSp
                                    )
                                }
                            }
                            // When only duplicates occurred, a single brown duplicate row is
                            // shown.
                            successCount == 0L && repeatCount > 0L && failCount == 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(painter = painterResource(id = 2131231016), contentDescription = "import_duplicated")
                                    Text(
                                        text = stringResource(2131820853, repeatCount.toString()),
                                        modifier = Modifier.padding(start = 4.dp),
                                        color = Brown1,
                                        fontSize = 14.fpSp
                                    )
                                }
                            }
                            // Success plus duplicates, with no failures, shows two segments 15dp
                            // apart and no retry button, because nothing failed.
                            successCount > 0L && repeatCount > 0L && failCount == 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231019), contentDescription = "import_succeed")
                                        Text(
                                            text = stringResource(2131820863, successCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Blue1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                    // The 15dp spacer keeps adjacent result segments visually
                                    // apart.
                                    RowSpacer(15.dp)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231016), contentDescription = "import_duplicated")
                                        Text(
                                            text = stringResource(2131820854, repeatCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Brown1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                }
                            }
                            // Duplicates plus failures leave out the success segment. The failure
                            // segment adds a reason link and a retry-style button.
                            successCount == 0L && repeatCount > 0L && failCount > 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231016), contentDescription = "import_duplicated")
                                        Text(
                                            text = stringResource(2131820854, repeatCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Brown1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                    RowSpacer(15.dp)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231045), contentDescription = "import_failed")
                                        Text(
                                            text = stringResource(2131820865, failCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp
                                        )
                                        // The " | 原因>" text is its own tap target, separate from
                                        // the card's click. It opens ImportHelpLinkOpenerA, and
                                        // the padding sits inside the clickable area.
                                        FPText(
                                            text = " | 原因>",
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fpClickable(onClick = ImportHelpLinkOpenerA(context))
                                                .padding(start = 4.dp, end = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp,
                                            alignment = Alignment.CenterStart
                                        )
                                        // The weighted spacer takes any leftover width in this
                                        // row, so the button is placed after it.
                                        Spacer(modifier = Modifier.weight(1f))
                                        // The 75x26dp orange button calls ImportEmailAttachmentA
                                        // with the tab, the email and the context.
                                        Row(
                                            modifier = Modifier
                                                .size(75.dp, 26.dp)
                                                .border(1.dp, Orange1, Rounded13dp)
                                                .background(Orange4, Rounded13dp)
                                                .fpClickable(onClick = ImportEmailAttachmentA(currentTab, emailBean, context)),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The label resource here is the same one the other
                                            // retry buttons in this file use.
                                            Text(text = stringResource(id = 2131820866), color = Orange1, fontSize = 13.fpSp)
                                            RowSpacer(2.dp)
                                            Icon(
                                                painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                                contentDescription = null,
                                                tint = Orange1
                                            )
                                        }
                                    }
                                }
                            }
                            // Success plus failures, with no duplicates, uses the B variants of
                            // the reason link and the button.
                            successCount > 0L && repeatCount == 0L && failCount > 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231019), contentDescription = "import_succeed")
                                        Text(
                                            text = stringResource(2131820863, successCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Blue1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                    RowSpacer(15.dp)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231045), contentDescription = "import_failed")
                                        Text(
                                            text = stringResource(2131820865, failCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp
                                        )
                                        FPText(
                                            text = " | 原因>",
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fpClickable(onClick = ImportHelpLinkOpenerB(context))
                                                .padding(start = 4.dp, end = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp,
                                            alignment = Alignment.CenterStart
                                        )
                                        Spacer(modifier = Modifier.weight(1f))
                                        Row(
                                            modifier = Modifier
                                                .size(75.dp, 26.dp)
                                                .border(1.dp, Orange1, Rounded13dp)
                                                .background(Orange4, Rounded13dp)
                                                .fpClickable(onClick = ImportEmailAttachmentB(currentTab, emailBean, context)),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(text = stringResource(id = 2131820866), color = Orange1, fontSize = 13.fpSp)
                                            RowSpacer(2.dp)
                                            Icon(
                                                painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                                contentDescription = null,
                                                tint = Orange1
                                            )
                                        }
                                    }
                                }
                            }
                            // When all three counts are positive, three segments are shown. The
                            // failure segment carries the C variants of the link and the button.
                            successCount > 0L && repeatCount > 0L && failCount > 0L -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231019), contentDescription = "import_succeed")
                                        Text(
                                            text = stringResource(2131820863, successCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Blue1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                    RowSpacer(15.dp)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231016), contentDescription = "import_duplicated")
                                        Text(
                                            text = stringResource(2131820854, repeatCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Brown1,
                                            fontSize = 14.fpSp
                                        )
                                    }
                                    RowSpacer(15.dp)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(painter = painterResource(id = 2131231045), contentDescription = "import_failed")
                                        Text(
                                            text = stringResource(2131820865, failCount),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp
                                        )
                                        FPText(
                                            text = " | 原因>",
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fpClickable(onClick = ImportHelpLinkOpenerC(context))
                                                .padding(start = 4.dp, end = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp,
                                            alignment = Alignment.CenterStart
                                        )
                                        Spacer(modifier = Modifier.weight(1f))
                                        Row(
                                            modifier = Modifier
                                                .size(75.dp, 26.dp)
                                                .border(1.dp, Orange1, Rounded13dp)
                                                .background(Orange4, Rounded13dp)
                                                .fpClickable(onClick = ImportEmailAttachmentC(currentTab, emailBean, context)),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(text = stringResource(id = 2131820866), color = Orange1, fontSize = 13.fpSp)
                                            RowSpacer(2.dp)
                                            Icon(
                                                painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                                contentDescription = null,
                                                tint = Orange1
                                            )
                                        }
                                    }
                                }
                            }
                            else -> {
                                // The else branch is reached whenever the counts match none of the
                                // combinations above. Status 2 together with delay_limit 1 shows a
                                // purple queued row. Every other case shows the orange "no invoice
                                // found" row. Example: counts 0/0/0 with status 2 and delay_limit
                                // 0 shows the orange row.
                                if (emailBean.import_log?.status == 2 && emailBean.import_log?.delay_limit == 1) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(
                                            painter = painterResource(id = 2131231189),
                                            contentDescription = "import_failed",
                                            modifier = Modifier.size(16.dp)
                                        )
                                        // Tapping the queued text opens ImportLimitDescription
                                        // instead of a help link.
                                        FPText(
                                            text = "排队中 | 原因>",
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fpClickable(onClick = ImportLimitDescription(context))
                                                .padding(start = 4.dp, end = 4.dp),
                                            color = Purple2,
                                            fontSize = 14.fpSp,
                                            alignment = Alignment.CenterStart
                                        )
                                        Spacer(modifier = Modifier.weight(1f))
                                        // The queued state's button uses purple colours and
                                        // ImportEmailAttachmentD, but keeps the same size and
                                        // shape as the orange buttons.
                                        Row(
                                            modifier = Modifier
                                                .size(75.dp, 26.dp)
                                                .border(1.dp, Purple2, Rounded13dp)
                                                .background(Purple3, Rounded13dp)
                                                .fpClickable(onClick = ImportEmailAttachmentD(currentTab, emailBean, context)),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(text = stringResource(id = 2131820866), color = Purple2, fontSize = 13.fpSp)
                                            RowSpacer(2.dp)
                                            Icon(
                                                painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                                contentDescription = null,
                                                tint = Purple2
                                            )
                                        }
                                    }
                                } else {
                                    // The orange fallback also covers a missing import_log,
                                    // because null status never equals 2.
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(
                                            painter = painterResource(id = 2131231045),
                                            contentDescription = "import_failed",
                                            modifier = Modifier.size(16.dp)
                                        )
                                        // The link text is fixed in code, and its handler is
                                        // ImportHelpLinkOpenerD.
                                        FPText(
                                            text = "似乎未发现发票 | 原因>",
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fpClickable(onClick = ImportHelpLinkOpenerD(context))
                                                .padding(start = 4.dp, end = 4.dp),
                                            color = Orange1,
                                            fontSize = 14.fpSp,
                                            alignment = Alignment.CenterStart
                                        )
                                        Spacer(modifier = Modifier.weight(1f))
                                        // This button uses ImportEmailAttachmentE.
                                        Row(
                                            modifier = Modifier
                                                .size(75.dp, 26.dp)
                                                .border(1.dp, Orange1, Rounded13dp)
                                                .background(Orange4, Rounded13dp)
                                                .fpClickable(onClick = ImportEmailAttachmentE(currentTab, emailBean, context)),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(text = stringResource(id = 2131820866), color = Orange1, fontSize = 13.fpSp)
                                            RowSpacer(2.dp)
                                            Icon(
                                                painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                                contentDescription = null,
                                                tint = Orange1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // For a blocked email, one red row shows the reason's icon and desc, with
                        // a button labelled from handleBtn.
                        Row(
                            modifier = Modifier.fillMaxHeight(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(painter = painterResource(id = blockReason.icon), contentDescription = "import_failed")
                            Text(
                                text = blockReason.desc,
                                modifier = Modifier.padding(start = 4.dp),
                                color = Red1,
                                fontSize = 14.fpSp
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            // EmailActionClickHandler receives the BlockReason itself, so this one
                            // button covers every non-free reason.
                            Row(
                                modifier = Modifier
                                    .size(75.dp, 26.dp)
                                    .border(1.dp, Red1, Rounded13dp)
                                    .background(Red4, Rounded13dp)
                                    .fpClickable(
                                        onClick = EmailActionClickHandler(blockReason, context, emailBean, inboxViewModel, currentTab)
                                    ),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The button label comes from the reason, not from a resource,
                                // unlike the count-branch buttons.
                                Text(text = blockReason.handleBtn, color = Red1, fontSize = 13.fpSp)
                                RowSpacer(2.dp)
                                Icon(
                                    painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                                    contentDescription = null,
                                    tint = Red1
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shown while an email is still being handled. It watches pendingEmailIds to detect completion and
 * cycles through status text until then.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun EmailImportLogInProgressCard(
    emailBean: EmailBean,
    inboxViewModel: InboxViewModel,
    currentTab: InboxTab
) {
    val context = LocalContext.current
    // The key is a toList() snapshot, so the effect restarts whenever the set's contents change.
    // Keying on the mutable collection itself would keep the same key when elements were added,
    // and the effect would not run again.
    LaunchedEffect(inboxViewModel.pendingEmailIds.toList()) {
        // Only this card's own id matters. Other ids arriving in pendingEmailIds restart the
        // effect but change nothing.
        if (emailBean.id in inboxViewModel.pendingEmailIds) {
            // Removing the id both re-enables the matching EmailImportLogCard and, once the set is
            // empty, lets InboxContent's polling effect skip loopInboxEmailList.
            inboxViewModel.processingEmailIds.remove(emailBean.id)
            // emailList is passed to swapList with refreshedEmailList, so the displayed list
            // changes as soon as this email completes.
            inboxViewModel.emailList.swapList(inboxViewModel.refreshedEmailList)
        }
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = Rounded8dp,
        backgroundColor  = White,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Lottie composition loads from a raw resource and loops forever. Its value is
                // null until loading finishes, and during that time nothing is drawn in the 76dp
                // box.
                LottieAnimation(
                    composition = rememberLottieComposition(
                        LottieCompositionSpec.RawRes(
                            R.raw.inbox_ld_importing
                        )
                    ).value,
                    modifier = Modifier.size(76.dp),
                    iterations = LottieConstants.IterateForever,
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.Inside
                )
                Column(modifier = Modifier.weight(1f)) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        FPText(
                            text = emailBean.sender.orEmpty(),
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 4.dp),
                            color = Black6,
                            fontSize = 16.fpSp,
                            minFontSize = 6.fpSp,
                            alignment = Alignment.CenterStart,
                            maxLines = 1
                        )
                        // The fixed "处理中" label takes the place of the timestamp shown on finished
                        // cards.
                        Text(text = "处理中", color = Black3, fontSize = 14.fpSp)
                    }
                    ColumnSpacer(8.dp)
                    // Inside this column the subject gets extra 16dp side padding on top of the
                    // column's position beside the animation.
                    Text(
                        text = emailBean.subject.orEmpty(),
                        modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp),
                        color = Black,
                        fontSize = 16.fpSp
                    )
                }
            }
            ColumnSpacer(16.dp)
            FPHorizontalDivider()
            ColumnSpacer(10.dp)
            // This fixed hint gives the expected wait range and does not change with progress.
            Text(
                modifier = Modifier.padding(start = 16.dp),
                text = "受对方服务器取票频率限制，预估10秒～3分钟",
                color = Black6,
                fontSize = 14.fpSp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The messages are shown in list order, starting from index 0 and driven by
                // loopIndex.
                val importLogList = listOf(
                    "正在分析内容…",
                    "正在分析是否存在附件…",
                    "正在探测网址链接…",
                    "正在解析PDF/OFD/XML格式…",
                    "对方开票服务限频，切换服务器（约10秒）…",
                    "对方开票服务繁忙，正在重试（第2次）…",
                    "对方服务无响应，正在重试（第3次）…",
                    "持续静默处理中，完成后会通知您…"
                )
                // 当前展示的处理进度文案下标
                val loopIndex = remember {
                    // The index starts at 0, the first message, and is remembered across
                    // recompositions of this card.
                    mutableStateOf(0)
                }
                // The key is Unit, so ImportLogRotator, given the list and the index state, runs
                // once for as long as the card stays in composition. It does not restart on
                // recomposition, and leaving composition cancels it.
                LaunchedEffect(Unit, ImportLogRotator(importLogList, loopIndex))
                // Each change to loopIndex.value makes AnimatedContent transition to the new
                // state. ImportLogAnimatedContent turns the index into its message, and weight(1f)
                // leaves room for the button.
                AnimatedContent(
                    targetState = loopIndex.value,
                    modifier = Modifier.weight(1f),
                    content = ImportLogAnimatedContent(importLogList)
                )
                // The blue 72x24dp retry button calls ImportLogRetryClick with the tab, the email
                // and the context.
                Row(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(72.dp, 24.dp)
                        .border(1.dp, Blue1, Rounded13dp)
                        .background(Blue5, Rounded13dp)
                        .fpClickable(onClick = ImportLogRetryClick(currentTab, emailBean, context)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = 2131820866),
                        color = Blue1,
                        fontSize = 13.fpSp
                    )
                    RowSpacer(2.dp)
                    Icon(
                        painter = painterResource(id = R.drawable.inbox_ic_email_home_list_reset),
                        contentDescription = null,
                        tint = Blue1
                    )
                }
            }
            // The bottom spacer matches the 8dp gap used above the status line.
            ColumnSpacer(8.dp)
        }
    }
}

/**
 * Hosts the inbox list. It keeps refresh and load-more indicators in step with the view model and
 * triggers polling while emails are processing.
 */
@Composable
fun InboxContent(
    inboxViewModel: InboxViewModel
){
    // Pull-to-refresh calls loadInboxEmailList with PageRefresh. The indicator is then driven by
    // the effect below, not by this callback.
    val inboxRefreshLayoutState = rememberRefreshLayoutState {
        inboxViewModel.loadInboxEmailList(PageRefresh)
    }
    // Load-more has its own layout state, so both indicators can show at once without sharing a
    // flag.
    val inboxLoadMoreLayoutState = rememberRefreshLayoutState {
        inboxViewModel.loadInboxEmailList(PageLoadMore)
    }
    // Whenever the view model's refresh flag changes, it is copied into the layout state, which
    // ends the refresh animation when loading is done.
    LaunchedEffect(inboxViewModel.inboxRefreshState) {
        inboxRefreshLayoutState.setRefreshing(inboxViewModel.inboxRefreshState)
    }
    LaunchedEffect(inboxViewModel.inboxLoadMoreState) {
        // This effect does the same for the load-more indicator.
        inboxLoadMoreLayoutState.setRefreshing(inboxViewModel.inboxLoadMoreState)
    }
    // The key is a snapshot list, so the effect reruns on every change to processingEmailIds.
    // Example: adding id 5 to an empty set starts loopInboxEmailList, and removing the last id
    // reruns the effect without starting it.
    LaunchedEffect(inboxViewModel.processingEmailIds.toList()) {
        if (inboxViewModel.processingEmailIds.isNotEmpty()) {
            inboxViewModel.loopInboxEmailList()
        }
    }
    // Load more is enabled or disabled by inboxViewModel.inboxLastPage, and both refresh states
    // are passed in.
    VerticalRefreshableLayout(
        refreshState = inboxRefreshLayoutState,
        loadMoreState = inboxLoadMoreLayoutState,
        modifier = Modifier.fillMaxWidth(),
        enableLoadMore = inboxViewModel.inboxLastPage
    ) {

        // The rows come from InboxLazyColumnBuilder with the view model, and 10dp of content
        // padding surrounds the whole list.
        LazyColumn(modifier = Modifier
            .fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            content = InboxLazyColumnBuilder(inboxViewModel)
        )
    }
}
