/*
 * Views a variable behind a CoreJNI handle, covering its name, parent, current VariableState,
 * flags, user data, members and array elements, all read and written natively. The wrapper never
 * frees its handle. Lookups return null for a zero handle. Two wrappers are equal exactly when
 * they hold the same handle, so fresh wrappers from repeated lookups compare equal.
 */
package com.pelsatec.core;

import java.math.BigInteger;

public class Variable {
  private final long swigCPtr;

  protected Variable(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(Variable p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  public boolean equals(Object other) {
    return (other instanceof Variable) && (((Variable)other).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    // Keeps the low 32 bits of the handle: for example, 0x100000010 hashes to 16. Equal handles
    // always hash alike, which matches equals.
    return (int)swigCPtr;
  }

  public String getName() {
    return CoreJNI.Variable_name_get(swigCPtr);
  }

  public void setUserData(long value) {
    CoreJNI.Variable_userData_set(swigCPtr, value);
  }

  public long getUserData() {
    return CoreJNI.Variable_userData_get(swigCPtr);
  }

  public void setParent(Variable value) {
    CoreJNI.Variable_parent_set(swigCPtr, getCPtr(value));
  }

  public Variable getParent() {
    long r = CoreJNI.Variable_parent_get(swigCPtr);
    return (r == 0) ? null : new Variable(r);
  }

  public void setState(VariableState value) {
    CoreJNI.Variable_state_set(swigCPtr, VariableState.getCPtr(value));
  }

  public VariableState getState() {
    long r = CoreJNI.Variable_state_get(swigCPtr);
    return (r == 0) ? null : new VariableState(r);
  }

  public void setGlobal(boolean value) {
    CoreJNI.Variable_Global_set(swigCPtr, value);
  }

  public boolean getGlobal() {
    return CoreJNI.Variable_Global_get(swigCPtr);
  }

  public void setConst(boolean value) {
    CoreJNI.Variable_Const_set(swigCPtr, value);
  }

  public boolean getConst() {
    return CoreJNI.Variable_Const_get(swigCPtr);
  }

  public String toString() {
    return CoreJNI.Variable_toString(swigCPtr);
  }

  public String getFullName() {
    return CoreJNI.Variable_getFullName(swigCPtr);
  }

  public Variable findMember(String name) {
    long r = CoreJNI.Variable_findMember(swigCPtr, name);
    return (r == 0) ? null : new Variable(r);
  }

  public Variable findArrayElement(BigInteger index) {
    long r = CoreJNI.Variable_findArrayElement(swigCPtr, index);
    return (r == 0) ? null : new Variable(r);
  }

  public Variable firstElement() {
    long r = CoreJNI.Variable_firstElement(swigCPtr);
    return (r == 0) ? null : new Variable(r);
  }

  public void setMember(Pool pool, String name, Variable variable) {
    // The pool and the variable are passed both as handles and as objects, and a null variable
    // becomes handle 0.
    CoreJNI.Variable_setMember(swigCPtr, Pool.getCPtr(pool), pool, name, getCPtr(variable), variable);
  }

  public void setArrayElement(Pool pool, BigInteger index, Variable variable) {
    CoreJNI.Variable_setArrayElement(swigCPtr, Pool.getCPtr(pool), pool, index, getCPtr(variable), variable);
  }

  public boolean changedSince(VariableState state) {
    return CoreJNI.Variable_changedSince(swigCPtr, VariableState.getCPtr(state));
  }

  public Pool getPool(Pool pool) {
    long r = CoreJNI.Variable_getPool(swigCPtr, Pool.getCPtr(pool), pool);
    // Wraps the result without a zero check, so a Pool is returned even for handle 0.
    return new Pool(r);
  }

  public VariableModificationTag newStateTag() {
    return new VariableModificationTag(CoreJNI.Variable_newStateTag(swigCPtr), true);
  }

}
