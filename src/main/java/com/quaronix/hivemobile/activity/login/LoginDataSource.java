/*
 * Offers a logout method whose body is empty, so calling it does nothing.
 */
package com.quaronix.hivemobile.activity.login;

public class LoginDataSource {

    public void logout() {
    }
}
