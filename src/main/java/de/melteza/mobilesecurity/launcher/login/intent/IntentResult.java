/*
 * Holds login data taken from an intent, or none when built through empty(). isValid is true only
 * when login data exists and reports itself valid. Registration data is never carried:
 * getRegistrationData always returns null, and hashCode mixes in two constant nulls. Equality and
 * hash therefore depend on the login data alone.
 */
package de.melteza.mobilesecurity.launcher.login.intent;

import java.util.Objects;

public class IntentResult {

    private final LoginData loginData;

    public IntentResult(final LoginData loginData) {
        this.loginData = loginData;
    }

    private IntentResult() {
        loginData = null;
    }

    public static IntentResult empty() {
        return new IntentResult();
    }

    public boolean isValid() {
        return loginData != null && loginData.isValid();
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public RegistrationData getRegistrationData() {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IntentResult that = (IntentResult) o;
        return Objects.equals(loginData, that.loginData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginData, null, null);
    }
}
