/*
 * Holds an owned native visitor built for an Analyzer; with no finalizer, it is released only by
 * close or delete, for instance via try-with-resources.
 */
package com.pelsatec.core;

public class TryVisitor implements AutoCloseable {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected TryVisitor(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(TryVisitor obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Repeated calls are no-ops once the handle is zeroed.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        CoreJNI.delete_TryVisitor(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  public TryVisitor(Analyzer Sender) {
    this(CoreJNI.new_TryVisitor(Analyzer.getCPtr(Sender), Sender), true);
  }

}
