/*
 * Wraps a native record of two boolean flags, Present and noReturn, read and written through
 * CoreJNI. An owned instance is freed by delete or finalize, each at most once.
 */
package com.pelsatec.core;

public class TryStatement {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected TryStatement(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(TryStatement obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * memOwn is cleared before the native delete and the handle zeroed, so finalize after an
   * explicit delete does nothing.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        CoreJNI.delete_TryStatement(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setPresent(boolean value) {
    CoreJNI.TryStatement_Present_set(nativePtr, this, value);
  }

  public boolean getPresent() {
    return CoreJNI.TryStatement_Present_get(nativePtr, this);
  }

  public void setNoReturn(boolean value) {
    CoreJNI.TryStatement_noReturn_set(nativePtr, this, value);
  }

  public boolean getNoReturn() {
    return CoreJNI.TryStatement_noReturn_get(nativePtr, this);
  }

  public TryStatement() {
    this(CoreJNI.new_TryStatement(), true);
  }

}
