/*
 * Shows a bottom sheet for editing the tags of a group of fapiao items at once, and hands the
 * edited items back through a callback. newInstance stores the title, the items and the full tag
 * list in plain fields, and it works out which tags every item has in common. onViewCreated copies
 * those lists into tagViewModel. The Compose UI then reads and edits that view-model state. Done
 * compares the edited selection with the shared tags, rewrites each item's tags in place, calls
 * changeTagAction and dismisses. Because the fields are not saved in a Bundle, a sheet that the
 * system rebuilds is closed straight away.
 */
package app.tag

import com.nortator.fapiaohezi.tag.setInputState
import com.blankj.utilcode.util.ScreenUtils
import app.tag.TagOperationType
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import valbevik.applicationViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ui.FPAlertDialog
import app.fapiao.detail.FapiaoViewModel
import app.login.AccountStore
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.fpSp
import app.util2.screenHeight
import app.util2.swapList
import app.vip.VIPAlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Border1
import ui.theme.Rounded4dp
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White

/**
 * The bottom sheet itself. Create it with newInstance and then set the callback before calling
 * show, because none of these fields survive being recreated.
 */
class TagSelectFragment : BaseBottomSheetFragment() {

    /**
     * tagViewModel is scoped to this fragment and holds the working copy of the selection, so it
     * is thrown away when the sheet closes.
     */
    val tagViewModel by viewModels<TagViewModel>()
    val fapiaoViewModel by applicationViewModels<FapiaoViewModel>()
    private var title: String = ""
    /**
     * This receives the same fapiaoList instances, with their tags already rewritten. If it is
     * never set, Done still changes the beans but tells nobody.
     */
    private var changeTagAction: ((List<FapiaoBean>)->Unit) ? = null
    private var fapiaoList = listOf<FapiaoBean>()
    private var allTags = listOf<TagBean>()
    /**
     * These are the tags common to every item when the sheet opened. Done uses them as the
     * baseline for deciding which tags the user removed.
     */
    var selectedTags = listOf<TagBean>()

    //默认标签
    @Composable
    fun defaultTagItem(showTagAddDialog: MutableState<Boolean>){
        // The label is built from two string resources with a space between them.
        val addText = stringResource(R.string.Tag_new) + " " + stringResource(R.string.Tag_add)
        Text(
            addText,
            color = Blue1,
            fontSize = 14.fpSp,
            modifier = Modifier
                .padding(start = 8.dp, top = 3.dp, bottom = 3.dp)
                .fpClickable {
                    //非VIP大于2条弹窗
                    if ((!AccountStore.isVipActive()) && (tagViewModel.sortableTags.size > 2)){
                        // This branch runs for non-VIP accounts once there are more than two
                        // sortable tags: it shows the VIP dialog instead of the create dialog. The
                        // click does nothing if the fragment is no longer attached.
                        val activity = this@TagSelectFragment.activity ?: return@fpClickable
                        VIPAlertDialog.create(
                            activity.resources.getString(2131821203),
                            activity.resources.getString(2131821202),
                            activity.resources.getString(2131821205),
                            contents = listOf(buildAnnotatedString {
                                append("基础版仅可{创建or使用}4个标签\n升级会员解锁更多标签")
                            }),
                            source = "会员弹窗|更多标签"
                        ).show(activity)

                    }else{
                        // This opens FPAlertDialog, because the dialog further down observes the
                        // same MutableState.
                        showTagAddDialog.value = true
                    }
                }
        )
    }

