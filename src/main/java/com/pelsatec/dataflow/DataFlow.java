/*
 * Runs abstract data-flow analysis over a Spoon Java model on top of the JavaDataFlow base. It
 * keeps abstract values for AST elements in an identity map, as native pointers stored as longs,
 * and keeps abstract Variables for declarations, this-references and fields. For each call it
 * resolves a method annotation: first one written for a type, searched through the type's
 * inheritance chain, then one inferred from an executable that visitMethod analysed earlier. It
 * also turns branch conditions into condition targets so the base can split values along each
 * branch. visitClass orders class members through a call graph, and visitMethod saves and restores
 * per-method state around each body; clear resets everything, and updateStatus must run before
 * isUnreachable or isInFirstIteration return current results.
 */
package com.pelsatec.dataflow;

import com.google.common.collect.Iterables;
import com.pelsatec.Utils;
import com.pelsatec.core.Annotation;
import com.pelsatec.core.AnnotationHolder;
import com.pelsatec.core.AnnotationsQueryResult;
import com.pelsatec.core.BinaryOperator;
import com.pelsatec.core.ClassVisitor;
import com.pelsatec.core.ConditionTarget;
import com.pelsatec.core.ConditionTargets;
import com.pelsatec.core.ConstraintSolver;
import com.pelsatec.core.FunctionVisitor;
import com.pelsatec.core.JavaContext;
import com.pelsatec.core.JavaDataFlow;
import com.pelsatec.core.NegateConditionVisitor;
import com.pelsatec.core.Type;
import com.pelsatec.core.UnaryOperator;
import com.pelsatec.core.Value;
import com.pelsatec.core.ValuesContainer;
import com.pelsatec.core.Variable;
import com.pelsatec.core.VariableStateBuilder;
import com.pelsatec.rules.RulesUtils;
import com.pelsatec.runner.Benchmark;
import com.pelsatec.utility.LanguageUtility;
import com.pelsatec.visitors.CallGraphVisitor;
import com.pelsatec.visitors.DataFlowVisitor;
import com.pelsatec.visitors.ModificationsScanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtAssignment;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtBlock;
import spoon.reflect.code.CtBreak;
import spoon.reflect.code.CtCatchVariable;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtContinue;
import spoon.reflect.code.CtExecutableReferenceExpression;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFieldAccess;
import spoon.reflect.code.CtIf;
import spoon.reflect.code.CtInvocation;
import spoon.reflect.code.CtLocalVariable;
import spoon.reflect.code.CtLoop;
import spoon.reflect.code.CtStatement;
import spoon.reflect.code.CtSwitch;
import spoon.reflect.code.CtSynchronized;
import spoon.reflect.code.CtTargetedExpression;
import spoon.reflect.code.CtThisAccess;
import spoon.reflect.code.CtTry;
import spoon.reflect.code.CtTypeAccess;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.code.CtVariableRead;
import spoon.reflect.code.UnaryOperatorKind;
import spoon.reflect.declaration.CtAnonymousExecutable;
import spoon.reflect.declaration.CtConstructor;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtEnumValue;
import spoon.reflect.declaration.CtExecutable;
import spoon.reflect.declaration.CtField;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtModifiable;
import spoon.reflect.declaration.CtParameter;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.CtTypeMember;
import spoon.reflect.declaration.CtTypedElement;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.declaration.ModifierKind;
import spoon.reflect.path.CtRole;
import spoon.reflect.reference.CtArrayTypeReference;
import spoon.reflect.reference.CtExecutableReference;
import spoon.reflect.reference.CtTypeParameterReference;
import spoon.reflect.reference.CtTypeReference;
import spoon.reflect.reference.CtVariableReference;
import spoon.reflect.visitor.CtScanner;
import spoon.reflect.visitor.filter.TypeFilter;

/**
 * Data flow
 */
public class DataFlow extends JavaDataFlow {

    // Slf4j logger
    private static final Logger logger =
            LoggerFactory.getLogger(com.pelsatec.dataflow.DataFlow.class);

    /**
     * Modified private fields.
     */
    private final Map<CtType<?>, Set<CtElement>> mModifiedPrivateFields =
            new IdentityHashMap<>();
    /**
     * This variables by this class name.
     */
    private final Map<String, Variable> mThisVariables = new HashMap<>();
    /**
     * Global variables (parameters, fields, etc.) with the state, that was
     * changed from local scope (method, lambda, anonymous).<br/>
     * Some of them could have unchangeable value.
     */
    private final Map<Variable, Boolean> mMutableVariables = new HashMap<>();
    /**
     * Fields with the state or a value, that was changed from local scope
     * (method, lambda, anonymous).
     */
    private Map<Variable, Boolean> mMutableFields = new HashMap<>();
    /**
     * Abstract variables of the declared variables.
     */
    private Map<CtVariable<?>, Variable> mLocalVariables =
            new IdentityHashMap<>();
    /**
     * Map between CtElement and the corresponding index value
     */
    private final IndicesMap mIndices = new IndicesMap(0L, null);
    /**
     * Map between CtElement and the corresponding index value for
     * inter-procedural analysis
     */
    private final IndicesMap mInterproceduralIndices =
            new IndicesMap(Integer.MAX_VALUE, mIndices);
    /**
     * Map between CtELement and the corresponding current abstract value.
     * <br>
     * Pointers to values are stored as longs.
     */
    private final Map<CtElement, Long> mValues = new IdentityHashMap<>(128);

    /**
     * Map between CtElement and the corresponding MethodAnnotation values
     */
    private final Map<CtElement, MethodAnnotation> mInvocations =
            new IdentityHashMap<>();
    /**
     * Map between CtELement and the corresponding MethodAnnotation values
     */
    private final Map<CtElement, MethodAnnotation> mMethodRefs =
            new IdentityHashMap<>();
    /**
     * Cache for methods annotations found.
     */
    private Map<String, CtTypeReference<?>> mCacheAnnotations =
            new ConcurrentHashMap<>();
    /**
     * Container, where loop has returned control after break statement.
     */
    private final Map<CtStatement, String> mBreakContainers =
            new IdentityHashMap<>();
    /**
     * Container, where loop has returned control after continue statement.
     */
    private final Map<CtStatement, ValuesContainer> mContinueContainers =
            new IdentityHashMap<>();
    /**
     * Types cache
     */
    private final TypesCache mTypesCache = new TypesCache();
    /**
     * Variables cache
     */
    private final VariablesCache mVariablesCache =
            new VariablesCache(mTypesCache);
    /**
     * Set of zero condition targets
     */
    private final ConditionTargets mEmptyTargets = new ConditionTargets();

    /**
     * Built in the constructor with this instance and handed out by constraints(); it is final, so
     * each DataFlow has exactly one solver for its whole life.
     */
    private final ConstraintSolver mConstraintSolver;
    /**
     * Cached result of dataFlow.isUnreachable.
     */
    private boolean mIsUnreachable = false;
    /**
     * Cached result of dataFlow.isInFirstIteration.
     */
    private boolean mIsFirstIteration = false;
    /**
     * Inter-procedural information for each method.
     */
    private final Map<CtExecutable<?>, AnnotationHolder> mInterproceduralInformation =
            new IdentityHashMap<>();
    /**
     * Weak reference to the current analysed function.
     * It is used for interprocedural analysis of functions with annotations.
     */
    private WeakReference<CtExecutable<?>> mCurrentMethod =
            null;
    /**
     * Visitor, that builds the call graph of class members for
     * interprocedural analysis.
     */
    private final CallGraphVisitor mCallGraphVisitor =
            new CallGraphVisitor();

    /**
     * Set of method names, which have annotations.
     */
    private final Set<String> mNameAnnotations = new HashSet<>(
            Arrays.asList(TypesCache.getNativeAnnotations()
                                    .getAllNameAnnotations(',').split(",")));

    /**
     * The base receives the built-in annotations from TypesCache; the solver can only be created
     * after super returns, because it is given this.
     */
    public DataFlow() {
        super(TypesCache.getNativeAnnotations());
        mConstraintSolver =  new ConstraintSolver(this);
    }

