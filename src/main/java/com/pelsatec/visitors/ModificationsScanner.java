package com.pelsatec.visitors;

import com.pelsatec.dataflow.VariablesCache;
import com.pelsatec.runner.Benchmark;

import java.util.IdentityHashMap;
import java.util.Map;

import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtArrayAccess;
import spoon.reflect.code.CtArrayWrite;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFieldAccess;
import spoon.reflect.code.CtFieldWrite;
import spoon.reflect.code.CtInvocation;
import spoon.reflect.code.CtNewClass;
import spoon.reflect.code.CtReturn;
import spoon.reflect.code.CtTargetedExpression;
import spoon.reflect.code.CtThisAccess;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.code.CtVariableWrite;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.reference.CtVariableReference;
import spoon.reflect.visitor.CtScanner;

/**
 * Объект класса ModificationsScanner рекурсивно сканирует AST
 * узел и находит всех, кто его может модифицировать.
 */
public final class ModificationsScanner extends CtScanner {
    /**
     * Keyed by identity, so that equal-looking accesses at different places are kept apart. The
     * value is true when only the object's state can change, and false when the variable itself is
     * reassigned.
     */
    private final Map<CtElement, Boolean> mResult = new IdentityHashMap<>();
    private final VariablesCache mVars;

    private ModificationsScanner(VariablesCache vars) {
        mVars = vars;
    }

    /**
     * Возвращает отображение объектов, которые так или иначе могут быть модифицированы через {e}.
     * В качестве значения для каждого ключа указывается признак, указывающий на то,
     * произойдет копирование состояния ключа или непосредственно сам ключ.
     *
     * @param e    - узел AST для сканирования
     * @param vars - кэш переменных
     * @return - отображение, возвращает объекты, которые могут быть
     * модифицированы через {e}
     */
    public static Map<CtElement, Boolean> scan(
            CtElement e, VariablesCache vars
    ) {
        long start = System.currentTimeMillis();
        ModificationsScanner scanner = new ModificationsScanner(vars);
        e.accept(scanner);
        Benchmark.instance().step("Static analysis: modifications scanner", System.currentTimeMillis() - start);
        return scanner.mResult;
    }

    /**
     * Возвращает признак, указывающий на то, что в {e} есть элементы,
     * которые могут быть модифицированы. Используется для упрощения нотации.
     *
     * @param e - узел AST для сканирования
     */
    public static boolean hasAnyModification(CtElement e, VariablesCache vars) {
        return !scan(e, vars).isEmpty();
    }

    /**
     * References that do not resolve to a variable through the cache are dropped.
     */
    private void modify(CtVariableReference<?> e, boolean onlyState) {
        if (e != null) {
            CtVariable<?> var = mVars.resolve(e);
            if (var != null) {
                mResult.put(var, onlyState);
            }
        }
    }

    private void modify(CtExpression<?> e, boolean onlyState) {
        if (e instanceof CtArrayAccess) {
            mResult.put(e, onlyState);
            // Writing an element changes only the state of the array, never the array variable
            // itself, so the target is always marked as state-only.
            modify(((CtArrayAccess<?, ?>) e).getTarget(), true);
        } else if (e instanceof CtThisAccess) {
            // `this` cannot be reassigned, so only its state can change.
            mResult.put(e, true);
        } else if (e instanceof CtFieldAccess) {
            mResult.put(e, onlyState);
            modify(((CtFieldAccess<?>) e).getVariable(), onlyState);
        } else if (e instanceof CtVariableAccess) {
            mResult.put(e, onlyState);
            modify(((CtVariableAccess<?>) e).getVariable(), onlyState);
        }
    }

    @Override
    public <T> void visitCtReturn(CtReturn<T> st) {
        // A returned object can be changed by the caller, so it is treated as a possible state
        // change.
        modify(st.getReturnedExpression(), true);
        super.visitCtReturn(st);
    }

    private <T> void visitAbstractInvocation(CtAbstractInvocation<T> st) {
        if (st instanceof CtTargetedExpression) {
            modify(((CtTargetedExpression<?, ?>) st).getTarget(), true);
        }
        for (CtExpression<?> arg : st.getArguments()) {
            // Primitive arguments are passed by value and cannot be changed through the call; an
            // argument with an unknown type is still counted.
            if (arg.getType() != null && arg.getType().isPrimitive()) {
                continue;
            }
            modify(arg, true);
        }
    }

    @Override
    public <T> void visitCtInvocation(CtInvocation<T> st) {
        visitAbstractInvocation(st);
        super.visitCtInvocation(st);
    }

    @Override
    public <T> void visitCtNewClass(CtNewClass<T> st) {
        visitAbstractInvocation(st);
        super.visitCtNewClass(st);
    }

    @Override
    public <T> void visitCtConstructorCall(CtConstructorCall<T> st) {
        visitAbstractInvocation(st);
        super.visitCtConstructorCall(st);
    }

    @Override
    public <T> void visitCtArrayWrite(CtArrayWrite<T> st) {
        // The element itself is reassigned, while its target is marked as state-only.
        modify(st, false);
        super.visitCtArrayWrite(st);
    }

    @Override
    public <T> void visitCtVariableWrite(CtVariableWrite<T> st) {
        // The variable or field is itself reassigned, so onlyState is false.
        modify(st, false);
        super.visitCtVariableWrite(st);
    }

    @Override
    public <T> void visitCtFieldWrite(CtFieldWrite<T> st) {
        modify(st, false);
        super.visitCtFieldWrite(st);
    }
}
