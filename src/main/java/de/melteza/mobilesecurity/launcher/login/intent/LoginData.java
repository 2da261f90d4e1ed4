package de.melteza.mobilesecurity.launcher.login.intent;

import de.melteza.mobilesecurity.util.InputValidator;

import java.util.Objects;

/**
 * Credentials carried by an intent; valid when both pass the login form's rules.
 */
public class LoginData {

    private final String username;
    private final String password;

    /**
     * Null values are accepted; equals and hashCode cope with them through Objects.
     */
    public LoginData(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Validity is checked only here and never in the constructor, so invalid data can still be
     * created.
     */
    public boolean isValid() {
        return InputValidator.isValidUsername(username) && InputValidator.isValidPassword(password);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LoginData that = (LoginData) o;
        // Two instances are equal exactly when both username and password are equal.
        return Objects.equals(username, that.username) && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, password);
    }
}