    /**
     * Create new abstract variable from a CtVariable.
     *
     * @param var CtVariable to create from.
     * @return Variable. Shouldn't be null.
     */
    @NotNull
    private Variable createNewVariable(@NotNull CtVariable<?> var) {
        // Variables are named by the declaration's simple name; getVariable(CtVariable) caches the
        // result per declaration identity, so this runs at most once per declaration until
        // mLocalVariables is replaced or cleared.
        Variable res = getVariable(var.getSimpleName());
        if (var instanceof CtField) {
            // Only fields whose value may change are tracked in mMutableFields, with false meaning
            // the value itself, not just its state, may change; removeGlobalVariables later drops
            // their values.
            if (!hasImmutableValue(var.getReference())) {
                mMutableFields.put(res, false);
            }
            res.setGlobal(true);
        }
        // A parameter whose annotation text, lowercased, equals nullable or ends with .nullable
        // starts with a nullable state instead of an unknown one.
        if (var instanceof CtParameter
                && var.getAnnotations().stream().anyMatch(
                        ann -> ann.toString().toLowerCase().equals("nullable")
                            || ann.toString().toLowerCase().endsWith(".nullable"))) {
            setValue(res, new VariableStateBuilder(getPool(),
                             visitNullable()).build());
        }
        return res;
    }

    /**
     * One this-variable exists per qualified type name. The initializer runs only when the entry
     * is first created, so state set there stays until mThisVariables is cleared at the end of a
     * global-namespace method or by clear().
     */
    @NotNull
    private Variable getVariable(@NotNull CtTypeReference<?> type,
            Consumer<Variable> initVariable) {
        return mThisVariables.computeIfAbsent(type.getQualifiedName(), v -> {
            Variable var = getVariable(v);
            initVariable.accept(var);
            return var;
        });
    }

    /**
     * Keyed by declaration identity (IdentityHashMap), so two distinct declarations with the same
     * name get separate abstract variables.
     */
    @NotNull
    private Variable getVariable(@NotNull CtVariable<?> var) {
        return mLocalVariables.computeIfAbsent(var, this::createNewVariable);
    }

    /**
     * Returns the elements that ModificationsScanner reports as modified anywhere in the type;
     * canBeModified caches the result per declaring type in mModifiedPrivateFields.
     */
    private Set<CtElement> getModifiedFields(@NotNull CtType<?> type) {
        return ModificationsScanner.scan(type, mVariablesCache)
                                   .keySet();
    }

    /**
     * Add mutable global variable.
     *
     * @param var       variable
     * @param onlyState true, if variable is not re-assigned, else false.
     */
    public void addGlobalVariable(@NotNull Variable var, boolean onlyState) {
        // A reassignment (false) always overwrites, while a state-only change (true) never
        // downgrades an existing entry. For example, if a variable is recorded as reassigned and
        // later as state-only, it stays false.
        if (onlyState) {
            mMutableVariables.putIfAbsent(var, true);
        } else {
            mMutableVariables.put(var, false);
        }
    }

    /**
     * Visit a class.
     *
     * @param ctClass class to visit.
     * @param visitor visitor that visits class members.
     */
    public <T> void visitClass(CtType<T> ctClass, CtScanner visitor) {
        // The type is registered before the emptiness check, so even a type with no members is
        // known to later hierarchy and annotation lookups.
        mTypesCache.add(ctClass);
        // No members - no checks.
        if (ctClass.getTypeMembers() == null
                || ctClass.getTypeMembers().isEmpty()) {
            return;
        }

        // The class visitor frames the whole class visit and is closed by try-with-resources even
        // if a member visit throws.
        try (ClassVisitor classVisitor = new ClassVisitor(this)) {
            // Visit nested classes without dependency graph.
            for (CtTypeMember typeMember : ctClass.getTypeMembers()) {
                // Nested types are scanned first and on their own; they are excluded from the call
                // graph built below.
                if (typeMember instanceof CtType) {
                    visitor.scan(typeMember);
                }
            }
            // Build call graph for the other members.
            mCallGraphVisitor.build(ctClass.getTypeMembers().stream()
                            .filter(m -> !(m instanceof CtType)));
            // Non-type members are visited in the order getSorted returns, not in source order, so
            // a member's analysis can rely on members the graph placed before it.
            List<CtElement> sorted = mCallGraphVisitor.getSorted();
            // External members are scanned with a fresh DataFlowVisitor only for top-level
            // classes, and this happens before the sorted members are visited.
            if (ctClass.isTopLevel()) {
                // Visit external members.
                new DataFlowVisitor(this)
                        .scan(mCallGraphVisitor.getExternalMembers());
            }
            visitor.scan(sorted);
        }
    }

    /**
     * Process method.
     *
     * @param method  Method to visit.
     * @param visitor Visitor, that visits method body.
     * @param <A>     Method return type.
     * @param <T>     CtExecutable, that would be visited.
     */
    public <A, T extends CtExecutable<A>> void visitMethod(T method,
            Consumer<T> visitor) {
        // For a global-namespace method, the local-variable and mutable-field maps are replaced by
        // copies, so variables created inside it disappear when the saved maps are restored at the
        // end.
        final boolean isGlobal = isInGlobalNamespace();
        final Map<CtVariable<?>, Variable> localVariables = mLocalVariables;
        final Map<Variable, Boolean> mutableFields = mMutableFields;

        if (isGlobal) {
            mLocalVariables = new IdentityHashMap<>(localVariables);
            mMutableFields = new IdentityHashMap<>(mutableFields);
        } else {
            // In a nested scope, every variable the body modifies loses its value and becomes a
            // global mutable variable, and every variable access is marked read. This keeps the
            // enclosing analysis from holding facts the nested body may change.
            ModificationsScanner.scan(method, mVariablesCache)
                    .forEach(this::addGlobalVariable);
            // Mark variables accessed in the method as read.
            method.getElements(new TypeFilter<>(CtVariableAccess.class)).stream()
                    .map(this::getVariableFromAccess)
                    .filter(Objects::nonNull)
                    .forEach(this::visitRead);
        }

        // Assigned only on the interprocedural path below and read only there.
        boolean unreachable;
        // When the cached first-iteration flag is set, the body is not visited at all; only the
        // global-namespace cleanup below still runs.
        if (!mIsFirstIteration) {
            // Save the current method.
            final var oldMethod = mCurrentMethod;
            try {
                try (FunctionVisitor functionVisitor =
                             new FunctionVisitor(this)) {
                    // Parameters are bound in declaration order up to the first varargs parameter;
                    // a varargs parameter gets no parameter visit.
                    for (CtParameter<?> parameter : method.getParameters()) {
                        if (parameter.isVarArgs()) {
                            break;
                        }
                        visitParameter(getVariable(parameter),
                                getExpressionIndex(parameter));
                    }
                    // The current method is set after the parameters are bound and before the body
                    // runs, so getCurrentMethod and visitGlobalsRead see it during the body.
                    mCurrentMethod = new WeakReference<>(method);
                    visitor.accept(method);
                    // Summaries are saved only for executables whose target is fixed at the call
                    // site: see canUseInterproceduralAnalysis.
                    if (canUseInterproceduralAnalysis(method)) {
                        // Reachability is captured first, forced reachable while the summary is
                        // saved, then set unreachable again, so the state after saving matches the
                        // state before it.
                        unreachable = isUnreachable();
                        visitReachable();
                        long res = functionVisitor
                                .saveInterproceduralInformation();
                        if (unreachable) {
                            visitUnreachable();
                        }
                        // A zero result means no summary was produced, and nothing is stored.
                        // Otherwise the inferred annotation replaces any earlier one for this
                        // executable and is later used by findInferedAnnotation.
                        if (res != 0L) {
                            // Add new information to the list of annotation
                            // holders.
                            mInterproceduralInformation.put(
                                    method,
                                    createAnnotationFromInterproceduralInformation(
                                        res));
                        }
                    }
                }
            } finally {
                mCurrentMethod = oldMethod;
            }
        }

        // After a global-namespace method, the per-method maps are emptied and the saved
        // local-variable and mutable-field maps are put back. The interprocedural indices and
        // summaries are kept, so annotations inferred for this method remain usable by callers
        // analysed later.
        if (isGlobal) {
            mIndices.clear();
            mValues.clear();
            mInvocations.clear();
            mMethodRefs.clear();
            mBreakContainers.clear();
            mContinueContainers.clear();
            mVariablesCache.clear();

            mMutableVariables.clear();
            mThisVariables.clear();
            mLocalVariables = localVariables;
            mMutableFields = mutableFields;
        }
    }

