package reimbursement.ui;

/**
 * Supplies the reimbursement view model key as a Dagger factory, null-checking the name before
 * providing it.
 */
public final class ReimbursementViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReimbursementViewModelName.getName());
  }
}
