/*
 * Runs a reflectively discovered rule set over one Spoon element per `analyze` call and
 * accumulates the resulting warnings across calls. A free-license user whose file lacks an
 * accepted header comment gets a single warning and no scan. Otherwise the element is scanned by a
 * `PelsaTecVisitor` given this analyzer, so rules reach the shared data flow, printer, suppression
 * and annotation lists through it. A finally block then clears per-element state, drops duplicates
 * via `RULES_PRIORITIES` and adds neighbouring-line hash codes to each position. Only then are the
 * element's warnings merged into the running set. `getPrinter`, `print` and `getLauncher` rely on
 * `analyze` having set the printer and module.
 */
package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecException;
import com.pelsatec.PelsaTecTimeoutException;
import com.pelsatec.core.FreeCommentsGenerated;
import com.pelsatec.core.LicenseUtils;
import com.pelsatec.dataflow.DataFlow;
import com.pelsatec.projects.IncrementalLauncher;
import com.pelsatec.projects.Module;
import com.pelsatec.rules.PrettyPrinter;
import com.pelsatec.rules.PelsaTecRule;
import com.pelsatec.visitors.PelsaTecVisitor;
import com.pelsatec.warnings.NavigationInfo;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsDuplicates;
import com.pelsatec.warnings.WarningsSet;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.reflections.Reflections;

import spoon.reflect.code.CtCodeElement;
import spoon.reflect.code.CtComment;
import spoon.reflect.declaration.CtAnnotation;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.reference.CtTypeReference;

public class PelsaTecAnalyzer {
  @NotNull
  private final List<PelsaTecRule> mRules = new ArrayList<>();
  @NotNull
  private WarningsSet mWarnings = WarningsSet.createNew();
  @NotNull
  private final DataFlow mDataFlow = new DataFlow();
  @NotNull
  private WeakReference<CtElement> mLastVisitedElement = new WeakReference<>(null);
  private PrettyPrinter mPrinter;
  /**
   * Shared with code running during a scan, which fills this list and `mAnnotations` through the
   * getters. Both are emptied at the end of every `analyze` call.
   */
  private final List<String> mSuppressed = new ArrayList<>();
  private final List<CtAnnotation<?>> mAnnotations = new ArrayList<>();
  private final AnalyzerConfig mConfig;
  /**
   * Reset at the start of each `analyze`; `checkState` measures elapsed time from here.
   */
  private long mStartTime = 0;
  @NotNull
  private final AnalyzerProgress mProgress;
  private Module mModule;

  public WarningsSet getWarnings() {
    return mWarnings;
  }

  public Module getModule() {
    return mModule;
  }

  public CtElement getLastVisitedElement() {
    return mLastVisitedElement.get();
  }

  public void setLastVisitedElement(@NotNull CtElement e) {
    mLastVisitedElement = new WeakReference<>(e);
  }

  /**
   * Pairs of rule ids given to `byPosition`. `processResults` applies them with `removeFrom` to
   * one element's fresh warnings, before positions are enriched.
   */
  private static final WarningsDuplicates RULES_PRIORITIES = new WarningsDuplicates()
      .byPosition("V6001", "V6007")
      .byPosition("V6038", "V6007")
      .byPosition("V6003", "V6007")
      .byPosition("V6039", "V6007")
      .byPosition("V6060", "V6007")
      .byPosition("V6005", "V6026")
      .byPosition("V6065", "V6076")
      .byPosition("V6007", "V6079")
      .byPosition("V6093", "V6008")
      .byPosition("V6104", "V6007");

  public PelsaTecAnalyzer(@NotNull AnalyzerConfig config, @NotNull AnalyzerProgress progress,
      @NotNull Map<String, CtTypeReference<?>> annotationCache) {
    mConfig = config;
    mProgress = progress;
    // The caller's annotation cache goes straight into the data flow, so analyzers built with the
    // same map share it.
    mDataFlow.setCacheAnnotations(annotationCache);
    final String packageName = PelsaTecRule.class.getPackage().getName();
    // Every PelsaTecRule subtype in the rules package is created by reflection, so each one needs
    // an accessible no-argument constructor. One failure aborts the whole constructor.
    final Reflections reflections = new Reflections(packageName);
    Set<Class<? extends PelsaTecRule>> rulesTypes = reflections.getSubTypesOf(PelsaTecRule.class);
    for (Class<? extends PelsaTecRule> ruleType : rulesTypes) {
      try {
        PelsaTecRule ruleInstance = ruleType.newInstance();
        // Each rule is initialised before it is registered, so every rule in `mRules` can already
        // reach this analyzer.
        ruleInstance.init(this);
        mRules.add(ruleInstance);
      } catch (InstantiationException | IllegalAccessException e) {
        throw new PelsaTecException("failed to instantiate rules", e);
      }
    }
  }

  public void checkState() {
    // Timeout is in minutes: timeout 10 allows 600000 ms. Before the first `analyze`, `mStartTime`
    // is 0, so elapsed time equals the current epoch time and this throws for any ordinary
    // timeout.
    if (System.currentTimeMillis() - mStartTime > 60000L * mConfig.timeout) {
      throw new PelsaTecTimeoutException();
    }
    mProgress.ensureNotCancelled();
  }

