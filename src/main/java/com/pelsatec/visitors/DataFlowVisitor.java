/*
 * Walks a Spoon model in execution order and feeds each element to a DataFlow. The Value of every
 * expression is stored with setValue so that parent visits can read their children's values back
 * with getValue. Plain expressions call the CtScanner super method first, so operands are valued
 * before their operator. Conditions, branches, ternaries and assignment right-hand sides are
 * instead wrapped as AstVisitor callbacks and handed to the DataFlow, which decides when they are
 * scanned. Loops, switches and try statements run inside AutoCloseable helper visitors whose
 * try-with-resources scopes bracket each region.
 */
package com.pelsatec.visitors;

import com.pelsatec.core.AstVisitor;
import com.pelsatec.core.BinaryOperator;
import com.pelsatec.core.CatchBodyVisitor;
import com.pelsatec.core.FirstIterationVisitor;
import com.pelsatec.core.LogicOperator;
import com.pelsatec.core.LoopVisitor;
import com.pelsatec.core.SwitchVisitor;
import com.pelsatec.core.TryBodyVisitor;
import com.pelsatec.core.TryVisitor;
import com.pelsatec.core.UnaryOperator;
import com.pelsatec.core.Value;
import com.pelsatec.core.Variable;
import com.pelsatec.core.VariableStateBuilder;
import com.pelsatec.dataflow.DataFlow;
import com.pelsatec.dataflow.MethodAnnotation;
import com.pelsatec.rules.RulesUtils;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CaseKind;
import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtAbstractSwitch;
import spoon.reflect.code.CtArrayAccess;
import spoon.reflect.code.CtArrayRead;
import spoon.reflect.code.CtArrayWrite;
import spoon.reflect.code.CtAssert;
import spoon.reflect.code.CtAssignment;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtBreak;
import spoon.reflect.code.CtCase;
import spoon.reflect.code.CtCatch;
import spoon.reflect.code.CtCatchVariable;
import spoon.reflect.code.CtConditional;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtContinue;
import spoon.reflect.code.CtDo;
import spoon.reflect.code.CtExecutableReferenceExpression;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFieldAccess;
import spoon.reflect.code.CtFieldRead;
import spoon.reflect.code.CtFieldWrite;
import spoon.reflect.code.CtFor;
import spoon.reflect.code.CtForEach;
import spoon.reflect.code.CtIf;
import spoon.reflect.code.CtInvocation;
import spoon.reflect.code.CtLambda;
import spoon.reflect.code.CtLiteral;
import spoon.reflect.code.CtLocalVariable;
import spoon.reflect.code.CtLoop;
import spoon.reflect.code.CtNewArray;
import spoon.reflect.code.CtNewClass;
import spoon.reflect.code.CtOperatorAssignment;
import spoon.reflect.code.CtReturn;
import spoon.reflect.code.CtSuperAccess;
import spoon.reflect.code.CtSwitch;
import spoon.reflect.code.CtSwitchExpression;
import spoon.reflect.code.CtSynchronized;
import spoon.reflect.code.CtTextBlock;
import spoon.reflect.code.CtThisAccess;
import spoon.reflect.code.CtThrow;
import spoon.reflect.code.CtTry;
import spoon.reflect.code.CtTryWithResource;
import spoon.reflect.code.CtTypeAccess;
import spoon.reflect.code.CtTypePattern;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.CtVariableRead;
import spoon.reflect.code.CtVariableWrite;
import spoon.reflect.code.CtWhile;
import spoon.reflect.code.CtYieldStatement;
import spoon.reflect.code.UnaryOperatorKind;
import spoon.reflect.declaration.CtAnnotationType;
import spoon.reflect.declaration.CtAnonymousExecutable;
import spoon.reflect.declaration.CtClass;
import spoon.reflect.declaration.CtConstructor;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtEnum;
import spoon.reflect.declaration.CtEnumValue;
import spoon.reflect.declaration.CtExecutable;
import spoon.reflect.declaration.CtField;
import spoon.reflect.declaration.CtInterface;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtRecord;
import spoon.reflect.declaration.CtTypedElement;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.visitor.CtScanner;

/**
 * Scans the AST in the order the code runs and hands each element to the data flow: values of
 * expressions, conditions, branches, loops, switches, try statements and jumps. Code that the
 * native core runs on its own terms (conditions, branches, right-hand sides of assignments) is
 * passed to it as an AstVisitor, which scans that code with this scanner when called.
 */
