/*
 * Wraps a native array of indices. The public constructor creates an owning empty array, and size
 * and get read the native data on every call without caching. delete or finalization frees owned
 * storage. Context returns these arrays as paths.
 */
package com.pelsatec.core;

public class IndexArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IndexArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IndexArray obj) {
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
        CoreJNI.delete_IndexArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IndexArray() {
    this(CoreJNI.new_IndexArray(), true);
  }

  public int size() {
    return CoreJNI.IndexArray_size(swigCPtr, this);
  }

  public long get(int i) {
    // Elements come back as long, while positions are given as int.
    return CoreJNI.IndexArray_get(swigCPtr, this, i);
  }

}
