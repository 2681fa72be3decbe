/*
 * A Dagger factory that yields a fixed class-name string as a ViewModel map key; get and the
 * static getViewModelKey return the same checked constant.
 */
package setting;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.setting.CommonSettingViewModel。
 */
public final class CommonSettingViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.setting.CommonSettingViewModel");
  }
}
