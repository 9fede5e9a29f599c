package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.intellij.utils.PvsUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * Single-line input with live validation. With the browse button it checks a path, otherwise a
 * file name or mask. An invalid value disables OK and blocks Enter.
 */
public class PvsInputDialogPanel extends JPanel {
    private final PvsInputDialog mPanelDialog;
    private final Project mProject;
    private final JLabel errorLabel = new JLabel();
    private final JTextField textField = new JTextField();
    private final JPanel inputSelectPanel = new JPanel(new GridBagLayout());
    private final JButton ok = new JButton("OK");
    private final JButton cancel = new JButton("Cancel");
    private final static Set<Character> fileMaskInvalidCharacters = new HashSet<>();
    private final static Set<Character> pathMaskInvalidCharacters = new HashSet<>();

    /**
     * Doubled or mixed separators, for example "a//b" or "a\/b". These are rejected before the
     * per-character check runs.
     */
    private final static Set<String> incorrectPathCharSequences =
            Collections.unmodifiableSet(
                    new HashSet<String>() {
                        {
                            add("//");
                            add("\\\\");
                            add("/\\");
                            add("\\/");
                        }
                    });

    private final String windowsPathSeparator = "\\";
    private String mResult;
    private final String oldValue;
    private BiFunction<Character, Integer, String> errorLabelFormatter =
            (character, index) ->
                    String.format("Invalid character '%s' in path by index %s", character, index);
    private boolean haveIncorrectCharacters = false;

    static {
        // On Windows both sets reject control characters 0-31 and " < > | /. File names also
        // reject : and backslash. Paths may keep : and backslash, as in drive letters.
        if (PvsUtils.isWindows()) {
            final Set<Character> forbiddenChars =
                    IntStream.range(0, 32).mapToObj(e -> (char) e).collect(Collectors.toSet());
            forbiddenChars.addAll(Arrays.asList('"', '<', '>', '|', '/'));
            fileMaskInvalidCharacters.addAll(forbiddenChars);
            fileMaskInvalidCharacters.add(':');
            fileMaskInvalidCharacters.add('\\');
            pathMaskInvalidCharacters.addAll(forbiddenChars);
        } else {
            // Elsewhere, file names reject slash, backslash and NUL, while paths reject only
            // backslash and NUL.
            fileMaskInvalidCharacters.addAll(Arrays.asList('\\', '/', (char) 0));
            pathMaskInvalidCharacters.addAll(Arrays.asList('\\', (char) 0));
        }

        // Wildcards are rejected in paths on every OS but allowed in file masks.
        pathMaskInvalidCharacters.addAll(Arrays.asList('*', '?'));
    }

    /**
     * Returns the live text field contents, not mResult. After Escape or Cancel that text has been
     * reset to the old value.
     */
    public Optional<String> getResult() {
        return Optional.ofNullable(textField.getText());
    }

    PvsInputDialogPanel(
            PvsInputDialog panelDialog, Project project, String defaultValue, boolean haveBrowseExplorer) {
        mPanelDialog = panelDialog;
        mProject = project;
        setLayout(new GridBagLayout());
        errorLabel.setForeground(JBColor.RED);

        // GridBagConstraints, which includes cell coordinates (x grid = 0 and y grid = 0),
        // and weight of components.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 5, 0, 5);

        // Add component to the JPanel with constraints
        add(errorLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 5, 0, 5);

        oldValue = defaultValue;
        textField.setText(defaultValue);
        inputSelectPanel.add(textField, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        add(inputSelectPanel, gbc);

        if (haveBrowseExplorer) {
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new JBInsets(5, 5, 0, 5);

            JButton browseButton = new JButton("Browse...");
            browseButton.addMouseListener(
                    new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            String res = PelsaTecSettingsForm.chooseFile(mProject, true, true);
                            // Separators are normalized to the platform's form so that the path
                            // check does not flag a mixed path.
                            if (res != null) {
                                PvsInputDialogPanel.this.textField.setText(
                                        PvsUtils.isWindows()
                                                ? res.replace('/', '\\')
                                                : res.replace('\\', '/'));
                            }
                        }
                    });

            inputSelectPanel.add(browseButton, gbc);
        }

        // Create a panel to contain the buttons
        final JPanel buttonsPanel = new JPanel();

        // Add the buttons to the panel
        buttonsPanel.add(ok);
        buttonsPanel.add(cancel);

        // Add the buttons panel below the input row
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(buttonsPanel, gbc);

