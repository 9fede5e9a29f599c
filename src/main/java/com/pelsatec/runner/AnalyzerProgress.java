/*
 * Tracks and reports progress for one analysis run, and carries its cancellation state. The runner
 * calls startProject first to set the total source count, then addModule once per module. Each
 * returned ModuleProgress counts started classes, and every class start reports an overall
 * percentage through the abstract progressClass hook. Cancellation is a one-way flag. The first
 * cancel call runs the registered listener, and workers poll ensureNotCancelled to unwind by
 * throwing AnalysisCancelledException.
 */
package com.pelsatec.runner;

import com.pelsatec.projects.Module;
import com.pelsatec.projects.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AnalyzerProgress {

    private static final Logger logger = LoggerFactory.getLogger(AnalyzerProgress.class);

    /**
     * Denominator for getPercents, set once by startProject from the project's unique files.
     */
    private final AtomicLong mTotalSources = new AtomicLong();

    /**
     * Shared by the runner thread and pool threads, so every access is synchronized on the list
     * itself.
     */
    private final List<ModuleProgress> mModules = new ArrayList<>();

    /**
     * Lock guarding changes of {@link #mCancelled} flag.
     *
     * @see #cancel()
     */
    private final Object mCancelledLock = new Object();

    /**
     * Is cancellation requested.
     *
     * @see #cancel()
     */
    private volatile boolean mCancelled = false;

    /**
     * Listener for cancellation.
     *
     * @see #onCancellation(Runnable)
     */
    private Runnable mCancellationListener = null;

    /**
     * Progress of one module, owned by its outer AnalyzerProgress; it is created only through
     * addModule.
     */
    public final class ModuleProgress {

        private final Module mModule;

        private final long mSources;

        /**
         * Incremented from pool threads, one per startClass call, so it counts classes begun
         * rather than classes finished.
         */
        private final AtomicLong mStartedClasses = new AtomicLong();

        private volatile boolean mIsFinished = false;

        private ModuleProgress(@NotNull final Module module) {
            mModule = module;
            // Snapshot of the source count at creation, used as the cap for this module's share of
            // progress.
            mSources = module.getSourceFiles().size();
        }

        public void startBuild() {
            progressModule(getPercents(), mModule.getName());
        }

        public void finishBuild() {}

        public void start() {}

        public void finish() {
            mIsFinished = true;
        }

        public void startClass(@NotNull final String name) {
            mStartedClasses.incrementAndGet();
            progressClass(getPercents(), name);
            logger.debug("Start analyze: {}", name);
        }

        public void finishClass() {}

        /**
         * A finished module always counts as all of its sources. Otherwise the started-class count
         * is capped, because top-level types can outnumber files: with 10 files and 12 started
         * classes the count is 10.
         */
        public long getProgressCount() {
            if (mIsFinished) {
                return mSources;
            } else {
                return Math.min(mSources, mStartedClasses.get());
            }
        }

        @NotNull
        public AnalyzerProgress getProgress() {
            return AnalyzerProgress.this;
        }

    }

    public void startProject(@NotNull final Project project) {
        // Must run before any module reports progress, or getPercents divides by a stale total.
        mTotalSources.set(project.getUniqueFiles().size());
    }

    @NotNull
    public ModuleProgress addModule(@NotNull final Module module) {
        final ModuleProgress progress = new ModuleProgress(module);
        synchronized (mModules) {
            mModules.add(progress);
        }
        return progress;
    }

    public abstract void progressModule(final long percents, @NotNull final String name);

    public abstract void progressClass(final long percents, @NotNull final String name);

    public abstract void handleException(@NotNull final Throwable exception, @Nullable final String position);

    public final void handleException(@NotNull final Throwable exception) {
        handleException(exception, null);
    }

    /**
     * Sums every module's capped count over the project total. For example, modules at 30 and 20
     * against 200 sources give 100.0 * 50 / 200 = 25.
     */
    public long getPercents() {
        synchronized (mModules) {
            final long totalProgress = mModules.stream().mapToLong(ModuleProgress::getProgressCount).sum();
            return (long) (100.0 * totalProgress / mTotalSources.get());
        }
    }

    /**
     * Set callback to call when analysis is cancelled.
     */
    public final void onCancellation(final Runnable listener) {
        mCancellationListener = listener;
    }

    /**
     * @return is analysis cancelled.
     */
    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Cancel analysis.
     */
    public void cancel() {
        // The check and set happen under the lock so that two racing cancel calls run the listener
        // only once.
        synchronized (mCancelledLock) {
            final boolean oldValue = mCancelled;
            mCancelled = true;
            if (!oldValue) {
                final Runnable listener = mCancellationListener;
                if (listener != null) {
                    listener.run();
                }
            }
        }
    }

    /**
     * Throw exception if analysis is cancelled.
     *
     * @throws AnalysisCancelledException if analysis is cancelled
     */
    public void ensureNotCancelled() {
        // An interrupted thread counts as cancelled too. cancel() is called first so that the flag
        // and listener also reach the other threads before this one unwinds.
        if (isCancelled() || Thread.currentThread().isInterrupted()) {
            cancel();
            throw new AnalysisCancelledException();
        }
    }

    public boolean hasAnythingToAnalyze() {
        // False when startProject has not run or the project has no unique files.
        return mTotalSources.get() > 0;
    }
}
