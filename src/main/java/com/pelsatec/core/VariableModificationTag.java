/*
 * Holds a handle to a CoreJNI modification tag and has no public constructor and no finalize.
 * While the wrapper owns the handle, delete clears ownership and then throws
 * UnsupportedOperationException, so a second call only zeroes the handle.
 */
package com.pelsatec.core;

public class VariableModificationTag {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VariableModificationTag(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VariableModificationTag obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
