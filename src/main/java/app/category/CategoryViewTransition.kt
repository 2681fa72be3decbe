package app.category

val CategoryViewTransition: n0.d_2<MatchScores>.() -> n0.k_2 = {
    if (a() == MatchScores.LIST) {
        n0.b_2.with(n0.m_2.s(null, ListEnterOffsetFn, 1, null), n0.m_2.v(null, ListExitOffsetFn, 1, null))
    } else {
        n0.b_2.with(n0.m_2.s(null, GridEnterOffsetFn, 1, null), n0.m_2.v(null, GridExitOffsetFn, 1, null))
    }
}
