/*
 * Extends Value with the recorded state of a variable: a predicate, condition containers, scope
 * and assignment longs, three modification tags, a creation history and a restore flag, each read
 * and written through CoreJNI. Its nested Dependency owns a native pairing of a Variable with a
 * SymbolicValue predicate and frees it on delete or finalization. union merges two states in a
 * Pool, and changedSince checks against another state. The tag and condition getters return
 * non-owning wrappers, or null for handle 0, so deleting them frees nothing.
 */
package com.pelsatec.core;

public class VariableState extends Value {
  /**
   * A second copy of the handle, the same one given to Value, kept because Value's field is
   * private and this class's calls need it.
   */
  private final long swigCPtr;

  protected VariableState(long cPtr) {
    super(cPtr);
    swigCPtr = cPtr;
  }

  /**
   * Hides Value.getCPtr; this version maps null to 0.
   */
  public static long getCPtr(VariableState p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  public static class Dependency {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected Dependency(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Dependency obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          // Ownership is cleared before the free, so a later delete or finalize cannot free the
          // object again.
          CoreJNI.delete_VariableState_Dependency(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public Dependency(Variable variable, SymbolicValue condition) {
      // Both arguments pass through getCPtr, so null becomes handle 0 rather than an exception.
      this(CoreJNI.new_VariableState_Dependency(Variable.getCPtr(variable), SymbolicValue.getCPtr(condition)), true);
    }

    public void setVariable(Variable value) {
      CoreJNI.VariableState_Dependency_variable_set(swigCPtr, this, Variable.getCPtr(value));
    }

    public Variable getVariable() {
      long r = CoreJNI.VariableState_Dependency_variable_get(swigCPtr, this);
      return (r == 0) ? null : new Variable(r);
    }

    public void setPredicate(SymbolicValue value) {
      CoreJNI.VariableState_Dependency_predicate_set(swigCPtr, this, SymbolicValue.getCPtr(value));
    }

    public SymbolicValue getPredicate() {
      long r = CoreJNI.VariableState_Dependency_predicate_get(swigCPtr, this);
      // A zero predicate maps to SymbolicValue.EMPTY rather than null, unlike getVariable above.
      return (r == 0) ? SymbolicValue.EMPTY : new SymbolicValue(r);
    }

  }

  public VariableState union(Pool pool, VariableState other) {
    long r = CoreJNI.VariableState_union(swigCPtr, Pool.getCPtr(pool), pool, getCPtr(other), other);
    // There is no zero check here: a zero result becomes a VariableState with handle 0, which the
    // inherited isEmpty reports as empty.
    return new VariableState(r);
  }

  public boolean changedSince(VariableState state) {
    return CoreJNI.VariableState_changedSince(swigCPtr, getCPtr(state));
  }

  public void swap(Variable variable) {
    CoreJNI.VariableState_swap(swigCPtr, Variable.getCPtr(variable), variable);
  }

  public void setPredicate(SymbolicValue value) {
    CoreJNI.VariableState_predicate_set(swigCPtr, SymbolicValue.getCPtr(value));
  }

  public SymbolicValue getPredicate() {
    long r = CoreJNI.VariableState_predicate_get(swigCPtr);
    return (r == 0) ? SymbolicValue.EMPTY : new SymbolicValue(r);
  }

  public void setCondition(ConditionContainers value) {
    CoreJNI.VariableState_condition_set(swigCPtr, ConditionContainers.getCPtr(value), value);
  }

  public ConditionContainers getCondition() {
    long r = CoreJNI.VariableState_condition_get(swigCPtr);
    return (r == 0) ? null : new ConditionContainers(r, false);
  }

  public void setScope(long value) {
    CoreJNI.VariableState_scope_set(swigCPtr, value);
  }

  public long getScope() {
    return CoreJNI.VariableState_scope_get(swigCPtr);
  }

  public void setAssignment(long value) {
    CoreJNI.VariableState_assignment_set(swigCPtr, value);
  }

  public long getAssignment() {
    return CoreJNI.VariableState_assignment_get(swigCPtr);
  }

  public void setStateModification(VariableModificationTag value) {
    CoreJNI.VariableState_stateModification_set(swigCPtr, VariableModificationTag.getCPtr(value), value);
  }

  public VariableModificationTag getStateModification() {
    long r = CoreJNI.VariableState_stateModification_get(swigCPtr);
    // All three tag getters wrap a non-zero handle as non-owning, so calling delete on them only
    // zeroes the handle instead of throwing.
    return (r == 0) ? null : new VariableModificationTag(r, false);
  }

  public void setValueModification(VariableModificationTag value) {
    CoreJNI.VariableState_valueModification_set(swigCPtr, VariableModificationTag.getCPtr(value), value);
  }

  public VariableModificationTag getValueModification() {
    long r = CoreJNI.VariableState_valueModification_get(swigCPtr);
    return (r == 0) ? null : new VariableModificationTag(r, false);
  }

  public void setMembersModification(VariableModificationTag value) {
    CoreJNI.VariableState_membersModification_set(swigCPtr, VariableModificationTag.getCPtr(value), value);
  }

  public VariableModificationTag getMembersModification() {
    long r = CoreJNI.VariableState_membersModification_get(swigCPtr);
    return (r == 0) ? null : new VariableModificationTag(r, false);
  }

  public void setCreationHistory(TypeCreationHistory value) {
    // value must be non-null, since its code is read directly.
    CoreJNI.VariableState_creationHistory_set(swigCPtr, value.swigValue());
  }

  public TypeCreationHistory getCreationHistory() {
    return TypeCreationHistory.swigToEnum(CoreJNI.VariableState_creationHistory_get(swigCPtr));
  }

  public void setRestoreAlways(boolean value) {
    CoreJNI.VariableState_restoreAlways_set(swigCPtr, value);
  }

  public boolean getRestoreAlways() {
    return CoreJNI.VariableState_restoreAlways_get(swigCPtr);
  }

}