public class DataFlowVisitor extends CtScanner {
    /**
     * Shared state for the whole walk; expression values are written into it and read back from it
     * keyed by element.
     */
    private final DataFlow mDataFlow;

    public DataFlowVisitor(@NotNull DataFlow dataFlow) {
        mDataFlow = dataFlow;
    }

    @Override
    public void scan(CtElement element) {
        // Runs after every scanned element, including null, which scanning(null) passes in, so
        // mergeBreak receives null too.
        super.scan(element);
        // A labelled break continues after its statement.
        mDataFlow.mergeBreak(element);
    }

    /**
     * AstVisitor that runs the given code when the core calls it.
     */
    private static AstVisitor visitor(@NotNull Supplier<Value> visit) {
        // Adapts a Supplier to the core's callback; nothing runs until the core calls visit().
        return new AstVisitor() {
            @Override
            public Value visit() {
                return visit.get();
            }
        };
    }

    /**
     * AstVisitor that scans the element; an absent element does nothing.
     */
    private AstVisitor scanning(@Nullable CtElement element) {
        // The scan is deferred until the core calls visit(), and the value just stored for the
        // element is returned. For example, the then-branch of an if is scanned only when the core
        // walks that branch.
        return visitor(() -> {
            scan(element);
            return mDataFlow.getValue(element);
        });
    }

    /**
     * Condition visitors built here pass true as the last flag; only the for-each loop builds one
     * with false, for its loop variable.
     */
    private ConditionVisitor condition(@NotNull CtExpression<?> condition) {
        return new ConditionVisitor(this, condition, mDataFlow, true);
    }

    private static boolean isLogicOperator(@Nullable CtExpression<?> e) {
        // Only && and || count. For example a & b evaluates both sides and takes the ordinary
        // binary-operator path.
        return e instanceof CtBinaryOperator
                && (((CtBinaryOperator<?>) e).getKind() == BinaryOperatorKind.AND
                            || ((CtBinaryOperator<?>) e).getKind() == BinaryOperatorKind.OR);
    }

    /**
     * Accessing a member through the target dereferences it, unless it is a type, this or super.
     */
    private void visitTarget(@Nullable CtExpression<?> target) {
        // In Math.abs(x) the target is a CtTypeAccess, and this or super is never null, so none of
        // these is reported as a dereference.
        if (target != null && !(target instanceof CtTypeAccess)
                    && !(target instanceof CtThisAccess)
                    && !(target instanceof CtSuperAccess)) {
            mDataFlow.visitDereference(target);
        }
    }

    /**
     * Assign the value of rhs to the variable lhs refers to.
     *
     * @param e        Element that assigns, its index is the revision.
     * @param lhs      Assigned variable or access.
     * @param lhsValue Value of lhs.
     * @param rhs      Assigned expression, scanned when the core asks for its value.
     * @return Value of the assignment.
     */
    @NotNull
    private Value visitAssign(@NotNull CtElement e, @NotNull CtTypedElement<?> lhs,
            @NotNull Value lhsValue, @NotNull CtExpression<?> rhs) {
        // The lhs is described by its raw type name and the rhs by its full type name. isPrimitive
        // on the lhs tells a primitive store from a reference store.
        return mDataFlow.visitAssign(RulesUtils.getRawTypeName(lhs),
                RulesUtils.getTypeName(rhs), lhsValue, RulesUtils.isPrimitive(lhs),
                mDataFlow.getExpressionIndex(e), scanning(rhs));
    }

    /**
     * Declare a variable; one without an initializer gets the value its place gives it.
     */
    private void visitVariable(@NotNull CtVariable<?> variable) {
        // Looked up even when an initializer exists, because visitAssign needs this current value
        // as the lhs value.
        Value value = mDataFlow.visitVariableReference(variable);
        if (variable.getDefaultExpression() != null) {
            // The declaration itself serves as assigning element, lhs and value key, so int x = 5
            // is handled as an assignment at the declaration.
            mDataFlow.setValue(variable, visitAssign(variable, variable, value,
                    variable.getDefaultExpression()));
            return;
        }
        // Without an initializer, a variable the core doesn't find gets nothing. Fields and plain
        // locals that are found keep the value visitVariableReference gave them.
        Variable var = mDataFlow.findVariable(variable);
        if (var == null) {
            return;
        }
        if (variable instanceof CtCatchVariable
                    || variable.getParent() instanceof CtTypePattern) {
            // A caught exception and a matched pattern are never null.
            mDataFlow.setValue(var, new VariableStateBuilder(mDataFlow.getPool(),
                    mDataFlow.visitNotNull()).build());
        } else if (variable.getParent() instanceof CtForEach) {
            // Each iteration gives the loop variable an unknown element.
            mDataFlow.deleteValue(var, false);
        }
    }

