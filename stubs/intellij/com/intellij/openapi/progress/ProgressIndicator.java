/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the progress and cancel flag of a running task.
 */
package com.intellij.openapi.progress;

import org.jetbrains.annotations.NotNull;

public class ProgressIndicator {
    private volatile boolean mCanceled;
    private volatile boolean mIndeterminate;
    private volatile double mFraction;
    @NotNull
    private volatile String mText = "";

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Ends the task's work at this point once it is cancelled.
     */
    public void checkCanceled() throws ProcessCanceledException {
        if (mCanceled)
            throw new ProcessCanceledException();
    }

    public void setFraction(double fraction) {
        mFraction = fraction;
    }

    public double getFraction() {
        return mFraction;
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
    }

    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public void setText(@NotNull String text) {
        mText = text;
    }

    @NotNull
    public String getText() {
        return mText;
    }
}
