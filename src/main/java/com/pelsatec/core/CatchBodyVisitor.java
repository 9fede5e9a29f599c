/*
 * Holds a catch-body visitor built from an Analyzer and frees it when delete or close is called,
 * which try-with-resources does automatically.
 */
package com.pelsatec.core;

@SuppressWarnings("all")
public class CatchBodyVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CatchBodyVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CatchBodyVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared and the handle zeroed, so a second delete or close does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CatchBodyVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void close() {
    delete();
  }

  public CatchBodyVisitor(Analyzer analyzer) {
    this(CoreJNI.new_CatchBodyVisitor(Analyzer.getCPtr(analyzer), analyzer), true);
  }

}
