package ui;

/** 加入报销单弹窗的基类：与 BaseDialogFragment 相同的 Hilt 基类（组件中的注入方法为空），ViewModel 由 Hilt 的工厂创建。 */
public abstract class BaseDialogFragment extends app.processdialog.BaseDialogFragment {
}
