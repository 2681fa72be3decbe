/*
 * Builds the title-management screen on TitleManageViewModel, whose pageMode switches one Column
 * between a searchable, reorderable list and a create or edit form. Both public TitleManageContent
 * overloads feed TitleManageScreen, which draws the top bar and animates between the two pages.
 * Rows call loadCompany and the add item calls resetCompanyForm, and both then set pageMode to
 * CREATE; in the form, a non-null selectedCompany picks editing over creating. The form reads and
 * writes TextFieldValue properties of the view model and saves through changeUserTitle or
 * createUserTitles, while Back returns to the list through switch2ListPage.
 */
package title

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dialog.showLoading
import app.fapiao.detail.PageMode
import app.util2.FPText
import app.util2.fpSp
import com.blankj.utilcode.util.ActivityUtils
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.title.TitleManageViewModel
import com.nortator.fapiaohezi.title.searchedTitles
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Divider1
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable

/** 抬头管理（底部弹窗）：列表、新建、编辑；submitText 收到要提示的文字，onFinish 关闭弹窗 */
@Composable
fun TitleManageContent(
    viewModel: TitleManageViewModel,
    submitText: (String) -> Unit,
    onFinish: () -> Unit,
) {
    // Bottom-sheet entry: an empty Modifier means the screen uses only its own fill, background
    // and gestures.
    TitleManageScreen(viewModel, submitText, onFinish, Modifier)
}

/** 抬头管理（右侧滑入）：onEmailEntered 收到要提示的文字，onDismiss 关闭页面 */
@Composable
fun TitleManageContent(
    viewModel: TitleManageViewModel,
    onEmailEntered: (String) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
) {
    // Side-panel entry to the same screen; only the parameter names and the caller's modifier
    // differ.
    TitleManageScreen(viewModel, onEmailEntered, onDismiss, modifier)
}

/**
 * Shared body: onMessage receives text to show the user, and onClose is wired only to the list
 * page's close text.
 */
@Composable
private fun TitleManageScreen(
    viewModel: TitleManageViewModel,
    onMessage: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // CompositionLocals can only be read during composition, so the focus manager is captured here
    // for use inside the pointerInput block.
    val focusManager = LocalFocusManager.current
    // pointerInput keyed on Unit starts once and loops TitleCreateScope(focusManager) until the
    // Column leaves composition; a new focusManager does not restart it.
    Column(
        modifier
            .fillMaxSize()
            .background(Blue5, TopHalfRounded10dp)
            .pointerInput(Unit) { while (true) TitleCreateScope(focusManager).invoke(this) }
    ) {
        // 顶栏：列表页可关闭，表单页可返回列表
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
        ) {
            // Back shows on every page except LIST and returns to the list through
            // switch2ListPage.
            if (viewModel.pageMode != PageMode.LIST) {
                Text(
                    "返回",
                    Modifier
                        .align(Alignment.CenterStart)
                        .fpClickable { viewModel.switch2ListPage() }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    color = Black1,
                    fontSize = 16.fpSp
                )
            }
            // Picked in order: LIST first, then a non-null selectedCompany means editing; e.g.
            // pageMode CREATE with no selected company shows 新建抬头.
            Text(
                when {
                    viewModel.pageMode == PageMode.LIST -> "抬头管理"
                    viewModel.selectedCompany != null -> "编辑抬头"
                    else -> "新建抬头"
                },
                Modifier.align(Alignment.Center),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.W600
            )
            // Close shows only on LIST, so from the form the user goes Back before closing.
            if (viewModel.pageMode == PageMode.LIST) {
                Text(
                    "关闭",
                    Modifier
                        .align(Alignment.CenterEnd)
                        .fpClickable(onClick = onClose)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    color = Black1,
                    fontSize = 16.fpSp
                )
            }
        }
        // Keyed on pageMode, so each mode change runs TitleContentTransition; weight(1f) gives the
        // page all height left below the 52dp bar.
        AnimatedContent(
            viewModel.pageMode,
            Modifier.weight(1f),
            transitionSpec = { TitleContentTransition(this) },
            label = "title page"
        ) { mode ->
            if (mode == PageMode.LIST) {
                TitleListPage(viewModel, onMessage)
            } else {
                // Any mode other than LIST, not only CREATE, shows the form.
                TitleFormPage(viewModel, onMessage)
            }
        }
    }
}