    /**
     * Visit a call: its annotation gives its effect and value. A call with an unknown or impure
     * effect may read and change the state outside the current method.
     */
    private void visitCall(@NotNull CtAbstractInvocation<?> call,
            @Nullable CtExpression<?> target, @NotNull Value defaultValue) {
        MethodAnnotation annotation = mDataFlow.setMethodAnnotation(call);
        // A missing annotation is handled like an impure one: globals are read and their tracked
        // values are dropped.
        if (annotation == null || !annotation.getAnnotation().getPure()) {
            mDataFlow.visitImpure();
            mDataFlow.visitGlobalsRead();
            mDataFlow.removeGlobalVariables();
            // Only a target that is a CtThisAccess also triggers removeThisValue; a call such as
            // other.run() does not.
            if (target instanceof CtThisAccess) {
                mDataFlow.removeThisValue();
            }
        }
        // With no annotation the caller's default stands: EMPTY for an invocation, and not-null
        // for constructor and anonymous-class calls.
        mDataFlow.setValue((CtExpression<?>) call,
                annotation == null ? defaultValue : annotation.getValue());
    }

    /**
     * Visit the parameters and body of a method, constructor, initializer or lambda. Falling off
     * the end leaves the method, so the state outside it is read.
     */
    private void visitBody(@NotNull CtExecutable<?> executable) {
        scan(executable.getParameters());
        // An expression lambda such as x -> x + 1 has no block. Its expression is the implicit
        // result, so globals are read and a return is recorded, as visitCtReturn does for a block.
        if (executable instanceof CtLambda && ((CtLambda<?>) executable).getExpression() != null) {
            CtExpression<?> expression = ((CtLambda<?>) executable).getExpression();
            scan(expression);
            mDataFlow.visitGlobalsRead();
            mDataFlow.visitReturn(mDataFlow.getValue(expression));
        } else {
            scan(executable.getBody());
            mDataFlow.visitGlobalsRead();
        }
    }

    /**
     * Visit a loop twice: the first pass, in the first iteration, gathers what the loop changes,
     * the second one sees it.
     */
    private void visitLoop(@NotNull Runnable iteration) {
        // Closing order matters. The first-iteration visitor closes before the second pass starts,
        // and the loop visitor closes after both passes.
        try (LoopVisitor loopVisitor = new LoopVisitor(mDataFlow)) {
            try (FirstIterationVisitor firstIteration = new FirstIterationVisitor(mDataFlow)) {
                iteration.run();
            }
            // The same runnable runs again, so every element inside the loop is scanned twice and
            // its DataFlow calls fire twice.
            iteration.run();
        }
    }

    private void visitLoopCondition(@Nullable CtExpression<Boolean> condition) {
        // A missing condition, as in for (;;), has its own call. A literal true is scanned first,
        // so its value is stored before visitTrueLoopCondition.
        if (condition == null) {
            mDataFlow.visitEmptyLoopCondition();
        } else if (RulesUtils.isTrueLiteral(condition)) {
            scan(condition);
            mDataFlow.visitTrueLoopCondition();
        } else {
            // Any other condition is deferred through a ConditionVisitor; the flag tells whether
            // its top node is && or ||.
            mDataFlow.visitLoopCondition(isLogicOperator(condition), condition(condition));
        }
    }

    /**
     * A continue inside the body goes to the end of the body.
     */
    private void visitLoopBody(@NotNull CtLoop loop) {
        // The scope covers only the body, so it closes before a for update or a do-while condition
        // is visited after it.
        try (LoopContinueVisitor continueVisitor = new LoopContinueVisitor(mDataFlow, loop)) {
            scan(loop.getBody());
        }
    }

