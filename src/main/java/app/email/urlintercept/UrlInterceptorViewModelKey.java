/*
 * Returns UrlInterceptorViewModelName's class name after ProvisionChecks.checkNotNull, for use as
 * the ViewModel's injection key.
 */
package app.email.urlintercept;

/**
 * 为了在 Hilt 依赖注入中标识 UrlInterceptorViewModel
 */
public final class UrlInterceptorViewModelKey implements provision.ProvisionFactory {

    /**
     * @see UrlInterceptorViewModelName
     */
    public static String getViewModelKey() {
        return checks.ProvisionChecks.checkNotNull(UrlInterceptorViewModelName.getViewModelClassName());
    }
}
