/*
 * Creates a visitor tied to an Analyzer and owns it. Because close runs delete, the visitor can be
 * used in try-with-resources.
 */
package com.pelsatec.core;

public class LoopVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LoopVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LoopVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LoopVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	@Override
  public void close() {
    delete();
  }

  public LoopVisitor(Analyzer analyzer) {
    // The analyzer crosses as both handle and object.
    this(CoreJNI.new_LoopVisitor(Analyzer.getCPtr(analyzer), analyzer), true);
  }

}
