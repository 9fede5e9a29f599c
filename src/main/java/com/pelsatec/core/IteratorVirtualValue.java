/*
 * Refers to a native iterator value by address without owning it, with no delete, and compares and
 * hashes by that address. Queries forward to CoreJNI. getState returns an owning
 * IteratorStateFlags whose test takes IteratorState constants.
 */
package com.pelsatec.core;

public class IteratorVirtualValue {
  private final long swigCPtr;

  protected IteratorVirtualValue(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(IteratorVirtualValue p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IteratorVirtualValue && ((IteratorVirtualValue)o).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  /**
   * Each validity check is its own native call; the Java side derives none of them from another.
   */
  public boolean isValidIterator() {
    return CoreJNI.IteratorVirtualValue_isValidIterator(swigCPtr);
  }

  public boolean isInvalidIterator() {
    return CoreJNI.IteratorVirtualValue_isInvalidIterator(swigCPtr);
  }

  public boolean isPotentialInvalidIterator() {
    return CoreJNI.IteratorVirtualValue_isPotentialInvalidIterator(swigCPtr);
  }

  public IteratorStateFlags getState() {
    return new IteratorStateFlags(CoreJNI.IteratorVirtualValue_getState(swigCPtr), true);
  }

  public long getUsedTree() {
    return CoreJNI.IteratorVirtualValue_getUsedTree(swigCPtr);
  }

  @Override
  public String toString() {
    return CoreJNI.IteratorVirtualValue_toString(swigCPtr);
  }

}
