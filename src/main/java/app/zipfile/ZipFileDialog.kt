package app.zipfile

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.login.VipManager
import app.fapiao.detail.shareFile
import java.io.File
import app.dialog.fpToast
import ui.theme.Black1
import kotlinx.coroutines.flow.FlowCollector
import app.util2.getFpSp

open class ZipFileDialog {

    // Shares the zipped file when the result status is 1, otherwise shows the message.
    private suspend fun share() {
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

    object ConstrainCenterBlock : Function1<i3.f_2, Unit> {
        override fun invoke(constrainAs: i3.f_2) {
            constrainAs.c(constrainAs.j())
            constrainAs.l().a(
                constrainAs.j().e()
            )
        }
    }

    class ConstrainImageBlock(textRef: i3.g_2) : Function1<i3.f_2, Unit> {
        private val textRef: i3.g_2

        init {
            this.textRef = textRef
        }

        override fun invoke(constrainAs: i3.f_2) {
            constrainAs.f(this.textRef)
            constrainAs.k().a(
                textRef.b(),
                d3.g_2.j(4)
            )
        }
    }

    class SemanticsBlock(layoutScope: i3.n0_2) : Function1<p2.x_2, Unit> {
        private val layoutScope: i3.n0_2

        init {
            this.layoutScope = layoutScope
        }

        override fun invoke(semantics: p2.x_2) {
            i3.w0_2.setDesignInfoProvider(
                semantics,
                layoutScope
            )
        }
    }

    class IconContent(
        constraintState: i3.m_2,
        bits: Int,
        onDone: () -> Unit
    ) :
        Function2<c1.k_2, Int, Unit> {
        private val constraintState: i3.m_2
        private val onDone: () -> Unit
        private val bits: Int

        init {
            this.constraintState = constraintState
            this.onDone = onDone
            this.bits = bits
        }

        override fun invoke(composer: c1.k_2, flags: Int) {
            drawContent(composer, flags)
        }

        fun drawContent(composer: c1.k_2, flags: Int) {
            if (((flags and 11) xor 2) == 0 && composer.l()) {
                composer.L()
                return
            }
            // Remembered before the scope is reset so a change of the helpers can be reported afterwards
            val preLayoutInvalidCount = constraintState.f()
            constraintState.g()
            val constraintLayoutScope = constraintState
            var sign = '\b'.code
            var bits =
                ((this.bits shr 3) and 112) or sign
            if ((bits and 14) == 0) {
                sign = if (composer.V(constraintLayoutScope)) 4 else 2
                bits = bits or sign
            }
            if (((bits and 91) xor 18) == 0 && composer.l()) {
                composer.L()
            } else {
                val refs =
                    constraintLayoutScope.k()
                val text = refs.a()
                val iconRef = refs.f()
                a1.a2_2.Text_fLXpl1I(
                    o2.e_2.stringResource(
                            2131820669, composer, 0),
                        constraintLayoutScope.i(
                            q1.k_2.Companion,
                            text,
                            ConstrainCenterBlock
                        ),
                        Black1,
                        getFpSp(20, composer, 6),
                        null,
                        w2.b0_2.Companion.c(),
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        196992,
                        0,
                        65488
                    )
                val id: Int
                if (VipManager.isVipActive()) {
                    composer.A(1461386889)
                    id = 2131231240
                } else {
                    composer.A(1461386945)
                    id = 2131231239
                }
                val iconPainter: y1.d_2 =
                    o2.c_2.painterResource(id, composer, 0)
                composer.U()
                composer.A(1157296644)
                val textChanged =
                    composer.V(text)
                var consistentState = composer.B()
                if (textChanged || consistentState === c1.k_2.Companion.a()) {
                    consistentState = ConstrainImageBlock(text)
                    composer.t(consistentState)
                }
                composer.U()
                p0.z_2.Image(
                    iconPainter,
                    null,
                    constraintLayoutScope.i(
                        q1.k_2.Companion,
                        iconRef,
                        consistentState as Function1<i3.f_2, Unit>
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
            }
            if (constraintState.f() != preLayoutInvalidCount) {
                onDone()
            }
        }
    }

    object AnimatedContentTransform :
        Function1<n0.d_2<ZipMode>, n0.k_2> {
        override fun invoke(scope: n0.d_2<ZipMode>): n0.k_2 {
            val enter = n0.m_2.s(null, SlideOutOffset, 1, null)
            val exit = n0.m_2.v(null, SlideInOffset, 1, null)
            return n0.b_2.with(enter, exit)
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

    class FragmentProvider(f: Fragment) : Function0<Fragment> {
        private val f: Fragment

        init {
            this.f = f
        }

        override fun invoke(): Fragment {
            return f
        }
    }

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

    class CreationExtrasProvider(
        extrasProducer: (() -> r5.a_2?)?,
        viewModelsApi292: Lazy<ViewModelStoreOwner>
    ) : Function0<r5.a_2> {
        private val extrasProducer: (() -> r5.a_2?)?
        private val viewModelsApi29: Lazy<ViewModelStoreOwner>

        init {
            this.extrasProducer = extrasProducer
            this.viewModelsApi29 = viewModelsApi292
        }

        override fun invoke(): r5.a_2 {
            val extras: r5.a_2? =
                if (this.extrasProducer != null) this.extrasProducer.invoke() else null
            return if (extras != null) extras else (viewModelsApi29.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: r5.a_2.a_3
        }
    }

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
