/*
 * Hilt key factory for the form style view model: get() and the static getViewModelKey() both
 * return one constant class-name string, checked for non-null.
 */
package formstyle;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel。
 */
public final class ReimbursementFormStyleViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel");
  }
}
