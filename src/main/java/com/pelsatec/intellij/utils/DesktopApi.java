/*
 * Opens a URI in the system browser through java.awt.Desktop and, if that throws, falls back to OS
 * launcher commands, reporting failures to the project's PelsaTecPlugin component through
 * addPluginFailToTable. The public overload only looks up that component and delegates to the
 * private method, which chooses the fallback by PvsOSUtils checks and calls runCommand once per
 * launcher.
 */
package com.pelsatec.intellij.utils;

import com.intellij.openapi.project.Project;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.jetbrains.annotations.NotNull;

public class DesktopApi {
	public static void tryDesktopBrowse(@NotNull String strURI, @NotNull Project project) {
		tryDesktopBrowse(strURI, project.getComponent(PelsaTecPlugin.class));
	}
	private static void tryDesktopBrowse(@NotNull String strURI,
										 @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
		// Stays null when the string is not a valid URI, so the Unix and Mac branches then try no
		// launcher and go straight to reporting.
		URI uri = null;
		try {
			uri = new URI(strURI);
			java.awt.Desktop.getDesktop().browse(uri);
		} catch(Exception ex) {
			// fall back to platform-specific launchers where the Desktop API fails
			if(PvsOSUtils.isWindows()) {
				// On Windows no launcher is tried: a reason is recorded only if one of these two
				// checks applies, and then the exception itself is recorded.
				if(!java.awt.Desktop.isDesktopSupported()) {
					pelsaTecPlugin.addPluginFailToTable("The Desktop class is not supported on this platform.");
				} else if(!java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
					pelsaTecPlugin.addPluginFailToTable("Desktop.Action.BROWSE is not supported "
							+ "on this platform.");
				}
			} else if(PvsOSUtils.isUnix()) {
				if(uri != null) {
					// Launchers run in this order, and the first that runCommand reports as
					// started returns early, so the exception is not recorded.
					if(runCommand("kde-open", uri.toString()))
						return;
					if(runCommand("gnome-open", uri.toString()))
						return;
					if(runCommand("xdg-open", uri.toString()))
						return;
				}
				pelsaTecPlugin.addPluginFailToTable("Cannot open URI: " + strURI
						+ " when is Unix.");
			} else if(PvsOSUtils.isMac()) {
				if(uri != null)
					if(runCommand("open", uri.toString()))
						return;
				pelsaTecPlugin.addPluginFailToTable("Cannot open URI: " + strURI
						+ " when is Mac.");
			} else {
				pelsaTecPlugin.addPluginFailToTable("Unknown OS.");
			}
			pelsaTecPlugin.addPluginFailToTable(ex);
		}
	}
	private static boolean runCommand(@NotNull String command, @NotNull String file) {
		try {
			final Process p = Runtime.getRuntime().exec(new String[]{command, file.trim()});
			try {
				// a process that has already exited is treated as a failed launch
				p.exitValue();
				return false;
			}
			catch (final IllegalThreadStateException itse) {
				return true;
			}
		} catch (final IOException e) {
			return false;
		}
	}
}
