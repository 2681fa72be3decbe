package app.fapiao.detail;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.k0_2;
import androidx.lifecycle.r0_2;

import reimbursement.archive.components.ArchiveReimbursementFragment;
import reimbursement.archive.components.ArchiveReimbursementRightSlideInFragment;
import app.attachment.SituationExplanationDialog;
import attachment.SituationExplanationViewModelKeyProvider;
import app.category.CategoryManageFragment;
import app.category.CategorySelectFragment;
import category.CategoryViewModelKeyProvider;
import category.CustomizeSettingViewModelKeyProvider;
import app.consume.EmailRepository;
import app.consume.RecognitionResultDialog;
import app.consume.ResendEmailDialog;
import debugui.DebugViewModelKeyProvider;
import app.email.CustomEmailAddressDialogFragment;
import email.CustomEmailAddressViewModelKeyProvider;
import excel.dialog.ExcelDialog;
import excel.ExcelViewModelKeyProvider;
import talvelio.AlipayGuideFragment;
import talvelio.TalveLioViewModelKeyProvider;
import talvelio.FapiaoDuplicateDialog;
import talvelio.FapiaoRepository;
import app.reimbursement.formstyle.ReimbursementFormStyleDialog;
import formstyle.ReimbursementFormStyleViewModelKeyProvider;
import freecomposing.FreeComposingViewModelKeyProvider;
import importlog.ImportLogAttachmentViewModelKeyProvider;
import importlog.ImportLogDetailViewModelKeyProvider;
import inbox.InboxViewModelKeyProvider;
import ui.InsertReimbursementFragment;
import app.login.LoginRepository;
import login.LoginViewModelKeyProvider;
import app.login.UserProfileDialog;
import login.UserProfileViewModelKeyProvider;
import modules.ServiceModule;
import modules.ServiceModuleFactory;
import app.network.FapiaoService;
import app.network.MainRepository;
import ocr.OCRViewModelKeyProvider;
import app.ocr.OcrDialog;
import app.password.ui.ChangePasswordFragment;
import password.ChangePasswordViewModelKeyProvider;
import paymentmatch.PaymentMatchViewModelKeyProvider;
import pdfpreview.PDFConfigurationDialog;
import pdfpreview.PDFPreviewFragment;
import app.processdialog.CropSelectionDialog;
import processdialog.CropSelectionViewModelKeyProvider;
import processdialog.ProcessDialogFragment;
import app.processdialog.ProcessOrientedReimbursementDialog;
import processdialog.ProcessOrientedViewModelKeyProvider;
import app.ui.viewmodels.TextRecognitionFragment;
import recognition.TextRecognitionViewModelKeyProvider;
import reimbursement.ui.ArchiveAlertDialog;
import reimbursement.ui.FapiaoSelectFragment;
import reimbursement.ui.ReimbursementRepository;
import reimbursement.ui.ReimbursementViewModelKeyProvider;
import reimbursement.tag.ui.ReimbursementTagManageFragment;
import reimbursement.tag.ui.ReimbursementTagSelectFragment;
import reimbursementtag.ReimbursementTagViewModelKeyProvider;
import app.email.resendsetting.AutoResendSettingFragment;
import app.email.resendsetting.AutoResendSettingViewModelKeyProvider;
import app.setting.CommonSettingFragment;
import setting.CommonSettingViewModelKeyProvider;
import reimbursement.singlemodify.ReimbursementSingleModifyDialog;
import singlemodify.ReimbursementSingleModifyViewModelKeyProvider;
import splash.SplashViewModelKeyProvider;
import app.tag.TagManageFragment;
import app.tag.TagSelectFragment;
import tag.TagViewModelKeyProvider;
import zallerio.PDFCollectionViewModelKeyProvider;
import app.zallerio.ZalleRioRepository;
import title.TitleManageFragment;
import title.TitleManageRightSlideInFragment;
import title.TitleManageViewModelKeyProvider;
import title.TitleShowDialogFragment;
import title.TitleShowViewModelKeyProvider;
import app.email.urlintercept.UrlInterceptorFragment;
import urlintercept.UrlInterceptorViewModelKeyProvider;
import validate.FapiaoValidateFragment;
import app.vip.VIPAlertDialog;
import vip.VIPViewModelKeyProvider;
import app.xml.XMLPreviewFragment;
import xml.XMLPreviewViewModelKeyProvider;
import xml.XmlRepository;
import app.zipfile.ZipFileDialog;
import app.zipfile.ZipFileSelectionDialog;
import app.zipfile.ZipFileViewModelKeyProvider;

