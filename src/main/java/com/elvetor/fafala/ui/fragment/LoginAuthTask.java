/*
 * Runnable that makes LoginFragment update its tab labels when it is run.
 */
package com.elvetor.fafala.ui.fragment;

class LoginAuthTask implements java.lang.Runnable {
    final LoginFragment fragment;

    LoginAuthTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateTabLabels();
    }
}