  /**
   * Reads `FreeCommentsGenerated.comments` as header/footer pairs at even and odd indexes,
   * comparing lowercased, trimmed text. It accepts one comment holding a header and a footer with
   * only whitespace between them. It also accepts a first comment ending with the header followed
   * by a second comment equal to the footer.
   */
  private boolean hasFreeLicenseComment(List<CtComment> comments) {
    if (comments.isEmpty()) {
      return false;
    }
    String firstCommentContent = comments.get(0).getContent().toLowerCase().trim();
    for (int i = 0; i < FreeCommentsGenerated.comments.length; i += 2) {
      String header = FreeCommentsGenerated.comments[i].toLowerCase().trim();
      String footer = FreeCommentsGenerated.comments[i + 1].toLowerCase().trim();
      if (firstCommentContent.startsWith(header)) {
        if (firstCommentContent.endsWith(footer)) {
          // `replace` removes every occurrence. For example "header footer" leaves only a space
          // and passes, while any other text between them fails. Either way this pair decides, and
          // no later pair is tried.
          return StringUtils.isBlank(firstCommentContent.replace(header, "").replace(footer, ""));
        }
        if (comments.size() > 1) {
          String secondCommentContent = comments.get(1).getContent().toLowerCase().trim();
          if (secondCommentContent.equals(footer) && firstCommentContent.endsWith(header)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public void analyze(@NotNull Module module, @NotNull CtElement element) {
    // Only file-type, non-blank comments returned by `getComments(file, 1, 10)` are considered.
    // When they fail the check, the warning goes straight into the running set and `mStartTime` is
    // not reset.
    if (LicenseUtils.isFreeLicense(mConfig.username) &&
        !hasFreeLicenseComment(
            module.getComments(element.getPosition().getFile(), 1, 10).stream()
                .filter(comment -> comment.getCommentType() == CtComment.CommentType.FILE)
                .filter(comment -> StringUtils.isNotBlank(comment.getContent()))
                .collect(Collectors.toList()))) {
      mWarnings.add(Warning.noFreeLicenseMessage(
          new WarningPosition(
              element.getPosition().getFile().getAbsolutePath(), 1, 1, 1, 100500, null)));
      return;
    }
    mStartTime = System.currentTimeMillis();
    WarningsSet oldWarnings = mWarnings;
    mWarnings = WarningsSet.createNew();
    try {
      // The types cache survives consecutive elements of the same module and is dropped only when
      // the module changes.
      if (mModule != module) {
        mDataFlow.getTypesCache().clear();
      }
      setLastVisitedElement(element);
      mPrinter = new PrettyPrinter(element.getFactory().getEnvironment(), module);
      mModule = module;
      new PelsaTecVisitor(this).scan(element);
      // Reached only after a successful scan; when the visitor throws, the last element set stays
      // readable through `getLastVisitedElement`.
      mLastVisitedElement.clear();
    } finally {
      // Runs even on timeout or cancellation, so warnings from a partial scan are still processed
      // and merged, and per-element state is reset before the exception propagates.
      mRules.forEach(PelsaTecRule::clear);
      processResults();
      oldWarnings.addAll(mWarnings);
      mWarnings = oldWarnings;
      mDataFlow.clear();
      mAnnotations.clear();
      mSuppressed.clear();
    }
  }

  private void processResults() {
    RULES_PRIORITIES.removeFrom(mWarnings);
    for (Warning warning : mWarnings) {
      warning.positions.replaceAll(position -> {
        if (position.file != null) {
          File file = new File(position.file);
          // TODO
          // create map for caching contents hash codes
          // here is actually a good place for that
          Function<Integer, Integer> hashCodePVS =
              l -> Warning.getHasCodePVS(mModule.getLine(file, l).orElse(""), false);
          return new WarningPosition(position.file, position.line, position.endLine, position.column,
              position.endColumn, new NavigationInfo(hashCodePVS.apply(position.line - 1),
                  hashCodePVS.apply(position.line), hashCodePVS.apply(position.line + 1),
                  mModule.getLine(file, position.line).map(String::length).orElse(0)));
        }
        // Positions without a file are kept unchanged.
        return position;
      });
    }
  }

  @NotNull
  public PrettyPrinter getPrinter() {
    return mPrinter;
  }

  @NotNull
  public String print(@NotNull CtCodeElement e) {
    // The printer exists only after the first `analyze` call.
    if (mPrinter == null) {
      throw new PelsaTecException("AST printer was not initialized");
    }
    return mPrinter.print(e);
  }

  @NotNull
  public DataFlow getDataFlow() {
    return mDataFlow;
  }

  @NotNull
  public IncrementalLauncher getLauncher() {
    // Requires `analyze` to have set `mModule`.
    return mModule.getLauncher();
  }

  @NotNull
  public List<PelsaTecRule> getRules() {
    return mRules;
  }

  @NotNull
  public <T> T getRule(Class<T> c) {
    // Returns the first rule in `mRules` that is an instance of `c`, or throws `PelsaTecException`
    // when none is.
    return mRules.stream()
        .filter(c::isInstance)
        .map(c::cast)
        .findFirst()
        .orElseThrow(() -> new PelsaTecException("Couldn't find " + c.getSimpleName() + " rule"));
  }

  /**
   * Returns the live list, so entries added by callers are cleared after each `analyze`.
   */
  public List<String> getSuppressed() {
    return mSuppressed;
  }

  public List<CtAnnotation<?>> getAnnotations() {
    return mAnnotations;
  }

  public AnalyzerConfig getConfig() {
    return mConfig;
  }

}
