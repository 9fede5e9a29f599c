/*
 * Pool task that analyzes one top-level type of a module with the analyzer bound to the current
 * thread. It marks the class as started for progress, times the analysis, and turns any failure
 * into a V061 warning on that thread's analyzer. Cancellation is swallowed silently so the task
 * ends without a warning.
 */
package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Version;
import com.pelsatec.projects.Module;
import com.pelsatec.rules.RulesUtils;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtType;

public class AnalyzerWorker implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(AnalyzerWorker.class);

    private final AnalyzerProgress.ModuleProgress mModuleProgress;

    private final Module mModule;

    private final CtType<?> mClass;

    AnalyzerWorker(AnalyzerProgress.ModuleProgress progress, Module module, CtType<?> c) {
        mModuleProgress = progress;
        mModule = module;
        mClass = c;
    }

    @Override
    public void run() {
        // Only works on threads made by AnalyzerThreadFactory; any other thread fails this cast
        // before the try block.
        final PelsaTecAnalyzer analyzer = ((AnalyzerThread) Thread.currentThread()).getAnalyzer();
        try {
            // Checked before startClass, so a cancelled run does not count the class as started.
            mModuleProgress.getProgress().ensureNotCancelled();

            mModuleProgress.startClass(mClass.getQualifiedName());

            final long start = System.currentTimeMillis();
            analyzer.analyze(mModule, mClass);
            Benchmark.instance().analysis(mClass.getQualifiedName(), System.currentTimeMillis() - start);

        } catch (final AnalysisCancelledException ignored) {
        } catch (final Throwable e) {
            // Builds a " See <position>" suffix from the last element the analyzer visited, or an
            // empty string when there is none.
            final String failedPosition = Optional.ofNullable(analyzer
                .getLastVisitedElement())
                .map(CtElement::getPosition)
                .map(pos -> " See " + pos.toString())
                .orElse("");

            final AnalyzerConfig config = mModule.getProject().getConfig();

            // The message differs by build mode. A fresh build points to the debug log, while a
            // reused model suggests deleting the model folder under the project path and
            // rerunning.
            if (mModule.getLauncher().buildingFromScratch()) {
                analyzer.getWarnings().add(
                    new Warning("V061",
                        String.format("The exception during analysis. See logs: %s.",
                            config.debugLog),
                        WarningLevel.LEVEL_0,
                        RulesUtils.getPosition(analyzer.getLastVisitedElement()))
                        .addStacktrace(e));
            } else {
                analyzer.getWarnings().add(
                    new Warning("V061",
                        String.format("The exception during analysis. Perhaps, the model have been "
                                + "damaged. Delete '%s/%s' and run the analysis again.",
                            config.projectPath,
                            ".PVS-Studio"),
                        WarningLevel.LEVEL_0,
                        RulesUtils.getPosition(analyzer.getLastVisitedElement()))
                        .addStacktrace(e));
            }

            // Only development builds forward the exception to the progress handler; every build
            // logs it below.
            if (Version.isDevelopment()) {
                mModuleProgress.getProgress().handleException(e, failedPosition);
            }
            logger.error("The exception during analysis.{}", failedPosition, e);
        } finally {
            // Reached on success, cancellation and failure alike.
            mModuleProgress.finishClass();
        }
    }
}
