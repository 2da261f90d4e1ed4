/*
 * Logs a user in against the update-manager service and records the outcome. loginUser checks the
 * credentials locally, makes sure a trial id is stored, signals onLoginStart, and then sends an
 * update-info request whose result arrives in an anonymous ServiceCallback. On a success status,
 * setAccount writes the account to SecurePreferences. In every outcome after the request, the
 * post-login interactor is notified before the caller's ILoginCallback gets success or an error
 * code.
 */
package de.melteza.mobilesecurity.launcher.login;

import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.customlogin.CustomPostLoginInteractor;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity.util.InputValidator;
import de.melteza.um.response.ServerStatus;
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus;
import de.melteza.updatemanager.domain.failure.ExpiredGDataAccountFailure;
import de.melteza.updatemanager.domain.failure.InvalidGDataAccountFailure;
import de.melteza.updatemanager.domain.failure.map.DefaultServerStatusMapper;
import de.melteza.updatemanager.domain.model.LanguageCode;
import de.melteza.updatemanager.domain.model.ProductComponent;
import de.melteza.updatemanager.domain.model.UpdateInfo;
import de.melteza.updatemanager.domain.service.UpdateManagerService;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.Locale;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.joda.time.DateTime;

public class LoginInteractor {

  private final ICustomPostLoginInteractor customPostLoginInteractor;
  private final ClientIdentifier clientIdentifier;
  private final UpdateManagerId updateManagerId;
  private final UpdateManagerService updateManagerService;
  private final SecurePreferences securePreferences;

  public LoginInteractor(CustomPostLoginInteractor customPostLoginInteractor,
      ClientIdentifier clientIdentifier,
      UpdateManagerId trial,
      SecurePreferences securePreferences,
      UpdateManagerService updateManagerService) {
    this.customPostLoginInteractor = customPostLoginInteractor;
    this.clientIdentifier = clientIdentifier;
    this.updateManagerId = trial;
    this.updateManagerService = updateManagerService;
    this.securePreferences = securePreferences;
  }

