/*
 * Owns a collection of condition targets, created empty by the public constructor or filled by
 * ConditionTarget.from, and frees it on delete or finalization.
 */
package com.pelsatec.core;

public class ConditionTargets {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConditionTargets(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConditionTargets obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_ConditionTargets(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean empty() {
        // Asks the native collection on every call; nothing is cached in Java.
        return CoreJNI.ConditionTargets_empty(this.swigCPtr, this);
    }

    public ConditionTargets() {
        this(CoreJNI.new_ConditionTargets(), true);
    }
}
