/*
 * Wraps a native symbolic value as a long handle, with a handle of 0 standing for the shared EMPTY
 * instance. Static factories pass a Pool plus operand handles to CoreJNI and wrap the handle that
 * comes back, turning 0 into EMPTY. Instance queries forward the handle, usually with an Analyzer,
 * and convert what comes back: Variable lookups give null on 0, while the three-valued checks map
 * codes onto Tribool. No method here frees the native object, so a wrapper only carries the
 * handle.
 */
package com.pelsatec.core;

public class SymbolicValue {
  private final long nativePtr;
  /**
   * Shared empty value with handle 0; fromCPtr, every factory, reevaluateReferences and clone
   * return this same instance whenever the native side yields 0.
   */
  public static final SymbolicValue EMPTY = new SymbolicValue(0);

  protected SymbolicValue(long nativePtr) {
    this.nativePtr = nativePtr;
  }

  /**
   * Unlike the other wrappers' getCPtr, this one has no null check, so passing null throws
   * NullPointerException; pass EMPTY to send a 0 handle.
   */
  public static long getCPtr(SymbolicValue obj) {
    return obj.nativePtr;
  }

  /**
   * Maps 0 to the shared EMPTY so identity checks against EMPTY work for values made here.
   */
  public static SymbolicValue fromCPtr(long nativePtr) {
    return nativePtr == 0 ? EMPTY : new SymbolicValue(nativePtr);
  }

  /**
   * Tests the handle itself, so it is also true for any zero-handle instance made through the
   * protected constructor that is not EMPTY.
   */
  public boolean isEmpty() {
    return nativePtr == 0;
  }

  /**
   * Returns null, not an empty wrapper, when the native lookup yields 0, so callers must
   * null-check; findSymbolicVariable and getVariable follow the same rule.
   */
  public Variable getSymbolicVariable(Analyzer Sender) {
    long cPtr = CoreJNI.SymbolicValue_getSymbolicVariable(nativePtr, Analyzer.getCPtr(Sender), Sender);
    return cPtr == 0 ? null : new Variable(cPtr);
  }

  public Variable findSymbolicVariable(Analyzer Sender) {
    long cPtr = CoreJNI.SymbolicValue_findSymbolicVariable(nativePtr, Analyzer.getCPtr(Sender), Sender);
    return cPtr == 0 ? null : new Variable(cPtr);
  }

  public Variable getVariable() {
    long cPtr = CoreJNI.SymbolicValue_getVariable(nativePtr);
    return cPtr == 0 ? null : new Variable(cPtr);
  }

  public boolean isUnknown() {
    return CoreJNI.SymbolicValue_isUnknown(nativePtr);
  }

  public boolean isConstant() {
    return CoreJNI.SymbolicValue_isConstant(nativePtr);
  }

  public boolean hasVariables() {
    return CoreJNI.SymbolicValue_hasVariables(nativePtr);
  }

  public long getDefinition() {
    return CoreJNI.SymbolicValue_getDefinition(nativePtr);
  }

  /**
   * The result is marked as owning its handle, so deleting or finalizing that TypeInformation
   * calls the native destructor on it.
   */
  public TypeInformation getType() {
    return new TypeInformation(CoreJNI.SymbolicValue_getType(nativePtr), true);
  }

  public void write(Analyzer Sender, VariableState State) {
    CoreJNI.SymbolicValue_write(nativePtr, Analyzer.getCPtr(Sender), Sender, VariableState.getCPtr(State), State);
  }

  public void modify(Analyzer Sender, ModificationFlags Flags) {
    CoreJNI.SymbolicValue_modify(nativePtr, Analyzer.getCPtr(Sender), Sender, ModificationFlags.getCPtr(Flags), Flags);
  }

