/*
 * Adapts TalveLioViewModel to the names the basic-info card uses. Most properties read and write
 * existing ViewModel fields, and the click and change handlers delegate to action objects or
 * ViewModel calls. State the ViewModel does not hold, the editable seller tax number and the
 * expanded flag, lives in WeakHashMaps keyed by the ViewModel and wrapped in Compose state. That
 * state survives recomposition and is dropped along with the ViewModel. The seller tax number is
 * reseeded whenever the current invoice's tax number changes.
 */
package talvelio

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import app.dialog.ToastHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestion
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.WeakHashMap

/*
 * 发票基本信息卡（FapiaoBasicInfoCard）所用的 TalveLioViewModel 表单项：
 * 金额、购方、购方税号、销方、销方税号、开票日期、分类、展开更多。
 */

/** 页面模式：查看 / 编辑 / 新建 */
val TalveLioViewModel.viewMode: EditMode2
    get() = pageMode

/** 点击表单项进入编辑模式（“其他”Tab 不可编辑） */
fun TalveLioViewModel.enterEditMode() {
    // On tab index 2 a tip is shown and the page mode stays as it is; on any other tab the mode
    // switches to EDIT and a success toast appears.
    if (selectedTab == 2) {
        ToastHelper.fpToast(R.string.tab_expense_edit_tip)
        return
    }
    pageMode = EditMode2.EDIT
    ToastHelper.fpToast(R.string.fapiao_detail_edit_success)
}

/** 价税合计 */
var TalveLioViewModel.totalAmountValue: TextFieldValue
    get() = totalAmount
    set(value) {
        totalAmount = value
    }

/** 金额右侧显示开票日期 */
val TalveLioViewModel.amountLabel: String
    get() = date

/** 点击开票日期：选择日期 */
fun TalveLioViewModel.onAmountLabelClick(context: Context) {
    // A focus manager whose methods do nothing is passed, so the date action cannot clear or move
    // focus itself.
    DateFieldClickAction(this, ClearedFocusManager, context).invoke()
}

/** 购方名称 */
var TalveLioViewModel.buyerNameValue: TextFieldValue
    get() = companyName
    set(value) {
        companyName = value
    }

/** 购方名称变化：为空时列出用户的抬头，否则按输入搜索企业名 */
fun TalveLioViewModel.onBuyerNameChanged() {
    // An empty name with saved companies sets companySelected instead of searching; an empty name
    // with no saved companies still searches with an empty keyword.
    if (companyName.text.isEmpty() && companyList.isNotEmpty()) {
        companySelected = true
    } else {
        setSearchKeyWord(companyName.text)
    }
}

/** 购方与已认证的抬头不一致时：抬头疑似有误的弹窗（删除发票 / 加入校验源 / 改正抬头） */
fun TalveLioViewModel.showBuyerMismatchTip(context: Context) {
    SubmitFapiaoAction(this, context).invoke()
}

/** 购方名称的搜索联想 */
val TalveLioViewModel.buyerSuggestions: List<CompanyNameSuggestion>
    get() = companyTitleList

/** 选中联想的企业：查询并填入购方名称与税号（同 SuggestionDropdownContent） */
fun TalveLioViewModel.onBuyerSuggestionSelected(company: CompanyNameSuggestion) {
    companySelected = false
    // A suggestion without a token is looked up with an empty string.
    getCompanyInfo(company.token.orEmpty(), true)
}

/** 购方税号 */
var TalveLioViewModel.buyerTaxNumberValue: TextFieldValue
    get() = companyTaxNo
    set(value) {
        companyTaxNo = value
    }

/** 销方名称 */
var TalveLioViewModel.sellerNameValue: TextFieldValue
    get() = sellerName
    set(value) {
        sellerName = value
    }

/** 销方名称可选的企业（用户的抬头） */
val TalveLioViewModel.sellerSuggestions: List<CompanyBean>
    get() = companyList

fun TalveLioViewModel.onSellerSuggestionSelected(company: CompanyBean) {
    SelectCompanyAction(this, company).invoke()
}

/** 销方税号：取自当前票件，可在页面上修改 */
private class SellerTaxNumber(var source: String?, val value: MutableState<TextFieldValue>)

private val sellerTaxNumbers = WeakHashMap<TalveLioViewModel, SellerTaxNumber>()

private fun TalveLioViewModel.sellerTaxNumber(): SellerTaxNumber {
    /**
     * The source is the current invoice's seller tax number, or null when there is no invoice.
     */
    val source = fapiaoBean?.seller_tax_no
    /**
     * The first access for a ViewModel seeds the editable state from the invoice, showing null as
     * empty text.
     */
    val holder = sellerTaxNumbers.getOrPut(this) {
        SellerTaxNumber(source, mutableStateOf(TextFieldValue(source ?: "")))
    }
    /**
     * When the invoice's tax number differs from the one last seen, any typed text is replaced.
     * For example, switching from "A1" to "B2" resets the field to "B2", while an unchanged source
     * keeps the user's edits.
     */
    if (holder.source != source) {
        holder.source = source
        holder.value.value = TextFieldValue(source ?: "")
    }
    return holder
}

var TalveLioViewModel.sellerTaxNumberValue: TextFieldValue
    get() = sellerTaxNumber().value.value
    set(value) {
        // Goes through sellerTaxNumber first, so a write made after the invoice changed lands on
        // the freshly reseeded state.
        sellerTaxNumber().value.value = value
    }

/** 销方税号失去焦点时去掉首尾空白 */
fun TalveLioViewModel.onSellerTaxNumberFocusChanged(focused: Boolean) {
    if (!focused) {
        val value = sellerTaxNumberValue
        // copy keeps the selection and composition while replacing the text, so "  9131 " becomes
        // "9131".
        sellerTaxNumberValue = value.copy(text = value.text.trim())
    }
}

/** 是否展开更多信息 */
private val expandedStates = WeakHashMap<TalveLioViewModel, MutableState<Boolean>>()

/**
 * Defaults to collapsed; the getter and setter both create the same per-ViewModel state on demand,
 * so either may run first.
 */
var TalveLioViewModel.isExpanded: Boolean
    get() = expandedStates.getOrPut(this) { mutableStateOf(false) }.value
    set(value) {
        expandedStates.getOrPut(this) { mutableStateOf(false) }.value = value
    }

/** 展开后的更多信息（发票号码、金额、税额等） */
@Composable
fun AnimatedVisibilityScope.FapiaoMoreInfoContent(
    model: TalveLioViewModel,
    scope: CoroutineScope,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
) {
    // A null keyboard controller is replaced by one whose show and hide do nothing, so the card
    // content never has to handle null.
    BasicInfoCardContent(model, scope, focusManager, keyboardController ?: NoKeyboardController).invoke(this)
}

fun showToast(message: String) {
    ToastHelper.fpToast(message)
}

/** 调用处已清除焦点 */
private object ClearedFocusManager : FocusManager {
    override fun clearFocus(force: Boolean) {}
    override fun moveFocus(focusDirection: FocusDirection): Boolean = false
}

private object NoKeyboardController : SoftwareKeyboardController {
    override fun show() {}
    override fun hide() {}
}
