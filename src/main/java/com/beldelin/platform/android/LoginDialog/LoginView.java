/*
 * Declares an empty class with no fields or methods.
 */
package com.beldelin.platform.android.LoginDialog;

public class LoginView {
}
