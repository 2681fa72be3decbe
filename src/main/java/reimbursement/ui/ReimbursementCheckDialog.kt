/*
 * Shows a bottom sheet that lists the invoices of one reimbursement which are either missing or
 * filed under a company other than the most common one, so the user can check them. checkContent
 * flattens the reimbursement's invoice sets and groups them by company name plus tax number. It
 * takes the largest group as the reference and renders one checkItem row per flagged invoice
 * against that reference key. Tapping a row asks the shared FapiaoViewModel to delete that
 * invoice. Closing runs an optional callback from onDismiss, and taps outside the sheet are passed
 * through to the host activity rather than closing it.
 */
package reimbursement.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import valbevik.fpClickable
import valbevik.sharedViewModel
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPVerticalDivider
import ui.theme.Black2
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue13
import ui.theme.Orange2
import ui.theme.Orange4
import ui.theme.Red2
import ui.theme.Red4
import ui.theme.Rounded12dp
import ui.theme.Rounded5dp
import ui.theme.White
import app.fapiao.detail.FapiaoViewModel
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.getFpSp

class ReimbursementCheckDialog : BaseBottomSheetDialogFragment() {

    /**
     * Source of every invoice shown; it is set only through create, and a null value yields an
     * empty list.
     */
    private var reimbursement: ReimbursementBean? = null

    /**
     * Set through setDismissCallback or withDismissCallback and run from onDismiss.
     */
    private var dismissCallback: (() -> Unit)? = null

    companion object {
        /**
         * Returns a new instance exactly as create does; the caller still has to display it, for
         * example with showIn.
         */
        fun show(reimbursement: ReimbursementBean?): ReimbursementCheckDialog = create(reimbursement)

        fun create(reimbursement: ReimbursementBean?): ReimbursementCheckDialog {
            return ReimbursementCheckDialog().apply {
                this.reimbursement = reimbursement
            }
        }
    }

    /**
     * Outside taps never close the sheet; setCancelable below decides what happens to them.
     */
    override fun isDismissOnTouchOutside() = false

