package reimbursement.archive.components;

/** 从右侧滑入的已归档报销单页的基类：与 BaseBottomSheetFragment 相同的 Hilt 基类（组件中的注入方法为空），ViewModel 由 Hilt 的工厂创建。 */
public abstract class BaseBottomSheetDialogFragment extends app.reimbursement.formstyle.BaseBottomSheetFragment {
}
