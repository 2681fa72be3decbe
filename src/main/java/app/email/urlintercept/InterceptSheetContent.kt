package app.email.urlintercept

import a1.IconKt
import a1.TextKt
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import c1.Applier
import c1.ComposablesKt
import c1.Composer
import c1.ComposerKt
import c1.MutableState
import c1.SkippableUpdater
import c1.Updater
import c1.c2_2
import c3.TextOverflow
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel
import d3.dp
import i3.ConstrainScope
import i3.ConstraintLayoutKt
import i3.ConstraintLayoutScope
import i3.Dimension
import i3.Measurer
import i3.designInfoProvider
import j2.ContentScale
import j2.LayoutKt
import l1.ComposableLambdaKt
import l2.ComposeUiNode
import navigation.AppNavigator
import o2.PainterResources_androidKt
import o2.StringResources_androidKt
import p0.BorderKt
import p0.ImageKt
import p2.SemanticsModifierKt
import p2.SemanticsPropertyReceiver
import q1.Alignment
import q1.Modifier
import s0.Arrangement
import s0.PaddingKt
import s0.RowKt
import s0.RowScopeInstance
import s0.SizeKt
import ui.theme.AppColorsKt
import ui.theme.AppShapes
import app.util2.ComposeUnitKt
import valbevik.ClickModifiers
import valbevik.NumberUtils
import w2.FontWeight

