/*
 * Collects analyzer warnings and hands them in batches to PelsaTecPluginImpl.addWarnings on the
 * IDE application thread. WarningsSet holds every distinct warning seen, while warningsFrame holds
 * only the new ones not yet handed over.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningsSet;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Duplicates")
class WarningsBuffer {
    WarningsSet warningSet;
    List<Warning> warningsFrame;
    int bufferedCount;
    PelsaTecPluginImpl pvs;

    public WarningsBuffer(int warningsCacheSize, PelsaTecPluginImpl pvs) {
        warningSet = WarningsSet.createNew();
        bufferedCount = warningsCacheSize;
        this.pvs = pvs;

        warningsFrame = new ArrayList<>(warningsCacheSize);
    }

    public void add(Warning warning) {
        boolean additionResult = warningSet.add(warning);

        if (additionResult) {
            warningsFrame.add(warning);
        }

        // With bufferedCount 100: while fewer than 100 distinct warnings exist, a batch goes out
        // once the frame holds 11; after that, only when it reaches 100.
        if (warningsFrame.size() >= bufferedCount ||
                warningSet.size() < bufferedCount && warningsFrame.size() > 10) {
            printWarnings(false);
            warningsFrame.clear();
        }
    }

    /**
     * A canceled wait on the application thread is swallowed, so a canceled action ends quietly.
     */
    public void flush(boolean isWaitExecutionComplete) {
        try {
            printWarnings(isWaitExecutionComplete);
        } catch (ProcessCanceledException e) {
            // Ignore - canceled action
        }
    }

    private void printWarnings(boolean isWaitExecutionComplete) {
        // Copied because add clears warningsFrame right after this call, while invokeLater may run
        // the lambda afterwards.
        final List<Warning> frame = new ArrayList<>(warningsFrame); // copy current warnings

        if (frame.isEmpty())
            return;

        Application application = ApplicationManager.getApplication();
        Runnable runnable = () -> pvs.addWarnings(frame);

        if (isWaitExecutionComplete) {
            application.invokeAndWait(runnable);
        } else {
            application.invokeLater(runnable);
        }
    }
}
