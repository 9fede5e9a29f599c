/*
 * Compares two Spoon AST trees structurally, with options taken from Equality flags. The static
 * equals methods build a visitor, run its biScan through Benchmark under the equality-matching
 * label and return the negation of isNotEqual. Overrides adjust the base comparison: cast lists
 * can be skipped, binary operators may match with operands swapped, increment and decrement
 * operators fail unless allowed, and variable, field and array accesses compare a fixed set of
 * parts. Binary operands are compared by fresh visitors sharing the same flags.
 */
package com.pelsatec.visitors;

import com.pelsatec.rules.Equality;
import com.pelsatec.runner.Benchmark;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CtArrayAccess;
import spoon.reflect.code.CtArrayRead;
import spoon.reflect.code.CtArrayWrite;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtFieldAccess;
import spoon.reflect.code.CtFieldRead;
import spoon.reflect.code.CtFieldWrite;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.code.CtVariableRead;
import spoon.reflect.code.CtVariableWrite;
import spoon.reflect.code.UnaryOperatorKind;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.path.CtRole;
import spoon.support.visitor.equals.EqualsVisitor;

public class PelsaTecEqualsVisitor extends EqualsVisitor {
    /**
     * Flags in force; empty by default, and handed unchanged to the visitors that compare binary
     * operands.
     */
    private final Set<Equality> mConfig;

    public PelsaTecEqualsVisitor() {
        mConfig = Collections.emptySet();
    }

    /**
     * This form needs at least one flag; EnumSet.of builds the set from first plus any extras.
     */
    public PelsaTecEqualsVisitor(Equality first, Equality... flags) {
        mConfig = EnumSet.of(first, flags);
    }

    /**
     * Used for nested comparisons so operand checks inherit the caller's flags.
     */
    private PelsaTecEqualsVisitor(Set<Equality> s) {
        mConfig = s;
    }

    private static boolean equals(CtElement a, CtElement b, Set<Equality> s) {
        PelsaTecEqualsVisitor visitor = new PelsaTecEqualsVisitor(s);
        Benchmark.instance().step("Static analysis: equality matching", () -> visitor.biScan(a, b));
        // isNotEqual is set by the base class on the first mismatch and stays false when the trees
        // match.
        return !visitor.isNotEqual;
    }

    /**
     * Сравнивает два элемента дерева AST
     */
    public static boolean equals(CtElement a, CtElement b) {
        PelsaTecEqualsVisitor visitor = new PelsaTecEqualsVisitor();
        Benchmark.instance().step("Static analysis: equality matching", () -> visitor.biScan(a, b));
        return !visitor.isNotEqual;
    }

    /**
     * Сравнивает два элемента дерева AST с заданными флагами сравнения
     */
    public static boolean equals(CtElement a, CtElement b, Equality first, Equality... flags) {
        PelsaTecEqualsVisitor visitor = new PelsaTecEqualsVisitor(first, flags);
        Benchmark.instance().step("Static analysis: equality matching", () -> visitor.biScan(a, b));
        return !visitor.isNotEqual;
    }

    /**
     * Gives the kind that yields the same result once the operands are swapped, or null when none
     * applies. Symmetric kinds map to themselves, comparisons mirror (a >= b matches b <= a), and
     * + counts only for a primitive result, which leaves out string concatenation, where order
     * matters. Anything else, such as - or /, falls to the default and returns null.
     */
    @Nullable
    private static BinaryOperatorKind inverse(CtBinaryOperator<?> operator) {
        switch (operator.getKind()) {
            case AND:   // &&
            case OR:    // ||
            case EQ:    // ==
            case NE:    // !=
            case MUL:   // *
            case BITOR: // |
            case BITAND:// &
            case BITXOR:// ^
                return operator.getKind();
            case GE:    // >=
                return BinaryOperatorKind.LE;
            case GT:    // >
                return BinaryOperatorKind.LT;
            case LE:    // <=
                return BinaryOperatorKind.GE;
            case LT:    // <
                return BinaryOperatorKind.GT;
            case PLUS:  // +
                return operator.getType() != null && operator.getType().isPrimitive() ?
                        BinaryOperatorKind.PLUS : null;
            default:
                return null;
        }
    }

    /**
     * With IGNORE_CASTS the cast lists on both sides are skipped entirely, so (long) x and x no
     * longer differ by their casts.
     */
    @Override
    protected void biScan(CtRole role, Collection<? extends CtElement> elements, Collection<? extends CtElement> others) {
        if (role == CtRole.CAST && mConfig.contains(Equality.IGNORE_CASTS)) {
            return;
        }
        super.biScan(role, elements, others);
    }

