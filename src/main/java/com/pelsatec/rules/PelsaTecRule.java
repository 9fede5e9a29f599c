package com.pelsatec.rules;

import com.pelsatec.Utils;
import com.pelsatec.core.Annotation;
import com.pelsatec.core.Constraint;
import com.pelsatec.core.ConstraintSolver;
import com.pelsatec.core.Context;
import com.pelsatec.core.IndexArray;
import com.pelsatec.core.JavaContext;
import com.pelsatec.core.Result;
import com.pelsatec.core.Value;
import com.pelsatec.dataflow.DataFlow;
import com.pelsatec.dataflow.MethodAnnotation;
import com.pelsatec.dataflow.TypesCache;
import com.pelsatec.projects.IncrementalLauncher;
import com.pelsatec.projects.SourceCategory;
import com.pelsatec.runner.PelsaTecAnalyzer;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.plexus.util.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtCodeElement;
import spoon.reflect.code.CtComment;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtDo;
import spoon.reflect.code.CtExecutableReferenceExpression;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFor;
import spoon.reflect.code.CtForEach;
import spoon.reflect.code.CtInvocation;
import spoon.reflect.code.CtLoop;
import spoon.reflect.code.CtWhile;
import spoon.reflect.cu.SourcePosition;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtExecutable;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.reference.CtExecutableReference;
import spoon.reflect.reference.CtTypeReference;
import spoon.reflect.reference.CtVariableReference;
import spoon.reflect.visitor.CtAbstractVisitor;
import spoon.support.reflect.declaration.CtAnonymousExecutableImpl;

