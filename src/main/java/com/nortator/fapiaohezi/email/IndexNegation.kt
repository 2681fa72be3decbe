package com.nortator.fapiaohezi.email

// Target vertical offset of the slide-out: the negated full height
internal val IndexNegation: (Int) -> Int = { -it }
