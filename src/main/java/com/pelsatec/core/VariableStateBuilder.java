/*
 * Java handle onto a native variable-state builder, reached through CoreJNI. Each constructor
 * creates a native builder, and the handle it returns owns that builder and frees it in delete()
 * or finalization. Each setter passes this builder's address to native code and wraps the address
 * that comes back in a new handle marked non-owning, so those handles never free anything. build()
 * hands the accumulated settings to native code and returns them as a VariableState.
 */
package com.pelsatec.core;

public class VariableStateBuilder {
  /**
   * Native builder address; it is zeroed by delete(), after which the handle no longer points at a
   * native object.
   */
  private transient long swigCPtr;
  /**
   * True only for handles made by the public constructors; every handle returned by a setter is
   * created with false.
   */
  protected transient boolean swigCMemOwn;

  protected VariableStateBuilder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null builder to address 0, so callers such as the copy constructor can pass null
   * without a NullPointerException here.
   */
  protected static long getCPtr(VariableStateBuilder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the garbage collector release an owning handle's native builder if delete() was never
   * called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, and the address is zeroed afterwards. A second
   * delete(), or finalize after an explicit delete, therefore finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_VariableStateBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each constructor passes the pool both as an address and as the Java object, then takes
   * ownership of the new native builder.
   */
  public VariableStateBuilder(Pool pool, VariableState init) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_0(Pool.getCPtr(pool), pool, VariableState.getCPtr(init)), true);
  }

  public VariableStateBuilder(Pool pool) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_1(Pool.getCPtr(pool), pool), true);
  }

  public VariableStateBuilder(Pool pool, Value init) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_2(Pool.getCPtr(pool), pool, Value.getCPtr(init)), true);
  }

  public VariableStateBuilder(Pool pool, Variable var, boolean restoreAlways) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_3(Pool.getCPtr(pool), pool, Variable.getCPtr(var), var, restoreAlways), true);
  }

  public VariableStateBuilder(Pool pool, Variable var) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_4(Pool.getCPtr(pool), pool, Variable.getCPtr(var), var), true);
  }

  /**
   * The handle from this copy constructor owns what native code returns, even if other is a
   * non-owning handle.
   */
  public VariableStateBuilder(VariableStateBuilder other) {
    this(CoreJNI.new_VariableStateBuilder__SWIG_5(VariableStateBuilder.getCPtr(other), other), true);
  }

  /**
   * The result is non-owning, so the handle from the constructor must stay alive, and must not be
   * deleted, while chained results are in use; the other setters follow the same rule.
   */
  public VariableStateBuilder setValue(Value v) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setValue__SWIG_0(swigCPtr, this, Value.getCPtr(v)), false);
  }

  public VariableStateBuilder setValue(VirtualValueOpt v) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setValue__SWIG_1(swigCPtr, this, VirtualValueOpt.getCPtr(v), v), false);
  }

  public VariableStateBuilder setValue(VirtualValue v) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setValue__SWIG_2(swigCPtr, this, VirtualValue.getCPtr(v)), false);
  }

  public VariableStateBuilder setSymbolicValue(SymbolicValue v) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setSymbolicValue(swigCPtr, this, SymbolicValue.getCPtr(v)), false);
  }

  public VariableStateBuilder setSource(ValueSource source) {
    // Enum arguments cross JNI as their integer swigValue; setHistory does the same.
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setSource(swigCPtr, this, source.swigValue()), false);
  }

  public VariableStateBuilder setHistory(TypeCreationHistory history) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setHistory(swigCPtr, this, history.swigValue()), false);
  }

  public VariableStateBuilder setAssignment(long tree) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setAssignment(swigCPtr, this, tree), false);
  }

  public VariableStateBuilder setScope(long tree) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setScope(swigCPtr, this, tree), false);
  }

  public VariableStateBuilder modifyAll() {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_modifyAll(swigCPtr, this), false);
  }

  public VariableStateBuilder setStateModification(VariableModificationTag tag) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setStateModification(swigCPtr, this, VariableModificationTag.getCPtr(tag), tag), false);
  }

  public VariableStateBuilder setMembersModification(VariableModificationTag tag) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setMembersModification(swigCPtr, this, VariableModificationTag.getCPtr(tag), tag), false);
  }

  public VariableStateBuilder setValueModification(VariableModificationTag tag) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setValueModification(swigCPtr, this, VariableModificationTag.getCPtr(tag), tag), false);
  }

  public VariableStateBuilder setRestoreAlways(boolean value) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setRestoreAlways__SWIG_0(swigCPtr, this, value), false);
  }

  public VariableStateBuilder setRestoreAlways() {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setRestoreAlways__SWIG_1(swigCPtr, this), false);
  }

  public VariableStateBuilder setCondition(ConditionContainers condition) {
    return new VariableStateBuilder(CoreJNI.VariableStateBuilder_setCondition(swigCPtr, this, ConditionContainers.getCPtr(condition), condition), false);
  }

  public boolean hasChanged() {
    return CoreJNI.VariableStateBuilder_hasChanged(swigCPtr, this);
  }

  /**
   * The native result is wrapped through VariableState's one-argument constructor, which receives
   * no ownership flag.
   */
  public VariableState build() {
    long cPtr = CoreJNI.VariableStateBuilder_build(swigCPtr, this);
    return new VariableState(cPtr);
  }

}
