/*
 * Renders the top-menu title toggle and its dropdown list of company titles, with both composables
 * reading and writing shared state on MainViewModel. TopMenuTitle toggles hasNewPopup after a
 * click passes the LoginInterceptorChain, and that flag drives the arrow's rotation.
 * TopMenuTitleDropdownContent lists AccountStore.companyItems, writes the chosen item into
 * selectedCompany and clears hasNewPopup after every row click. Rows at index 3 or later are gated
 * behind AccountStore.isVipActive, and the row whose id is -999 also carries a button that opens
 * TitleManageFragment. The dropdown sets isImporting, which the title reads to pick its colours.
 */
package app.topmenu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.util2.getFpSp
import app.vip.VIPAlertDialog
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import title.TitleManageFragment
import ui.theme.BottomHalfRounded10dp
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Divider1
import ui.theme.Gold3
import ui.theme.White

@Composable
fun TopMenuTitle(
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Animates between 0 and 180 degrees, so the arrow icon turns over while hasNewPopup is true
    // and turns back when it is cleared.
    val taitouRotationState = animateFloatAsState(
        targetValue = if (mainViewModel.hasNewPopup) 180f else 0f,
        label = ""
    )
    // Blue1 while isImporting is true, which the dropdown sets whenever the selected company's id
    // is not -999; Black2 otherwise.
    val taitouColor = when {
        mainViewModel.isImporting -> Blue1
        else -> Black2
    }
    Row(
        modifier = modifier
            .fillMaxHeight()
            .fpClickable {
                // All state changes wait for the chain's onSuccess callback, and the chain is
                // built again on every click; if that callback does not run, the click changes
                // nothing.
                LoginInterceptorChain.builder(context)
                    .withLogin()
                    .onSuccess {
                        // Order of priority: a set isSavingFapiao is cleared first, then
                        // isCompanyVersion, and only when both are false does the click set
                        // titleType to TITLE and toggle hasNewPopup. With isSavingFapiao true, one
                        // click only clears that flag, and a second click is needed to open the
                        // list.
                        if (mainViewModel.isSavingFapiao) {
                            mainViewModel.isSavingFapiao = false
                        } else {
                            if (mainViewModel.isCompanyVersion) {
                                mainViewModel.isCompanyVersion = false
                            } else {
                                mainViewModel.titleType = TopMenuItem.TITLE
                                mainViewModel.hasNewPopup = !mainViewModel.hasNewPopup
                            }
                        }
                    }
                    .build()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.topmenu_titlemanage_menu_name),
            color = taitouColor,
            fontSize = getFpSp(14),
        )
        // The rotation follows the animated value, and the tint follows the same isImporting rule
        // as the text, using Blue2 or Black4.
        Icon(
            painter = painterResource(R.drawable.tb_taitou),
            contentDescription = "taitou",
            modifier = Modifier
                .padding(start = 6.dp)
                .rotate(taitouRotationState.value),
            tint = if (mainViewModel.isImporting) Blue2 else Black4
        )
    }
}

/**
 * Scrollable list capped at 256dp tall. onTaitouSelected is called only when a selection is
 * accepted, not when the VIP dialog is shown instead.
 */
