/*
 * Scopes a continue target to one loop: construction registers a new ContinueVisitor's container
 * with DataFlow under the loop, and close removes that registration before closing the visitor, so
 * a try-with-resources block bounds it.
 */
package com.pelsatec.visitors;

import com.pelsatec.core.ContinueVisitor;
import com.pelsatec.dataflow.DataFlow;

import spoon.reflect.code.CtLoop;

class LoopContinueVisitor implements AutoCloseable {
    private final DataFlow mDataFlow;
    private final ContinueVisitor mVisitor;
    private final CtLoop mLoop;

    public LoopContinueVisitor(DataFlow dataFlow, CtLoop loop) {
        mDataFlow = dataFlow;
        mLoop = loop;
        mVisitor = new ContinueVisitor(mDataFlow);
        mDataFlow.putContinue(loop, mVisitor.getContainer());
    }

    @Override
    public void close() {
        mDataFlow.removeContinue(mLoop);
        mVisitor.close();
    }
}