    private <S> void visitSwitch(@NotNull CtAbstractSwitch<S> switchElement) {
        CtExpression<S> selector = switchElement.getSelector();
        // The selector is scanned before the switch visitor opens, so its value exists for the
        // constructor. The cases are then scanned inside that scope, each one through visitCtCase.
        scan(selector);
        try (SwitchVisitor switchVisitor = new SwitchVisitor(mDataFlow, mDataFlow.getValue(selector),
                mDataFlow.getType(RulesUtils.getTypeName(selector)))) {
            scan(switchElement.getCases());
        }
    }

    @Override
    public <T> void visitCtClass(CtClass<T> ctClass) {
        // No super call, so CtScanner doesn't scan the members; visitClass receives this visitor
        // and drives that itself.
        mDataFlow.visitClass(ctClass, this);
    }

    @Override
    public <T extends Enum<?>> void visitCtEnum(CtEnum<T> ctEnum) {
        mDataFlow.visitClass(ctEnum, this);
    }

    @Override
    public <T> void visitCtInterface(CtInterface<T> ctInterface) {
        mDataFlow.visitClass(ctInterface, this);
    }

    @Override
    public void visitCtRecord(CtRecord ctRecord) {
        mDataFlow.visitClass(ctRecord, this);
    }

    @Override
    public <A extends java.lang.annotation.Annotation> void visitCtAnnotationType(
            CtAnnotationType<A> annotationType) {
        mDataFlow.visitClass(annotationType, this);
    }

    @Override
    public <T> void visitCtField(CtField<T> field) {
        // Fields and enum constants take the same path as locals, so an initializer such as int f
        // = 3 becomes an assignment.
        visitVariable(field);
    }

    @Override
    public <T> void visitCtEnumValue(CtEnumValue<T> enumValue) {
        visitVariable(enumValue);
    }

    @Override
    public <T> void visitCtMethod(CtMethod<T> method) {
        // visitBody is passed as a callback, so the core decides when the parameters and body are
        // scanned.
        mDataFlow.visitMethod(method, this::visitBody);
    }

    @Override
    public <T> void visitCtConstructor(CtConstructor<T> constructor) {
        mDataFlow.visitMethod(constructor, this::visitBody);
    }

    @Override
    public void visitCtAnonymousExecutable(CtAnonymousExecutable anonymousExec) {
        mDataFlow.visitMethod(anonymousExec, this::visitBody);
    }

    @Override
    public <T> void visitCtLambda(CtLambda<T> lambda) {
        mDataFlow.visitMethod(lambda, this::visitBody);
        // The lambda object itself, as a value, is never null; its body goes through visitMethod
        // like any method.
        mDataFlow.setValue(lambda, mDataFlow.visitNotNull());
    }

    @Override
    public <T> void visitCtLocalVariable(CtLocalVariable<T> localVariable) {
        visitVariable(localVariable);
    }

    @Override
    public <T> void visitCtCatchVariable(CtCatchVariable<T> catchVariable) {
        visitVariable(catchVariable);
    }

    @Override
    public <T> void visitCtLiteral(CtLiteral<T> literal) {
        // For example, 'a' becomes the integer 97 and 5L becomes 5, each with the literal's raw
        // type name.
        super.visitCtLiteral(literal);
        Object value = literal.getValue();
        Value res = Value.EMPTY;
        if (value == null) {
            res = mDataFlow.visitNull();
        } else if (value instanceof Boolean) {
            res = mDataFlow.visitBooleanLiteral((Boolean) value);
        } else if (value instanceof String) {
            // The char width is Character.BYTES, 2, because Java strings are made of UTF-16 units.
            res = mDataFlow.visitStringLiteral((String) value, Character.BYTES);
        } else if (value instanceof Character || value instanceof Byte || value instanceof Short
                           || value instanceof Integer || value instanceof Long) {
            // Character is not a Number, so it is unboxed and widened: 'A' gives 65.
            long number = value instanceof Character ? (Character) value : ((Number) value).longValue();
            res = mDataFlow.visitIntegerLiteral(number,
                    mDataFlow.getType(RulesUtils.getRawTypeName(literal)).getType());
        }
        // Floating point literals have no value in the core.
        mDataFlow.setValue(literal, res);
    }