/**
 * Abstract class for all rules.
 * Implements many utility functions which helps to check code.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class PelsaTecRule extends CtAbstractVisitor {
    // False until init runs; shouldProduceWarnings and shouldBeExecuted stay false for a rule that
    // was never initialised.
    private boolean mEnabled = false;
    private String mName;
    private PelsaTecAnalyzer mAnalyzer;
    // LinkedRule constructors register themselves here, so a linked rule declared as a field makes
    // this rule run whenever that linked rule would warn.
    private final List<LinkedRule<?>> mLinked = new ArrayList<>();
    // MethodInformation constructors register themselves here so that clear() can reset every
    // per-method store at once.
    private final List<MethodInformation<?>> mInformation = new ArrayList<>();

    /**
     * Stores warning message. Message building is delayed until a warning is added.
     */
    protected class PatternBuilder {
        private String message;
        private String extendedMessage;
        private WarningLevel level = WarningLevel.LEVEL_1;
        private Integer cwe;
        private String sastId;

        /**
         * Set short message for warning
         * @param message short warning message
         * @return Builder itself
         */
        @NotNull
        public PatternBuilder setMessage(@NotNull String message) {
            // Asserts hold only with -ea, so an empty message or one without a trailing period
            // passes silently in production.
            assert !message.isEmpty();
            assert message.endsWith(".");
            this.message = message;
            return this;
        }

        /**
         * Set extended message for warning.
         * Used if the formatted extended message is shorter than the long message threshold.
         * @param extendedMessage extended warning message
         * @return Builder itself
         */
        @NotNull
        public PatternBuilder setExtendedMessage(@NotNull String extendedMessage) {
            assert !extendedMessage.isEmpty();
            assert extendedMessage.endsWith(".");
            this.extendedMessage = extendedMessage;
            return this;
        }

        /**
         * Set warning level.
         * @param level warning level
         * @return Builder itself
         */
        @NotNull
        public PatternBuilder setLevel(@NotNull WarningLevel level) {
            this.level = level;
            return this;
        }

        /**
         * Sets cwe id for warning
         * @param cwe cwe id
         * @return Builder itself
         */
        @NotNull
        public PatternBuilder setCwe(@Nullable Integer cwe) {
            this.cwe = cwe;
            return this;
        }

        /**
         * Sets sast id for warning
         * @param sastId sast id
         * @return Builder itself
         */
        @NotNull
        public PatternBuilder setSastId(@Nullable String sastId) {
            this.sastId = sastId;
            return this;
        }

        /**
         * Builds pattern
         * At least pattern short message should be specified earlier
         * @return Built pattern
         */
        @NotNull
        @SuppressWarnings("ConstantConditions")
        public Pattern build() {
            // Without a short message there is nothing to fall back on when the extended message
            // is absent or too long.
            if (message == null)
                throw new IllegalStateException("No message specified");

            return new Pattern(message, extendedMessage, level, cwe, sastId);
        }
    }

    /**
     * Warning "template".
     */
    protected class Pattern {
        // Threshold for long message
        private static final int MAX_MESSAGE_LEN = 150;
        private final String mMessage;
        private final String mExtendedMessage;
        private final WarningLevel mLevel;
        private final Integer mCwe;
        private final String mSastId;

        private Pattern(String message, String extendedMessage, WarningLevel level, Integer cwe, String sastId) {
            mMessage = message;
            mExtendedMessage = extendedMessage;
            mLevel = level;
            mCwe = cwe;
            mSastId = sastId;
        }

        /**
         * Validate position, apply format and adds warning to the analyzer.
         * Creates {@link WarningAdapter} object to allow to add additional information
         * @param e source ast token for issue
         * @param objects objects for formatting warning message
         * @return warning adapter
         */
        @NotNull
        WarningAdapter add(@NotNull CtElement e , @NotNull Object... objects) {
            // An invalid position or a disabled or file-suppressed rule returns the shared invalid
            // adapter; nothing is formatted and no warning is stored.
            WarningPosition position = RulesUtils.getPosition(e);
            if (position == WarningPosition.INVALID_POSITION || !shouldProduceWarnings())
                return WarningAdapter.INVALID_WARNING;

            // Convert nodes to strings
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof CtCodeElement) {
                    objects[i] = RulesUtils.astToString(getAnalyzer().print((CtCodeElement) objects[i]));
                }
            }

            String message = null;

            if (mExtendedMessage != null)
                message = String.format(mExtendedMessage, objects);

            // The extended form is kept only below 150 characters; a 150-character extended
            // message falls back to the short one, formatted with the same arguments.
            if (message == null || message.length() >= MAX_MESSAGE_LEN)
                message = String.format(mMessage, objects);

            // New line is not allowed in warning
            message = message.replace('\n', ' ').replace("\r", "");

            Warning warning = new Warning(getName(), message, mLevel, position);
            warning.cwe = mCwe == null ? 0 : mCwe;
            warning.sastId = mSastId;

            // Check if warning is suppressed by comments
            warning.falseAlarm = isSuppressed(e, mName);

            if (!warning.falseAlarm && position.file != null) {
                for (CtComment comment : getAnalyzer().getModule().getComments(new File(position.file))) {
                    SourcePosition pos = comment.getPosition();
                    // A same-line comment suppresses when it contains '-' plus the warning code,
                    // e.g. "-" + code inside "//-V6001".
                    if (pos.getLine() == position.line && comment.getContent().contains('-' + warning.code)) {
                        warning.falseAlarm = true;
                        break;
                    }
                    // A no-inspection comment counts only on the line directly above the warning.
                    if (pos.getLine() == position.line - 1 && RulesUtils.isNoinspectionComment(comment.getContent(), warning.code)) {
                        warning.falseAlarm = true;
                        break;
                    }
                }
            }

            // The warning is stored even when marked falseAlarm, so suppressed warnings still
            // reach the analyzer's list.
            getAnalyzer().getWarnings().add(warning);
            return new WarningAdapter(warning);
        }

        @NotNull
        public WarningLevel getLevel() {
            return mLevel;
        }
    }

    /**
     * Link between two rules.
     * Use lazy initialization to allow to get rule only from its usage place.
     * @param <T> linked rule type
     */
    protected class LinkedRule<T extends PelsaTecRule> {
        private final Class<T> mClass;
        private T mResult;

        /**
         * Registration in the constructor means a LinkedRule must be created during this rule's
         * construction to affect shouldBeExecuted.
         */
        LinkedRule(@NotNull Class<T> _clazz) {
            mClass = _clazz;
            mLinked.add(this);
        }

        @NotNull
        T get() {
            // Lookup is deferred until first use because the analyzer is only set in init, after
            // field initialisers run.
            if (mResult == null)
                mResult = getAnalyzer().getRule(mClass);

            return mResult;
        }
    }

    private static final CtExecutable<?> NOT_VALID_METHOD = new CtAnonymousExecutableImpl();

    /**
     * Rule-specific information, stored method-wise. Allows to store some data for rule, keyed
     * by method instance. Automatically resets on {@link #clear()} call, which may be called by framework
     * or calling rule itself.
     *
     * @param <T> type of information
     */
    protected class MethodInformation<T> {
        private final Map<CtExecutable<?>, T> mData = new HashMap<>();
        private final Supplier<T> mSupplier;

        MethodInformation() {
            mInformation.add(this);
            mSupplier = null;
        }

        MethodInformation(@NotNull Supplier<T> supplier) {
            mInformation.add(this);
            mSupplier = supplier;
        }

        /**
         *
         * @param method method to retrieve info
         * @return information for {@code method}, or {@code null}, if no value for this method was set
         * (unless {@code supplier} was passed during {@code MethodInformation} constructor call)
         */
        T get(@NotNull CtExecutable<?> method) {
            if (mSupplier != null) {
                // With a supplier, every lookup creates and keeps a value, so get never returns
                // null for a method.
                return mData.computeIfAbsent(method, m -> mSupplier.get());
            }
            return mData.get(method);
        }

        private CtExecutable<?> getNotNullCurrentMethod() {
            return getCurrentMethod() == null ? NOT_VALID_METHOD : getCurrentMethod();
        }

        /**
         * Same as {@code get(getCurrentMethod())}
         * @return information for current method, or {@code null}, if no value for this method was set
         * (unless {@code supplier} was passed during {@code MethodInformation} constructor call)
         */
        T current() {
            return get(getNotNullCurrentMethod());
        }

        /**
         * Same as {@code mData.computeIfAbsent(method, fn)}
         */
        T computeIfAbsent(@NotNull CtExecutable<?> method, @NotNull Function<CtExecutable<?>, T> fn) {
            return mData.computeIfAbsent(method, fn);
        }

        /**
         * Same as {@code mData.computeIfAbsent(getCurrentMethod(), fn)}
         */
        T computeIfAbsent(@NotNull Function<CtExecutable<?>, T> fn) {
            // Unlike current(), this passes getCurrentMethod() unchanged, so outside a method the
            // key is null, which HashMap accepts as a separate entry from NOT_VALID_METHOD.
            return mData.computeIfAbsent(getCurrentMethod(), fn);
        }

        /**
         * Force information with key
         * @param method key
         * @return true if there was no information for this key before
         */
        public boolean add(@Nullable CtExecutable<?> method) {
            CtExecutable<?> notNullMethod = method == null ? NOT_VALID_METHOD : method;
            boolean res = !mData.containsKey(notNullMethod);
            get(notNullMethod);
            return res;
        }

        void clear() {
            mData.clear();
        }
    }

    public void init(@NotNull PelsaTecAnalyzer _analyzer) {
        mAnalyzer = _analyzer;
        // The simple class name is the rule name and the config key, so rule classes must be named
        // "V" plus digits, e.g. "V6033".
        mName = getClass().getSimpleName();
        assert !mName.isEmpty();
        assert mName.charAt(0) == 'V';
        assert StringUtils.isNumeric(mName.substring(1));
        // Computed once per init; later config changes are not seen until init runs again.
        mEnabled = Utils.isRuleEnabled(mAnalyzer.getConfig(), mName);
    }

    /**
     * Return analyzer instance.
     * Can be used to perform some analyze "outside of rule" or get access to some special functions.
     * @return Analyzer of current file.
     */
    @NotNull
    public PelsaTecAnalyzer getAnalyzer() {
        return mAnalyzer;
    }

    /**
     * Return incremental launcher.
     * Can be used to perform some inner actions from rules.
     * @return Launcher used with this analyzer.
     */
    @NotNull
    public IncrementalLauncher getLauncher() {
        return mAnalyzer.getLauncher();
    }

    @NotNull
    public DataFlow getDataFlow() {
        return mAnalyzer.getDataFlow();
    }

    /**
     * @return Rule name e.g. "V107", "V6033" etc.
     */
    @NotNull
    public final String getName() {
        return mName;
    }

    /**
     * Checks whether compilation unit has number or if all is suppressed
     * @see #isSuppressed(String...)
     * @return true if the analyzer's suppressed names contain {@code name}
     */
    public boolean isSuppressed(@NotNull String name) {
        // Compilation-unit-wide suppression list; "all" here disables every rule in the file.
        return mAnalyzer.getSuppressed().contains(name);
    }

    /**
     * Checks whether compilation unit has numbers listed or if all is suppressed
     * @see #isSuppressed(String)
     * @return true only if one of passed parameters present on top of compilation unit
     */
    public boolean isSuppressed(@NotNull String ... names) {
        // An empty names array yields false.
        return Stream.of(names).anyMatch(this::isSuppressed);
    }

    /**
     * Searches suppression comment in current element or suppression in its ancestors. Suppression comment looks like:
     * <pre>&#47;&#47;-V[num]</pre> or
     * <pre>&#47;&#47;-[num]</pre>
     * It valid to write several numbers or all suppressions with "all"
     * Example:
     * <pre>
     *     &#47;&#47;-V123 &#47;&#47;-8 &#47;&#47;-all
     * </pre>
     * @param element code element to check
     * @param numbers one or several numbers to check
     * @return true if suppression comment is present, otherwise false
     */
    public boolean isSuppressed(@NotNull CtElement element, @NotNull String ... numbers) {
        // Comments are collected from every line the element spans; a comment starting with '-'
        // plus the number, or containing "//-" plus the number, suppresses.
        for (String number : numbers) {
            // This list does not depend on the loop variable and is fetched again on each pass.
            List<CtComment> comments = getComments(element);
            for (CtComment c : comments) {
                if (c.getContent().startsWith('-' + number) || c.getContent().contains("//-" + number)) {
                    return true;
                }
            }
        }

        // Walks up to the root so a suppression on any enclosing element also covers nested
        // elements.
        while (element != null) {
            if (RulesUtils.getSuppressed(element).
                    anyMatch(s -> ArrayUtils.contains(numbers, s))) {
                return true;
            }

            element = element.getParent();
        }

        return false;
    }

    /**
     * Checks if compilation unit has annotation with number
     * @param number annotation (compilation unit) name
     * @return true if at least one annotation matches
     */
    public boolean isAnnotated(@NotNull String number) {
        // Substring match on the simple annotation name, so "V12" also matches an annotation named
        // with "V123".
        return mAnalyzer.getAnnotations().stream().
                anyMatch(arg -> arg.
                        getAnnotationType().
                        getSimpleName().
                        contains(number));
    }

    /**
     * Checks if compilation unit has at least one annotation with mentioned numbers
     * @param numbers annotations (compilation unit) to check
     * @return true iff there is at least one suppression from list on top of current compilation unit
     */
    public boolean isAnnotated(@NotNull String ... numbers) {
        return Stream.of(numbers).anyMatch(this::isAnnotated);
    }

    /**
     * Check before executing every rule
     * @return true if rule should produce warning.
     * This is a shortcut, useful for checking whether rule can be disabled in current file now.
     * This is true if rule itself enabled by configuration and is not overriden by special comments
     */
    protected boolean shouldProduceWarnings() {
        return mEnabled && !isSuppressed("all");
    }

    /**
     * Checks whether this rule should be executed now.
     * This is true in case of normal rule.
     * It is also true iff at least one linked rule would produce warning
     * For secondary rules return always false
     * @return true iff this rule should be executed
     */
    public boolean shouldBeExecuted() {
        // Secondary rules only run through the LinkedRule of another rule, never by themselves.
        if (getClass().isAnnotationPresent(SecondaryRule.class))
            return false;

        // Calling get() here resolves each linked rule from the analyzer, so linked rules must
        // already be registered by then.
        return shouldProduceWarnings() || mLinked.stream().anyMatch(it -> it.get().shouldProduceWarnings());
    }

    /**
     * Whether visitor runs on first iteration, when {@link com.pelsatec.dataflow.DataFlow} information
     * is available but may still change during file analyzing. Disabled by default.
     *
     * @return false to skip execution on the first iteration.
     * @see com.pelsatec.runner.PelsaTecAnalyzer
     */
    public boolean isEnabledInFirstIteration() {
        return false;
    }

    /**
     * By default, visitor will be skipped if Spoon determines that this code segment is unreachable
     *
     * @return whether to run visitor regardless of reachability testing
     */
    public boolean isEnabledInUnreachableCode() {
        return false;
    }

    /**
     * Clears all method-wise information stored by this rule.
     */
    public void clear() {
        mInformation.forEach(MethodInformation::clear);
    }

    /**
     * @return true iff element is placed in the directory tests
     */
    public boolean isInsideTestSources(@NotNull CtElement element) {
        return getAnalyzer().getModule().resolveSourceCategory(element) == SourceCategory.TEST;
    }

    public boolean isInsideTestClass(@NotNull CtElement element) {
        // Only files whose source category is TEST count, whatever annotations the class has.
        if (!isInsideTestSources(element))
            return false;

        CtType<?> type = element.getParent(CtType.class);
        if (type == null)
            return false;

        // Checks only the simple name "Test", so any annotation with that simple name counts,
        // whatever its package.
        return type.getMethods().
                stream().
                flatMap(it -> it.getAnnotations().stream()).
                map(it -> it.getType().getSimpleName()).
                anyMatch(Predicate.isEqual("Test"));
    }

    public boolean isInsideTestCase(@NotNull CtElement element) {
        if (!isInsideTestSources(element))
            return false;

        // Takes the nearest enclosing executable, so code in a lambda is checked against the
        // lambda's annotations.
        CtExecutable<?> executable = element.getParent(CtExecutable.class);
        if (executable == null) {
            return false;
        }

        return executable.getAnnotations().
                stream().
                map(annotation -> annotation.getType().getSimpleName()).
                anyMatch(Predicate.isEqual("Test"));
    }

    /**
     * Return types cache must-exist on first compilation step
     * @return types cache instance
     */
    @NotNull
    public TypesCache getTypes() {
        return getDataFlow().getTypesCache();
    }

    /**
     * Tries to resolve variable reference to its declaration using variable cache
     * @param var reference to resolve
     * @return ctvariable, EnumValue or null if var is null
     */
    @Nullable
    public CtVariable<?> getDeclaration(@Nullable CtVariableReference<?> var) {
        return getDataFlow().getVariablesCache().resolve(var);
    }

    /**
     * Tries to resolve type reference to its declaration using type cache
     * @param var reference to resolve
     * @return type declaration or null if {@code var} is null
     */
    @Nullable
    public CtType<?> getDeclaration(@Nullable CtTypeReference<?> var) {
        return getDataFlow().getTypesCache().resolve(var);
    }

    /**
     * Simple wrapper for spoon getDeclaration. Catches all exceptions from it and produce null in that case
     * @param var method ref
     * @return method declaration
     */
    @Nullable
    public CtExecutable<?> getDeclaration(@Nullable CtExecutableReference<?> var) {
        // Resolution can throw for references that cannot be resolved; any exception is turned
        // into null.
        try {
            return var == null ? null : var.getDeclaration();
        }
        catch(Exception ignored) {

        }
        return null;
    }

    /**
     * Shortcut for retrieving type from expression.
     * @param exp expression of interest
     * @return declaration from type reference of expression.
     * @see RulesUtils#getType(CtExpression)
     * @see TypesCache#resolve(CtTypeReference)
     */
    @Nullable
    public CtType<?> getType(@Nullable CtExpression<?> exp) {
        return getDataFlow().getTypesCache().resolve(RulesUtils.getType(exp));
    }

    /**
     * Called by framework when element have just been entered. Empty by default - do nothing
     * Note: this method will not be called if element is not main for a rule
     * @param e Entered element
     */
    public void enter(CtElement e) {

    }

    /**
     * Called by framework when element has just been exited. Empty by default - do nothing
     * Note: this method will not be called if element is not main for a rule
     *
     * @param e Exited element
     */
    public void exit(CtElement e) {

    }

    /**
     * Return annotation of expression.
     * Wrapper around {@link DataFlow#getSafeTypeAnnotation(CtExpression)}.
     *
     * @see DataFlow#getSafeTypeAnnotation(CtExpression)
     * @param exp expression of interest
     * @return annotation of expression provided by data flow.
     */
    @NotNull
    public Annotation getTypeAnnotation(@Nullable CtExpression<?> exp) {
        return getDataFlow().getSafeTypeAnnotation(exp);
    }

    /**
     * Return method annotation or empty annotation.
     * Wrapper around {@link DataFlow#getMethodAnnotation(CtAbstractInvocation)}.
     *
     * @see DataFlow#getMethodAnnotation(CtAbstractInvocation)
     * @param invocation expression of interest
     * @return method annotation if present otherwise empty method annotation
     */
    @NotNull
    public Annotation getMethodAnnotation(@NotNull CtAbstractInvocation<?> invocation) {
        MethodAnnotation res = getDataFlow().getMethodAnnotation(invocation);
        return res == null ? getTypes().getEmptyAnnotation() : res.getAnnotation();
    }

    /**
     * Return method annotation or empty annotation.
     * Wrapper around {@link DataFlow#getMethodAnnotation(CtExecutableReferenceExpression)} .
     *
     * @see DataFlow#getMethodAnnotation(CtExecutableReferenceExpression)
     * @param invocation expression of interest
     * @return method annotation if present otherwise empty method annotation
     */
    @NotNull
    public Annotation getMethodAnnotation(@NotNull CtExecutableReferenceExpression<?, ?> invocation) {
        MethodAnnotation res = getDataFlow().getMethodAnnotation(invocation);
        return res == null ? getTypes().getEmptyAnnotation() : res.getAnnotation();
    }

    /**
     * Returns value of expression.
     * Wrapper around {@link DataFlow#getValue(CtElement)}.
     *
     * @see DataFlow#getValue(CtElement)
     *
     * @param e expression to evaluate
     * @return DataFlow evaluated expression or Unknown if e is null or contains some unknown variables.
     */
    @NotNull
    public Value getValue(@Nullable CtElement e) {
        return getDataFlow().getValue(e);
    }

    /**
     * Returns all comments intersecting with {@code element} in source positions
     * @param element to get comments from
     * @return list of comments
     */
    @NotNull
    public List<CtComment> getComments(@NotNull CtElement element) {
        SourcePosition position = element.getPosition();
        // An element with no valid source position, such as an implicit one, has no comments.
        if (position.isValidPosition()) {
            return mAnalyzer.getModule().getComments(
                    position.getFile(),
                    position.getLine(),
                    position.getEndLine()
            );
        }
        return Collections.emptyList();
    }

    /**
     * Checks whether is constant expression
     * @param expression expression of interest
     * @return true if {@code expression} is constant
     */
    public boolean isConstantExpression(@Nullable CtExpression<?> expression) {
        return RulesUtils.isConstantExpression(getDataFlow().getVariablesCache(), expression);
    }

    /**
     * @return Last executable parent or null if this rule executed out-of-method
     */
    @Nullable
    CtExecutable<?> getCurrentMethod() {
        return getDataFlow().getCurrentMethod();
    }

    /**
     * @return constraint solver provided by data flow
     */
    @NotNull
    ConstraintSolver constraints() {
        return getDataFlow().constraints();
    }


    // ALL VISIT METHODS SHOULD FINALLY BE PUBLIC =)

    public void visitCtLoop(CtLoop loop) {
    }

    // Final and empty, so rules cannot hook method declarations through this visitor; enter and
    // exit are the hooks for that.
    public final <T> void visitCtMethod(CtMethod<T> m) {
    }

    // Each loop kind forwards to visitCtLoop, so a rule can override that one method to handle all
    // four loops.
    public void visitCtFor(CtFor forLoop) {
        visitCtLoop(forLoop);
    }

    public void visitCtWhile(CtWhile whileLoop) {
        visitCtLoop(whileLoop);
    }

    public void visitCtForEach(CtForEach foreach) {
        visitCtLoop(foreach);
    }

    public void visitCtDo(CtDo doLoop) {
        visitCtLoop(doLoop);
    }

    /**
     * Adds statements from array to warning, from end to start
     *
     * @param warning warning
     * @param array   array with indexes
     */
    public void addInterproceduralPositions(@NotNull WarningAdapter warning, IndexArray array) {
        if (array == null)
            return;

        // Goes backwards so positions are added from the last index to the first.
        for (int i = array.size() - 1; i >= 0; --i) {
            CtElement e = getDataFlow().getExpressionByIndex(array.get(i));
            // Indices without a matching expression are skipped instead of adding an invalid
            // position.
            if (e != null)
                warning.addSourcePosition(e);
        }
    }

    /**
     * Called when contract fails with clear fail or just "maybe" fail
     *  @param invocation    invocation which contract failed
     * @param context       context where contract failed
     * @param annotation    contract type annotation
     * @param constraint    constraint parsed from contract
     * @param usedArguments maps argument index to used variable expression
     * @param result        result of contract check
     */
    public void visitContractFailure(@NotNull CtAbstractInvocation<?> invocation, @NotNull Context context,
                                     @NotNull Annotation annotation, @NotNull Constraint constraint,
                                     @NotNull Stream<Map.Entry<Integer, CtElement>> usedArguments,
                                     @NotNull Result result) {
    }

    /**
     * Checks {@code invocation}. If its contract result is not Ok, calls {@code visitContractFailure}
     *
     * @param invocation invocation to check
     */
    public void scanContractFailures(@NotNull CtAbstractInvocation<?> invocation) {
        MethodAnnotation annotation = getDataFlow().getMethodAnnotation(invocation);
        if (annotation == null)
            return;

        JavaContext context = annotation.getContext();
        if (context == null)
            return;

        Result res = context.getContractResult();
        // Only non-Ok results go on, which covers both certain and possible failures.
        if (res == Result.Ok)
            return;

        Optional<Constraint> contractType = context.getContractType();
        if (!contractType.isPresent())
            return;

        // The range goes one past the argument count, so context index count is also checked, e.g.
        // 2 arguments check indices 0, 1 and 2.
        Stream<Map.Entry<Integer, CtElement>> usedArguments = IntStream.range(0, invocation.getArguments().size() + 1).
                filter(i -> context.getArgument(i).getUsed()).
                mapToObj(i -> Pair.of(i, getDataFlow().getExpressionByIndex(context.getArgument(i).getTree())));

        // The usedArguments stream is lazy and single-use; overrides must consume it at most once.
        visitContractFailure(invocation, context, annotation.getAnnotation(), contractType.get(), usedArguments, res);
    }

    // Overriding this without calling super skips the contract-failure checks for method calls.
    public <T> void visitCtInvocation(CtInvocation<T> inv) {
        scanContractFailures(inv);
    }

    // Overriding this without calling super skips the contract-failure checks for constructor
    // calls.
    public <T> void visitCtConstructorCall(CtConstructorCall<T> inv) {
        scanContractFailures(inv);
    }
}
