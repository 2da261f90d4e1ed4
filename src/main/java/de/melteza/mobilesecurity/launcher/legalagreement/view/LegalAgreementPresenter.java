/*
 * Drives the legal agreement screen: clicks on the EULA, privacy policy, tracking and next
 * controls become view calls. It also implements the login and registration callbacks. A next
 * click with a usable intent URI starts a login, and its progress, success and errors come back
 * through the ILoginCallback methods. Success on either login or registration initialises the
 * initial-setup feature toggles before the first screen is shown. The progress indicator is shown
 * on each start callback and hidden on each finish, cancel or error callback.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view;

import android.net.Uri;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.login.ILoginCallback;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.login.intent.IntentResult;
import de.melteza.mobilesecurity.launcher.login.intent.LoginData;
import de.melteza.mobilesecurity.launcher.registration.IRegistrationCallback;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;
import de.melteza.mobilesecurity2.R;

public class LegalAgreementPresenter implements LegalAgreementContract.Presenter, ILoginCallback, IRegistrationCallback {

  private final LegalAgreementContract.View view;
  private final SecurePreferences securePreferences;
  private final LoginInteractor loginInteractor;
  private final RegistrationInteractor registrationInteractor;
  private final CustomIntentUriInterpreter customLoginUriInterpreter;
  private final FeatureTogglePreferences featureTogglePreferences;
  private final FeatureToggleInteractor featureToggleInteractor;

  public LegalAgreementPresenter(final LegalAgreementContract.View view, final SecurePreferences securePreferences,
      final LoginInteractor loginInteractor, final RegistrationInteractor registrationInteractor, final CustomIntentUriInterpreter customLoginUriInterpreter,
      final FeatureTogglePreferences featureTogglePreferences, final FeatureToggleInteractor featureToggleInteractor) {
    this.view = view;
    this.securePreferences = securePreferences;
    this.loginInteractor = loginInteractor;
    this.registrationInteractor = registrationInteractor;
    this.customLoginUriInterpreter = customLoginUriInterpreter;
    this.featureTogglePreferences = featureTogglePreferences;
    this.featureToggleInteractor = featureToggleInteractor;
  }

  @Override
  public void onClickEula() {
    view.showEulaDialog();
  }

  @Override
  public void onClickPrivacyPolicy() {
    view.showPrivacyDialog();
  }

  @Override
  public void onClickNext(Uri uri, Boolean staging) {

    // With both a URI and a login interactor, the URI is read first. Valid data that carries login
    // data starts a login with this presenter as the callback and returns at once. Any other URI
    // result ends in the login type selection without checking the custom-login toggle. That
    // toggle is checked only when the URI or the interactor is null.
    if (uri != null && loginInteractor != null) {
      final IntentResult intentResult = customLoginUriInterpreter.getUserData(uri);
      if (intentResult.isValid() && intentResult.getLoginData() != null) {
        LoginData loginData = intentResult.getLoginData();
        loginInteractor.loginUser(loginData.getUsername(), loginData.getPassword(), this);
        return;
      }
      if (featureTogglePreferences.isRegistrationViaIntent() && intentResult.isValid()) {
        intentResult.getRegistrationData();
      }
      view.showLoginTypeSelection();
    } else if (featureTogglePreferences.isCustomLogin()) {
      view.showCustomLogin();
    } else  {
      view.showLoginTypeSelection();
    }
  }

  @Override
  public void onLoginStart() {
    view.showProgress(true);
  }

  @Override
  public void onLoginSuccess() {
    // The toggles are initialised before the progress is hidden and the first screen shown.
    // onRegistrationFinish follows the same order.
    featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP);
    view.showProgress(false);
    view.showFirstScreen();
  }

  @Override
  public void onLoginError(final int errorType, final String myGDataUrl) {
    // 5703 shows the invalid-login message. 5725 shows the contact-support option when the URL is
    // empty and the URL dialog otherwise. Any other code shows the generic error. For 5725,
    // myGDataUrl must be non-null, because isEmpty is called on it.
    switch (errorType) {
      case 5703:
        view.showErrorSnackBar(R.string.launcher_login_error_invalid_login);
        break;
      case 5725:
        if (myGDataUrl.isEmpty()) {
          view.showContactSupport();
        } else {
          view.showMyGDataDialog(myGDataUrl);
        }
        break;
      default:
        view.showErrorSnackBar(R.string.launcher_error_unknown);
    }
    view.showProgress(false);
  }

  @Override
  public void onRegistrationStart() {
    view.showProgress(true);
  }

  @Override
  public void onRegistrationCancel() {
    view.showProgress(false);
    view.showErrorSnackBar(R.string.launcher_canceled);
  }

  @Override
  public void onRegistrationFinish() {
    featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP);
    view.showProgress(false);
    view.showFirstScreen();
  }

  @Override
  public void onRegistrationError(int errorType) {
    int errorMessageId;
    // 5709 and 99999 share the already-registered message, and -203 maps to the no-connection
    // message. Unknown codes fall back to the generic error.
    switch (errorType) {
      case 5728:
        errorMessageId = R.string.launcher_registration_error_login_expired;
        break;
      case 99999:
      case 5709:
        errorMessageId = R.string.launcher_trial_error_already_registered;
        break;
      case 5708:
        errorMessageId = R.string.launcher_register_invalid_registration_number;
        break;
      case -203:
        errorMessageId = R.string.launcher_login_error_no_connection;
        break;
      default:
        errorMessageId = R.string.launcher_error_unknown;
    }

    // The progress indicator is hidden here, as on the cancel and finish paths.
    if (view != null) {
      view.showErrorSnackBar(errorMessageId);
      view.showProgress(false);
    }
  }

  @Override
  public void onClickTracking(final boolean active) {
    // Turning tracking on only opens a dialog and writes no preference here. Turning it off stores
    // false at once and tells the view.
    if (active) {
      view.showTrackingDialog();
    } else {
      onDeactivateTracking();
    }
  }

  private void onDeactivateTracking() {
    securePreferences.setTrackingActive(false);
    view.onTrackingActivated(false);
  }
}
