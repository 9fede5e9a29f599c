/*
 * Runs a whole project analysis. It drops skipped and empty modules, then builds and analyzes the
 * remaining modules one at a time on the calling thread, largest first. Each module's classes are
 * fanned out to a fixed thread pool. AnalyzerThreadFactory gives every pool thread its own
 * analyzer. A cancellation listener ties the progress flag to interrupting this thread, stopping
 * the file-watching checker and shutting the pool down. Whether the run succeeds or fails,
 * warnings are then gathered from all analyzers, filtered by the suppression file, and
 * path-adjusted into mWarnings.
 */
package com.pelsatec.runner;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.projects.Module;
import com.pelsatec.projects.Project;
import com.pelsatec.warnings.SuppressBase;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningsSet;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public class AnalyzerRunner {

    private final AnalyzerProgress mProgress;

    private final WarningsSet mWarnings = WarningsSet.createNew();

    public AnalyzerRunner(@NotNull final AnalyzerProgress progress) {
        mProgress = progress;
    }

    public void run(@NotNull final Project project) {
        // Skipped modules' files are removed from the unique file set before startProject reads
        // its size, so progress percentages exclude them.
        project.getModules().stream().filter(m -> project.getConfig().skipModules.contains(m.getName()))
            .forEach(m -> project.getUniqueFiles().removeAll(m.getSourceFiles()));

        // Module files are read here, before startProject, so the progress total below counts only
        // modules that will actually run.
        project.getModules().removeIf(m -> m.getSourceFiles().isEmpty()
            || project.getConfig().skipModules.contains(m.getName()));
        // Sorts modules by source file count in descending order.
        project.getModules().sort(Comparator.comparingInt((Module m) -> m.getSourceFiles().size()).reversed());

        final AnalyzerConfig config = project.getConfig();
        final AnalyzerThreadFactory factory = new AnalyzerThreadFactory(config, mProgress);

        boolean success = false;
        try {

            // Loaded before any analyzer work starts.
            NativeLoader.load();

            final long startEvaluation = System.currentTimeMillis();
            Benchmark.instance().step("Project evaluation", System.currentTimeMillis() - startEvaluation);

            mProgress.startProject(project);

            final CancellationChecker cancellationChecker = new CancellationChecker(project.getConfig(),
                    mProgress);
            cancellationChecker.start();

            final ExecutorService threadPool = Executors.newFixedThreadPool(config.threadsNum, factory);

            // Captured now, because the listener later runs on whichever thread calls cancel, such
            // as the checker thread or a pool thread.
            final Thread moduleWorkerThread = Thread.currentThread();
            mProgress.onCancellation(() -> {
                moduleWorkerThread.interrupt();
                cancellationChecker.interrupt();
                threadPool.shutdownNow();
            });

            try {
                // Modules run in order on this thread; ModuleWorker blocks until all of its
                // classes finish in the pool.
                for (final Module module : project.getModules()) {
                    mProgress.ensureNotCancelled();
                    new ModuleWorker(mProgress.addModule(module), threadPool, module, mWarnings).run();
                }
            } finally {
                // Runs on both normal exit and exceptions, so the pool and the checker thread are
                // always told to stop.
                threadPool.shutdown();
                cancellationChecker.interrupt();
            }

            // Turns a cancellation seen during the last module into an exception, so success stays
            // false.
            mProgress.ensureNotCancelled();

            success = true;
        } finally {
            // Runs even after cancellation or failure, so warnings already produced by pool
            // threads are not lost.
            aggregateResultsFromThreads(factory);

            // A missing suppression file is skipped. A file whose JSON parses to null, or is
            // malformed, is reported on stderr, and analysis warnings are kept.
            if (new File(config.suppressBase).exists()) {
                try (FileReader reader = new FileReader(config.suppressBase)) {
                    SuppressBase suppressBase = new GsonBuilder()
                        .setLenient()
                        .create()
                        .fromJson(reader, SuppressBase.class);
                    if (suppressBase != null) {
                        mWarnings.removeIf(suppressBase::isSuppressed);
                    } else {
                        System.err.printf("ERROR: %s is invalid.%n", new File(config.suppressBase).getPath());
                    }
                } catch (JsonSyntaxException ignored) {
                    System.err.printf("ERROR: %s is invalid.%n", new File(config.suppressBase).getPath());
                } catch (IOException e) {
                    // Cannot read suppress base, it's ok
                }
            }

            // Only a completed run with zero sources adds this warning; a cancelled run never
            // does.
            if (success && !mProgress.hasAnythingToAnalyze()) {
                mWarnings.add(Warning.NO_SOURCES_FOUND);
            }

            if (config.sourceTreeRoot != null) {
                mWarnings.makeRelativePaths(config.sourceTreeRoot);
            }
        }
    }

    /**
     * Merges each thread's analyzer warnings into the runner's set. Native data-flow capacity is
     * summed only when benchmarking is active, and is then recorded as a peak in megabytes.
     */
    private void aggregateResultsFromThreads(@NotNull final AnalyzerThreadFactory factory) {
        long memory = 0;
        for (final PelsaTecAnalyzer analyzer : factory.getAnalyzers()) {
            if (Benchmark.isActive()) {
                memory += analyzer.getDataFlow().capacity();
            }
            mWarnings.addAll(analyzer.getWarnings());
        }

        Benchmark.instance().memory("Data flow (native)", memory);
    }

    @NotNull
    public AnalyzerProgress getProgress() {
        return mProgress;
    }

    @NotNull
    public WarningsSet getWarnings() {
        return mWarnings;
    }
}
