/*
 * Renders a Spoon element as one line of text. print first tries to copy the element's own source
 * text, read line by line through the module and cut by the position's columns, and strips
 * trailing comments from each line. If the position is incomplete or a line cannot be read, it
 * falls back to Spoon's scan. During a scan, enterCtExpression and exitCtExpression wrap
 * expressions in parentheses by parent kind and operator precedence, and mParentheses works as a
 * stack. Callers push and pop the enclosing type with enterType and exitType, so static fields of
 * that type print without a qualifier.
 */
package com.pelsatec.rules;

import com.pelsatec.projects.Module;
import com.pelsatec.warnings.Warning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import spoon.compiler.Environment;
import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CtAssignment;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtConditional;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFieldAccess;
import spoon.reflect.code.CtFieldRead;
import spoon.reflect.code.CtFieldWrite;
import spoon.reflect.code.CtTargetedExpression;
import spoon.reflect.code.CtTypeAccess;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.cu.SourcePosition;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.ParentNotInitializedException;
import spoon.reflect.reference.CtFieldReference;
import spoon.reflect.reference.CtTypeReference;
import spoon.reflect.visitor.DefaultJavaPrettyPrinter;
import spoon.reflect.visitor.DefaultTokenWriter;
import spoon.reflect.visitor.PrinterHelper;
import spoon.reflect.visitor.TokenWriter;

public class PrettyPrinter extends DefaultJavaPrettyPrinter {
    private final TokenWriter mPrinter;
    /**
     * Every expression that wrote a "(" is pushed here. A cast expression can be pushed twice,
     * once by addParentheses and once for the cast wrapper.
     */
    private final List<CtExpression<?>> mParentheses = new ArrayList<>();
    /**
     * The top entry is the innermost type. Calling exitType on an empty list throws
     * IndexOutOfBoundsException.
     */
    private final List<CtType<?>> mTypes = new ArrayList<>();
    private final Module mModule;

    public PrettyPrinter(@NotNull Environment e, Module module) {
        super(e);
        mModule = module;
        mPrinter = new DefaultTokenWriter(new PrinterHelper(e));
        // Using a space as the line separator keeps scanned output on a single line.
        setLineSeparator(" ");
        setPrinterTokenWriter(mPrinter);
    }

    public void enterType(CtType<?> type) {
        mTypes.add(type);
    }

    public void exitType() {
        mTypes.remove(mTypes.size() - 1);
    }

    public String print(@NotNull CtElement e) {
        // The printer is reused between calls, so earlier output must be cleared first.
        mPrinter.reset();

        SourcePosition position = e.getPosition();
        if (position == null) {
            scan(e);
            return getResult();
        }
        File file = position.getFile();
        int line = position.getLine();
        int endLine = position.getEndLine();
        int column = position.getColumn();
        int endColumn = position.getEndColumn();

        // Columns are 1-based and the end column is inclusive. For column 5 and end column 9 on
        // one line, substring(4, 9) takes characters 5 to 9.
        if (file != null && line > 0 && endLine > 0 && column > 0 && endColumn > 0) {
            StringBuilder prettyBuilder = new StringBuilder();
            boolean failed = false;

            try {
                for (int i = line; i <= endLine; ++i) {
                    Optional<String> lineStrOpt = mModule.getLine(file, i);
                    if (!lineStrOpt.isPresent()) {
                        failed = true;
                        break;
                    }
                    String currentLine = lineStrOpt.get();
                    if (i == line && i == endLine) {
                        currentLine = currentLine.substring(column - 1, endColumn);
                    } else if (i == line) {
                        currentLine = currentLine.substring(column - 1);
                    } else if (i == endLine) {
                        currentLine = currentLine.substring(0, endColumn);
                    }

                    // Lines after the first are joined by one space, and each line is trimmed.
                    if (i != line) {
                        prettyBuilder.append(' ');
                    }

                    prettyBuilder.append(Warning.removeTrailingComments(currentLine).trim());
                }
            } catch (Exception ex) {
                // Any exception, such as a substring out of range, falls back to scanning.
                failed = true;
            }

            if (!failed) {
                String pretty = prettyBuilder.toString();
                if (e instanceof CtExpression) {
                    // Each cast is put in front as "(SimpleName) ". Casts A then B give "(A) (B)
                    // expr".
                    List<CtTypeReference<?>> casts = ((CtExpression) e).getTypeCasts();
                    if (!casts.isEmpty()) {
                        String castsStr = casts.stream()
                                .map((cast) -> '(' + cast.getSimpleName() + ')' + ' ')
                                .collect(Collectors.joining());
                        pretty = castsStr + pretty;
                    }
                }
                // The whole source text goes out as one identifier token, which getResult then
                // returns.
                mPrinter.writeIdentifier(pretty);
            } else {
                scan(e);
            }
        } else {
            scan(e);
        }

        return getResult();
    }