    /**
     * Compares annotations, type and casts first; the other operand is the top of the base class
     * stack.
     */
    public <T> void visitCtBinaryOperator(CtBinaryOperator<T> operator) {
        CtBinaryOperator<?> other = Objects.requireNonNull((CtBinaryOperator<?>) stack.peek());
        this.biScan(CtRole.ANNOTATION, operator.getAnnotations(), other.getAnnotations());
        this.biScan(operator.getType(), other.getType());
        this.biScan(CtRole.CAST, operator.getTypeCasts(), other.getTypeCasts());
        if (isNotEqual) { // could be modified by subscan
            return;
        }

        // Direct match: same kind and both operands equal under the same flags, each checked by a
        // nested comparison.
        isNotEqual = operator.getKind() != other.getKind()
                || !equals(operator.getLeftHandOperand(), other.getLeftHandOperand(), mConfig)
                || !equals(operator.getRightHandOperand(), other.getRightHandOperand(), mConfig);
        // Example: a < b against b > a fails directly; inverse(LT) is GT, b matches b and a
        // matches a, so they are equal. A null inverse never equals a real kind, so such operators
        // match only directly.
        if (isNotEqual && !mConfig.contains(Equality.DONT_TRY_COMMUTATIVE_OPERATORS)) {
            isNotEqual = inverse(operator) != other.getKind()
                    || !equals(operator.getRightHandOperand(), other.getLeftHandOperand(), mConfig)
                    || !equals(operator.getLeftHandOperand(), other.getRightHandOperand(), mConfig);
        }
    }

    @Override
    public <T> void visitCtUnaryOperator(CtUnaryOperator<T> operator) {
        // Without INC_OR_DEC any ++ or -- operator fails at once, so even i++ against i++ compares
        // unequal; other unary operators fall through to the base comparison.
        if (!mConfig.contains(Equality.INC_OR_DEC)
            && (operator.getKind() == UnaryOperatorKind.PREDEC
                || operator.getKind() == UnaryOperatorKind.POSTINC
                || operator.getKind() == UnaryOperatorKind.POSTDEC
                || operator.getKind() == UnaryOperatorKind.PREINC)) {
            isNotEqual = true;
            return;
        }
        super.visitCtUnaryOperator(operator);
    }

    /**
     * Compares only annotations, casts and the variable reference; casts go through the collection
     * biScan above and so honour IGNORE_CASTS.
     */
    public <T> void visitCtVariableRead(CtVariableRead<T> variableRead) {
        CtVariableAccess<?> other = Objects.requireNonNull((CtVariableAccess<?>) stack.peek());
        this.enter(variableRead);
        this.biScan(CtRole.ANNOTATION, variableRead.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, variableRead.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.VARIABLE, variableRead.getVariable(), other.getVariable());
        this.exit(variableRead);
    }

    /**
     * Same parts as the read: annotations, casts and the variable reference.
     */
    public <T> void visitCtVariableWrite(CtVariableWrite<T> variableWrite) {
        CtVariableAccess<?> other = Objects.requireNonNull((CtVariableAccess<?>) stack.peek());
        this.enter(variableWrite);
        this.biScan(CtRole.ANNOTATION, variableWrite.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, variableWrite.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.VARIABLE, variableWrite.getVariable(), other.getVariable());
        this.exit(variableWrite);
    }

    /**
     * Adds the target to the comparison, so this.x and other.x differ even when the field is the
     * same.
     */
    public <T> void visitCtFieldRead(CtFieldRead<T> fieldRead) {
        CtFieldAccess<?> other = Objects.requireNonNull((CtFieldAccess<?>) stack.peek());
        this.enter(fieldRead);
        this.biScan(CtRole.ANNOTATION, fieldRead.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, fieldRead.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.TARGET, fieldRead.getTarget(), other.getTarget());
        this.biScan(CtRole.VARIABLE, fieldRead.getVariable(), other.getVariable());
        this.exit(fieldRead);
    }

    /**
     * Same parts as the field read, target included.
     */
    public <T> void visitCtFieldWrite(CtFieldWrite<T> fieldWrite) {
        CtFieldAccess<?> other = Objects.requireNonNull((CtFieldAccess<?>) stack.peek());
        this.enter(fieldWrite);
        this.biScan(CtRole.ANNOTATION, fieldWrite.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, fieldWrite.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.TARGET, fieldWrite.getTarget(), other.getTarget());
        this.biScan(CtRole.VARIABLE, fieldWrite.getVariable(), other.getVariable());
        this.exit(fieldWrite);
    }

    /**
     * Compares annotations, casts, the array target and the index expression, so a[i] and a[j]
     * differ.
     */
    public <T> void visitCtArrayRead(CtArrayRead<T> field) {
        CtArrayAccess<?, ?> other = Objects.requireNonNull((CtArrayAccess<?, ?>) stack.peek());
        this.enter(field);
        this.biScan(CtRole.ANNOTATION, field.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, field.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.TARGET, field.getTarget(), other.getTarget());
        this.biScan(field.getIndexExpression(), other.getIndexExpression());
        this.exit(field);
    }

    /**
     * Same parts as the array read.
     */
    public <T> void visitCtArrayWrite(CtArrayWrite<T> field) {
        CtArrayAccess<?, ?> other = Objects.requireNonNull((CtArrayAccess<?, ?>) stack.peek());
        this.enter(field);
        this.biScan(CtRole.ANNOTATION, field.getAnnotations(), other.getAnnotations());
        this.biScan(CtRole.CAST, field.getTypeCasts(), other.getTypeCasts());
        this.biScan(CtRole.TARGET, field.getTarget(), other.getTarget());
        this.biScan(field.getIndexExpression(), other.getIndexExpression());
        this.exit(field);
    }
}
