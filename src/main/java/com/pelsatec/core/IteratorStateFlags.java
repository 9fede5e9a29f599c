/*
 * Owns a native set of iterator-state flags; test sends the state's integer code to CoreJNI and
 * returns its answer. The constructor creates and owns a new native set, delete frees it once, and
 * finalize calls delete as a fallback.
 */
package com.pelsatec.core;

public class IteratorStateFlags {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IteratorStateFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IteratorStateFlags obj) {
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
        CoreJNI.delete_IteratorStateFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean test(IteratorState t) {
    return CoreJNI.IteratorStateFlags_test(swigCPtr, this, t.swigValue());
  }

  public IteratorStateFlags() {
    this(CoreJNI.new_IteratorStateFlags(), true);
  }

}
