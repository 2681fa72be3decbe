/*
 * Holds the fixed class-name string that the key provider hands out.
 */
package app.email.resendsetting;

public final class AutoResendSettingViewModelName {

  public static String getName() {
    return "com.nortator.fapiaohezi.email.resendsetting.AutoResendSettingViewModel";
  }
}
