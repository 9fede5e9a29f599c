/*
 * Base for modal tip dialogs. The constructor builds, in one pass, a dialog holding an optional
 * image, an HTML text pane whose activated links open through the desktop helper, a
 * don't-show-again checkbox, an OK button and an optional Cancel button. Both buttons record a
 * status code and dispose the dialog. Subclasses call setVisible(true) on the dialog, which blocks
 * until it closes, and then read the checkbox. A static flag shared by all tip forms records
 * whether any tip was already shown.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.util.ui.JBUI;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.utils.DesktopApi;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public abstract class PelsaTecTipForm {
    protected enum StatusCode { None, OK, Cancel }
    /**
     * Static, so its value is shared by every tip form instance; subclasses read it and set it to
     * skip further tips.
     */
    protected static boolean wasShownAnyTipInCurrentSession = false;

    /**
     * Stays None if the dialog is closed through the window frame, because only the button
     * listeners change it.
     */
    protected StatusCode statusCode = StatusCode.None;
    @NotNull protected final JDialog dialog;
    @NotNull protected final JCheckBox dontCheckBox;
    @NotNull protected final JButton buttonOK;

    // может не быть при withoutCancelButton == true
    @NotNull
    protected JButton buttonCancel;

    public PelsaTecTipForm(
            @NotNull String imagePath,
            @NotNull String text,
            @NotNull Project project,
            boolean withoutCancelButton) {
        dialog = new JDialog((Frame) null, "PVS-Studio: Did You Know?");
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        dialog.add(mainPanel);

        // Image
        try {
            // If reading the image fails with an IOException, the image panel is left out and the
            // dialog is still built.
            final Image image = ImageIO.read(getClass().getResource(imagePath));
            final JLabel imageLabel = new JLabel(new ImageIcon(image));
            imageLabel.setSize(imageLabel.getPreferredSize());
            final JPanel imagePanel = new JPanel(new BorderLayout());
            imagePanel.setBorder(JBUI.Borders.empty(10, 10, 0, 10));
            imagePanel.add(imageLabel);
            mainPanel.add(imagePanel);
        } catch (IOException ex) { /*nothing*/ }


        // htmlPane with text. FlowLayout wrap text
        final JPanel describePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        final JEditorPane jep = new JEditorPane();
        // Makes the HTML pane use the component font set on the next line instead of the HTML
        // default, so the tip text matches the panel font.
        jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        jep.setFont(describePanel.getFont());
        jep.setContentType("text/html");
        jep.setText(text);
        jep.setEditable(false);
        jep.setOpaque(false);
        jep.addHyperlinkListener(linkEvent -> {
            if (HyperlinkEvent.EventType.ACTIVATED.equals(linkEvent.getEventType())) {
                try {
                    // The link target is converted to a URI string; any exception, such as one
                    // from a malformed URL, is caught, so a bad link does not escape the listener.
                    DesktopApi.tryDesktopBrowse(linkEvent.getURL().toURI().toString(), project);
                } catch (Exception ignored) {}
            }
        });
        describePanel.add(jep);
        mainPanel.add(describePanel);

        // Don't check
        final JPanel boxSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        dontCheckBox = new JCheckBox("Don't show this again");
        boxSubPanel.add(dontCheckBox);

        // Buttons
        final JPanel buttonSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        buttonOK = new JButton("OK, thanks");
        // OK records its status before disposing, so a caller blocked in setVisible(true) can read
        // it after that call returns.
        buttonOK.addActionListener(event -> {
            statusCode = StatusCode.OK;
            dialog.setVisible(false);
            dialog.dispose();
        });
        // When withoutCancelButton is true, buttonCancel is never assigned and so stays null, and
        // it is never added to the panel.
        if (!withoutCancelButton) {
            buttonCancel = new JButton("Cancel");
            // Copies OK's preferred size so both buttons get the same width.
            buttonCancel.setPreferredSize(buttonOK.getPreferredSize());
            buttonCancel.addActionListener(event -> {
                statusCode = StatusCode.Cancel;
                dialog.setVisible(false);
                dialog.dispose();
            });
        }
        buttonSubPanel.add(buttonOK);
        if (!withoutCancelButton) {
            buttonSubPanel.add(buttonCancel);
        }

        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.add(boxSubPanel);
        bottomPanel.add(buttonSubPanel);
        mainPanel.add(bottomPanel);

        // Remaining frame attributes
        dialog.setResizable(false);
        dialog.getRootPane().setOpaque(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setIconImage(new ImageIcon(WarningsModel.Column.class.getResource("/icons/icoLogo.png")).getImage());
        // pack sizes the dialog first because the centering below uses its width and height: a
        // 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
        dialog.pack();

        // Center
        dialog.setLocation(
                (Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (dialog.getWidth() / 2),
                (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (dialog.getHeight() / 2));
        // Modal, so setVisible(true) blocks the calling thread until a button or the close action
        // hides the dialog.
        dialog.setModal(true);
    }
}
