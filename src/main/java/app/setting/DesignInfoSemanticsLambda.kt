package app.setting

import i3.n0_2
import i3.setDesignInfoProvider
import p2.x_2

class DesignInfoSemanticsLambda(val reference: n0_2) : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        applyDesignInfo(p1)
    }

    fun applyDesignInfo(semantics: x_2) {
        semantics.setDesignInfoProvider(reference)
    }
}
