/*
 * Builds a Value through a chain of setters on a CoreJNI builder, starting from a Pool, a Pool
 * with an initial Value, or a copy of another builder. Each of these constructors makes an owning
 * wrapper that delete or finalize frees once. The setters and evaluate return non-owning wrappers
 * around whatever handle the native call returns, so deleting those frees nothing. build yields
 * the result, or Value.EMPTY for handle 0.
 */
package com.pelsatec.core;

public class ValueBuilder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ValueBuilder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ValueBuilder obj) {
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
        CoreJNI.delete_ValueBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ValueBuilder(Pool pool, Value initialValue) {
    // initialValue goes through Value.getCPtr, which needs a non-null Value.
    this(CoreJNI.new_ValueBuilder__SWIG_0(Pool.getCPtr(pool), pool, Value.getCPtr(initialValue)), true);
  }

  public ValueBuilder(Pool pool) {
    this(CoreJNI.new_ValueBuilder__SWIG_1(Pool.getCPtr(pool), pool), true);
  }

  public ValueBuilder(ValueBuilder other) {
    this(CoreJNI.new_ValueBuilder__SWIG_2(getCPtr(other), other), true);
  }

  public ValueBuilder setValue(VirtualValueOpt value) {
    return new ValueBuilder(CoreJNI.ValueBuilder_setValue__SWIG_0(swigCPtr, this, VirtualValueOpt.getCPtr(value), value), false);
  }

  public ValueBuilder setValue(VirtualValue value) {
    return new ValueBuilder(CoreJNI.ValueBuilder_setValue__SWIG_1(swigCPtr, this, VirtualValue.getCPtr(value)), false);
  }

  public ValueBuilder setSymbolicValue(SymbolicValue value) {
    return new ValueBuilder(CoreJNI.ValueBuilder_setSymbolicValue(swigCPtr, this, SymbolicValue.getCPtr(value)), false);
  }

  public ValueBuilder setSource(ValueSource source) {
    return new ValueBuilder(CoreJNI.ValueBuilder_setSource(swigCPtr, this, source.swigValue()), false);
  }

  public ValueBuilder evaluate(Analyzer analyzer) {
    return new ValueBuilder(CoreJNI.ValueBuilder_evaluate(swigCPtr, this, Analyzer.getCPtr(analyzer), analyzer), false);
  }

  public boolean hasChanged() {
    return CoreJNI.ValueBuilder_hasChanged(swigCPtr, this);
  }

  public Value build() {
    long r = CoreJNI.ValueBuilder_build(swigCPtr, this);
    return (r == 0) ? Value.EMPTY : new Value(r);
  }

}
