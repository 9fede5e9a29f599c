/*
 * Evaluates a condition element for data-flow analysis: the given scanner walks it first, then,
 * for an expression, a boolean condition also gets its dereferences recorded before DataFlow
 * computes the condition's Value.
 */
package com.pelsatec.visitors;

import com.pelsatec.core.AstVisitor;
import com.pelsatec.core.Value;
import com.pelsatec.dataflow.DataFlow;

import org.jetbrains.annotations.NotNull;

import spoon.reflect.code.CtCodeElement;
import spoon.reflect.code.CtExpression;
import spoon.reflect.visitor.CtScanner;

public class ConditionVisitor extends AstVisitor {
    private final CtScanner mVisitor;
    private final CtCodeElement mElement;
    private final DataFlow mDataFlow;
    private final boolean mIsBoolean;

    /**
     * isBooleanCondition decides whether dereferences are recorded and is passed on to
     * visitCondition.
     */
    public ConditionVisitor(CtScanner visitor, CtCodeElement visitable, DataFlow dataFlow, boolean isBooleanCondition) {
        mVisitor = visitor;
        mElement = visitable;
        mDataFlow = dataFlow;
        mIsBoolean = isBooleanCondition;
    }

    @Override
    @NotNull
    public Value visit() {
        mVisitor.scan(mElement);
        // A non-expression element is only scanned and yields Value.EMPTY.
        if (mElement instanceof CtExpression) {
            if (mIsBoolean) {
                mDataFlow.visitDereference((CtExpression) mElement);
            }
            return mDataFlow.visitCondition((CtExpression) mElement, mIsBoolean);
        }
        return Value.EMPTY;
    }
}
