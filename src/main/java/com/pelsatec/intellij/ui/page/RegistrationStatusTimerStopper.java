/*
 * Lets the settings UI stop a page's registration polling timer.
 */
package com.pelsatec.intellij.ui.page;

public interface RegistrationStatusTimerStopper {

    void stopRegistrationStatusTimer();
}
