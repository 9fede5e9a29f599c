/*
 * Owns a native first-iteration visitor built from an Analyzer, and close calls delete so
 * try-with-resources releases it. With no finalizer, the native object is freed only by close or
 * delete. Once the handle is zeroed, further calls do nothing.
 */
package com.pelsatec.core;

public class FirstIterationVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FirstIterationVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FirstIterationVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_FirstIterationVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  public FirstIterationVisitor(Analyzer arg0) {
    this(CoreJNI.new_FirstIterationVisitor(Analyzer.getCPtr(arg0), arg0), true);
  }

}
