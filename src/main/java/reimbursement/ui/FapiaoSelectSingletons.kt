package reimbursement.ui

object FapiaoSelectSingletons {
    val item1Lambda: (t0.j_2, c1.k_2, Int) -> Unit =
        l1.c_2.composableLambdaInstance(1588515643, false, object :
            (t0.j_2, c1.k_2, Int) -> Unit {
            override fun invoke(
                item: t0.j_2,
                composer: c1.k_2,
                integer: Int
            ) {
                if (((integer and 0x51) == 0x10) && composer.l()) {
                    composer.L()
                } else {
                    if (c1.m_2.isTraceInProgress()) {
                        c1.m_2.traceEventStart(
                            1588515643,
                            integer,
                            -1,
                            "com.nortator.fapiaohezi.reimbursement.ComposableSingletons\$FapiaoSelectFragmentKt.lambda-1.<anonymous> (FapiaoSelectFragment.kt:407)"
                        )
                    }
                    s0.j_2.Box(
                        s0.k1_2.height_3ABfNKs(q1.k_2.Companion, d3.g_2.j(68f)),
                        composer,
                        0x6
                    )
                    if (c1.m_2.isTraceInProgress()) {
                        c1.m_2.traceEventEnd()
                    }
                }
            }
        }) as (t0.j_2, c1.k_2, Int) -> Unit

    val item2Lambda: (t0.j_2, c1.k_2, Int) -> Unit =
        l1.c_2.composableLambdaInstance(-1782669998, false, object :
            (t0.j_2, c1.k_2, Int) -> Unit {
            override fun invoke(
                item: t0.j_2,
                composer: c1.k_2,
                integer: Int
            ) {
                if (((integer and 0x51) == 0x10) && composer.l()) {
                    composer.L()
                } else {
                    if (c1.m_2.isTraceInProgress()) {
                        c1.m_2.traceEventStart(
                            -1782669998,
                            integer,
                            -1,
                            "com.nortator.fapiaohezi.reimbursement.ComposableSingletons\$FapiaoSelectFragmentKt.lambda-2.<anonymous> (FapiaoSelectFragment.kt:473)"
                        )
                    }
                    s0.j_2.Box(
                        s0.k1_2.height_3ABfNKs(q1.k_2.Companion, d3.g_2.j(68f)),
                        composer,
                        0x6
                    )
                    if (c1.m_2.isTraceInProgress()) {
                        c1.m_2.traceEventEnd()
                    }
                }
            }
        }) as (t0.j_2, c1.k_2, Int) -> Unit

}