class InterceptSheetContent(
    private val attachmentViewModel: ImportLogAttachmentViewModel,
    private val interceptorViewModel: UrlInterceptorViewModel
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }

    fun renderContent(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.l()) {
            composer.L()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    709944757,
                    changed,
                    -1,
                    "com.nortator.fapiaohezi.email.intercept.BottomSheet.<anonymous>.<anonymous> (UrlInterceptorContent.kt:486)"
                )
            }
            val context = composer.D(LocalContext)
            val modifier = PaddingKt.d(
                SizeKt.j(Modifier.Companion, 0.0f, 1, null),
                0.dp,
                16.dp,
                0.dp,
                16.dp,
                5,
                null
            )
            composer.A(-270267587)

            composer.A(-3687241)
            var rememberedMeasurer = composer.B()
            if (rememberedMeasurer == Composer.Companion.a()) {
                rememberedMeasurer = Measurer()
                composer.t(rememberedMeasurer)
            }
            composer.U()
            val measurer = rememberedMeasurer as Measurer
            composer.A(-3687241)
            var rememberedScope = composer.B()
            if (rememberedScope == Composer.Companion.a()) {
                rememberedScope = ConstraintLayoutScope()
                composer.t(rememberedScope)
            }
            composer.U()
            val constraintLayoutScope = rememberedScope as ConstraintLayoutScope
            composer.A(-3687241)
            var rememberedState = composer.B()
            if (rememberedState == Composer.Companion.a()) {
                rememberedState = c2_2.a(false, null, 2, null)
                composer.t(rememberedState)
            }
            composer.U()
            val rememberConstraintLayoutMeasurePolicy =
                ConstraintLayoutKt.rememberConstraintLayoutMeasurePolicy(
                    257,
                    constraintLayoutScope,
                    rememberedState as MutableState<Boolean>,
                    measurer,
                    composer,
                    4544
                )
            val measurePolicy = rememberConstraintLayoutMeasurePolicy.first
            val onHelpersChanged = rememberConstraintLayoutMeasurePolicy.second
            LayoutKt.MultiMeasureLayout(
                SemanticsModifierKt.a(
                    modifier,
                    false,
                    { semantics: SemanticsPropertyReceiver ->
                        semantics.designInfoProvider = measurer
                    },
                    1,
                    null
                ),
                ComposableLambdaKt.composableLambda(
                    composer,
                    -819894182,
                    true,
                    { contentComposer: Composer, contentChanged: Int ->
                        if ((contentChanged and 0xb) == 2 && contentComposer.l()) {
                            contentComposer.L()
                        } else {
                            val helpersHashCode = constraintLayoutScope.f()
                            constraintLayoutScope.g()
                            val dirty = 6 shr 3 and 0x70 or 8
                            // Skip when the layout scope did not change since the last composition
                            if (((if ((dirty and 0xe) == 0) dirty or (if (contentComposer.V(constraintLayoutScope)) 4 else 2) else dirty) and 0x5b) == 18 && contentComposer.l()) {
                                contentComposer.L()
                            } else {
                                val refs = constraintLayoutScope.k()
                                val badge = refs.a()
                                val title = refs.f()
                                val subtitle = refs.g()
                                val button = refs.h()
                                val badgePainter = PainterResources_androidKt.painterResource(
                                    2131231018,
                                    contentComposer,
                                    0
                                )
                                ImageKt.Image(
                                    badgePainter,
                                    null,
                                    SizeKt.size_3ABfNKs(
                                        constraintLayoutScope.i(
                                            Modifier.Companion,
                                            badge
                                        ) { constrainAs ->
                                            with(constrainAs) {
                                                l().a(j().e())
                                                k().a(j().d(), 23.dp)
                                            }
                                        },
                                        14.dp
                                    ),
                                    null,
                                    ContentScale.Companion.f(),
                                    0.0f,
                                    null,
                                    contentComposer,
                                    24632,
                                    104
                                )
                                val text = attachmentViewModel.getAttachment()?.getFilename() ?: ""
                                val stringResource = StringResources_androidKt.stringResource(
                                    2131820840,
                                    arrayOf<Any>(
                                        text
                                    ),
                                    contentComposer,
                                    64
                                )
                                contentComposer.A(1157296644)
                                val badgeChanged = contentComposer.V(badge)
                                var titleConstraints = contentComposer.B()
                                if (badgeChanged || titleConstraints == Composer.Companion.a()) {
                                    titleConstraints = { constrainAs: ConstrainScope ->
                                        with(constrainAs) {
                                            l().a(badge.e(), (-4).dp)
                                            k().a(badge.b(), 4.dp)
                                            h().a(j().b(), 4.dp)
                                            t(Dimension.Companion.a())
                                        }
                                    }
                                    contentComposer.t(titleConstraints)
                                }
                                contentComposer.U()
                                TextKt.Text_fLXpl1I(
                                    stringResource,
                                    constraintLayoutScope.i(
                                        Modifier.Companion,
                                        title,
                                        titleConstraints as (ConstrainScope) -> Unit
                                    ),
                                    AppColorsKt.getBlue1(),
                                    ComposeUnitKt.getFpSp(14, contentComposer, 6),
                                    null,
                                    FontWeight.Companion.c(),
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    TextOverflow.Companion.b(),
                                    false,
                                    2,
                                    null,
                                    null,
                                    contentComposer,
                                    196992,
                                    3120,
                                    55248
                                )
                                val subtitleText = StringResources_androidKt.stringResource(
                                    2131820839,
                                    contentComposer,
                                    0
                                )
                                contentComposer.A(511388516)
                                val refsChanged = contentComposer.V(title) or contentComposer.V(button)
                                var subtitleConstraints = contentComposer.B()
                                if (refsChanged || subtitleConstraints == Composer.Companion.a()) {
                                    subtitleConstraints = { constrainAs: ConstrainScope ->
                                        with(constrainAs) {
                                            l().a(title.a(), 4.dp)
                                            k().a(title.d())
                                            h().a(button.d(), 4.dp)
                                            t(Dimension.Companion.a())
                                        }
                                    }
                                    contentComposer.t(subtitleConstraints)
                                }
                                contentComposer.U()
                                TextKt.Text_fLXpl1I(
                                    subtitleText,
                                    constraintLayoutScope.i(
                                        Modifier.Companion,
                                        subtitle,
                                        subtitleConstraints as (ConstrainScope) -> Unit
                                    ),
                                    AppColorsKt.getBlue2(),
                                    ComposeUnitKt.getFpSp(12, contentComposer, 6),
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    TextOverflow.Companion.b(),
                                    false,
                                    3,
                                    null,
                                    null,
                                    contentComposer,
                                    384,
                                    3120,
                                    55280
                                )
                                val buttonModifier = ClickModifiers.clickable(
                                    BorderKt.border_xT4_qwU(
                                        SizeKt.size_VpY3zN4(
                                            constraintLayoutScope.i(
                                                Modifier.Companion,
                                                button
                                            ) { constrainAs ->
                                                with(constrainAs) {
                                                    h().a(j().b(), 16.dp)
                                                    g().a(j().a())
                                                }
                                            },
                                            96.dp,
                                            30.dp
                                        ),
                                        1.dp,
                                        AppColorsKt.getBlue1(),
                                        AppShapes.getRounded24dp()
                                    ),
                                    0L,
                                    null,
                                    false,
                                    {
                                        AppNavigator.navigate(
                                            AppNavigator.INSTANCE,
                                            context,
                                            NumberUtils.orZero(interceptorViewModel.getTargetId()),
                                            0,
                                            false,
                                            12,
                                            null
                                        )
                                    },
                                    7,
                                    null
                                )
                                val verticalAlignment = Alignment.Companion.i()
                                val horizontalArrangement = Arrangement.INSTANCE.b()
                                contentComposer.A(693286680)
                                val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                                    horizontalArrangement,
                                    verticalAlignment,
                                    contentComposer,
                                    54
                                )
                                contentComposer.A(-1323940314)
                                val density = contentComposer.D(LocalDensity)
                                val layoutDirection = contentComposer.D(LocalLayoutDirection)
                                val viewConfiguration = contentComposer.D(LocalViewConfiguration)
                                val uiNodeCompanion = ComposeUiNode.Companion
                                val nodeConstructor = uiNodeCompanion.a()
                                val materializer = LayoutKt.materializerOf(buttonModifier)
                                if (contentComposer.m() !is Applier<*>) {
                                    ComposablesKt.invalidApplier()
                                }
                                contentComposer.G()
                                if (contentComposer.g()) {
                                    contentComposer.f(nodeConstructor)
                                } else {
                                    contentComposer.s()
                                }
                                contentComposer.H()
                                val updater = Updater.a(contentComposer)
                                Updater.set_impl_2(updater, rowMeasurePolicy, uiNodeCompanion.d())
                                Updater.set_impl_2(updater, density, uiNodeCompanion.b())
                                Updater.set_impl_2(updater, layoutDirection, uiNodeCompanion.c())
                                Updater.set_impl_2(updater, viewConfiguration, uiNodeCompanion.f())
                                contentComposer.c()
                                materializer(
                                    SkippableUpdater.box_impl(SkippableUpdater.a(contentComposer)),
                                    contentComposer,
                                    0
                                )
                                contentComposer.A(2058660585)
                                contentComposer.A(-678309503)
                                val rowScope = RowScopeInstance.INSTANCE
                                TextKt.Text_fLXpl1I(
                                    StringResources_androidKt.stringResource(
                                        2131820842,
                                        contentComposer,
                                        0
                                    ),
                                    null,
                                    AppColorsKt.getBlue1(),
                                    ComposeUnitKt.getFpSp(
                                        14,
                                        contentComposer,
                                        6
                                    ),
                                    null,
                                    null,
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
                                    contentComposer,
                                    384,
                                    0,
                                    65522
                                )
                                IconKt.Icon_ww6aTOc_3(
                                    PainterResources_androidKt.painterResource(
                                        2131231202,
                                        contentComposer,
                                        0
                                    ),
                                    null,
                                    PaddingKt.d(
                                        SizeKt.height_3ABfNKs(
                                            Modifier.Companion,
                                            9.dp
                                        ),
                                        6.dp,
                                        0.dp,
                                        0.dp,
                                        0.dp,
                                        14,
                                        null
                                    ),
                                    AppColorsKt.getBlue1(),
                                    contentComposer,
                                    3512,
                                    0
                                )
                                contentComposer.U()
                                contentComposer.U()
                                contentComposer.u()
                                contentComposer.U()
                                contentComposer.U()
                            }
                            // Ask for a new measure pass when the constraint helpers changed
                            if (constraintLayoutScope.f() != helpersHashCode) {
                                onHelpersChanged()
                            }
                        }
                    }
                ),
                measurePolicy,
                composer,
                48,
                0
            )
            composer.U()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

}
