/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): message dialogs, shown with JOptionPane.
 */
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.function.BiFunction;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Messages {
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int CANCEL = 2;

    private Messages() {
    }

    @NotNull
    public static String getOkButton() {
        String text = UIManager.getString("OptionPane.okButtonText");
        return text == null ? "OK" : text;
    }

    @Nullable
    public static Icon getInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    @Nullable
    public static Icon getQuestionIcon() {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

    @Nullable
    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    public static void showErrorDialog(@NotNull String message, @NotNull String title) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(@NotNull String message, @NotNull String title) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarningDialog(@NotNull String message, @NotNull String title) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * YES or NO; closing the dialog answers NO.
     */
    public static int showYesNoDialog(@NotNull String message, @NotNull String title, @Nullable Icon icon) {
        return showYesNoDialog(null, message, title, icon);
    }

    public static int showYesNoDialog(@Nullable Component parent, @NotNull String message, @NotNull String title, @Nullable Icon icon) {
        // The button labels are fixed English text in this stub, where IntelliJ takes its Yes and
        // No labels from its localized resources.
        int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, icon, new String[]{"Yes", "No"}, "Yes");
        return answer == 0 ? YES : NO;
    }

    /**
     * YES, NO or CANCEL for the three buttons; closing the dialog answers CANCEL.
     */
    public static int showYesNoCancelDialog(@NotNull String message, @NotNull String title, @NotNull String yesText,
                                            @NotNull String noText, @NotNull String cancelText, @Nullable Icon icon) {
        int answer = JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, icon, new String[]{yesText, noText, cancelText}, yesText);
        return answer < 0 ? CANCEL : answer;
    }

    /**
     * Shows the message with a check box under it and the given buttons; the result is what
     * exitFunc makes of the pressed button's index (-1 when closed) and the check box.
     */
    public static int showCheckboxMessageDialog(@NotNull String message, @NotNull String title, @NotNull String[] options,
                                                @NotNull String checkboxText, boolean checked, int defaultOptionIndex,
                                                int focusedOptionIndex, @Nullable Icon icon,
                                                @NotNull BiFunction<Integer, JCheckBox, Integer> exitFunc) {
        JCheckBox checkBox = new JCheckBox(checkboxText, checked);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(new JLabel("<html>" + message.replace("\n", "<br/>") + "</html>"), BorderLayout.CENTER);
        panel.add(checkBox, BorderLayout.SOUTH);
        // focusedOptionIndex is ignored in this stub; in IntelliJ it picks the button that takes
        // the focus.
        int answer = JOptionPane.showOptionDialog(null, panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                icon, options, defaultOptionIndex >= 0 && defaultOptionIndex < options.length ? options[defaultOptionIndex] : null);
        return exitFunc.apply(answer, checkBox);
    }
}
