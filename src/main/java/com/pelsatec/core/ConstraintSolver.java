/*
 * Checks constraints such as not-null, index in bounds and a non-empty optional, list or string.
 * Each check returns a Result built from the code the solver gives back. A solver is built from a
 * Context or an Analyzer and is owned and freed by its wrapper. The methods share only the solver
 * handle and keep no state on the Java side.
 */
package com.pelsatec.core;

public class ConstraintSolver {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConstraintSolver(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConstraintSolver obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_ConstraintSolver(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public ConstraintSolver(Context context) {
        this(CoreJNI.new_ConstraintSolver__SWIG_0(Context.getCPtr(context), context), true);
    }

    public ConstraintSolver(Analyzer analyzer) {
        this(CoreJNI.new_ConstraintSolver__SWIG_1(Analyzer.getCPtr(analyzer), analyzer), true);
    }

    public Result notNull(VirtualValue value, Variable src, long tree) {
        // src is passed as a handle only, without its wrapper, and tree is forwarded unchanged as
        // a long.
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notNull__SWIG_0(this.swigCPtr, this, VirtualValue.getCPtr(value), value, Variable.getCPtr(src), tree));
    }

    public Result notNull(Value value, long tree) {
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notNull__SWIG_1(this.swigCPtr, this, Value.getCPtr(value), value, tree));
    }

    public Result inBounds(Value collection, Value index) {
        // Both inBounds overloads forward collection and index as handles; the next one also
        // passes an Analyzer through its own entry point.
        return Result.swigToEnum(CoreJNI.ConstraintSolver_inBounds__SWIG_0(this.swigCPtr, this, Value.getCPtr(collection), collection, Value.getCPtr(index), index));
    }

    public Result inBounds(Analyzer analyzer, Value collection, Value index) {
        return Result.swigToEnum(CoreJNI.ConstraintSolver_inBounds__SWIG_1(this.swigCPtr, this, Analyzer.getCPtr(analyzer), analyzer, Value.getCPtr(collection), collection, Value.getCPtr(index), index));
    }

    public Result notEmptyOptional(VirtualValueOpt value, boolean hasMayBeThrow) {
        // hasMayBeThrow is forwarded unchanged; the one-argument overload calls a separate entry
        // point and supplies no default here.
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notEmptyOptional__SWIG_0(this.swigCPtr, this, VirtualValueOpt.getCPtr(value), value, hasMayBeThrow));
    }

    public Result notEmptyOptional(VirtualValueOpt value) {
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notEmptyOptional__SWIG_1(this.swigCPtr, this, VirtualValueOpt.getCPtr(value), value));
    }

    public Result notEmptyList(VirtualValueOpt value) {
        // notEmptyList and notEmptyString take the same VirtualValueOpt argument as the optional
        // check and differ only in the entry point they call.
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notEmptyList(this.swigCPtr, this, VirtualValueOpt.getCPtr(value), value));
    }

    public Result notEmptyString(VirtualValueOpt value) {
        return Result.swigToEnum(CoreJNI.ConstraintSolver_notEmptyString(this.swigCPtr, this, VirtualValueOpt.getCPtr(value), value));
    }
}