  /**
   * All create* factories follow this pattern: the Pool and type handles go with operand handles
   * to native code, and a 0 result becomes EMPTY rather than null.
   */
  public static SymbolicValue createArrayAccess(Pool Pool, TypeInformation Type, Variable Variable, SymbolicValue Array, SymbolicValue Index) {
    long cPtr = CoreJNI.SymbolicValue_createArrayAccess(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, Variable.getCPtr(Variable), SymbolicValue.getCPtr(Array), SymbolicValue.getCPtr(Index));
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createMemberAccess(Pool Pool, TypeInformation Type, Variable Variable, SymbolicValue Object, String MemberName) {
    long cPtr = CoreJNI.SymbolicValue_createMemberAccess(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, Variable.getCPtr(Variable), SymbolicValue.getCPtr(Object), MemberName);
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createBinaryExpression(Pool Pool, TypeInformation Type, SymbolicValue Left, SymbolicValue Right, BinaryOperator Operation) {
    long cPtr = CoreJNI.SymbolicValue_createBinaryExpression(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, SymbolicValue.getCPtr(Left), SymbolicValue.getCPtr(Right), Operation.swigValue());
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createUnaryExpression(Pool Pool, TypeInformation Type, SymbolicValue Operand, UnaryOperator Operation) {
    long cPtr = CoreJNI.SymbolicValue_createUnaryExpression(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, SymbolicValue.getCPtr(Operand), Operation.swigValue());
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createPostfixExpression(Pool Pool, TypeInformation Type, SymbolicValue Operand, UnaryOperator Operation) {
    long cPtr = CoreJNI.SymbolicValue_createPostfixExpression(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, SymbolicValue.getCPtr(Operand), Operation.swigValue());
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createVariableReference(Pool Pool, TypeInformation Type, Variable InitialValue) {
    long cPtr = CoreJNI.SymbolicValue_createVariableReference(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, Variable.getCPtr(InitialValue), InitialValue);
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  /**
   * Two native entry points exist for casts: this one also passes the handle of Original, the
   * shorter overload omits it.
   */
  public static SymbolicValue createCast(Pool Pool, TypeInformation NewType, SymbolicValue Operand, VirtualValue Original) {
    long cPtr = CoreJNI.SymbolicValue_createCast__SWIG_0(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(NewType), NewType, SymbolicValue.getCPtr(Operand), VirtualValue.getCPtr(Original));
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createCast(Pool Pool, TypeInformation NewType, SymbolicValue Operand) {
    long cPtr = CoreJNI.SymbolicValue_createCast__SWIG_1(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(NewType), NewType, SymbolicValue.getCPtr(Operand));
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createUnknownValue(Pool Pool, TypeInformation Type, VirtualValue vv) {
    long cPtr = CoreJNI.SymbolicValue_createUnknownValue(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, VirtualValue.getCPtr(vv));
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  public static SymbolicValue createFunction(Pool Pool, TypeInformation Type, BasicAnnotation Annotation, ArgumentsArray Arguments) {
    long cPtr = CoreJNI.SymbolicValue_createFunction(Pool.getCPtr(Pool), Pool, TypeInformation.getCPtr(Type), Type, BasicAnnotation.getCPtr(Annotation), Annotation, ArgumentsArray.getCPtr(Arguments), Arguments);
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  /**
   * The integer code from native code is converted through Result.swigToEnum.
   */
  public static Result inBoundsConstraint(Analyzer Sender, Value Container, Value Index) {
    return Result.swigToEnum(CoreJNI.SymbolicValue_inBoundsConstraint(Analyzer.getCPtr(Sender), Sender, Value.getCPtr(Container), Container, Value.getCPtr(Index), Index));
  }

  /**
   * These overload rather than override Object.equals, so hash-based collections and
   * equals(Object) still compare wrappers by identity.
   */
  public boolean equals(SymbolicValue RHS, Equality IsEqual) {
    return CoreJNI.SymbolicValue_equals__SWIG_0(nativePtr, SymbolicValue.getCPtr(RHS), IsEqual.swigValue());
  }

  public boolean equals(SymbolicValue RHS) {
    return CoreJNI.SymbolicValue_equals__SWIG_1(nativePtr, SymbolicValue.getCPtr(RHS));
  }

  public SymbolicValue reevaluateReferences(Pool Pool) {
    long cPtr = CoreJNI.SymbolicValue_reevaluateReferences(nativePtr, Pool.getCPtr(Pool), Pool);
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  @Override
  public String toString() {
    return CoreJNI.SymbolicValue_toString(nativePtr);
  }

  /**
   * The native long is mapped as 0 to False, 1 to True and any other value to Indeterminate; for
   * example a return of 2 or -1 gives Indeterminate.
   */
  public static Tribool checkRelation(Analyzer Sender, SymbolicValue Left, BinaryOperator Operation, SymbolicValue Right) {
    long cPtr = CoreJNI.SymbolicValue_checkRelation(Analyzer.getCPtr(Sender), Sender, SymbolicValue.getCPtr(Left), Operation.swigValue(), SymbolicValue.getCPtr(Right));
    return cPtr == 0 ? Tribool.False : (cPtr == 1 ? Tribool.True : Tribool.Indeterminate);
  }

  /**
   * Same mapping as checkRelation: 0 is False, 1 is True, anything else Indeterminate.
   */
  public Tribool canBeEqualTo(Analyzer Sender, SymbolicValue Other) {
    long cPtr = CoreJNI.SymbolicValue_canBeEqualTo(nativePtr, Analyzer.getCPtr(Sender), Sender, SymbolicValue.getCPtr(Other));
    return cPtr == 0 ? Tribool.False : (cPtr == 1 ? Tribool.True : Tribool.Indeterminate);
  }

  /**
   * Takes a Pool parameter, so it overloads Object.clone instead of overriding it; a 0 result
   * becomes EMPTY.
   */
  public SymbolicValue clone(Pool Pool) {
    long cPtr = CoreJNI.SymbolicValue_clone(nativePtr, Pool.getCPtr(Pool), Pool);
    return cPtr == 0 ? EMPTY : new SymbolicValue(cPtr);
  }

  /**
   * Returns VirtualValue.EMPTY, not null, when the native visit yields 0.
   */
  public VirtualValue visit(Analyzer Sender) {
    long cPtr = CoreJNI.SymbolicValue_visit(nativePtr, Analyzer.getCPtr(Sender), Sender);
    return cPtr == 0 ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

}
