/*
 * Owns a native continue-visitor created from an Analyzer and presents it as a SetContainer
 * through an upcast handle. delete frees the subclass object first and then lets the superclass
 * release its own handle. Because close calls delete, the class works with try-with-resources.
 */
package com.pelsatec.core;

public class ContinueVisitor extends SetContainer implements AutoCloseable {
  private transient long swigCPtr;

  protected ContinueVisitor(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.ContinueVisitor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContinueVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ContinueVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void close() {
    delete();
  }

  public ContinueVisitor(Analyzer arg0) {
    this(CoreJNI.new_ContinueVisitor(Analyzer.getCPtr(arg0), arg0), true);
  }

}
