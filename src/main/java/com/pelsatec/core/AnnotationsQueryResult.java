/*
 * Wraps a native annotations query result that answers whether all or any of its entries carry a
 * type classification, whether an evaluator is present and whether it is empty. Each
 * classification crosses to native code as its integer code.
 */
package com.pelsatec.core;

public class AnnotationsQueryResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AnnotationsQueryResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AnnotationsQueryResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Native memory is freed only when this wrapper owns it; a borrowed pointer is just zeroed.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AnnotationsQueryResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean all(TypeClassification t) {
    return CoreJNI.AnnotationsQueryResult_all(swigCPtr, this, t.swigValue());
  }

  public boolean any(TypeClassification t) {
    return CoreJNI.AnnotationsQueryResult_any(swigCPtr, this, t.swigValue());
  }

  public boolean hasAnyEvaluator() {
    return CoreJNI.AnnotationsQueryResult_hasAnyEvaluator(swigCPtr, this);
  }

  public boolean isEmpty() {
    return CoreJNI.AnnotationsQueryResult_isEmpty(swigCPtr, this);
  }

  /**
   * Instances made here own a fresh native result, so their delete frees it.
   */
  public AnnotationsQueryResult() {
    this(CoreJNI.new_AnnotationsQueryResult(), true);
  }

}
