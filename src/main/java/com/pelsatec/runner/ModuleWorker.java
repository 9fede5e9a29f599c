/*
 * Builds one module's model and then analyzes its top-level, non-excluded types in parallel on the
 * shared pool, blocking until every task ends. Errors are reported as warnings: a failed build
 * becomes a model-build-failed warning, and any other failure becomes a warning with its stack
 * trace. Cancellation, interruption and pool rejection instead mark the whole analysis cancelled.
 * The module is always marked finished and cleared afterwards.
 */
package com.pelsatec.runner;

import com.pelsatec.projects.Module;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningsSet;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spoon.reflect.declaration.CtType;

public class ModuleWorker implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(ModuleWorker.class);

    private final WarningsSet mWarnings;

    private final Module mModule;

    private final ExecutorService mThreadPool;

    private final AnalyzerProgress.ModuleProgress mModuleProgress;

    private final AnalyzerProgress mProgress;

    public ModuleWorker(AnalyzerProgress.ModuleProgress progress,
                        ExecutorService pool,
                        Module module,
                        WarningsSet warnings) {
        logger.debug(module.getName());
        mWarnings = warnings;
        mModule = module;
        mThreadPool = pool;
        mProgress = progress.getProgress();
        mModuleProgress = progress;
    }

    @Override
    public void run() {
        boolean buildSuccess = false;
        try {
            // Checked before the costly build so a cancelled run skips it.
            mProgress.ensureNotCancelled();
            mModuleProgress.startBuild();

            final long start = System.currentTimeMillis();
            mModule.build();
            Benchmark.instance().build(mModule.getName(), System.currentTimeMillis() - start);

            mModuleProgress.finishBuild();

            // Set only after the build returns, so later failures in task setup are not reported
            // as build failures.
            buildSuccess = true;

            mProgress.ensureNotCancelled();

            mModuleProgress.start();

            // Builds one task per top-level type that is not excluded; nested types are analyzed
            // with their enclosing type.
            final List<Callable<Object>> tasks = mModule.getModel().getAllTypes()
                .stream()
                .filter(CtType::isTopLevel)
                .filter(c -> !mModule.isExcluded(c))
                .map(it -> new AnalyzerWorker(mModuleProgress, mModule, it))
                .map(Executors::callable)
                .collect(Collectors.toList());

            // Blocks until every task has finished or been cancelled. Task failures are handled
            // inside AnalyzerWorker, so the returned futures are not inspected.
            mThreadPool.invokeAll(tasks);
        } catch (final AnalysisCancelledException ignored) {

        } catch (final InterruptedException e) {
            // Interruption means the run is being stopped; the flag is restored for the runner to
            // see.
            mProgress.cancel();
            Thread.currentThread().interrupt();
        } catch (final RejectedExecutionException e) {
            // The pool rejects tasks once it has been shut down, which happens when another thread
            // cancels.
            mProgress.cancel();
        } catch (final Throwable e) {
            // The generic exception warning is replaced when the failure happened during the
            // build.
            Warning warning = new Warning(e);
            warning.stacktrace = Stream.of(e.getStackTrace()).map(Object::toString).collect(Collectors.toList());
            if (!buildSuccess) {
                warning = Warning.modelBuildFailedMessage(mModule.getName());
            }

            mProgress.handleException(e);

            mWarnings.add(warning);
        } finally {
            // Marks the module complete so its progress counts in full even after failure or
            // cancellation.
            mModuleProgress.finish();

            // Releases the module's model after analysis.
            mModule.clear();
        }
    }
}
