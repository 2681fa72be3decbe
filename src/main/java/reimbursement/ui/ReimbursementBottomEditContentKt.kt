/*
 * Builds a bottom menu sheet in Compose for one reimbursement, and every part reads from a single
 * ReimbursementViewModel. ReimbursementBottomEditContent stacks MenuHeader, a column of
 * BottomMenuItem rows and a cancel row. MenuHeader shows either the ProcessStepContent step
 * tracker or a status text, chosen by audit_status. The action rows below depend on the status
 * that ReimbursementStatus.findByStatus returns. Row clicks open dialogs, toasts or view-model
 * calls on the top activity, and most of them then set the view model's isLoading flag to true,
 * the same flag the cancel row sets.
 */
package reimbursement.ui

import app.tracking.trackEvent
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import talvelio.DisbandReimbursementAlertDialog
import talvelio.MarkAsReimbursedAlertDialog
import valbevik.fpClickable
import valbevik.orZero
import app.login.isCompanyStaff
import navigation.AppNavigator
import splitties.init.appCtx
import ui.theme.*
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import validate.openValidateForFapiaoIds

/**
 * One 72dp menu row with a title line, an optional leading icon and a smaller description line.
 * The whole row is the click target, so the 18dp start padding is applied after fpClickable and
 * stays inside the touch area.
 */
@Composable
fun BottomMenuItem(
        title: String,
        titleColor: Color = Black1,
        content: String,
        icon: Int? = null,
        onItemClicked: () -> Unit
) {
    Column(
            modifier =Modifier.fillMaxWidth().height(72.dp).fpClickable { onItemClicked() }.padding(start = 18.dp),
            verticalArrangement= Arrangement.Center
    ){
        Row(modifier =Modifier.fillMaxWidth(),verticalAlignment= Alignment.CenterVertically){
            // When icon is null, no image or 8dp gap is drawn and the title starts at the padding
            // edge.
            if (icon != null) {
                Image(
                    painter=painterResource(id = icon),
                    contentDescription=  null,
                    modifier =Modifier.padding(end =8.dp)
                )
            }
            Text(
                text= title,
                color=titleColor,
                fontSize=17.fpSp
            )
        }
        // The description sits under the icon-and-title row, so it starts at the 18dp padding, not
        // under the title text.
        Text(text = content, color = Black2_5, fontSize = 12.fpSp)
    }
}


/**
 * Builds the 92dp header row: a left area that grows to fill the width, then two fixed action
 * columns for the report link and the isLoading toggle.
 */
