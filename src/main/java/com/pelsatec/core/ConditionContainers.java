/*
 * Wraps a handle it can never free: delete on an owning wrapper throws
 * UnsupportedOperationException, and the class has no public constructor and no finalizer.
 */
package com.pelsatec.core;

public class ConditionContainers {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConditionContainers(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConditionContainers obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                // The flag is cleared before the throw, so a second delete skips this branch and
                // only zeroes the handle.
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }

            this.swigCPtr = 0L;
        }

    }
}
