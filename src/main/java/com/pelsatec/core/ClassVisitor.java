/*
 * Holds a class visitor built from an Analyzer. It has no finalizer, so it is freed only through
 * delete or close, for example in try-with-resources.
 */
package com.pelsatec.core;

@SuppressWarnings("all")
public class ClassVisitor implements AutoCloseable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ClassVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ClassVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the object only if owned, then zeroes the handle, so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ClassVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void close() {
    delete();
  }

  public ClassVisitor(Analyzer analyzer) {
    this(CoreJNI.new_ClassVisitor(Analyzer.getCPtr(analyzer), analyzer), true);
  }

}
