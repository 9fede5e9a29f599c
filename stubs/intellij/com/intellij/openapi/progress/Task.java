/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a task run on its own thread with a progress
 * indicator; a task in the foreground shows its progress in a window with a Cancel button.
 */
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Task {
    private static final Logger LOG = LoggerFactory.getLogger(Task.class);

    @NotNull
    private final Project mProject;
    @NotNull
    private final String mTitle;
    private final boolean mCanBeCancelled;

    protected Task(@NotNull Project project, @NotNull String title, boolean canBeCancelled) {
        mProject = project;
        mTitle = title;
        mCanBeCancelled = canBeCancelled;
    }

    @NotNull
    public Project getProject() {
        return mProject;
    }

    @NotNull
    public String getTitle() {
        return mTitle;
    }

    public abstract void run(@NotNull ProgressIndicator indicator);

    public abstract void queue();

    public abstract static class Backgroundable extends Task {
        @NotNull
        private final PerformInBackgroundOption mBackgroundOption;

        public Backgroundable(@NotNull Project project, @NotNull String title, boolean canBeCancelled,
                              @NotNull PerformInBackgroundOption backgroundOption) {
            super(project, title, canBeCancelled);
            mBackgroundOption = backgroundOption;
        }

        /**
         * Starts run on a new thread and returns. A cancelled run ends quietly; anything else it
         * throws is logged.
         */
        @Override
        public void queue() {
            ProgressIndicator indicator = new ProgressIndicator();
            boolean showWindow = !mBackgroundOption.shouldStartInBackground() && !GraphicsEnvironment.isHeadless();
            JDialog[] window = new JDialog[1];
            if (showWindow)
                SwingUtilities.invokeLater(() -> window[0] = showProgress(indicator));
            // IntelliJ hands a queued task to its progress manager and, after run, calls
            // onSuccess, onCancel or onThrowable and then onFinished; this stub runs it on a new
            // thread of its own with none of those callbacks and only logs a failure.
            Thread thread = new Thread(() -> {
                try {
                    run(indicator);
                } catch (ProcessCanceledException ignored) {
                } catch (Throwable e) {
                    LOG.error("Task '{}' failed", getTitle(), e);
                } finally {
                    if (showWindow)
                        SwingUtilities.invokeLater(() -> window[0].dispose());
                }
            }, getTitle());
            thread.start();
        }

        @NotNull
        private JDialog showProgress(@NotNull ProgressIndicator indicator) {
            JDialog dialog = new JDialog((JDialog) null, getTitle(), false);
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            JLabel text = new JLabel(" ");
            JProgressBar bar = new JProgressBar(0, 1000);
            JPanel panel = new JPanel(new BorderLayout(5, 5));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            panel.add(text, BorderLayout.NORTH);
            panel.add(bar, BorderLayout.CENTER);
            if (((Task) this).mCanBeCancelled) {
                JButton cancel = new JButton("Cancel");
                cancel.addActionListener(e -> {
                    indicator.cancel();
                    cancel.setEnabled(false);
                });
                panel.add(cancel, BorderLayout.EAST);
            }
            Timer timer = new Timer(100, e -> {
                text.setText(indicator.getText().isEmpty() ? " " : indicator.getText());
                bar.setIndeterminate(indicator.isIndeterminate());
                bar.setValue((int) (indicator.getFraction() * 1000));
            });
            timer.start();
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    timer.stop();
                }
            });
            dialog.setContentPane(panel);
            dialog.setSize(420, 110);
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            return dialog;
        }
    }
}
