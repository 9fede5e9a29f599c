/*
 * Owns a native visitor built from an Analyzer and an optional Report flag; it implements
 * AutoCloseable so try-with-resources frees the native object through close and delete.
 */
package com.pelsatec.core;

public class NegateConditionVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NegateConditionVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NegateConditionVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_NegateConditionVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This class has no finalize, so the native object is released only when close or delete is
   * called.
   */
  @SuppressWarnings("deprecation")
  public void close() { delete(); }

  public NegateConditionVisitor(Analyzer Analyzer_, boolean Report) {
    this(CoreJNI.new_NegateConditionVisitor__SWIG_0(Analyzer.getCPtr(Analyzer_), Analyzer_, Report), true);
  }

  public NegateConditionVisitor(Analyzer Analyzer_) {
    this(CoreJNI.new_NegateConditionVisitor__SWIG_1(Analyzer.getCPtr(Analyzer_), Analyzer_), true);
  }

}
