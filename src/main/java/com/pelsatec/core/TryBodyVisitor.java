/*
 * Holds an owned native visitor created for an Analyzer. It has no finalizer, so the native object
 * is freed only through close or delete, which fits try-with-resources use.
 */
package com.pelsatec.core;

public class TryBodyVisitor implements AutoCloseable {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected TryBodyVisitor(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(TryBodyVisitor obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Clears memOwn first and zeroes the handle, so a second close is a no-op.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        CoreJNI.delete_TryBodyVisitor(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  public TryBodyVisitor(Analyzer Sender) {
    this(CoreJNI.new_TryBodyVisitor(Analyzer.getCPtr(Sender), Sender), true);
  }

}