    /**
     * Checks, that given method can be analyzed with interprocedural analysis.
     *
     * @return true, if method can be analyzed.
     */
    public static boolean
    canUseInterproceduralAnalysis(@NotNull CtExecutable<?> method) {
        // Constructors qualify, because a constructor call always runs exactly the declared
        // constructor.
        if (method instanceof CtConstructor) {
            return true;
        }

        // Executables that are neither constructors nor methods, such as lambdas or initializer
        // blocks, are never summarized.
        if (!(method instanceof CtMethod)) {
            return false;
        }

        // Static, final and private methods can't be overridden.
        CtMethod<?> ctMethod = (CtMethod<?>) method;
        if (ctMethod.isStatic() || ctMethod.isFinal()
                || ctMethod.isPrivate()) {
            return true;
        }

        // Methods of final classes can't be overridden either.
        CtType<?> declaringType = ctMethod.getDeclaringType();
        // A non-static, non-final, non-private method still qualifies when its declaring type is
        // final.
        if (declaringType != null && declaringType.isFinal()) {
            return true;
        }

        // Methods named like fail/throw are analyzed as well.
        List<String> words = Utils.splitWords(method.getSimpleName());
        // For an overridable method, the name decides: it qualifies only if the first word from
        // Utils.splitWords, lowercased and trimmed, is fail or throw. An empty split rejects the
        // method.
        if (words.isEmpty()) {
            return false;
        }

        String firstWord = words.get(0).toLowerCase().trim();
        return firstWord.equals("fail") || firstWord.equals("throw");
    }

    /**
     * A field qualifies only when it is final, has an initializer and that initializer is a
     * constant expression; visitVariableReference then treats accesses to it as a global variable.
     */
    public static boolean
    canUseInterproceduralAnalysis(@NotNull CtField<?> field) {
        return hasImmutableValueStrict(field.getReference())
                   && field.getDefaultExpression() != null
                   && LanguageUtility.isConstantExpression(
                      field.getDefaultExpression());
    }

    /**
     * Returns null when no method is being visited or when the executable has been garbage
     * collected.
     */
    @Nullable
    public CtExecutable<?> getCurrentMethod() {
        return mCurrentMethod == null ? null : mCurrentMethod.get();
    }

    /**
     * Builds the condition targets for e, with eSrc giving the value and type used for
     * variable-backed results. When e is eSrc, the value already read is reused instead of a
     * second lookup.
     */
    @NotNull
    private ConditionTargets getConditionTargets(CtExpression<?> e,
            boolean collectImprecise, boolean unbox, CtExpression<?> eSrc) {
        // A null expression yields the shared empty set, so callers never see null.
        if (e == null) {
            return mEmptyTargets;
        }
        Value exp = getValue(e);
        if (exp.getVariable() != null) {
            // For a variable array's length, such as arr.length > 0, the targets combine one for
            // the array's own virtual value (flag true) with those of the length value itself.
            if (e instanceof CtFieldAccess) {
                CtFieldAccess<?> var = (CtFieldAccess<?>) e;
                if (var.getTarget() != null
                        && var.getTarget().getType()
                                   instanceof CtArrayTypeReference
                        && var.getTarget() instanceof CtVariableAccess
                        && var.getVariable().getSimpleName().equals("length")) {
                    Value arrayValue = visitVariableReference(
                            (CtVariableRead<?>) var.getTarget());
                    return ConditionTarget.from(
                            ConditionTarget.from(
                                    arrayValue.getVariable(),
                                    arrayValue.getVirtualValue(),
                                    arrayValue.getType().getType(), true),
                            getConditionTargets(
                                    e == eSrc ? exp : getValue(eSrc),
                                    RulesUtils.getTypeName(eSrc), unbox));
                }
            }
            return getConditionTargets(e == eSrc ? exp : getValue(eSrc),
                    RulesUtils.getTypeName(eSrc), unbox);
        }
        // With no variable behind the value, targets are built from the expression's structure
        // below and then from its symbolic value.
        ConditionTargets targets = mEmptyTargets;
        // Imprecise mode collects targets from both operands of any binary operator, passing the
        // operator as eSrc, so the whole expression's value and type are used for operands that
        // are variables.
        if (collectImprecise && e instanceof CtBinaryOperator) {
            CtBinaryOperator<?> binOp = (CtBinaryOperator<?>) e;
            targets = ConditionTarget.from(
                    getConditionTargets(binOp.getLeftHandOperand(), true,
                            unbox, e),
                    getConditionTargets(binOp.getRightHandOperand(), true,
                            unbox, e),
                    false);
        } else if (e instanceof CtAssignment) {
            // An assignment contributes targets for both the assigned variable and the assigned
            // expression, and returns before the symbolic step.
            CtAssignment<?, ?> assignment = (CtAssignment<?, ?>) e;
            return ConditionTarget.from(
                    getConditionTargets(assignment.getAssigned(),
                            collectImprecise, unbox, e),
                    getConditionTargets(assignment.getAssignment(),
                            collectImprecise, unbox, e));
        } else if (e instanceof CtUnaryOperator) {
            CtUnaryOperator<?> unOp = (CtUnaryOperator<?>) e;
            // Only pre-increment and pre-decrement pass through to their operand, because their
            // result equals the updated variable; other unary operators reach the symbolic step
            // with no targets.
            if (unOp.getKind() == UnaryOperatorKind.PREINC
                    || unOp.getKind() == UnaryOperatorKind.PREDEC) {
                return getConditionTargets(unOp.getOperand(), collectImprecise,
                        unbox, e);
            }
        } else if (e instanceof CtAbstractInvocation) {
            // An invocation contributes targets only when a method annotation with a context was
            // recorded for it; otherwise the empty set is returned and no symbolic targets are
            // tried.
            MethodAnnotation node = getMethodAnnotation((CtAbstractInvocation<?>) e);
            if (node != null && node.getContext() != null) {
                return getSymbolicConditionTargets(e, unbox, eSrc, getValue(e),
                        getConditionTargets(node.getAnnotation(),
                                node.getContext()));
            } else {
                return mEmptyTargets;
            }
        }
        targets = getSymbolicConditionTargets(e, unbox, eSrc, exp, targets);
        return targets;
    }

    /**
     * When the value has a symbolic variable, its non-empty virtual value is written into that
     * variable's state first. The targets from reading the variable are then merged with those
     * passed in, so a branch split also narrows the symbolic variable.
     */
    private ConditionTargets getSymbolicConditionTargets(CtExpression<?> e,
            boolean unbox, CtExpression<?> eSrc, Value exp,
            ConditionTargets targets) {
        Variable symbolicVariable = exp.getSymbolicValue()
                                       .getSymbolicVariable(this);
        if (symbolicVariable != null) {
            if (!exp.getVirtualValue().isEmpty()) {
                symbolicVariable.setState(new VariableStateBuilder(getPool(),
                                                  symbolicVariable.getState())
                                                  .setValue(exp.getVirtualValue())
                                                  .build());
            }
            targets = ConditionTarget.from(
                    targets,
                    getConditionTargets(visitVariableReference(RulesUtils.getTypeName(e),
                             symbolicVariable), RulesUtils.getTypeName(eSrc), unbox));
        }
        return targets;
    }

    /**
     * Convenience overload that uses e as its own source expression.
     */
    @NotNull
    private ConditionTargets
    getConditionTargets(CtExpression<?> e, boolean collectImprecise,
            boolean unbox) {
        return getConditionTargets(e, collectImprecise, unbox, e);
    }

    /**
     * The condition's value is always marked read, but virtual values are split only while the
     * base reports it is inside a condition.
     */
    @NotNull
    public Value visitCondition(@Nullable CtExpression<?> e,
            boolean isBooleanCondition) {
        Value cond = getValue(e);

        visitRead(cond);
        // Split condition to virtual values only inside a condition.
        if (isInCondition()) {
            // Boolean conditions are cast to primitive boolean from the expression's type, for
            // example a Boolean wrapper, before the base visits them.
            if (isBooleanCondition) {
                cond = cast(cond, RulesUtils.getTypeName(e),
                        "boolean");
            }
            // Operand targets are extracted before visitCondition(cond), so the base can split
            // them according to the condition's value.
            getVirtualValuesForIf(e);
            visitCondition(cond);
        }
        return cond;
    }

