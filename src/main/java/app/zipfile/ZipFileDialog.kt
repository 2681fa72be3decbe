/*
 * Shows a non-cancellable dialog that packs the chosen invoices into a ZIP file and lets the user
 * share it. newInstance stores the export modes, invoice list and optional name in fields.
 * onViewCreated sizes the window, starts collecting share results and, on a fresh start only, asks
 * the view model to zip. The Compose content reads the view model's mode and counters to show
 * either a progress bar or a done message with a share button. The view model is scoped to this
 * fragment's own store through the provider classes at the end of the class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zipfile

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.zipfile.ZipFileViewModel
import kotlinx.coroutines.launch
import talvelio.InvoiceMode
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.login.AccountStore
import app.fapiao.detail.shareFile
import java.io.File
import app.dialog.fpToast
import ui.theme.Black1
import kotlinx.coroutines.flow.FlowCollector
import app.util2.getFpSp

// 发票原件打包弹窗：下载所选类型的原件，压缩成 ZIP 后分享
open class ZipFileDialog : ZipFileHostBase() {

    /**
     * Plain fields set only by newInstance and not written to any Bundle, so they hold data only
     * in the instance newInstance built.
     */
    private var fileExportModes: List<InvoiceMode> = emptyList()
    private var fapiaos: List<FapiaoBean> = emptyList()
    private var zipName: String? = null

    /**
     * Built once in init; the view model itself is created on first read of viewModel.
     */
    private val viewModelLazy: Lazy<ZipFileViewModel>

    init {
        // The owner resolves to this fragment, so the view model lives in the dialog's own
        // ViewModelStore and survives recreation of the dialog.
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))
        viewModelLazy = createViewModelLazy(
            ZipFileViewModel::class,
            ViewModelStoreProvider(owner),
            CreationExtrasProvider(null, owner),
            FactoryProvider(this, owner)
        )
    }

    /**
     * The first read resolves the fragment's store and factory, so it must not happen before the
     * fragment is attached.
     */
    val viewModel: ZipFileViewModel
        get() = viewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps do not close the dialog; only the bottom buttons call
        // dismiss().
        isCancelable = false
        return ComposeView(requireContext()).apply {
            setContent {
                ZipFileContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width is the screen width minus 48.dpInt, which leaves equal margins on both sides.
        // Height wraps the Compose content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed. It
        // is launched before the zip request below is issued.
        viewLifecycleOwner.lifecycleScope.launch {
            share()
        }
        // The zip job starts only on first creation. After recreation the retained view model
        // keeps its existing state instead of zipping again with the fields, which are empty
        // again.
        if (savedInstanceState == null) {
            viewModel.zipFiles(fileExportModes, fapiaos, zipName)
        }
    }

    @Composable
    fun ZipFileContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题 + 会员标识
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
            ) {
                // Builds the header block and runs it at once inside this ConstraintLayout scope.
                // The empty lambda means a change in layout helpers triggers nothing.
                IconContent(this, 0) {}()
            }
            // Reading zipMode here makes the content recompose and slide whenever the mode
            // changes.
            AnimatedContent(
                targetState = viewModel.zipMode.value,
                transitionSpec = { AnimatedContentTransform(this) },
                label = "zip_mode"
            ) { mode ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Any mode other than ZIPPING falls to the done message.
                    if (mode == ZipMode.ZIPPING) {
                        val total = viewModel.totalCount.intValue
                        val finished = viewModel.finishedCount.intValue
                        Text(
                            text = "正在打包 $finished/$total",
                            fontSize = 14.fpSp,
                            color = Black3
                        )
                        // Guards against division by zero while the total is still 0. For example,
                        // 3 finished of 12 gives 0.25.
                        LinearProgressIndicator(
                            progress = if (total == 0) 0f else finished.toFloat() / total,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            color = Blue1
                        )
                    } else {
                        Text(
                            text = "打包完成，可分享到微信、QQ、邮箱等",
                            fontSize = 14.fpSp,
                            color = Black3
                        )
                    }
                }
            }
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // DONE switches the left label from cancel to done and adds the share button. Both
                // labels still only dismiss.
                val done = viewModel.zipMode.value == ZipMode.DONE
                FPText(
                    text = stringResource(if (done) R.string.zip_file_dialog_done else R.string.cancel),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable { dismiss() },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                if (done) {
                    FPVerticalDivider()
                    // Re-sharing goes through the view model, whose result arrives again through
                    // the collector in share().
                    FPText(
                        text = stringResource(R.string.zip_file_dialog_share),
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable { viewModel.shareAgain() },
                        color = Blue1,
                        fontSize = 16.fpSp,
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center
                    )
                }
            }
        }
    }

    /**
     * Does nothing when the activity is null or not a FragmentActivity. The dialog is added under
     * the tag "zip_file".
     */
    fun showInActivity(activity: Activity?) {
        (activity as? FragmentActivity)?.run {
            show(supportFragmentManager, "zip_file")
        }
    }

    override fun getTheme(): Int {
        return R.style.CenterDialogNotFullscreen
    }

    companion object {

        /**
         * name defaults to null and is passed through unchanged to zipFiles.
         */
        fun newInstance(
            fileExportModes: List<InvoiceMode>,
            fapiaoList: List<FapiaoBean>,
            name: String? = null
        ): ZipFileDialog {
            return ZipFileDialog().apply {
                this.fileExportModes = fileExportModes
                this.fapiaos = fapiaoList
                this.zipName = name
            }
        }
    }

    // Shares the zipped file when the result status is 1, otherwise shows the message.
    private suspend fun share() {
        // Each emission is a triple of status, message and file. Status 1 shares the file. Any
        // other status shows only the message, and the file is ignored.
        viewModel.shareResult.collect(object : FlowCollector<Triple<Int, String, File>> {
            override suspend fun emit(value: Triple<Int, String, File>) {
                val data = value
                if (data.first == 1) {
                    shareFile(activity, data.third)
                } else {
                    fpToast(
                        value.second
                    )
                }
            }
        })
    }

    /**
     * Places the title at the top of the layout, centred horizontally.
     */
    object ConstrainCenterBlock : Function1<ConstrainScope, Unit> {
        override fun invoke(constrainAs: ConstrainScope) {
            constrainAs.centerHorizontallyTo(constrainAs.parent)
            constrainAs.top.linkTo(
                constrainAs.parent.top
            )
        }
    }

    /**
     * Puts the icon 4 dp after the end of the given title reference, centred vertically on it, so
     * the icon follows the title's width.
     */
    class ConstrainImageBlock(textRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
        private val textRef: ConstrainedLayoutReference

        init {
            this.textRef = textRef
        }

        override fun invoke(constrainAs: ConstrainScope) {
            constrainAs.centerVerticallyTo(this.textRef)
            constrainAs.start.linkTo(
                textRef.end,
                4.dp
            )
        }
    }

    /**
     * Assigns the given layout scope as the designInfoProvider semantics property of the node it
     * is applied to.
     */
    class SemanticsBlock(layoutScope: DesignInfoProvider) : Function1<SemanticsPropertyReceiver, Unit> {
        private val layoutScope: DesignInfoProvider

        init {
            this.layoutScope = layoutScope
        }

        override fun invoke(semantics: SemanticsPropertyReceiver) {
            semantics.designInfoProvider = layoutScope
        }
    }

    /**
     * 标题与会员标识
     */
    class IconContent(
        constraintState: ConstraintLayoutScope,
        bits: Int,
        onDone: () -> Unit
    ) : @Composable () -> Unit {
        /**
         * The stored scope is reset and refilled on every run of drawContent.
         */
        private val constraintState: ConstraintLayoutScope
        private val onDone: () -> Unit
        private val bits: Int

        init {
            this.constraintState = constraintState
            this.onDone = onDone
            this.bits = bits
        }

        @Composable
        override fun invoke() {
            drawContent()
        }

        @Composable
        fun drawContent() {
            // Remembered before the scope is reset so a change of the helpers can be reported afterwards
            val preLayoutInvalidCount = constraintState.helpersHashCode
            constraintState.reset()
            val constraintLayoutScope = constraintState
            with(constraintLayoutScope) {
                // Exactly two references are destructured: the first for the title, the second for
                // the icon.
                val refs = createRefs()
                val text = refs.component1()
                val iconRef = refs.component2()
                Text(
                    stringResource(2131820669),
                    Modifier.constrainAs(text, ConstrainCenterBlock),
                    color = Black1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Medium
                )
                // The icon resource depends on whether AccountStore reports an active VIP, checked
                // on each composition of this block.
                val id: Int = if (AccountStore.isVipActive()) {
                    2131231240
                } else {
                    2131231239
                }
                val iconPainter = painterResource(id)
                // Keyed on the title reference, so the same constraint block object is reused
                // across recompositions while that reference stays the same.
                val consistentState = remember(text) { ConstrainImageBlock(text) }
                Image(
                    iconPainter,
                    null,
                    Modifier.constrainAs(iconRef, consistentState)
                )
            }
            // onDone runs only when declaring the constraints changed the helpers hash.
            if (constraintState.helpersHashCode != preLayoutInvalidCount) {
                onDone()
            }
        }
    }

    /**
     * New content enters from the left and old content leaves to the right. For a width of 900 px,
     * the entering content starts at -900 and the leaving content ends at +900.
     */
    object AnimatedContentTransform :
        Function1<AnimatedContentTransitionScope<ZipMode>, ContentTransform> {
        override fun invoke(scope: AnimatedContentTransitionScope<ZipMode>): ContentTransform {
            val enter = slideInHorizontally(initialOffsetX = SlideOutOffset)
            val exit = slideOutHorizontally(targetOffsetX = SlideInOffset)
            return enter togetherWith exit
        }

        object SlideOutOffset : Function1<Int, Int> {
            override fun invoke(full: Int): Int {
                return -full
            }
        }

        object SlideInOffset : Function1<Int, Int> {
            override fun invoke(full: Int): Int {
                return full
            }
        }
    }

    /**
     * Returns the fragment it was given; here that is the dialog itself.
     */
    class FragmentProvider(f: Fragment) : Function0<Fragment> {
        private val f: Fragment

        init {
            this.f = f
        }

        override fun invoke(): Fragment {
            return f
        }
    }

    /**
     * Defers to the wrapped producer on each call, so the owner is looked up only when the outer
     * lazy is first read.
     */
    class ViewModelStoreOwnerProvider(ownerProducer: () -> ViewModelStoreOwner) :
        Function0<ViewModelStoreOwner> {
        private val ownerProducer: () -> ViewModelStoreOwner

        init {
            this.ownerProducer = ownerProducer
        }

        override fun invoke(): ViewModelStoreOwner {
            return ownerProducer()
        }
    }

    /**
     * Reading the lazy here is what first resolves the owner, which happens when the view model is
     * first requested.
     */
    class ViewModelStoreProvider(
        viewModelsApi29: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelStore> {
        private val viewModelsApi29: Lazy<ViewModelStoreOwner>

        init {
            this.viewModelsApi29 = viewModelsApi29
        }

        override fun invoke(): ViewModelStore {
            return viewModelsApi29.value.viewModelStore
        }
    }

    /**
     * With the null producer passed in init, the owner's default creation extras are used, or
     * CreationExtras.Empty when the owner has no default factory.
     */
    class CreationExtrasProvider(
        extrasProducer: (() -> CreationExtras?)?,
        viewModelsApi292: Lazy<ViewModelStoreOwner>
    ) : Function0<CreationExtras> {
        private val extrasProducer: (() -> CreationExtras?)?
        private val viewModelsApi29: Lazy<ViewModelStoreOwner>

        init {
            this.extrasProducer = extrasProducer
            this.viewModelsApi29 = viewModelsApi292
        }

        override fun invoke(): CreationExtras {
            val extras: CreationExtras? =
                if (this.extrasProducer != null) this.extrasProducer.invoke() else null
            return if (extras != null) extras else (viewModelsApi29.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }

    /**
     * The owner's default factory is preferred and the fragment's is the fallback. Since the owner
     * here is the same fragment, both give the same factory.
     */
    class FactoryProvider(f: Fragment, viewModelsApi292: Lazy<ViewModelStoreOwner>) :
        Function0<ViewModelProvider.Factory> {
        private val viewModelsApi29: Lazy<ViewModelStoreOwner>
        private val f: Fragment

        init {
            this.f = f
            this.viewModelsApi29 = viewModelsApi292
        }

        override fun invoke(): ViewModelProvider.Factory {
            val factoryOwner = viewModelsApi29.value as? HasDefaultViewModelProviderFactory
            return factoryOwner?.defaultViewModelProviderFactory ?: f.defaultViewModelProviderFactory
        }
    }
}
