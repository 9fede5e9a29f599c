/*
 * Base for settings forms: wraps a fixed Swing panel, keeps an optional registration-status timer
 * that stopRegistrationStatusTimer halts only when one is set, and offers an empty save() hook.
 */
package com.pelsatec.intellij;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPelsaTecSettingsForm {
	@NotNull
	private final JPanel mPanel;
	@Nullable
	protected Timer mRegistrationStatusTimer;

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

	public void save() {

	}

}
