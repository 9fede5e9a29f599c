/*
 * Owns a native Java context built from a JavaDataFlow and also acts as a Context, whose
 * superclass receives an upcast address from CoreJNI. setArgument and setReturnType pass type
 * names and handles through to the native object.
 */
package com.pelsatec.core;

public class JavaContext extends Context {
  private transient long swigCPtr;

  protected JavaContext(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.JavaContext_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JavaContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_JavaContext(swigCPtr);
      }
      swigCPtr = 0;
    }
    // swigCMemOwn is the inherited flag, so it is already false by the time super.delete runs, and
    // this class's own address has been zeroed.
    super.delete();
  }

  public JavaContext(JavaDataFlow df) {
    this(CoreJNI.new_JavaContext(JavaDataFlow.getCPtr(df), df), true);
  }

  public void setArgument(int i, String type, Value value, long tree, long interproceduralTree) {
    CoreJNI.JavaContext_setArgument(swigCPtr, this, i, type, Value.getCPtr(value), tree, interproceduralTree);
  }

  public void setReturnType(String type) {
    CoreJNI.JavaContext_setReturnType(swigCPtr, this, type);
  }

}
