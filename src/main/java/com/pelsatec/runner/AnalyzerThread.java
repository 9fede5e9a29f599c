/*
 * Pool thread that carries its own analyzer, so a task running on it can reach that analyzer
 * without sharing it.
 */
package com.pelsatec.runner;

class AnalyzerThread extends Thread {

    private final PelsaTecAnalyzer mAnalyzer;

    public PelsaTecAnalyzer getAnalyzer() {
        return mAnalyzer;
    }

    public AnalyzerThread(final String name, final PelsaTecAnalyzer analyzer, final Runnable runnable) {
        super(runnable, name);
        mAnalyzer = analyzer;
    }
}