    @Composable
    fun tagContent() {
        val mFocusChanged: FocusRequester = remember { FocusRequester() }
        // This one flag is shared by the add button, which is reached through TagContentScope, and
        // by the create dialog, which shows and hides from it.
        val showTagAddDialog = remember { mutableStateOf(false) }
        // The sheet content is half the screen high, which matches the peekHeight set in
        // onViewCreated, so the sheet opens fully visible.
        Column(
            Modifier
                .height(screenHeight / 2)
                .fillMaxWidth()
                .background(White, TopHalfRounded10dp)
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    stringResource(R.string.FPCancel),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 18.dp)
                        .fpClickable {
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 14.fpSp
                )
                //保存编辑
                Text(
                    stringResource(R.string.FPDone),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 18.dp)
                        .alpha(if (!tagViewModel.hasChanges) 0.4f else 1f)
                        .fpClickable {
                            //有更新才更新
                            if (!tagViewModel.hasChanges) {
                                return@fpClickable
                            }
                            // The sets are compared by id. For example, with original ids {1,2}
                            // and edited ids {2,3}, removeTags is [1]. An item tagged [1,4] keeps
                            // [4] and then gains 2 and 3, giving [4,2,3].
                            val newTagIds = tagViewModel.tags.mapTo(LinkedHashSet()) { it.id }
                            val originTagIds = selectedTags.mapTo(LinkedHashSet()) { it.id }
                            //移除的标签
                            val removeTags = originTagIds.filter { it !in newTagIds }
                            // Tags that only some of the items had are never in removeTags, so
                            // they are kept. A tag an item already has is not appended a second
                            // time, because keptTagIds filters it out.
                            fapiaoList.forEach { fapiao ->
                                val keptTags = fapiao.tags?.filter { !removeTags.contains(it.id) } ?: emptyList()
                                val keptTagIds = keptTags.mapTo(LinkedHashSet()) { it.id }
                                fapiao.tags = keptTags + tagViewModel.tags.filter { tag -> !keptTagIds.contains(tag.id) }
                            }
                            //更新完标签获取最新的标签发给主界面
                            changeTagAction?.invoke(fapiaoList)
                            // The sheet closes only after the callback has run on the mutated
                            // list.
                            dismiss()
                        },
                    color = Blue1,
                    fontSize = 14.fpSp
                )
            }
            // weight(1f) gives the list all the height left under the 56dp header. The
            // nested-scroll interop lets the inner scrolling work together with the bottom sheet's
            // drag.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                // TagContentScope is given the column scope, this fragment and the dialog flag, so
                // the list content can open the create dialog.
                TagContentScope(this@Column, this@TagSelectFragment, showTagAddDialog).invoke()
            }
        }
        // On confirm, the dialog shows a loading message and calls tagViewModel.createUserTag with
        // the input text, true and selectedTags. The result arrives later through createEvents,
        // which is collected in onViewCreated. On dismiss, the input is reset to an empty
        // TextFieldValue.
        val tagAddText = stringResource(R.string.Tag_add)
        val confirmText = stringResource(2131820652)
        val cancelText = stringResource(R.string.FPCancel)
        //创建标签对话框
        FPAlertDialog(
            show = showTagAddDialog,
            title = tagAddText,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ColumnSpacer(16.dp)
                    Text(
                        stringResource(2131820654),
                        color = Black6,
                        fontSize = 16.fpSp
                    )
                    ColumnSpacer(20.dp)
                    // isFocused drives both the border colour and whether the clear icon is shown.
                    val isFocused = remember { mutableStateOf(false) }
                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .border(1.dp, if (isFocused.value) Blue1 else Border1, Rounded8dp)
                            .padding(start = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The text lives in tagViewModel.inputState, so it outlives recomposition
                        // and can be cleared when the dialog is dismissed. The focus handler is
                        // remembered per isFocused state so the same instance is reused.
                        BasicTextField(
                            value = tagViewModel.inputState,
                            onValueChange = InputTextHandler(this@TagSelectFragment),
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 10.dp)
                                .focusRequester(mFocusChanged)
                                .onFocusChanged(remember(isFocused) { FocusChangeHandler(isFocused) }),
                            textStyle = TextStyle(
                                color = Black1,
                                fontSize = 17.fpSp
                            ),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                InnerTextFieldDecorator(this@TagSelectFragment).invoke(innerTextField)
                            }
                        )
                        // The clear icon appears only while the field is focused and holds
                        // non-blank text.
                        if (tagViewModel.inputState.text.isNotBlank() && isFocused.value) {
                            Image(
                                painter = painterResource(id = R.drawable.png_tag_delete),
                                contentDescription = null,
                                modifier = Modifier
                                    .fpClickable(onClick = ClearInputAction(this@TagSelectFragment))
                                    .padding(horizontal = 12.dp, vertical = 14.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }
                    ColumnSpacer(46.dp)
                }
            },
            confirmText = confirmText,
            onConfirm = {
                showLoading(context!!.resources.getString(2131821018))
                tagViewModel.createUserTag(tagViewModel.inputState.text, true, selectedTags)
            },
            cancelText = cancelText,
            onDismiss = {
                tagViewModel.setInputState(TextFieldValue(""))
            }
        )
    }

    @Composable
    fun userTagItem(tagBean: TagBean){
        // Selection is decided by matching ids in tagViewModel.tags, not by object identity, so a
        // reloaded TagBean with the same id still shows as selected.
        val isSelect = tagViewModel.tags.map { it.id }.contains(tagBean.id)
        // TagToggleAction receives the isSelect value from this composition, so a click flips the
        // state that was displayed.
        Row(
            modifier = Modifier
                .background(
                    if (isSelect) Blue4 else White,
                    Rounded4dp
                )
                .padding(4.dp,3.dp)
                .fpClickable(onClick = TagToggleAction(isSelect, this, tagBean)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.FPDialogFormOrder),
                color = if (isSelect) Blue2 else Black3,
                fontSize = 14.fpSp
            )
            // A tag with a null name shows as an empty label. Long names are cut to one line with
            // an ellipsis.
            Text(tagBean.name ?: "",
                color = if (isSelect) Blue1 else Black2,
                fontSize = 14.fpSp,
                fontWeight = if (isSelect) FontWeight.Medium else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * This returns the fragment so the call can be chained between newInstance and show.
     */
    fun setOnChangeTagAction(changeTagAction: (List<FapiaoBean>) -> Unit): TagSelectFragment {
        this.changeTagAction = changeTagAction
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is a single ComposeView. requireContext throws if the fragment is not
        // attached to a context.
        val view = ComposeView(requireContext())
        view.setContent {
            tagContent()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()

        // Tapping outside the sheet cancels it, just like pressing Cancel; the callback is not
        // invoked.
        dialog?.setCanceledOnTouchOutside(true)

        // BottomSheetBehavior.from throws if the view is not a child of a CoordinatorLayout that
        // has this behavior. runCatching turns that case into simply not setting peekHeight.
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            runCatching {
                BottomSheetBehavior.from(it)
            }.onSuccess { behavior ->
                behavior.peekHeight = ScreenUtils.getScreenHeight() / 2
            }
        }
        // On a DELETE update, the deleted tag is removed from the working selection and the list
        // state is rebuilt from selectedTags. For every operation, hasChanges is recomputed and
        // the user tags are reloaded.
        fapiaoViewModel.tagUpdate.observe(viewLifecycleOwner){
            if(it.operation == TagOperationType.DELETE.operation){
                val removeTag = tagViewModel.tags.find { c -> c.id == it.deletedTagId }
                if(removeTag!= null) tagViewModel.tags.remove(removeTag)
                tagViewModel.setListState(selectedTags)
            }
            tagViewModel.refreshHasChanges()
            tagViewModel.getUserTags()
        }
        // launchWhenStarted suspends collection while the fragment is below STARTED, so creation
        // results are handled only while the sheet is visible.
        lifecycleScope.launchWhenStarted {
            tagViewModel.createEvents.collect(ResultCollector(this@TagSelectFragment))
        }
        (tagViewModel.sortableTags.swapList(allTags))
        (tagViewModel.tags.swapList(selectedTags))
        // This is recomputed only after both lists have been seeded, so Done's enabled state
        // starts from the state the sheet opened in.
        tagViewModel.refreshHasChanges()

    }
    /**
     * This silently does nothing if activity is null or is not a FragmentActivity. The sheet is
     * added under the tag "select_tag".
     */
    fun show(activity: Activity?){
        if(activity is FragmentActivity){
            show(activity.supportFragmentManager, "select_tag")
        }
    }
    companion object {
        /**
         * Works out the intersection of each item's tag set. For example, {A,B} and {B,C} give
         * [B]. An empty fapiaoList gives null and then emptyList. An item whose tags are null
         * counts as an empty set, which makes the result empty. Unlike the id checks elsewhere,
         * this intersection relies on TagBean equality.
         */
        fun newInstance(
            title: String,
            fapiaoList: List<FapiaoBean>,
            tagList: List<TagBean>
        ): TagSelectFragment {
            val bottomDialogFragment = TagSelectFragment()
            bottomDialogFragment.title = title
            bottomDialogFragment.fapiaoList = fapiaoList
            bottomDialogFragment.allTags = tagList
            //求list所有标签的交集
            bottomDialogFragment.selectedTags = fapiaoList.map {
                it.tags?.toSet() ?: emptySet()
            }.run {
                if(isNotEmpty()){
                    var intersect = get(0)
                      for (i in 1 until size){
                          intersect = intersect.intersect(get(i))
                      }
                    intersect
                }else{
                    null
                }
            }?.toList() ?: emptyList()
            return bottomDialogFragment
        }
    }


    // talvelioA: for talvelio/LoadTagsAction, ReloadTagsAction, FetchTagsAction, FetchTagsAlternateAction
    fun setChangeTagAction(changeTagAction: (List<FapiaoBean>) -> Unit): TagSelectFragment =
        setOnChangeTagAction(changeTagAction)

    /**
     * This is an alias for show(activity) and follows the same null and type checks.
     */
    fun showIn(activity: Activity?) = show(activity)
}