    /**
     * Extract virtual values from conditions.
     */
    private void getVirtualValuesForIf(@Nullable CtExpression<?> e) {
        // Nothing is split for a null expression or for a boolean expression whose value is
        // already determinate, such as a flag known to be true.
        if (e == null || (RulesUtils.isBoolean(e)
                                  && !getValue(e).isIndeterminate())) {
            return;
        }
        if (e instanceof CtUnaryOperator) {
            CtUnaryOperator<?> op = (CtUnaryOperator<?>) e;
            CtExpression<?> operand = op.getOperand();
            switch (op.getKind()) {
            // The negation visitor stays open only while the operand is processed, so conditions
            // inside it are read as negated; closing it restores normal reading.
            case NOT:
                // Process the operand as a negated condition.
                try (NegateConditionVisitor visitor
                             = new NegateConditionVisitor(this)) {
                    getVirtualValuesForIf(operand);
                }
                break;
            case PREINC:
            case PREDEC:
                getVirtualValuesForIf(operand);
                break;
            // Any other unary kind, such as NEG or COMPL, is passed to the base with the operand's
            // targets and the mapped operator, using neither imprecise collection nor unboxing.
            default:
                // Fallback for other operators
                UnaryOperator operator
                        = getUnaryOperator(op.getKind());
                visitUnaryCondition(getConditionTargets(operand,
                        false, false), operator);
            }
        } else if (e instanceof CtBinaryOperator) {
            // The cast selects the binary-operator overload below.
            getVirtualValuesForIf((CtBinaryOperator<?>) e);
        } else {
            // Plain expressions, such as variables, calls or field reads, are unboxed unless
            // already boolean.
            visitBooleanCondition(getConditionTargets(e, false,
                    !RulesUtils.isBoolean(e)));
        }
    }

    private void getVirtualValuesForIf(
            @NotNull CtBinaryOperator<?> operator) {
        final CtExpression<?> lhs = operator.getLeftHandOperand();
        final CtExpression<?> rhs = operator.getRightHandOperand();

        BinaryOperator binaryOp = getBinaryOperator(operator.getKind());

        // For instanceof, only the left-hand operand is narrowed; the type on the right has no
        // value to split.
        if (operator.getKind() == BinaryOperatorKind.INSTANCEOF) {
            visitInstanceOfCondition(getConditionTargets(lhs, false, false));
        } else {
            // && and || are not split here, and neither is any operator with no mapping in
            // getBinaryOperator.
            if (operator.getKind() == BinaryOperatorKind.AND
                        || operator.getKind() == BinaryOperatorKind.OR
                        || binaryOp == null) {
                // Logical and unknown operators are not split here.
                return;
            }

            // When the nearest enclosing statement is a loop, as in while (i < n), imprecise
            // targets are not collected, so only direct variables are narrowed.
            boolean isInLoop = operator
                    .getParent(CtStatement.class::isInstance)
                    instanceof CtLoop;
            // Unboxing of each side depends on the other side being primitive. For example,
            // Integer x == 0 unboxes x's targets because 0 is primitive.
            var isRhsPrimitive = RulesUtils.isPrimitive(rhs);
            var isLhsPrimitive = RulesUtils.isPrimitive(lhs);
            visitBinaryCondition(
                    getConditionTargets(lhs, !isInLoop, isRhsPrimitive),
                    getValue(lhs), RulesUtils.getTypeName(lhs), isLhsPrimitive,
                    getConditionTargets(rhs, !isInLoop, isLhsPrimitive),
                    getValue(rhs), RulesUtils.getTypeName(rhs), isRhsPrimitive,
                    binaryOp);
        }
    }

    /**
     * Elements with no stored value, including null, yield pointer 0L; setValue never stores empty
     * values.
     */
    @NotNull
    public Value getValue(@Nullable CtElement e) {
        return Value.fromCPtr(mValues.getOrDefault(e, 0L));
    }

    /**
     * Empty values are removed instead of stored, so the map holds only non-empty pointers and a
     * lookup of such an element falls back to 0L.
     */
    public void setValue(@NotNull CtElement exp, @NotNull Value value) {
        if (value.isEmpty()) {
            mValues.remove(exp);
        } else {
            mValues.put(exp, Value.getCPtr(value));
        }
    }

    /**
     * Return PVM's BinaryOperator corresponding to BinaryOperatorKind.
     */
    @Nullable
    public static BinaryOperator getBinaryOperator(BinaryOperatorKind op) {
        // SR and USR both map to ShiftRight, so signed and unsigned shifts are not told apart.
        // INSTANCEOF and any other unlisted kind yield null, which getVirtualValuesForIf treats as
        // "do not split".
        switch (op) {
        case EQ:
            return BinaryOperator.Equals;
        case NE:
            return BinaryOperator.NotEquals;
        case LE:
            return BinaryOperator.LessOrEquals;
        case LT:
            return BinaryOperator.LessThan;
        case GE:
            return BinaryOperator.GreaterOrEquals;
        case GT:
            return BinaryOperator.GreaterThan;
        case SL:
            return BinaryOperator.ShiftLeft;
        case SR:
        case USR:
            return BinaryOperator.ShiftRight;
        case AND:
            return BinaryOperator.LogicAnd;
        case OR:
            return BinaryOperator.LogicOr;
        case BITAND:
            return BinaryOperator.BitwiseAnd;
        case BITOR:
            return BinaryOperator.BitwiseOr;
        case BITXOR:
            return BinaryOperator.BitwiseXor;
        case DIV:
            return BinaryOperator.Divide;
        case PLUS:
            return BinaryOperator.Plus;
        case MINUS:
            return BinaryOperator.Minus;
        case MOD:
            return BinaryOperator.Mod;
        case MUL:
            return BinaryOperator.Multiply;
        default:
            return null;
        }
    }

    /**
     * Return PVM's UnaryOperator corresponding to UnaryOperatorKind.
     */
    public static UnaryOperator getUnaryOperator(UnaryOperatorKind kind) {
        // POSTINC and PREINC both map to Increment, and likewise for decrement; kinds without a
        // mapping yield null.
        switch (kind) {
        case NOT:
            return UnaryOperator.LogicNot;
        case PREINC:
        case POSTINC:
            return UnaryOperator.Increment;
        case PREDEC:
        case POSTDEC:
            return UnaryOperator.Decrement;
        case NEG:
            return UnaryOperator.Minus;
        case POS:
            return UnaryOperator.Plus;
        case COMPL:
            return UnaryOperator.BitwiseNot;
        default:
            return null;
        }
    }

    /**
     * Get this variable from targeted expression.
     *
     * @param var Targeted expression, this of which we want to get.
     * @return This variable.
     */
    private Variable getThisVariable(CtTargetedExpression<?, ?> var) {
        // When this is the target of a field access, the field's declaring type is used. For
        // example, this.count with count declared in Base uses Base's this-variable, not the
        // subclass's.
        CtTypeReference<?> type;
        if (var.getParent() instanceof CtFieldAccess) {
            CtFieldAccess<?> field = (CtFieldAccess<?>) var.getParent();
            type = field.getVariable().getDeclaringType();
        } else {
            type = var.getType();
        }
        // A new this-variable always starts as not-null; an existing one keeps whatever state it
        // has.
        return type == null ? null : getVariable(type, newVar -> {
            newVar.setState(new VariableStateBuilder(getPool(),
                                                        visitNotNull()).build());
        });
    }

    /**
     * With no resolvable type the result is empty instead of a placeholder variable.
     */
    @NotNull
    public Value visitThisReference(CtTargetedExpression<?, ?> access) {
        Variable var = getThisVariable(access);
        return var == null ? Value.EMPTY
                    : visitVariableReference("<unknown>", var);
    }

    /**
     * Set value to CtExpression considering current type casts.
     */
    public <T> void setValue(@NotNull CtExpression<T> exp,
            @NotNull Value value) {
        // Apply current type casts
        String src = RulesUtils.getRawTypeName(exp);
        // Casts are applied in the order getTypeCasts returns, each from the type produced by the
        // previous one. For example, a char expression with one int cast becomes cast(value, char,
        // int). Same-type steps are skipped, and the loop stops once the value becomes empty.
        for (CtTypeReference<?> type : exp.getTypeCasts()) {
            if (value.isEmpty()) {
                break;
            }
            String dst = RulesUtils.getTypeName(type);
            if (!src.equals(dst)) {
                value = cast(value, src, dst);
            }
            src = dst;
        }
        // Delegates to the element overload, which removes the entry if the cast made the value
        // empty.
        setValue((CtElement) exp, value);
    }