  public void loginUser(final String username, final String password,
      final ILoginCallback callback) {
    // Bad input ends here with the invalid-login code and an empty URL. Neither onLoginStart nor
    // the post-login interactor is called, and nothing is stored.
    if (!isUserDataValid(username, password)) {
      callback.onLoginError(ExternalUpdateManagerServerStatus.ERROR_INVALID_LOGIN.getErrorCode(),
          "");
      return;
    }
    final String trialId = securePreferences.getTrialId();
    // A trial id is computed only when none is stored or it is empty, so an existing id survives
    // repeated logins.
    if (trialId == null || trialId.isEmpty()) {
      final String newTrialId = updateManagerId.calculateTrial();
      securePreferences.setTrialId(newTrialId);
    }

    final UpdateManagerService.ServiceCallback<UpdateInfo.Response> serviceCallback =
        new UpdateManagerService.ServiceCallback<UpdateInfo.Response>() {

      @Override
      public void onSuccess(UpdateInfo.Response response) {
        int statusCode = response.getError();
        // DefaultServerStatusMapper decides success, but setAccount still gets the raw status so
        // it can pick the expired or on-hold state.
        if (new DefaultServerStatusMapper().isSuccess(statusCode)) {
          // Comparing with Boolean.TRUE turns a null flag into false instead of failing on
          // unboxing.
          boolean isShowAppStore = Boolean.TRUE.equals(response.getShowAppStore());
          Log.debug(Flow.AUTH, LoginInteractor.class,
              "Setting isShowAppStore to: " + isShowAppStore);
          setAccount(response.getError(), username, password, isShowAppStore,
              response.getExpirationDate());
          // The post-login interactor is told true only here, always before the caller hears of
          // success.
          customPostLoginInteractor.onLoginComplete(true);
          callback.onLoginSuccess();
        } else {
          // A non-success status is passed through with the server's manage-devices URL, and
          // nothing is stored.
          customPostLoginInteractor.onLoginComplete(false);
          callback.onLoginError(response.getError(), response.getManageDevicesUrl());
        }
      }

      @Override
      public void onError(Throwable throwable) {
        Log.debug(Flow.AUTH, LoginInteractor.class,
            "Failed to authenticate account with legacy api.", throwable);
        // This runs before the throwable is classified, so each failure reports false exactly
        // once.
        customPostLoginInteractor.onLoginComplete(false);
        // Account failures that carry a status code forward it with their URL. With a null code
        // they fall through and end as 5703.
        if (throwable instanceof InvalidGDataAccountFailure) {
          InvalidGDataAccountFailure invalidAccountFailure = (InvalidGDataAccountFailure) throwable;
          if (invalidAccountFailure.getStatusCode() != null) {
            callback.onLoginError(invalidAccountFailure.getStatusCode(),
                invalidAccountFailure.getManageDevicesUrl());
            return;
          }
        }
        if (throwable instanceof ExpiredGDataAccountFailure) {
          ExpiredGDataAccountFailure expiredAccountFailure = (ExpiredGDataAccountFailure)
              throwable;
          if (expiredAccountFailure.getStatusCode() != null) {
            callback.onLoginError(expiredAccountFailure.getStatusCode(),
                expiredAccountFailure.getManageDevicesUrl());
            return;
          }
        }
        // LoginPresenter shows -203 as a no-connection message. Any other throwable becomes 5703,
        // which it shows as an invalid login.
        if (throwable instanceof UnknownHostException) {
          callback.onLoginError(-203, "");
          return;
        }
        callback.onLoginError(5703, "");
      }
    };

    // This is signalled before the request, so onSuccess or onError always come after it.
    callback.onLoginStart();
    // GlobalScope ties the request to no caller lifecycle. The IO and Main dispatchers are handed
    // to the service with the request.
    updateManagerService.requestUpdateInfo(GlobalScope.INSTANCE,
        Dispatchers.getIO(),
        Dispatchers.getMain(),
        new UpdateInfo.Request(username,
            password,
            ProductComponent.AND_MS_SG3,
            LanguageCode.Companion.ofLocale(Locale.getDefault()),
            updateManagerId.calculateComputerId(),
            clientIdentifier.getAppVersion(),
            clientIdentifier.getClientID(),
            clientIdentifier.getComputerName(),
            "Android",
            clientIdentifier.getOsVersion(),
            "ISfA",
            clientIdentifier.getAppVersion()),
        serviceCallback);
  }

  /**
   * Repeats LoginPresenter.isInputValid, so callers that bypass the presenter are still checked.
   */
  private boolean isUserDataValid(String username, String password) {
    return InputValidator.isValidUsername(username) && InputValidator.isValidPassword(password);
  }

  /**
   * Status 0 takes the server's expiration date as the login limit. The expired and on-hold
   * statuses set the limit to one day before now, so it has already passed. Any other status
   * leaves the limit and state unchanged.
   */
  private void setAccount(final int serverStatus,
      final String accountName,
      final String accountPw,
      final boolean isShowAppStore,
      final Date expirationDate) {
    securePreferences.setAccountName(accountName);
    securePreferences.setAccountPassword(accountPw);
    securePreferences.setAccountEmail("");
    securePreferences.setAppStoreAllowed(isShowAppStore);
    if (serverStatus == 0) {
      //fine balance
      securePreferences.setLoginLimit(expirationDate);
      securePreferences.setAccountState(AccountState.REGISTERED);
    } else if (serverStatus == 5715 || serverStatus == 5712) {
      //expired
      final Date limitExpiredAccount = DateTime.now().minusDays(1).toDate();
      securePreferences.setLoginLimit(limitExpiredAccount);
      securePreferences.setAccountState(AccountState.EXPIRED);
    } else if (serverStatus == ServerStatus.ErrAccountIsOnHold) {
      //on hold
      final Date limitOnHoldAccount = DateTime.now().minusDays(1).toDate();
      securePreferences.setLoginLimit(limitOnHoldAccount);
      securePreferences.setAccountState(AccountState.ON_HOLD);
    }
  }
}
