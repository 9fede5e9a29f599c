/*
 * An Argument is a Value whose native record also holds a tree handle, an interprocedural tree
 * handle, an annotation, a type and a used flag. Each accessor forwards one field through CoreJNI
 * using the shared pointer.
 */
package com.pelsatec.core;

/*!
 * Describes an argument of a function, including its tree, annotation and type
 */
public class Argument extends Value {
  /**
   * Same pointer passed to Value, kept here so the field accessors can use it.
   */
  private final long swigCPtr;

  protected Argument(long cPtr) {
    super(cPtr);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(Argument p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  /**
   * Tree handles stay raw long values and are never wrapped in Java objects.
   */
  public void setTree(long value) {
    CoreJNI.Argument_tree_set(swigCPtr, value);
  }

  public long getTree() {
    return CoreJNI.Argument_tree_get(swigCPtr);
  }

  public void setInterproceduralTree(long value) {
    CoreJNI.Argument_interproceduralTree_set(swigCPtr, value);
  }

  public long getInterproceduralTree() {
    return CoreJNI.Argument_interproceduralTree_get(swigCPtr);
  }

  public void setAnnotation(BasicAnnotation value) {
    CoreJNI.Argument_annotation_set(swigCPtr, BasicAnnotation.getCPtr(value));
  }

  public BasicAnnotation getAnnotation() {
    long cPtr = CoreJNI.Argument_annotation_get(swigCPtr);
    // A zero pointer means no annotation is attached, and null is returned.
    return (cPtr == 0) ? null : new BasicAnnotation(cPtr);
  }

  public void setType(TypeInformation value) {
    CoreJNI.Argument_type_set(swigCPtr, TypeInformation.getCPtr(value), value);
  }

  /**
   * Overrides the Value version to read this record's own type field; zero yields null.
   */
  @Override
  public TypeInformation getType() {
    long cPtr = CoreJNI.Argument_type_get(swigCPtr);
    return (cPtr == 0) ? null : new TypeInformation(cPtr, false);
  }

  public void setUsed(boolean value) {
    CoreJNI.Argument_used_set(swigCPtr, value);
  }

  public boolean getUsed() {
    return CoreJNI.Argument_used_get(swigCPtr);
  }

}
