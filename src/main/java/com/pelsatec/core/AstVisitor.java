/*
 * Wraps a visitor object held through a long handle and tracks whether this wrapper owns it. The
 * public constructor links this Java object to that object, so visit can be dispatched through it,
 * and delete or finalization frees it.
 */
package com.pelsatec.core;

public class AstVisitor {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected AstVisitor(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(AstVisitor obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Frees the object only when owned, clearing the flag first, then zeroes the handle, so a
     * repeat call or a later finalize does nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_AstVisitor(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    protected void swigDirectorDisconnect() {
        this.swigCMemOwn = false;
        this.delete();
    }

    public void swigReleaseOwnership() {
        this.swigCMemOwn = false;
        CoreJNI.AstVisitor_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership() {
        this.swigCMemOwn = true;
        CoreJNI.AstVisitor_change_ownership(this, this.swigCPtr, true);
    }

    public AstVisitor() {
        this(CoreJNI.new_AstVisitor(), true);
        CoreJNI.AstVisitor_director_connect(this, this.swigCPtr, true, true);
    }

    public Value visit() {
        // An instance of exactly AstVisitor takes AstVisitor_visit, and any subclass takes the
        // explicit variant; a zero result maps to Value.EMPTY rather than null.
        long ptr = this.getClass() == AstVisitor.class ?
                CoreJNI.AstVisitor_visit(this.swigCPtr, this) :
                CoreJNI.AstVisitor_visitSwigExplicitAstVisitor(this.swigCPtr, this);
        return ptr == 0L ? Value.EMPTY : new Value(ptr);
    }
}
