/*
 * Supplies the fixed class-name string Hilt uses as a ViewModel map key; get() returns the same
 * constant as the static getViewModelKey(), passed through Dagger's provides check.
 */
package attachment;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.attachment.SituationExplanationViewModel。
 */
public final class SituationExplanationViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.attachment.SituationExplanationViewModel");
  }
}
