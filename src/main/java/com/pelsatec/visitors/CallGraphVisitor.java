/*
 * Builds a dependency graph over Spoon AST declarations and orders a requested set so that
 * dependencies come first. Scanning adds an edge from each enclosing type, executable or field to
 * the ones nested in it, and from each called executable or accessed field to the declaration
 * using it. A Kahn-style pass then drains nodes without predecessors, outputting only requested
 * ones, and appends those left in cycles. Used declarations outside the request that DataFlow
 * accepts for interprocedural analysis are gathered separately.
 */
package com.pelsatec.visitors;

import com.google.common.base.Equivalence;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.GraphBuilder;
import com.google.common.graph.MutableGraph;
import com.pelsatec.dataflow.DataFlow;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import spoon.reflect.code.CtAbstractInvocation;
import spoon.reflect.code.CtConstructorCall;
import spoon.reflect.code.CtFieldRead;
import spoon.reflect.code.CtFieldWrite;
import spoon.reflect.code.CtInvocation;
import spoon.reflect.code.CtVariableAccess;
import spoon.reflect.code.CtVariableRead;
import spoon.reflect.code.CtVariableWrite;
import spoon.reflect.declaration.CtAnonymousExecutable;
import spoon.reflect.declaration.CtClass;
import spoon.reflect.declaration.CtConstructor;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtEnum;
import spoon.reflect.declaration.CtExecutable;
import spoon.reflect.declaration.CtField;
import spoon.reflect.declaration.CtInterface;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.visitor.CtScanner;

public class CallGraphVisitor extends CtScanner {
    /**
     * Edges point from a dependency to its dependent: container to member, callee to caller, field
     * to accessor. build deletes edges while sorting, so afterwards only the nodes are intact.
     */
    private final MutableGraph<CtElement> mCallGraph;
    /**
     * Innermost type, executable or field being scanned; null between top-level scans, which makes
     * the access visitors ignore what they meet.
     */
    private CtElement mCurrentExecutable = null;
    private final List<CtElement> mSorted = new ArrayList<>();
    /**
     * Stack of nodes whose predecessors are all consumed; taken from the end, so the most recently
     * freed node is handled first.
     */
    private final List<CtElement> mReady = new ArrayList<>();
    /**
     * Requested elements keyed by identity, so two distinct but alike AST nodes stay separate;
     * entries are removed as they are sorted, leaving only cyclic ones.
     */
    private final Set<Equivalence.Wrapper<? extends CtElement>> mMembersToSort = new LinkedHashSet<>();
    private final Set<Equivalence.Wrapper<? extends CtElement>> mExternalMembers = new LinkedHashSet<>();

    /**
     * Insertion order makes node iteration, and so the initial ready stack, follow the order in
     * which nodes were first seen.
     */
    public CallGraphVisitor() {
        mCallGraph = GraphBuilder.directed()
                              .nodeOrder(ElementOrder.<CtElement>insertion())
                              .build();
    }

    /**
     * Makes e current while fn runs and restores the previous one afterwards, so nesting unwinds
     * correctly; a top-level element only becomes a node, a nested one gets an edge from its
     * container.
     */
    private <T extends CtElement> void visitElement(T e, Consumer<T> fn) {
        CtElement oldMethod = mCurrentExecutable;
        mCurrentExecutable = e;
        if (oldMethod != null) {
            mCallGraph.putEdge(oldMethod, e);
        } else {
            mCallGraph.addNode(e);
        }
        fn.accept(e);
        mCurrentExecutable = oldMethod;
    }

    @Override
    public <T> void visitCtClass(CtClass<T> ctClass) {
        visitElement(ctClass, element -> {
            super.visitCtClass(element);
        });
    }

    @Override
    public <T extends Enum<?>> void visitCtEnum(CtEnum<T> ctEnum) {
        visitElement(ctEnum, element -> {
            super.visitCtEnum(element);
        });
    }

    @Override
    public <T> void visitCtInterface(CtInterface<T> intrface) {
        visitElement(intrface, element -> {
            super.visitCtInterface(element);
        });
    }

    @Override
    public <T> void visitCtConstructor(CtConstructor<T> c) {
        visitElement(c, element -> {
            super.visitCtConstructor(element);
        });
    }

    @Override
    public void visitCtAnonymousExecutable(CtAnonymousExecutable anonymousExec) {
        visitElement(anonymousExec, element -> {
            super.visitCtAnonymousExecutable(element);
        });
    }

    @Override
    public <T> void visitCtMethod(CtMethod<T> m) {
        visitElement(m, element -> {
            super.visitCtMethod(element);
        });
    }

    @Override
    public <T> void visitCtField(CtField<T> f) {
        visitElement(f, element -> {
            super.visitCtField(element);
        });
    }

