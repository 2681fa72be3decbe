/*
 * A Dagger factory that returns the single-modify ViewModel's fully qualified class name as its
 * map key; get and getViewModelKey both return this one non-null constant.
 */
package singlemodify;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel。
 */
public final class ReimbursementSingleModifyViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel");
  }
}