    @NotNull
    public Value visitVariableReference(@NotNull CtVariable<?> var) {
        // Volatile variables never carry a value, because another thread may change them at any
        // time.
        if (var.hasModifier(ModifierKind.VOLATILE)) {
            return Value.EMPTY;
        }
        // Reading anything other than a local, a parameter, a catch variable or a final field of
        // primitive, String or boxed type marks the code impure. For example, a final List field
        // counts as impure, while a final int field does not.
        if (!(var instanceof CtLocalVariable)
                    && !(var instanceof CtParameter)
                    && !(var instanceof CtCatchVariable)
                    && (!(var instanceof CtField)
                                || !DataFlow.hasImmutableStateStrict(
                                            var.getReference()))) {
            visitImpure();
        }
        return visitVariableReference(RulesUtils.getRawTypeName(var),
                getVariable(var));
    }

    /**
     * Visit variable field reference.
     *
     * @param fieldAccess Variable field reference to visit.
     * @return Value of Expression.
     */
    @NotNull
    public Value visitVariableReference(CtFieldAccess<?> fieldAccess) {
        // The field declaration comes from the variables cache; when it can't be resolved, the
        // static and constant shortcuts below are skipped.
        CtField<?> declaration = (CtField<?>) mVariablesCache
                                                      .resolve(
                                                              fieldAccess.getVariable());

        // For a volatile field the target expression is still marked read, but the field yields no
        // value.
        if (declaration != null
                    && declaration.hasModifier(ModifierKind.VOLATILE)) {
            visitRead(fieldAccess.getTarget());
            return Value.EMPTY;
        }

        // Static fields, final fields with constant initializers and enum values do not depend on
        // the target object, so they are handled as plain variables.
        if (declaration != null
                    && (declaration.isStatic()
                                || canUseInterproceduralAnalysis(declaration)
                                || declaration instanceof CtEnumValue)) {
            // static or const fields can be treated as global variables.
            return visitVariableReference(declaration);
        }

        // array.length is modelled from the array's own value instead of as an ordinary field of
        // it.
        if (fieldAccess.getTarget() != null
                    && fieldAccess.getTarget().getType()
                               instanceof CtArrayTypeReference
                    && fieldAccess.getVariable().getSimpleName().equals("length")) {
            return visitArrayLengthReference(
                    RulesUtils.getRawTypeName(fieldAccess),
                    getValue(fieldAccess.getTarget()),
                    fieldAccess.getVariable().getSimpleName());
        }

        // Any other field becomes a sub-variable of the target's value, looked up by the field's
        // simple name.
        return visitVariableFieldReference(
                RulesUtils.getRawTypeName(fieldAccess),
                getValue(fieldAccess.getTarget()),
                fieldAccess.getVariable().getSimpleName());
    }

    @NotNull
    public Value visitVariableReference(CtVariableAccess<?> var) {
        // An access whose declaration can't be resolved yields an empty value instead of a fresh
        // variable.
        CtVariable<?> varDecl = mVariablesCache.resolve(var.getVariable());
        if (varDecl == null) {
            return Value.EMPTY;
        }
        return visitVariableReference(varDecl);
    }

    /**
     * Per-method indices; they are cleared after every global-namespace method.
     */
    public long getExpressionIndex(CtElement e) {
        return mIndices.getExpressionIndex(e);
    }

    /**
     * Interprocedural indices are reset only by clear(), so indices stored in saved summaries keep
     * pointing at the same elements across methods.
     */
    public long getInterproceduralExpressionIndex(CtElement e) {
        return mInterproceduralIndices.getExpressionIndex(e);
    }

    @Nullable
    public CtElement getExpressionByIndex(long idx) {
        // Index-to-element lookup always goes through the interprocedural map, which has the
        // per-method map as its parent.
        return mInterproceduralIndices.getExpressionByIndex(idx);
    }

    /**
     * Checks, that element is a statement by C++ rules.
     */
    private static boolean isCppLikeStatement(CtElement e) {
        // Control-flow statements, blocks and type members count as statements; expressions and
        // simple statements such as assignments or returns do not.
        return e instanceof CtIf || e instanceof CtLoop
                       || e instanceof CtBlock
                       || e instanceof CtSwitch
                       || e instanceof CtTry
                       || e instanceof CtSynchronized
                       || e instanceof CtTypeMember;
    }

    /**
     * Blocks, switches and null return themselves, and a statement-like element returns its
     * nearest statement-like ancestor. For example, a > b inside an if condition climbs to the
     * CtIf, whose own statement-like parent, usually the enclosing block, is returned.
     */
    @Nullable
    public CtElement getParentStatement(@Nullable CtElement e) {
        if (e == null || e instanceof CtBlock
                    || e instanceof CtSwitch) {
            return e;
        } else if (isCppLikeStatement(e)) {
            return e.getParent(DataFlow::isCppLikeStatement);
        } else {
            return getParentStatement(e.getParent(DataFlow::isCppLikeStatement));
        }
    }

    @Override
    public long getParentStatement(long idx) {
        // Translates through the interprocedural element map and back to a per-method index.
        return getExpressionIndex(getParentStatement(getExpressionByIndex(idx)));
    }

    @Override
    public boolean isRestrict(long st1, long st2) {
        // Either index being unknown counts as restrict, as does the two elements differing under
        // RulesUtils.equals.
        CtElement a = getExpressionByIndex(st1);
        CtElement b = getExpressionByIndex(st2);
        return a == null || b == null || !RulesUtils.equals(a, b);
    }

    @Override
    public void clear() {
        mIndices.clear();
        mInterproceduralIndices.clear();
        mValues.clear();
        mInvocations.clear();
        mMethodRefs.clear();
        mBreakContainers.clear();
        mContinueContainers.clear();
        mThisVariables.clear();
        mLocalVariables.clear();
        mMutableVariables.clear();
        mMutableFields.clear();
        mModifiedPrivateFields.clear();
        mVariablesCache.clear();
        // delete() is called on every saved annotation holder before the map is emptied, then the
        // base state is cleared last.
        mInterproceduralInformation.forEach((k, v) -> v.delete());
        mInterproceduralInformation.clear();
        super.clear();
    }

    /**
     * Registers the values container for a loop so that a labelled continue can reach it;
     * removeContinue unregisters it.
     */
    public void putContinue(@NotNull CtLoop loop,
            @NotNull ValuesContainer container) {
        mContinueContainers.put(loop, container);
    }

    public void removeContinue(@NotNull CtLoop loop) {
        mContinueContainers.remove(loop);
    }

    public void visitBreak(@NotNull CtBreak breakStatement) {
        // An unlabelled break uses the base's innermost break. A labelled break jumps to a name
        // created once per labelled statement: the label plus the map size, such as outer:0 for
        // the first one, so the same label text on different statements gets distinct names.
        if (breakStatement.getLabelledStatement() == null) {
            visitBreak();
        } else {
            visitGoto(mBreakContainers.computeIfAbsent(
                    breakStatement.getLabelledStatement(),
                    st -> breakStatement.getLabel() + ':'
                                  + mBreakContainers.size()));
        }
    }

    public void visitContinue(@NotNull CtContinue continueStatement) {
        if (continueStatement.getLabelledStatement() == null) {
            visitContinue();
        } else {
            // A labelled continue whose loop has no registered container does nothing.
            ValuesContainer container = mContinueContainers
                                                .get(continueStatement
                                                                     .getLabelledStatement());
            if (container != null) {
                visitContinue(container);
            }
        }
    }

    /**
     * Places the label for a labelled statement's breaks after it; statements never targeted by a
     * labelled break have no entry and are skipped.
     */
    public void mergeBreak(CtElement e) {
        if (e instanceof CtStatement) {
            String container = mBreakContainers.get(e);
            if (container != null) {
                visitLabel(container);
            }
        }
    }

    /**
     * Get type annotation.
     *
     * @param qualifiedName Type reference.
     * @return Annotation of the type, or null.
     */
    @Nullable
    public Annotation getTypeAnnotation(String qualifiedName) {
        // Looks up the annotation by qualified type name in the types cache; returns null when
        // none is known.
        return mTypesCache.getAnnotation(qualifiedName);
    }

    /**
     * Get type annotation.
     *
     * @param element       Type reference holder.
     * @return Annotation of the type, or null.
     */
    @Nullable
    public Annotation getTypeAnnotation(CtTypedElement<?> element) {
        // Uses the raw type name, so a generic declaration resolves to its erased type's
        // annotation.
        return getTypeAnnotation(RulesUtils.getRawTypeName(element));
    }

