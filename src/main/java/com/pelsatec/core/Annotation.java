/*
 * Java view of a native annotation, reached through a pointer kept both here and in
 * JavaBasicAnnotation. Each getter and setter forwards one native field through CoreJNI. toString
 * builds a readable form from the annotation's name and the classifications its is() checks match.
 */
package com.pelsatec.core;

public class Annotation extends JavaBasicAnnotation {
  /**
   * Same pointer given to the superclass, kept here so the field accessors below can reach it.
   */
  private final long swigCPtr;

  protected Annotation(long cPtr) {
    super(cPtr);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(Annotation p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  // Lists the matching classifications, skipping the last enum constant of each kind
  @Override
  public String toString() {
    String res = "";
    TypeClassification[] tValues = TypeClassification.values();
    for (int i = 0; i < tValues.length - 1; i++) {
      if (is(tValues[i])) {
        if (res.isEmpty()) {
          res = tValues[i].toString();
        } else {
          res += " | ";
          res += tValues[i].toString();
        }
      }
    }
    // Function classifications are tried only when no type classification matched, so one string
    // never mixes both kinds.
    if (res.isEmpty()) {
      FunctionClassification[] fValues = FunctionClassification.values();
      for (int i = 0; i < fValues.length - 1; i++) {
        if (is(fValues[i])) {
          if (res.isEmpty()) {
            res = fValues[i].toString();
          } else {
            res += " | ";
            res += fValues[i].toString();
          }
        }
      }
    }
    // With name N and matches A and B the result is "N = A | B"; with no match it is just N.
    if (res.isEmpty()) {
      res = getName();
    } else {
      res = getName() + " = " + res;
    }
    return res;
  }

  public void setBoxedType(TypeInformation value) {
    CoreJNI.Annotation_boxedType_set(swigCPtr, TypeInformation.getCPtr(value), value);
  }

  public TypeInformation getBoxedType() {
    long cPtr = CoreJNI.Annotation_boxedType_get(swigCPtr);
    // A zero pointer means no boxed type is set, and null is returned.
    return (cPtr == 0) ? null : new TypeInformation(cPtr, false);
  }

  public void setStateKeys(StateKeys value) {
    CoreJNI.Annotation_stateKeys_set(swigCPtr, value.swigValue());
  }

  public StateKeys getStateKeys() {
    // The native field holds the enum's integer code, converted back here; the setter stores
    // swigValue().
    return StateKeys.swigToEnum(CoreJNI.Annotation_stateKeys_get(swigCPtr));
  }

  public void setCollectionArgument(CollectionArg value) {
    CoreJNI.Annotation_collectionArgument_set(swigCPtr, CollectionArg.getCPtr(value), value);
  }

  public CollectionArg getCollectionArgument() {
    long cPtr = CoreJNI.Annotation_collectionArgument_get(swigCPtr);
    // Zero pointer gives null, as with the other object fields.
    return (cPtr == 0) ? null : new CollectionArg(cPtr, false);
  }

  public void setFormatArgument(FormatArg value) {
    CoreJNI.Annotation_formatArgument_set(swigCPtr, FormatArg.getCPtr(value), value);
  }

  public FormatArg getFormatArgument() {
    long cPtr = CoreJNI.Annotation_formatArgument_get(swigCPtr);
    return (cPtr == 0) ? null : new FormatArg(cPtr, false);
  }

  public void setIndexArgument(int value) {
    CoreJNI.Annotation_indexArgument_set(swigCPtr, value);
  }

  public int getIndexArgument() {
    return CoreJNI.Annotation_indexArgument_get(swigCPtr);
  }

  public void setIsNoReturn() {
    CoreJNI.Annotation_setIsNoReturn(swigCPtr);
  }

}
