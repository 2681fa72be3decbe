/*
 * Pages through a list of companies in a fragment shown as a dialog, drawing each name, tax number
 * and a QR code image held by TitleShowViewModel. newInstance fills companies and startIndex,
 * showIn shows it, and onCreateView hosts TitleShowContent in a ComposeView. Once the view exists,
 * QrCodeObserveCoroutine runs in a lifecycle coroutine, and TitleShowContentCollector runs per
 * pager state. Only the current page draws the image from viewModel.qrcodeUrl, so all pages share
 * that one URL.
 */
package title

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.util2.FPText
import app.util2.fpSp
import coil.compose.AsyncImage
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.title.TitleShowViewModel
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/**
 * 出示抬头：左右滑动切换抬头，显示抬头信息和小程序码（对方扫码即可获得抬头），可复制抬头信息。
 */
class TitleShowDialogFragment : HiltComponentFragment() {

    /**
     * viewModels() scopes it to this fragment, so each shown instance gets its own
     * TitleShowViewModel.
     */
    val viewModel: TitleShowViewModel by viewModels()

    /** 要出示的抬头 */
    val companies = arrayListOf<CompanyBean>()

    /** 最先显示的抬头 */
    var startIndex = 0

    /** 取到小程序码后调用 */
    var onQrCodeUpdated: ((String?) -> Unit)? = null

    companion object {
        /**
         * addAll copies the elements into this fragment's own list, so later changes to the
         * caller's list don't show here; startIndex is stored as given and clamped only when the
         * pager is built.
         */
        fun newInstance(companies: List<CompanyBean>, startIndex: Int = 0): TitleShowDialogFragment =
            TitleShowDialogFragment().apply {
                this.companies.addAll(companies)
                this.startIndex = startIndex
            }
    }

    /**
     * The content reads companies and startIndex, so they must be set before the view is created,
     * as newInstance does.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { TitleShowContent() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        // launchWhenStarted runs the block only while the fragment is at least STARTED and
        // suspends it below that.
        lifecycleScope.launchWhenStarted {
            QrCodeObserveCoroutine(this@TitleShowDialogFragment).invoke(this)
        }
    }

    @Composable
    fun TitleShowContent() {
        // Start page clamped into range: with 3 companies, startIndex -1 becomes 0 and 5 becomes
        // 2; with none, the bound coerces to 0 and the page count is 0.
        val pagerState = rememberPagerState(startIndex.coerceIn(0, (companies.size - 1).coerceAtLeast(0))) { companies.size }
        // Keyed on pagerState, so the collector starts once for this pager and is cancelled when
        // this content leaves composition.
        LaunchedEffect(pagerState) {
            TitleShowContentCollector(pagerState, this@TitleShowDialogFragment).invoke(this)
        }
        Column(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // page stays below companies.size because the count lambda returns that size.
            HorizontalPager(pagerState) { page ->
                val company = companies[page]
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        company.company_name.orEmpty(),
                        Modifier.padding(horizontal = 20.dp),
                        color = Black1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                    if (!company.company_tax_no.isNullOrEmpty()) {
                        Text(company.company_tax_no.orEmpty(), color = Black2_5, fontSize = 14.fpSp)
                    }
                    Spacer(Modifier.height(16.dp))
                    // Only the current page shows the image, and only once qrcodeUrl is non-empty;
                    // other pages keep a 180dp spacer so the page height stays the same.
                    if (pagerState.currentPage == page && !viewModel.qrcodeUrl.isNullOrEmpty()) {
                        AsyncImage(model = viewModel.qrcodeUrl, contentDescription = "qrcode", modifier = Modifier.size(180.dp))
                    } else {
                        Spacer(Modifier.size(180.dp))
                    }
                    Text("微信扫码获取抬头", color = Black2_5, fontSize = 13.fpSp)
                }
            }
            Spacer(Modifier.height(16.dp))
            // Acts on the current page; getOrNull passes null to showCompanyInfo rather than
            // throwing when the list is empty.
            FPText(
                "复制抬头信息",
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(Blue1, Rounded8dp)
                    .fpClickable { viewModel.showCompanyInfo(companies.getOrNull(pagerState.currentPage)) },
                color = White,
                fontSize = 16.fpSp,
                alignment = Alignment.Center
            )
            // fpClickable drops repeat taps within its default 500ms, so a double tap does not
            // trigger DismissAction twice.
            Text(
                "关闭",
                Modifier
                    .fpClickable(onClick = DismissAction(this@TitleShowDialogFragment))
                    .padding(12.dp),
                color = Black2_5,
                fontSize = 15.fpSp
            )
        }
    }

    fun showIn(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "title_show")
    }
}
