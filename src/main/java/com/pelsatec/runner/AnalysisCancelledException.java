/*
 * Exception thrown to stop work once analysis is cancelled; its message is always the same fixed
 * text.
 */
package com.pelsatec.runner;

import com.pelsatec.PelsaTecException;

/**
 * Appears when the analysis is cancelled.
 */
public class AnalysisCancelledException extends PelsaTecException {

    public static final long serialVersionUID = 42L;

    @Override
    public String getMessage() {
        return "Analysis was cancelled";
    }
}