    @Override
    public void visitCtTextBlock(CtTextBlock literal) {
        super.visitCtTextBlock(literal);
        mDataFlow.setValue(literal, mDataFlow.visitStringLiteral(literal.getValue(), Character.BYTES));
    }

    @Override
    public <T> void visitCtVariableRead(CtVariableRead<T> variableRead) {
        super.visitCtVariableRead(variableRead);
        mDataFlow.setValue(variableRead, mDataFlow.visitVariableReference(variableRead));
        // setValue comes before visitRead. A write gets a reference value too, but no read event.
        mDataFlow.visitRead(variableRead);
    }

    @Override
    public <T> void visitCtVariableWrite(CtVariableWrite<T> variableWrite) {
        super.visitCtVariableWrite(variableWrite);
        mDataFlow.setValue(variableWrite, mDataFlow.visitVariableReference(variableWrite));
    }

    private void visitFieldAccess(@NotNull CtFieldAccess<?> fieldAccess) {
        // Super has already scanned the target. In a.b, for example, accessing b dereferences a
        // unless a is a type, this or super.
        visitTarget(fieldAccess.getTarget());
        mDataFlow.setValue(fieldAccess, mDataFlow.visitVariableReference(fieldAccess));
    }

    @Override
    public <T> void visitCtFieldRead(CtFieldRead<T> fieldRead) {
        super.visitCtFieldRead(fieldRead);
        visitFieldAccess(fieldRead);
        mDataFlow.visitRead(fieldRead);
    }

    @Override
    public <T> void visitCtFieldWrite(CtFieldWrite<T> fieldWrite) {
        super.visitCtFieldWrite(fieldWrite);
        visitFieldAccess(fieldWrite);
    }

    @Override
    public <T> void visitCtThisAccess(CtThisAccess<T> thisAccess) {
        super.visitCtThisAccess(thisAccess);
        mDataFlow.setValue(thisAccess, mDataFlow.visitThisReference(thisAccess));
    }

    @Override
    public <T> void visitCtSuperAccess(CtSuperAccess<T> superAccess) {
        super.visitCtSuperAccess(superAccess);
        mDataFlow.setValue(superAccess, mDataFlow.visitThisReference(superAccess));
    }

    private void visitArrayAccess(@NotNull CtArrayAccess<?, ?> arrayAccess) {
        CtExpression<?> target = arrayAccess.getTarget();
        // Unlike fields, an array access dereferences its target with no exceptions. The core gets
        // the element's raw type name, the array value and the index value, for example i known to
        // be 3 in arr[i].
        mDataFlow.visitDereference(target);
        mDataFlow.setValue(arrayAccess, mDataFlow.visitArray(RulesUtils.getRawTypeName(arrayAccess),
                mDataFlow.getValue(target), mDataFlow.getValue(arrayAccess.getIndexExpression())));
    }

    @Override
    public <T> void visitCtArrayRead(CtArrayRead<T> arrayRead) {
        super.visitCtArrayRead(arrayRead);
        visitArrayAccess(arrayRead);
        mDataFlow.visitRead(arrayRead);
    }

    @Override
    public <T> void visitCtArrayWrite(CtArrayWrite<T> arrayWrite) {
        super.visitCtArrayWrite(arrayWrite);
        visitArrayAccess(arrayWrite);
    }

    @Override
    public <T, A extends T> void visitCtAssignment(CtAssignment<T, A> assignment) {
        CtExpression<T> assigned = assignment.getAssigned();
        // Only the lhs is scanned here. Calling super would also scan the rhs, which visitAssign
        // scans later through the core.
        scan(assigned);
        mDataFlow.setValue(assignment, visitAssign(assignment, assigned,
                mDataFlow.getValue(assigned), assignment.getAssignment()));
    }

    @Override
    public <T, A extends T> void visitCtOperatorAssignment(CtOperatorAssignment<T, A> assignment) {
        // Here super scans both sides, since x += y reads x before it writes it.
        super.visitCtOperatorAssignment(assignment);
        BinaryOperator op = DataFlow.getBinaryOperator(assignment.getKind());
        // Kinds the core has no operator for leave the assignment without a value.
        if (op != null) {
            CtExpression<T> lhs = assignment.getAssigned();
            CtExpression<A> rhs = assignment.getAssignment();
            mDataFlow.setValue(assignment, mDataFlow.visitBinaryAssignmentOperation(
                    RulesUtils.getRawTypeName(assignment), op,
                    mDataFlow.getValue(lhs), RulesUtils.getTypeName(lhs),
                    mDataFlow.getValue(rhs), RulesUtils.getTypeName(rhs),
                    mDataFlow.getExpressionIndex(assignment)));
        }
    }

