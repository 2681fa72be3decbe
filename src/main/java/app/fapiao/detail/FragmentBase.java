/*
 * Serves as the per-fragment dependency component: it exposes the fragment ViewModel factory and
 * implements the many injector interfaces that individual fragments and dialogs call to receive
 * their dependencies. Each interface method here does nothing but forward the fragment to one
 * abstract method named after the fragment type, whether the interface calls it inject,
 * injectFragment or injectFragmentDelegate. A concrete subclass must implement every abstract
 * method, including getViewModelFactory, before it can be instantiated, and that subclass is where
 * fields actually get filled in. Because several interfaces declare same-named overloads, Java
 * picks the forwarding method at compile time from the argument's declared type.
 */
package app.fapiao.detail;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import app.attachment.SituationExplanationDialog;
import app.category.CategoryManageFragment;
import app.category.CategorySelectFragment;
import app.consume.RecognitionResultDialog;
import app.consume.ResendEmailDialog;
import app.email.CustomEmailAddressDialogFragment;
import app.email.resendsetting.AutoResendSettingFragment;
import app.email.urlintercept.UrlInterceptorFragment;
import app.login.UserProfileDialog;
import app.password.ui.ChangePasswordFragment;
import app.processdialog.CropSelectionDialog;
import app.processdialog.ProcessOrientedReimbursementDialog;
import app.reimbursement.formstyle.ReimbursementFormStyleDialog;
import app.setting.CommonSettingFragment;
import app.tag.TagManageFragment;
import app.tag.TagSelectFragment;
import app.ui.viewmodels.TextRecognitionFragment;
import app.vip.VIPAlertDialog;
import app.xml.XMLPreviewFragment;
import app.zipfile.ZipFileDialog;
import app.zipfile.ZipFileSelectionDialog;
import dialog.OCRDialog;
import excel.dialog.ExcelDialog;
import pdfpreview.PDFConfigurationDialog;
import pdfpreview.PDFPreviewFragment;
import reimbursement.archive.components.ArchiveReimbursementFragment;
import reimbursement.archive.components.ArchiveReimbursementRightSlideInFragment;
import reimbursement.singlemodify.ReimbursementSingleModifyDialog;
import reimbursement.tag.ui.ReimbursementTagManageFragment;
import reimbursement.tag.ui.ReimbursementTagSelectFragment;
import reimbursement.ui.ArchiveAlertDialog;
import reimbursement.ui.FapiaoSelectFragment;
import talvelio.AlipayGuideFragment;
import talvelio.FapiaoDuplicateDialog;
import title.TitleManageFragment;
import title.TitleManageRightSlideInFragment;
import title.TitleShowDialogFragment;
import ui.InsertReimbursementFragment;
import validate.FapiaoValidateFragment;

/**
 * Fragment 组件（Hilt 生成的 FragmentC）：每个 Hilt Fragment 一个实例，由 FragmentComponentManager 经宿主 Activity 的组件创建。
 * 它是 Fragment 的 ViewModel 工厂入口（{@link DefaultViewModelFactories.FragmentEntryPoint}，与宿主 Activity 共用工厂），
 * 并实现各 Fragment 基类调用的注入接口。
 */
