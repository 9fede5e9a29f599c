/*
 * Holds an owned native handle created from an Analyzer and offers no operations besides release.
 * delete frees the handle once, and finalize calls delete if the object is collected without an
 * explicit delete.
 */
package com.pelsatec.core;

public class SetGotoContainers {
  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;

  protected SetGotoContainers(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SetGotoContainers obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * After an explicit delete the handle is already 0, so this call does nothing.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SetGotoContainers(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SetGotoContainers(Analyzer analyzer) {
    this(CoreJNI.new_SetGotoContainers(Analyzer.getCPtr(analyzer), analyzer), true);
  }

}
