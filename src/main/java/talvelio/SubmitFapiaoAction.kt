package talvelio

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import fileutil.isSupportedFile
import valbevik.orZero
import fapiao.taitou.FapiaoTaitouAlertDialog

class SubmitFapiaoAction(
    private val model: TalveLioViewModel,
    private val context: Context?,
) : () -> Unit {
    override fun invoke() {
        val isElectronic = isSupportedFile(model.fapiaoBean?.file?.type, model.fapiaoBean?.file?.formatted_url) &&
            model.fapiaoBean?.file?.is_e == 1
        val taitouDialog = FapiaoTaitouAlertDialog.create(
            isElectronic,
            model.picUrl ?: "",
            model.fapiaoBean
        ).setOnConfirmListener {
            (context as? ActivityLoadingHelper)?.let {
                // 加载提示文案
                it.showLoading(it.resources.getString(2131821040))
            }
            model.fapiaoBean?.id?.let { id ->
                model.deleteFapiao(arrayListOf(id.toLong()))
            }
        }.setOnCompanySelectedListener { taitouInfo ->
            model.setCompanyName(
                TextFieldValue(
                    text = taitouInfo.company_name ?: "",
                    selection = TextRange(taitouInfo.company_name?.length.orZero())
                )
            )
            model.setCompanyTaxNo(
                TextFieldValue(
                    text = taitouInfo.company_tax_no ?: "",
                    selection = TextRange(taitouInfo.company_tax_no?.length.orZero())
                )
            )
            model.updateTalveLio()
        }
        taitouDialog.showInActivity(com.blankj.utilcode.util.a_2.d())
    }
}
