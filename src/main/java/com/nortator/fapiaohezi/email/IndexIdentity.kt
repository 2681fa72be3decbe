package com.nortator.fapiaohezi.email

// Initial vertical offset of the slide-in: the full height
internal val IndexIdentity: (Int) -> Int = { it }