    /**
     * Get type annotation.
     *
     * @param element Type reference holder.
     * @return Annotation of the type, or null.
     */
    @Nullable
    public Annotation getTypeAnnotation(CtExpression<?> element) {
        // Uses the expression's type name from RulesUtils instead of the raw one.
        return getTypeAnnotation(RulesUtils.getTypeName(element));
    }

    /**
     * Get type annotation, that can't be null.
     *
     * @param element Type reference holder.
     * @return Annotation of the type, or the empty annotation.
     */
    @NotNull
    public Annotation getSafeTypeAnnotation(CtExpression<?> element) {
        final Annotation res = getTypeAnnotation(element);
        // Falls back to the cache's shared empty annotation so callers need no null check.
        return res == null ? mTypesCache.getEmptyAnnotation() : res;
    }

    /**
     * Get context of an invocation.
     *
     * @param invocation Invocation with arguments.
     * @return Context of the invocation.
     */
    @NotNull
    private <T> JavaContext getContext(CtAbstractInvocation<T> invocation) {
        // Slot 0 is the receiver and call arguments start at slot 1. For example, list.add(x) has
        // two slots: list in 0 and x in 1.
        JavaContext context = new JavaContext(this);
        context.setArgumentsNumber(1 + invocation.getArguments().size());
        // Only method calls fill the receiver slot and a declared return type; constructor calls
        // get a pointer return type and an empty receiver slot.
        if (invocation instanceof CtInvocation) {
            CtExpression<?> self = ((CtInvocation<?>) invocation).getTarget();
            context.setArgument(0, RulesUtils.getTypeName(self), getValue(self),
                    getExpressionIndex(self), getInterproceduralExpressionIndex(self));
            context.setReturnType(RulesUtils.getTypeName(invocation.getExecutable()
                                                    .getType()));
        } else if (invocation instanceof CtConstructorCall) {
            // Constructors return a new object.
            context.setReturnType(Type.Pointer);
        }
        // Calls with no target, an implicit target or a static type target are marked as having no
        // this argument.
        if (!(invocation instanceof CtTargetedExpression)) {
            context.noThisArgument();
        } else {
            CtExpression<?> target = ((CtTargetedExpression<?, ?>) invocation)
                                             .getTarget();
            if (target == null || target instanceof CtTypeAccess) {
                context.noThisArgument();
            }
        }
        int i = 1;
        for (CtExpression<?> arg : invocation.getArguments()) {
            // Any Throwable subtype argument, such as an IOException, is passed typed as
            // java.lang.Throwable, so annotations declared for Throwable match it.
            if (RulesUtils.isSubtypeOf(arg, "java.lang.Throwable")) {
                context.setArgument(i, "java.lang.Throwable", getValue(arg),
                                    getExpressionIndex(arg), getInterproceduralExpressionIndex(arg));
            } else {
                context.setArgument(i, RulesUtils.getTypeName(arg), getValue(arg),
                                    getExpressionIndex(arg), getInterproceduralExpressionIndex(arg));
            }
            i++;
        }
        return context;
    }

    /**
     * Get method annotation by a CtAbstractInvocation.
     *
     * @param inv Invocation with arguments.
     * @return MethodAnnotation if there is a method annotation.
     */
    @Nullable
    public <T> MethodAnnotation getMethodAnnotation(@NotNull CtAbstractInvocation<T> inv) {
        // Returns only annotations already recorded by setMethodAnnotation for this exact
        // invocation node.
        return mInvocations.get(inv);
    }

    /**
     * Get method annotation by a method reference.
     *
     * @param ref Executable reference.
     * @return MethodAnnotation if there is a method annotation.
     */
    @Nullable
    public <T, E extends CtExpression<?>> MethodAnnotation
    getMethodAnnotation(@NotNull CtExecutableReferenceExpression<T, E> ref) {
        return mMethodRefs.get(ref);
    }

    /**
     * Return class, that stores variables declarations.
     */
    @NotNull
    public VariablesCache getVariablesCache() {
        return mVariablesCache;
    }

    /**
     * Return class, that stores type annotations.
     */
    @NotNull
    public TypesCache getTypesCache() {
        return mTypesCache;
    }

    /**
     * Set method annotation by a CtAbstractInvocation using provided CtType
     * object as Annotation Holder.
     *
     * @param inv      Invocation with arguments.
     * @param selfType Type, which Annotation we would use with
     *                 inheritance.
     * @param name     Name, which annotations specified for.
     * @return MethodAnnotation if there is a method annotation.
     */
    @Nullable
    private <T> MethodAnnotation setMethodAnnotation(CtAbstractInvocation<T> inv,
            CtTypeReference<?> selfType, String name) {
        // Looks up annotations of selfType by name and argument count, then picks one with a full
        // argument context. The context is deleted when nothing matches; otherwise it is owned by
        // the MethodAnnotation, the call's effect is visited, and the result is recorded in
        // mInvocations.
        if (selfType == null) {
            return null;
        }

        Annotation parent = getTypeAnnotation(selfType.getQualifiedName());

        if (parent == null) {
            return null;
        }

        // Candidates by name and arguments count
        AnnotationsQueryResult query = parent.findMultiple(name,
                inv.getArguments().size());

        if (query.isEmpty()) {
            return null;
        }

        JavaContext context = getContext(inv);
        Annotation annotation = parent.find(context, query);
        if (annotation == null) {
            context.delete();
            return null;
        }

        MethodAnnotation res = new MethodAnnotation(context, annotation,
                visitFunctionCall(context, annotation));
        mInvocations.put(inv, res);
        return res;
    }

    /**
     * Set method annotation by a CtAbstractInvocation.
     *
     * @param inv Invocation with arguments.
     * @return MethodAnnotation if there is a method annotation.
     */
    @Nullable
    public <T> MethodAnnotation setMethodAnnotation(CtAbstractInvocation<T> inv) {
        CtExecutableReference<?> executable = inv.getExecutable();

        if (executable == null) {
            return null;
        }

        // Invocations under the excluded package prefix never get an annotation; they return
        // before logging or timing.
        if (RulesUtils.getQualifiedName(inv).startsWith("com.sun.jna")) {
            return null;
        }

        logger.debug("{} -> setMethodAnnotation: {}",
                Thread.currentThread().getName(),
                RulesUtils.getQualifiedName(inv));
        // Time spent resolving is added to the benchmark step for annotations, whether or not one
        // is found.
        long start = System.currentTimeMillis();

        // First look for a manual annotation, then for one inferred by
        // interprocedural analysis
        MethodAnnotation res = findManualAnnotation(inv);
        // An inferred annotation is used only when no manual one exists, so manual annotations
        // always win.
        if (res == null) {
            res = findInferedAnnotation(inv, executable);
        }

        Benchmark.instance().step("Static analysis: annotations",
                                  System.currentTimeMillis() - start);
        return res;
    }

    @Nullable
    public <T, E extends CtExpression<?>> MethodAnnotation
    setMethodAnnotation(CtExecutableReferenceExpression<T, E> methodReference) {
        // Method references get only manual annotations; inferred summaries are not applied to
        // them.
        CtExecutableReference<?> executable = methodReference.getExecutable();

        if (executable == null) {
            return null;
        }

        long start = System.currentTimeMillis();
        // Only manual annotations are looked for
        MethodAnnotation res = findManualAnnotation(methodReference);

        Benchmark.instance().step(
                "Static analysis: annotations (method reference)",
                System.currentTimeMillis() - start);
        return res;
    }

    @Nullable
    private <T, E extends CtExpression<?>>
    MethodAnnotation
    setMethodAnnotation(CtExecutableReferenceExpression<T, E> methodReference,
            CtTypeReference<?> selfType, String name) {

        // Method-reference variant: parameter slots are typed from the referenced executable's
        // parameter types, but their values are unknown, taken from the null element. No call
        // effect is visited, so the result carries an empty value.
        CtExecutableReference<?> executable = methodReference.getExecutable();

        if (executable == null) {
            return null;
        }

        Annotation parent = getTypeAnnotation(selfType.getQualifiedName());

        if (parent == null) {
            return null;
        }

        // Candidates by name and parameters count
        AnnotationsQueryResult query = parent.findMultiple(name,
                executable.getParameters().size());

        if (query.isEmpty()) {
            return null;
        }

        JavaContext context = new JavaContext(this);
        context.setArgumentsNumber(1 + executable.getParameters().size());
        CtExpression<?> target = methodReference.getTarget();
        context.setArgument(0, RulesUtils.getTypeName(target), getValue(target),
                getExpressionIndex(target), getInterproceduralExpressionIndex(target));
        context.setReturnType(
                RulesUtils.getTypeName(methodReference.getExecutable().getType()));

        int i = 1;
        for (CtTypeReference<?> typeReference : methodReference.getExecutable()
                                                       .getParameters()) {
            context.setArgument(i, RulesUtils.getTypeName(typeReference),
                                getValue(null), getExpressionIndex(null), getInterproceduralExpressionIndex(null));
            i++;
        }

        Annotation annotation = parent.find(context, query);
        if (annotation == null) {
            context.delete();
            return null;
        }

        MethodAnnotation res = new MethodAnnotation(context, annotation, Value.EMPTY);
        mMethodRefs.put(methodReference, res);
        return res;
    }

