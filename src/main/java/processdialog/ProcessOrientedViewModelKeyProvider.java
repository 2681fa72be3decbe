/*
 * Dagger factory that always supplies the same fixed class-name string as a ViewModel map key; get
 * delegates to the static method.
 */
package processdialog;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel。
 */
public final class ProcessOrientedViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel");
  }
}