    @Override
    public <T> void visitCtBinaryOperator(CtBinaryOperator<T> operator) {
        CtExpression<?> lhs = operator.getLeftHandOperand();
        CtExpression<?> rhs = operator.getRightHandOperand();
        // Both operands go to the core as deferred conditions and are not scanned here, so in a &&
        // b, b is scanned only through the core.
        if (isLogicOperator(operator)) {
            // The right operand runs only in the state where the left one doesn't decide.
            mDataFlow.visitShortCircuit(isLogicOperator(lhs), isLogicOperator(rhs),
                    mDataFlow.getExpressionIndex(lhs),
                    operator.getKind() == BinaryOperatorKind.AND ? LogicOperator.And : LogicOperator.Or,
                    condition(lhs), condition(rhs));
        } else {
            super.visitCtBinaryOperator(operator);
        }
        // Either path leaves both operands valued. For a + b with a = 2 and b = 3, the core gets 2
        // and 3 with their type names. Kinds with no core operator leave the node unvalued.
        BinaryOperator op = DataFlow.getBinaryOperator(operator.getKind());
        if (op != null) {
            mDataFlow.setValue(operator, mDataFlow.visitBinaryOperation(
                    RulesUtils.getRawTypeName(operator), op,
                    mDataFlow.getValue(lhs), RulesUtils.getTypeName(lhs),
                    mDataFlow.getValue(rhs), RulesUtils.getTypeName(rhs)));
        }
    }

    @Override
    public <T> void visitCtUnaryOperator(CtUnaryOperator<T> operator) {
        super.visitCtUnaryOperator(operator);
        UnaryOperator op = DataFlow.getUnaryOperator(operator.getKind());
        if (op == null) {
            return;
        }
        CtExpression<?> operand = operator.getOperand();
        Value value = mDataFlow.getValue(operand);
        // The last argument flags ++ and --, which write back to the operand as well as producing
        // a value.
        Value res = mDataFlow.visitUnaryOperation(RulesUtils.getRawTypeName(operator),
                RulesUtils.getTypeName(operand), op, value,
                op == UnaryOperator.Increment || op == UnaryOperator.Decrement);
        // A postfix operation gives the value the operand had before.
        boolean isPostfix = operator.getKind() == UnaryOperatorKind.POSTINC
                                    || operator.getKind() == UnaryOperatorKind.POSTDEC;
        // With i = 4, i++ yields 4 while ++i yields res; the core saw the increment in both cases.
        mDataFlow.setValue(operator, isPostfix ? value : res);
    }

    @Override
    public <T> void visitCtConditional(CtConditional<T> conditional) {
        CtExpression<T> thenExpression = conditional.getThenExpression();
        CtExpression<T> elseExpression = conditional.getElseExpression();
        // No super call: the condition and both branches reach the core as callbacks, and the core
        // decides which of them is scanned and in what state.
        mDataFlow.setValue(conditional, mDataFlow.visitTernaryCondition(
                RulesUtils.getRawTypeName(conditional), RulesUtils.getTypeName(thenExpression),
                RulesUtils.getTypeName(elseExpression), RulesUtils.isPrimitive(conditional),
                mDataFlow.getExpressionIndex(conditional), scanning(thenExpression),
                condition(conditional.getCondition()), scanning(elseExpression)));
    }

    @Override
    public <T> void visitCtInvocation(CtInvocation<T> invocation) {
        // Super scans the target and the arguments first, so their values and reads come before
        // the call's own effects.
        super.visitCtInvocation(invocation);
        visitTarget(invocation.getTarget());
        visitCall(invocation, invocation.getTarget(), Value.EMPTY);
    }

    @Override
    public <T> void visitCtConstructorCall(CtConstructorCall<T> constructorCall) {
        super.visitCtConstructorCall(constructorCall);
        // new never yields null, so not-null is the default when no annotation is known.
        visitCall(constructorCall, constructorCall.getTarget(), mDataFlow.visitNotNull());
    }

