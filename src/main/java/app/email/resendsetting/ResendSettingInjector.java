/*
 * Member-injection entry point that a generated component implements for the settings fragment.
 */
package app.email.resendsetting;

public interface ResendSettingInjector {
  void inject(AutoResendSettingFragment fragment);
}
