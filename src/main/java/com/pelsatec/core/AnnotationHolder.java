/*
 * Native holder with a single annotation slot. The public constructor allocates it and takes
 * ownership, so delete(), called directly or by finalize, frees it once.
 */
package com.pelsatec.core;

public class AnnotationHolder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AnnotationHolder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AnnotationHolder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag and zeroing the pointer turn later delete calls, including the one from
    // finalize, into no-ops.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AnnotationHolder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAnnotation(Annotation value) {
    CoreJNI.AnnotationHolder_annotation_set(swigCPtr, this, Annotation.getCPtr(value));
  }

  public Annotation getAnnotation() {
    long cPtr = CoreJNI.AnnotationHolder_annotation_get(swigCPtr, this);
    // An empty slot, a zero pointer, yields null.
    return (cPtr == 0) ? null : new Annotation(cPtr);
  }

  public AnnotationHolder() {
    this(CoreJNI.new_AnnotationHolder(), true);
  }

}