/** 抬头列表：可拖动排序，松手后保存顺序 */
@Composable
private fun TitleListPage(viewModel: TitleManageViewModel, onMessage: (String) -> Unit) {
    // Remembered once with no key; derivedStateOf re-runs searchedTitles whenever snapshot state
    // it reads changes, and the list below reads the result through value.
    val titleListState: State<List<CompanyBean>> = remember { derivedStateOf { viewModel.searchedTitles() } }
    // Keyed on viewModel so the callback is rebuilt only when a different view model arrives.
    val onKeywordChange: (String) -> Unit = remember(viewModel) { TitleSearchCallback(viewModel) }
    // Keys arriving here are the lazy item keys; onMove calls moveCompany only when both are Long,
    // so any other key type is ignored. The order is saved once per drag, in onDragEnd, not on
    // every move.
    val state = rememberReorderableLazyListState(
        onMove = { from, to ->
            val fromId = from.key as? Long
            val toId = to.key as? Long
            if (fromId != null && toId != null) viewModel.moveCompany(fromId, toId)
        },
        onDragEnd = { _, _ -> viewModel.changeUserTitleOrder() }
    )
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp)
            .reorderable(state),
        state = state.listState
    ) {
        item {
            TitleSearchBar(viewModel.searchKeyword, onKeywordChange, ClearSearchAction(onKeywordChange, viewModel))
        }
        // Keyed by bean.id so each row keeps its identity across reorders and filtering; the row
        // content comes from titleListState.value at the same index.
        itemsIndexed(titleListState.value, key = { _, bean -> bean.id }) { index, _ ->
            ReorderableTitleItems(titleListState.value, state, titleListState, viewModel, onMessage).invoke(this, index)
        }
        item {
            Spacer(Modifier.height(10.dp))
            AddNewFapiaoTitleItem(viewModel)
            Spacer(Modifier.height(48.dp))
        }
    }
}

/** 搜索框：按名称或税号筛选抬头 */
@Composable
private fun TitleSearchBar(keyword: String, onKeywordChange: (String) -> Unit, onClear: () -> Unit) {
    // Background is applied before the inner padding, so the white rounded box spans the full 40dp
    // row while the text is inset 12dp.
    Row(
        Modifier
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .height(40.dp)
            .background(White, Rounded8dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Stateless: it always shows keyword from the caller, and typed changes go out only
        // through onKeywordChange.
        BasicTextField(
            keyword,
            onKeywordChange,
            Modifier.weight(1f),
            textStyle = TextStyle(color = Black1, fontSize = 15.fpSp),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Placeholder and innerTextField overlap in the Box; the placeholder is drawn
                    // only while the keyword is empty.
                    if (keyword.isEmpty()) Text("搜索抬头名称或税号", color = Black3, fontSize = 15.fpSp)
                    innerTextField()
                }
            }
        )
        if (keyword.isNotEmpty()) {
            Text("清除", Modifier.fpClickable(onClick = onClear).padding(start = 8.dp), color = Blue1, fontSize = 14.fpSp)
        }
    }
}

