package com.nortator.fapiaohezi.email.import_log

// Identity for int: content slides in from its full height below
object IntIdentity : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