@Composable
fun MenuHeader(reimbursementViewModel: ReimbursementViewModel) {
    val context = LocalContext.current
    Row(
        modifier =Modifier.fillMaxWidth().height(92.dp),
        verticalAlignment=Alignment.CenterVertically
    ){
        // audit_status 0: show the reimbursement status instead of the approval steps
        val isWithoutAudit = reimbursementViewModel.reimbursement?.audit_status == 0

        // A null reimbursement gives a null audit_status, which is not 0, so the step tracker is
        // shown. Its own orZero calls then turn the missing values into 0.
        if(!isWithoutAudit){
            // ProcessStepContent is a RowScope extension so that it can use weight(1f) inside this
            // Row, the same way the status columns below do.
            ProcessStepContent(reimbursementViewModel)
        }else {
            // The REIMBURSED and ARCHIVED branches share the same content string and differ only
            // in the title. Every other status shows the title and content held in cacheStore.
            when(ReimbursementStatus.findByStatus(reimbursementViewModel.reimbursement?.status)){
                ReimbursementStatus.REIMBURSED -> {
                    Column(
                            modifier = Modifier.weight(1f).padding(start = 20.dp),
                    ){
                        Text(
                            text = stringResource(id = R.string.reimbursement_menu_header_archive_title),
                            color = Orange1,
                            fontSize =16.fpSp,
                            fontWeight =FontWeight.Bold
                        )
                        Text(
                            text = stringResource(id = R.string.reimbursement_menu_header_archive_content),
                            color = Black3,
                            fontSize = 12.fpSp
                        )
                    }
                }
                ReimbursementStatus.ARCHIVED -> {
                    Column(
                        modifier =Modifier.weight(1f).padding(start = 20.dp),
                    ){
                        Text(
                            text =stringResource(id =  R.string.reimbursement_menu_header_archive_unarchive_title),
                            color = Orange1,
                            fontSize = 16.fpSp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text= stringResource(id =R.string.reimbursement_menu_header_archive_content),
                            color = Black3,
                            fontSize = 12.fpSp
                        )
                    }
                }
                else -> {
                    Column(
                        modifier =Modifier.weight(1f).padding(start = 20.dp),
                    ){
                        Text(
                            text =   reimbursementViewModel.cacheStore.title,
                            color = Blue7_a30,
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.fpSp,
                        )
                        Text(
                            text= reimbursementViewModel.cacheStore.content,
                            color = Black3,
                            fontSize =12.fpSp
                        )
                    }
                }
            }

        }
        Column(
            modifier = Modifier.fillMaxHeight()
                    .fpClickable {
                        // Open the link in a browser; fall back to the in-app web view if it cannot be parsed
                        runCatching {
                            Uri.parse("https://shortlink.example/s/help")
                        }.onSuccess { uri ->
                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }.onFailure {
                            AppNavigator.openCommonWebView(context, "https://shortlink.example/s/help", appCtx.resources.getString(R.string.reimbursement_download_report))
                        }
                    }
                    .padding(start =18.dp, end = 18.dp),
            horizontalAlignment =Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ){
            Image(
                painter= painterResource(id =R.drawable.daozhang_loading),
                contentDescription= null
            )
            Text(
                text =  stringResource(id =R.string.reimbursement_download_report),
                color = Black2,
                fontSize = 12.fpSp,
                modifier = Modifier.padding(top =4.dp)
            )
        }
        // Tapping flips isLoading, and the icon and label below read the same flag. When it is
        // true they show the reload pair, otherwise the eyes and status-switch pair.
        Column(
            modifier = Modifier.fillMaxHeight()
                    .fpClickable { reimbursementViewModel.isLoading= !reimbursementViewModel.isLoading }
                    .padding(start= 18.dp,end = 26.dp),
            horizontalAlignment =Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        )
        {
        Image(
            painter =painterResource(id= if (reimbursementViewModel.isLoading) R.drawable.reload else R.drawable.eyes),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
        Text(
            text= stringResource(id = if(reimbursementViewModel.isLoading)R.string.reimbursement_reload else R.string.reimbursement_status_switch),
            color = Black2,
            fontSize = 12.fpSp,
            modifier = Modifier.padding(top =4.dp)
        )
        }
    }
}

/**
 * Draws a submit → review → payment tracker with a headline. Each stage status is mapped as 2
 * done, 1 in progress, 10 rejected, and any other value as pending.
 */
@Composable
fun RowScope.ProcessStepContent(reimbursementViewModel: ReimbursementViewModel) {
    val auditStatus = reimbursementViewModel.reimbursement?.audit_status.orZero()
    // getRulesStatus derives the review stage from work_rule. The payment stage below comes from
    // the end rule's work_flow check_status, which falls back to 0 when any link is null.
    val status1 = getRulesStatus(reimbursementViewModel.reimbursement?.work_rule)
    val status2 = reimbursementViewModel.reimbursement?.work_rule?.end_rule?.work_flow?.check_status.orZero()
    // Maps the review status to colours and a label. Only title and titleColor are used when
    // status1 is 2 or 10, because those cases draw an image in place of the lettered dot.
    val configBean1 = when(status1){
        2 -> ProcessConfigBean(Blue1,Blue5, Blue3_5, "审批完成", Blue2)
        1 -> ProcessConfigBean(White, Blue1,Blue1, "审批中", Blue1)
        10 -> ProcessConfigBean(White,Red2,Red2,"被驳回", Red2)
        else -> ProcessConfigBean(Black2_5, Black5,Black4,"待审批",Black2_5 )
    }

    // Status 1 and the pending default share the same label and differ only in colour.
    val configBean2 = when(status2){
        2 -> ProcessConfigBean(Blue1,Blue5, Blue3_5, "已打款", Blue2)
        1 -> ProcessConfigBean(White, Blue1,Blue1, "收款", Blue1)
        10 -> ProcessConfigBean(White,Red2,Red2,"被驳回", Red2)
        else -> ProcessConfigBean(Black2_5, Black5,Black4,"收款",Black2_5 )
    }
    Column(
            modifier= Modifier.weight(1f).fpClickable {
                // The whole tracker column is the click target for the teamwork-flow check.
                checkTeamworkFlow(reimbursementViewModel)
            }.padding(start=20.dp)
    ){
        // Only two exact pairs change the headline. For example, status1 = 2 with status2 = 0, or
        // status1 = 10 with any status2, both fall through to the generic in-process text.
        val desc = if(status1 == 2 && status2 == 1){
            "审批已完成，请留意入账情况"
        } else if(status1 == 2 && status2 == 2){
            "打款已完成"
        } else {
            "报销流程中"
        }
        Text(
            text =desc,
            color =  Orange1,
            fontSize = 16.fpSp,
            fontWeight = FontWeight.Bold
        )

        ColumnSpacer(4.dp)
        Row (
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ){
            Image(
                painter= painterResource(id = R.drawable.done),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Text(
                text= "提交",
                color= Blue2,
                fontSize = 14.fpSp,
                modifier = Modifier.padding(start = 2.dp)
            )
            // The 3dp horizontal padding inside an 18dp width leaves a 12dp line. Any status above
            // 0 colours it blue, so a rejected stage (10) also gets a blue connector.
            Box(
                modifier = Modifier.size(18.dp,1.dp)
                    .padding(horizontal = 3.dp)
                    .background((if (status1 >0)Blue3_5 else Black4))
            )
            // 2 shows the done check and 10 shows the reject mark. Every other value draws a 16dp
            // ring with a 12dp filled dot labelled "B", using configBean1's colours.
            if(status1 == 2){
                Image(painter =painterResource( R.drawable.done),
                        contentDescription = null,
                        modifier =Modifier.size(16.dp ))
            }else if(status1 == 10){
                Image(painter =painterResource( R.drawable.reject),
                    contentDescription = null,
                    modifier =Modifier.size(16.dp ))
            }else {
                Box(
                    modifier =Modifier.size(16.dp).border(1.dp, configBean1.dotBoderColor,
                            CircleShape
                    )
                    ,
                    contentAlignment = Alignment.Center){

                        FPText(
                            "B",
                            modifier=Modifier.size(12.dp).background(configBean1.dotBgColor,
                                    CircleShape
                            ),
                            color = configBean1.dotTextColor,
                            fontSize = 8.fpSp,
                            textAlign = Alignment.Center
                        )

            }
            }
            Text(
                text= configBean1.title,
                color= configBean1.titleColor,
                fontSize = 14.fpSp,
                modifier = Modifier.padding(start = 2.dp)
            )
            Box(
                modifier = Modifier.size(18.dp,1.dp)
                    .padding(horizontal = 3.dp)
                    .background((if (status2 >0)Blue3_5 else Black4))
            )
            // Same three-way choice as the review stage, driven by status2 and configBean2, with
            // the letter "C".
            if(status2 == 2){
                Image(painter =painterResource( R.drawable.done),
                    contentDescription = null,
                    modifier =Modifier.size(16.dp))
            }else if(status2 == 10){
                Image(painter =painterResource( R.drawable.reject),
                    contentDescription = null,
                    modifier =Modifier.size(16.dp))
            }else{
                Box(
                    modifier =Modifier.size(16.dp).border(1.dp, configBean2.dotBoderColor,
                            CircleShape
                    )
                    ,
                    contentAlignment = Alignment.Center){

                    FPText(
                        "C",
                        modifier=Modifier.size(12.dp).background(configBean2.dotBgColor,
                                CircleShape
                        ),
                        color = configBean2.dotTextColor,
                        fontSize = 8.fpSp,
                        textAlign = Alignment.Center
                    )

                }
            }

            Text(
                text= configBean2.title,
                color= configBean2.titleColor,
                fontSize = 14.fpSp,
                modifier = Modifier.padding(start = 2.dp )
            )
        }
    }

}


/**
 * Full sheet content. A header and divider come first, then staff-only workflow entry,
 * export-validate and export-files rows, then the rows for the current status, then a cancel row.
 */
@Composable
fun ReimbursementBottomEditContent(reimbursementViewModel: ReimbursementViewModel) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        MenuHeader(reimbursementViewModel)
        FPHorizontalDivider()
        // The workflow row and its divider only exist when isCompanyStaff() is true, so non-staff
        // users see export-validate right after the header divider.
        if(isCompanyStaff()) {
            BottomMenuItem(
                    "流程化报销（企业版）",
                    content = "提交报销，进入公司报销流程",
                    icon = R.drawable.ic_workflow_menu_24,
                    onItemClicked = {
                        val openDialog = reimbursementViewModel.precheckWarning
                        if (openDialog.first) {
                            ReimbursementCheckDialog.show(
                                reimbursementViewModel.reimbursement
                            ).setDismissCallback(CheckTeamworkFlowAction(reimbursementViewModel))
                                .showIn(ActivityUtils.getTopActivity())
                            reimbursementViewModel.isLoading = true
                        } else {
                            checkTeamworkFlow(reimbursementViewModel)
                        }
                    }
            )
            FPHorizontalDivider()
        }
        BottomMenuItem(stringResource(id = R.string.menu_item_title_export_validate),
            content = stringResource(id = R.string.menu_item_desc_export_validate),
            onItemClicked = exportValidate@{
                // Null ids become 0 and are dropped together with non-positive ids. For example,
                // ids [5, null, 0, 7] give [5, 7].
                val ids = reimbursementViewModel.fapiaos.map {
                    it.id.orZero()
                }.filter { it > 0 }
                // With nothing left to validate, the row shows a toast, still sets isLoading and
                // returns from the labelled lambda before openValidateForFapiaoIds.
                if (ids.isEmpty()) {
                    fpToast("暂无可验真的发票")
                    reimbursementViewModel.isLoading = true
                    return@exportValidate
                }
                openValidateForFapiaoIds(context, ids)
                reimbursementViewModel.isLoading = true
            }
        )

        FPHorizontalDivider()

        BottomMenuItem(stringResource(id =  R.string.menu_item_title_export_files),
            content = stringResource(id =R.string.menu_item_desc_export_files),
            onItemClicked = {
                val fapiaos = reimbursementViewModel.reimbursement?.fapiao_sets?.flatMap {
                    it.fapiao_list
                } ?: emptyList()
                val accessoryCount = reimbursementViewModel.reimbursement?.file_count.orDefault() +
                        reimbursementViewModel.reimbursement?.receipt_count.orDefault()
                ExportLimitAlertHandler.builder(ActivityUtils.getTopActivity())
                    .setLimitInfo(reimbursementId = reimbursementViewModel.reimbursement?.id, totalCount = accessoryCount)
                    .setOnProceed(ExportFapiaoFilesAction(fapiaos, context, reimbursementViewModel))
                    .build()
                reimbursementViewModel.isLoading = true
            }
        )
        FPHorizontalDivider()
        // The status decides which rows follow. ARCHIVED offers unarchive, REIMBURSED offers
        // cancel-reimbursed and archive, and every other status offers mark-as-received and
        // remove.
        when(ReimbursementStatus.findByStatus(reimbursementViewModel.reimbursement?.status)){
            // The unarchive dialog is opened in UNARCHIVE mode with a MarkReimbursedAction as its
            // unarchive-confirm listener.
            ReimbursementStatus.ARCHIVED -> {
                BottomMenuItem(
                    stringResource(id = R.string.menu_item_title_archive_unarchive),
                    content= stringResource(id = R.string.menu_item_desc_archive_unarchive),
                    onItemClicked = {
                        ArchiveAlertDialog.show(ArchiveStatus.UNARCHIVE )
                            .setOnUnarchiveConfirmListener(MarkReimbursedAction(reimbursementViewModel))
                            .showIn(ActivityUtils.getTopActivity())
                        reimbursementViewModel.isLoading = true
                    }
                )
            }
            ReimbursementStatus.REIMBURSED -> {
                BottomMenuItem(
                    stringResource(id =R.string.menu_item_title_cancel_archive),
                    content= stringResource(id = R.string.menu_item_desc_cancel_archive),
                    onItemClicked = {
                        val statusCheckTag = ReimbursementStatus.IN_PROGRESS
                        val enable = isUpdateStatusEnable(reimbursementViewModel.reimbursement,statusCheckTag)
                        if(enable.first){
                            val activity = ActivityUtils.getTopActivity()
                            // The loading indicator is shown only if the top activity implements
                            // ActivityLoadingHelper. The status change is requested either way.
                            if (activity is ActivityLoadingHelper) {
                                activity.showLoading(activity.resources.getString(R.string.loading_change_status))
                            }
                            // Sends the current reimbursementId as a one-element list with
                            // IN_PROGRESS and false. The check above used the reimbursement
                            // object, while this call uses the id field.
                            reimbursementViewModel.changeReimbursementStatus(listOf(reimbursementViewModel.reimbursementId), statusCheckTag, false)
                        } else {
                            fpToast(enable.second)
                        }
                        reimbursementViewModel.isLoading = true
                    }
                )
                FPHorizontalDivider()
                BottomMenuItem(
                    stringResource(id = R.string.menu_item_title_archive_reimbursement),
                    content = stringResource(id = R.string.menu_item_desc_archive_reimbursement),
                    onItemClicked = {
                        ArchiveAlertDialog.show(ArchiveStatus.ARCHIVE)
                            .setOnConfirmListener(ArchiveReimbursementAction(reimbursementViewModel)).showIn(ActivityUtils.getTopActivity())
                        reimbursementViewModel.isLoading = true
                        trackEvent(title = "事件|手动归档报销集")
                    }
                )
            }
            else -> {
                BottomMenuItem(
                        stringResource(id = R.string.menu_item_title_mark_as_received),
                        titleColor= Orange1,
                        content = stringResource(id = R.string.menu_item_desc_mark_as_received),
                        onItemClicked = {
                            val enable = isUpdateStatusEnable(reimbursementViewModel.reimbursement, ReimbursementStatus.REIMBURSED)
                            if(enable.first){
                                MarkAsReimbursedAlertDialog.show(listOf(reimbursementViewModel.reimbursementId))
                                    .setOnConfirm(MarkSelectedReimbursedAction(reimbursementViewModel) )
                                    .showIn(ActivityUtils.getTopActivity())
                            } else {
                                fpToast(enable.second)
                            }
                            reimbursementViewModel.isLoading = true
                        })
                FPHorizontalDivider()
                BottomMenuItem(
                        stringResource(id = R.string.menu_item_title_remove_from_reimbursement),
                        titleColor = Orange1,
                        content = stringResource(id = R.string.menu_item_desc_remove_from_reimbursement),
                        onItemClicked = {
                            val enable = isUpdateStatusEnable(reimbursementViewModel.reimbursement, ReimbursementStatus.CANCELED)
                            if(enable.first){
                                DisbandReimbursementAlertDialog.show(listOf(reimbursementViewModel.reimbursementId))
                                    .setConfirmListener(RemoveSelectedAction(reimbursementViewModel))
                                    .showIn(ActivityUtils.getTopActivity())
                            } else {
                                fpToast(enable.second)
                            }
                            reimbursementViewModel.isLoading = true
                        })
            }
        }

        FPHorizontalDivider()

        // The cancel row takes no other action. Its click only sets isLoading to true, the same
        // flag most rows above set after their own work.
        FPText(
            stringResource(id =  R.string.menu_action_cancel),
            modifier = Modifier.padding(bottom = 18.dp).fillMaxWidth()
                .height(56.dp)
                .fpClickable {
                    reimbursementViewModel.isLoading = true
                },
            color= Black1,
            textAlign = Alignment.Center,
            fontSize =17.fpSp
        )
    }
}
