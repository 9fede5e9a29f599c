/*
 * Builds a modal, fixed-size tip dialog with an optional image, an HTML text pane whose clicked
 * links open in the system browser, a "don't show again" checkbox and two buttons. Both buttons
 * record a StatusCode and then hide and dispose the dialog. A subclass calls
 * dialog.setVisible(true), which blocks because the dialog is modal, and afterwards reads
 * statusCode and dontCheckBox to act on the choice.
 */
package com.pelsatec.intellij.ui;

import com.intellij.util.ui.JBUI;
import com.pelsatec.intellij.WarningsModel;

import java.awt.BorderLayout;
import java.awt.Desktop;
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
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public abstract class PelsaTecTipForm {
  protected static boolean wasShownAnyTipInCurrentSession = false;

  /**
   * None stays in place if the dialog is closed from its title bar, because only the two button
   * listeners change it.
   */
  protected enum StatusCode {
    None, OK, Cancel
  }

  /**
   * Written by the button listeners and read by subclasses once the modal dialog has returned.
   */
  protected StatusCode statusCode;
  @NotNull protected final JDialog dialog;
  @NotNull protected final JCheckBox dontCheckBox;
  @NotNull protected final JButton buttonOK;
  @NotNull protected final JButton buttonCancel;

  /**
   * imagePath is a classpath resource path resolved through this class, and text is rendered as
   * HTML.
   */
  public PelsaTecTipForm(@NotNull final String imagePath, @NotNull final String text) {
    statusCode = StatusCode.None;
    dialog = new JDialog((Frame)null, "PVS-Studio: Did You Know?");
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    dialog.add(mainPanel);

    JPanel panelWithTip;
    try {
      // If reading the image throws IOException, the image panel is left out and the dialog is
      // built with the text and buttons only.
      final Image image = ImageIO.read(getClass().getResource(imagePath));
      JLabel imageLabel = new JLabel(new ImageIcon(image));
      imageLabel.setSize(imageLabel.getPreferredSize());
      panelWithTip = new JPanel(new BorderLayout());
      panelWithTip.setBorder(JBUI.Borders.empty(10, 10, 0, 10));
      panelWithTip.add(imageLabel);
      mainPanel.add(panelWithTip);
    } catch (IOException ignored) {}

    JPanel describePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    JEditorPane jep = new JEditorPane();
    // With this property the pane uses the font set on the next line instead of the HTML default,
    // so the tip text matches the surrounding panel.
    jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    jep.setFont(describePanel.getFont());
    jep.setContentType("text/html");
    jep.setText(text);
    // A JEditorPane fires hyperlink events only when it is not editable, so this setting is what
    // lets the link listener below work.
    jep.setEditable(false);
    jep.setOpaque(false);
    jep.addHyperlinkListener(linkEvent -> {
      // Only a click (ACTIVATED) opens the link, and hover events are ignored; any failure to open
      // the browser is swallowed.
      if (HyperlinkEvent.EventType.ACTIVATED.equals(linkEvent.getEventType())) {
        final Desktop desktop = Desktop.getDesktop();
        try {
          desktop.browse(linkEvent.getURL().toURI());
        } catch (Exception ignored) {}
      }
    });
    describePanel.add(jep);
    mainPanel.add(describePanel);

    JPanel boxSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    dontCheckBox = new JCheckBox("Don't show this again");
    boxSubPanel.add(dontCheckBox);

    JPanel buttonSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
    buttonOK = new JButton("OK, thanks");
    buttonOK.addActionListener(e -> {
      statusCode = StatusCode.OK;
      dialog.setVisible(false);
      dialog.dispose();
    });
    buttonCancel = new JButton("Cancel");
    // This fixes Cancel to OK's size as it is at this point, so both buttons share one width even
    // if a subclass later renames OK.
    buttonCancel.setPreferredSize(buttonOK.getPreferredSize());
    buttonCancel.addActionListener(e -> {
      statusCode = StatusCode.Cancel;
      dialog.setVisible(false);
      dialog.dispose();
    });
    buttonSubPanel.add(buttonOK);
    buttonSubPanel.add(buttonCancel);

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    bottomPanel.add(boxSubPanel);
    bottomPanel.add(buttonSubPanel);
    mainPanel.add(bottomPanel);

    dialog.setResizable(false);
    dialog.getRootPane().setOpaque(false);
    // Closing through the title bar disposes the dialog without touching statusCode, so callers
    // see None.
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setIconImage(
      new ImageIcon(WarningsModel.Column.class.getResource("/icons/icoLogo.png")).getImage());

    // pack must run first because the centring below uses the packed size; for example, on a
    // 1920x1080 screen a 600x400 dialog is placed at (660, 340).
    dialog.pack();
    dialog.setLocation(
      Toolkit.getDefaultToolkit().getScreenSize().width/2 - dialog.getWidth()/2,
      Toolkit.getDefaultToolkit().getScreenSize().height/2 - dialog.getHeight()/2);
    // Once modal, setVisible(true) blocks the caller until a button or the window close hides the
    // dialog.
    dialog.setModal(true);
  }
}
