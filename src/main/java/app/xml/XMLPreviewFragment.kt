/*
 * Shows an XML invoice file in a tall bottom sheet with a title bar, a more-menu and a scrolling
 * text body. The path and invoice id are handed over through newInstance or create. onViewCreated
 * then asks the view model to download the file and listens on resultFlow, showing each message as
 * a toast and closing the sheet when the code is 1. The menu shares the downloaded file or, after
 * confirmation, asks the view model to delete the invoice's XML.
 */
package app.xml

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import app.fapiao.detail.shareFile
import app.util2.fpSp
import app.util2.getScreenHeight
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.xml.XMLPreviewViewModel
import kotlinx.coroutines.launch
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable

/**
 * XML 发票预览：下载 XML 原件并展示其内容，可分享、删除
 */
class XMLPreviewFragment : HiltFragmentBase() {

    /**
     * Set only by newInstance, before the fragment is shown.
     */
    private var xmlPath: String? = null
    private var fapiaoId: Long? = null

    val viewModel: XMLPreviewViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                XMLPreviewContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The download starts every time the view is created, using the full path derived from
        // xmlPath.
        viewModel.downloadXMLFile(xmlPath.getXmlFullPath())
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultFlow.collect { result ->
                fpToast(result.second)
                // Any other code only shows the message and keeps the sheet open.
                if (result.first == 1) {
                    dismiss()
                }
            }
        }
    }

    @Composable
    fun XMLPreviewContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(getScreenHeight() * 0.85f)
                .background(White, TopHalfRounded10dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    text = "XML预览",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp
                )
                Image(
                    painter = painterResource(R.drawable.ic_more),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .fpClickable { showMenu() }
                )
            }
            FPHorizontalDivider()
            // null means the content has not loaded yet, and it is shown as grey loading text.
            val text = viewModel.xmlText.value
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                Text(
                    text = text ?: "正在加载…",
                    color = if (text == null) Black3 else Black1,
                    fontSize = 12.fpSp
                )
            }
        }
    }

    private fun showMenu() {
        XmlBottomMenuDialog.create()
            .setOnShare {
                val file = viewModel.xmlFile
                // Sharing before the download finishes shows a wait message instead.
                if (file == null) {
                    fpToast("文件下载中，请稍后")
                } else {
                    shareFile(activity, file)
                }
            }
            .setOnDelete {
                // The view model delete call runs only after the user confirms.
                showDeleteXMLConfirmDialog(context) {
                    viewModel.deleteFapiaoXML(fapiaoId)
                }
            }
            .showEditMenu(this)
    }

    /**
     * Does nothing unless context is a FragmentActivity; the sheet is shown with the tag
     * xml_preview.
     */
    fun showFrom(context: Context?) {
        (context as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "xml_preview")
        }
    }

    companion object {
        fun newInstance(xmlPath: String?, fapiaoId: Long?): XMLPreviewFragment {
            return XMLPreviewFragment().apply {
                this.xmlPath = xmlPath
                this.fapiaoId = fapiaoId
            }
        }

        /**
         * Same as newInstance.
         */
        fun create(xmlPath: String?, fapiaoId: Long?): XMLPreviewFragment = newInstance(xmlPath, fapiaoId)
    }
}
