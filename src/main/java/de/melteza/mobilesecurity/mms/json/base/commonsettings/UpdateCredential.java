/*
 * Holds a user name and a password as plain strings; each has a setter, a getter and a chaining
 * with* method that returns this.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

public class UpdateCredential {

    private String User;
    private String Password;

    public void setUser(String User) {
        this.User = User;
    }

    public String getUser() {
        return User;
    }

    public UpdateCredential withUser(String User) {
        this.User = User;
        return this;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public UpdateCredential withPassword(String Password) {
        this.Password = Password;
        return this;
    }

}