@Composable
fun TopMenuTitleDropdownContent(
    mainViewModel: MainViewModel,
    onTaitouSelected: () -> Unit,
) {
    val context = LocalContext.current
    // The background is painted with the rounded shape, and clipping to the same shape keeps
    // scrolled rows inside the rounded bottom corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 256.dp)
            .background(
                color = White,
                shape = BottomHalfRounded10dp
            )
            .clip(BottomHalfRounded10dp)
            .verticalScroll(rememberScrollState())
    ) {
        AccountStore.companyItems.forEachIndexed { index, companyItem ->
            val isSelectedTaitou = mainViewModel.selectedCompany.company_name == companyItem.company_name
            // A click is accepted when VIP is active, the id is -999 or 0, or the index is below
            // 3. For example, without VIP the row at index 3 opens the VIP dialog and leaves
            // selectedCompany unchanged.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fpClickable {
                        // Without VIP only the first three titles (and the special entries) can be chosen
                        if (AccountStore.isVipActive || companyItem.id == -999L || companyItem.id == 0L || index < 3) {
                            mainViewModel.selectedCompany = companyItem
                            onTaitouSelected()
                        } else {
                            // The dialog is shown only when the composition's context is a
                            // FragmentActivity. Otherwise a refused click just runs the two state
                            // updates below.
                            val activity = context as? FragmentActivity
                            if (activity != null) {
                                val title = activity.resources.getString(R.string.vip_dialog_title_do)
                                val subTitle1 = activity.resources.getString(R.string.vip_dialog_subtitle1)
                                val subTitle2 = activity.resources.getString(R.string.vip_dialog_subtitle2)
                                VIPAlertDialog.create(
                                    title = title,
                                    subTitle1 = subTitle1,
                                    subTitle2 = subTitle2,
                                    behaviourName = "会员弹窗|多抬头筛选",
                                    expiredTextList = listOf(
                                        buildAnnotatedString {
                                            append("基础版仅可选择1家单位抬头\n升级会员解锁多单位抬头")
                                        },
                                    )
                                ).showFromActivity(activity)
                            }
                        }
                        // Runs after either branch, so it reflects whatever selectedCompany now
                        // holds. After a refused click, the previous selection decides
                        // isImporting, and the list closes in both cases.
                        mainViewModel.isImporting = mainViewModel.selectedCompany.id != -999L
                        mainViewModel.hasNewPopup = false
                    },
            ) {
                // The selected row gets a marker image at 16dp from the start, inside the 40dp
                // start padding that the text keeps.
                if (isSelectedTaitou) {
                    Image(
                        painter = painterResource(R.drawable.tb_taitou_unfold_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 16.dp)
                    )
                }
                // The third row (index 2) uses 9dp vertical padding instead of 12dp, because the
                // section divider drawn after it includes an image. A null company_name shows as
                // empty text.
                Text(
                    text = companyItem.company_name ?: "",
                    modifier = Modifier
                        .padding(
                            start = 40.dp,
                            top = (if (index == 2) 9 else 12).dp,
                            end = 32.dp,
                            bottom = (if (index == 2) 9 else 12).dp
                        )
                        .align(Alignment.CenterStart),
                    fontWeight = if (isSelectedTaitou) FontWeight.Bold else FontWeight.Normal,
                    color = if (isSelectedTaitou) Blue1 else Black1,
                    fontSize = getFpSp(14)
                )
                // Only the row with id -999 gets the trailing manage button. Its own click handler
                // opens TitleManageFragment with AccountStore.taitouCompanies, when the context is
                // a FragmentActivity, and then closes the list.
                if (companyItem.id == -999L) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .fillMaxHeight()
                            .fpClickable {
                                val activity = context as? FragmentActivity
                                if (activity != null) {
                                    TitleManageFragment.create(AccountStore.taitouCompanies)
                                        .showIn(activity)
                                }
                                mainViewModel.hasNewPopup = false
                            }
                            .padding(start = 12.dp, end = 22.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.topmenu_titlemanage_menuitem_title),
                            color = Black2_5,
                            fontSize = getFpSp(12)
                        )
                        Image(
                            painter = painterResource(R.drawable.tb_taitou_manage),
                            contentDescription = null
                        )
                    }
                }
            }
            // A divider follows every row except the last. After index 2 comes a full-width
            // divider, Gold3 with VIP and Divider1 without, plus a split-line image. Elsewhere the
            // divider is plain with a 40dp end margin. With five items: plain after 0 and 1,
            // section after 2, plain after 3, none after 4. With exactly three items, index 2 is
            // last and gets nothing.
            if (index == 2 && index != AccountStore.companyItems.lastIndex) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    FPHorizontalDivider(
                        color = if (AccountStore.isVipActive) Gold3 else Divider1
                    )
                    Image(
                        painter = painterResource(
                            id = if (AccountStore.isVipActive)
                                R.drawable.tb_company_section_split_line_vip
                            else
                                R.drawable.tb_company_section_split_line_not_vip
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 40.dp)
                    )
                }
            } else if (index != AccountStore.companyItems.lastIndex) {
                FPHorizontalDivider(
                    endMargin = 40.dp
                )
            }
        }
    }
}
