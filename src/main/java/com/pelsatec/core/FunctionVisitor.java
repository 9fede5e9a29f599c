/*
 * Owns a native function visitor built from an Analyzer, optionally with a savePool flag, and
 * released only through close or delete since it has no finalizer. saveInterproceduralInformation
 * and savePool forward to the native object. After close, they would pass handle 0.
 */
package com.pelsatec.core;

public class FunctionVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FunctionVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FunctionVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_FunctionVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  public FunctionVisitor(Analyzer arg0, boolean savePool) {
    // Each constructor calls its own native entry; only this one passes savePool.
    this(CoreJNI.new_FunctionVisitor__SWIG_0(Analyzer.getCPtr(arg0), arg0, savePool), true);
  }

  public FunctionVisitor(Analyzer arg0) {
    this(CoreJNI.new_FunctionVisitor__SWIG_1(Analyzer.getCPtr(arg0), arg0), true);
  }

  public long saveInterproceduralInformation() {
    return CoreJNI.FunctionVisitor_saveInterproceduralInformation(swigCPtr, this);
  }

  public void savePool() {
    CoreJNI.FunctionVisitor_savePool(swigCPtr, this);
  }

}
