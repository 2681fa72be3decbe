/*
 * Abstract Hilt activity component: it declares the activity injectors and the two builders as
 * abstract methods and turns the Hilt entry-point and injector interfaces it implements into calls
 * to them. Only the two inject overloads and the two entry points have bodies, and each passes
 * straight to one abstract method. A concrete subclass must supply every abstract method before
 * the component can exist.
 */
package app.fapiao.detail;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import com.nortator.fapiaohezi.MainActivity;
import com.nortator.fapiaohezi.debug.DebugActivity;
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressActivity;
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentActivity;
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailActivity;
import com.nortator.fapiaohezi.email.inbox.InboxActivity;
import com.nortator.fapiaohezi.free_composing.FreeComposingActivity;
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity;
import com.nortator.fapiaohezi.login.LoginActivity;
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchActivity;
import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity;
import com.nortator.fapiaohezi.qrcode.QRCodeScanActivity;
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity;
import com.nortator.fapiaohezi.search.SearchActivity;
import com.nortator.fapiaohezi.splash.SplashActivity;
import com.nortator.fapiaohezi.talvelio.TalveLioActivity;
import com.nortator.fapiaohezi.vip.VIPActivity;
import com.nortator.fapiaohezi.webview.CommonWebViewActivity;
import com.nortator.fapiaohezi.zallerio.PDFCollectionActivity;

/**
 * Activity 组件（Hilt 生成的 ActivityC）：每个 Hilt Activity 一个实例，由 ActivityComponentManager 创建。
 * 它是 Activity 的 ViewModel 工厂入口（{@link DefaultViewModelFactories.ActivityEntryPoint}）、
 * 其 Fragment 组件的来源（{@link FragmentComponentManager.FragmentComponentBuilderEntryPoint}），
 * 并实现各 Activity 基类调用的注入接口。
 */
public abstract class ActivityBase implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        app.videopreview.ImagePreviewInjector,
        pelvizo.PaymentMatchActivityInjector,
        pelvizo.PaymentPendingScreenshotActivityInjector,
        reimbursement.ui.ReimbursementActivityInjector,
        com.nortator.fapiaohezi.MainActivityInjector,
        com.nortator.fapiaohezi.splash.SplashActivityInjector,
        com.nortator.fapiaohezi.webview.CommonWebViewActivityInjector {

    /**
     * Returned unchanged by getHiltInternalFactoryFactory, through which Hilt builds the default
     * ViewModel factory for activities using this component.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory();

    /**
     * Returned unchanged by fragmentComponentBuilder; FragmentComponentManager, as used by
     * BaseDialog, builds fragment components through that entry point.
     */
    public abstract FragmentComponentBuilder fragmentCBuilder();

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return getViewModelFactory();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return fragmentCBuilder();
    }

    @Override
    public void inject(ImagePreviewActivity activity) {
        // An injector interface calls inject with an ImagePreviewActivity; the work is left to the
        // abstract injectImagePreviewActivity.
        injectImagePreviewActivity(activity);
    }

    @Override
    public void inject(ReimbursementActivity activity) {
        // Same bridge for ReimbursementActivity.
        injectReimbursementActivity(activity);
    }

    /**
     * Like its neighbours without a body, this must be implemented by a concrete subclass.
     */
    public abstract void injectTalveLioActivity(TalveLioActivity activity);

    public abstract void injectMainActivity(MainActivity activity);

    public abstract void injectReimbursementActivity(ReimbursementActivity activity);

    public abstract void injectImagePreviewActivity(ImagePreviewActivity activity);

    @Override
    public abstract void injectPaymentMatchActivity(PaymentMatchActivity activity);

    public abstract void injectCustomEmailAddressActivity(CustomEmailAddressActivity activity);

    public abstract void injectInboxActivity(InboxActivity activity);

    public abstract void injectDebugActivity(DebugActivity activity);

    public abstract void injectVIPActivity(VIPActivity activity);

    public abstract void injectSplashActivity(SplashActivity activity);

    public abstract void injectImportLogAttachmentActivity(ImportLogAttachmentActivity activity);

    public abstract void injectLoginActivity(LoginActivity activity);

    public abstract void injectCommonWebViewActivity(CommonWebViewActivity activity);

    public abstract void injectPDFCollectionActivity(PDFCollectionActivity activity);

    public abstract void injectQRCodeScanActivity(QRCodeScanActivity activity);

    @Override
    public abstract void injectPaymentPendingScreenshotActivity(PaymentPendingScreenshotActivity activity);

    public abstract void injectImportLogDetailActivity(ImportLogDetailActivity activity);

    public abstract void injectFreeComposingActivity(FreeComposingActivity activity);

    public abstract void injectSearchActivity(SearchActivity activity);
}
