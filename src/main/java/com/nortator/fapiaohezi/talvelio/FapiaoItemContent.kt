/*
 * Draws one row of an invoice list as a Compose function object. The row holds a check icon or
 * placeholder, and a title from company_name with a styled prefix when the id is in
 * viewModel.firstResponse.new_fapiao_ids. Below come seller, amount, date, joined product names,
 * an attachment strip in DisplayMode.COMPLEX and a divider, then a bottom row with the category
 * pill, a badge when the file url is blank, and a receipt count. invoke hands the composer to
 * composeFapiaoItem, which reads ten anchors from scope.k() and ties each child to them through
 * constraint helper objects. Clicks are not handled here; each goes to an action object built from
 * viewModel, context, fapiao and one of the callbacks.
 */
package com.nortator.fapiaohezi.talvelio

import android.content.Context

import androidx.compose.ui.platform.w3_2

import b1.b2_2

import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

import component.AppDivider

import d1.i2_2
import d1.n1_2

import ext.ModifierExt
import ext.NullableExt

import state.DisplayMode
import state.FapiaoListState

import t0.l0_2
import t0.s0_2
import t0.t0_2
import t0.u0_2
import t0.v0_2

import theme.AppColors
import theme.AppShapes

import widget.BoxText
import widget.FapiaoSelectionStore

/**
 * Every constructor value is fixed for one instance, so showing another invoice or a new checked
 * state takes a new FapiaoItemContent. changedFlags is read once, shifted and masked, when the
 * body starts. onChanged is called only by the comparison at the end of the body. onToggle,
 * onCategoryClick and onCheck are not called directly here; they are only handed to
 * SelectionToggleAction, CategoryClickAction and CheckClickAction.
 */