import com.nortator.fapiaohezi.FPMainApplication;
import com.nortator.fapiaohezi.MainActivity;
import com.nortator.fapiaohezi.MainViewModel;
import com.nortator.fapiaohezi.attachment.SituationExplanationViewModel;
import com.nortator.fapiaohezi.category.CategoryViewModel;
import com.nortator.fapiaohezi.category.CustomizeSettingViewModel;
import com.nortator.fapiaohezi.debug.DebugActivity;
import com.nortator.fapiaohezi.debug.DebugViewModel;
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressActivity;
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel;
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentActivity;
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel;
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailActivity;
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel;
import com.nortator.fapiaohezi.email.inbox.InboxActivity;
import com.nortator.fapiaohezi.email.inbox.InboxViewModel;
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel;
import com.nortator.fapiaohezi.email.resendsetting.AutoResendSettingViewModel;
import com.nortator.fapiaohezi.excel.ExcelViewModel;
import com.nortator.fapiaohezi.talvelio.TalveLioActivity;
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel;
import com.nortator.fapiaohezi.free_composing.FreeComposingActivity;
import com.nortator.fapiaohezi.free_composing.FreeComposingViewModel;
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity;
import com.nortator.fapiaohezi.login.LoginActivity;
import com.nortator.fapiaohezi.login.LoginViewModel;
import com.nortator.fapiaohezi.login.UserProfileViewModel;
import com.nortator.fapiaohezi.ocr.OCRViewModel;
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchActivity;
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel;
import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity;
import com.nortator.fapiaohezi.qrcode.QRCodeScanActivity;
import com.nortator.fapiaohezi.recognition.TextRecognitionViewModel;
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity;
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel;
import com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel;
import com.nortator.fapiaohezi.reimbursement.process_oriented.CropSelectionViewModel;
import com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel;
import com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel;
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel;
import com.nortator.fapiaohezi.search.SearchActivity;
import com.nortator.fapiaohezi.setting.CommonSettingViewModel;
import com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel;
import com.nortator.fapiaohezi.splash.SplashActivity;
import com.nortator.fapiaohezi.splash.SplashViewModel;
import com.nortator.fapiaohezi.tag.TagViewModel;
import com.nortator.fapiaohezi.zallerio.PDFCollectionActivity;
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel;
import com.nortator.fapiaohezi.title.TitleManageViewModel;
import com.nortator.fapiaohezi.title.TitleShowViewModel;
import com.nortator.fapiaohezi.vip.VIPActivity;
import com.nortator.fapiaohezi.vip.VIPViewModel;
import com.nortator.fapiaohezi.webview.CommonWebViewActivity;
import com.nortator.fapiaohezi.xml.XMLPreviewViewModel;
import com.nortator.fapiaohezi.zipfile.ZipFileViewModel;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class AppComponent {

  public static final class ActivityCBuilder implements rk.a_2 {
    public Activity activity;
    public final ActivityRetainedCImpl activityRetainedC;
    public final SingletonCImpl singletonC;

    @Override // rk.a_2
    public ActivityCBuilder a(Activity activity) {
      this.activity = wk.d_2.b(activity);
      return this;
    }

    @Override // rk.a_2
    public ActivityBase build() {
      wk.d_2.a(this.activity, Activity.class);
      return new ActivityCImpl(this.singletonC, this.activityRetainedC, this.activity);
    }

    public ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }
  }

  public static final class ActivityCImpl extends ActivityBase {
    public final ActivityCImpl self = this;
    public final ActivityRetainedCImpl activityRetainedC;
    public final SingletonCImpl singletonC;

    @Override
    public void injectTalveLioActivity(TalveLioActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
    }

    public ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, Activity activity) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public sk.a_2.c_2 getViewModelFactory() {
      return sk.b_2.a(getViewModelClassNames(), new ViewModelCBuilder(this.singletonC, this.activityRetainedC));
    }

    @Override
    public rk.c_2 fragmentCBuilder() {
      return new FragmentCBuilder(this.singletonC, this.activityRetainedC, this.self);
    }

    // Keys of every view model this component can create
    public Set<String> getViewModelClassNames() {
      return wk.e_2.<String>c(35).a(AutoResendSettingViewModelKeyProvider.getViewModelKey()).a(CategoryViewModelKeyProvider.getViewModelKey()).a(ChangePasswordViewModelKeyProvider.getViewModelKey()).a(CommonSettingViewModelKeyProvider.getViewModelKey()).a(CropSelectionViewModelKeyProvider.getViewModelKey()).a(CustomEmailAddressViewModelKeyProvider.getViewModelKey()).a(CustomizeSettingViewModelKeyProvider.getViewModelKey()).a(DebugViewModelKeyProvider.getViewModelKey()).a(ExcelViewModelKeyProvider.getViewModelKey()).a(TalveLioViewModelKeyProvider.getViewModelKey()).a(FreeComposingViewModelKeyProvider.getViewModelKey()).a(ImportLogAttachmentViewModelKeyProvider.getViewModelKey()).a(ImportLogDetailViewModelKeyProvider.getViewModelKey()).a(InboxViewModelKeyProvider.getViewModelKey()).a(LoginViewModelKeyProvider.getViewModelKey()).a(MainViewModelKeyProvider.getViewModelKey()).a(OCRViewModelKeyProvider.getViewModelKey()).a(PDFCollectionViewModelKeyProvider.getViewModelKey()).a(PaymentMatchViewModelKeyProvider.getViewModelKey()).a(ProcessOrientedViewModelKeyProvider.getViewModelKey()).a(ReimbursementFormStyleViewModelKeyProvider.getViewModelKey()).a(ReimbursementSingleModifyViewModelKeyProvider.getViewModelKey()).a(ReimbursementTagViewModelKeyProvider.getViewModelKey()).a(ReimbursementViewModelKeyProvider.getViewModelKey()).a(SituationExplanationViewModelKeyProvider.getViewModelKey()).a(SplashViewModelKeyProvider.getViewModelKey()).a(TagViewModelKeyProvider.getViewModelKey()).a(TextRecognitionViewModelKeyProvider.getViewModelKey()).a(TitleManageViewModelKeyProvider.getViewModelKey()).a(TitleShowViewModelKeyProvider.getViewModelKey()).a(UrlInterceptorViewModelKeyProvider.getViewModelKey()).a(UserProfileViewModelKeyProvider.getViewModelKey()).a(VIPViewModelKeyProvider.getViewModelKey()).a(XMLPreviewViewModelKeyProvider.getViewModelKey()).a(ZipFileViewModelKeyProvider.getViewModelKey()).b();
    }

    @Override
    public void injectReimbursementActivity(ReimbursementActivity activity) {
    }

    @Override
    public void injectImagePreviewActivity(ImagePreviewActivity activity) {
    }

    @Override
    public void injectPaymentMatchActivity(PaymentMatchActivity activity) {
    }

    @Override
    public void injectCustomEmailAddressActivity(CustomEmailAddressActivity activity) {
    }

    @Override
    public void injectInboxActivity(InboxActivity activity) {
    }

    @Override
    public void injectDebugActivity(DebugActivity activity) {
    }

    @Override
    public void injectVIPActivity(VIPActivity activity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
    }

    @Override
    public void injectImportLogAttachmentActivity(ImportLogAttachmentActivity activity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
    }

    @Override
    public void injectCommonWebViewActivity(CommonWebViewActivity activity) {
    }

    @Override
    public void injectPDFCollectionActivity(PDFCollectionActivity activity) {
    }

    @Override
    public void injectQRCodeScanActivity(QRCodeScanActivity activity) {
    }

    @Override
    public void injectPaymentPendingScreenshotActivity(PaymentPendingScreenshotActivity activity) {
    }

    @Override
    public void injectImportLogDetailActivity(ImportLogDetailActivity activity) {
    }

    @Override
    public void injectFreeComposingActivity(FreeComposingActivity activity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity activity) {
    }
  }

  public static final class ActivityRetainedCBuilder implements rk.b_2 {
    public final SingletonCImpl singletonC;

    @Override // rk.b_2
    public ActivityRetainedBase build() {
      return new ActivityRetainedCImpl(this.singletonC);
    }

    public ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }
  }

  public static final class ActivityRetainedCImpl extends ActivityRetainedBase {
    public ol.a_2<nk.a_2> componentProvider;
    public final ActivityRetainedCImpl self = this;
    public final SingletonCImpl singletonC;

    public ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
      initialize();
    }

    @Override
    public nk.a_2 getComponent() {
      return this.componentProvider.get();
    }

    @Override
    public rk.a_2 activityCBuilder() {
      return new ActivityCBuilder(this.singletonC, this.self);
    }

    public final void initialize() {
      this.componentProvider = wk.b_2.a(new ActivityRetainedSwitchingProvider<>(this.singletonC, this.self, 0));
    }

    public static final class ActivityRetainedSwitchingProvider<T> implements ol.a_2<T> {
      public final ActivityRetainedCImpl activityRetainedC;
      public final int id;
      public final SingletonCImpl singletonC;

      @Override // ol.a_2
      public T get() {
        if (this.id != 0) {
          throw new AssertionError(this.id);
        }
        return (T) dagger.hilt.android.internal.managers.c_2.a();
      }

      public ActivityRetainedSwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.id = id;
      }
    }
  }

  public static final class FragmentCBuilder implements rk.c_2 {
    public final ActivityCImpl activityC;
    public final ActivityRetainedCImpl activityRetainedC;
    public Fragment fragment;
    public final SingletonCImpl singletonC;

    @Override // rk.c_2
    public FragmentCBuilder a(Fragment fragment) {
      this.fragment = wk.d_2.b(fragment);
      return this;
    }

    @Override // rk.c_2
    public FragmentBase build() {
      wk.d_2.a(this.fragment, Fragment.class);
      return new FragmentCImpl(this.singletonC, this.activityRetainedC, this.activityC, this.fragment);
    }

    public FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }
  }

  public static final class FragmentCImpl extends FragmentBase {
    public final ActivityCImpl activityC;
    public final ActivityRetainedCImpl activityRetainedC;
    public final FragmentCImpl self = this;
    public final SingletonCImpl singletonC;

    @Override
    public void injectXMLPreviewFragment(XMLPreviewFragment fragment) {
    }

    public FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, Fragment fragment) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public sk.a_2.c_2 getViewModelFactory() {
      return this.activityC.getViewModelFactory();
    }

    @Override
    public void injectReimbursementFormStyleDialog(ReimbursementFormStyleDialog fragment) {
    }

    @Override
    public void injectArchiveReimbursementRightSlideInFragment(ArchiveReimbursementRightSlideInFragment fragment) {
    }

    @Override
    public void injectExcelDialog(ExcelDialog fragment) {
    }

    @Override
    public void injectArchiveAlertDialog(ArchiveAlertDialog fragment) {
    }

    @Override
    public void injectAlipayGuideFragment(AlipayGuideFragment fragment) {
    }

    @Override
    public void injectAutoResendSettingFragment(AutoResendSettingFragment fragment) {
    }

    @Override
    public void injectPDFPreviewFragment(PDFPreviewFragment fragment) {
    }

    @Override
    public void injectArchiveReimbursementFragment(ArchiveReimbursementFragment fragment) {
    }

    @Override
    public void injectProcessDialogFragment(ProcessDialogFragment fragment) {
    }

    @Override
    public void injectUrlInterceptorFragment(UrlInterceptorFragment fragment) {
    }

    @Override
    public void injectTitleShowDialogFragment(TitleShowDialogFragment fragment) {
    }

    @Override
    public void injectFapiaoValidateFragment(FapiaoValidateFragment fragment) {
    }

    @Override
    public void injectCommonSettingFragment(CommonSettingFragment fragment) {
    }

    @Override
    public void injectFapiaoSelectFragment(FapiaoSelectFragment fragment) {
    }

    @Override
    public void injectFapiaoDuplicateDialog(FapiaoDuplicateDialog fragment) {
    }

    @Override
    public void injectZipFileDialog(ZipFileDialog fragment) {
    }

    @Override
    public void injectTagManageFragment(TagManageFragment fragment) {
    }

    @Override
    public void injectZipFileSelectionDialog(ZipFileSelectionDialog fragment) {
    }

    @Override
    public void injectPDFConfigurationDialog(PDFConfigurationDialog fragment) {
    }

    @Override
    public void injectSituationExplanationDialog(SituationExplanationDialog fragment) {
    }

    @Override
    public void injectCategoryManageFragment(CategoryManageFragment fragment) {
    }

    @Override
    public void injectReimbursementTagManageFragment(ReimbursementTagManageFragment fragment) {
    }

    @Override
    public void injectTitleManageRightSlideInFragment(TitleManageRightSlideInFragment fragment) {
    }

    @Override
    public void injectTagSelectFragment(TagSelectFragment fragment) {
    }

    @Override
    public void injectInsertReimbursementFragment(InsertReimbursementFragment fragment) {
    }

    @Override
    public void injectUserProfileDialog(UserProfileDialog fragment) {
    }

    @Override
    public void injectOcrDialog(OcrDialog fragment) {
    }

    @Override
    public void injectReimbursementTagSelectFragment(ReimbursementTagSelectFragment fragment) {
    }

    @Override
    public void injectVIPAlertDialog(VIPAlertDialog fragment) {
    }

    @Override
    public void injectCustomEmailAddressDialogFragment(CustomEmailAddressDialogFragment fragment) {
    }

    @Override
    public void injectCategorySelectFragment(CategorySelectFragment fragment) {
    }

    @Override
    public void injectRecognitionResultDialog(RecognitionResultDialog fragment) {
    }

    @Override
    public void injectProcessOrientedReimbursementDialog(ProcessOrientedReimbursementDialog fragment) {
    }

    @Override
    public void injectReimbursementSingleModifyDialog(ReimbursementSingleModifyDialog fragment) {
    }

    @Override
    public void injectTextRecognitionFragment(TextRecognitionFragment fragment) {
    }

    @Override
    public void injectChangePasswordFragment(ChangePasswordFragment fragment) {
    }

    @Override
    public void injectCropSelectionDialog(CropSelectionDialog fragment) {
    }

    @Override
    public void injectTitleManageFragment(TitleManageFragment fragment) {
    }

    @Override
    public void injectResendEmailDialog(ResendEmailDialog fragment) {
    }
  }

  public static final class SingletonCBuilder {
    public ServiceModule applicationModule;

    public SingletonComponentBase build() {
      if (this.applicationModule == null) {
        this.applicationModule = new ServiceModule();
      }
      return new SingletonCImpl(this.applicationModule);
    }

    @Deprecated
    public SingletonCBuilder setModule(tk.a_2 module) {
      wk.d_2.b(module);
      return this;
    }

    public SingletonCBuilder() {
    }
  }

  public static final class SingletonCImpl extends SingletonComponentBase {
    public final ServiceModule applicationModule;
    public ol.a_2<FapiaoService> dataProvider;
    public final SingletonCImpl self = this;

    @Override
    public void injectApplication(FPMainApplication application) {
    }

    @Override
    public rk.b_2 activityRetainedBuilder() {
      return new ActivityRetainedCBuilder(this.self);
    }

    @Override
    public Set<Boolean> getFlags() {
      return Collections.emptySet();
    }

    public SingletonCImpl(ServiceModule applicationModule) {
      this.applicationModule = applicationModule;
      initialize(applicationModule);
    }

    public final void initialize(ServiceModule applicationModule) {
      this.dataProvider = wk.b_2.a(new SingletonSwitchingProvider<>(this.self, 0));
    }

    public static final class SingletonSwitchingProvider<T> implements ol.a_2<T> {
      public final int id;
      public final SingletonCImpl singletonC;

      @Override // ol.a_2
      public T get() {
        if (this.id != 0) {
          throw new AssertionError(this.id);
        }
        return (T) ServiceModuleFactory.provideService(this.singletonC.applicationModule);
      }

      public SingletonSwitchingProvider(SingletonCImpl singletonC, int id) {
        this.singletonC = singletonC;
        this.id = id;
      }
    }
  }

  public static final class ViewModelCBuilder implements rk.d_2 {
    public final ActivityRetainedCImpl activityRetainedC;
    public nk.c_2 viewModelModule;
    public k0_2 viewModelStoreOwner;
    public final SingletonCImpl singletonC;

    @Override // rk.d_2
    public ViewModelCBuilder a(k0_2 viewModelStoreOwner) {
      this.viewModelStoreOwner = wk.d_2.b(viewModelStoreOwner);
      return this;
    }

    @Override // rk.d_2
    public ViewModelCBuilder b(nk.c_2 viewModelModule) {
      this.viewModelModule = wk.d_2.b(viewModelModule);
      return this;
    }

    @Override // rk.d_2
    public ViewModelBase build() {
      wk.d_2.a(this.viewModelStoreOwner, k0_2.class);
      wk.d_2.a(this.viewModelModule, nk.c_2.class);
      return new ViewModelCImpl(this.singletonC, this.activityRetainedC, this.viewModelStoreOwner, this.viewModelModule);
    }

    public ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }
  }

  public static final class ViewModelCImpl extends ViewModelBase {
    public final ActivityRetainedCImpl activityRetainedC;
    public ol.a_2<AutoResendSettingViewModel> autoResendSettingViewModelProvider;
    public ol.a_2<CategoryViewModel> categoryViewModelProvider;
    public ol.a_2<ChangePasswordViewModel> changePasswordViewModelProvider;
    public ol.a_2<CommonSettingViewModel> commonSettingViewModelProvider;
    public ol.a_2<CropSelectionViewModel> cropSelectionViewModelProvider;
    public ol.a_2<CustomEmailAddressViewModel> customEmailAddressViewModelProvider;
    public ol.a_2<CustomizeSettingViewModel> customizeSettingViewModelProvider;
    public ol.a_2<DebugViewModel> debugViewModelProvider;
    public ol.a_2<ExcelViewModel> excelViewModelProvider;
    public ol.a_2<TalveLioViewModel> talveLioViewModelProvider;
    public ol.a_2<FreeComposingViewModel> freeComposingViewModelProvider;
    public ol.a_2<ImportLogAttachmentViewModel> importLogAttachmentViewModelProvider;
    public ol.a_2<ImportLogDetailViewModel> importLogDetailViewModelProvider;
    public ol.a_2<InboxViewModel> inboxViewModelProvider;
    public ol.a_2<LoginViewModel> loginViewModelProvider;
    public ol.a_2<MainViewModel> mainViewModelProvider;
    public ol.a_2<OCRViewModel> oCRViewModelProvider;
    public ol.a_2<PDFCollectionViewModel> pDFCollectionViewModelProvider;
    public ol.a_2<PaymentMatchViewModel> paymentMatchViewModelProvider;
    public ol.a_2<ProcessOrientedViewModel> processOrientedViewModelProvider;
    public ol.a_2<ReimbursementFormStyleViewModel> reimbursementFormStyleViewModelProvider;
    public ol.a_2<ReimbursementSingleModifyViewModel> reimbursementSingleModifyViewModelProvider;
    public ol.a_2<ReimbursementTagViewModel> reimbursementTagViewModelProvider;
    public ol.a_2<ReimbursementViewModel> reimbursementViewModelProvider;
    public final SingletonCImpl singletonC;
    public ol.a_2<SituationExplanationViewModel> situationExplanationViewModelProvider;
    public ol.a_2<SplashViewModel> splashViewModelProvider;
    public ol.a_2<TagViewModel> tagViewModelProvider;
    public ol.a_2<TextRecognitionViewModel> textRecognitionViewModelProvider;
    public ol.a_2<TitleManageViewModel> titleManageViewModelProvider;
    public ol.a_2<TitleShowViewModel> titleShowViewModelProvider;
    public ol.a_2<UrlInterceptorViewModel> urlInterceptorViewModelProvider;
    public ol.a_2<UserProfileViewModel> userProfileViewModelProvider;
    public ol.a_2<VIPViewModel> vIPViewModelProvider;
    public ol.a_2<XMLPreviewViewModel> xMLPreviewViewModelProvider;
    public ol.a_2<ZipFileViewModel> zipFileViewModelProvider;
    public final ViewModelCImpl self = this;

    public ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, k0_2 viewModelStoreOwner, nk.c_2 viewModelModule) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      initializeProviders(viewModelStoreOwner, viewModelModule);
    }

    // View model providers keyed by view model class name
    @Override
    public Map<String, ol.a_2<r0_2>> getViewModelProviders() {
      return wk.c_2.<String, ol.a_2<r0_2>>b(35).c("com.nortator.fapiaohezi.email.resendsetting.AutoResendSettingViewModel", (ol.a_2) this.autoResendSettingViewModelProvider).c("com.nortator.fapiaohezi.category.CategoryViewModel", (ol.a_2) this.categoryViewModelProvider).c("com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel", (ol.a_2) this.changePasswordViewModelProvider).c("com.nortator.fapiaohezi.setting.CommonSettingViewModel", (ol.a_2) this.commonSettingViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.process_oriented.CropSelectionViewModel", (ol.a_2) this.cropSelectionViewModelProvider).c("com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel", (ol.a_2) this.customEmailAddressViewModelProvider).c("com.nortator.fapiaohezi.category.CustomizeSettingViewModel", (ol.a_2) this.customizeSettingViewModelProvider).c("com.nortator.fapiaohezi.debug.DebugViewModel", (ol.a_2) this.debugViewModelProvider).c("com.nortator.fapiaohezi.excel.ExcelViewModel", (ol.a_2) this.excelViewModelProvider).c("com.nortator.fapiaohezi.talvelio.TalveLioViewModel", (ol.a_2) this.talveLioViewModelProvider).c("com.nortator.fapiaohezi.free_composing.FreeComposingViewModel", (ol.a_2) this.freeComposingViewModelProvider).c("com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel", (ol.a_2) this.importLogAttachmentViewModelProvider).c("com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel", (ol.a_2) this.importLogDetailViewModelProvider).c("com.nortator.fapiaohezi.email.inbox.InboxViewModel", (ol.a_2) this.inboxViewModelProvider).c("com.nortator.fapiaohezi.login.LoginViewModel", (ol.a_2) this.loginViewModelProvider).c("com.nortator.fapiaohezi.MainViewModel", (ol.a_2) this.mainViewModelProvider).c("com.nortator.fapiaohezi.ocr.OCRViewModel", (ol.a_2) this.oCRViewModelProvider).c("com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel", (ol.a_2) this.pDFCollectionViewModelProvider).c("com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel", (ol.a_2) this.paymentMatchViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel", (ol.a_2) this.processOrientedViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel", (ol.a_2) this.reimbursementFormStyleViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel", (ol.a_2) this.reimbursementSingleModifyViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel", (ol.a_2) this.reimbursementTagViewModelProvider).c("com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel", (ol.a_2) this.reimbursementViewModelProvider).c("com.nortator.fapiaohezi.attachment.SituationExplanationViewModel", (ol.a_2) this.situationExplanationViewModelProvider).c("com.nortator.fapiaohezi.splash.SplashViewModel", (ol.a_2) this.splashViewModelProvider).c("com.nortator.fapiaohezi.tag.TagViewModel", (ol.a_2) this.tagViewModelProvider).c("com.nortator.fapiaohezi.recognition.TextRecognitionViewModel", (ol.a_2) this.textRecognitionViewModelProvider).c("com.nortator.fapiaohezi.title.TitleManageViewModel", (ol.a_2) this.titleManageViewModelProvider).c("com.nortator.fapiaohezi.title.TitleShowViewModel", (ol.a_2) this.titleShowViewModelProvider).c("com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel", (ol.a_2) this.urlInterceptorViewModelProvider).c("com.nortator.fapiaohezi.login.UserProfileViewModel", (ol.a_2) this.userProfileViewModelProvider).c("com.nortator.fapiaohezi.vip.VIPViewModel", (ol.a_2) this.vIPViewModelProvider).c("com.nortator.fapiaohezi.xml.XMLPreviewViewModel", (ol.a_2) this.xMLPreviewViewModelProvider).c("com.nortator.fapiaohezi.zipfile.ZipFileViewModel", (ol.a_2) this.zipFileViewModelProvider).a();
    }

    public final EmailRepository createEmailRepository() {
      return new EmailRepository(this.singletonC.dataProvider.get());
    }

    public final FapiaoRepository createFapiaoRepository() {
      return new FapiaoRepository(this.singletonC.dataProvider.get());
    }

    public final void initializeProviders(k0_2 viewModelStoreOwner, nk.c_2 viewModelModule) {
      this.autoResendSettingViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 0);
      this.categoryViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 1);
      this.changePasswordViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 2);
      this.commonSettingViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 3);
      this.cropSelectionViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 4);
      this.customEmailAddressViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 5);
      this.customizeSettingViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 6);
      this.debugViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 7);
      this.excelViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 8);
      this.talveLioViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 9);
      this.freeComposingViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 10);
      this.importLogAttachmentViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 11);
      this.importLogDetailViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 12);
      this.inboxViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 13);
      this.loginViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 14);
      this.mainViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 15);
      this.oCRViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 16);
      this.pDFCollectionViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 17);
      this.paymentMatchViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 18);
      this.processOrientedViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 19);
      this.reimbursementFormStyleViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 20);
      this.reimbursementSingleModifyViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 21);
      this.reimbursementTagViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 22);
      this.reimbursementViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 23);
      this.situationExplanationViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 24);
      this.splashViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 25);
      this.tagViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 26);
      this.textRecognitionViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 27);
      this.titleManageViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 28);
      this.titleShowViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 29);
      this.urlInterceptorViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 30);
      this.userProfileViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 31);
      this.vIPViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 32);
      this.xMLPreviewViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 33);
      this.zipFileViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 34);
    }

    public final LoginRepository createLoginRepository() {
      return new LoginRepository(this.singletonC.dataProvider.get());
    }

    public final MainRepository createMainRepository() {
      return new MainRepository(this.singletonC.dataProvider.get());
    }

    public final ReimbursementRepository createReimbursementRepository() {
      return new ReimbursementRepository(this.singletonC.dataProvider.get());
    }

    public final ZalleRioRepository createZalleRioRepository() {
      return new ZalleRioRepository(this.singletonC.dataProvider.get());
    }

    public final XmlRepository createXmlRepository() {
      return new XmlRepository(this.singletonC.dataProvider.get());
    }

    public static final class ViewModelSwitchingProvider<T> implements ol.a_2<T> {
      public final ActivityRetainedCImpl activityRetainedC;
      public final int id;
      public final SingletonCImpl singletonC;
      public final ViewModelCImpl viewModelC;

      // Builds the view model that belongs to this provider's id
      @Override // ol.a_2
      public T get() {
        switch (this.id) {
          case 0:
            return (T) new AutoResendSettingViewModel(this.viewModelC.createEmailRepository());
          case 1:
            return (T) new CategoryViewModel(this.viewModelC.createMainRepository());
          case 2:
            return (T) new ChangePasswordViewModel(this.viewModelC.createLoginRepository());
          case 3:
            return (T) new CommonSettingViewModel(this.viewModelC.createMainRepository());
          case 4:
            return (T) new CropSelectionViewModel(this.viewModelC.createFapiaoRepository());
          case 5:
            return (T) new CustomEmailAddressViewModel(this.viewModelC.createEmailRepository());
          case 6:
            return (T) new CustomizeSettingViewModel(this.viewModelC.createMainRepository());
          case 7:
            return (T) new DebugViewModel(this.viewModelC.createMainRepository());
          case 8:
            return (T) new ExcelViewModel(this.viewModelC.createFapiaoRepository());
          case 9:
            return (T) new TalveLioViewModel(this.viewModelC.createFapiaoRepository(), this.viewModelC.createMainRepository(), this.viewModelC.createXmlRepository());
          case 10:
            return (T) new FreeComposingViewModel(this.viewModelC.createFapiaoRepository());
          case 11:
            return (T) new ImportLogAttachmentViewModel(this.viewModelC.createEmailRepository(), this.viewModelC.createFapiaoRepository(), this.viewModelC.createXmlRepository());
          case 12:
            return (T) new ImportLogDetailViewModel(this.viewModelC.createEmailRepository());
          case 13:
            return (T) new InboxViewModel(this.viewModelC.createMainRepository(), this.viewModelC.createEmailRepository());
          case 14:
            return (T) new LoginViewModel(this.viewModelC.createLoginRepository(), this.viewModelC.createMainRepository());
          case 15:
            return (T) new MainViewModel(this.viewModelC.createMainRepository(), this.viewModelC.createFapiaoRepository(), this.viewModelC.createZalleRioRepository());
          case 16:
            return (T) new OCRViewModel(this.viewModelC.createFapiaoRepository());
          case 17:
            return (T) new PDFCollectionViewModel(this.viewModelC.createZalleRioRepository());
          case 18:
            return (T) new PaymentMatchViewModel(this.viewModelC.createFapiaoRepository());
          case 19:
            return (T) new ProcessOrientedViewModel(this.viewModelC.createFapiaoRepository());
          case 20:
            return (T) new ReimbursementFormStyleViewModel(this.viewModelC.createFapiaoRepository());
          case 21:
            return (T) new ReimbursementSingleModifyViewModel(this.viewModelC.createFapiaoRepository());
          case 22:
            return (T) new ReimbursementTagViewModel(this.viewModelC.createReimbursementRepository());
          case 23:
            return (T) new ReimbursementViewModel(this.viewModelC.createFapiaoRepository());
          case 24:
            return (T) new SituationExplanationViewModel(this.viewModelC.createFapiaoRepository());
          case 25:
            return (T) new SplashViewModel(this.viewModelC.createMainRepository());
          case 26:
            return (T) new TagViewModel(this.viewModelC.createMainRepository());
          case 27:
            return (T) new TextRecognitionViewModel(this.viewModelC.createFapiaoRepository());
          case 28:
            return (T) new TitleManageViewModel(this.viewModelC.createMainRepository());
          case 29:
            return (T) new TitleShowViewModel(this.viewModelC.createMainRepository());
          case 30:
            return (T) new UrlInterceptorViewModel(this.viewModelC.createEmailRepository());
          case 31:
            return (T) new UserProfileViewModel(this.viewModelC.createZalleRioRepository(), this.viewModelC.createMainRepository());
          case 32:
            return (T) new VIPViewModel(this.viewModelC.createMainRepository());
          case 33:
            return (T) new XMLPreviewViewModel(this.viewModelC.createXmlRepository());
          case 34:
            return (T) new ZipFileViewModel(this.viewModelC.createFapiaoRepository());
          default:
            throw new AssertionError(this.id);
        }
      }

      public ViewModelSwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ViewModelCImpl viewModelC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.viewModelC = viewModelC;
        this.id = id;
      }
    }
  }

  public static SingletonCBuilder builder() {
    return new SingletonCBuilder();
  }
}
