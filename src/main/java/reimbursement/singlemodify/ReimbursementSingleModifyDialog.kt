package reimbursement.singlemodify

import android.text.style.ClickableSpan
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import app.dialog.ToastHelper
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ProductBean
import ui.theme.Blue1
import ui.theme.Orange1
import com.nortator.fapiaohezi.ui.theme.Orange5
import ui.theme.Red5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReimbursementSingleModifyDialog(
    private val bean: FapiaoBean,
    private val list: List<DataListBean>?,
    private val onReplacedWithEInvoice: (() -> Unit)?,
) : BaseNoTopAlertDialog() {

    private val mViewModel: ReimbursementSingleModifyViewModel by viewModels()

    private lateinit var project: MutableState<DataListBean?>

    override fun init() {
        if (mEventList == null) {
            mEventList = mutableListOf()
        }
        mViewModel.dataList = list?.toMutableList()
        project = mutableStateOf(bean.getExtraJson().project)
        val time =
            if (bean.invoice_type_code == "1") {
                ""
            } else {
                bean.invoice_date
            }
        mViewModel.linkCity = utils.transformData(bean.extra_json.linkCity, { it, _ -> "@$it" }, removeDuplicate = false, filter = { it.isNotBlank() })
        mViewModel.total_amount = mutableStateOf(bean.total_amount)
        mViewModel.consume_datetime = mutableStateOf(time)
    }

    override fun getDialogView(): View {
        return getComposeView {
            ReimbursementSingleModifyUi(
                bean,
                mViewModel.dataList,
                mViewModel.total_amount,
                mViewModel.total_amountH,
                mViewModel.consume_datetime,
                mViewModel.consume_datetimeH,
                mViewModel.pax_name,
                mViewModel.hotelLinkCity,
                mViewModel.linkCity,
                mViewModel.linkCityEnable,
                modifyDate = {
                    if (mViewModel.dataList == null) {
                        {
                            hideInput()
                            datePicker(mViewModel.consume_datetime.value) { _, date ->
                                mViewModel.consume_datetime.value = date
                                if (!date.startsWith("@") && bean.invoice_type_code == "3" && bean.project == "出行") {
                                    mViewModel.getLinkCity()
                                }
                            }
                        }
                    } else {
                        null
                    }
                },
                modifyProject = { getActivity().launchActivity<SelectProjectActivity>(request = Request(Reimbursement(project.value?.id.orEmpty(), null)) { mArray, _ -> mArray?.getOrNull(0)?.let { project.value = it.id } }) },
                modifyPax = {
                    getActivity().startActivity(SelectContactActivity::class.java) {
                        it.getBundleExtra(Extras.BUNDLE)?.getParcelableArrayList<ContactBean>(Extras.DATA)?.let {
                            mViewModel.pax_name.value = it.joinToString("\n") { it.name.ifBlank { it.phone } }
                        }
                    }
                },
                modifyLinkCity = mViewModel::modifyLinkCity,
                didiAmount = mViewModel::didiAmount,
                deleteLinkCity = mViewModel::deleteLinkCity,
                item0 = if ((list?.size ?: 0) <= 1) {
                    {}
                } else {
                    {
                        Text(text = "${mViewModel.getPreviousListText()} 共${list?.size ?: 0}张", color = Orange5)
                        Text(text = mViewModel.getNextListText())
                    }
                },
                list = list,
                project = project.value,
                remarkList = bean.getExtraJson().remarkList,
            )
        }
    }

    override fun onViewCreated(view: View) {
        root?.let {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    widget.getActivity().startActivity(SelectContactActivity::class.java, request = Request(3) { _, _ -> mViewModel.loadList(true) })
                }
            }
            val text = text {
                append("请选择旅客，无法搜索到旅客点")
                append("这里", clickableSpan)
                append("新增常用联系人重试。")
            }
            Flipper(it, mutableListOf(text), mutableListOf(Color.Transparent), {
                ConstraintLayout {
                    val flipperBackgroundRef = createRef()
                    Box(modifier = Modifier
                        .background(color = Orange1, shape = RoundedCornerShape(QMUIDisplayHelper.dpToPx(5).dp))
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .padding(top = 20.dp)
                        .constrainAs(flipperBackgroundRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .padding(15.dp))

                    VerticalEmptyText(text, constrain = {
                        top.linkTo(flipperBackgroundRef.top)
                        start.linkTo(flipperBackgroundRef.start)
                        end.linkTo(flipperBackgroundRef.end)
                        bottom.linkTo(flipperBackgroundRef.bottom)
                    })
                }
            }, {})
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED, ViewCreatedCollectLambda(this@ReimbursementSingleModifyDialog))
        }
    }

    override fun onViewCreatedCollect(lifecycleScope: LifecycleCoroutineScope) {
        super.onViewCreatedCollect(lifecycleScope)
        lifecycleScope.launch {
            mViewModel.contactList.collect {
                mViewModel.pax_name.value = mViewModel.getDefaultPax(it)
            }
        }
    }

    override fun initEvent() {
        mViewModel.loadList(bean.invoice_type_code == "3")
    }

    override fun onPositive() {
        val beanItem = bean.getExtraJson().copy(project = project.value?.name ?: "")
        mViewModel.reimbursementSingleModify(this, bean,modify = null, null, beanItem, onReplacedWithEInvoice = onReplacedWithEInvoice)
    }

    override fun getPositiveText(): String = "完成"

    override fun getTitle(): CharSequence = bean.getExtraJson().getInvoiceTypeName() + bean.invoice_no.takeLast(6)

    // Clears the focus whenever a pointer event arrives in the content.
    class ContentPointerLambda(private val focusManager: FocusManager) : suspend (PointerInputScope) -> Unit {
        override suspend fun invoke(scope: PointerInputScope) {
            scope.forEachGesture {
                awaitPointerEventScope {
                    awaitPointerEvent()
                    focusManager.clearFocus()
                }
            }
        }
    }

    object ProductNameMapper : (ProductBean) -> CharSequence {
        override fun invoke(it: ProductBean): CharSequence = it.name ?: ""
    }

    // Red when the edited amount differs from the invoice amount, blue otherwise.
    class AmountColorLambda(
        private val bean: FapiaoBean,
        private val totalAmount: MutableState<String>,
    ) : () -> Color {
        override fun invoke(): Color = if (totalAmount.value != bean.total_amount) Red5 else Blue1
    }

    // Shows the result message of a modification and closes the dialog on success (first == 1).
    class ViewCreatedCollectLambda(private val dialog: ReimbursementSingleModifyDialog) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            dialog.mViewModel.modifyResultFlow.collect { value ->
                dialog.dismissResume()
                ToastHelper.fpToast(value.second)
                if (value.first == 1) {
                    dialog.dismiss()
                }
            }
        }
    }

}
