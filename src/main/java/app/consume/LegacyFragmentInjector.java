/*
 * Component contract that injects members into a ResendEmailDialog through injectFragmentDelegate.
 */
package app.consume;

public interface LegacyFragmentInjector {
    void injectFragmentDelegate(ResendEmailDialog fragment);
}
