/*
 * Native collection of annotations looked up by name. The public constructor allocates and owns
 * it; delete, direct or from finalize, frees it at most once.
 */
package com.pelsatec.core;

public class Annotations {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Annotations(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Annotations obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Annotations(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Annotations() {
    this(CoreJNI.new_Annotations(), true);
  }

  public Annotation find(String name) {
    long cPtr = CoreJNI.Annotations_find(swigCPtr, this, name);
    // find is the only lookup that maps a zero pointer to null.
    return (cPtr == 0) ? null : new Annotation(cPtr);
  }

  public Annotation get(String name) {
    long cPtr = CoreJNI.Annotations_get(swigCPtr, this, name);
    // get wraps whatever pointer comes back, zero included, without a null check.
    return new Annotation(cPtr);
  }

  public Annotation getEmpty() {
    long cPtr = CoreJNI.Annotations_getEmpty(swigCPtr, this);
    // Also wraps the returned pointer unchecked.
    return new Annotation(cPtr);
  }

  public String getAllNameAnnotations(char delimeter) {
    return CoreJNI.Annotations_getAllNameAnnotations(swigCPtr, this, delimeter);
  }

}
