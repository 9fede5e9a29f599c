/*
 * Wraps a data-flow analyzer reached through CoreJNI and forwards each method to it. Each call
 * passes swigCPtr together with this, so the call carries the Java object as well as the handle.
 * The public constructor builds the underlying object from an Annotations handle and owns it, then
 * connects this object as a director. Methods that return a Value or VirtualValue turn a zero
 * handle into that type's EMPTY constant; the others wrap whatever handle comes back. delete
 * releases this class's handle before the superclass releases its own, and finalize and the
 * ownership methods all act through the inherited swigCMemOwn flag.
 */
package com.pelsatec.core;

public class JavaDataFlow extends Analyzer {
  /**
   * Handle as seen by this type. The superclass is given the handle converted by
   * JavaDataFlow_SWIGUpcast, so the two may differ. It is zero once deleted.
   */
  private transient long swigCPtr;

  protected JavaDataFlow(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the upcast handle and the ownership flag, while this class keeps the
    // unconverted handle that every JavaDataFlow call passes.
    super(CoreJNI.JavaDataFlow_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JavaDataFlow obj) {
    // A null object maps to a zero handle, so callers can pass an absent analyzer without a
    // separate check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Calls delete at collection time; because delete zeroes swigCPtr, a later explicit delete does
   * nothing more.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag before the delete call means a repeated or re-entrant delete cannot free
      // the same object twice. A handle that is not owned is only forgotten, never freed.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_JavaDataFlow(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when swigCPtr is already zero, so the superclass still releases its own handle.
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first makes the following delete only forget the handles instead of
    // freeing the object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // After this, delete and finalize no longer free the object; the change_ownership call is told
    // false and is given this.
    swigCMemOwn = false;
    CoreJNI.JavaDataFlow_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CoreJNI.JavaDataFlow_change_ownership(this, swigCPtr, true);
  }

  public JavaDataFlow(Annotations annotations) {
    // Annotations goes across both as a handle and as an object, and the new object is owned
    // (true).
    this(CoreJNI.new_JavaDataFlow(Annotations.getCPtr(annotations), annotations), true);
    // Connecting happens only after the delegated constructor returns, because swigCPtr is not set
    // before then.
    CoreJNI.JavaDataFlow_director_connect(this, swigCPtr, true, true);
  }

  public long getParentStatement(long expression) {
    // Picks the entry by exact runtime class: an instance of JavaDataFlow itself uses
    // JavaDataFlow_getParentStatement, and any subclass uses the SwigExplicit entry. isRestrict
    // makes the same split.
    return (getClass() == JavaDataFlow.class) ? CoreJNI.JavaDataFlow_getParentStatement(swigCPtr, this, expression) : CoreJNI.JavaDataFlow_getParentStatementSwigExplicitJavaDataFlow(swigCPtr, this, expression);
  }

  public boolean isRestrict(long type1, long type2) {
    return (getClass() == JavaDataFlow.class) ? CoreJNI.JavaDataFlow_isRestrict(swigCPtr, this, type1, type2) : CoreJNI.JavaDataFlow_isRestrictSwigExplicitJavaDataFlow(swigCPtr, this, type1, type2);
  }

  public VirtualValue getNewReference(Value elem, long size, int offset) {
    long cPtr = CoreJNI.JavaDataFlow_getNewReference__SWIG_0(swigCPtr, this, Value.getCPtr(elem), size, offset);
    // A zero handle becomes VirtualValue.EMPTY rather than a wrapper around zero, so callers
    // compare with EMPTY, not null.
    return (cPtr == 0) ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  public VirtualValue getNewReference(Value elem, long size) {
    // Same as the three-argument overload but without an offset, through the __SWIG_1 entry.
    long cPtr = CoreJNI.JavaDataFlow_getNewReference__SWIG_1(swigCPtr, this, Value.getCPtr(elem), size);
    return (cPtr == 0) ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  public void setValue(Variable var, VirtualValue vtVal, TypeCreationHistory treeOnCreation, ValueSource valueSource) {
    // Both enums cross as their swigValue integers, so a null treeOnCreation or valueSource throws
    // NullPointerException here before any call is made.
    CoreJNI.JavaDataFlow_setValue(swigCPtr, this, Variable.getCPtr(var), var, VirtualValue.getCPtr(vtVal), treeOnCreation.swigValue(), valueSource.swigValue());
  }

  public Variable getVariableField(Variable var, String fieldName) {
    long cPtr = CoreJNI.JavaDataFlow_getVariableField__SWIG_0(swigCPtr, this, Variable.getCPtr(var), var, fieldName);
    // Unlike the Value-returning methods there is no zero check, so a zero handle still yields a
    // Variable wrapping 0. getBoxedVariable, getVariable and getAnnotation behave the same way.
    return new Variable(cPtr);
  }

  public Variable getVariableField(Variable var, long key) {
    long cPtr = CoreJNI.JavaDataFlow_getVariableField__SWIG_1(swigCPtr, this, Variable.getCPtr(var), var, key);
    return new Variable(cPtr);
  }

  public Variable getBoxedVariable(Variable var) {
    long cPtr = CoreJNI.JavaDataFlow_getBoxedVariable(swigCPtr, this, Variable.getCPtr(var), var);
    return new Variable(cPtr);
  }

  public Variable getVariable(String varName) {
    long cPtr = CoreJNI.JavaDataFlow_getVariable(swigCPtr, this, varName);
    return new Variable(cPtr);
  }

  public void visitBinaryCondition(ConditionTargets ctx1, Value ptr1, String type1, boolean isConstant1, ConditionTargets ctx2, Value ptr2, String type2, boolean isConstant2, BinaryOperator op) {
    // Each operand is described by its own targets, value, type name and constant flag, and op
    // crosses as its integer code.
    CoreJNI.JavaDataFlow_visitBinaryCondition(swigCPtr, this, ConditionTargets.getCPtr(ctx1), ctx1, Value.getCPtr(ptr1), type1, isConstant1, ConditionTargets.getCPtr(ctx2), ctx2, Value.getCPtr(ptr2), type2, isConstant2, op.swigValue());
  }

  public void visitInstanceOfCondition(ConditionTargets info) {
    CoreJNI.JavaDataFlow_visitInstanceOfCondition(swigCPtr, this, ConditionTargets.getCPtr(info), info);
  }

  public void visitContinue(ValuesContainer container) {
    CoreJNI.JavaDataFlow_visitContinue(swigCPtr, this, ValuesContainer.getCPtr(container), container);
  }

  public Value cast(Value castedValue, String type, String castedType) {
    long cPtr = CoreJNI.JavaDataFlow_cast(swigCPtr, this, Value.getCPtr(castedValue), type, castedType);
    // A zero handle from the cast gives Value.EMPTY.
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public void visitGoto(String targetLabel) {
    CoreJNI.JavaDataFlow_visitGoto(swigCPtr, this, targetLabel);
  }

  public Value visitBinaryOperation(String resultType, BinaryOperator op, Value lhs, String lhsType, Value rhs, String rhsType) {
    long cPtr = CoreJNI.JavaDataFlow_visitBinaryOperation(swigCPtr, this, resultType, op.swigValue(), Value.getCPtr(lhs), lhsType, Value.getCPtr(rhs), rhsType);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitBinaryAssignmentOperation(String resultType, BinaryOperator op, Value lhs, String lhsType, Value rhs, String rhsType, long revision) {
    // Same as visitBinaryOperation plus the revision, passed through unchanged.
    long cPtr = CoreJNI.JavaDataFlow_visitBinaryAssignmentOperation(swigCPtr, this, resultType, op.swigValue(), Value.getCPtr(lhs), lhsType, Value.getCPtr(rhs), rhsType, revision);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitAssign(String lhsType, String rhsType, Value lhsValue, boolean isConstant, long revision, AstVisitor visitor) {
    // The visitor crosses as both handle and object.
    long cPtr = CoreJNI.JavaDataFlow_visitAssign(swigCPtr, this, lhsType, rhsType, Value.getCPtr(lhsValue), isConstant, revision, AstVisitor.getCPtr(visitor), visitor);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitUnaryOperation(String resultType, String operandType, UnaryOperator op, Value expr, boolean isIncrement) {
    long cPtr = CoreJNI.JavaDataFlow_visitUnaryOperation(swigCPtr, this, resultType, operandType, op.swigValue(), Value.getCPtr(expr), isIncrement);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitTernaryCondition(String resultType, String lhsType, String rhsType, boolean isConstant, long revision, AstVisitor lhs, AstVisitor condition, AstVisitor rhs) {
    // Each of the three AstVisitor parts is passed as both handle and object, with condition sent
    // between lhs and rhs.
    long cPtr = CoreJNI.JavaDataFlow_visitTernaryCondition(swigCPtr, this, resultType, lhsType, rhsType, isConstant, revision, AstVisitor.getCPtr(lhs), lhs, AstVisitor.getCPtr(condition), condition, AstVisitor.getCPtr(rhs), rhs);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitVariableReference(TypeInformation type, Variable var) {
    long cPtr = CoreJNI.JavaDataFlow_visitVariableReference__SWIG_0(swigCPtr, this, TypeInformation.getCPtr(type), type, Variable.getCPtr(var), var);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitVariableReference(String type, Variable var) {
    // Takes the type as a name instead of a TypeInformation, through the __SWIG_1 entry.
    long cPtr = CoreJNI.JavaDataFlow_visitVariableReference__SWIG_1(swigCPtr, this, type, Variable.getCPtr(var), var);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitVariableFieldReference(String rootType, Value rootValue, String fieldName) {
    long cPtr = CoreJNI.JavaDataFlow_visitVariableFieldReference__SWIG_0(swigCPtr, this, rootType, Value.getCPtr(rootValue), fieldName);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitArrayLengthReference(String type, Value rootValue, String fieldName) {
    long cPtr = CoreJNI.JavaDataFlow_visitArrayLengthReference(swigCPtr, this, type, Value.getCPtr(rootValue), fieldName);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitArray(String type, Value rootValue, Value index) {
    long cPtr = CoreJNI.JavaDataFlow_visitArray(swigCPtr, this, type, Value.getCPtr(rootValue), Value.getCPtr(index));
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitVariableFieldReference(String type, Variable root, long key) {
    long cPtr = CoreJNI.JavaDataFlow_visitVariableFieldReference__SWIG_1(swigCPtr, this, type, Variable.getCPtr(root), root, key);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitVariableFieldReference(String type, Variable root, String memberName) {
    long cPtr = CoreJNI.JavaDataFlow_visitVariableFieldReference__SWIG_2(swigCPtr, this, type, Variable.getCPtr(root), root, memberName);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public Value visitUnknownValue(VirtualValue vValue) {
    long cPtr = CoreJNI.JavaDataFlow_visitUnknownValue(swigCPtr, this, VirtualValue.getCPtr(vValue));
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  public void visitCase(Value switchCondValue, String type) {
    CoreJNI.JavaDataFlow_visitCase(swigCPtr, this, Value.getCPtr(switchCondValue), type);
  }

  public boolean visitCaseValue(Value caseValue, String conditionType) {
    // The answer comes straight back as a boolean with no wrapping.
    return CoreJNI.JavaDataFlow_visitCaseValue(swigCPtr, this, Value.getCPtr(caseValue), conditionType);
  }

  public ConditionTargets getConditionTargets(Value expr, String type, boolean isNegative) {
    // The result is created owned (true), so its own delete frees it. getType and
    // createAnnotationFromInterproceduralInformation do the same.
    return new ConditionTargets(CoreJNI.JavaDataFlow_getConditionTargets__SWIG_0(swigCPtr, this, Value.getCPtr(expr), type, isNegative), true);
  }

  public ConditionTargets getConditionTargets(Annotation info, JavaContext context) {
    return new ConditionTargets(CoreJNI.JavaDataFlow_getConditionTargets__SWIG_1(swigCPtr, this, Annotation.getCPtr(info), info, JavaContext.getCPtr(context), context), true);
  }

  public Annotation getAnnotation(String className) {
    long cPtr = CoreJNI.JavaDataFlow_getAnnotation(swigCPtr, this, className);
    return new Annotation(cPtr);
  }

  public TypeInformation getType(String className) {
    return new TypeInformation(CoreJNI.JavaDataFlow_getType(swigCPtr, this, className), true);
  }

  public void deleteValue(Value ptr, boolean onlyLiveness) {
    CoreJNI.JavaDataFlow_deleteValue(swigCPtr, this, Value.getCPtr(ptr), onlyLiveness);
  }

  public void visitParameter(Variable var, long revision) {
    CoreJNI.JavaDataFlow_visitParameter(swigCPtr, this, Variable.getCPtr(var), var, revision);
  }

  public long capacity() {
    return CoreJNI.JavaDataFlow_capacity(swigCPtr, this);
  }

  public AnnotationHolder createAnnotationFromInterproceduralInformation(long value) {
    return new AnnotationHolder(CoreJNI.JavaDataFlow_createAnnotationFromInterproceduralInformation(swigCPtr, this, value), true);
  }

}
