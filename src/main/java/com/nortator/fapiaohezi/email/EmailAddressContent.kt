/*
 * Composes the address section for ReceiveEmailActivity: an outer column holds a row with the
 * address and a copy button, a divider, and a bottom row with two clickable entries.
 * renderEmailAddress either skips everything through composer.B or emits nested layout blocks.
 * Each block follows the same call sequence: open groups and a node, write a measure policy and
 * three composer.e values, run the modifier's composed lambda, add children, then close in
 * reverse. The copy action is kept in the composer across passes, while the two bottom actions are
 * rebuilt on each pass. Every composer.f is matched by a composer.N and every composer.s by a
 * composer.O.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.ui.platform.y0_2

import g2.f_2

import j2.c_2

import l1.b_2
import l1.g_2

import m0.i_2
import m0.z_2

import modifier.ClickModifiers

import p0.d_2
import p0.l0_2
import p0.n_2
import p0.s0_2
import p0.t0_2
import p0.u0_2
import p0.v0_2

import r2.y_2

import theme.AppColors
import theme.AppShapes

import ui.Sizes

import widget.Dividers

import x0.r1_2

import x2.o_2

import z0.e_2
import z0.h_2
import z0.i2_2
import z0.j_2
import z0.l_2
import z0.n1_2

/**
 * Holds the address that is shown and copied, and the activity handed to the two bottom-row
 * actions; an instance is invoked with a composer and change flags.
 */