    @Override
    public <T> void visitCtNewClass(CtNewClass<T> newClass) {
        super.visitCtNewClass(newClass);
        visitCall(newClass, newClass.getTarget(), mDataFlow.visitNotNull());
    }

    @Override
    public <T> void visitCtNewArray(CtNewArray<T> newArray) {
        super.visitCtNewArray(newArray);
        // Arrays from new int[3] or {1, 2} are never null; their elements get no value here.
        mDataFlow.setValue(newArray, mDataFlow.visitNotNull());
    }

    @Override
    public <T, E extends CtExpression<?>> void visitCtExecutableReferenceExpression(
            CtExecutableReferenceExpression<T, E> reference) {
        super.visitCtExecutableReferenceExpression(reference);
        visitTarget(reference.getTarget());
        // foo::bar dereferences foo now. The annotation is looked up, but unlike visitCall no
        // impure effects are applied, because the method doesn't run here.
        mDataFlow.setMethodAnnotation(reference);
        mDataFlow.setValue(reference, mDataFlow.visitNotNull());
    }

    @Override
    public void visitCtIf(CtIf ifElement) {
        CtExpression<Boolean> condition = ifElement.getCondition();
        // The branches are scanned only through the core; a missing else gives scanning(null),
        // which scans nothing.
        mDataFlow.visitCondition(isLogicOperator(condition),
                mDataFlow.getExpressionIndex(condition), condition(condition),
                scanning(ifElement.getThenStatement()), scanning(ifElement.getElseStatement()));
    }

    @Override
    public <T> void visitCtAssert(CtAssert<T> asserted) {
        CtExpression<Boolean> condition = asserted.getAssertExpression();
        // A failed assertion stops the code after it.
        mDataFlow.visitCondition(isLogicOperator(condition),
                mDataFlow.getExpressionIndex(condition), condition(condition), scanning(null),
                visitor(() -> {
                    // The message, such as "x" in assert p : "x", is scanned only on the failing
                    // path.
                    scan(asserted.getExpression());
                    mDataFlow.visitAssert();
                    return Value.EMPTY;
                }));
    }

    @Override
    public void visitCtWhile(CtWhile whileLoop) {
        visitLoop(() -> {
            // The condition comes before the body in each of the two passes.
            visitLoopCondition(whileLoop.getLoopingExpression());
            visitLoopBody(whileLoop);
        });
    }

    @Override
    public void visitCtDo(CtDo doLoop) {
        CtExpression<Boolean> condition = doLoop.getLoopingExpression();
        visitLoop(() -> {
            visitLoopBody(doLoop);
            // The body runs before its condition. The last flag marks do { } while (false), whose
            // body runs once.
            mDataFlow.visitLoopPostCondition(isLogicOperator(condition), condition(condition),
                    RulesUtils.isFalseLiteral(condition));
        });
    }

    @Override
    public void visitCtFor(CtFor forLoop) {
        // The init runs once, outside visitLoop, so it is not scanned twice; the update runs at
        // the end of every pass.
        scan(forLoop.getForInit());
        visitLoop(() -> {
            visitLoopCondition(forLoop.getExpression());
            visitLoopBody(forLoop);
            scan(forLoop.getForUpdate());
        });
    }

    @Override
    public void visitCtForEach(CtForEach foreach) {
        scan(foreach.getExpression());
        // Iterating a null array or collection throws, so the expression is scanned once before
        // the loop and then dereferenced.
        mDataFlow.visitDereference(foreach.getExpression());
        visitLoop(() -> {
            // Whether one more element comes is unknown; the condition takes it into the variable.
            mDataFlow.visitLoopCondition(false,
                    new ConditionVisitor(this, foreach.getVariable(), mDataFlow, false));
            // The body sees the loop variable after the condition visitor has given it its
            // element.
            visitLoopBody(foreach);
        });
    }

    @Override
    public <S> void visitCtSwitch(CtSwitch<S> switchStatement) {
        visitSwitch(switchStatement);
    }

    @Override
    public <T, S> void visitCtSwitchExpression(CtSwitchExpression<T, S> switchExpression) {
        visitSwitch(switchExpression);
    }

