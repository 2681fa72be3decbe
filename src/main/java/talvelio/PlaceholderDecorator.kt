package talvelio

import a1.Text_fLXpl1I
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import c1.Applier
import c1.Composer
import c1.SkippableUpdater
import c1.Updater
import c1.invalidApplier
import c1.isTraceInProgress
import c1.traceEventEnd
import c1.traceEventStart
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import d3.Density
import d3.LayoutDirection
import j2.MeasurePolicy
import j2.materializerOf
import ui.theme.black3
import l2.ComposeUiNode
import app.util2.getFpSp
import o2.stringResource
import q1.Alignment
import q1.Modifier
import s0.BoxScopeInstance
import s0.j
import s0.rememberBoxMeasurePolicy

class PlaceholderDecorator(
    private val model: TalveLioViewModel,
) : Function3<(Composer, Int) -> Unit, Composer, Int, Unit> {
    override fun invoke(
        content: (Composer, Int) -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        var i = changed
        if ((i and 14) == 0) {
            i = i or if (composer.V(content)) 4 else 2
        }
        if ((i and 91) != 18 || !composer.l()) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1267511653,
                    i,
                    -1,
                    "com.nortator.fapiaohezi.talvelio.FapiaoBasicInfoCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TalveLioBasicInfoContent.kt:752)"
                )
            }
            if (model.number.text.isBlank()) {
                // Empty field: the hint text is laid out in a Box together with the input
                composer.A(-1037916479)
                val modifier: Modifier = Modifier.j()
                val alignment: Alignment = Alignment.f()
                composer.A(733328855)
                val measurePolicy: MeasurePolicy = rememberBoxMeasurePolicy(alignment, false, composer, 6)
                composer.A(-1323940314)
                val density: Density = composer.D(LocalDensity)
                val layoutDirection: LayoutDirection = composer.D(LocalLayoutDirection)
                val viewConfiguration: ViewConfiguration = composer.D(LocalViewConfiguration)
                val uiNode = ComposeUiNode.Companion
                val factory: () -> ComposeUiNode = uiNode.a()
                val skippableUpdate: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit =
                    materializerOf(modifier)
                if (composer.m() !is Applier<*>) {
                    invalidApplier()
                }
                composer.G()
                if (composer.g()) {
                    composer.f(factory)
                } else {
                    composer.s()
                }
                composer.H()
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, uiNode.d())
                updater.set(density, uiNode.b())
                updater.set(layoutDirection, uiNode.c())
                updater.set(viewConfiguration, uiNode.f())
                composer.c()
                skippableUpdate(SkippableUpdater(composer), composer, 0)
                composer.A(2058660585)
                composer.A(-2137368960)
                val boxScope = BoxScopeInstance
                content(composer, i and 14)
                Text_fLXpl1I(
                    stringResource(2131821039, composer, 0), null, black3,
                    getFpSp(14, composer, 6), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                    384, 0, 65522
                )
                composer.U()
                composer.U()
                composer.u()
                composer.U()
                composer.U()
                composer.U()
            } else {
                composer.A(-1037916153)
                content(composer, i and 14)
                composer.U()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.L()
        }
    }
}
