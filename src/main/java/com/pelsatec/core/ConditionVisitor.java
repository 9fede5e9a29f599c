/*
 * Holds a condition visitor built from an Analyzer and an isLogicOperator flag; the wrapper owns
 * it and frees it by delete or by finalization.
 */
package com.pelsatec.core;

public class ConditionVisitor {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConditionVisitor(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConditionVisitor obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * synchronized so that a delete racing with finalize or another thread frees the object at
     * most once.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_ConditionVisitor(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public ConditionVisitor(Analyzer analyzer, boolean isLogicOperator) {
        this(CoreJNI.new_ConditionVisitor(Analyzer.getCPtr(analyzer), analyzer, isLogicOperator), true);
    }
}