/** 一行抬头：名称和税号；点击进入编辑，右侧拖动排序 */
@Composable
fun FapiaoTitleItem(
    viewModel: TitleManageViewModel,
    bean: CompanyBean,
    index: Int,
    lastIndex: Int,
    dragModifier: Modifier,
    onMessage: (String) -> Unit,
) {
    // Tapping the row loads bean with loadCompany and then sets pageMode to CREATE, which the
    // screen shows as the form page.
    Row(
        Modifier
            .fillMaxWidth()
            .fpClickable {
                viewModel.loadCompany(bean)
                viewModel.pageMode = PageMode.CREATE
            }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name column the space left after the copy, show and drag texts, so
        // a long name ends in an ellipsis on one line.
        Column(Modifier.weight(1f)) {
            Text(
                bean.company_name.orEmpty(),
                color = Black1,
                fontSize = 16.fpSp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (!bean.company_tax_no.isNullOrEmpty()) {
                Text(bean.company_tax_no.orEmpty(), color = Black2_5, fontSize = 13.fpSp, maxLines = 1)
            }
        }
        // Copy text is built from companyInfoText when the row composes and handed to
        // CopyTextAction with the label 抬头信息.
        Text(
            "复制",
            Modifier
                .fpClickable(onClick = CopyTextAction(companyInfoText(bean), "抬头信息"))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Blue1,
            fontSize = 14.fpSp
        )
        // 出示抬头：小程序码，对方扫码即得抬头
        Text(
            stringResource(R.string.title_show_qrcode),
            Modifier
                .fpClickable {
                    (ActivityUtils.getTopActivity() as? FragmentActivity)?.let {
                        // Opens only when the top activity is a FragmentActivity, else the tap
                        // does nothing. The dialog gets the whole companyList, not the search
                        // result, starting at this bean's position there; if indexOf returns -1,
                        // TitleShowContent clamps the start page to 0.
                        TitleShowDialogFragment.newInstance(viewModel.companyList, viewModel.companyList.indexOf(bean)).showIn(it)
                    }
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Blue1,
            fontSize = 14.fpSp
        )
        // 拖动把手
        Text("≡", dragModifier.padding(start = 8.dp), color = Black3, fontSize = 20.fpSp)
    }
}

/** 列表底部：新建抬头 */
@Composable
fun AddNewFapiaoTitleItem(viewModel: TitleManageViewModel) {
    // Resolves to the imported app.util2.FPText; the local wrapper in this package needs textAlign
    // and fontWeight, which are not passed.
    FPText(
        "+ 新建抬头",
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(White, Rounded8dp)
            .fpClickable {
                viewModel.resetCompanyForm()
                viewModel.pageMode = PageMode.CREATE
            },
        color = Blue1,
        fontSize = 16.fpSp,
        alignment = Alignment.Center
    )
}

/** 新建抬头的表单；已选抬头时为编辑 */
@Composable
private fun TitleFormPage(viewModel: TitleManageViewModel, onMessage: (String) -> Unit) {
    // Captured during composition for ConfirmDeleteDialog, since click lambdas cannot read
    // LocalContext.
    val context = androidx.compose.ui.platform.LocalContext.current
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 10.dp)
    ) {
        // Each field reads a TextFieldValue property and writes every change straight back to it,
        // so the form keeps no state of its own.
        Column(Modifier.background(White, Rounded8dp)) {
            TitleField("单位名称", "必填", viewModel.companyName) { viewModel.companyName = it }
            TitleField("税号", "必填", viewModel.companyTaxNo) { viewModel.companyTaxNo = it }
            TitleField("单位地址", "选填", viewModel.companyContact) { viewModel.companyContact = it }
            TitleField("电话号码", "选填", viewModel.companyTelephone) { viewModel.companyTelephone = it }
            TitleField("开户银行", "选填", viewModel.companyBankAccount) { viewModel.companyBankAccount = it }
            TitleField("银行账户", "选填", viewModel.companyBankNo) { viewModel.companyBankNo = it }
            TitleField("收票快递", "选填", viewModel.deliveryAddress, last = true) { viewModel.deliveryAddress = it }
        }
        Spacer(Modifier.height(30.dp))
        FPText(
            "保存",
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Blue1, Rounded8dp)
                .fpClickable {
                    // The name is checked after trimming: e.g. three spaces count as empty, show
                    // 请输入单位名称 and stop before loading appears.
                    val name = viewModel.companyName.text.trim()
                    if (name.isEmpty()) {
                        onMessage("请输入单位名称")
                        return@fpClickable
                    }
                    ActivityUtils.getTopActivity()?.showLoading()
                    // Non-null selected means editing: its id as a string and the qrcode, empty
                    // when null, go to changeUserTitle with the trimmed fields; otherwise the same
                    // fields without id and qrcode go to createUserTitles.
                    val selected = viewModel.selectedCompany
                    if (selected != null) {
                        viewModel.changeUserTitle(
                            selected.id.toString(),
                            name,
                            viewModel.companyTaxNo.text.trim(),
                            viewModel.companyContact.text.trim(),
                            viewModel.companyTelephone.text.trim(),
                            viewModel.companyBankAccount.text.trim(),
                            viewModel.companyBankNo.text.trim(),
                            viewModel.deliveryAddress.text.trim(),
                            viewModel.qrcode.orEmpty(),
                        )
                    } else {
                        viewModel.createUserTitles(
                            name,
                            viewModel.companyTaxNo.text.trim(),
                            viewModel.companyContact.text.trim(),
                            viewModel.companyTelephone.text.trim(),
                            viewModel.companyBankAccount.text.trim(),
                            viewModel.companyBankNo.text.trim(),
                            viewModel.deliveryAddress.text.trim(),
                        )
                    }
                },
            color = White,
            fontSize = 17.fpSp,
            alignment = Alignment.Center
        )
        val selected = viewModel.selectedCompany
        if (selected != null) {
            Spacer(Modifier.height(16.dp))
            // ConfirmDeleteDialog builds the click action from the context, the selected title and
            // the view model; its callback shows loading with the given message and then returns
            // to the list.
            FPText(
                "删除抬头",
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(White, Rounded8dp)
                    .fpClickable(onClick = ConfirmDeleteDialog(context, selected, { message ->
                        ActivityUtils.getTopActivity()?.showLoading(message)
                        viewModel.switch2ListPage()
                    }, viewModel)),
                color = Red1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )
        }
        Spacer(Modifier.height(48.dp))
    }
}

