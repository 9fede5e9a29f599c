package com.pelsatec.core;

/*!
 * Wrapper over the native analysis machine.
 */
public class Analyzer {
  /**
   * Address of the native object; 0 means no object or already released.
   */
  private transient long swigCPtr;
  /**
   * Only when true does delete() free the native object; handles created with false borrow memory
   * owned elsewhere.
   */
  protected transient boolean swigCMemOwn;

  protected Analyzer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Analyzer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Relies on the collector, which may run late or never; call delete() explicitly to free
    // native memory promptly.
    delete();
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native free and the pointer
   * zeroed after, so a second call or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Analyzer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /*!
   * `getPool()` method returns handle to the pool of the analysis machine.
   *
   * @return handle to the pool of the analysis machine.
   */
  public Pool getPool() {
    // The pool handle is built straight from the native pointer with no null check, so a 0 pointer
    // still yields a Pool object.
    long cPtr = CoreJNI.Analyzer_getPool(swigCPtr, this);
    return new Pool(cPtr);
  }

  /*!
   * `isUnreachable()` method checks if the current tree node is unreachable.
   *
   * @return `true` if the current tree node is determined to be unreachable and `false` otherwise
   */
  public boolean isUnreachable() {
    return CoreJNI.Analyzer_isUnreachable(swigCPtr, this);
  }

  /*!
   * `isInFunction()` method checks if the current tree node is located in the body of the function.
   *
   * @return `true` if the current tree node is located in the body of the function and `false` otherwise
   */
  public boolean isInFunction() {
    return CoreJNI.Analyzer_isInFunction(swigCPtr, this);
  }

  /*!
   * `isInGlobalNamespace()` method checks if the current tree node is located in the global namespace.
   *
   * @return `true` if the current tree node is located in the global namespace and `false` otherwise
   */
  public boolean isInGlobalNamespace() {
    return CoreJNI.Analyzer_isInGlobalNamespace(swigCPtr, this);
  }

  /*!
   * `isInFirstIteration()` method checks if the current tree node is located inside the first loop iteration.
   *
   * @return `true` if the current tree node is located inside the first loop iteration and `false` otherwise
   */
  public boolean isInFirstIteration() {
    return CoreJNI.Analyzer_isInFirstIteration(swigCPtr, this);
  }

  /*!
   * `isInCondition()` method checks if the current tree node is inside a condition.
   *
   * @return `true` if the current tree node is inside a condition and `false` otherwise
   */
  public boolean isInCondition() {
    return CoreJNI.Analyzer_isInCondition(swigCPtr, this);
  }

  /*!
   * `currentSwitch()` method returns handle to the current `Switch` object.
   *
   * @return handle to the current `Switch` object
   */
  public Switch currentSwitch() {
    // Passing false makes the handle non-owning: deleting it never frees the native switch, which
    // stays owned by the analyzer.
    return new Switch(CoreJNI.Analyzer_currentSwitch(swigCPtr, this), false);
  }

  /*!
   * `currentLoop()` method returns handle to the current `Loop` object.
   *
   * @return handle to the current `Loop` object
   */
  public Loop currentLoop() {
    // Non-owning handle, as for currentSwitch(); the loop must not be used after the analyzer is
    // deleted or cleared.
    return new Loop(CoreJNI.Analyzer_currentLoop(swigCPtr, this), false);
  }

  /*!
   * `currentTry()` method returns handle to the current `TryStatement` object.
   *
   * @return handle to the current `TryStatement` object
   */
  public TryStatement currentTry() {
    // Non-owning handle; its lifetime is bound to the analyzer's native state.
    return new TryStatement(CoreJNI.Analyzer_currentTry(swigCPtr, this), false);
  }