    /**
     * Make of Annotation from interprocedural information.
     *
     * @param inv        Invocation with arguments.
     * @param executable Executable reference.
     * @return MethodAnnotation if there is inferred information.
     */
    private <T> MethodAnnotation
    findInferedAnnotation(CtAbstractInvocation<T> inv, CtExecutableReference<?> executable) {
        // Uses the summary saved by visitMethod for the resolved declaration. Any runtime
        // exception during resolution or context building yields null instead of failing the
        // analysis.
        try {
            CtExecutable<?> declaration = executable.getExecutableDeclaration();
            if (declaration == null) {
                // No declaration - no inferred information.
                return null;
            }

            AnnotationHolder annotationHolder = mInterproceduralInformation
                    .get(declaration);

            if (annotationHolder == null) {
                return null;
            }

            Annotation annotation = annotationHolder.getAnnotation();

            JavaContext context = getContext(inv);

            MethodAnnotation res = new MethodAnnotation(context, annotation,
                    visitFunctionCall(context, annotation));
            mInvocations.put(inv, res);
            return res;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Get signature of a method.
     *
     * @param invocation Invocation with arguments.
     * @return Signature of a method.
     */
    private static String getMethodSignature(CtAbstractInvocation<?> invocation) {
        // Builds a cache key from the declaring type, name, parameter types and argument kinds.
        // For example, Math.max(a, 1) with int parameters yields java.lang.Math.max(int | i, int |
        // i). Type-parameter types become ?, and an arity mismatch, as with varargs, leaves the
        // parentheses empty.
        CtExecutableReference<?> executable = invocation.getExecutable();

        StringBuilder signature = new StringBuilder();
        signature.append(executable.getDeclaringType().getQualifiedName());
        signature.append('.');
        signature.append(
                executable.isConstructor() ? "new" : executable.getSimpleName());

        signature.append('(');
        if (executable.getParameters().size() == invocation.getArguments()
                                                         .size()) {
            for (int i = 0; i < executable.getParameters().size(); i++) {
                signature.append(executable.getParameters().get(i)
                                         instanceof CtTypeParameterReference
                                         ? "?" : executable.getParameters().get(i)
                                         .getSimpleName());
                signature.append(" | ");
                CtExpression<?> argument = invocation.getArguments().get(i);
                CtTypeReference<?> ctTypeReference = argument.getType();
                // An argument whose type isn't resolved makes the whole signature null, and
                // findManualAnnotation then gives up.
                if (ctTypeReference == null) {
                    // Argument type isn't resolved.
                    return null;
                }
                if (ctTypeReference.isPrimitive()) {
                    if (RulesUtils.isIntegerType(argument)) {
                        signature.append('i');
                    } else if (RulesUtils.isRealType(argument)) {
                        signature.append('r');
                    } else if (ctTypeReference.getSimpleName().equals("boolean")) {
                        signature.append('b');
                    } else {
                        signature.append('?');
                    }
                } else {
                    signature.append('?');
                }
                signature.append(i + 1 != executable.getParameters().size() ? ", " : "");
            }
        }
        signature.append(')');
        return signature.toString();
    }

    /**
     * Get method annotation by a CtAbstractInvocation by approximation on method name.
     * Method looks for all supertypes methods and interface method in selfType.
     * Sets annotations found with setMethodAnnotation(CtAbstractInvocation inv,
     * CtType selfType, String name) for all invocations.
     *
     * @param invocation Invocation with arguments.
     * @return MethodAnnotation if there is a method annotation.
     */
    @Nullable
    private MethodAnnotation findManualAnnotation(CtAbstractInvocation<?> invocation) {
        // A name with no annotations at all is rejected before any type walk.
        CtExecutableReference<?> executable = invocation.getExecutable();
        String name = invocation instanceof CtConstructorCall ? "new"
                              : executable.getSimpleName();
        if (!mNameAnnotations.contains(name)) {
            return null;
        }

        CtTypeReference<?> declaringType = executable.getDeclaringType();

        // Types whose qualified names end in $ or contain $. are skipped entirely.
        if (declaringType == null || declaringType.getQualifiedName().endsWith("$")
                    || declaringType.getQualifiedName().contains("$.")) {
            return null;
        }

        String signature = getMethodSignature(invocation);
        if (signature == null) {
            return null;
        }

        CtTypeReference<?> cacheType = mCacheAnnotations.getOrDefault(
                signature, null);
        if (cacheType != null) {
            // VOID is the negative-cache marker: the signature was already searched and nothing
            // matched.
            if (cacheType.equals(declaringType.getFactory().Type().VOID)) {
                return null;
            } else {
                return setMethodAnnotation(invocation, cacheType, name);
            }
        }

        // Candidates in order: the declaring type, its superclasses, its interfaces, then Object.
        // The first type that yields an annotation wins.
        Iterable<CtTypeReference<?>> allInheritedTypes = Iterables.concat(
                Collections.singleton(declaringType),
                mTypesCache.getAllExtendedClasses(declaringType),
                mTypesCache.getAllImplementedInterfaces(declaringType),
                Collections.singleton(declaringType.getFactory()
                                              .Type()
                                              .OBJECT));
        MethodAnnotation res = null;

        for (CtTypeReference<?> type : allInheritedTypes) {
            // A supertype counts only if it declares a method that the called executable
            // overrides; constructors skip this check.
            if (type != declaringType && !executable.isConstructor()) {
                CtType<?> declaration = type.getTypeDeclaration();
                if (declaration == null) {
                    continue;
                }

                boolean isOverriddenByCurrent = declaration
                                                        .getMethodsByName(executable.getSimpleName())
                                                        .stream()
                                                        .anyMatch(
                                                                it -> executable
                                                                              .isOverriding(it.getReference()));

                if (!isOverriddenByCurrent) {
                    continue;
                }

            }
            res = setMethodAnnotation(invocation, type, name);
            if (res != null) {
                declaringType = type;
                break;
            }
        }

        // putIfAbsent keeps the first result recorded for a signature, since the cache map may be
        // shared through setCacheAnnotations.
        if (res == null) {
            mCacheAnnotations.putIfAbsent(signature,
                    declaringType.getFactory().Type().VOID);
        } else {
            mCacheAnnotations.putIfAbsent(signature, declaringType);
        }
        return res;
    }

    @Nullable
    private <T, E extends CtExpression<?>> MethodAnnotation
    findManualAnnotation(CtExecutableReferenceExpression<T, E> methodReference) {
        // A method reference whose target has no variable behind its value is not annotated.
        if (getValue(methodReference.getTarget()).getVariable() == null) {
            return null;
        }

        MethodAnnotation res = null;
        CtExecutableReference<?> executableReference = methodReference
                                                               .getExecutable();

        String name = executableReference.getSimpleName();
        if (!mNameAnnotations.contains(name)) {
            return null;
        }
        CtTypeReference<?> selfType = executableReference.getDeclaringType();

        // Walks up the superclass chain. At each level it tries the type itself, then the type
        // with all its extended classes, then its implemented interfaces, and returns the first
        // match.
        while (res == null && selfType != null) {
            String selfName = selfType.getQualifiedName();

            // The walk stops at types whose names end in $ or contain $.
            if (selfName.endsWith("$") || selfName.contains("$.")) {
                break;
            } else {
                res = setMethodAnnotation(methodReference, selfType, name);

                if (res == null) {
                    Function<Collection<CtTypeReference<?>>, MethodAnnotation> findAnnotation = candidates -> {
                        for (CtTypeReference<?> inheritor : candidates) {
                            MethodAnnotation methodAnnotation = setMethodAnnotation(
                                    methodReference, inheritor, name);
                            if (methodAnnotation != null) {
                                return methodAnnotation;
                            }
                        }
                        return null;
                    };

                    Collection<CtTypeReference<?>> inheritors = new ArrayList<>();

                    inheritors.add(selfType);
                    inheritors
                            .addAll(mTypesCache.getAllExtendedClasses(
                                    selfType));
                    res = findAnnotation.apply(inheritors);
                    if (res != null) {
                        return res;
                    }

                    inheritors = mTypesCache
                            .getAllImplementedInterfaces(selfType);

                    res = findAnnotation.apply(inheritors);
                    if (res != null) {
                        return res;
                    }
                }
            }
            selfType = mTypesCache.getSuperclass(selfType);
        }
        return res;
    }

    /**
     * Check, that variable has immutable value, considering local scope.
     *
     * @param variableReference VariableReference of CtVariable.
     * @return true, if variable's value can't be mutated.
     */
    public static boolean hasImmutableValueStrict(
            CtVariableReference<?> variableReference) {
        // Reads the final flag through Spoon's role API, so only a declared final counts here.
        return variableReference.getValueByRole(CtRole.IS_FINAL);
    }

    /**
     * Check, that variable has immutable value, considering global scope.
     *
     * @param variableReference VariableReference of CtVariable.
     * @return true, if variable's value can't be mutated.
     */
    public boolean hasImmutableValue(CtVariableReference<?> variableReference) {
        // Beyond final, a field whose modifications can be ruled out by canBeModified counts as
        // immutable too; other variables do not.
        if (hasImmutableValueStrict(variableReference)) {
            return true;
        }

        CtVariable<?> variable = variableReference.getDeclaration();

        // If the field can't be modified, we can consider it as immutable.
        if (!(variable instanceof CtField<?>)) {
            return false;
        }
        return !canBeModified((CtField<?>) variable);
    }

    /**
     * Check, that variable has immutable state, considering local scope.
     *
     * @param variableReference VariableReference of CtVariable.
     * @return true, if variable's state can't be mutated.
     */
    public static boolean hasImmutableStateStrict(
            CtVariableReference<?> variableReference) {
        // The state is immutable only when the variable is final and its type is primitive, String
        // or one of the listed boxed types.
        if (!hasImmutableValueStrict(variableReference)) {
            return false;
        }
        CtTypeReference<?> type = variableReference.getType();
        if (type.isPrimitive()) {
            return true;
        } else {
            switch (type.getQualifiedName()) {
            case "java.lang.String":
            case "java.lang.Boolean":
            case "java.lang.Byte":
            case "java.lang.Character":
            case "java.lang.Short":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Float":
            case "java.lang.Double":
                return true;
            default:
                return false;
            }
        }
    }

    /**
     * Check, that variable has immutable state, considering global scope.
     *
     * @param variableReference VariableReference of CtVariable.
     * @return true, if variable's state can't be mutated.
     */
    public boolean hasImmutableState(CtVariableReference<?> variableReference) {
        if (hasImmutableStateStrict(variableReference)) {
            return true;
        }

        CtVariable<?> variable = variableReference.getDeclaration();

        if (!(variable instanceof CtField<?>)) {
            return false;
        }

        // As with hasImmutableValue, a field that canBeModified rules out also counts as having
        // immutable state.
        return !canBeModified((CtField<?>) variable);
    }

    private boolean canBeModified(CtField<?> field) {
        // Only private, non-volatile fields can be proved unmodified, by scanning their declaring
        // type once and caching the set; every other field is assumed modifiable.
        if (field.isPrivate()
                    && !field.hasModifier(ModifierKind.VOLATILE)) {
            Set<CtElement> fields = mModifiedPrivateFields
                                            .computeIfAbsent(field.getDeclaringType(),
                                                    this::getModifiedFields);
            return fields.contains(field);
        }
        return true;
    }

    /**
     * Copies the base's current flags into the cached fields; the overrides below return these
     * cached values, not the live ones.
     */
    public void updateStatus() {
        mIsUnreachable = super.isUnreachable();
        mIsFirstIteration = super.isInFirstIteration();
    }

    @Override
    public boolean isUnreachable() {
        return mIsUnreachable;
    }

    @Override
    public boolean isInFirstIteration() {
        return mIsFirstIteration;
    }


    /**
     * Marks the variable read before dropping its value or state, so the last value still counts
     * as used.
     */
    private void removeGlobalVariable(Variable var, boolean onlyState) {
        visitRead(var);
        deleteValue(var, onlyState);
    }

    private void removeGlobalVariable(Variable var) {
        visitRead(var);
        deleteValue(var, false);
    }

    /**
     * The map values are passed as onlyState. Mutable variables drop only their state when the
     * value is true, and mutable fields, always stored as false, drop their values.
     */
    public void removeGlobalVariables() {
        mMutableVariables.forEach(this::removeGlobalVariable);
        mMutableFields.forEach(this::removeGlobalVariable);
    }

    /**
     * Every this-variable loses its whole value, not just its state.
     */
    public void removeThisValue() {
        mThisVariables.values()
                .forEach(this::removeGlobalVariable);
    }

    @Nullable
    private Variable getVariableFromAccess(CtElement varRef) {
        // Only field accesses on this map to a variable, as a field of the this-variable. A field
        // access on any other target returns null, because the else-if below is never reached for
        // it.
        if (varRef instanceof CtFieldAccess) {
            CtFieldAccess<?> access = (CtFieldAccess<?>) varRef;
            if (access.getTarget() instanceof CtThisAccess) {
                Variable var = getThisVariable(
                        (CtThisAccess<?>) access.getTarget());
                if (var != null) {
                    var = getVariableField(var, access.getVariable().getSimpleName());
                }
                return var;
            }
        } else if (varRef instanceof CtVariableAccess) {
            CtVariable<?> varDecl = mVariablesCache
                                            .resolve(((CtVariableAccess<?>) varRef)
                            .getVariable());
            // Unresolvable declarations yield null, and such accesses are skipped.
            if (varDecl == null) {
                return null;
            }
            return getVariable(varDecl);
        }
        return null;
    }

    /**
     * Drops the variable's value or state, marking it read first, and registers it as a mutable
     * global.
     */
    private void addGlobalVariable(CtElement varRef, boolean onlyState) {
        Variable var = getVariableFromAccess(varRef);
        if (var != null) {
            visitRead(var);
            deleteValue(var, onlyState);
            addGlobalVariable(var, onlyState);
        }
    }

    public void visitDereference(CtTypedElement<?> e) {
        // Primitive-typed elements can't be null, so only reference types are checked for
        // dereference.
        if (!RulesUtils.isPrimitive(e)) {
            visitDereference(getValue(e), getInterproceduralExpressionIndex(e));
        }
    }

    /**
     * Visit reading of the element's value.
     *
     * @param e CtElement, which value is read.
     */
    public void visitRead(CtElement e) {
        Value value = getValue(e);
        // An element with no stored value is ignored.
        if (!value.isEmpty()) {
            visitRead(value);
        }
    }

    /**
     * Marks all this-variables, mutable fields and mutable variables read, then the current
     * method's parameters. In an initializer block, static final fields of the declaring type are
     * also marked read, but only those that already have a variable.
     */
    public void visitGlobalsRead() {
        mThisVariables.values().forEach(this::visitRead);
        mMutableFields.keySet().forEach(this::visitRead);
        mMutableVariables.keySet().forEach(this::visitRead);
        if (getCurrentMethod() != null) {
            for (CtParameter<?> parameter : getCurrentMethod().getParameters()) {
                visitRead(getVariable(parameter));
            }
            if (getCurrentMethod() instanceof CtAnonymousExecutable) {
                ((CtAnonymousExecutable) getCurrentMethod())
                    .getDeclaringType()
                    .getFields()
                    .stream()
                    .filter(CtModifiable::isFinal)
                    .filter(CtModifiable::isStatic)
                    .map(this::findVariable)
                    .filter(Objects::nonNull)
                    .forEach(this::visitRead);
            }
        }
    }

    @Nullable
    public Variable findVariable(CtVariable<?> variable) {
        // Unlike getVariable, this never creates a variable and returns null for declarations not
        // yet seen.
        return mLocalVariables.get(variable);
    }

    public ConstraintSolver constraints() {
        return mConstraintSolver;
    }

    /**
     * Replaces the signature cache with the given map as-is, so several instances can share one;
     * the default is a ConcurrentHashMap.
     */
    public void setCacheAnnotations(Map<String, CtTypeReference<?>> annotationCache) {
        mCacheAnnotations = annotationCache;
    }
}