    /**
     * Opens up to two "(" before the expression. One comes from addParentheses, and one wraps a
     * cast operand that is not a plain variable access, as in "((int) (a + b))".
     */
    protected void enterCtExpression(CtExpression<?> e) {
        if (addParentheses(e)) {
            mParentheses.add(e);
            mPrinter.writeSeparator("(");
        }

        if (!e.getTypeCasts().isEmpty()) {
            for (CtTypeReference<?> r : e.getTypeCasts()) {
                mPrinter.writeSeparator("(");
                scan(r);
                mPrinter.writeSeparator(")");
            }

            mPrinter.writeSpace();
            if (!(e instanceof CtVariableAccess)) {
                mPrinter.writeSeparator("(");
                mParentheses.add(e);
            }
        }
    }

    /**
     * A higher number binds more tightly. Kinds not listed return -1, which turns off
     * precedence-based parentheses.
     */
    private int operatorPrecedence(BinaryOperatorKind kind) {
        switch(kind) {
            case OR: return 3;
            case AND: return 4;
            case BITOR: return 5;
            case BITXOR: return 6;
            case BITAND: return 7;
            case EQ: case NE: return 8;
            case LT: case GT: case LE: case GE: case INSTANCEOF: return 9;
            case SL: case SR: case USR: return 10;
            case PLUS: case MINUS: return 11;
            case MUL:
            case DIV:
            case MOD: return 12;
            default: return -1;
        }
    }

    /**
     * Binary operators associate to the left, so a child with equal precedence needs parentheses
     * only when it is not the left operand. For a - (b - c) both are 11 and the child is on the
     * right, so it gets parentheses. In a * b + c the child is 12 against 11, so it gets none.
     */
    private boolean addParentheses(CtBinaryOperator<?> op, CtBinaryOperator<?> parent) {
        int operatorPrecedence = operatorPrecedence(op.getKind());
        int parentPrecedence = operatorPrecedence(parent.getKind());
        return operatorPrecedence != -1 && parentPrecedence != -1 &&
                (operatorPrecedence < parentPrecedence
                        || (operatorPrecedence == parentPrecedence && (parent.getLeftHandOperand() != op)));
    }

    private boolean addParentheses(CtExpression<?> e) {
        // An expression with casts always gets the outer pair.
        if (!e.getTypeCasts().isEmpty()) {
            return true;
        }

        try {
            // A detached element throws ParentNotInitializedException, which is treated as needing
            // no parentheses.
            CtElement parent = e.getParent();
            if (parent instanceof CtBinaryOperator) {
                return e instanceof CtAssignment ||
                        e instanceof CtConditional ||
                        (e instanceof CtBinaryOperator &&
                             addParentheses((CtBinaryOperator<?>)e, (CtBinaryOperator<?>)parent));
            } else if (parent instanceof CtUnaryOperator) {
                return e instanceof CtAssignment ||
                        e instanceof CtConditional ||
                        e instanceof CtUnaryOperator ||
                        e instanceof CtBinaryOperator;
            } else if (parent instanceof CtTargetedExpression) {
                // Any child of a targeted expression, such as a field access or an invocation,
                // gets parentheses if it is one of these compound kinds.
                return e instanceof CtBinaryOperator ||
                        e instanceof CtAssignment ||
                        e instanceof CtConditional ||
                        e instanceof CtUnaryOperator;
            } else {
                return false;
            }
        } catch (ParentNotInitializedException ex) {
            return false;
        }
    }

    private void visitField(CtFieldAccess<?> f) {
        enterCtExpression(f);
        CtExpression<?> target = f.getTarget();
        CtFieldReference<?> variable = f.getVariable();
        // The qualifier is dropped only when the field is static, the target is a type access, and
        // its qualified name matches the innermost entered type. Inside Foo, Foo.MAX prints as
        // MAX.
        if (variable.isStatic() && !(mTypes.isEmpty()) && (target instanceof CtTypeAccess)) {
            if (((CtTypeAccess<?>)target).getAccessedType().getQualifiedName().equals(
                    mTypes.get(mTypes.size() - 1).getQualifiedName()
            )) {
                target = null;
            }
        }
        // Implicit targets are skipped, so no qualifier and dot appear.
        if (target != null && !target.isImplicit()) {
            scan(target);
            mPrinter.writeSeparator(".");
        }
        mPrinter.writeIdentifier(variable.getSimpleName());
        // Closes every parenthesis that enterCtExpression opened for this field access.
        exitCtExpression(f);
    }

    /**
     * Field reads and field writes print the same way.
     */
    public <T> void visitCtFieldRead(CtFieldRead<T> f) {
        visitField(f);
    }

    public <T> void visitCtFieldWrite(CtFieldWrite<T> f) {
        visitField(f);
    }

    protected void exitCtExpression(CtExpression<?> e) {
        // Entries are matched by identity. Every top entry equal to e is closed, so a doubly
        // pushed cast expression writes two ")". Inner expressions close first because they are
        // scanned in between.
        while (!mParentheses.isEmpty() && e == mParentheses.get(mParentheses.size() - 1)) {
            mParentheses.remove(mParentheses.size() - 1);
            mPrinter.writeSeparator(")");
        }
    }
}
