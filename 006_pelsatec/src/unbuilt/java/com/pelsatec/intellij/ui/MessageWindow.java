/*
 * Shows modal dialogs with no parent window. One reports a version mismatch using a localized
 * format string, and the other renders HTML text whose links open in the system browser.
 */
package com.pelsatec.intellij.ui;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class MessageWindow {
    public static void showMessageIncompatibleVersion(int factVersion, int expectedVersion) {
        JOptionPane.showMessageDialog(null, String.format(UIBundle.message("incompatible_version_message"), factVersion, expectedVersion), "PVS-Studio", JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessageWithLink(@NotNull String text) {
        JEditorPane jep = new JEditorPane();
        // Makes the HTML use the component's own font and color instead of the editor defaults.
        jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        jep.setContentType("text/html");

        // The fixed 300px body width makes long text wrap instead of widening the dialog.
        jep.setText("<body style='width: 300px'>" + text + "</body>");
        // Hyperlink events fire only in a non-editable pane.
        jep.setEditable(false);
        jep.setOpaque(false);
        jep.addHyperlinkListener(linkEvent -> {
            // Only clicks open a link; hover enter and exit events are ignored.
            if (HyperlinkEvent.EventType.ACTIVATED.equals(linkEvent.getEventType())) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(linkEvent.getURL().toURI());
                } catch (Exception ignored) {
                }
            }
        });
        JOptionPane.showOptionDialog(null, jep, "PVS-Studio", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
    }
}