  /*!
   * `visitIntegerLiteral()` method assigns a value with the passed parameter `value`
   * to the tree node stored in `Pool`.
   *
   * @param value passed value
   * @param type integer type
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitIntegerLiteral(long value, Type type) {
    // The enum is passed by its integer swigValue, so Type constant order must match the native
    // side.
    long cPtr = CoreJNI.Analyzer_visitIntegerLiteral__SWIG_0(swigCPtr, this, value, type.swigValue());
    // A 0 result maps to the shared Value.EMPTY instance rather than null, so callers compare
    // against EMPTY instead of checking for null.
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitIntegerLiteral()` method assigns a value with the passed parameter `value`
   * to the tree node stored in `Pool`.
   *
   * This overload takes a 128-bit `Int128` value.
   */
  public Value visitIntegerLiteral(Int128 value, Type type) {
    // The Java object is passed along with its pointer, which keeps it reachable for the duration
    // of the native call.
    long cPtr = CoreJNI.Analyzer_visitIntegerLiteral__SWIG_1(swigCPtr, this, Int128.getCPtr(value), value, type.swigValue());
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitBooleanLiteral()` method assigns a value with the passed parameter `value`
   * to the tree node stored in `Pool`.
   *
   * @param value passed value
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitBooleanLiteral(boolean value) {
    long cPtr = CoreJNI.Analyzer_visitBooleanLiteral(swigCPtr, this, value);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitStringLiteral()` method assigns a value with the passed string
   * to the tree node stored in `Pool`.
   *
   * @param s passed string
   * @param charSize character size
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitStringLiteral(String s, long charSize) {
    // charSize is passed unchanged to native code, which decides how the string is encoded.
    long cPtr = CoreJNI.Analyzer_visitStringLiteral(swigCPtr, this, s, charSize);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitNull()` method assigns `Null` to the tree node stored in `Pool`.
   *
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitNull() {
    long cPtr = CoreJNI.Analyzer_visitNull(swigCPtr, this);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitNotNull()` method assigns `NotNull` to the tree node stored in `Pool`.
   *
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitNotNull() {
    long cPtr = CoreJNI.Analyzer_visitNotNull(swigCPtr, this);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitNullable()` method assigns `Nullable` to the tree node stored in `Pool`.
   *
   * @return handle to the new value or `Value.EMPTY` if none was created
   */
  public Value visitNullable() {
    long cPtr = CoreJNI.Analyzer_visitNullable(swigCPtr, this);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitLabel()` method visits a label.
   *
   * @param label label string
   */
  public boolean visitLabel(String label) {
    return CoreJNI.Analyzer_visitLabel(swigCPtr, this, label);
  }

  /*!
   * `deleteValue()` method removes a symbolic variable from a tree node.
   *
   * If `deleteOnlyState` is `false` a symbolic variable is erased along with its state.
   *
   * @param var handle to a symbolic variable
   * @param deleteOnlyState flag to delete only the state of a symbolic variable
   */
  public void deleteValue(Variable var, boolean deleteOnlyState) {
    // With deleteOnlyState true the variable stays and only its state is dropped.
    CoreJNI.Analyzer_deleteValue__SWIG_0(swigCPtr, this, Variable.getCPtr(var), var, deleteOnlyState);
  }

  public void deleteValue(Variable var) {
    // Overload that leaves deleteOnlyState to the native default.
    CoreJNI.Analyzer_deleteValue__SWIG_1(swigCPtr, this, Variable.getCPtr(var), var);
  }

  /*!
   * `setValue()` method sets the state of a symbolic variable in a tree node.
   *
   * @param var handle to a symbolic variable
   * @param state the state of a symbolic variable to set
   */
  public void setValue(Variable var, VariableState state) {
    CoreJNI.Analyzer_setValue(swigCPtr, this, Variable.getCPtr(var), var, VariableState.getCPtr(state), state);
  }

  /*!
   * The method marks the current tree node as unreachable.
   */
  public void visitUnreachable() {
    CoreJNI.Analyzer_visitUnreachable(swigCPtr, this);
  }

  /*!
   * The method marks the current tree node as reachable.
   */
  public void visitReachable() {
    CoreJNI.Analyzer_visitReachable(swigCPtr, this);
  }

  /*!
   * The method is invoked for a `case` item of the `switch` node.
   *
   * @param caseValue the value of the `case` item
   * @param caseType the type of the `case` value
   */
  public void visitCase(VirtualValue caseValue, TypeInformation caseType) {
    // A null argument is sent as a 0 pointer by getCPtr; how native code handles that is decided
    // there.
    CoreJNI.Analyzer_visitCase(swigCPtr, this, VirtualValue.getCPtr(caseValue), TypeInformation.getCPtr(caseType), caseType);
  }

  /*!
   * The method empties the case values list.
   */
  public void clearCaseValues() {
    // Clears the values gathered by visitCase, for example before starting the next switch.
    CoreJNI.Analyzer_clearCaseValues(swigCPtr, this);
  }

  /*!
   * The method processes the value of a `case` statement.
   *
   * @param value the value of the `case` statement
   * @param caseType the type of the `case` value
   */
  public boolean visitCaseValue(VirtualValue value, TypeInformation caseType) {
    return CoreJNI.Analyzer_visitCaseValue(swigCPtr, this, VirtualValue.getCPtr(value), TypeInformation.getCPtr(caseType), caseType);
  }

  /*!
   * The method visits the `default` statement of a `switch` operator.
   */
  public void visitDefault() {
    CoreJNI.Analyzer_visitDefault(swigCPtr, this);
  }

  /*!
   * The method visits a `break` statement.
   */
  public void visitBreak() {
    CoreJNI.Analyzer_visitBreak(swigCPtr, this);
  }

  /*!
   * The method visits a `continue` statement.
   */
  public void visitContinue() {
    CoreJNI.Analyzer_visitContinue(swigCPtr, this);
  }

  /*!
   * The method visits an assertion.
   */
  public void visitAssert() {
    CoreJNI.Analyzer_visitAssert(swigCPtr, this);
  }

  /*!
   * `visitReturn()` method visits a `return` statement.
   *
   * @param value `Value` returned by the function
   */
  public void visitReturn(Value value) {
    // Value.EMPTY or null is sent as whatever pointer getCPtr returns, with no check here.
    CoreJNI.Analyzer_visitReturn(swigCPtr, this, Value.getCPtr(value));
  }

  /*!
   * `getReturnValue()` returns the value that was passed to `visitReturn`.
   *
   * @return the `VirtualValue` passed to `visitReturn` or `VirtualValue.EMPTY` if there is none.
   */
  public VirtualValue getReturnValue() {
    long cPtr = CoreJNI.Analyzer_getReturnValue(swigCPtr, this);
    // A 0 pointer means no return value has been recorded, and VirtualValue.EMPTY is returned.
    return (cPtr == 0) ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  /*!
   * `returnsSameValue()` method checks whether the function returns the same value.
   */
  public boolean returnsSameValue() {
    return CoreJNI.Analyzer_returnsSameValue(swigCPtr, this);
  }

  /*!
   * The method is invoked for a function call.
   *
   * @return the value returned by the call or `Value.EMPTY` if there is none.
   */
  public Value visitFunctionCall(Context context, BasicAnnotation annotation) {
    // The native side may return no value, for example for a void call; that case maps to
    // Value.EMPTY.
    long cPtr = CoreJNI.Analyzer_visitFunctionCall(swigCPtr, this, Context.getCPtr(context), context, BasicAnnotation.getCPtr(annotation), annotation);
    return (cPtr == 0) ? Value.EMPTY : new Value(cPtr);
  }

  /*!
   * `visitCondition()` method lets you process the passed conditions.
   *
   * @param isLogicOperator flag of the logical operator of the condition
   * @param tree the parsed tree of the passed condition
   * @param cond the passed condition in the form of `AstVisitor`
   * @param ifTrue the code that will be executed upon the successful check of the condition in the form of `AstVisitor`
   * @param ifFalse the code that will be executed upon the unsuccessful check of the condition in the form of `AstVisitor`
   * @param removePotentiallyUninitialized flag to remove potentially uninitialized variables
   */
  public void visitCondition(boolean isLogicOperator, long tree, AstVisitor cond, AstVisitor ifTrue, AstVisitor ifFalse, boolean removePotentiallyUninitialized) {
    // tree is a raw native tree address, not a Java handle, so it must point to a live native
    // node.
    CoreJNI.Analyzer_visitCondition__SWIG_0(swigCPtr, this, isLogicOperator, tree, AstVisitor.getCPtr(cond), cond, AstVisitor.getCPtr(ifTrue), ifTrue, AstVisitor.getCPtr(ifFalse), ifFalse, removePotentiallyUninitialized);
  }

  public void visitCondition(boolean isLogicOperator, long tree, AstVisitor cond, AstVisitor ifTrue, AstVisitor ifFalse) {
    // Same as the full overload, with removePotentiallyUninitialized left to the native default.
    CoreJNI.Analyzer_visitCondition__SWIG_1(swigCPtr, this, isLogicOperator, tree, AstVisitor.getCPtr(cond), cond, AstVisitor.getCPtr(ifTrue), ifTrue, AstVisitor.getCPtr(ifFalse), ifFalse);
  }

  /*!
   * `visitShortCircuit()` method lets you process the complex conditions that consist of several simple ones connected with the logical operators.
   *
   * @param isLeftLogicOperator flag of the logical operator of the left operand
   * @param isRightLogicOperator flag of the logical operator of the right operand
   * @param lhsTree the parsed tree of the left operand
   * @param arg3 the logical operator used in the condition
   * @param lhs the left operand of the logical operator in the form of `AstVisitor`
   * @param rhs the right operand of the logical operator in the form of `AstVisitor`
   */
  public void visitShortCircuit(boolean isLeftLogicOperator, boolean isRightLogicOperator, long lhsTree, LogicOperator arg3, AstVisitor lhs, AstVisitor rhs) {
    // The operator is passed by ordinal swigValue, so LogicOperator constant order must match
    // native code.
    CoreJNI.Analyzer_visitShortCircuit(swigCPtr, this, isLeftLogicOperator, isRightLogicOperator, lhsTree, arg3.swigValue(), AstVisitor.getCPtr(lhs), lhs, AstVisitor.getCPtr(rhs), rhs);
  }

  /*!
   * `visitCondition()` method lets you process a condition given by a single value.
   */
  public void visitCondition(Value value) {
    CoreJNI.Analyzer_visitCondition__SWIG_2(swigCPtr, this, Value.getCPtr(value));
  }

  /*!
   * `visitLoopCondition()` method lets you process the conditions in the loops.
   *
   * @param isLogicOperator flag of the logical operator of the condition
   * @param cond the passed condition in the form of `AstVisitor`
   */
  public void visitLoopCondition(boolean isLogicOperator, AstVisitor cond) {
    CoreJNI.Analyzer_visitLoopCondition(swigCPtr, this, isLogicOperator, AstVisitor.getCPtr(cond), cond);
  }

  /*!
   * The method is invoked for a loop without a condition.
   */
  public void visitEmptyLoopCondition() {
    CoreJNI.Analyzer_visitEmptyLoopCondition(swigCPtr, this);
  }

  /*!
   * The method is invoked for a loop whose condition is always `true`.
   */
  public void visitTrueLoopCondition() {
    CoreJNI.Analyzer_visitTrueLoopCondition(swigCPtr, this);
  }

  /*!
   * `visitLoopPostCondition()` method processes the post condition of a loop.
   *
   * @param isLogicOperator flag of the logical operator of the condition
   * @param cond the passed post condition in the form of `AstVisitor`
   * @param isAlwaysFalse the flag indicating if the passed condition is always `false`
   */
  public void visitLoopPostCondition(boolean isLogicOperator, AstVisitor cond, boolean isAlwaysFalse) {
    CoreJNI.Analyzer_visitLoopPostCondition(swigCPtr, this, isLogicOperator, AstVisitor.getCPtr(cond), cond, isAlwaysFalse);
  }

  /*!
   * The method is invoked for the conditional operators of the following form:
   *
   * \verbatim
      operand1 binary_operator operand2
    \endverbatim
   *
   * @param targets a structure the method fills with the lists of symbolic variables being changed during the conditional operator processing
   */
  public void visitBinaryCondition(ConditionTargets targets, BinaryOperator op, ExpressionSide side, VirtualValue other, TypeInformation otherType) {
    // targets is filled in by the native call, so pass an allocated, non-null object.
    CoreJNI.Analyzer_visitBinaryCondition(swigCPtr, this, ConditionTargets.getCPtr(targets), targets, op.swigValue(), side.swigValue(), VirtualValue.getCPtr(other), TypeInformation.getCPtr(otherType), otherType);
  }

  /*!
   * The method is invoked for the conditional operators of the following form:
   *
   * \verbatim
      unary_operator operand
    \endverbatim
   *
   * @param targets a structure the method fills with the lists of symbolic variables being changed during the conditional operator processing
   */
  public void visitUnaryCondition(ConditionTargets targets, UnaryOperator op) {
    CoreJNI.Analyzer_visitUnaryCondition(swigCPtr, this, ConditionTargets.getCPtr(targets), targets, op.swigValue());
  }

  /*!
   * The method is invoked for the conditional operators of the following form:
   *
   * \verbatim
      operand
    \endverbatim
   *
   * @param targets a structure the method fills with the lists of symbolic variables being changed during the conditional operator processing
   */
  public void visitBooleanCondition(ConditionTargets targets) {
    CoreJNI.Analyzer_visitBooleanCondition(swigCPtr, this, ConditionTargets.getCPtr(targets), targets);
  }

  public long[] getDeadStores() {
    // The array is built by native code; what its longs mean is defined there.
    return CoreJNI.Analyzer_getDeadStores(swigCPtr, this);
  }

  public void visitParameter(Variable parameter) {
    CoreJNI.Analyzer_visitParameter(swigCPtr, this, Variable.getCPtr(parameter), parameter);
  }

  /*!
   * The method processes an object dereference.
   *
   * @param value the dereferenced object that is a symbolic value variable
   * @param path path counter
   * @param depth maximum value of the path counter
   * @param additionalPath additional path indices
   */
  public void visitDereference(Value value, long path, long depth, IndexArray additionalPath) {
    CoreJNI.Analyzer_visitDereference__SWIG_0(swigCPtr, this, Value.getCPtr(value), path, depth, IndexArray.getCPtr(additionalPath), additionalPath);
  }

  public void visitDereference(Value value, long path, long depth) {
    // Shorter overloads leave the omitted trailing arguments to native defaults.
    CoreJNI.Analyzer_visitDereference__SWIG_1(swigCPtr, this, Value.getCPtr(value), path, depth);
  }

  public void visitDereference(Value value, long path) {
    CoreJNI.Analyzer_visitDereference__SWIG_2(swigCPtr, this, Value.getCPtr(value), path);
  }

  public void visitDereference(Value value) {
    CoreJNI.Analyzer_visitDereference__SWIG_3(swigCPtr, this, Value.getCPtr(value));
  }

  /*!
   * The method processes an object dereference.
   *
   * @param variable the dereferenced object that is a symbolic variable
   * @param path path counter
   * @param depth maximum value of the path counter
   * @param additionalPath additional path indices
   */
  public void visitDereference(Variable variable, long path, long depth, IndexArray additionalPath) {
    CoreJNI.Analyzer_visitDereference__SWIG_4(swigCPtr, this, Variable.getCPtr(variable), variable, path, depth, IndexArray.getCPtr(additionalPath), additionalPath);
  }

  public void visitDereference(Variable variable, long path, long depth) {
    // Same shortening as the Value overloads, applied to a symbolic variable.
    CoreJNI.Analyzer_visitDereference__SWIG_5(swigCPtr, this, Variable.getCPtr(variable), variable, path, depth);
  }

  public void visitDereference(Variable variable, long path) {
    CoreJNI.Analyzer_visitDereference__SWIG_6(swigCPtr, this, Variable.getCPtr(variable), variable, path);
  }

  public void visitDereference(Variable variable) {
    CoreJNI.Analyzer_visitDereference__SWIG_7(swigCPtr, this, Variable.getCPtr(variable), variable);
  }

  /*!
   * The method marks the current context as impure.
   */
  public void visitImpure() {
    CoreJNI.Analyzer_visitImpure(swigCPtr, this);
  }

  /*!
   * The method marks the current context as not returning.
   */
  public void visitNoReturn() {
    CoreJNI.Analyzer_visitNoReturn(swigCPtr, this);
  }

  /*!
   * The method processes object reading.
   *
   * @param value the object being read
   */
  public void visitRead(Value value) {
    CoreJNI.Analyzer_visitRead__SWIG_0(swigCPtr, this, Value.getCPtr(value));
  }

  /*!
   * The method processes object reading.
   *
   * @param variable the object being read
   */
  public void visitRead(Variable variable) {
    CoreJNI.Analyzer_visitRead__SWIG_1(swigCPtr, this, Variable.getCPtr(variable), variable);
  }

  /*!
   * The method clears the data of the analysis machine.
   */
  public void clear() {
    // clear() and release() are separate native operations; neither changes swigCPtr, so this
    // wrapper stays usable.
    CoreJNI.Analyzer_clear(swigCPtr, this);
  }

  /*!
   * The method releases the data of the analysis machine.
   */
  public void release() {
    CoreJNI.Analyzer_release(swigCPtr, this);
  }

}
