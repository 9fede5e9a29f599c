/*
 * Holds a handle to a native function object whose destructor the wrapper cannot call. For that
 * reason there is no finalizer and no public constructor.
 */
package com.pelsatec.core;

public class EvaluatorFunction {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EvaluatorFunction(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EvaluatorFunction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Deleting an owning instance clears the ownership flag and throws, leaving the handle
        // set; a second delete then only zeroes it.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
