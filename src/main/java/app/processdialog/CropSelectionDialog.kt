/*
 * Shows a dialog that lists the companies returned by getCompanyList. Each company card can open
 * to show its work rules, and the chosen company and rule go to a confirm callback. Callers build
 * the dialog with create, set the listener and then call show. All selection state lives in
 * Compose mutable state on the fragment, not in its arguments. Rules are requested per company
 * through CropSelectionViewModel, and InitialRuleSelect handles each result emitted on resultFlow
 * by hiding the loading indicator and choosing a default rule for the selected company.
 */
package app.processdialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import com.nortator.fapiaohezi.reimbursement.process_oriented.CropSelectionViewModel
import kotlinx.coroutines.launch
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.dialog.dismissLoading
import app.dialog.showLoading
import app.login.AccountQueries
import app.login.getCompanyList
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import app.util2.getFpSp
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.NumberUtils
import valbevik.fpClickable

/**
 * 选择公司及工作规则的弹窗
 */
class CropSelectionDialog : BaseDialogFragment() {
    /**
     * Called only from the confirm button, with the selection at that moment; when it is null,
     * confirming just closes the dialog.
     */
    private var confirmListener: ((CropSelection) -> Unit)? = null
    /**
     * Public so that InitialRuleSelect and CropItemContent can read and replace it. A companyId of
     * 0 is the starting value until create or a caller sets it. Because it is Compose state, each
     * replacement recomposes every card that reads it.
     */
    val selectedCompany = mutableStateOf(CropSelection(0L))
    /**
     * Read once in onViewCreated for the first rule request and again on each card click, so it
     * must be set before show.
     */
    private val reimbursementId = mutableStateOf(0L)
    val viewModel by viewModels<CropSelectionViewModel>()

    /**
     * Returns the dialog so the call can be chained after create.
     */
    fun setConfirmListener(confirmListener: (CropSelection) -> Unit): CropSelectionDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setSelectedCompany(company: CropSelection) {
        this.selectedCompany.value = company
    }

    fun setReimbursementId(id: Long) {
        this.reimbursementId.value = id
    }

    /**
     * Does nothing when the activity is not a FragmentActivity, so the dialog never appears and
     * the listener is never called in that case.
     */
    fun show(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "crop_selection")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return androidx.compose.ui.platform.ComposeView(requireContext()).apply {
            setContent {
                CropSelectionContent()
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的报销集和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // The width is the screen width minus 48 dp, which leaves a margin on both sides; the
        // height follows the content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 48.dpInt,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // repeatOnLifecycle cancels the collection when the dialog drops below RESUMED and starts
        // a new InitialRuleSelect each time it resumes.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // 规则加载完成后，默认选中上次使用的规则
                InitialRuleSelect(this@CropSelectionDialog).invoke()
            }
        }
        // 加载初始规则
        viewModel.getReimbursementsTeamWorkRule(reimbursementId.value, selectedCompany.value.companyId)
    }

    @Composable
    private fun CropSelectionContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(40.dp)
            Text(
                text = "选择报销机构/流程",
                fontSize = 17.fpSp,
                color = Black1,
                fontWeight = FontWeight.ExtraBold
            )

            ColumnSpacer(16.dp)
            Text(
                text = "请选择与本次报销相符的的流程",
                fontSize = 16.fpSp,
                color = Black3
            )
            ColumnSpacer(16.dp)

            // Fixed at 300 dp with its own scroll, so a long company list scrolls inside the
            // dialog instead of making it taller.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Each company gets one card followed by a 10 dp gap.
                getCompanyList().forEach { crop ->
                    CropItem(crop = crop)
                    ColumnSpacer(10.dp)
                }
            }
            ColumnSpacer(16.dp)
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                FPText(
                    text = "取消",
                    color = Black3,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.ExtraBold,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable {
                            // Cancel closes the dialog without calling the listener.
                            dismiss()
                        })
                FPVerticalDivider()
                FPText(
                    text = "确认",
                    color = Blue1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.ExtraBold,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable {
                            // The listener gets the current selection, whose rule may be the
                            // default InitialRuleSelect filled in or none at all if the last card
                            // click cleared it.
                            confirmListener?.invoke(selectedCompany.value)
                            dismiss()
                        })
            }
        }
    }

    @Composable
    private fun CropItem(crop: SystemCompanyBean) {
        val isSelected = selectedCompany.value.companyId == crop.id
        val workRules = viewModel.teamWorkRules[crop.id]
        // This flag decides whether the rule list under this card is open. It is remembered per
        // card and starts closed.
        val isLoading = remember {
            mutableStateOf(false)
        }
        // Keyed on a copy of the map, so the effect runs again whenever the loaded rules change.
        // It only ever opens the card, once rules for this company exist, and never closes it.
        LaunchedEffect(key1 = viewModel.teamWorkRules.toMap()) {
            if (!viewModel.teamWorkRules[crop.id].isNullOrEmpty()) {
                isLoading.value = true
            }
        }
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .border(
                    1.dp,
                    if (isSelected) Blue1 else Black4,
                    Rounded8dp
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .fpClickable {
                        // There are three cases. If no rules are loaded yet, the company is
                        // selected, the loading indicator is shown and its rules are requested;
                        // InitialRuleSelect later hides the indicator and the effect above opens
                        // the card. If this company is already selected and has rules, the click
                        // toggles the list. Otherwise the company becomes selected and its list
                        // opens.
                        if (workRules.isNullOrEmpty()) {
                            showLoading()
                            // The selection is replaced by one built from the company id alone, so
                            // a rule picked under another company is not kept.
                            setSelectedCompany(CropSelection(crop.id ?: 0L))
                            // If crop.id is null, the request is made for company id 0.
                            viewModel.getReimbursementsTeamWorkRule(reimbursementId.value, crop.id ?: 0L)
                        } else if (isSelected) {
                            isLoading.value = !isLoading.value
                        } else {
                            // The rule chosen earlier is dropped here too; the user picks one from
                            // the list that opens.
                            setSelectedCompany(CropSelection(crop.id ?: 0L))
                            isLoading.value = true
                        }
                    }
                    .padding(start = 10.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                FPText(
                    text = crop.name ?: "",
                    fontSize = 16.fpSp,
                    minFontSize = 8.fpSp,
                    color = if (isSelected) Blue1 else Black4,
                    alignment = Alignment.CenterStart,
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 3.dp)
                )
                Image(
                    painterResource(2131231021),
                    null,
                    Modifier,
                    colorFilter = ColorFilter.tint(if (isSelected) Blue1 else Black4)
                )
            }
            // The list shows only while all three conditions hold: this company is selected, its
            // rules are loaded and non-empty, and the open flag is set. Selecting another company
            // therefore hides this list without clearing its flag.
            val isDisplay by remember {
                derivedStateOf {
                    selectedCompany.value.companyId == crop.id &&
                        !viewModel.teamWorkRules[crop.id].isNullOrEmpty() &&
                        isLoading.value
                }
            }
            AnimatedVisibility(visible = isDisplay) {
                // workRules is the value read during this composition, so the rows show the rules
                // that were current when the card last recomposed.
                CropItemContent(workRules, this@CropSelectionDialog, crop)
            }
        }
    }


    companion object {
        /**
         * Both values are set on the new instance before it is shown, because onViewCreated uses
         * them for the first rule request.
         */
        fun create(reimbursementId: Long, currentCompanyId: Long): CropSelectionDialog {
            return CropSelectionDialog().apply {
                setReimbursementId(reimbursementId)
                setSelectedCompany(CropSelection(currentCompanyId))
            }
        }
    }
}

