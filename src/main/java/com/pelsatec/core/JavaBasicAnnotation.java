/*
 * Views a native annotation by address, handing the same address to BasicAnnotation and keeping it
 * for its own CoreJNI calls; nothing here frees it. findMultiple returns an owning
 * AnnotationsQueryResult. find takes a context and such a result, and returns null when the native
 * lookup gives address 0.
 */
package com.pelsatec.core;

public class JavaBasicAnnotation extends BasicAnnotation {
  private final long swigCPtr;

  protected JavaBasicAnnotation(long cPtr) {
    super(cPtr);
    swigCPtr = cPtr;
  }

  public static long getCPtr(JavaBasicAnnotation p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  public boolean is(TypeClassification classification) {
    return CoreJNI.JavaBasicAnnotation_is__SWIG_0(swigCPtr, classification.swigValue());
  }

  public boolean is(FunctionClassification classification) {
    return CoreJNI.JavaBasicAnnotation_is__SWIG_1(swigCPtr, classification.swigValue());
  }

  public Annotation find(Context context, AnnotationsQueryResult query) {
    long cPtr = CoreJNI.JavaBasicAnnotation_find(swigCPtr, Context.getCPtr(context), context, AnnotationsQueryResult.getCPtr(query), query);
    return (cPtr == 0) ? null : new Annotation(cPtr);
  }

  public AnnotationsQueryResult findMultiple(String name, long args) {
    return new AnnotationsQueryResult(CoreJNI.JavaBasicAnnotation_findMultiple(swigCPtr, name, args), true);
  }

}