public abstract class FragmentBase implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        app.consume.FragmentInjector,
        app.consume.LegacyFragmentInjector,
        app.email.resendsetting.ResendSettingInjector,
        app.email.urlintercept.UrlInterceptorComponent,
        app.ui.viewmodels.TextRecognitionComponent,
        app.xml.XmlPreviewComponent,
        app.zipfile.ZipFileFragmentInjector,
        app.zipfile.ZipFileHostInjector,
        reimbursement.tag.ui.DialogInjector,
        reimbursement.tag.ui.FragmentInjector,
        reimbursement.ui.ReimbursementFragmentInjector,
        reimbursement.ui.ReimbursementSupportInjector,
        title.ActivityInjector,
        title.FragmentInjector,
        title.ViewModelInjector,
        validate.ComponentFragmentInjector,
        dialog.OcrDialogInjector,
        excel.dialog.ExcelDialogInjector,
        pdfpreview.PdfPreviewInjector,
        pdfpreview.PdfConfigurationInjector,
        app.processdialog.ProcessOrientedInjector {

    /**
     * Abstract source of the factory-of-factories; the override below returns it unchanged, so
     * whatever the concrete component supplies here is what fragment ViewModel creation will use.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory();

    /**
     * Satisfies the ViewModel factory entry point by delegating to getViewModelFactory; nothing is
     * cached here, so every call asks the subclass again.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return getViewModelFactory();
    }

    /**
     * Bridges the injectFragment overload for RecognitionResultDialog to
     * injectRecognitionResultDialog, which the concrete subclass implements.
     */
    @Override
    public void injectFragment(RecognitionResultDialog fragment) {
        injectRecognitionResultDialog(fragment);
    }

    /**
     * The interface names this method injectFragmentDelegate rather than injectFragment, yet it
     * forwards the same way, to injectResendEmailDialog.
     */
    @Override
    public void injectFragmentDelegate(ResendEmailDialog fragment) {
        injectResendEmailDialog(fragment);
    }

    /**
     * inject(...) overloads like this one come from interfaces that use the shorter name; the
     * argument type alone decides which overload a call site reaches.
     */
    @Override
    public void inject(AutoResendSettingFragment fragment) {
        injectAutoResendSettingFragment(fragment);
    }

    /**
     * UrlInterceptorFragment, TextRecognitionFragment and XMLPreviewFragment each arrive through a
     * different interface, but all use the injectFragment name; overload resolution keeps them
     * apart.
     */
    @Override
    public void injectFragment(UrlInterceptorFragment fragment) {
        injectUrlInterceptorFragment(fragment);
    }

    @Override
    public void injectFragment(TextRecognitionFragment fragment) {
        injectTextRecognitionFragment(fragment);
    }

    @Override
    public void injectFragment(XMLPreviewFragment fragment) {
        injectXMLPreviewFragment(fragment);
    }

    /**
     * ZipFileSelectionDialog and ZipFileDialog each get their own overload and their own abstract
     * target; passing one where the other is declared would not compile.
     */
    @Override
    public void inject(ZipFileSelectionDialog fragment) {
        injectZipFileSelectionDialog(fragment);
    }

    @Override
    public void inject(ZipFileDialog fragment) {
        injectZipFileDialog(fragment);
    }

    /**
     * The two reimbursement tag fragments are forwarded separately; the select and manage screens
     * each have their own abstract target.
     */
    @Override
    public void inject(ReimbursementTagSelectFragment fragment) {
        injectReimbursementTagSelectFragment(fragment);
    }

    @Override
    public void inject(ReimbursementTagManageFragment fragment) {
        injectReimbursementTagManageFragment(fragment);
    }

    /**
     * Forwards to injectArchiveAlertDialog, the same abstract method that any caller using that
     * name reaches, so both paths inject identically.
     */
    @Override
    public void inject(ArchiveAlertDialog fragment) {
        injectArchiveAlertDialog(fragment);
    }

    @Override
    public void inject(FapiaoSelectFragment fragment) {
        injectFapiaoSelectFragment(fragment);
    }

    /**
     * The three title screens (slide-in manager, manager, show dialog) each forward to a method
     * named after their own class.
     */
    @Override
    public void inject(TitleManageRightSlideInFragment fragment) {
        injectTitleManageRightSlideInFragment(fragment);
    }

    @Override
    public void inject(TitleManageFragment fragment) {
        injectTitleManageFragment(fragment);
    }

    @Override
    public void inject(TitleShowDialogFragment fragment) {
        injectTitleShowDialogFragment(fragment);
    }

    /**
     * Last of the forwarding methods; abstract methods below that have no forwarding counterpart
     * here are reached only by calling their own names directly.
     */
    @Override
    public void injectFragment(FapiaoValidateFragment fragment) {
        injectFapiaoValidateFragment(fragment);
    }

    /**
     * From here on there is one abstract method per fragment or dialog type; the concrete subclass
     * implements each one.
     */
    public abstract void injectXMLPreviewFragment(XMLPreviewFragment fragment);

    public abstract void injectReimbursementFormStyleDialog(ReimbursementFormStyleDialog fragment);

    public abstract void injectArchiveReimbursementRightSlideInFragment(ArchiveReimbursementRightSlideInFragment fragment);

    public abstract void injectExcelDialog(ExcelDialog fragment);

    public abstract void injectArchiveAlertDialog(ArchiveAlertDialog fragment);

    public abstract void injectAlipayGuideFragment(AlipayGuideFragment fragment);

    public abstract void injectAutoResendSettingFragment(AutoResendSettingFragment fragment);

    public abstract void injectPDFPreviewFragment(PDFPreviewFragment fragment);

    public abstract void injectArchiveReimbursementFragment(ArchiveReimbursementFragment fragment);

    /**
     * Takes the same type as injectProcessOrientedReimbursementDialog further down; the two are
     * separate abstract methods, so a subclass has to implement both.
     */
    public abstract void injectProcessDialogFragment(ProcessOrientedReimbursementDialog fragment);

    public abstract void injectUrlInterceptorFragment(UrlInterceptorFragment fragment);

    public abstract void injectTitleShowDialogFragment(TitleShowDialogFragment fragment);

    public abstract void injectFapiaoValidateFragment(FapiaoValidateFragment fragment);

    public abstract void injectCommonSettingFragment(CommonSettingFragment fragment);

    public abstract void injectFapiaoSelectFragment(FapiaoSelectFragment fragment);

    public abstract void injectFapiaoDuplicateDialog(FapiaoDuplicateDialog fragment);

    public abstract void injectZipFileDialog(ZipFileDialog fragment);

    public abstract void injectTagManageFragment(TagManageFragment fragment);

    public abstract void injectZipFileSelectionDialog(ZipFileSelectionDialog fragment);

    public abstract void injectPDFConfigurationDialog(PDFConfigurationDialog fragment);

    public abstract void injectSituationExplanationDialog(SituationExplanationDialog fragment);

    public abstract void injectCategoryManageFragment(CategoryManageFragment fragment);

    public abstract void injectReimbursementTagManageFragment(ReimbursementTagManageFragment fragment);

    public abstract void injectTitleManageRightSlideInFragment(TitleManageRightSlideInFragment fragment);

    public abstract void injectTagSelectFragment(TagSelectFragment fragment);

    public abstract void injectInsertReimbursementFragment(InsertReimbursementFragment fragment);

    public abstract void injectUserProfileDialog(UserProfileDialog fragment);

    public abstract void injectOcrDialog(OCRDialog fragment);

    public abstract void injectReimbursementTagSelectFragment(ReimbursementTagSelectFragment fragment);

    public abstract void injectVIPAlertDialog(VIPAlertDialog fragment);

    public abstract void injectCustomEmailAddressDialogFragment(CustomEmailAddressDialogFragment fragment);

    public abstract void injectCategorySelectFragment(CategorySelectFragment fragment);

    public abstract void injectRecognitionResultDialog(RecognitionResultDialog fragment);

    /**
     * Second abstract method for ProcessOrientedReimbursementDialog, distinct in name from
     * injectProcessDialogFragment above.
     */
    public abstract void injectProcessOrientedReimbursementDialog(ProcessOrientedReimbursementDialog fragment);

    public abstract void injectReimbursementSingleModifyDialog(ReimbursementSingleModifyDialog fragment);

    public abstract void injectTextRecognitionFragment(TextRecognitionFragment fragment);

    public abstract void injectChangePasswordFragment(ChangePasswordFragment fragment);

    public abstract void injectCropSelectionDialog(CropSelectionDialog fragment);

    public abstract void injectTitleManageFragment(TitleManageFragment fragment);

    /**
     * Target of injectFragmentDelegate above; that bridge is the only path through this class to
     * it other than calling it by name.
     */
    public abstract void injectResendEmailDialog(ResendEmailDialog fragment);
}
