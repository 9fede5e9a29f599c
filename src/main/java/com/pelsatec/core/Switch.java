/*
 * Record of one switch's analysis state, held natively and read or written field by field through
 * paired get and set calls. It holds flags for unreachability, active cases, an unknown case and a
 * default, plus a ControlFlow, a selector Value, a TypeInformation and case values. The no-arg
 * constructor owns the handle, and delete or finalize releases it once.
 */
package com.pelsatec.core;

public class Switch {
  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;

  protected Switch(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Switch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Switch(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUnreachable(boolean value) {
    CoreJNI.Switch_Unreachable_set(swigCPtr, this, value);
  }

  public boolean getUnreachable() {
    return CoreJNI.Switch_Unreachable_get(swigCPtr, this);
  }

  public void setFlow(ControlFlow value) {
    CoreJNI.Switch_flow_set(swigCPtr, this, value.swigValue());
  }

  public ControlFlow getFlow() {
    // The stored int is decoded with swigToEnum, which throws if it matches no ControlFlow
    // constant.
    return ControlFlow.swigToEnum(CoreJNI.Switch_flow_get(swigCPtr, this));
  }

  public void setSelector(Value value) {
    // Only the value's handle is passed, without the reference.
    CoreJNI.Switch_selector_set(swigCPtr, this, Value.getCPtr(value));
  }

  public Value getSelector() {
    long cPtr = CoreJNI.Switch_selector_get(swigCPtr, this);
    // Handle 0 yields the shared Value.EMPTY rather than null.
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public void setType(TypeInformation value) {
    CoreJNI.Switch_type_set(swigCPtr, this, TypeInformation.getCPtr(value), value);
  }

  public TypeInformation getType() {
    long cPtr = CoreJNI.Switch_type_get(swigCPtr, this);
    // Unlike the selector, handle 0 gives null here. A non-null result does not own its handle, so
    // deleting it does not release the field.
    return (cPtr == 0) ? null : new TypeInformation(cPtr, false);
  }

  public void setCaseValues(VirtualValue value) {
    CoreJNI.Switch_caseValues_set(swigCPtr, this, VirtualValue.getCPtr(value));
  }

  public VirtualValue getCaseValues() {
    long cPtr = CoreJNI.Switch_caseValues_get(swigCPtr, this);
    // Handle 0 gives VirtualValue.EMPTY, as with the selector.
    return (cPtr == 0) ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  public void setAnyCaseActive(boolean value) {
    CoreJNI.Switch_AnyCaseActive_set(swigCPtr, this, value);
  }

  public boolean getAnyCaseActive() {
    return CoreJNI.Switch_AnyCaseActive_get(swigCPtr, this);
  }

  public void setAreAllCasesNonActive(boolean value) {
    // Set independently of AnyCaseActive; nothing on the Java side keeps the two flags consistent.
    CoreJNI.Switch_areAllCasesNonActive_set(swigCPtr, this, value);
  }

  public boolean getAreAllCasesNonActive() {
    return CoreJNI.Switch_areAllCasesNonActive_get(swigCPtr, this);
  }

  public void setUnknownCase(boolean value) {
    CoreJNI.Switch_unknownCase_set(swigCPtr, this, value);
  }

  public boolean getUnknownCase() {
    return CoreJNI.Switch_unknownCase_get(swigCPtr, this);
  }

  public void setHasDefault(boolean value) {
    CoreJNI.Switch_hasDefault_set(swigCPtr, this, value);
  }

  public boolean getHasDefault() {
    return CoreJNI.Switch_hasDefault_get(swigCPtr, this);
  }

  public Switch() {
    // Owning wrapper (true) around a new native record.
    this(CoreJNI.new_Switch(), true);
  }

}
