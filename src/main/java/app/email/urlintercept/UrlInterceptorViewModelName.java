/*
 * Supplies the fully qualified ViewModel class name as a fixed string.
 */
package app.email.urlintercept;

public final class UrlInterceptorViewModelName {
    public static String getViewModelClassName() {
        return "com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel";
    }
}
