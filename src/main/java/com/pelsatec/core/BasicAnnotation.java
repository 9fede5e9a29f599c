/*
 * Gives Java access to an annotation record reached through a fixed handle. Its name and Pure flag
 * can be read and written, and its type, return evaluator and evaluator flags are read through
 * CoreJNI. The wrapper never frees anything, and its identity is the handle value.
 */
package com.pelsatec.core;

public class BasicAnnotation {
    private final long swigCPtr;

    protected BasicAnnotation(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(BasicAnnotation p) {
        return p == null ? 0L : p.swigCPtr;
    }

    /**
     * Two wrappers are equal exactly when they hold the same handle, so separate wrappers of one
     * record compare equal.
     */
    public boolean equals(Object o) {
        return o instanceof BasicAnnotation && ((BasicAnnotation)o).swigCPtr == this.swigCPtr;
    }

    public int hashCode() {
        // Keeps the low 32 bits of the handle, so equal handles always give equal hashes.
        return (int)this.swigCPtr;
    }

    public TypeInformation getType() {
        // The returned TypeInformation is given ownership (true), while returns() hands its
        // EvaluatorFunction false.
        return new TypeInformation(CoreJNI.BasicAnnotation_getType(this.swigCPtr), true);
    }

    public EvaluatorFunction returns() {
        return new EvaluatorFunction(CoreJNI.BasicAnnotation_returns(this.swigCPtr), false);
    }

    public long interproceduralInformation() {
        return CoreJNI.BasicAnnotation_interproceduralInformation(this.swigCPtr);
    }

    public boolean hasEvaluators() {
        return CoreJNI.BasicAnnotation_hasEvaluators(this.swigCPtr);
    }

    public boolean hasConditionEvaluators() {
        return CoreJNI.BasicAnnotation_hasConditionEvaluators(this.swigCPtr);
    }

    public boolean hasAnyEvaluator() {
        return CoreJNI.BasicAnnotation_hasAnyEvaluator(this.swigCPtr);
    }

    public void setName(String value) {
        CoreJNI.BasicAnnotation_name_set(this.swigCPtr, value);
    }

    public String getName() {
        return CoreJNI.BasicAnnotation_name_get(this.swigCPtr);
    }

    public void setPure(boolean value) {
        CoreJNI.BasicAnnotation_Pure_set(this.swigCPtr, value);
    }

    public boolean getPure() {
        return CoreJNI.BasicAnnotation_Pure_get(this.swigCPtr);
    }
}
