/*
 * Supplies a fixed class-name string as a ViewModel map key. Both get and the static
 * getViewModelKey return that literal, which checkNotNullFromProvides passes through because a
 * literal is never null.
 */
package vip;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.vip.VIPViewModel。
 */
public final class VIPViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.vip.VIPViewModel");
  }
}