class EmailAddressContent(
    private val email: String,
    private val activity: ReceiveEmailActivity
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        return renderEmailAddress(composer, changed)
    }

    /**
     * Either skips the body or emits the whole layout tree in one pass; the composer is the only
     * state touched, and every group or node opened here is closed again before the branch ends.
     */
    fun renderEmailAddress(
        composer: j_2,
        changed: Int
    ) {
        // Because infix and binds tighter than ==, (changed and 0xb) is compared with 2. Example:
        // changed = 2 gives 2 and 0xb = 2, so if composer.t() is also true the else branch runs
        // composer.B; changed = 0 gives 0, which always renders.
        if (!(changed and 0xb == 2 && composer.t())) {
            // l_2.Q() guards l_2.b0 here and l_2.a0 at the end of this branch; keep both checks so
            // every b0 has its a0.
            if (l_2.Q()) {
                l_2.b0(
                    -829378177,
                    changed,
                    -1,
                    "com.nortator.fapiaohezi.email.ReceiveEmailActivity.EmailAddress.<anonymous> (ReceiveEmailActivity.kt:126)"
                )
            }
            // Every modifier chain below starts from this same g_2.l0_3 value.
            val dummyModifier = g_2.l0_3
            // The chain v0_2.n(…, 0.0f, 1, null) followed by v0_2.o with 100f shapes the outer
            // column; the address row repeats this chain with 56f.
            val modifier = v0_2.o(
                v0_2.n(
                    dummyModifier,
                    0.0f,
                    1,
                    null
                ),
                y2.g_2.r(100f)
            )
            // Outer column: address row, divider and the action row
            composer.f(-483455358)
            // h() and j() feed n_2.a, and the resulting column measure policy is written into the
            // node later, paired with f_2.g0.d().
            val verticalArrangement = d_2.a.h()
            val alignment = b_2.a.j()
            val columnMeasurePolicy = n_2.a(verticalArrangement, alignment, composer, 0)
            composer.f(-1323940314)
            // These three composer.e reads use y0_2.e(), j() and n(); they happen before the node
            // is opened and are written into it by the i2_2.c calls after composer.v.
            val density = composer.e(y0_2.e())
            val layoutDirection = composer.e(y0_2.j())
            val viewConfiguration = composer.e(y0_2.n())
            val constructor = f_2.g0.a()
            val composed = e2.x_2.b(modifier)
            // Every layout block repeats this composer.w() check against e_2 before opening its
            // node.
            if (composer.w() !is e_2) {
                h_2.c()
            }
            // The node opened by composer.s is ended by the composer.O in this block's closing
            // run.
            composer.s()
            // When composer.m() is true, the node is built through composer.u with f_2.g0.a();
            // otherwise composer.H is called. Every block has this branch.
            if (composer.m()) {
                composer.u(constructor)
            } else {
                composer.H()
            }
            composer.v()
            // The updater writes four values, each paired with its own f_2.g0 key: measure policy
            // with d(), density with b(), layout direction with c() and view configuration with
            // f(). Keep these pairs matched when copying a block.
            val updater = i2_2.a(composer)
            i2_2.c(
                updater,
                columnMeasurePolicy,
                f_2.g0.d()
            )
            i2_2.c(
                updater,
                density,
                f_2.g0.b()
            )
            i2_2.c(
                updater,
                layoutDirection,
                f_2.g0.c()
            )
            i2_2.c(
                updater,
                viewConfiguration,
                f_2.g0.f()
            )
            composer.i()
            // The lambda from e2.x_2.b(modifier) runs only after composer.i and receives
            // n1_2.a(n1_2.b(composer)).
            composed(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            // These two groups are the first ones closed by the N, N, O, N, N run that ends the
            // column; every later block opens the same shape after its node.
            composer.f(2058660585)
            composer.f(-1163856341)
            // The same v0_2.n and v0_2.o chain is used here with 56f instead of 100f; rowModifier
            // then applies l0_2.j with 15f and 0f.
            val boxModifier = v0_2.o(
                v0_2.n(
                    dummyModifier,
                    0.0f,
                    1,
                    null
                ),
                y2.g_2.r(56f)
            )
            val rowModifier = l0_2.j(
                boxModifier,
                y2.g_2.r(15f),
                y2.g_2.r(0f)
            )
            val arrangement = d_2.a.e()
            val verticalAlignment = b_2.a.h()
            // Address row: address on the left, copy button on the right
            composer.f(693286680)
            val rowMeasurePolicy = s0_2.a(arrangement, verticalAlignment, composer, 54)
            composer.f(-1323940314)
            val density1 = composer.e(y0_2.e())
            val layoutDirection1 = composer.e(y0_2.j())
            val viewConfiguration1 = composer.e(y0_2.n())
            val constructor1 = f_2.g0.a()
            val composed1 = e2.x_2.b(rowModifier)
            if (composer.w() !is e_2) {
                h_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.u(constructor1)
            } else {
                composer.H()
            }
            composer.v()
            val updater1 = i2_2.a(composer)
            i2_2.c(
                updater1,
                rowMeasurePolicy,
                f_2.g0.d()
            )
            i2_2.c(
                updater1,
                density1,
                f_2.g0.b()
            )
            i2_2.c(
                updater1,
                layoutDirection1,
                f_2.g0.c()
            )
            i2_2.c(
                updater1,
                viewConfiguration1,
                f_2.g0.f()
            )
            composer.i()
            composed1(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            composer.f(2058660585)
            composer.f(-678309503)
            val rowAlignment = b_2.a.h()
            // t0_2.b receives u0_2.a, the base modifier and 1.0f; the inner row built on it holds
            // the icon and the address text.
            val weightModifier = t0_2.b(
                u0_2.a,
                dummyModifier,
                1.0f,
                false,
                2,
                null
            )
            composer.f(693286680)
            val rowMeasurePolicy1 = s0_2.a(
                d_2.a.g(),
                rowAlignment,
                composer,
                48
            )
            composer.f(-1323940314)
            val density2 = composer.e(y0_2.e())
            val layoutDirection2 = composer.e(y0_2.j())
            val viewConfiguration2 = composer.e(y0_2.n())
            val constructor2 = f_2.g0.a()
            val composed2 = e2.x_2.b(weightModifier)
            if (composer.w() !is e_2) {
                h_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.u(constructor2)
            } else {
                composer.H()
            }
            composer.v()
            val updater2 = i2_2.a(composer)
            i2_2.c(
                updater2,
                rowMeasurePolicy1,
                f_2.g0.d()
            )
            i2_2.c(
                updater2,
                density2,
                f_2.g0.b()
            )
            i2_2.c(
                updater2,
                layoutDirection2,
                f_2.g0.c()
            )
            i2_2.c(
                updater2,
                viewConfiguration2,
                f_2.g0.f()
            )
            composer.i()
            composed2(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            composer.f(2058660585)
            composer.f(-678309503)
            // The image from resource 2131230947 carries the description "email", whereas both
            // icons in the bottom row pass null.
            z_2.a(
                c_2.d(
                    2131230947,
                    composer,
                    0
                ),
                "email",
                null,
                null,
                null,
                0.0f,
                null,
                composer,
                56,
                124
            )
            val modifier1 = l0_2.m(
                dummyModifier,
                y2.g_2.r(6f),
                0.0f,
                0.0f,
                0.0f,
                14,
                null
            )
            // The address is drawn with AppColors.textPrimary at size 16 from Sizes.textSize,
            // together with y_2.b.c() and o_2.a.b(); modifier1 puts 6f before it through l0_2.m.
            r1_2.c(
                email,
                modifier1,
                AppColors.textPrimary(),
                Sizes.textSize(16, composer, 6),
                null,
                y_2.b.c(),
                null,
                0L,
                null,
                null,
                0L,
                o_2.a.b(),
                false,
                1,
                null,
                null,
                composer,
                197040,
                3120,
                55248
            )
            // This run closes, in reverse order, the f(-678309503) and f(2058660585) groups, the
            // node from composer.s, then f(-1323940314) and f(693286680), which ends the inner
            // row.
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            // The copy label is read from string resource 2131820677 through j2.e_2.a.
            val copyLabel = j2.e_2.a(
                2131820677,
                composer,
                0
            )
            // i_2.g gets 1f, AppColors.primary and AppShapes.buttonShape, then v0_2.y adds 61f;
            // the click handling below wraps this whole chain.
            val buttonModifier = v0_2.y(
                i_2.g(
                    dummyModifier,
                    y2.g_2.r(1f),
                    AppColors.primary(),
                    AppShapes.buttonShape()
                ),
                y2.g_2.r(61f)
            )
            // Remember the copy action, recreated only when the address changes
            composer.f(1157296644)
            val emailChanged = composer.Q(email)
            var copyAction = composer.g()
            // A new CopyEmailAddressAction is made and stored through composer.I when
            // composer.Q(email) reports a change or composer.g() returns j_2.a.a(); otherwise the
            // stored instance is reused and cast back to () -> Unit below.
            if (emailChanged || copyAction === j_2.a.a()) {
                copyAction = CopyEmailAddressAction(email)
                composer.I(copyAction)
            }
            // This N closes the f(1157296644) group at once, so that group is not part of the
            // row's closing run.
            composer.N()
            // clickableNoRipple wraps buttonModifier with the stored copy action, and l0_2.l then
            // adds 0f, 3f, 0f and 4f around it; the label uses AppColors.primary at size 14.
            r1_2.c(
                copyLabel,
                l0_2.l(
                    ClickModifiers.clickableNoRipple(
                        buttonModifier,
                        false,
                        copyAction as () -> Unit,
                        1,
                        null
                    ),
                    y2.g_2.r(0f),
                    y2.g_2.r(3f),
                    y2.g_2.r(0f),
                    y2.g_2.r(4f)
                ),
                AppColors.primary(),
                Sizes.textSize(14, composer, 6),
                null,
                null,
                null,
                0L,
                null,
                x2.h_2.g(x2.h_2.b.a()),
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65008
            )
            // This run closes the address row, so the divider that follows sits directly in the
            // outer column.
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            // The divider takes only the default arguments shown and separates the address row
            // from the bottom row.
            Dividers.divider(null, 0L, 0.0f, 0.0f, 0.0f, 0.0f, composer, 0, 63)
            // p0.o_2.c gives the bottom row p0.p_2.a and 1.0f, on a chain that applies v0_2.n and
            // then l0_2.m with 49f.
            val bottomRowModifier = p0.o_2.c(
                p0.p_2.a,
                l0_2.m(
                    v0_2.n(
                        dummyModifier,
                        0.0f,
                        1,
                        null
                    ),
                    y2.g_2.r(49f),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null
                ),
                1.0f,
                false,
                2,
                null
            )
            val bottomRowAlignment = b_2.a.h()
            // Bottom row: custom address and help link
            composer.f(693286680)
            val bottomRowMeasurePolicy = s0_2.a(
                d_2.a.g(),
                bottomRowAlignment,
                composer,
                48
            )
            composer.f(-1323940314)
            val density3 = composer.e(y0_2.e())
            val layoutDirection3 = composer.e(y0_2.j())
            val viewConfiguration3 = composer.e(y0_2.n())
            val constructor3 = f_2.g0.a()
            val composed3 = e2.x_2.b(bottomRowModifier)
            if (composer.w() !is e_2) {
                h_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.u(constructor3)
            } else {
                composer.H()
            }
            composer.v()
            val updater3 = i2_2.a(composer)
            i2_2.c(
                updater3,
                bottomRowMeasurePolicy,
                f_2.g0.d()
            )
            i2_2.c(
                updater3,
                density3,
                f_2.g0.b()
            )
            i2_2.c(
                updater3,
                layoutDirection3,
                f_2.g0.c()
            )
            i2_2.c(
                updater3,
                viewConfiguration3,
                f_2.g0.f()
            )
            composer.i()
            composed3(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            composer.f(2058660585)
            composer.f(-678309503)
            // Unlike the copy action, a new OpenCustomEmailAction is made on each pass and passed
            // to throttledClickable, so the whole inner row built on customModifier starts the
            // activity.
            val customModifier = ClickModifiers.throttledClickable(
                dummyModifier,
                0L,
                null,
                false,
                OpenCustomEmailAction(activity),
                7,
                null
            )
            composer.f(693286680)
            val rowMeasurePolicy2 = s0_2.a(
                d_2.a.g(),
                b_2.a.k(),
                composer,
                0
            )
            composer.f(-1323940314)
            val density4 = composer.e(y0_2.e())
            val layoutDirection4 = composer.e(y0_2.j())
            val viewConfiguration4 = composer.e(y0_2.n())
            val constructor4 = f_2.g0.a()
            val composed4 = e2.x_2.b(customModifier)
            if (composer.w() !is e_2) {
                h_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.u(constructor4)
            } else {
                composer.H()
            }
            composer.v()
            val updater4 = i2_2.a(composer)
            i2_2.c(
                updater4,
                rowMeasurePolicy2,
                f_2.g0.d()
            )
            i2_2.c(
                updater4,
                density4,
                f_2.g0.b()
            )
            i2_2.c(
                updater4,
                layoutDirection4,
                f_2.g0.c()
            )
            i2_2.c(
                updater4,
                viewConfiguration4,
                f_2.g0.f()
            )
            composer.i()
            composed4(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            composer.f(2058660585)
            composer.f(-678309503)
            val modifier3 = v0_2.y(
                dummyModifier,
                y2.g_2.r(18f)
            )
            // Both bottom icons get 18f through v0_2.y and a null description.
            z_2.a(
                c_2.d(
                    2131230949,
                    composer,
                    0
                ),
                null,
                modifier3,
                null,
                null,
                0.0f,
                null,
                composer,
                440,
                120
            )
            val modifier4 = l0_2.m(
                dummyModifier,
                y2.g_2.r(2f),
                0.0f,
                0.0f,
                0.0f,
                14,
                null
            )
            // The text from resource 2131820768 uses AppColors.textSecondary with sizes 14 and 23
            // from Sizes.textSize; the help text below uses the same settings.
            r1_2.c(
                j2.e_2.a(
                    2131820768,
                    composer,
                    0
                ),
                modifier4,
                AppColors.textSecondary(),
                Sizes.textSize(14, composer, 6),
                null,
                null,
                null,
                0L,
                null,
                null,
                Sizes.textSize(23, composer, 6),
                0,
                false,
                0,
                null,
                null,
                composer,
                432,
                0,
                64496
            )
            // This run closes the custom-address row, while the bottom row stays open for the help
            // entry.
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            // The help entry applies 32f through l0_2.m before throttledClickable with a new
            // OpenHelpLinkAction, then repeats the icon-and-text pattern with resources 2131230948
            // and 2131820767.
            val helpModifier = ClickModifiers.throttledClickable(
                l0_2.m(
                    dummyModifier,
                    y2.g_2.r(32f),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null
                ),
                0L,
                null,
                false,
                OpenHelpLinkAction(activity),
                7,
                null
            )
            composer.f(693286680)
            val rowMeasurePolicy3 = s0_2.a(
                d_2.a.g(),
                b_2.a.k(),
                composer,
                0
            )
            composer.f(-1323940314)
            val density5 = composer.e(y0_2.e())
            val layoutDirection5 = composer.e(y0_2.j())
            val viewConfiguration5 = composer.e(y0_2.n())
            val constructor5 = f_2.g0.a()
            val composed5 = e2.x_2.b(helpModifier)
            if (composer.w() !is e_2) {
                h_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.u(constructor5)
            } else {
                composer.H()
            }
            composer.v()
            val updater5 = i2_2.a(composer)
            i2_2.c(
                updater5,
                rowMeasurePolicy3,
                f_2.g0.d()
            )
            i2_2.c(
                updater5,
                density5,
                f_2.g0.b()
            )
            i2_2.c(
                updater5,
                layoutDirection5,
                f_2.g0.c()
            )
            i2_2.c(
                updater5,
                viewConfiguration5,
                f_2.g0.f()
            )
            composer.i()
            composed5(
                n1_2.a(
                    n1_2.b(composer)
                ),
                composer,
                0
            )
            composer.f(2058660585)
            composer.f(-678309503)
            val modifier5 = v0_2.y(
                dummyModifier,
                y2.g_2.r(18f)
            )
            z_2.a(
                c_2.d(
                    2131230948,
                    composer,
                    0
                ),
                null,
                modifier5,
                null,
                null,
                0.0f,
                null,
                composer,
                440,
                120
            )
            val modifier6 = l0_2.m(
                dummyModifier,
                y2.g_2.r(2f),
                0.0f,
                0.0f,
                0.0f,
                14,
                null
            )
            r1_2.c(
                j2.e_2.a(
                    2131820767,
                    composer,
                    0
                ),
                modifier6,
                AppColors.textSecondary(),
                Sizes.textSize(14, composer, 6),
                null,
                null,
                null,
                0L,
                null,
                null,
                Sizes.textSize(23, composer, 6),
                0,
                false,
                0,
                null,
                null,
                composer,
                432,
                0,
                64496
            )
            // Three closing runs follow: first the help row, then the bottom row, then the outer
            // column. Each has the N, N, O, N, N shape that matches its four f groups and its one
            // composer.s.
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            composer.N()
            composer.N()
            composer.O()
            composer.N()
            composer.N()
            // Ends the trace event that l_2.b0 began when l_2.Q() was true.
            if (l_2.Q()) {
                l_2.a0()
            }
        } else {
            // On a skipped pass only composer.B runs, so none of the layout blocks or actions
            // above are built.
            composer.B()
        }
    }
}
