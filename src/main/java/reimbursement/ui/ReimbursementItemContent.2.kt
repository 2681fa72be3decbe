/*
 * Draws one reimbursement row inside a layout scope: a decoration image, a check icon that selects
 * or clears the row in MainViewModel, the title, the amount with a larger-styled number and a 元
 * suffix, an amount icon, a status text with an optional icon, and a trailing image. drawContent
 * takes eight references from layoutState and ties each child to one through scope.i plus a
 * constraint lambda. Several lambdas place a child relative to an earlier sibling's reference;
 * they are cached through the composer and rebuilt only when that reference changes. After
 * drawing, a value read from layoutState before drawing is read again, and onLayoutChanged runs if
 * it differs.
 */
package reimbursement.ui

import app.dialog.fpToast
import app.util2.getFpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import valbevik.ClickModifiers
import ui.theme.Black7
import ui.theme.Orange1

/**
 * Row body invoked as (composer, changed). All row data comes from read-only constructor fields,
 * so new data needs a new instance. badge.first decides whether the status icon is drawn and
 * badge.second is the status text. toggleResult.first allows or blocks tapping, and
 * toggleResult.second is the toast shown when it is blocked.
 */
class ReimbursementItemContent(
    private val layoutState: i3.m_2,
    private val changedBits: Int,
    private val onLayoutChanged: () -> Unit,
    private val selected: Boolean,
    private val bean: ReimbursementBean,
    private val badge: Pair<Boolean, String>,
    private val toggleResult: Pair<Boolean, String>,
    private val model: MainViewModel,
) : (c1.k_2, Int) -> Unit {
    /**
     * Delegates to drawContent, so an instance can be passed wherever a (c1.k_2, Int) -> Unit is
     * expected.
     */
    override fun invoke(composer: c1.k_2, changed: Int) {
        drawContent(composer, changed)
    }

    fun drawContent(composer: c1.k_2, message: Int) {
        // When the bits of message under mask 0xb equal exactly 2 and composer.l() is true, only
        // composer.L() runs and nothing is drawn. For example, message = 2 gives 2 xor 2 = 0,
        // while message = 3 gives 3 and 0xb = 3, then 3 xor 2 = 1, so the row is drawn.
        if (((message and 0xb) xor 2) == 0 && composer.l()) {
            composer.L()
        } else {
            // Read before any child is emitted, so the check after drawing calls onLayoutChanged
            // only when drawing this row changed the value.
            val previousHash = layoutState.f()
            layoutState.g()
            val scope = layoutState
            // Only bits 0x380 of changedBits survive the shift and the 0x70 mask, and 8 is always
            // set. For example, changedBits = 0 gives 8, and changedBits = 0x380 gives 0x70 or 8 =
            // 0x78.
            val scopeFlags = ((changedBits shr 3) and 0x70) or 8
            if (((if ((scopeFlags and 0xe) == 0) scopeFlags or (if (composer.V(scope)) 4 else 2) else scopeFlags) and 0x5b) == 18 && composer.l()) {
                composer.L()
            } else {
                // All eight references come from one scope.k() result. Later constraint lambdas
                // capture earlier references, so checkRef, titleRef, amountRef and statusIconRef
                // act as anchors for their neighbours.
                val refs: i3.m_2.b_2 = scope.k()
                val checkRef: i3.g_2 = refs.a()
                val titleRef: i3.g_2 = refs.f()
                val amountRef: i3.g_2 = refs.g()
                val statusIconRef: i3.g_2 = refs.h()
                val statusTextRef: i3.g_2 = refs.i()
                val amountIconRef: i3.g_2 = refs.j()
                val decorationRef: i3.g_2 = refs.k()
                val trailingRef: i3.g_2 = refs.l()
                val modifier = q1.k_2.Companion
                // Reads no row state: it is tied to decorationRef and placed by the shared
                // IconEndConstraint, so every row gets the same decoration in the same spot.
                p0.z_2.Image(
                    o2.c_2.painterResource(2131230867, composer, 0),
                    null,
                    scope.i(modifier, decorationRef, IconEndConstraint),
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    120
                )
                // Every composer.A(key) in this method is matched by exactly one composer.U().
                // Here each branch calls A with its own key, and the single U after the if
                // balances whichever branch ran, so any new branch needs its own A and must keep
                // that pairing.
                val yData: y1.d_2 = if (selected) {
                    composer.A(-1025119297)
                    o2.c_2.painterResource(2131231001, composer, 0)
                } else {
                    composer.A(-1025119238)
                    o2.c_2.painterResource(2131231002, composer, 0)
                }
                composer.U()
                // Tapping the check icon toggles the selection, or explains why it is not allowed
                val checkModifier = ClickModifiers.clickable(
                    scope.i(modifier, checkRef, FillParentConstraint),
                    false,
                    {
                        // The gate is checked first, so a blocked row shows the toast even if it
                        // is already selected. Otherwise a selected row clears the selection by
                        // passing null, and an unselected one selects this bean.
                        if (!toggleResult.first) {
                            fpToast(toggleResult.second)
                        } else if (selected) {
                            model.selectReimbursement(null)
                        } else {
                            model.selectReimbursement(bean)
                        }
                    },
                    1,
                    null
                )
                // checkModifier comes first in the chain and then gets 16 dp padding on all four
                // sides and a 16 dp size. The click area therefore wraps the padding, giving 16 +
                // 16 + 16 = 48 dp across for a 16 dp icon.
                p0.z_2.Image(
                    yData,
                    null,
                    s0.k1_2.size_3ABfNKs(
                        s0.u0_2.padding_qDBjuR0(
                            checkModifier,
                            d3.g_2.j(16f),
                            d3.g_2.j(16f),
                            d3.g_2.j(16f),
                            d3.g_2.j(16f)
                        ),
                        d3.g_2.j(16f)
                    ),
                    null,
                    j2.f_2.Companion.f(),
                    0f,
                    null,
                    composer,
                    24632,
                    104
                )
                // A missing title is drawn as an empty string.
                val title: String = bean.title ?: ""
                // The lambda is rebuilt only when composer.V(checkRef) is true or composer.B()
                // equals c1.k_2.Companion.a(), and then it is passed to composer.t. Otherwise the
                // value from B() is reused, which is why the later cast to (i3.f_2) -> Unit is
                // applied to either source.
                composer.A(1157296644)
                val checkRefChanged: Boolean = composer.V(checkRef)
                var titleConstraints: Any? = composer.B()
                if (checkRefChanged || titleConstraints == c1.k_2.Companion.a()) {
                    // The title is tied to checkRef through i3.f_2.f and offset -8 dp from
                    // checkRef.b(), so it moves with the check icon.
                    titleConstraints = { constrainAs: i3.f_2 ->
                        i3.f_2.f(constrainAs, checkRef, 0f, 2, null)
                        i3.y0_2.a_2.a(constrainAs.k(), checkRef.b(), d3.g_2.j(-8f), 0f, 4, null)
                    }
                    composer.t(titleConstraints)
                }
                composer.U()
                a1.a2_2.Text_fLXpl1I(
                    title,
                    scope.i(modifier, titleRef, titleConstraints as (i3.f_2) -> Unit),
                    Black7,
                    getFpSp(14, composer, 6),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    65520
                )
                // The style given to builder.j covers the amount, and builder.g(styleIndex) sits
                // in finally so it runs even if appending throws. 元 is appended afterwards,
                // outside that 26-size style. For example, total_amount "128.50" gives "128.50元"
                // with only the digits enlarged over the 14-size base.
                composer.A(-1025117985)
                val builder = r2.d_2.a_2(0, 1, null)
                val styleIndex: Int = builder.j(
                    r2.a0_2(0L, getFpSp(26, composer, 6), null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16381, null)
                )
                try {
                    // A null total_amount becomes an empty string, leaving only 元.
                    builder.d(bean.total_amount ?: "")
                } finally {
                    builder.g(styleIndex)
                }
                builder.d("元")
                val amountText: r2.d_2 = builder.m()
                composer.U()
                composer.A(1157296644)
                val titleRefChanged: Boolean = composer.V(titleRef)
                var amountConstraints: Any? = composer.B()
                // Same caching rule, keyed on titleRef. The amount sits 20 dp from titleRef.a()
                // and 16 dp from the parent's j().d(), so it follows the title rather than the
                // check icon.
                if (titleRefChanged || amountConstraints == c1.k_2.Companion.a()) {
                    amountConstraints = { constrainAs: i3.f_2 ->
                        i3.h0_2.a_2.a(constrainAs.l(), titleRef.a(), d3.g_2.j(20f), 0f, 4, null)
                        i3.y0_2.a_2.a(constrainAs.k(), constrainAs.j().d(), d3.g_2.j(16f), 0f, 4, null)
                    }
                    composer.t(amountConstraints)
                }
                composer.U()
                a1.a2_2.Text__4IGK_g(
                    amountText,
                    scope.i(modifier, amountRef, amountConstraints as (i3.f_2) -> Unit),
                    Orange1,
                    getFpSp(14, composer, 6),
                    null,
                    w2.b0_2.Companion.a(),
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    null,
                    composer,
                    196992,
                    0,
                    131024
                )
                val fillData: y1.d_2 = o2.c_2.painterResource(2131231211, composer, 0)
                composer.A(1157296644)
                val amountRefChanged: Boolean = composer.V(amountRef)
                var amountIconConstraints: Any? = composer.B()
                if (amountRefChanged || amountIconConstraints == c1.k_2.Companion.a()) {
                    // The amount icon passes amountRef with 0.7f to constrainAs.e and sits 6 dp
                    // from amountRef.b(), so it is rebuilt whenever amountRef changes.
                    amountIconConstraints = { constrainAs: i3.f_2 ->
                        constrainAs.e(amountRef, 0.7f)
                        i3.y0_2.a_2.a(constrainAs.k(), amountRef.b(), d3.g_2.j(6f), 0f, 4, null)
                    }
                    composer.t(amountIconConstraints)
                }
                composer.U()
                p0.z_2.Image(
                    fillData,
                    null,
                    scope.i(modifier, amountIconRef, amountIconConstraints as (i3.f_2) -> Unit),
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    120
                )
                // badge.first picks the status layout. true draws an icon and places the text from
                // statusIconRef; false draws only the text, placed from amountRef. Both texts use
                // statusTextRef, 12 size, Orange1 and alpha 0.6.
                if (badge.first) {
                    composer.A(-1025117251)
                    val fillData2: y1.d_2 = o2.c_2.painterResource(2131231192, composer, 0)
                    composer.A(1157296644)
                    // The icon's constraints read only amountRef, linking its k() and l() to
                    // amountRef.d() and amountRef.a() with zero margins.
                    val iconAnchorChanged: Boolean = composer.V(amountRef)
                    var statusIconConstraints: Any? = composer.B()
                    if (iconAnchorChanged || statusIconConstraints == c1.k_2.Companion.a()) {
                        statusIconConstraints = { constrainAs: i3.f_2 ->
                            i3.y0_2.a_2.a(constrainAs.k(), amountRef.d(), 0f, 0f, 6, null)
                            i3.h0_2.a_2.a(constrainAs.l(), amountRef.a(), 0f, 0f, 6, null)
                        }
                        composer.t(statusIconConstraints)
                    }
                    composer.U()
                    p0.z_2.Image(
                        fillData2,
                        null,
                        scope.i(modifier, statusIconRef, statusIconConstraints as (i3.f_2) -> Unit),
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    val value6: String = badge.second
                    composer.A(1157296644)
                    val statusIconRefChanged: Boolean = composer.V(statusIconRef)
                    var statusTextConstraints: Any? = composer.B()
                    if (statusIconRefChanged || statusTextConstraints == c1.k_2.Companion.a()) {
                        // The text follows the icon rather than the amount, so its lambda is keyed
                        // on statusIconRef.
                        statusTextConstraints = { constrainAs: i3.f_2 ->
                            i3.y0_2.a_2.a(constrainAs.k(), statusIconRef.b(), 0f, 0f, 6, null)
                            i3.f_2.f(constrainAs, statusIconRef, 0f, 2, null)
                        }
                        composer.t(statusTextConstraints)
                    }
                    composer.U()
                    a1.a2_2.Text_fLXpl1I(
                        value6,
                        s1.a_2.alpha(scope.i(modifier, statusTextRef, statusTextConstraints as (i3.f_2) -> Unit), 0.6f),
                        Orange1,
                        getFpSp(12, composer, 6),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        384,
                        0,
                        65520
                    )
                    composer.U()
                } else {
                    composer.A(-1025116640)
                    val value8: String = badge.second
                    composer.A(1157296644)
                    val textAnchorChanged: Boolean = composer.V(amountRef)
                    var value9: Any? = composer.B()
                    // Without an icon, the same statusTextRef is placed from amountRef. The
                    // ConstrainToAnchorStart object is cached under the same rule as the inline
                    // lambdas.
                    if (textAnchorChanged || value9 == c1.k_2.Companion.a()) {
                        value9 = ConstrainToAnchorStart(amountRef)
                        composer.t(value9)
                    }
                    composer.U()
                    a1.a2_2.Text_fLXpl1I(
                        value8,
                        s1.a_2.alpha(scope.i(modifier, statusTextRef, value9 as (i3.f_2) -> Unit), 0.6f),
                        Orange1,
                        getFpSp(12, composer, 6),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        384,
                        0,
                        65520
                    )
                    composer.U()
                }
                // Like the decoration, it reads no row state and uses the shared
                // ConstrainToParentStart placement.
                p0.z_2.Image(
                    o2.c_2.painterResource(2131231195, composer, 0),
                    null,
                    scope.i(modifier, trailingRef, ConstrainToParentStart),
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    120
                )
            }
            // Runs at most once per call, only when layoutState.f() now differs from the value
            // read before drawing. It is never reached when the first skip branch is taken.
            if (layoutState.f() != previousHash) onLayoutChanged()
        }
    }
}
