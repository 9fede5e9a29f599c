/*
 * Wraps a native array of symbolic values whose handle is freed by delete, or by finalize, only
 * when this wrapper owns it. get turns a 0 element handle into SymbolicValue.EMPTY.
 */
package com.pelsatec.core;

public class SymbolicValueArray {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected SymbolicValueArray(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(SymbolicValueArray obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clears memOwn before the native delete and zeroes the handle, so repeated calls, including one
   * from finalize, free it at most once.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        CoreJNI.delete_SymbolicValueArray(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public SymbolicValueArray() {
    this(CoreJNI.new_SymbolicValueArray(), true);
  }

  public int size() {
    return CoreJNI.SymbolicValueArray_size(nativePtr, this);
  }

  public SymbolicValue get(int index) {
    long cPtr = CoreJNI.SymbolicValueArray_get(nativePtr, this, index);
    return (cPtr == 0) ? SymbolicValue.EMPTY : new SymbolicValue(cPtr);
  }

}
