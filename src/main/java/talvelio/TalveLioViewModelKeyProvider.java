/*
 * Supplies one constant class-name string through Dagger's Factory interface; get and the static
 * getViewModelKey both return it after Dagger's non-null check.
 */
package talvelio;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.talvelio.TalveLioViewModel。
 */
public final class TalveLioViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.talvelio.TalveLioViewModel");
  }
}
