package com.nortator.fapiaohezi.talvelio

import g3.a0_2
import g3.y_2
import n2.x_2

class ItemSemanticsTag(
    private val tag: y_2,
) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        a0_2.a(semantics, tag)
    }
}
