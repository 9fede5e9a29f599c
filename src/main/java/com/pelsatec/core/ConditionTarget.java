/*
 * Describes one condition target: a variable plus Precise and Array flags, all held in the native
 * object. Instances come from three constructors. The static from overloads build ConditionTargets
 * collections from a variable with a type, virtual value or evaluator, or by merging two existing
 * collections. Every object made here is owned by its wrapper, so delete or finalization frees it.
 */
package com.pelsatec.core;

public class ConditionTarget {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected ConditionTarget(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConditionTarget obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_ConditionTarget(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setVariable(Variable value) {
        CoreJNI.ConditionTarget_variable_set(this.swigCPtr, this, Variable.getCPtr(value));
    }

    public Variable getVariable() {
        // Each call builds a fresh Variable wrapper; a zero handle gives null instead.
        long cPtr = CoreJNI.ConditionTarget_variable_get(this.swigCPtr, this);
        return cPtr == 0L ? null : new Variable(cPtr);
    }

    public void setPrecise(boolean value) {
        CoreJNI.ConditionTarget_Precise_set(this.swigCPtr, this, value);
    }

    public boolean getPrecise() {
        return CoreJNI.ConditionTarget_Precise_get(this.swigCPtr, this);
    }

    public void setArray(boolean value) {
        CoreJNI.ConditionTarget_Array_set(this.swigCPtr, this, value);
    }

    public boolean getArray() {
        return CoreJNI.ConditionTarget_Array_get(this.swigCPtr, this);
    }

    public ConditionTarget(Variable variable, TypeVirtualValueView type) {
        this(CoreJNI.new_ConditionTarget__SWIG_0(Variable.getCPtr(variable), variable, TypeVirtualValueView.getCPtr(type), type), true);
    }

    public ConditionTarget(Variable variable, ConditionEvaluator evaluator, Context context) {
        this(CoreJNI.new_ConditionTarget__SWIG_1(Variable.getCPtr(variable), variable, ConditionEvaluator.getCPtr(evaluator), evaluator, Context.getCPtr(context), context), true);
    }

    public ConditionTarget(ConditionTarget ct) {
        // Builds a new owned target from ct's handle; a null ct is passed as handle 0 by getCPtr.
        this(CoreJNI.new_ConditionTarget__SWIG_2(getCPtr(ct), ct), true);
    }

    public static ConditionTargets from(Variable variable) {
        // Every from overload wraps its result with ownership true, so the returned
        // ConditionTargets frees its collection on delete or finalization.
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_0(Variable.getCPtr(variable), variable), true);
    }

    public static ConditionTargets from(Variable variable, TypeVirtualValueView type) {
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_1(Variable.getCPtr(variable), variable, TypeVirtualValueView.getCPtr(type), type), true);
    }

    public static ConditionTargets from(Variable variable, VirtualValue virtualValue, Type type, boolean isArray) {
        // The type is sent as its code number from swigValue, so a null type throws
        // NullPointerException before CoreJNI is reached.
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_2(Variable.getCPtr(variable), variable, VirtualValue.getCPtr(virtualValue), type.swigValue(), isArray), true);
    }

    public static ConditionTargets from(Variable variable, VirtualValue virtualValue, Type type) {
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_3(Variable.getCPtr(variable), variable, VirtualValue.getCPtr(virtualValue), type.swigValue()), true);
    }

    public static ConditionTargets from(Variable variable, ConditionEvaluator evaluator, Context context) {
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_4(Variable.getCPtr(variable), variable, ConditionEvaluator.getCPtr(evaluator), evaluator, Context.getCPtr(context), context), true);
    }

    public static ConditionTargets from(ConditionTargets first, ConditionTargets second) {
        // Merges two collections; a null first or second is passed as handle 0 by
        // ConditionTargets.getCPtr.
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_5(ConditionTargets.getCPtr(first), first, ConditionTargets.getCPtr(second), second), true);
    }

    public static ConditionTargets from(ConditionTargets first, ConditionTargets second, boolean isPrecise) {
        // Like the two-argument merge but forwards isPrecise; the two-argument form calls its own
        // entry point and supplies no default here.
        return new ConditionTargets(CoreJNI.ConditionTarget_from__SWIG_6(ConditionTargets.getCPtr(first), first, ConditionTargets.getCPtr(second), second, isPrecise), true);
    }
}