/**
 * Handles rule results for the dialog by filling in a default rule for whichever company is
 * selected when each result arrives.
 */
private class InitialRuleSelect(private val dialog: CropSelectionDialog) {
    suspend operator fun invoke() {
        // collect suspends for as long as the flow runs, so this loop lasts until
        // repeatOnLifecycle cancels it.
        dialog.viewModel.resultFlow.collect {
            // The loading indicator is hidden on every result, including one with no rules.
            dialog.dismissLoading()

            // The rules are looked up for the company selected now, not necessarily the one whose
            // request produced this result.
            val initialList =
                dialog.viewModel.teamWorkRules[dialog.selectedCompany.value.companyId]
            initialList?.let { list ->
                if (list.isNotEmpty()) {
                    val currentStaff =
                        AccountQueries.getCurrentStaff(dialog.selectedCompany.value.companyId)
                    val id = currentStaff?.last_rule_id

                    // Example: with rules whose ids are 3, 7 and 9 and a last_rule_id of 7, rule 7
                    // is chosen; with a last_rule_id of 5, or no current staff, rule 3 is used.
                    val bean = list.firstOrNull { it.id == id } ?: list.firstOrNull()

                    // copy keeps the company id and replaces only the rule, which overwrites any
                    // rule the user picked before this result arrived.
                    dialog.setSelectedCompany(dialog.selectedCompany.value.copy(workRuleBean = bean))
                }
            }
        }
    }
}

// 展开后的工作规则列表，点选即选中该公司与规则
@Composable
private fun CropItemContent(list: List<WorkRuleBean>?, dialog: CropSelectionDialog, company: SystemCompanyBean) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {

        FPHorizontalDivider(modifier = Modifier.padding(bottom = 10.dp))
        ColumnSpacer(4.dp)

        // A null list renders only the divider and the spacer above.
        list?.forEachIndexed { index, data ->
            val isChecked = dialog.selectedCompany.value.workRuleBean?.id == data.id
            // A row is highlighted when its rule id equals the selected rule's id. Tapping a row
            // replaces the whole selection with this company and this rule, so picking a rule also
            // selects its company.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(
                        color = if (isChecked) Blue5 else White
                    )
                    .fpClickable { dialog.setSelectedCompany(CropSelection(NumberUtils.orZero(company.id), data)) }
                    .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                FPText(
                    text = data.name ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 3.dp),
                    color = if (isChecked) Blue1 else Black3,
                    fontSize = getFpSp(14),
                    lineHeight = getFpSp(8),
                    alignment = Alignment.CenterStart,
                    maxLines = 1
                )

                // The selected-item icon appears only on the highlighted row.
                if (isChecked) {
                    Image(
                        painter = painterResource(id = R.drawable.item_selected),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