    override fun getTheme(): Int {
        return R.style.ReimbursementCheckDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole sheet is Compose content hosted in a single ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                checkContent()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, whether it came from the close icon or from other
        // dismissal paths.
        dismissCallback?.invoke()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false installs the pass-through touch handling below instead of closing on
        // outside taps.
        setCancelable(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setCancelable(cancelable: Boolean) {
        // The listener goes on the sheet's outside-touch view; if the dialog or that view is
        // absent, nothing is installed.
        dialog?.window?.decorView?.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnTouchListener { v, event ->
            if (cancelable) {
                // Returning false leaves the touch to the view's normal handling.
                false
            } else {
                //点击外部Dialog消耗掉，并分发到外部Activity
                val tv = TypedValue()
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    this.resources.displayMetrics
                )
                val outLocation = IntArray(2)
                v.getLocationOnScreen(outLocation)
                val transform = android.graphics.Matrix()
                // Shifts the event down by the computed height plus the outside view's top on
                // screen, so its coordinates can be used in the activity's frame.
                transform.setTranslate(0f, actionBarHeight + outLocation[1].toFloat())
                event.transform(transform)
                activity?.dispatchTouchEvent(event)
                // Returning true consumes the touch, so the sheet does not react to it itself.
                true
            }
        }
    }

    @Composable
    fun checkItem(abnormalFapiao: FapiaoBean, normalFapiaoKey: String) {
        // The view model is shared with other screens, so a delete here acts on the same invoice
        // data they use.
        val detailViewModel: FapiaoViewModel = sharedViewModel()
        Row(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .fillMaxWidth()
                .height(40.dp)
                .fpClickable {
                    // A tap anywhere on the row deletes this invoice; the trailing icon has no
                    // handler of its own.
                    detailViewModel.deleteFapiao(abnormalFapiao)
                }
                .border(
                    width = 1.dp,
                    color = Black4,
                    shape = Rounded5dp
                )
                .background(color = White, shape = Rounded5dp)
                .padding(start = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "${abnormalFapiao.real_amount}元", color = Black2, fontSize = getFpSp(14))
            RowSpacer(8.dp)
            FPVerticalDivider(height = 10.dp)
            RowSpacer(8.dp)
            val products = abnormalFapiao.products
            // Product names are joined with the default ", " separator, and a null name becomes an
            // empty segment: names "Pen" and null give "Pen, ".
            val productText = products?.joinToString { it.name.orEmpty() }
            // weight(1f) lets this text take the width left over by the amount and badges, and it
            // is cut with an ellipsis to one line.
            Text(
                modifier = Modifier.weight(1f),
                text = if (productText.isNullOrEmpty()) "无货品信息" else productText,
                color = Black2,
                fontSize = getFpSp(14),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            RowSpacer(4.dp)
            // The red badge appears when this invoice's company key differs from the reference key
            // that checkContent passes in.
            if (abnormalFapiao.company_name + abnormalFapiao.company_tax_no != normalFapiaoKey) {
                FPText(
                    modifier = Modifier
                        .size(64.dp, 24.dp)
                        .border(width = 1.dp, color = Red2, shape = Rounded12dp)
                        .background(color = Red4, shape = Rounded12dp),
                    text = "抬头异常",
                    color = Red2,
                    fontSize = getFpSp(12),
                    alignment = Alignment.Center
                )
                RowSpacer(4.dp)
            }
            // The orange badge marks an empty invoice; an invoice can show both badges.
            if (abnormalFapiao.isEmptyFapiao()) {
                FPText(
                    modifier = Modifier
                        .size(40.dp, 24.dp)
                        .border(width = 1.dp, color = Orange2, shape = Rounded12dp)
                        .background(color = Orange4, shape = Rounded12dp),
                    text = "缺票",
                    color = Orange2,
                    fontSize = getFpSp(12),
                    alignment = Alignment.Center
                )
                RowSpacer(4.dp)
            }
            Image(
                painter = painterResource(id = R.drawable.fpbd_remove_white),
                contentDescription = null,
            )
        }
    }

    @Composable
    fun checkContent() {
        // The card has a fixed height of 200dp, so long lists scroll inside it rather than growing
        // the sheet.
        Card(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .height(200.dp),
            shape = Rounded12dp,
            backgroundColor = White
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(Blue13, White),
                            endY = 300f
                        )
                    )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, top = 9.dp, bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val context = LocalContext.current
                        val imageLoader = ImageLoader.Builder(context)
                            .components {
                                // Animated images need a decoder: ImageDecoderDecoder on API 28
                                // and above, GifDecoder below that.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    add(ImageDecoderDecoder.Factory())
                                } else {
                                    add(GifDecoder.Factory())
                                }
                            }
                            .build()
                        // Size.ORIGINAL loads the image at its own pixel size before it is fitted
                        // into 42dp.
                        Image(
                            modifier = Modifier
                                .size(42.dp),
                            painter = rememberAsyncImagePainter(
                                ImageRequest.Builder(context)
                                    // image resource shown next to the hint
                                    .data(2131755013)
                                    .size(Size.ORIGINAL)
                                    .build(), imageLoader
                            ),
                            contentDescription = null,
                        )
                        Text(
                            modifier = Modifier.padding(start = 12.dp),
                            text = "已帮您预先检出潜在问题，请核对",
                            color = Blue1,
                            fontSize = getFpSp(16)
                        )
                    }
                    // Every invoice of every set is flattened into one list; a null reimbursement
                    // or null set list gives an empty list.
                    val fapiaoList = reimbursement?.let { r ->
                        r.fapiao_sets?.flatMap { it.fapiao_list }
                    } ?: emptyList()
                    // Groups invoices by company name and tax number joined into one key, in
                    // first-seen order.
                    val fapiaoCompanyMap = mutableMapOf<String, MutableList<FapiaoBean>>()
                    for (fapiaoBean in fapiaoList) {
                        fapiaoCompanyMap.getOrPut(
                            fapiaoBean.company_name + fapiaoBean.company_tax_no,
                            { mutableListOf() }).add(
                            fapiaoBean
                        )
                    }
                    // Starts from the first group so the loop only has to replace it when a larger
                    // group appears.
                    var mainCompany: String = fapiaoCompanyMap.keys.firstOrNull() ?: ""
                    var mainFapiaoList: List<FapiaoBean> = fapiaoCompanyMap[mainCompany] ?: emptyList()
                    // Inside this loop fapiaoList is the group's list, not the outer one. Because
                    // the test is strictly less-than, ties keep the earlier group: with A (3
                    // invoices), B (3) and C (1), A stays the reference, so C's invoice plus any
                    // empty invoice in A or B are flagged.
                    for ((company, fapiaoList) in fapiaoCompanyMap) {
                        if (mainFapiaoList.size < fapiaoList.size) {
                            mainFapiaoList = fapiaoList
                            mainCompany = company
                        }
                    }
                    // missing invoices and invoices whose title differs from the most common one
                    val abnormalFapiaoList = fapiaoList.filter { fapiao ->
                        fapiao.isEmptyFapiao() || fapiao.company_name + fapiao.company_tax_no != mainCompany
                    }
                    // weight(1f) gives this column whatever height is left under the header, and
                    // verticalScroll makes the rows scroll within it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(
                                state = rememberScrollState()
                            ),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Every row gets the same reference key that was used for filtering, so
                        // the badge test in checkItem matches the filter.
                        abnormalFapiaoList.forEach { fapiao ->
                            checkItem(
                                abnormalFapiao = fapiao,
                                normalFapiaoKey = mainCompany
                            )
                            ColumnSpacer(8.dp)
                        }
                    }
                }
                // Declared after the Column in the Box, so the close icon is drawn above the
                // content at the top-right corner.
                Image(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fpClickable {
                            // dismiss leads to onDismiss, which runs the stored callback.
                            dismiss()
                        }
                        .padding(8.dp),
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                )
            }

        }
    }

    fun setDismissCallback(callback: (() -> Unit)?): ReimbursementCheckDialog = withDismissCallback(callback)

    /**
     * Returns the same instance so the call can be chained after create; a null callback clears
     * the previous one.
     */
    fun withDismissCallback(callback: (() -> Unit)?): ReimbursementCheckDialog {
        this.dismissCallback = callback
        return this
    }

    fun showIn(activity: Activity?) {
        // Hosts without a FragmentActivity, including null, show nothing, because the sheet needs
        // its supportFragmentManager.
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "reimbursement_check")
        }
    }

}