    @Override
    public <S> void visitCtCase(CtCase<S> caseStatement) {
        CtAbstractSwitch<?> switchElement = (CtAbstractSwitch<?>) caseStatement.getParent();
        CtExpression<?> selector = switchElement.getSelector();
        // Each label of the case joins the state where the selector equals it.
        for (CtExpression<S> label : caseStatement.getCaseExpressions()) {
            scan(label);
            // The selector's type name is passed along, so each label is matched against the
            // selector as that type, for example a char selector against 'a'.
            mDataFlow.visitCase(mDataFlow.getValue(label), RulesUtils.getTypeName(selector));
        }
        // No labels means a plain default. Java 21 also allows case null, default, where labels
        // and default come together.
        if (caseStatement.getCaseExpressions().isEmpty() || caseStatement.getIncludesDefault()) {
            mDataFlow.visitDefault();
        }
        // The guard of a pattern case (when ...) is scanned after the labels have joined, in that
        // case's state.
        scan(caseStatement.getGuard());
        scan(caseStatement.getStatements());
        // An arrow case of a switch statement does not fall through.
        if (caseStatement.getCaseKind() == CaseKind.ARROW && switchElement instanceof CtSwitch) {
            mDataFlow.visitBreak();
        }
    }

    @Override
    public void visitCtYieldStatement(CtYieldStatement yieldStatement) {
        super.visitCtYieldStatement(yieldStatement);
        // A yield leaves the switch expression like an unlabelled break, after its value has been
        // scanned.
        mDataFlow.visitBreak();
    }

    @Override
    public void visitCtBreak(CtBreak breakStatement) {
        super.visitCtBreak(breakStatement);
        // The statement is passed, unlike the breaks at a case end or a yield, so the core can
        // tell its label.
        mDataFlow.visitBreak(breakStatement);
    }

    @Override
    public void visitCtContinue(CtContinue continueStatement) {
        super.visitCtContinue(continueStatement);
        mDataFlow.visitContinue(continueStatement);
    }

    @Override
    public <R> void visitCtReturn(CtReturn<R> returnStatement) {
        super.visitCtReturn(returnStatement);
        // Globals are read before the method is left. The returned value was scanned by super and
        // can be looked up.
        mDataFlow.visitGlobalsRead();
        mDataFlow.visitReturn(mDataFlow.getValue(returnStatement.getReturnedExpression()));
    }

    @Override
    public void visitCtThrow(CtThrow throwStatement) {
        super.visitCtThrow(throwStatement);
        // throw null raises NullPointerException, so the thrown value is dereferenced, and this
        // path then never returns normally.
        mDataFlow.visitDereference(throwStatement.getThrownExpression());
        mDataFlow.visitGlobalsRead();
        mDataFlow.visitNoReturn();
    }

    @Override
    public void visitCtTry(CtTry tryBlock) {
        // The scopes nest. The body scope closes before the catches are visited, each catch gets
        // its own scope, and all of them close before finally.
        try (TryVisitor tryVisitor = new TryVisitor(mDataFlow)) {
            try (TryBodyVisitor bodyVisitor = new TryBodyVisitor(mDataFlow)) {
                if (tryBlock instanceof CtTryWithResource) {
                    // Resources are scanned inside the body scope, because Java's catch clauses
                    // also catch exceptions from resource initializers.
                    scan(((CtTryWithResource) tryBlock).getResources());
                }
                scan(tryBlock.getBody());
            }
            for (CtCatch catcher : tryBlock.getCatchers()) {
                try (CatchBodyVisitor catchVisitor = new CatchBodyVisitor(mDataFlow)) {
                    // Scanning the catcher reaches the catch variable, which visitVariable marks
                    // not null.
                    scan(catcher);
                }
            }
        }
        // The finally block runs after the try and catch paths join.
        scan(tryBlock.getFinalizer());
    }

    @Override
    public void visitCtTryWithResource(CtTryWithResource tryWithResource) {
        // Delegates so that the resources get the try handling instead of CtScanner's plain scan.
        visitCtTry(tryWithResource);
    }

    @Override
    public void visitCtSynchronized(CtSynchronized synchro) {
        scan(synchro.getExpression());
        // synchronized (null) throws, so the lock expression is dereferenced before the block is
        // scanned.
        mDataFlow.visitDereference(synchro.getExpression());
        scan(synchro.getBlock());
    }
}
