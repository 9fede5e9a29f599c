/*
 * Static entry points that forward enum codes to native helpers and convert the results back. They
 * cover operator names, literal and constant tests on a creation history, relation inversion and
 * complement, relations derived from an operator, relation compatibility, value ranges and
 * allocation tests. Shared flag sets come back as non-owning wrappers, or as null when the native
 * pointer is 0.
 */
package com.pelsatec.core;

public class Core {
  public static String operatorToString(UnaryOperator op) {
    return CoreJNI.operatorToString__SWIG_0(op.swigValue());
  }

  public static String operatorToString(BinaryOperator op) {
    return CoreJNI.operatorToString__SWIG_1(op.swigValue());
  }

  public static boolean isAnyLiteral(TypeCreationHistory hist) {
    return CoreJNI.isAnyLiteral(hist.swigValue());
  }

  public static boolean isAnyLiteralExpresion(TypeCreationHistory hist) {
    return CoreJNI.isAnyLiteralExpresion(hist.swigValue());
  }

  public static boolean isAnyConstant(TypeCreationHistory hist) {
    return CoreJNI.isAnyConstant(hist.swigValue());
  }

  public static ModificationFlags getDefaultModificationFlags() {
    long cPtr = CoreJNI.DefaultModificationFlags_get();
    // Ownership false keeps the wrapper from ever freeing the shared native flags.
    return (cPtr == 0) ? null : new ModificationFlags(cPtr, false);
  }

  public static ModificationFlags getDefaultStateModificationFlags() {
    long cPtr = CoreJNI.DefaultStateModificationFlags_get();
    return (cPtr == 0) ? null : new ModificationFlags(cPtr, false);
  }

  public static ModificationFlags getDefaultValueOnlyModificationFlags() {
    long cPtr = CoreJNI.DefaultValueOnlyModificationFlags_get();
    return (cPtr == 0) ? null : new ModificationFlags(cPtr, false);
  }

  public static Relation inverseRelation(Relation r) {
    // The native result is a code turned back into a Relation; an unknown code makes swigToEnum
    // throw.
    return Relation.swigToEnum(CoreJNI.inverseRelation(r.swigValue()));
  }

  public static Relation complementRelation(Relation r) {
    return Relation.swigToEnum(CoreJNI.complementRelation(r.swigValue()));
  }

  public static Relation relationFromOperator(BinaryOperator op) {
    return Relation.swigToEnum(CoreJNI.relationFromOperator(op.swigValue()));
  }

  public static Tribool checkRelations(Relation a, Relation b) {
    long cPtr = CoreJNI.checkRelations(a.swigValue(), b.swigValue());
    // Maps the native result to three states: 0 gives False, 1 gives True, and any other value,
    // such as 2, gives Indeterminate.
    return (cPtr == 0) ? Tribool.False : (cPtr == 1) ? Tribool.True : Tribool.Indeterminate;
  }

  public static IntegerInterval getValuesRange(long size, boolean isUnsigned) {
    // Size and signedness go straight to the native side; the returned interval is owned by its
    // wrapper.
    return new IntegerInterval(CoreJNI.getValuesRange__SWIG_0(size, isUnsigned), true);
  }

  public static OptionalInterval getValuesRange(TypeInformation type) {
    // The range may be absent, so it comes back as an owning OptionalInterval.
    return new OptionalInterval(CoreJNI.getValuesRange__SWIG_1(TypeInformation.getCPtr(type), type), true);
  }

  public static PointerValueFlags getNotNullPointer() {
    long cPtr = CoreJNI.NotNullPointer_get();
    // As with the modification flags, 0 becomes null and a non-null result is a view that never
    // frees.
    return (cPtr == 0) ? null : new PointerValueFlags(cPtr, false);
  }

  public static PointerValueFlags getPotentialNullPointer() {
    long cPtr = CoreJNI.PotentialNullPointer_get();
    return (cPtr == 0) ? null : new PointerValueFlags(cPtr, false);
  }

  public static boolean isNewAllocation(Allocation h) {
    // Each allocation test passes the enum's integer code and returns the native answer unchanged.
    return CoreJNI.isNewAllocation(h.swigValue());
  }

  public static boolean isAnyDynamicAllocation(Allocation h) {
    return CoreJNI.isAnyDynamicAllocation(h.swigValue());
  }

  public static boolean isStackAllocation(Allocation h) {
    return CoreJNI.isStackAllocation(h.swigValue());
  }

  public static boolean isTruePointer(Allocation h) {
    return CoreJNI.isTruePointer(h.swigValue());
  }

}
