/*
 * Opens one of two dialogs on tap. Without a TalveLioViewModel it opens the memo edit dialog for a
 * FapiaoBean backed by MainViewModel; with one, it opens the invoice title dialog for the model's
 * current fapiao. There, confirming requests deletion of that fapiao, and picking a company writes
 * its name and tax number into the view model before updateTalveLio.
 */
package talvelio

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.isSupportedFile
import valbevik.orZero
import fapiao.taitou.FapiaoTaitouAlertDialog

class SubmitFapiaoAction(
    private val model: TalveLioViewModel?,
    private val context: Context?,
    private val bean: FapiaoBean? = null,
    private val mainViewModel: MainViewModel? = null,
) : () -> Unit {
    // 发票列表项：编辑备注
    constructor(
        bean: FapiaoBean,
        context: Context,
        model: MainViewModel,
    ) : this(null, context, bean, model)

    override fun invoke() {
        // The memo constructor passes a null model, so a null model here is what selects the memo
        // path.
        if (model == null) {
            editMemo()
            return
        }
        // A fapiao with no file makes is_e null, so isElectronic is false whatever isSupportedFile
        // returns.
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
            // Without an id, no delete is requested; the id is widened to Long for the list.
            model.fapiaoBean?.id?.let { id ->
                model.deleteFapiao(arrayListOf(id.toLong()))
            }
        }.setOnCompanySelectedListener { taitouInfo ->
            model.companyName =
                TextFieldValue(
                    text = taitouInfo.company_name ?: "",
                    selection = TextRange(taitouInfo.company_name?.length.orZero())
                )
            // As with the name, the selection is collapsed at the end of the text, so a
            // 9-character tax number puts the cursor at 9.
            model.companyTaxNo =
                TextFieldValue(
                    text = taitouInfo.company_tax_no ?: "",
                    selection = TextRange(taitouInfo.company_tax_no?.length.orZero())
                )
            model.updateTalveLio()
        }
        taitouDialog.showInActivity(ActivityUtils.getTopActivity())
    }

    private fun editMemo() {
        // If the bean, context or MainViewModel is missing, the memo path returns without showing
        // anything.
        val bean = bean ?: return
        val context = context ?: return
        val model = mainViewModel ?: return
        FapiaoMemoEditDialog
            .newInstance(bean.memo)
            .setOnSaveListener(MemoInputCallback(context, model, bean))
            .showIn(ActivityUtils.getTopActivity())
    }
}
