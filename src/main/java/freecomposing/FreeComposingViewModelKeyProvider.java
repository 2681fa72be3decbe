/*
 * Returns the free composing view model's map key as a constant string; get() just forwards to the
 * static getViewModelKey().
 */
package freecomposing;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.free_composing.FreeComposingViewModel。
 */
public final class FreeComposingViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.free_composing.FreeComposingViewModel");
  }
}