/**
 * One labelled single-line input row; stateless, so value and changes belong to the caller, with a
 * 16dp-inset divider under it unless last is set.
 */
@Composable
private fun TitleField(
    label: String,
    hint: String,
    value: TextFieldValue,
    last: Boolean = false,
    onValueChange: (TextFieldValue) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 80dp label keeps every input starting at the same horizontal position.
        Text(label, Modifier.width(80.dp), color = Black1, fontSize = 16.fpSp)
        BasicTextField(
            value,
            onValueChange,
            Modifier.weight(1f),
            textStyle = TextStyle(color = Black1, fontSize = 16.fpSp),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    if (value.text.isEmpty()) Text(hint, color = Black3, fontSize = 16.fpSp)
                    innerTextField()
                }
            }
        )
    }
    // The divider is emitted after the Row, so it lands in the caller's Column directly below the
    // row.
    if (!last) FPHorizontalDivider(horizontalPadding = 16.dp)
}

/** 复制给别人的抬头信息 */
internal fun companyInfoText(bean: CompanyBean): String =
    "名称：${bean.company_name.orEmpty()}\n税号：${bean.company_tax_no.orEmpty()}\n单位地址：${bean.company_contact.orEmpty()}\n" +
        "电话号码：${bean.company_telephone.orEmpty()}\n开户银行：${bean.company_bank_account.orEmpty()}\n银行账户：${bean.company_bank_no.orEmpty()}"

/** 左右留白的分隔线 */
@Composable
fun FPHorizontalDivider(horizontalPadding: Dp) {
    // Fully qualified so it reaches the app.dialog divider instead of calling back into these
    // same-named local overloads.
    app.dialog.FPHorizontalDivider(padding = horizontalPadding)
}

/** 左右留白的分隔线（可指定颜色） */
@Composable
fun FPHorizontalDivider(marginHorizontal: Dp, color: Color = Divider1) {
    // Same target plus a color; callers pick between the overloads by naming horizontalPadding or
    // marginHorizontal.
    app.dialog.FPHorizontalDivider(color = color, padding = marginHorizontal)
}

