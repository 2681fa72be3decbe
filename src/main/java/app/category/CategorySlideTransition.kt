package app.category

import app.fapiao.detail.LoadState

val CategorySlideTransition: n0.d_2<LoadState>.() -> n0.k_2 = {
    n0.b_2.with(
        n0.m_2.k(o0.j_2.d(300, 0, null, 6, null), 0.0f, 2, null)
            .b(n0.m_2.slideInHorizontally(o0.j_2.d(300, 0, null, 6, null), SlideInOffsetFn)),
        n0.m_2.l(o0.j_2.d(300, 0, null, 6, null), 0.0f, 2, null)
            .b(n0.m_2.slideOutHorizontally(o0.j_2.d(300, 0, null, 6, null), SlideOutOffsetFn))
    )
}
