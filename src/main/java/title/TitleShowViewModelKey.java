/*
 * Provides the title-show view-model class name after a non-null check.
 */
package title;

public final class TitleShowViewModelKey implements provider.ValueFactory {
    public static String provide() {
        return checks.ProvideChecks.requireNonNull(TitleShowViewModelName.getClassName());
    }
}
