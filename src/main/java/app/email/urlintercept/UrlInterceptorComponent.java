/*
 * Declares the single call through which BaseUrlFragment injects a UrlInterceptorFragment.
 */
package app.email.urlintercept;

public interface UrlInterceptorComponent {

    void injectFragment(UrlInterceptorFragment fragment);

}