class FapiaoItemContent(
    private val scope: g3.m,
    private val changedFlags: Int,
    private val onChanged: () -> Unit,
    private val viewModel: MainViewModel,
    private val isChecked: Boolean,
    private val fapiao: FapiaoBean,
    private val selectMode: SelectMode,
    private val listState: FapiaoListState,
    private val context: Context,
    private val onToggle: () -> Unit,
    private val onCategoryClick: Function2<*, *, *>,
    private val onCheck: () -> Unit,
) : (d1.j_2, Int) -> Unit {
    /**
     * Implementing the (d1.j_2, Int) -> Unit function type lets the instance go wherever such a
     * lambda is expected; both arguments are forwarded unchanged.
     */
    override fun invoke(composer: d1.j_2, changed: Int) {
        composeFapiaoItem(composer, changed)
    }

    /**
     * The unchecked casts are needed because each cached constraint helper comes back from
     * composer.f() untyped and must be handed to scope.i as an (Any?) -> Unit.
     */
    @Suppress("UNCHECKED_CAST")
    fun composeFapiaoItem(composer: d1.j_2, changed: Int) {
        // The body is skipped only when changed masked with 0xb equals exactly 2 and composer.s()
        // is true. For example, changed = 2 gives (2 and 0xb) xor 2 = 0, while changed = 3 gives
        // 1, so the row is drawn.
        if (((changed and 0xb) xor 2) == 0 && composer.s()) {
            composer.C()
        } else {
            // Read before scope.g() and before any child is added, so the comparison after the
            // body sees the value from the start of this pass.
            val startRestartGroup = scope.f()
            scope.g()
            // Keeps only bits 7 to 9 of changedFlags, moves them down to bits 4 to 6, and sets bit
            // 3. For example, changedFlags = 0x380 gives 0x70 or 8 = 0x78.
            var dirty = ((changedFlags shr 3) and 0x70) or 8
            if ((dirty and 0xe) == 0) {
                dirty = dirty or if (composer.P(scope)) 4 else 2
            }
            if ((dirty and 0x5b) == 18 && composer.s()) {
                composer.C()
            } else {
                // The ten values taken from container are the anchors every child is placed
                // against. component1 is the check icon or placeholder, component2 the title,
                // component3 the seller, component5 the amount and component7 the arrow.
                // component8 is the date, component4 the products, component6 the attachment
                // strip, component9 the divider and component10 the bottom row.
                val container = scope.k()
                val component1 = container.a()
                val component2 = container.e()
                val component3 = container.f()
                val component4 = container.g()
                val component5 = container.h()
                val component6 = container.i()
                val component7 = container.j()
                val component8 = container.k()
                val component9 = container.l()
                val component10 = container.b()
                container.c()
                // Any nonzero itemMode replaces the check icon with a plain box. The box gets the
                // same 12, 16, 12, 16 values and the same 16 size as the icon, so children
                // anchored to component1 get the same inputs in both modes.
                if (viewModel.itemMode != 0) {
                    composer.e(-1797088778)
                    val placeholder = scope.i(o1.g_2.m0, component1, PlaceholderConstraints)
                    t0.h_2.a(
                        v0_2.v(
                            l0_2.l(placeholder, b3.g_2.x(12f), b3.g_2.x(16f), b3.g_2.x(12f), b3.g_2.x(16f)),
                            b3.g_2.x(16f)
                        ), composer, 0
                    )
                    composer.M()
                } else {
                    composer.e(-1797088370)
                    val iconRes: Int
                    // The checked state only picks the drawable: isChecked = true selects
                    // ic_check_20, false selects ic_check_empty_20. isChecked itself is not passed
                    // to the click action.
                    if (isChecked) {
                        composer.e(-1797088320)
                        iconRes = R.drawable.ic_check_20
                    } else {
                        composer.e(-1797088261)
                        iconRes = R.drawable.ic_check_empty_20
                    }
                    val painterResource = m2.c_2.d(iconRes, composer, 0)
                    composer.M()
                    // Tapping the icon runs SelectionToggleAction with selectMode, listState,
                    // fapiao, context and onToggle. A new action object is built on every pass, so
                    // it always holds the current constructor values.
                    val arrangement = ModifierExt.clickableNoRipple(
                        scope.i(o1.g_2.m0, component1, CheckIconConstraints), false,
                        SelectionToggleAction(selectMode, listState, fapiao, context, onToggle), 1, null
                    )
                    q0.z_2.a(
                        painterResource,
                        "check",
                        v0_2.v(
                            l0_2.l(arrangement, b3.g_2.x(12f), b3.g_2.x(16f), b3.g_2.x(12f), b3.g_2.x(16f)),
                            b3.g_2.x(16f)
                        ),
                        null,
                        null,
                        0.0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    composer.M()
                }
                // The title is assembled in builder so that a styled prefix and the plain company
                // name end up in one text value passed to b2_2.b.
                val builder = p2.c_2.a_2(0, 1, null)
                val response: FapiaoFirstResponse? = viewModel.firstResponse
                // isNew is null when firstResponse is null or when new_fapiao_ids is null;
                // otherwise it is the result of the id lookup. The null cases go through
                // NullableExt.orFalse before the branch.
                val isNew: Boolean? = response?.new_fapiao_ids?.contains(fapiao.id)
                if (NullableExt.orFalse(isNew)) {
                    val pushStyle = builder.i(
                        p2.y_2(
                            AppColors.newTag(), 0L, u2.y_2.b.a(), null, null, null, null, 0L, null, null, null,
                            0L, null, null, 16378, null
                        )
                    )
                    // The try/finally makes sure builder.g receives the value returned by
                    // builder.i even if builder.d throws. The company name is appended only after
                    // that call.
                    try {
                        builder.d("[\u65b0]")
                    } finally {
                        builder.g(pushStyle)
                    }
                }
                // A null company_name appends an empty string. The title is then only the prefix,
                // or empty text for an invoice whose id is not listed.
                builder.d(fapiao.company_name ?: "")
                val talkTitle = builder.j()
                val m0 = o1.g_2.m0
                composer.e(511388516)
                // Each constraint helper is cached in the composer. A fresh BottomConstraints is
                // built and stored only when one of its anchors reports a change through
                // composer.P, or when the stored slot still holds d1.j_2.a.a(); otherwise the
                // stored instance is reused. The same pattern, with one or two anchors, repeats
                // for every cached helper below.
                val titleInvalid = composer.P(component1) or composer.P(component5)
                var titleConstraints = composer.f()
                if (titleInvalid || titleConstraints === d1.j_2.a.a()) {
                    titleConstraints = BottomConstraints(component1, component5)
                    composer.I(titleConstraints)
                }
                composer.M()
                // If that slot ever held a value of another type, this cast would fail at run
                // time.
                val titleModifier = scope.i(m0, component2, titleConstraints as (Any?) -> Unit)
                val textColor = AppColors.titleText()
                // Font sizes come from FapiaoSelectionStore.textSize with a plain number: 13 for
                // title and seller, 20 for the amount, 12 for its prefix and the bottom row, 11
                // for date and products.
                val fontSize = FapiaoSelectionStore.textSize(13, composer, 6)
                val textOverflow = a3.o_2.a
                b2_2.b(
                    talkTitle, titleModifier, textColor, fontSize, null, null, null, 0L, null, null, 0L,
                    textOverflow.b(), false, 1, null, null, null, composer, 384, 3120, 120816
                )
                // Seller goes to component3 with ItemStartAndEndConstraints built from the title
                // anchor component2 and the amount anchor component5. A change to either of those
                // anchors rebuilds this helper.
                val seller_name = fapiao.seller_name ?: ""
                composer.e(511388516)
                val sellerInvalid = composer.P(component2) or composer.P(component5)
                var sellerConstraints = composer.f()
                if (sellerInvalid || sellerConstraints === d1.j_2.a.a()) {
                    sellerConstraints = ItemStartAndEndConstraints(component2, component5)
                    composer.I(sellerConstraints)
                }
                composer.M()
                b2_2.c(
                    seller_name, scope.i(m0, component3, sellerConstraints as (Any?) -> Unit),
                    AppColors.titleText(), FapiaoSelectionStore.textSize(13, composer, 6), null, null, null, 0L,
                    null, null, 0L, textOverflow.b(), false, 1, null, null, composer, 384, 3120, 55280
                )
                // The amount text has its own builder: a fixed one-character prefix styled at size
                // 12, then total_amount appended after the style call. Example: total_amount
                // "88.00" gives the prefix followed by "88.00"; null gives the prefix alone.
                composer.e(-1797084078)
                val builder2 = p2.c_2.a_2(0, 1, null)
                val amountStyle = builder2.i(
                    p2.y_2(
                        0L, FapiaoSelectionStore.textSize(12, composer, 6), null, null, null, null, null, 0L, null,
                        null, null, 0L, null, null, 16381, null
                    )
                )
                try {
                    builder2.d("\uffe5")
                } finally {
                    builder2.g(amountStyle)
                }
                builder2.d(fapiao.total_amount ?: "")
                val annotated = builder2.j()
                composer.M()
                composer.e(511388516)
                // The amount sits at component5, with ItemStartAndBelowConstraints built from
                // component2 and component7. The arrow at component7 is in turn placed from
                // component5, so these two helpers refer to each other's anchors.
                val amountInvalid = composer.P(component2) or composer.P(component7)
                var amountConstraints = composer.f()
                if (amountInvalid || amountConstraints === d1.j_2.a.a()) {
                    amountConstraints = ItemStartAndBelowConstraints(component2, component7)
                    composer.I(amountConstraints)
                }
                composer.M()
                b2_2.b(
                    annotated, scope.i(m0, component5, amountConstraints as (Any?) -> Unit), AppColors.amountText(),
                    FapiaoSelectionStore.textSize(20, composer, 6), null, u2.y_2.b.a(), null, 0L, null, null, 0L, 0,
                    false, 0, null, null, null, composer, 196992, 0, 131024
                )
                // ic_arrow_right_7 is drawn at component7 with content description "arrow"; its
                // helper depends only on component5.
                val position = m2.c_2.d(R.drawable.ic_arrow_right_7, composer, 0)
                composer.e(1157296644)
                val arrowInvalid = composer.P(component5)
                var arrowConstraints = composer.f()
                if (arrowInvalid || arrowConstraints === d1.j_2.a.a()) {
                    arrowConstraints = ItemStartAndBelowParentConstraints(component5)
                    composer.I(arrowConstraints)
                }
                composer.M()
                q0.z_2.a(
                    position, "arrow", scope.i(m0, component7, arrowConstraints as (Any?) -> Unit), null, null,
                    0.0f, null, composer, 56, 120
                )
                // A null date becomes an empty string. The date goes to component8 with
                // TitleConstraints tied to the seller anchor component3.
                val date = fapiao.date ?: ""
                composer.e(1157296644)
                val dateInvalid = composer.P(component3)
                var dateConstraints = composer.f()
                if (dateInvalid || dateConstraints === d1.j_2.a.a()) {
                    dateConstraints = TitleConstraints(component3)
                    composer.I(dateConstraints)
                }
                composer.M()
                b2_2.c(
                    date, scope.i(m0, component8, dateConstraints as (Any?) -> Unit), AppColors.secondaryText(),
                    FapiaoSelectionStore.textSize(11, composer, 6), null, null, null, 0L, null, null, 0L,
                    textOverflow.b(), false, 1, null, null, composer, 384, 3120, 55280
                )
                val products: ArrayList<ProductBean>? = fapiao.products
                // Each product is mapped with ProductNameTransform and joined with commas. Both a
                // null list and an empty list give an empty string. Example: two products whose
                // transform yields "A" and "B" give "A,B". The text call below passes 2 in the
                // position where seller and date pass 1.
                val productName = products?.joinToString(",", transform = ProductNameTransform) ?: ""
                composer.e(511388516)
                val productsInvalid = composer.P(component3) or composer.P(component5)
                var productsConstraints = composer.f()
                if (productsInvalid || productsConstraints === d1.j_2.a.a()) {
                    productsConstraints = DetailRowConstraints(component3, component5)
                    composer.I(productsConstraints)
                }
                composer.M()
                b2_2.c(
                    productName, scope.i(m0, component4, productsConstraints as (Any?) -> Unit),
                    AppColors.secondaryText(), FapiaoSelectionStore.textSize(11, composer, 6), null, null, null, 0L,
                    null, null, 0L, textOverflow.b(), false, 2, null, null, composer, 384, 3120, 55280
                )
                composer.e(-1797082434)
                // The attachment strip is drawn only in DisplayMode.COMPLEX. In other modes
                // component6 gets no child, yet the divider below still passes component6 to
                // AmountConstraints.
                if (viewModel.displayMode == DisplayMode.COMPLEX) {
                    composer.e(1157296644)
                    val attachmentsInvalid = composer.P(component4)
                    var attachmentsConstraints = composer.f()
                    if (attachmentsInvalid || attachmentsConstraints === d1.j_2.a.a()) {
                        attachmentsConstraints = BelowAnchorConstraints(component4)
                        composer.I(attachmentsConstraints)
                    }
                    composer.M()
                    val attachmentsModifier = scope.i(m0, component6, attachmentsConstraints as (Any?) -> Unit)
                    // Row of attachment thumbnails, laid out inline
                    composer.e(693286680)
                    // This row block runs from composer.e(693286680), through the policy from
                    // s0_2.a and the composer.Q reads, to a closing run of M, M, N, M, M calls.
                    // The same block repeats for the bottom row, the weighted row, the pill and
                    // the receipts row. Adding or removing a row means editing both its opening e
                    // calls and its closing run, so they stay balanced.
                    val attachmentsPolicy = s0_2.a(t0.d_2.a.g(), o1.b_2.a.l(), composer, 0)
                    composer.e(-1323940314)
                    val attachmentsDensity: b3.d_2 = composer.Q(androidx.compose.ui.platform.v0_2.e())
                    val attachmentsDirection: b3.q_2 = composer.Q(androidx.compose.ui.platform.v0_2.j())
                    val attachmentsViewConfiguration: w3_2 = composer.Q(androidx.compose.ui.platform.v0_2.n())
                    val attachmentsNodeFactory = j2.f_2.j0
                    val attachmentsConstructor = attachmentsNodeFactory.a()
                    val attachmentsContent = h2.x_2.b(attachmentsModifier)
                    // d1.h_2.c() runs when composer.w() is not a d1.e_2. composer.l() then chooses
                    // between composer.u with the constructor and composer.H().
                    if (composer.w() !is d1.e_2) {
                        d1.h_2.c()
                    }
                    composer.r()
                    if (composer.l()) {
                        composer.u(attachmentsConstructor)
                    } else {
                        composer.H()
                    }
                    composer.v()
                    // The four i2_2.c calls write the policy and the three values read through
                    // composer.Q into the node, each paired with a nodeFactory member. The same
                    // order repeats in every row block.
                    val attachmentsUpdater = i2_2.a(composer)
                    i2_2.c(attachmentsUpdater, attachmentsPolicy, attachmentsNodeFactory.d())
                    i2_2.c(attachmentsUpdater, attachmentsDensity, attachmentsNodeFactory.b())
                    i2_2.c(attachmentsUpdater, attachmentsDirection, attachmentsNodeFactory.c())
                    i2_2.c(attachmentsUpdater, attachmentsViewConfiguration, attachmentsNodeFactory.f())
                    composer.h()
                    attachmentsContent(n1_2.a(n1_2.b(composer)), composer, 0)
                    composer.e(2058660585)
                    composer.e(-678309503)
                    // Without a file, both the 60f by 42f bordered thumbnail and its 6f spacer are
                    // skipped, so the xml icon or first receipt starts the strip. Tapping the
                    // thumbnail runs PreviewClickAction with the same FileBean.
                    val filePath: FileBean? = fapiao.file
                    composer.e(-791177500)
                    if (filePath != null) {
                        val formatted_thumb_pic_url = filePath.formatted_thumb_pic_url
                        val contentScale = h2.f_2.a.b()
                        c7.i_2.a(
                            formatted_thumb_pic_url,
                            null,
                            ModifierExt.clickableWithInterval(
                                q0.i_2.g(
                                    v0_2.w(q1.d_2.a(m0, AppShapes.thumbnail()), b3.g_2.x(60f), b3.g_2.x(42f)),
                                    b3.g_2.x(1f), AppColors.border(), AppShapes.thumbnail()
                                ), 0L, null, false,
                                PreviewClickAction(viewModel, context, fapiao, filePath), 7, null
                            ),
                            null,
                            null,
                            null,
                            contentScale,
                            0.0f,
                            null,
                            0,
                            composer,
                            1572912,
                            952
                        )
                        FapiaoSelectionStore.horizontalSpace(b3.g_2.x(6f), composer, 6)
                    }
                    composer.M()
                    // takeIf turns an empty xml_path into null, so both null and "" hide the
                    // download icon. For "a.xml" the icon appears, and its click runs
                    // ShareClickAction with that path.
                    val xml_path = fapiao.xml_path?.takeIf { it.length > 0 }
                    composer.e(-791175973)
                    if (xml_path != null) {
                        q0.z_2.a(
                            m2.c_2.d(R.drawable.ic_file_download_7, composer, 0),
                            "xml",
                            ModifierExt.clickableWithInterval(
                                v0_2.v(q1.d_2.a(m0, AppShapes.thumbnail()), b3.g_2.x(40f)), 0L, null, false,
                                ShareClickAction(xml_path, fapiao, context), 7, null
                            ),
                            null,
                            h2.f_2.a.b(),
                            0.0f,
                            null,
                            composer,
                            24632,
                            104
                        )
                        FapiaoSelectionStore.horizontalSpace(b3.g_2.x(6f), composer, 6)
                    }
                    composer.M()
                    // Each receipt gets a 40f bordered thumbnail and a 6f spacer. The index from
                    // forEachIndexed is given to ReceiptPreviewClickAction, so each thumbnail is
                    // tied to its receipt by list position. A null receipts list draws nothing
                    // here.
                    fapiao.receipts?.forEachIndexed { index, receipt: ReceiptBean ->
                        val formatted_thumb_pic_url2 = receipt.formatted_thumb_pic_url
                        val contentScale = h2.f_2.a.b()
                        c7.i_2.a(
                            formatted_thumb_pic_url2,
                            null,
                            ModifierExt.clickableWithInterval(
                                q0.i_2.g(
                                    v0_2.v(q1.d_2.a(o1.g_2.m0, AppShapes.thumbnail()), b3.g_2.x(40f)),
                                    b3.g_2.x(1f), AppColors.border(), AppShapes.thumbnail()
                                ), 0L, null, false,
                                ReceiptPreviewClickAction(viewModel, context, fapiao, receipt, index), 7, null
                            ),
                            null,
                            null,
                            null,
                            contentScale,
                            0.0f,
                            null,
                            0,
                            composer,
                            1572912,
                            952
                        )
                        FapiaoSelectionStore.horizontalSpace(b3.g_2.x(6f), composer, 6)
                    }
                    composer.M()
                    composer.M()
                    composer.N()
                    composer.M()
                    composer.M()
                }
                // Matches the composer.e(-1797082434) made before the mode check, so it runs in
                // both modes.
                composer.M()
                // Unlike the cached helpers, AmountConstraints is built with viewModel directly in
                // the call, so a new instance is passed on every pass. It depends on both the
                // attachment anchor component6 and the products anchor component4.
                AppDivider.draw(
                    scope.i(m0, component9, AmountConstraints(viewModel, component6, component4)), 0L, 0.0f, 0.0f,
                    0.0f, null, composer, 0, 62
                )
                composer.e(1157296644)
                val bottomInvalid = composer.P(component9)
                var bottomConstraints = composer.f()
                if (bottomInvalid || bottomConstraints === d1.j_2.a.a()) {
                    // The bottom row is placed at component10 from TrailingConstraints on the
                    // divider anchor component9, and 44f is passed with it through v0_2.o.
                    bottomConstraints = TrailingConstraints(component9)
                    composer.I(bottomConstraints)
                }
                composer.M()
                val bottomRowModifier = v0_2.o(
                    scope.i(m0, component10, bottomConstraints as (Any?) -> Unit), b3.g_2.x(44f)
                )
                val alignments = o1.b_2.a
                val centerVertically = alignments.i()
                // Bottom row: category pill, missing-ticket badge and receipt count
                composer.e(693286680)
                val arrangement = t0.d_2.a
                val bottomRowPolicy = s0_2.a(arrangement.g(), centerVertically, composer, 48)
                composer.e(-1323940314)
                val bottomRowDensity: b3.d_2 = composer.Q(androidx.compose.ui.platform.v0_2.e())
                val bottomRowDirection: b3.q_2 = composer.Q(androidx.compose.ui.platform.v0_2.j())
                val bottomRowViewConfiguration: w3_2 = composer.Q(androidx.compose.ui.platform.v0_2.n())
                val nodeFactory = j2.f_2.j0
                val bottomRowConstructor = nodeFactory.a()
                val bottomRowContent = h2.x_2.b(bottomRowModifier)
                if (composer.w() !is d1.e_2) {
                    d1.h_2.c()
                }
                composer.r()
                if (composer.l()) {
                    composer.u(bottomRowConstructor)
                } else {
                    composer.H()
                }
                composer.v()
                val bottomRowUpdater = i2_2.a(composer)
                i2_2.c(bottomRowUpdater, bottomRowPolicy, nodeFactory.d())
                i2_2.c(bottomRowUpdater, bottomRowDensity, nodeFactory.b())
                i2_2.c(bottomRowUpdater, bottomRowDirection, nodeFactory.c())
                i2_2.c(bottomRowUpdater, bottomRowViewConfiguration, nodeFactory.f())
                composer.h()
                bottomRowContent(n1_2.a(n1_2.b(composer)), composer, 0)
                composer.e(2058660585)
                composer.e(-678309503)
                val rowScope: t0_2 = u0_2.a
                // The inner row holding the pill and the badge is built from rowScope with 1.0f.
                // The receipts row is added only after this inner row's closing run, inside the
                // same outer row.
                val weightRowModifier = v0_2.j(t0_2.b(rowScope, m0, 1.0f, false, 2, null), 0.0f, 1, null)
                val weightRowAlignment = alignments.i()
                composer.e(693286680)
                val weightRowPolicy = s0_2.a(arrangement.g(), weightRowAlignment, composer, 48)
                composer.e(-1323940314)
                val weightRowDensity: b3.d_2 = composer.Q(androidx.compose.ui.platform.v0_2.e())
                val weightRowDirection: b3.q_2 = composer.Q(androidx.compose.ui.platform.v0_2.j())
                val weightRowViewConfiguration: w3_2 = composer.Q(androidx.compose.ui.platform.v0_2.n())
                val weightRowConstructor = nodeFactory.a()
                val weightRowContent = h2.x_2.b(weightRowModifier)
                if (composer.w() !is d1.e_2) {
                    d1.h_2.c()
                }
                composer.r()
                if (composer.l()) {
                    composer.u(weightRowConstructor)
                } else {
                    composer.H()
                }
                composer.v()
                val weightRowUpdater = i2_2.a(composer)
                i2_2.c(weightRowUpdater, weightRowPolicy, nodeFactory.d())
                i2_2.c(weightRowUpdater, weightRowDensity, nodeFactory.b())
                i2_2.c(weightRowUpdater, weightRowDirection, nodeFactory.c())
                i2_2.c(weightRowUpdater, weightRowViewConfiguration, nodeFactory.f())
                composer.h()
                weightRowContent(n1_2.a(n1_2.b(composer)), composer, 0)
                composer.e(2058660585)
                composer.e(-678309503)
                val pillWeight = rowScope.a(m0, 1.0f, false)
                val category: CategoryBean? = fapiao.category
                // A category with id 0 is shown with the uncategorized colors
                val pillBackground = q0.g_2.c(
                    pillWeight,
                    if (category != null && category.id == 0L) AppColors.uncategorizedBackground() else AppColors.categoryBackground(),
                    AppShapes.pill()
                )
                val borderWidth = b3.g_2.x(1f)
                // Each of the four color choices re-reads fapiao.category and treats null like any
                // nonzero id. So an invoice without a category gets the regular category
                // background, border, text and icon colors; only id 0 switches to the
                // uncategorized set.
                val category1: CategoryBean? = fapiao.category
                // Tapping the pill runs CategoryClickAction with viewModel, context, fapiao and
                // onCategoryClick. The 12, 4, 10, 4 values are applied in the next call, after the
                // clickable modifier.
                val pillClickable = ModifierExt.clickableNoRipple(
                    q0.i_2.g(
                        pillBackground, borderWidth,
                        if (category1 != null && category1.id == 0L) AppColors.border() else AppColors.categoryBorder(),
                        AppShapes.pill()
                    ), false, CategoryClickAction(viewModel, context, fapiao, onCategoryClick), 1, null
                )
                val pillModifier = l0_2.l(pillClickable, b3.g_2.x(12f), b3.g_2.x(4f), b3.g_2.x(10f), b3.g_2.x(4f))
                val pillAlignment = alignments.i()
                composer.e(693286680)
                val pillPolicy = s0_2.a(arrangement.g(), pillAlignment, composer, 48)
                composer.e(-1323940314)
                val pillDensity: b3.d_2 = composer.Q(androidx.compose.ui.platform.v0_2.e())
                val pillDirection: b3.q_2 = composer.Q(androidx.compose.ui.platform.v0_2.j())
                val pillViewConfiguration: w3_2 = composer.Q(androidx.compose.ui.platform.v0_2.n())
                val pillConstructor = nodeFactory.a()
                val pillContent = h2.x_2.b(pillModifier)
                if (composer.w() !is d1.e_2) {
                    d1.h_2.c()
                }
                composer.r()
                if (composer.l()) {
                    composer.u(pillConstructor)
                } else {
                    composer.H()
                }
                composer.v()
                val pillUpdater = i2_2.a(composer)
                i2_2.c(pillUpdater, pillPolicy, nodeFactory.d())
                i2_2.c(pillUpdater, pillDensity, nodeFactory.b())
                i2_2.c(pillUpdater, pillDirection, nodeFactory.c())
                i2_2.c(pillUpdater, pillViewConfiguration, nodeFactory.f())
                composer.h()
                pillContent(n1_2.a(n1_2.b(composer)), composer, 0)
                composer.e(2058660585)
                composer.e(-678309503)
                val category2: CategoryBean? = fapiao.category
                val name: String? = category2?.name
                // A null category or a null name shows empty pill text, but the pill keeps its
                // background, border, arrow and click action.
                val categoryName = name ?: ""
                val nameModifier = rowScope.a(m0, 1.0f, false)
                val category3: CategoryBean? = fapiao.category
                b2_2.c(
                    categoryName, nameModifier,
                    if (category3 != null && category3.id == 0L) AppColors.secondaryText() else AppColors.categoryText(),
                    FapiaoSelectionStore.textSize(12, composer, 6), null, null, null, 0L, null, null, 0L,
                    a3.o_2.a.b(), false, 1, null, null, composer, 0, 3120, 55280
                )
                val categoryArrow = m2.c_2.d(2131231047, composer, 0)
                val categoryArrowModifier = l0_2.m(m0, b3.g_2.x(5f), 0.0f, 0.0f, 0.0f, 14, null)
                val category4: CategoryBean? = fapiao.category
                b1.t0_2.a(
                    categoryArrow, "arrow", categoryArrowModifier,
                    if (category4 != null && category4.id == 0L) AppColors.uncategorizedIcon() else AppColors.categoryText(),
                    composer, 440, 0
                )
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
                val file: FileBean? = fapiao.file
                val url: CharSequence? = file?.url
                // The badge shows when fapiao.file is null, its url is null, or its url is empty.
                // Example: a file with url "" still shows the badge, while any non-empty url hides
                // it.
                val missingFile = url == null || url.length == 0
                composer.e(-791170727)
                if (missingFile) {
                    // The badge gets 32f by 24f, warning background and 1f warning border in the
                    // pill shape, with 6f passed on its leading side from the pill.
                    BoxText.render(
                        "\u7f3a\u7968",
                        q0.i_2.g(
                            q0.g_2.c(
                                v0_2.w(
                                    l0_2.m(m0, b3.g_2.x(6f), 0.0f, 0.0f, 0.0f, 14, null),
                                    b3.g_2.x(32f),
                                    b3.g_2.x(24f)
                                ), AppColors.warningBackground(), AppShapes.pill()
                            ), b3.g_2.x(1f), AppColors.warning(), AppShapes.pill()
                        ),
                        AppColors.warning(),
                        FapiaoSelectionStore.textSize(12, composer, 6),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        alignments.e(),
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        390,
                        6,
                        130032
                    )
                }
                // Matches the composer.e(-791170727) made before the badge check. The five calls
                // after it close the weighted inner row.
                composer.M()
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
                // The receipts row clickable wraps the full row modifier and runs CheckClickAction
                // with onCheck. The 16f values on both sides are applied after the clickable
                // modifier.
                val receiptsClickable = ModifierExt.clickableWithInterval(
                    v0_2.j(m0, 0.0f, 1, null), 0L, null, false,
                    CheckClickAction(viewModel, context, fapiao, onCheck), 7, null
                )
                val receiptsRowModifier = l0_2.m(receiptsClickable, b3.g_2.x(16f), 0.0f, b3.g_2.x(16f), 0.0f, 10, null)
                val receiptsRowAlignment = alignments.i()
                composer.e(693286680)
                val receiptsRowPolicy = s0_2.a(arrangement.g(), receiptsRowAlignment, composer, 48)
                composer.e(-1323940314)
                val receiptsRowDensity: b3.d_2 = composer.Q(androidx.compose.ui.platform.v0_2.e())
                val receiptsRowDirection: b3.q_2 = composer.Q(androidx.compose.ui.platform.v0_2.j())
                val receiptsRowViewConfiguration: w3_2 = composer.Q(androidx.compose.ui.platform.v0_2.n())
                val receiptsRowConstructor = nodeFactory.a()
                val receiptsRowContent = h2.x_2.b(receiptsRowModifier)
                if (composer.w() !is d1.e_2) {
                    d1.h_2.c()
                }
                composer.r()
                if (composer.l()) {
                    composer.u(receiptsRowConstructor)
                } else {
                    composer.H()
                }
                composer.v()
                val receiptsRowUpdater = i2_2.a(composer)
                i2_2.c(receiptsRowUpdater, receiptsRowPolicy, nodeFactory.d())
                i2_2.c(receiptsRowUpdater, receiptsRowDensity, nodeFactory.b())
                i2_2.c(receiptsRowUpdater, receiptsRowDirection, nodeFactory.c())
                i2_2.c(receiptsRowUpdater, receiptsRowViewConfiguration, nodeFactory.f())
                composer.h()
                receiptsRowContent(n1_2.a(n1_2.b(composer)), composer, 0)
                composer.e(2058660585)
                composer.e(-678309503)
                val receipts: Collection<ReceiptBean>? = fapiao.receipts
                val receiptsLabel: String
                // Null and empty receipts both use the fixed label. Otherwise the count is written
                // before a fixed suffix: three receipts give "3" followed by the suffix. The count
                // re-reads fapiao.receipts and goes through NullableExt.orZero.
                if (receipts == null || receipts.isEmpty()) {
                    receiptsLabel = "\u65e0\u9644\u5355"
                } else {
                    val receipts1: ArrayList<ReceiptBean>? = fapiao.receipts
                    receiptsLabel = StringBuilder()
                        .append(NullableExt.orZero(receipts1?.size))
                        .append("\u5f20\u9644\u5355")
                        .toString()
                }
                b2_2.c(
                    receiptsLabel, null, AppColors.secondaryText(), FapiaoSelectionStore.textSize(12, composer, 6),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65522
                )
                // The down arrow gets 4f on its leading side and, unlike the other icons, a null
                // content description.
                q0.z_2.a(
                    m2.c_2.d(R.drawable.ic_arrow_down_8, composer, 0), null,
                    l0_2.m(m0, b3.g_2.x(4f), 0.0f, 0.0f, 0.0f, 14, null), null, null, 0.0f, null, composer, 440, 120
                )
                // The first five calls close the receipts row, and the last five close the outer
                // bottom row whose block began right after its modifier was built.
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
            }
            // Notify the layout when the constraint helpers changed during composition
            if (scope.f() != startRestartGroup) {
                onChanged()
            }
        }
    }
}
