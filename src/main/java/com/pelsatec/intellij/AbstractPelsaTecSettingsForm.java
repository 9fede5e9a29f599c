/*
 * Base for settings forms that wraps one fixed Swing panel and may hold a Swing timer that
 * subclasses assign and callers stop; save and reset do nothing unless overridden.
 */
package com.pelsatec.intellij;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPelsaTecSettingsForm {

  @NotNull
  private final JPanel mPanel;

  /**
   * Stays null until a subclass assigns it, so stopping skips it until then.
   */
  @Nullable
  protected Timer mRegistrationStatusTimer = null;

  protected AbstractPelsaTecSettingsForm(@NotNull JPanel panel) {
    mPanel = panel;
  }

  @NotNull
  public final JPanel getPanel() {
    return mPanel;
  }

  public void stopRegistrationStatusTimer() {
    if (mRegistrationStatusTimer != null) {
      mRegistrationStatusTimer.stop();
    }
  }

  /**
   * Save settings from panel fields
   */
  public void save() {

  }

  /**
   * Reset panel fields to stored settings
   */
  public void reset() {

  }

}
