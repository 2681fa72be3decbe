/*
 * A non-cancelable dialog that runs one OCR recognition job, shows its progress and reports the
 * outcome. The companion builders fill private fields. onViewCreated then starts either bitmap
 * recognition or upload-and-recognize on OCRViewModel and collects its resultFlow. A success hands
 * the parsed response to the callback stored by setConfirmAction or setOnResult. Any other result
 * toasts its message and clears AppConfig.pickedFiles. Either way the dialog dismisses, so the
 * callback must be set before the result arrives.
 */
package dialog

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.compose.rememberAsyncImagePainter
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.nortator.fapiaohezi.ocr.OCRViewModel
import app.fapiao.detail.AppConfig
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Rounded8dp
import ui.theme.White
import app.util2.ColumnSpacer
import app.util2.dpInt
import app.util2.fpSp
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast

class OCRDialog : BaseDialogFragment() {

    /**
     * The cast throws ClassCastException if the component does not implement OcrDialogInjector.
     */
    override fun injectInto(component: Any) {
        (component as OcrDialogInjector).injectOcrDialog(this)
    }

    companion object {
        /**
         * Leaves bitmap null, so onViewCreated takes the upload branch with these file values.
         */
        fun create(
            fileName: String,
            localPath: String,
            fileSize: Long,
            needCompress: Boolean = true
        ) = OCRDialog().apply {
            this.fileName = fileName
            this.localPath = localPath
            this.fileSize = fileSize
            this.needCompress = needCompress
        }

        /**
         * A non-null bitmap selects the recognizeBitmap branch. A null one falls to the upload
         * branch with the file fields still unset.
         */
        fun fromBitmap(
            bitmap: Bitmap?,
            url: String?
        ) = OCRDialog().apply {

            this.bitmap = bitmap
            this.url = url

        }
    }

    private var bitmap: Bitmap? = null
    private var url: String? = null
    private var fileName: String? = null
    /**
     * Also feeds the circular preview image. For fromBitmap dialogs it stays null.
     */
    private var localPath: String? = null
    /**
     * Stays 0 for dialogs built with fromBitmap.
     */
    private var fileSize: Long = 0
    private var needCompress: Boolean = true

    /**
     * Scoped to this fragment, so the job's state lives and ends with the dialog.
     */
    private val viewModel: OCRViewModel by viewModels()
    /**
     * Invoked only on a successful result. If it is null, success just dismisses.
     */
    private var confirmAction: ((OCRParseResponse) -> Unit)? = null

    // Dialog style resource
    override fun getTheme(): Int = 2131886416

    /**
     * The whole UI is Compose content hosted in a ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                OCRContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press and outside taps cannot close it. Only the dismiss after a result does.
        isCancelable = false
        // The width is the screen width minus 48dp, and the height wraps the content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A result of 1 means success; otherwise the message is shown and the picked files are cleared
        lifecycleScope.launchWhenCreated {
            // Each emission ends with dismiss, so in practice the first result decides the
            // outcome.
            viewModel.resultFlow.collect {
                when (it.first) {
                    1 -> {
                        // If getResponse returns null, the callback is skipped even though the
                        // result was a success.
                        viewModel.getResponse()?.let { confirmAction?.invoke(it) }
                    }

                    else -> {
                        it.second.fpToast()
                        AppConfig.pickedFiles = null
                    }
                }
                dismiss()
            }
        }
        if(bitmap != null) {

            // A missing url is passed as an empty string.
            viewModel.recognizeBitmap(this.bitmap!!, url ?: "")

        } else {
            viewModel.uploadAndRecognize(fileName, localPath, fileSize, needCompress)
        }
    }

    @Composable
    private fun OCRContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.h5_invoiceocralert),
                modifier = Modifier.padding(top = 32.dp, bottom = 14.dp),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold
            )

            // Picked image under a rotating loader, with the progress on top
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // While isLoading is true, the angle sweeps 0 to 360 degrees every 1000 ms
                // linearly and restarts. Otherwise the loader stays unrotated.
                val angle = if(viewModel.isLoading) {
                    val infiniteTransition = rememberInfiniteTransition()
                    infiniteTransition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(1000, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        )
                    ).value
                } else 0f
                // The target progress starts at 0 and is only ever raised to 99.
                var progress by remember { mutableStateOf(0) }
                // Runs up to 99% over four seconds once processing has started
                val animatedProgress by animateIntAsState(
                    targetValue = progress,
                    animationSpec = tween(
                        if(progress == 99) 4000 else 0,
                        easing = LinearEasing
                    )
                )
                // Reruns whenever isProcessing changes, and only a true value moves the target.
                // Nothing lowers it again.
                LaunchedEffect(viewModel.isProcessing) {
                    if(viewModel.isProcessing == true)
                        progress = 99
                }
                // The picked file is shown as a 100dp circle, cropped to fill.
                Image(
                    painter = rememberAsyncImagePainter(localPath),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // The loading ring is drawn over the preview and spun by angle.
                Image(
                    painter = painterResource(R.drawable.fp_ocr_alert_loading),
                    contentDescription = null,
                    modifier = Modifier.rotate(angle)
                )
                // Shows the animated value, for example about 49% two seconds after processing
                // starts (99 over 4000 ms). It never reaches 100 before the dialog closes.
                Text(
                    text = "${animatedProgress}%",
                    color = White,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium
                )
            }
            ColumnSpacer(32.dp)
            FPHorizontalDivider()
            Text(
                text = stringResource(R.string.h5_invoiceocrtips),
                modifier = Modifier.padding(top = 18.dp, bottom = 18.dp),
                color = Black2,
                fontSize = 14.fpSp
            )
        }
    }

    /**
     * Returns this so the callback can be chained onto a builder call before showing.
     */
    fun setConfirmAction(confirmAction: (OCRParseResponse) -> Unit): OCRDialog {
        this.confirmAction = confirmAction
        return this
    }

    // 识别完成后的回调
    fun setOnResult(onResult: (OCRParseResponse) -> Unit): OCRDialog = setConfirmAction(onResult)

    /**
     * A null activity or one that is not a FragmentActivity shows nothing. The fragment tag is
     * "ocr_processing".
     */
    fun showFromActivity(activity: Activity?) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "ocr_processing")
        }
    }
}
