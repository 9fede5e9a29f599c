/*
 * Drives the analyzer's rules over the syntax tree while the data-flow visitor walks it. For each
 * scanned element the rules get an enter call, then the children are scanned, then each rule
 * visits the element, then the rules get an exit call. Annotations and suppressions found on an
 * element are pushed onto the analyzer's lists and popped once the element and everything nested
 * in it are done. Classes, enums and methods also bracket the printer's current type, the last
 * visited element and a per-method timing.
 */
package com.pelsatec.visitors;

import com.pelsatec.rules.PelsaTecRule;
import com.pelsatec.rules.RulesUtils;
import com.pelsatec.runner.Benchmark;
import com.pelsatec.runner.PelsaTecAnalyzer;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

import spoon.reflect.declaration.CtClass;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtEnum;
import spoon.reflect.declaration.CtMethod;

public class PelsaTecVisitor extends DataFlowVisitor {
  private final PelsaTecAnalyzer mAnalyzer;

  public PelsaTecVisitor(@NotNull PelsaTecAnalyzer analyzer) {
    super(analyzer.getDataFlow());
    mAnalyzer = analyzer;
  }

  /**
   * Skips rules that decline to run. While in the first iteration it skips rules not enabled
   * there, and while the code is unreachable it skips rules not enabled for unreachable code. Each
   * remaining rule runs through runner under its name so the benchmark times it.
   */
  private void runRules(Consumer<PelsaTecRule> runnable, BiConsumer<String, Runnable> runner, boolean isUnreachable,
                        boolean isInFirstIteration) {

    mAnalyzer.getRules().stream()
        .filter(PelsaTecRule::shouldBeExecuted)
        .filter(r -> !isInFirstIteration || r.isEnabledInFirstIteration())
        .filter(r -> !isUnreachable || r.isEnabledInUnreachableCode())
        .forEach(r -> runner.accept(r.getName(), () -> runnable.accept(r)));
  }

  @Override
  public void scan(CtElement e) {
    mAnalyzer.checkState();

    if (e == null) {
      return;
    }

    BiConsumer<String, Runnable> runner = Benchmark.instance()::rule;
    mAnalyzer.getDataFlow().updateStatus();
    // These flags are taken before the children are scanned and also filter the pass after them,
    // so a rule that entered an element also visits it; exit uses fresh values.
    boolean isUnreachable = mAnalyzer.getDataFlow().isUnreachable();
    boolean isInFirstIteration = mAnalyzer.getDataFlow().isInFirstIteration();
    runRules(r -> r.enter(e), runner, isUnreachable, isInFirstIteration);
    // Sizes recorded before parsing let the lists be cut back to exactly the entries added for
    // this element and its descendants.
    int prevSuppressed = mAnalyzer.getSuppressed().size();
    int prevAnnotations = mAnalyzer.getAnnotations().size();
    parseAnnotations(e);
    super.scan(e);
    mAnalyzer.getDataFlow().updateStatus();
    runRules(e::accept, runner, isUnreachable, isInFirstIteration);    // Delete suppressed warnings for current element + nested elements
    mAnalyzer.getSuppressed().subList(prevSuppressed, mAnalyzer.getSuppressed().size()).clear();    // Delete annotations for this element + nested elements
    mAnalyzer.getAnnotations().subList(prevAnnotations, mAnalyzer.getAnnotations().size()).clear();

    boolean isUnreachableAfter = mAnalyzer.getDataFlow().isUnreachable();
    boolean isInFirstIterationAfter = mAnalyzer.getDataFlow().isInFirstIteration();
    runRules(r -> r.exit(e), runner, isUnreachableAfter, isInFirstIterationAfter);
  }

  private void parseAnnotations(CtElement e) {
    e.getAnnotations().stream()
        .filter(Objects::nonNull)
        .filter(annotation -> annotation.getType() != null)
        .forEach(mAnalyzer.getAnnotations()::add);

    RulesUtils.getSuppressed(e)
        .forEach(mAnalyzer.getSuppressed()::add);
  }

   @Override
  public <T extends Enum<?>> void visitCtEnum(CtEnum<T> enumElement) {
    mAnalyzer.getPrinter().enterType(enumElement);
    super.visitCtEnum(enumElement);
    mAnalyzer.getPrinter().exitType();
  }

  @Override
  public <T> void visitCtClass(CtClass<T> classElement) {
    mAnalyzer.getPrinter().enterType(classElement);
    super.visitCtClass(classElement);
    mAnalyzer.getPrinter().exitType();
  }

  @Override
  public <T> void visitCtMethod(CtMethod<T> method) {
    long start = System.currentTimeMillis();
    // Saving and restoring lets a method nested inside another method's body hand the outer method
    // back as the last visited element.
    CtElement last = mAnalyzer.getLastVisitedElement();
    mAnalyzer.setLastVisitedElement(method);
    super.visitCtMethod(method);
    mAnalyzer.setLastVisitedElement(last);
    String name = method.getDeclaringType().getQualifiedName() + '.' + method.getSimpleName();
    Benchmark.instance().function(name, System.currentTimeMillis() - start);
  }
}