    /**
     * Each access visitor below, when no declaration is current, returns without recording
     * anything and without scanning the access's children.
     */
    @Override
    public <T> void visitCtConstructorCall(CtConstructorCall<T> ctConstructorCall) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitInvocation(ctConstructorCall);
        super.visitCtConstructorCall(ctConstructorCall);
    }

    @Override
    public <T> void visitCtInvocation(CtInvocation<T> invocation) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitInvocation(invocation);
        super.visitCtInvocation(invocation);
    }

    @Override
    public <T> void visitCtVariableRead(CtVariableRead<T> variableRead) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitVariable(variableRead);
        super.visitCtVariableRead(variableRead);
    }

    @Override
    public <T> void visitCtVariableWrite(CtVariableWrite<T> variableWrite) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitVariable(variableWrite);
        super.visitCtVariableWrite(variableWrite);
    }

    @Override
    public <T> void visitCtFieldRead(CtFieldRead<T> fieldRead) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitVariable(fieldRead);
        super.visitCtFieldRead(fieldRead);
    }

    @Override
    public <T> void visitCtFieldWrite(CtFieldWrite<T> fieldWrite) {
        if (mCurrentExecutable == null) {
            return;
        }
        visitVariable(fieldWrite);
        super.visitCtFieldWrite(fieldWrite);
    }

    private Equivalence.Wrapper<? extends CtElement> wrap(CtElement e) {
        return Equivalence.identity().wrap(e);
    }

    private <T> void visitInvocation(CtAbstractInvocation<T> invocation) {
        try {
            CtExecutable<T> declaration = invocation.getExecutable().getDeclaration();
            // Unresolved calls yield no declaration; recursive calls are skipped because the
            // graph, built with default settings, does not allow self-loops.
            if (declaration != null && declaration != mCurrentExecutable) {
                mCallGraph.putEdge(declaration, mCurrentExecutable);
                if (!mMembersToSort.contains(wrap(declaration)) &&
                    DataFlow.canUseInterproceduralAnalysis(declaration)) {
                    mExternalMembers.add(wrap(declaration));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private <T> void visitVariable(CtVariableAccess<T> variableRead) {
        try {
            CtVariable<T> declaration = variableRead.getVariable().getDeclaration();
            // Only accesses to fields create edges; reads and writes of locals and parameters
            // leave the graph unchanged.
            if (declaration instanceof CtField && declaration != mCurrentExecutable) {
                mCallGraph.putEdge(declaration, mCurrentExecutable);
                if (!mMembersToSort.contains(wrap(declaration)) &&
                    DataFlow.canUseInterproceduralAnalysis((CtField<?>) declaration)) {
                    mExternalMembers.add(wrap(declaration));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets all state, so one instance can be reused. Example: requesting methods A and B where A
     * calls B gives nodes A, B with edge B to A; B is the only root, is popped and sorted, freeing
     * A, giving [B, A]. If B also called A, neither is a root and both are appended as [A, B].
     */
    public void build(@NotNull Stream<? extends CtElement> elements) {
        mCurrentExecutable = null;
        // The node set is copied first because it is a live view of the graph being emptied.
        new ArrayList<>(mCallGraph.nodes()).forEach(mCallGraph::removeNode);
        mSorted.clear();
        mReady.clear();
        mExternalMembers.clear();
        mMembersToSort.clear();
        // All requests are collected before scanning so external-member detection can tell
        // requested declarations apart.
        elements.map(this::wrap).forEachOrdered(mMembersToSort::add);
        mMembersToSort.stream().map(Equivalence.Wrapper::get).forEach(this::scan);
        mCallGraph.nodes().stream()
                .filter(n -> mCallGraph.predecessors(n).isEmpty())
                .forEachOrdered(mReady::add);

        while (!mReady.isEmpty()) {
            CtElement n = mReady.remove(mReady.size() - 1);
            // Nodes that were not requested still release their successors but are not output.
            if (mMembersToSort.remove(wrap(n))) {
                mSorted.add(n);
            }
            // Copied because removing edges changes the successor view during the loop.
            for (CtElement m : new ArrayList<>(mCallGraph.successors(n))) {
                mCallGraph.removeEdge(n, m);
                if (mCallGraph.predecessors(m).isEmpty()) {
                    mReady.add(m);
                }
            }
        }
        // Anything still waiting sits on or behind a cycle and is emitted in request order.
        mMembersToSort.forEach(e -> mSorted.add(e.get()));
    }

    /**
     * Returns a copy, so callers cannot alter the stored order.
     */
    public List<CtElement> getSorted() {
        return new ArrayList<>(mSorted);
    }

    @NotNull
    public List<CtElement> getExternalMembers() {
        return mExternalMembers.stream().map(Equivalence.Wrapper::get).collect(Collectors.toList());
    }
}
