package app.email.resendsetting;

public final class AutoResendSettingViewModelKeyProvider implements ol.a_2 {

  public static String getViewModelKey() {
    return wk.d_2.d(AutoResendSettingViewModelName.getName());
  }
}
