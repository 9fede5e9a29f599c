/*
 * Creates the analysis pool's threads and gives each its own PelsaTecAnalyzer. It keeps every
 * analyzer it made so that the runner can gather their warnings after the pool stops.
 */
package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;

import spoon.reflect.reference.CtTypeReference;

public class AnalyzerThreadFactory implements ThreadFactory {

    private final List<PelsaTecAnalyzer> mAnalyzers = new ArrayList<>();

    private final AnalyzerConfig mConfig;

    private final AnalyzerProgress mProgress;

    /**
     * One cache shared by all analyzers across threads, hence the concurrent map.
     */
    private final Map<String, CtTypeReference<?>> mAnnotationCache = new ConcurrentHashMap<>();

    public AnalyzerThreadFactory(@NotNull final AnalyzerConfig config, @NotNull final AnalyzerProgress progress) {
        mConfig = config;
        mProgress = progress;
    }

    @Override
    public synchronized Thread newThread(@NotNull final Runnable task) {
        final PelsaTecAnalyzer analyzer = new PelsaTecAnalyzer(mConfig, mProgress, mAnnotationCache);
        mAnalyzers.add(analyzer);
        // Threads are numbered from 1 in creation order: the first is "Analyzer-Thread-1".
        return new AnalyzerThread("Analyzer-Thread-" + mAnalyzers.size(), analyzer, task);
    }

    public List<PelsaTecAnalyzer> getAnalyzers() {
        return mAnalyzers;
    }
}