        setPreferredSize(new Dimension(600, 100));

        textField
                .getDocument()
                .addDocumentListener(
                        new PelsaTecSettingsForm.SimpleDocumentListener(
                                () -> {
                                    final String text = textField.getText();
                                    final Stream<Character> characterStream =
                                            text.chars().mapToObj(c -> (char) c);
                                    if (!haveBrowseExplorer) {
                                        final Optional<Character> invalidCharacter =
                                                characterStream
                                                        .filter(fileMaskInvalidCharacters::contains)
                                                        .findFirst();

                                        if (invalidCharacter.isPresent()) {
                                            showErrorLabel(
                                                    String.format(
                                                            "Invalid character '%s' in file name", invalidCharacter.get()));
                                            haveIncorrectCharacters = true;
                                        } else {
                                            hideErrorLabel();
                                            haveIncorrectCharacters = false;
                                        }
                                    } else {
                                        final Optional<String> firstIncorrectSequence =
                                                incorrectPathCharSequences.stream()
                                                        .filter(text::contains)
                                                        .findFirst();

                                        if (firstIncorrectSequence.isPresent()) {
                                            showErrorLabel(
                                                    String.format(
                                                            "Invalid char sequence '%s' ", firstIncorrectSequence.get()));
                                            haveIncorrectCharacters = true;
                                            // Only the first problem is reported, and the checks
                                            // run in a fixed order: sequences first, then
                                            // characters, then Paths.get.
                                            return;
                                        }

                                        // characterStream was not used in this branch yet, so
                                        // consuming it here is its only terminal operation.
                                        final Optional<Character> firstInvalidChar =
                                                characterStream
                                                        .filter(pathMaskInvalidCharacters::contains)
                                                        .findFirst();

                                        if (firstInvalidChar.isPresent()) {
                                            Character incorrectChar = firstInvalidChar.get();
                                            showErrorLabel(
                                                    errorLabelFormatter.apply(
                                                            incorrectChar, text.indexOf(incorrectChar)));
                                            haveIncorrectCharacters = true;
                                            return;
                                        }

                                        try {
                                            // Lets the platform's path parser catch anything the
                                            // fixed sets miss. When it does, the exception's index
                                            // points at the offending character.
                                            Paths.get(Objects.requireNonNull(text));
                                            hideErrorLabel();
                                            haveIncorrectCharacters = false;
                                        } catch (InvalidPathException e) {
                                            int invalidCharIndex = e.getIndex();
                                            // getIndex returns -1 when the parser has no position,
                                            // so only the message is shown.
                                            if (invalidCharIndex != -1) {
                                                showErrorLabel(
                                                        errorLabelFormatter.apply(text.charAt(invalidCharIndex), invalidCharIndex));
                                            } else {
                                                showErrorLabel(e.getMessage());
                                            }

                                            haveIncorrectCharacters = true;
                                        }
                                    }
                                }));

        final KeyAdapter saveOrRevert =
                new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        // Enter saves only while the text is valid. Escape always reverts, even
                        // when the text is invalid.
                        if (!PvsInputDialogPanel.this.haveIncorrectCharacters
                                && e.getKeyChar() == KeyEvent.VK_ENTER) {
                            closeAndSetResult();
                        } else if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                            closeAndRevertResult();
                        }
                    }
                };

        textField.addKeyListener(saveOrRevert);

        ok.addKeyListener(saveOrRevert);

        ok.addMouseListener(
                new MouseInputAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // A disabled button still receives mouse events, so the enabled state has
                        // to be checked here.
                        if (ok.isEnabled()) closeAndSetResult();
                    }
                });

        cancel.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyChar() == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.VK_ESCAPE)
                            closeAndRevertResult();
                    }
                });

        cancel.addMouseListener(
                new MouseInputAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        closeAndRevertResult();
                    }
                });
    }

    void closeAndRevertResult() {
        // The field text is reset too, because getResult reads the field rather than mResult.
        mResult = oldValue;
        textField.setText(oldValue);
        mPanelDialog.close();
    }

    void closeAndSetResult() {
        mResult = textField.getText();
        mPanelDialog.close();
    }

    void hideErrorLabel() {
        textField.setForeground(JBColor.BLACK);
        ok.setEnabled(true);
        errorLabel.setText("");
    }

    void showErrorLabel(String errorText) {
        textField.setForeground(JBColor.RED);
        ok.setEnabled(false);
        errorLabel.setText(errorText);
    }
}
