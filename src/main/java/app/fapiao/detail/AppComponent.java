/*
 * Wires the app's dependency graph as nested containers on Dagger Hilt: a singleton container owns
 * one lazily created FapiaoService, an activity-retained container owns one
 * ActivityRetainedLifecycle, and activity and fragment containers hand out a view model factory.
 * Each builder takes its parent containers in its constructor and passes them down, so every level
 * reaches the same singleton. Containers are built in order: builder().build(), then
 * activityRetainedBuilder(), activityCBuilder() and fragmentCBuilder(). A view model container,
 * built once a SavedStateHandle and a ViewModelLifecycle are set, maps class names to id-switched
 * providers that build each view model over fresh repositories sharing that service.
 */
package app.fapiao.detail;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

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
import dialog.OCRDialog;
import app.password.ui.ChangePasswordFragment;
import password.ChangePasswordViewModelKeyProvider;
import pelvizo.PaymentMatchViewModelKey;
import pdfpreview.PDFConfigurationDialog;
import pdfpreview.PDFPreviewFragment;
import app.processdialog.CropSelectionDialog;
import processdialog.CropSelectionViewModelKeyProvider;
import app.processdialog.ProcessOrientedReimbursementDialog;
import processdialog.ProcessOrientedViewModelKeyProvider;
import app.ui.viewmodels.TextRecognitionFragment;
import app.ui.viewmodels.TextRecognitionViewModelKey;
import reimbursement.ui.ArchiveAlertDialog;
import reimbursement.ui.FapiaoSelectFragment;
import reimbursement.ui.ReimbursementRepository;
import reimbursement.ui.ReimbursementViewModelKeyProvider;
import reimbursement.tag.ui.ReimbursementTagManageFragment;
import reimbursement.tag.ui.ReimbursementTagSelectFragment;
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
import title.TitleManageViewModelKey;
import title.TitleShowDialogFragment;
import title.TitleShowViewModelKey;
import app.email.urlintercept.UrlInterceptorFragment;
import app.email.urlintercept.UrlInterceptorViewModelKey;
import validate.FapiaoValidateFragment;
import app.vip.VIPAlertDialog;
import vip.VIPViewModelKeyProvider;
import app.xml.XMLPreviewFragment;
import app.xml.XmlPreviewViewModelKey;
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

/**
 * Holds the container and builder classes as static nested types; none of them keeps static state,
 * so separate builder() chains produce fully separate graphs.
 */
public final class AppComponent {

  /**
   * Builder for one activity container, obtained from ActivityRetainedCImpl.activityCBuilder()
   * with both parent containers already fixed; activity(...) has to be called before build(), or
   * build() throws.
   */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    /**
     * Null until activity(...) runs; it is the only builder input that build() checks.
     */
    public Activity activity;
    /**
     * Parents copied into every ActivityCImpl this builder makes, so repeated build() calls give
     * separate activity containers that still share one retained container and one singleton
     * container.
     */
    public final ActivityRetainedCImpl activityRetainedC;
    public final SingletonCImpl singletonC;

    /**
     * Stores the activity for build(). checkNotNull throws NullPointerException on null, so a bad
     * argument is caught at the setter rather than deeper inside the container. Returns the
     * builder itself for chaining, e.g. activityCBuilder().activity(a).build().
     */
    @Override // ActivityComponentBuilder
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException naming Activity when activity(...) was never called. Nothing is
     * cached, so each call yields a new ActivityCImpl with the same two parents.
     */
    @Override // ActivityComponentBuilder
    public ActivityBase build() {
      Preconditions.checkBuilderRequirement(this.activity, Activity.class);
      return new ActivityCImpl(this.singletonC, this.activityRetainedC, this.activity);
    }

