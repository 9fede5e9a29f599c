/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the application's
 * UI-thread calls, run on Swing's event dispatch thread.
 */
package com.intellij.openapi.application;

import com.intellij.openapi.progress.ProcessCanceledException;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class Application {
    Application() {
    }

    public void invokeLater(@NotNull Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Runs at once on the event dispatch thread, else waits for it there; what the runnable
     * throws is thrown here.
     */
    public void invokeAndWait(@NotNull Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ProcessCanceledException();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime)
                throw runtime;
            if (e.getCause() instanceof Error error)
                throw error;
            throw new IllegalStateException(e.getCause());
        }
    }
}
