/*
 * A path input panel with an error label above a text field and an optional Browse button that
 * opens the IDE file chooser. Each edit to the field runs validateText, which asks the
 * InputValidator for a message, where an empty message means valid. The result is shown or cleared
 * in the label, and the caller's callbacks are fired. Pressing Enter commits the text as the
 * result, and pressing Escape restores the constructor's default. Either key also closes the
 * owning PvsInputDialog if one was given, and getResult exposes the committed value.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.intellij.ui.util.SimpleDocumentListener;
import com.pelsatec.intellij.utils.InputValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditOrSelectPathTextBox extends JPanel {

    @NotNull
    private final JLabel errorLabel = new JLabel();
    @NotNull
    private final JTextField textField = new JTextField();
    @Nullable
    private final JButton browseButton;
    /**
     * The constructor's default value, which Escape restores as the result.
     */
    @NotNull
    private final String oldValue;
    /**
     * Texts that match one of these exactly skip validation and clear the error flag, but
     * setResultAndTryCloseInputPanel refuses to commit them.
     */
    @NotNull
    private final String[] textsIgnoredOnValidation;
    @Nullable
    private final PvsInputDialog panelDialog;
    @NotNull
    private final InputValidator<String, String> inputValidator;

    /**
     * Written only by validateText; while it is true, Enter is swallowed instead of committing.
     */
    private boolean haveIncorrectCharacters = false;
    @Nullable
    private Runnable onHideErrorLabel = null;
    @Nullable
    private Consumer<String> onShowErrorLabel = null;
    @Nullable
    private Consumer<String> onUpdateValidText = null;
    /**
     * Stays null until Enter commits or Escape reverts, so getResult returns an empty Optional if
     * neither has happened.
     */
    @Nullable
    private String mResult = null;

    @NotNull
    Optional<String> getResult() {
        // The committed value is trimmed here rather than when it is stored, so mResult keeps the
        // raw text.
        return Optional.ofNullable(mResult != null ? mResult.trim() : null);
    }

    public EditOrSelectPathTextBox(
            @NotNull Project project,
            @NotNull InputValidator<String, String> inputValidator,
            @NotNull String defaultValue,
            boolean chooseFile,
            boolean chooseFolder,
            @NotNull String... textsIgnoredOnValidation
    ) {
        // With no dialog, Enter and Escape only record the result and close nothing.
        this(null, project, inputValidator, defaultValue, chooseFile, chooseFolder, textsIgnoredOnValidation);
    }

    public EditOrSelectPathTextBox(
            @Nullable PvsInputDialog panelDialog,
            @NotNull Project project,
            @NotNull InputValidator<String, String> inputValidator,
            @NotNull String defaultValue,
            boolean chooseFile,
            boolean chooseFolder,
            @NotNull String... textsIgnoredOnValidation
    ) {

        this.panelDialog = panelDialog;
        this.inputValidator = inputValidator;
        oldValue = defaultValue;
        this.textsIgnoredOnValidation = textsIgnoredOnValidation;

        // The text is set before the document listener is attached, so the default is not
        // validated until the user or setText changes it.
        textField.setText(defaultValue);

        //region SetupLayout

        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc;

        //region errorLabels
        gbc = new GridBagConstraints();
        // Row 0 holds the error label and row 1 holds the field, with the Browse button in column
        // 1 of that row. Only the field column has a weight, so it takes any extra width.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1d;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(0, 10, 5, 0);
        this.add(errorLabel, gbc);
        //endregion

        //region textField
        textField.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                // Ignored texts are accepted. Otherwise the validator signals success with an empty
                // message, and any other message keeps focus from leaving the field.
                final String text = textField.getText();
                return containsTextIsIgnoredOnValidation(text) || inputValidator.validate(text).isEmpty();
            }
        });
        textField.setDisabledTextColor(JBColor.GRAY);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1d;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(0, 10, 0, 10);
        this.add(textField, gbc);
        //endregion

        //region browsePath
        if (chooseFolder || chooseFile) {
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 0d;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new JBInsets(0, 0, 0, 0);
            browseButton = getBrowseButton(project, chooseFile, chooseFolder);
            this.add(browseButton, gbc);
        } else {
            browseButton = null;
        }
        //endregion

        //endregion

        textField.getDocument().addDocumentListener(new SimpleDocumentListener(this::validateText));

        //region Handle Esc and Enter for the TextField
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // getKeyChar is compared with VK codes; this works because VK_ESCAPE is 27 and
                // VK_ENTER is '\n', the same as the characters these keys produce.
                if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                    revertResultAndTryCloseInputPanel();
                } else if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    if (isHaveIncorrectCharacters()) {

                        // Swallow Enter while the text is invalid
                        e.consume();
                    } else {
                        setResultAndTryCloseInputPanel();
                    }
                }
            }
        });
        //endregion
    }

    /**
     * The ignored-text check runs before the validator, and onUpdateValidText fires only for text
     * that is neither ignored nor rejected. For example, with a validator that rejects "a*b",
     * typing "a*" may pass and be forwarded, then "a*b" shows the message and forwards nothing.
     */
    public void validateText() {
        final String newText = textField.getText();
        if (newText == null) {
            return;
        }

        // This returns without hiding the label, so an error message from earlier text stays
        // visible.
        if (containsTextIsIgnoredOnValidation(newText)) {
            haveIncorrectCharacters = false;
            return;
        }

        final String invalidSequenceMessage = inputValidator.validate(newText);
        haveIncorrectCharacters = !invalidSequenceMessage.isEmpty();

        if (isHaveIncorrectCharacters()) {
            showErrorLabel(invalidSequenceMessage);
            return;
        }

        hideErrorLabel();

        if (onUpdateValidText != null) {
            onUpdateValidText.accept(newText);
        }
    }

    @NotNull
    private JButton getBrowseButton(
            @NotNull Project project,
            boolean chooseFile,
            boolean chooseFolder
    ) {
        final JButton browseButton = new JButton("Browse...");

        browseButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The press listener checks the enabled state itself, so a disabled button opens
                // no chooser.
                if (!browseButton.isEnabled()) {
                    return;
                }

                final String res = chooseFile(project, chooseFile, chooseFolder);
                if (res != null) {
                    // The chosen path's separators are converted for the running OS; for example,
                    // "C:/work/a.txt" becomes "C:\work\a.txt" on Windows. Setting the text fires
                    // the document listener, so the chosen path is validated like typed text.
                    textField.setText(
                            PvsOSUtils.isWindows()
                                    ? res.replace('/', '\\')
                                    : res.replace('\\', '/')
                    );
                }
            }
        });

        return browseButton;
    }

    @Nullable
    public static String chooseFile(Project project, boolean file, boolean directory) {
        // The arguments allow files, folders, or both as requested. Jars are selectable only when
        // files are, and only one entry may be picked.
        final FileChooserDescriptor descriptor = new FileChooserDescriptor(file, directory, file, file, false, false);
        descriptor.setForcedToUseIdeaFileChooser(true);
        final VirtualFile log = FileChooser.chooseFile(descriptor, project, /* toSelect */ null);
        // A cancelled chooser gives null, and the caller then leaves the field unchanged.
        return log != null ? log.getCanonicalPath() : null;
    }

    void hideErrorLabel() {
        // The color is reset along with the text, so a later message starts from red again in
        // showErrorLabel.
        errorLabel.setForeground(JBColor.BLACK);
        errorLabel.setText("");

        if (onHideErrorLabel != null) {
            onHideErrorLabel.run();
        }
    }

    void showErrorLabel(@NotNull String errorText) {
        errorLabel.setForeground(JBColor.RED);
        errorLabel.setText(errorText);

        if (onShowErrorLabel != null) {
            onShowErrorLabel.accept(errorText);
        }
    }

    void revertResultAndTryCloseInputPanel() {
        // This ignores whatever is in the field and makes the constructor's default the result.
        mResult = oldValue;

        if (panelDialog != null) {
            panelDialog.close();
        }
    }

    void setResultAndTryCloseInputPanel() {
        final String currentText = textField.getText();
        if (currentText == null) {
            return;
        }

        // An ignored text is neither stored nor allowed to close the dialog, so the panel stays
        // open.
        if (containsTextIsIgnoredOnValidation(currentText)) {
            return;
        }

        mResult = currentText;

        if (panelDialog != null) {
            panelDialog.close();
        }
    }

    private boolean containsTextIsIgnoredOnValidation(@NotNull String text) {
        // The match is exact and case-sensitive via String.equals, with no trimming.
        return Arrays.asList(textsIgnoredOnValidation).contains(text);
    }

    public boolean isHaveIncorrectCharacters() {
        return haveIncorrectCharacters;
    }

    public void setOnHideErrorLabel(@NotNull Runnable onHideErrorLabel) {
        this.onHideErrorLabel = onHideErrorLabel;
    }

    public void setOnShowErrorLabel(@NotNull Consumer<String> onShowErrorLabel) {
        this.onShowErrorLabel = onShowErrorLabel;
    }

    public void setOnUpdateValidText(@NotNull Consumer<String> onUpdateValidText) {
        this.onUpdateValidText = onUpdateValidText;
    }

    /**
     * Get text from the text field
     *
     * @return trimmed text or an empty string if there is no text
     */
    @NotNull
    public String getText() {
        final String currentText = textField.getText();
        // Unlike getResult, this reads the live field rather than the committed value.
        return currentText == null ? "" : currentText.trim();
    }

    public void setText(@NotNull final String text) {
        // This goes through the document listener, so the new text is validated and may fire the
        // callbacks.
        textField.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel.setEnabled does not cascade to children, so each child component is switched
        // explicitly.
        super.setEnabled(enabled);

        textField.setEnabled(enabled);
        errorLabel.setEnabled(enabled);

        if (browseButton != null)
            browseButton.setEnabled(enabled);
    }
}
