package app.processdialog

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import kotlinx.coroutines.launch

/**
 * 选择公司及工作规则的弹窗
 */
class CropSelectionDialog : BaseDialogFragment() {

    val viewModel: ProcessViewModel by viewModels(factoryProducer = {
        ProcessViewModelFactory(
            arguments?.getInt(
                KEY_REIMBURSEMENT_ID, 0
            )
        )
    })

    val reimbursementId: Int by lazy {
        arguments?.getInt(KEY_REIMBURSEMENT_ID) ?: 0
    }

    var selectedCompany by mutableStateOf(CropSelection(0, null))

    @Composable
    override fun setContent() {
        MdcTheme(setDefaultFonts = true) { ->
            SelectCropDialog(dialog = this, selectedCompany = selectedCompany, mViewModel = viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 规则加载完成后，默认选中上次使用的规则
        lifecycleScope.launch {
            launch { InitialRuleSelect(this@CropSelectionDialog).invoke() }
        }
    }

    companion object{
        private const val KEY_REIMBURSEMENT_ID = "reimbursement_id"
        fun show(reimbursementId: Int,companyViewModel: CompanyViewModel,callBack: (() -> Unit)? = null){
            val dialog = CropSelectionDialog()
            dialog.arguments = Bundle().apply {
                putInt(KEY_REIMBURSEMENT_ID, reimbursementId)
            }
            dialog.create = {
                companyViewModel.load()
                BaseAlertDialog.hideLoading(dialog)
            }
            dialog.showNow(BaseAlertDialog.getFragmentManager(), "crop_select")
            dialog.dialogDismiss = {
                callBack?.invoke()
            }
        }
    }
}

private class InitialRuleSelect(private val dialog: CropSelectionDialog) {
    suspend operator fun invoke() {
        dialog.viewModel.workRuleResult().collect {
            BaseAlertDialog.hideLoading(dialog)

            val initialList =
                dialog.viewModel.workRuleMap()[dialog.selectedCompany.companyId] as List<WorkRuleBean>?
            initialList?.let { list ->
                if (list.isNotEmpty()) {
                    val currentStaff =
                        AccountHelper.getCurrentStaff(dialog.selectedCompany.companyId)
                    val id = currentStaff?.last_rule_id

                    val bean = list.firstOrNull { it.id == id } ?: list.firstOrNull()

                    dialog.selectedCompany = dialog.selectedCompany.copy(workRuleBean = bean)
                }
            }
        }
    }
}

class CropItem(
    private val dialog: CropSelectionDialog, private val company: SystemCompanyBean
) {
    @Composable
    fun renderContent() {
        var flag by rememberSaveable(key = company.id.toString() + "flag") { mutableStateOf(false) }
        val list =
            dialog.viewModel.workRuleMap()[NumberUtils.orZero(company.id)] as? List<WorkRuleBean>?
        val confirm = CropSelectionConfirm(list, dialog, company, flag, { flag }, { flag = it })

        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .clickable { confirm() }) {
                Box(
                    Modifier
                        .height(30.dp)
                        .padding(end = 15.dp), contentAlignment = Alignment.Center
                ) { FPCheckbox(checked = flag, onCheckedChange = { confirm() }) }

                FPText(
                    text = company.name ?: "",
                    style = TextStyle(fontSize = getFpSp(14), color = Black2),
                )
            }

            AnimatedVisibility(visible = flag) {
                renderRuleItems(list)
            }
        }
    }

    @Composable
    private fun renderRuleItems(list: List<WorkRuleBean>?){
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {

            FPHorizontalDivider(bottomPadding = 10.dp)
            ColumnSpacer(4.dp)

            list?.forEachIndexed { index, data ->
                val isChecked = dialog.selectedCompany.workRuleBean?.id == data.id
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)
                        .background(
                            color = if (isChecked) Blue5 else White
                        )
                        .fpClickable { dialog.selectedCompany = CropSelection(NumberUtils.orZero(company.id), data) }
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
}

private class CropSelectionConfirm(
    private val list: List<WorkRuleBean>?,
    private val dialog: CropSelectionDialog,
    private val company: SystemCompanyBean,
    private val flag: Boolean,
    private val getFlag: () -> Boolean,
    private val setFlag: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (list.isNullOrEmpty()) {
            BaseAlertDialog.showLoading(dialog)
            dialog.selectedCompany = CropSelection(NumberUtils.orZero(company.id))

            dialog.viewModel.loadWorkRules(
                dialog.reimbursementId,
                NumberUtils.orZero(
                    company.id))
        } else {
            if (!flag) {
                val currentStaff = AccountHelper.getCurrentStaff(company.id)
                val id = currentStaff?.last_rule_id
                val bean = list.firstOrNull { it.id == id } ?: list.firstOrNull()
                dialog.selectedCompany = CropSelection(NumberUtils.orZero(company.id), bean)
                setFlag(true)
            } else {
                setFlag(!getFlag())
            }
        }
    }
}
