/*
 * Wraps an evaluator handle that cannot be freed from Java; an owning wrapper's delete throws
 * UnsupportedOperationException.
 */
package com.pelsatec.core;

public class ConditionEvaluator {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConditionEvaluator(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConditionEvaluator obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                // Ownership is dropped before throwing, so a repeat delete just clears the handle.
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }

            this.swigCPtr = 0L;
        }

    }
}
