/*
 * Shows a bottom sheet of ways to add an item, titled by an import type, where each row runs a
 * callback the caller supplied and then closes the sheet. Callers build it through the companion
 * create, chain the setters to store callbacks in plain fields, then call showDialog. The Compose
 * content built in onCreateView reads those fields when rows are drawn and clicked. A callback
 * left unset is skipped and the sheet still closes.
 */
package talvelio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.ImportTipType
import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable as clickable
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2_5

/**
 * Holds the title type and the row callbacks as plain instance fields, not in the fragment
 * arguments, so they exist only on the instance the caller configured.
 */
class AddConsumeItemMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * Set only by create; when null the title row renders an empty string instead of failing.
     */
    private var importType: ImportTipType? = null

    /**
     * Each callback field stays null until its setter runs; a null one is skipped by the ?.invoke
     * calls in the row handlers.
     */
    private var onCameraClick: (() -> Unit)? = null

    private var onGalleryClick: (() -> Unit)? = null

    private var onPdfClick: (() -> Unit)? = null

    private var onChatImportClick: (() -> Unit)? = null

    private var onOtherClick: (() -> Unit)? = null

    companion object {
        /**
         * Assigns importType right after construction, before the fragment is shown, so the first
         * composition already sees it.
         */
        fun create(importType: ImportTipType): AddConsumeItemMenuDialog {
            val dialog = AddConsumeItemMenuDialog()
            dialog.importType = importType
            return dialog
        }
    }


    /**
     * Each setter stores the lambda and returns this, so calls can be chained between create and
     * showDialog.
     */
    fun setOnCameraClick(onCamera: () -> Unit): AddConsumeItemMenuDialog {
        onCameraClick = onCamera
        return this
    }

    fun setOnGalleryClick(onGallery: () -> Unit): AddConsumeItemMenuDialog {
        onGalleryClick = onGallery
        return this
    }

    /**
     * The parameter is stored as onPdfClick, which the phone-folder row invokes.
     */
    fun setOnPdfClick(openPDFDocument: () -> Unit): AddConsumeItemMenuDialog {
        onPdfClick = openPDFDocument
        return this
    }

    fun setOnChatImportClick(wechatRecordsImport: () -> Unit): AddConsumeItemMenuDialog {
        onChatImportClick = wechatRecordsImport
        return this
    }


    /**
     * Returns without showing anything when the context is not a FragmentActivity, because show
     * needs its supportFragmentManager; the tag names the sheet inside that manager.
     */
    fun showDialog(context: Context) {
        if (context !is FragmentActivity) return
        show(context.supportFragmentManager, "add_consume_item_menu")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The ComposeView hosts the menu, and its content reads the fields only when it composes
        // and when a row is tapped, not when the view is created.
        val view = ComposeView(requireContext()).apply {
            setContent {
                AddConsumeItemMenuContent()
            }
        }
        // 返回视图
        return view
    }

    @Composable
    fun AddConsumeItemMenuContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            FPText(
                text = importType?.title ?: "",
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth(),
                color = Black2_5,
                fontSize = 12.fpSp,
                alignment = Alignment.Center
            )
            // Dividers separate the title from the first row and each row from the next, so every
            // row keeps the same 56dp height.
            FPHorizontalDivider()
            // 菜单项列表
            FPText(
                text = ImportMethod.ADD_PHOTO.menuDesc,
                modifier = clickable(
                    modifier = Modifier.height(56.dp).fillMaxWidth(),
                    onClick = {
                        onGalleryClick?.invoke()
                        dismiss()
                    },
                ),
                color = Black1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )

            FPHorizontalDivider()

            // Rows appear as photo, camera, chat, phone folder; photo calls onGalleryClick and
            // camera calls onCameraClick.
            FPText(
                text = ImportMethod.ADD_CAMERA.menuDesc,
                modifier = clickable(
                    modifier = Modifier.height(56.dp).fillMaxWidth(),
                    onClick = {
                        onCameraClick?.invoke()
                        dismiss()
                    },
                ),
                color = Black1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )
            FPHorizontalDivider()

            FPText(
                text = ImportMethod.ADD_CHAT.menuDesc,
                modifier = clickable(
                    modifier = Modifier.height(56.dp).fillMaxWidth(),
                    onClick = {
                        onChatImportClick?.invoke()
                        dismiss()
                    },
                ),
                color = Black1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )
            FPHorizontalDivider()

            // The phone-folder row is wired to onPdfClick, the callback set through setOnPdfClick.
            FPText(
                text = ImportMethod.ADD_PHONE_FOLDER.menuDesc,
                modifier = clickable(
                    modifier = Modifier.height(56.dp).fillMaxWidth(),
                    onClick = {
                        onPdfClick?.invoke()
                        dismiss()
                    },
                ),
                color = Black1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )
            // The thicker 8dp divider sets the last row apart from the four ImportMethod rows;
            // that row takes its label from a string resource.
            FPHorizontalDivider(thickness = 8.dp)
            FPText(
                text = stringResource(R.string.other_addition_way),
                modifier = clickable(
                    modifier = Modifier.height(56.dp).fillMaxWidth(),
                    onClick = {
                        onOtherClick?.invoke()
                        dismiss()
                    },
                ),
                color = Black1,
                fontSize = 17.fpSp,
                alignment = Alignment.Center
            )

        }
    }

}

// 调用处的写法：AddItemMenuDialog.show(类型)、clickable(modifier, onClick)、importType.title

/** 添加票件的菜单：按导入类型创建 */
fun AddConsumeItemMenuDialog.Companion.show(importType: ImportTipType): AddConsumeItemMenuDialog = create(importType)

/**
 * Lets the rows pass the base modifier and the click handler as two arguments and forwards both to
 * fpClickable.
 */
private fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.fpClickable(onClick = onClick)

/** 菜单标题 */
private val ImportTipType.title: String
    get() = when (this) {
        // The when has no else branch, so it compiles only while these two cases cover every
        // ImportTipType; a new type needs a title here.
        ImportTipType.IMPORT_FAPIAO -> "添加发票"
        ImportTipType.IMPORT_ATTACHMENT -> "添加附件"
    }
