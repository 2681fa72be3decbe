/*
 * Provides the title-management view-model class name after a non-null check.
 */
package title;

public final class TitleManageViewModelKey implements provider.ValueFactory {
  public static String provide() {
    return checks.ProvideChecks.requireNonNull(TitleManageViewModelName.getClassName());
  }
}
