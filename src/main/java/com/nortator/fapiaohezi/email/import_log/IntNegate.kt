package com.nortator.fapiaohezi.email.import_log

// Negate for int: content slides out by its full height upwards
object IntNegate : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
