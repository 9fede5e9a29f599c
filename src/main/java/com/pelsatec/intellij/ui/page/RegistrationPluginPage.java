/*
 * Builds the license registration settings tab as a two-column grid: an editable user name and
 * license key, read-only license type and expiry fields, and a status label. Typing in either
 * editable field writes the value straight into the plugin config. Two things start a
 * license-check worker whose callback, updateRegistrationPanel, fills in the read-only fields and
 * the status: a half-second Swing timer, and a one-shot listener on the page's first show. draw
 * must run before anything else touches the fields, and stopRegistrationStatusTimer ends the
 * polling. On save, the credentials are copied into the config and, when not on Windows, also
 * written to a global license file.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.License;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.intellij.ApplicationSettings;
import com.pelsatec.intellij.PluginSettingsWithToml;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.ui.util.PelsaTecExeLicenseCheckWorker;
import com.pelsatec.intellij.ui.util.SimpleDocumentListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegistrationPluginPage extends AbstractPluginPage<PluginSettingsWithToml> implements RegistrationStatusTimerStopper {

    private JTextField username;
    private JTextField licenseKey;
    private JLabel registrationStatus;
    private JTextField licenseType;
    private JTextField licenseExpiredDate;

    /**
     * These hold the last user name and key that were loaded or sent for checking. Being static,
     * they are shared by every instance of this page and survive redraws. The timer compares the
     * fields against them to decide whether a new check is needed.
     */
    @NotNull
    private static String previousUsername = "";
    @NotNull
    private static String previousLicenseKey = "";

    /**
     * Created in draw and null until then, which is why stopRegistrationStatusTimer checks it
     * before stopping.
     */
    protected Timer registrationStatusTimer;

    public RegistrationPluginPage(@NotNull @SuppressWarnings("NullableProblems") Project project) {
        super(project, new GridBagLayout());
    }

    @Override
    public void draw() {
        // Seeds the previous values with the stored credentials, so the timer does not re-check
        // them right after the page opens. The first check of these values comes from the show
        // listener instead.
        Pair<String, String> userNameAndLicenseKey = getPelsaTec().tryLoadPelsaTecLicenseInfo();
        previousUsername = userNameAndLicenseKey.getLeft();
        previousLicenseKey = userNameAndLicenseKey.getRight();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        // Row 0 puts the user-name label in column 0 and its field in column 1, and every cell
        // gets 5 top and 10 left insets.
        gbc.insets = new JBInsets(5, 10, 0, 0);
        JPanel settingsPanel = this.getRootPanel().settingsPanel;
        settingsPanel.add(new JLabel(UIBundle.message("settings.username")), gbc);
        username = new JTextField(previousUsername);
        // Each edit is pushed into the config at once, so the config tracks the field even before
        // save.
        username.getDocument().addDocumentListener(new SimpleDocumentListener(() -> {
            getPelsaTec().getConfig().setUserName(username.getText());
        }));

        gbc.gridx = 1;
        gbc.gridy = 0;
        // weightx 1.0 gives column 1 the extra horizontal width, while column 0 keeps the width of
        // its labels.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(username, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(new JLabel(UIBundle.message("settings.serial_number")), gbc);
        licenseKey = new JTextField(previousLicenseKey);
        licenseKey.getDocument().addDocumentListener(new SimpleDocumentListener(() -> {
            getPelsaTec().getConfig().setLicenseKey(licenseKey.getText());
        }));

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(licenseKey, gbc);

        JLabel licenseTypeLabel = new JLabel(UIBundle.message("settings.license_type"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(licenseTypeLabel, gbc);
        licenseType = new JTextField();
        // Read-only, because only updateRegistrationPanel writes the license type and expiry
        // values.
        licenseType.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        // weightx 0 does not narrow this field. GridBagLayout gives a column the largest weight
        // among its cells, and column 1 already has 1.0 from row 0.
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(licenseType, gbc);


        JLabel licenseExpiredDateLabel = new JLabel(UIBundle.message("settings.license_expired"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(licenseExpiredDateLabel, gbc);
        licenseExpiredDate = new JTextField();
        licenseExpiredDate.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        settingsPanel.add(licenseExpiredDate, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER lets the status message span both columns, so a long text is not squeezed into
        // the label column.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        registrationStatus = new JLabel("");
        settingsPanel.add(registrationStatus, gbc);

        JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        // The empty spacer absorbs the extra vertical space, which keeps the rows packed at the
        // top.
        gbc.weighty = 10.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        settingsPanel.add(spacer4, gbc);

        // Runs one check with the current field values when the page is shown. This is needed
        // because the timer skips credentials that still equal the seeded previous values.
        this.getRootPanel().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                new PelsaTecExeLicenseCheckWorker(
                        username.getText(),
                        licenseKey.getText(),
                        getPelsaTec(),
                        RegistrationPluginPage.this::updateRegistrationPanel
                ).execute();
                // Unregisters after the first show so this listener does not start the check
                // again.
                RegistrationPluginPage.this.getRootPanel().removeComponentListener(this);
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                RegistrationPluginPage.this.getRootPanel().addComponentListener(this);
            }
        });

        // Re-check the license whenever both fields are filled and differ from the last checked values
        registrationStatusTimer = new Timer(500, e -> {
            String userName = username.getText();
            String serialNumber = licenseKey.getText();
            // Empty fields never start a check. Example: with previous pair ("u","k"), typing "k2"
            // in the key field makes the pair differ at the next 500 ms tick, so one check starts
            // and ("u","k2") becomes the previous pair. Later ticks do nothing until a field
            // changes again.
            if (!userName.isEmpty() && !serialNumber.isEmpty() &&
                    (!userName.equals(previousUsername) || !serialNumber.equals(previousLicenseKey))
            ) {
                new PelsaTecExeLicenseCheckWorker(
                        userName,
                        serialNumber,
                        getPelsaTec(),
                        this::updateRegistrationPanel
                ).execute();
                // The previous values are updated as soon as the worker is started, not when it
                // finishes, so the next tick does not start a second check for the same pair.
                previousUsername = userName;
                previousLicenseKey = serialNumber;
            }
        });
        registrationStatusTimer.start();
    }

    @NotNull
    @Override
    public String getTabName() {
        return "Registration";
    }


    @Override
    public void preparePluginSettingsForSave() {
        PluginSettingsWithToml settings = getPelsaTec().getConfig();
        settings.setUserName(username.getText());
        settings.setLicenseKey(licenseKey.getText());

        // When not on Windows, the credentials also go to the global license file, user name on
        // the first line and key on the second, in UTF-8. Opening a FileOutputStream this way
        // replaces any earlier content.
        if (!PvsOSUtils.isWindows()) {
            String globalLicenseFilePath = ApplicationSettings.getGlobalLicenseFilePath();
            try (Writer out = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(globalLicenseFilePath), StandardCharsets.UTF_8))
            ) {
                out.write(settings.getUserName() + System.lineSeparator() + settings.getLicenseKey());
            } catch (IOException e) {
                // A write failure is recorded in the plugin's fail table instead of propagating
                // out of this method.
                getPelsaTec().addPluginFailToTable(e, String.format("Couldn't create license file, path: %s", globalLicenseFilePath));
            }
        }
    }

    @Override
    public void reset(
            @NotNull @SuppressWarnings("NullableProblems") PluginSettingsWithToml settingsBeforeOpenPluginSettingsPanelInUI
    ) {

    }

    @Override
    public void stopRegistrationStatusTimer() {
        // Null if draw never ran, since the timer is only created there.
        if (registrationStatusTimer != null) {
            registrationStatusTimer.stop();
        }
    }

    public void updateRegistrationPanel(@Nullable License resultLicense) {
        // A null result means no license information came back: the status turns red, the type
        // shows a placeholder and the expiry is cleared.
        if (resultLicense == null) {
            registrationStatus.setText("License information could not be retrieved");
            registrationStatus.setForeground(JBColor.RED);
            licenseType.setText("Unknown license type");
            licenseExpiredDate.setText("");
            return;
        }

        License.Status licenseStatus = resultLicense.getStatus();
        // Only Invalid and Timeout are shown in red, and every other status is shown in green.
        JBColor textColor =
                (licenseStatus == License.Status.Invalid || licenseStatus == License.Status.Timeout)
                        ? JBColor.RED : JBColor.GREEN;

        licenseType.setText(resultLicense.type);
        registrationStatus.setForeground(textColor);
        registrationStatus.setText(resultLicense.getStatusText());

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // timeout is in seconds since the epoch, and multiplying by 1000L gives milliseconds in
        // long arithmetic. Example: 86400 becomes 86,400,000 ms, shown as 02/01/1970 when the
        // default time zone is UTC, because the formatter uses the default zone.
        licenseExpiredDate.setText(formatter.format(new Date(resultLicense.timeout * 1000L)));
    }
}