    /**
     * Called only from ActivityRetainedCImpl.activityCBuilder(), which passes its own singleton
     * and itself as the retained parent.
     */
    public ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }
  }

  /**
   * Container for one activity: hands out the view model factory, builds fragment containers
   * beneath itself, and keeps references to the retained and singleton parents that both of those
   * need.
   */
  public static final class ActivityCImpl extends ActivityBase {
    /**
     * Points at this object so it can be passed down as the fragments' parent; as a field
     * initializer it is set before the constructor body runs.
     */
    public final ActivityCImpl self = this;
    public final ActivityRetainedCImpl activityRetainedC;
    public final SingletonCImpl singletonC;

    /**
     * The inject* overrides in this class fulfil ActivityBase, one per activity type; their bodies
     * are empty, so none of them assigns anything on the activity passed in.
     */
    @Override
    public void injectTalveLioActivity(TalveLioActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
    }

    /**
     * Called only from ActivityCBuilder.build(), after the activity has passed the builder's null
     * and requirement checks.
     */
    public ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, Activity activity) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    /**
     * Makes a new factory on each call from two inputs: the supported key set from
     * getViewModelClassNames(), and a fresh ViewModelCBuilder from which view model containers are
     * built. The builder receives the singleton and retained parents only, so view model
     * containers hold references to those two and not to this activity container.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelClassNames(), new ViewModelCBuilder(this.singletonC, this.activityRetainedC));
    }

    /**
     * Each call returns a new builder with this activity as parent, so every fragment container
     * made from it reuses this activity's view model factory (see
     * FragmentCImpl.getViewModelFactory()).
     */
    @Override
    public FragmentComponentBuilder fragmentCBuilder() {
      return new FragmentCBuilder(this.singletonC, this.activityRetainedC, this.self);
    }

    // Keys of every view model this component can create
    public Map<Class<?>, Boolean> getViewModelClassNames() {
      // Rebuilt on every call. The capacity 35 matches the 35 put calls, one per provider id 0 to
      // 34 in ViewModelCImpl, and every value is true. Keys are class-name strings from the key
      // providers, and LazyClassKeyMap lets callers look them up by Class through the class's
      // name. A view model added to ViewModelCImpl but not here is absent from the key set the
      // factory receives, so both lists must change together.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(35).put(AutoResendSettingViewModelKeyProvider.getViewModelKey(), true).put(CategoryViewModelKeyProvider.getViewModelKey(), true).put(ChangePasswordViewModelKeyProvider.getViewModelKey(), true).put(CommonSettingViewModelKeyProvider.getViewModelKey(), true).put(CropSelectionViewModelKeyProvider.getViewModelKey(), true).put(CustomEmailAddressViewModelKeyProvider.getViewModelKey(), true).put(CustomizeSettingViewModelKeyProvider.getViewModelKey(), true).put(DebugViewModelKeyProvider.getViewModelKey(), true).put(ExcelViewModelKeyProvider.getViewModelKey(), true).put(TalveLioViewModelKeyProvider.getViewModelKey(), true).put(FreeComposingViewModelKeyProvider.getViewModelKey(), true).put(ImportLogAttachmentViewModelKeyProvider.getViewModelKey(), true).put(ImportLogDetailViewModelKeyProvider.getViewModelKey(), true).put(InboxViewModelKeyProvider.getViewModelKey(), true).put(LoginViewModelKeyProvider.getViewModelKey(), true).put(MainViewModelKeyProvider.getViewModelKey(), true).put(OCRViewModelKeyProvider.getViewModelKey(), true).put(PDFCollectionViewModelKeyProvider.getViewModelKey(), true).put(PaymentMatchViewModelKey.getViewModelKey(), true).put(ProcessOrientedViewModelKeyProvider.getViewModelKey(), true).put(ReimbursementFormStyleViewModelKeyProvider.getViewModelKey(), true).put(ReimbursementSingleModifyViewModelKeyProvider.getViewModelKey(), true).put(reimbursement.tag.ui.TagViewModelKeyProvider.getKey(), true).put(ReimbursementViewModelKeyProvider.getViewModelKey(), true).put(SituationExplanationViewModelKeyProvider.getViewModelKey(), true).put(SplashViewModelKeyProvider.getViewModelKey(), true).put(TagViewModelKeyProvider.getViewModelKey(), true).put(TextRecognitionViewModelKey.getViewModelKey(), true).put(TitleManageViewModelKey.provide(), true).put(TitleShowViewModelKey.provide(), true).put(UrlInterceptorViewModelKey.getViewModelKey(), true).put(UserProfileViewModelKeyProvider.getViewModelKey(), true).put(VIPViewModelKeyProvider.getViewModelKey(), true).put(XmlPreviewViewModelKey.getViewModelKey(), true).put(ZipFileViewModelKeyProvider.getViewModelKey(), true).build());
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

  /**
   * Builder for the retained container, which sits between the singleton and the activity
   * containers; obtained from SingletonCImpl.activityRetainedBuilder().
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonC;
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Rejects null with NullPointerException and returns the builder for chaining.
     */
    @Override // ActivityRetainedComponentBuilder
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Needs only the singleton parent; each call returns a new retained container with its own
     * lifecycle provider, so two builds share nothing except the singleton.
     */
    @Override // ActivityRetainedComponentBuilder
    public ActivityRetainedBase build() {
      return new ActivityRetainedCImpl(this.singletonC);
    }

    /**
     * Called only from SingletonCImpl.activityRetainedBuilder(), with that container as the
     * parent.
     */
    public ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }
  }

  /**
   * Container for one retained activity scope: keeps a single memoized ActivityRetainedLifecycle
   * and builds activity containers that share it and the singleton.
   */
  public static final class ActivityRetainedCImpl extends ActivityRetainedBase {
    /**
     * Assigned by initialize(), which the constructor calls, so it is non-null whenever
     * getComponent() can be reached from outside.
     */
    public Provider<ActivityRetainedLifecycle> componentProvider;
    /**
     * Self reference for the builders and provider below; set by its initializer before the
     * constructor body, so initialize() can already pass it.
     */
    public final ActivityRetainedCImpl self = this;
    public final SingletonCImpl singletonC;

    public ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
      // Has to follow the singletonC assignment, since initialize() hands singletonC to the
      // switching provider; calling it earlier would store null there.
      initialize();
    }

    /**
     * The first call creates the lifecycle through the DoubleCheck wrapper; every later call
     * returns that same object, so all activity containers under this retained container observe
     * one lifecycle.
     */
    @Override
    public ActivityRetainedLifecycle getComponent() {
      return this.componentProvider.get();
    }

    /**
     * New builder per call; passing self makes this container the retained parent of each activity
     * container built from it.
     */
    @Override
    public ActivityComponentBuilder activityCBuilder() {
      return new ActivityCBuilder(this.singletonC, this.self);
    }

    /**
     * Wraps the id 0 switching provider in DoubleCheck, which makes creation lazy, thread-safe and
     * at most once for this container.
     */
    public final void initialize() {
      this.componentProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<>(this.singletonC, this.self, 0));
    }

    /**
     * Provider that decides what to build from an integer id; in this container id 0, the retained
     * lifecycle, is the only id in use.
     */
    public static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
      public final ActivityRetainedCImpl activityRetainedC;
      /**
       * Fixed at construction; get() accepts only 0.
       */
      public final int id;
      public final SingletonCImpl singletonC;

      @Override // Provider
      public T get() {
        // Any id other than 0 is a wiring mistake, so it fails at once with an AssertionError
        // carrying that id, e.g. id 1 throws AssertionError(1).
        if (this.id != 0) {
          throw new AssertionError(this.id);
        }
        // Unchecked cast: the only instance is created for the Provider<ActivityRetainedLifecycle>
        // field, so T is that type. DoubleCheck ensures this line runs at most once per retained
        // container.
        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }

      /**
       * Called only from initialize(), with id 0.
       */
      public ActivityRetainedSwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.id = id;
      }
    }
  }

  /**
   * Builder for one fragment container, obtained from ActivityCImpl.fragmentCBuilder() with all
   * three parent containers fixed; fragment(...) must come before build().
   */
  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    public final ActivityCImpl activityC;
    public final ActivityRetainedCImpl activityRetainedC;
    /**
     * Null until fragment(...) runs; build() refuses to proceed while it is null.
     */
    public Fragment fragment;
    public final SingletonCImpl singletonC;

    /**
     * Stores the fragment; a null argument throws NullPointerException. Returns the builder for
     * chaining.
     */
    @Override // FragmentComponentBuilder
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException naming Fragment if fragment(...) was skipped; otherwise makes a
     * new FragmentCImpl on every call.
     */
    @Override // FragmentComponentBuilder
    public FragmentBase build() {
      Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
      return new FragmentCImpl(this.singletonC, this.activityRetainedC, this.activityC, this.fragment);
    }

    /**
     * Called only from ActivityCImpl.fragmentCBuilder(), which passes itself as the activity
     * parent.
     */
    public FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }
  }

  /**
   * Container for one fragment: keeps its three parents and serves view models through its
   * activity; its inject* overrides take one fragment type each.
   */
  public static final class FragmentCImpl extends FragmentBase {
    public final ActivityCImpl activityC;
    public final ActivityRetainedCImpl activityRetainedC;
    public final FragmentCImpl self = this;
    public final SingletonCImpl singletonC;

    /**
     * Like every inject* override in this class, the body is empty, so the fragment passed in is
     * left unchanged.
     */
    @Override
    public void injectXMLPreviewFragment(XMLPreviewFragment fragment) {
    }

    /**
     * Called only from FragmentCBuilder.build() after the fragment has passed its checks; the
     * three parents are stored as given.
     */
    public FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, Fragment fragment) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    /**
     * Delegates to the activity container, so a fragment and its host activity use factories built
     * from the same key set and the same singleton and retained parents; each call still returns a
     * new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory() {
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
    public void injectProcessDialogFragment(ProcessOrientedReimbursementDialog fragment) {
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
    public void injectOcrDialog(OCRDialog fragment) {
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

  /**
   * Root builder returned by AppComponent.builder(); build() yields the singleton container from
   * which every other container descends.
   */
  public static final class SingletonCBuilder {
    /**
     * Public and null until build(); a ServiceModule assigned here beforehand is the one the
     * singleton container keeps.
     */
    public ServiceModule applicationModule;

    /**
     * Turns the builder into a new singleton container, filling in the module first if none was
     * set.
     */
    public SingletonComponentBase build() {
      // Falls back to a default ServiceModule so SingletonCImpl never receives null; the created
      // module stays in the field, so a second build() reuses it.
      if (this.applicationModule == null) {
        this.applicationModule = new ServiceModule();
      }
      // Each call creates a separate container with its own DoubleCheck provider, so two builds
      // from one builder share the module, but each creates its own FapiaoService when first
      // asked.
      return new SingletonCImpl(this.applicationModule);
    }

    @Deprecated
    public SingletonCBuilder setModule(ApplicationContextModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }

    public SingletonCBuilder() {
    }
  }

  /**
   * Application-wide container: owns the ServiceModule and one lazily made FapiaoService on which
   * every repository created in ViewModelCImpl is built.
   */
  public static final class SingletonCImpl extends SingletonComponentBase {
    public final ServiceModule applicationModule;
    /**
     * Filled by initialize() with a DoubleCheck provider; each create*Repository method reads it
     * as singletonC.dataProvider.get(), and all of them receive the same service object.
     */
    public Provider<FapiaoService> dataProvider;
    /**
     * Self reference given to retained builders and to the switching provider; set before the
     * constructor body runs.
     */
    public final SingletonCImpl self = this;

    @Override
    public void injectApplication(FPMainApplication application) {
    }

    /**
     * New builder per call, so each retained scope gets its own container over this one singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder activityRetainedBuilder() {
      return new ActivityRetainedCBuilder(this.self);
    }

    /**
     * Always returns the immutable empty set; callers see no flags and cannot add any.
     */
    @Override
    public Set<Boolean> getFlags() {
      return Collections.emptySet();
    }

    /**
     * Stores the module before initialize(), because the switching provider reads
     * singletonC.applicationModule when the service is first requested.
     */
    public SingletonCImpl(ServiceModule applicationModule) {
      this.applicationModule = applicationModule;
      initialize(applicationModule);
    }

    /**
     * Binds id 0, the only singleton binding, under DoubleCheck, so provideService runs at most
     * once for this container however many repositories ask for the service.
     */
    public final void initialize(ServiceModule applicationModule) {
      this.dataProvider = DoubleCheck.provider(new SingletonSwitchingProvider<>(this.self, 0));
    }

    /**
     * Id-dispatched provider for singleton bindings; id 0, the FapiaoService, is the only one
     * defined.
     */
    public static final class SingletonSwitchingProvider<T> implements Provider<T> {
      public final int id;
      public final SingletonCImpl singletonC;

      /**
       * Builds the service for id 0 from the container's module.
       */
      @Override // Provider
      public T get() {
        // Any other id throws AssertionError carrying the id, e.g. AssertionError(2) for id 2.
        if (this.id != 0) {
          throw new AssertionError(this.id);
        }
        // Reads the module through the container at call time, so it uses whatever the
        // SingletonCImpl constructor stored.
        return (T) ServiceModuleFactory.provideService(this.singletonC.applicationModule);
      }

      /**
       * Called only from SingletonCImpl.initialize(), with id 0.
       */
      public SingletonSwitchingProvider(SingletonCImpl singletonC, int id) {
        this.singletonC = singletonC;
        this.id = id;
      }
    }
  }

  /**
   * Builder for one view model container; ActivityCImpl.getViewModelFactory() hands a new one to
   * the view model factory, and both setters must run before build().
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final ActivityRetainedCImpl activityRetainedC;
    /**
     * Holds the ViewModelLifecycle given to viewModelLifecycle(...); null until then.
     */
    public ViewModelLifecycle viewModelModule;
    /**
     * Holds the SavedStateHandle given to savedStateHandle(...); null until then.
     */
    public SavedStateHandle viewModelStoreOwner;
    public final SingletonCImpl singletonC;

    /**
     * Stores the handle after checkNotNull, which throws NullPointerException on null; returns the
     * builder for chaining.
     */
    @Override // ViewModelComponentBuilder
    public ViewModelCBuilder savedStateHandle(SavedStateHandle viewModelStoreOwner) {
      this.viewModelStoreOwner = Preconditions.checkNotNull(viewModelStoreOwner);
      return this;
    }

    /**
     * Stores the lifecycle, rejecting null with NullPointerException; returns the builder for
     * chaining.
     */
    @Override // ViewModelComponentBuilder
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelModule) {
      this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
      return this;
    }

    @Override // ViewModelComponentBuilder
    public ViewModelBase build() {
      // The handle is checked first, so when both inputs are missing the IllegalStateException
      // names SavedStateHandle; when only the lifecycle is missing it names ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(this.viewModelStoreOwner, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(this.viewModelModule, ViewModelLifecycle.class);
      // Each call builds a new ViewModelCImpl whose 35 providers are new objects, sharing only the
      // singleton and retained parents with earlier builds.
      return new ViewModelCImpl(this.singletonC, this.activityRetainedC, this.viewModelStoreOwner, this.viewModelModule);
    }

    /**
     * Called only from ActivityCImpl.getViewModelFactory(), with that activity's singleton and
     * retained parents.
     */
    public ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }
  }

  /**
   * Container for view model creation: one switching provider per supported view model, plus
   * create*Repository methods that build repositories over the singleton's FapiaoService.
   */
  public static final class ViewModelCImpl extends ViewModelBase {
    public final ActivityRetainedCImpl activityRetainedC;
    /**
     * The provider fields from here through zipFileViewModelProvider are filled by
     * initializeProviders(). Each is an unwrapped ViewModelSwitchingProvider with its own id, so
     * each get() builds a new view model rather than returning a cached one.
     */
    public Provider<AutoResendSettingViewModel> autoResendSettingViewModelProvider;
    public Provider<CategoryViewModel> categoryViewModelProvider;
    public Provider<ChangePasswordViewModel> changePasswordViewModelProvider;
    public Provider<CommonSettingViewModel> commonSettingViewModelProvider;
    public Provider<CropSelectionViewModel> cropSelectionViewModelProvider;
    public Provider<CustomEmailAddressViewModel> customEmailAddressViewModelProvider;
    public Provider<CustomizeSettingViewModel> customizeSettingViewModelProvider;
    public Provider<DebugViewModel> debugViewModelProvider;
    public Provider<ExcelViewModel> excelViewModelProvider;
    public Provider<TalveLioViewModel> talveLioViewModelProvider;
    public Provider<FreeComposingViewModel> freeComposingViewModelProvider;
    public Provider<ImportLogAttachmentViewModel> importLogAttachmentViewModelProvider;
    public Provider<ImportLogDetailViewModel> importLogDetailViewModelProvider;
    public Provider<InboxViewModel> inboxViewModelProvider;
    public Provider<LoginViewModel> loginViewModelProvider;
    public Provider<MainViewModel> mainViewModelProvider;
    public Provider<OCRViewModel> oCRViewModelProvider;
    public Provider<PDFCollectionViewModel> pDFCollectionViewModelProvider;
    public Provider<PaymentMatchViewModel> paymentMatchViewModelProvider;
    public Provider<ProcessOrientedViewModel> processOrientedViewModelProvider;
    public Provider<ReimbursementFormStyleViewModel> reimbursementFormStyleViewModelProvider;
    public Provider<ReimbursementSingleModifyViewModel> reimbursementSingleModifyViewModelProvider;
    public Provider<ReimbursementTagViewModel> reimbursementTagViewModelProvider;
    public Provider<ReimbursementViewModel> reimbursementViewModelProvider;
    /**
     * Source of the shared FapiaoService for every create*Repository method.
     */
    public final SingletonCImpl singletonC;
    public Provider<SituationExplanationViewModel> situationExplanationViewModelProvider;
    public Provider<SplashViewModel> splashViewModelProvider;
    public Provider<TagViewModel> tagViewModelProvider;
    public Provider<TextRecognitionViewModel> textRecognitionViewModelProvider;
    public Provider<TitleManageViewModel> titleManageViewModelProvider;
    public Provider<TitleShowViewModel> titleShowViewModelProvider;
    public Provider<UrlInterceptorViewModel> urlInterceptorViewModelProvider;
    public Provider<UserProfileViewModel> userProfileViewModelProvider;
    public Provider<VIPViewModel> vIPViewModelProvider;
    public Provider<XMLPreviewViewModel> xMLPreviewViewModelProvider;
    public Provider<ZipFileViewModel> zipFileViewModelProvider;
    /**
     * Set by its initializer before the constructor body, so initializeProviders() passes a
     * non-null container to each provider.
     */
    public final ViewModelCImpl self = this;

    /**
     * Keeps both parents, then fills the provider fields; the handle and lifecycle are passed on
     * only to initializeProviders().
     */
    public ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, SavedStateHandle viewModelStoreOwner, ViewModelLifecycle viewModelModule) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      // Must run in the constructor: getViewModelProviders() reads the provider fields, which are
      // null until this call returns.
      initializeProviders(viewModelStoreOwner, viewModelModule);
    }

    // View model providers keyed by view model class name
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getViewModelProviders() {
      // Rebuilt on each call, with 35 entries listed in the same order as the key set in
      // ActivityCImpl.getViewModelClassNames(). Each raw (Provider) cast widens a provider of a
      // concrete view model to Provider<ViewModel>. Example: a lookup with MainViewModel.class
      // resolves through the name "com.nortator.fapiaohezi.MainViewModel" to
      // mainViewModelProvider, whose id 15 builds a MainViewModel over new main, fapiao and
      // ZalleRio repositories. A class missing from the map gets null from get().
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(35).put("com.nortator.fapiaohezi.email.resendsetting.AutoResendSettingViewModel", (Provider) this.autoResendSettingViewModelProvider).put("com.nortator.fapiaohezi.category.CategoryViewModel", (Provider) this.categoryViewModelProvider).put("com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel", (Provider) this.changePasswordViewModelProvider).put("com.nortator.fapiaohezi.setting.CommonSettingViewModel", (Provider) this.commonSettingViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.process_oriented.CropSelectionViewModel", (Provider) this.cropSelectionViewModelProvider).put("com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel", (Provider) this.customEmailAddressViewModelProvider).put("com.nortator.fapiaohezi.category.CustomizeSettingViewModel", (Provider) this.customizeSettingViewModelProvider).put("com.nortator.fapiaohezi.debug.DebugViewModel", (Provider) this.debugViewModelProvider).put("com.nortator.fapiaohezi.excel.ExcelViewModel", (Provider) this.excelViewModelProvider).put("com.nortator.fapiaohezi.talvelio.TalveLioViewModel", (Provider) this.talveLioViewModelProvider).put("com.nortator.fapiaohezi.free_composing.FreeComposingViewModel", (Provider) this.freeComposingViewModelProvider).put("com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel", (Provider) this.importLogAttachmentViewModelProvider).put("com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel", (Provider) this.importLogDetailViewModelProvider).put("com.nortator.fapiaohezi.email.inbox.InboxViewModel", (Provider) this.inboxViewModelProvider).put("com.nortator.fapiaohezi.login.LoginViewModel", (Provider) this.loginViewModelProvider).put("com.nortator.fapiaohezi.MainViewModel", (Provider) this.mainViewModelProvider).put("com.nortator.fapiaohezi.ocr.OCRViewModel", (Provider) this.oCRViewModelProvider).put("com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel", (Provider) this.pDFCollectionViewModelProvider).put("com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel", (Provider) this.paymentMatchViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel", (Provider) this.processOrientedViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel", (Provider) this.reimbursementFormStyleViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel", (Provider) this.reimbursementSingleModifyViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel", (Provider) this.reimbursementTagViewModelProvider).put("com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel", (Provider) this.reimbursementViewModelProvider).put("com.nortator.fapiaohezi.attachment.SituationExplanationViewModel", (Provider) this.situationExplanationViewModelProvider).put("com.nortator.fapiaohezi.splash.SplashViewModel", (Provider) this.splashViewModelProvider).put("com.nortator.fapiaohezi.tag.TagViewModel", (Provider) this.tagViewModelProvider).put("com.nortator.fapiaohezi.recognition.TextRecognitionViewModel", (Provider) this.textRecognitionViewModelProvider).put("com.nortator.fapiaohezi.title.TitleManageViewModel", (Provider) this.titleManageViewModelProvider).put("com.nortator.fapiaohezi.title.TitleShowViewModel", (Provider) this.titleShowViewModelProvider).put("com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel", (Provider) this.urlInterceptorViewModelProvider).put("com.nortator.fapiaohezi.login.UserProfileViewModel", (Provider) this.userProfileViewModelProvider).put("com.nortator.fapiaohezi.vip.VIPViewModel", (Provider) this.vIPViewModelProvider).put("com.nortator.fapiaohezi.xml.XMLPreviewViewModel", (Provider) this.xMLPreviewViewModelProvider).put("com.nortator.fapiaohezi.zipfile.ZipFileViewModel", (Provider) this.zipFileViewModelProvider).build());
    }

    /**
     * Makes a new EmailRepository on each call; only the FapiaoService underneath is shared, since
     * dataProvider returns the same object each time.
     */
    public final EmailRepository createEmailRepository() {
      return new EmailRepository(this.singletonC.dataProvider.get());
    }

    /**
     * New FapiaoRepository per call over the shared service; a view model that takes several
     * repositories gets a fresh instance of each.
     */
    public final FapiaoRepository createFapiaoRepository() {
      return new FapiaoRepository(this.singletonC.dataProvider.get());
    }

    /**
     * Gives each provider field its id. The id alone decides which view model
     * ViewModelSwitchingProvider.get() builds, so an id changed here without the matching case in
     * get() makes a field build a different class, and the unchecked cast there does not catch it.
     * Example: id 0 goes to autoResendSettingViewModelProvider, and case 0 builds
     * AutoResendSettingViewModel over a new EmailRepository.
     */
    public final void initializeProviders(SavedStateHandle viewModelStoreOwner, ViewModelLifecycle viewModelModule) {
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
      // Id 34 is the last; ids run from 0 to 34 without gaps, one per entry in the providers map
      // and in the key set.
      this.zipFileViewModelProvider = new ViewModelSwitchingProvider<>(this.singletonC, this.activityRetainedC, this.self, 34);
    }

    /**
     * New LoginRepository per call; the change-password and login view models (ids 2 and 14) use
     * it.
     */
    public final LoginRepository createLoginRepository() {
      return new LoginRepository(this.singletonC.dataProvider.get());
    }

    /**
     * New MainRepository per call; most view models here take it, e.g. ids 1, 3, 6 and 7.
     */
    public final MainRepository createMainRepository() {
      return new MainRepository(this.singletonC.dataProvider.get());
    }

    /**
     * New ReimbursementRepository per call; only id 22, ReimbursementTagViewModel, uses it.
     */
    public final ReimbursementRepository createReimbursementRepository() {
      return new ReimbursementRepository(this.singletonC.dataProvider.get());
    }

    /**
     * New ZalleRioRepository per call; ids 15, 17 and 31 use it.
     */
    public final ZalleRioRepository createZalleRioRepository() {
      return new ZalleRioRepository(this.singletonC.dataProvider.get());
    }

    /**
     * New XmlRepository per call; ids 9, 11 and 33 use it.
     */
    public final XmlRepository createXmlRepository() {
      return new XmlRepository(this.singletonC.dataProvider.get());
    }

    /**
     * One provider class serving all 35 view model bindings, choosing the constructor by id; it
     * keeps the view model container so get() can call its create*Repository methods for
     * arguments.
     */
    public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      public final ActivityRetainedCImpl activityRetainedC;
      public final int id;
      public final SingletonCImpl singletonC;
      /**
       * Container whose create*Repository methods supply constructor arguments; each call to them
       * makes a new repository.
       */
      public final ViewModelCImpl viewModelC;

      // Builds the view model that belongs to this provider's id
      @Override // Provider
      public T get() {
        // No caching: every call runs the matching case anew, so two calls for id 9 give two
        // TalveLioViewModel objects, each over its own fapiao, main and XML repositories, all
        // built on the one FapiaoService.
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
            // Java evaluates the arguments left to right, so the fapiao repository is made first,
            // then main, then XML; each one calls dataProvider.get(), but only the first request
            // ever made to this singleton creates the service.
            return (T) new TalveLioViewModel(this.viewModelC.createFapiaoRepository(), this.viewModelC.createMainRepository(), this.viewModelC.createXmlRepository());
          case 10:
            return (T) new FreeComposingViewModel(this.viewModelC.createFapiaoRepository());
          case 11:
            // Three repositories over one service: email first, then fapiao, then XML.
            return (T) new ImportLogAttachmentViewModel(this.viewModelC.createEmailRepository(), this.viewModelC.createFapiaoRepository(), this.viewModelC.createXmlRepository());
          case 12:
            return (T) new ImportLogDetailViewModel(this.viewModelC.createEmailRepository());
          case 13:
            // Main repository first, email second, in the constructor's parameter order.
            return (T) new InboxViewModel(this.viewModelC.createMainRepository(), this.viewModelC.createEmailRepository());
          case 14:
            return (T) new LoginViewModel(this.viewModelC.createLoginRepository(), this.viewModelC.createMainRepository());
          case 15:
            // End of the map example in getViewModelProviders(): MainViewModel gets new main,
            // fapiao and ZalleRio repositories, in that order.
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
            // ZalleRio repository first, main second, in the constructor's parameter order.
            return (T) new UserProfileViewModel(this.viewModelC.createZalleRioRepository(), this.viewModelC.createMainRepository());
          case 32:
            return (T) new VIPViewModel(this.viewModelC.createMainRepository());
          case 33:
            return (T) new XMLPreviewViewModel(this.viewModelC.createXmlRepository());
          case 34:
            return (T) new ZipFileViewModel(this.viewModelC.createFapiaoRepository());
          // Ids outside 0 to 34 throw AssertionError carrying the id, e.g. AssertionError(35) for
          // id 35; initializeProviders() assigns none of them.
          default:
            throw new AssertionError(this.id);
        }
      }

      /**
       * Called only from initializeProviders(), each time with the same three containers and a
       * distinct id.
       */
      public ViewModelSwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, ViewModelCImpl viewModelC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.viewModelC = viewModelC;
        this.id = id;
      }
    }
  }

  /**
   * Starts the chain; each call returns a new builder, and AppComponent.builder().build() yields a
   * root container that shares no state with any other.
   */
  public static SingletonCBuilder builder() {
    return new SingletonCBuilder();
  }
}
