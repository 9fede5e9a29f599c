/*
 * Sets up one analysed module: it gathers the module's Java sources and classpath, picks which
 * files to analyse, and builds a Spoon model of them on demand. The constructor compares the
 * sources with the analysis info saved by the previous run. In incremental mode it keeps only
 * files that are new or changed, and it drops excluded and generated files and any file an earlier
 * module of the same Project has already claimed. The model, launcher, comment index and file-text
 * cache are filled lazily by build() and emptied by clear(). An interprocedural DataFlow is
 * borrowed from the project pool and handed back on clear().
 */
package com.pelsatec.projects;

import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.dataflow.DataFlow;
import com.pelsatec.rules.RulesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spoon.reflect.CtModel;
import spoon.reflect.code.CtComment;
import spoon.reflect.cu.SourcePosition;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtType;
import spoon.reflect.visitor.filter.TypeFilter;

@SuppressWarnings("WeakerAccess")
public class Module {

  @NotNull
  private final Project mProject;
  @NotNull
  private final String mName;

  @NotNull
  private final Set<File> mSourceFiles;
  @NotNull
  private final Set<String> mClasspathFiles;

  @NotNull
  private final File mModulePelsaTecDirectory;

  /**
   * Subset of mSourceFiles chosen by the constructor; getSourceFiles and isExcluded(CtType) answer
   * from it, while the launcher still compiles all of mSourceFiles.
   */
  @NotNull
  private final Set<File> mSourcesForAnalysis = new HashSet<>();

  private IncrementalLauncher mLauncher;
  private final SourceCategoryResolver mSourceCategoryResolver;
  private CtModel mModel;

  /**
   * Comments stripped out of the model by build(), grouped by source file; empty until build()
   * runs and again after clear().
   */
  private final Map<File, List<CtComment>> mCommentsMap = new HashMap<>();

  /**
   * Text of files read through getLinesInFile; getLine and getLines only read this cache and never
   * load a file themselves.
   */
  private final Map<File, List<String>> mFileLines = new HashMap<>();

  private DataFlow mInterproceduralDataFlow = null;

  private boolean mForceRebuild;
  private boolean mDisableCache;
  private boolean mIgnoreErrors = true;

  private static final Logger logger = LoggerFactory.getLogger(Module.class);

  public Module(
          @NotNull Project project,
          @NotNull String name,
          @Nullable Set<String> sourceFiles,
          @Nullable Set<String> testSourceFiles,
          @Nullable Set<String> classpath,
          @Nullable Set<String> generatedSources) {

    AnalyzerConfig config = project.getConfig();
    // default initializers
    mProject = project;
    mName = name;
    // Directories and files in sourceFiles are expanded to Java files (null counts as none), and
    // package-info.java files are dropped.
    mSourceFiles = RulesUtils.getAllJavaFiles(Optional.ofNullable(sourceFiles).orElse(Collections.emptySet()).stream().map(File::new).collect(Collectors.toSet())).stream().filter(f -> !f.getName().equals("package-info.java")).collect(Collectors.toSet());
    // Without an explicit test set, tests are guessed from class shape; otherwise a file is a test
    // only if its absolute path is in the given set.
    if(testSourceFiles == null) {
      mSourceCategoryResolver = new SourceCategoryResolver.Heuristic();
    } else {
      Set<String> testSources = RulesUtils.getAllJavaFiles(testSourceFiles.stream().map(File::new).collect(Collectors.toSet())).stream().filter(f -> !f.getName().equals("package-info.java")).map(File::getAbsolutePath).collect(Collectors.toSet());
      mSourceCategoryResolver = new SourceCategoryResolver.Main(testSources);
    }
    mClasspathFiles = classpath == null ? Collections.emptySet() : RulesUtils.getAllClasspathFiles(classpath.stream().map(File::new).collect(Collectors.toSet())).stream().map(File::getAbsolutePath).collect(Collectors.toSet());
    // When generated code is to be analysed, the generated list is emptied so that no file is
    // excluded for being generated.
    if(generatedSources == null || config.includeGenerated) {
      generatedSources = Collections.emptySet();
    }
    Collection<String> generatedFiles = RulesUtils.getAllJavaFiles(generatedSources.stream().map(File::new).collect(Collectors.toSet())).stream().map(File::toString).collect(Collectors.toSet());
    mForceRebuild = config.forceRebuild;
    mDisableCache = config.disableCache;

    // create modules directory
    mModulePelsaTecDirectory = new File(Utils.absolutePath(config.projectPath,".PVS-Studio/models", mName));
    // Holds the launcher's model data and the analysis-info file for this module, one directory
    // per module name under the project path.
    if (!mModulePelsaTecDirectory.exists() && !mModulePelsaTecDirectory.mkdirs()) {
      throw new PelsaTecException("unable to create .PVS-Studio/models directory at " + mModulePelsaTecDirectory);
    }

    // check for files that require building
    long analysisStartTime = System.currentTimeMillis();
    File analysisInfoFile = new File(mModulePelsaTecDirectory, "analysis-info");
    AnalysisInfo oldAnalysisInfo = null;
    Set<File> modifiedSources = new HashSet<>();
    // A missing info file leaves oldAnalysisInfo null, so every source counts as changed.
    if (analysisInfoFile.exists()) {
      try {
        oldAnalysisInfo = (AnalysisInfo)RulesUtils.loadObject(analysisInfoFile);
        // Modified means new since the last run, or any file in the old or the current set whose
        // mtime is at or after the last start time; with a last start of 1000, a file stamped 1000
        // counts and one stamped 999 does not.
        Set<File> addedSources = Sets.difference(mSourceFiles, oldAnalysisInfo.inputSources);
        Set<File> sameSources = Sets.union(oldAnalysisInfo.inputSources, mSourceFiles);
        modifiedSources.addAll(addedSources);
        for (File f : sameSources) {
          if (f.lastModified() >= oldAnalysisInfo.lastAnalysisTime) {
            modifiedSources.add(f);
          }
        }
      } catch (InvalidClassException | ClassNotFoundException e) {
        logger.warn("Different analyzer versions: ", e);
      }
    }

    // Compilation Units
    for (File f : mSourceFiles) {
      // Unchanged files are skipped only in incremental mode and only when earlier info loaded.
      if (config.incremental && oldAnalysisInfo != null && !modifiedSources.contains(f)) {
        continue;
      }
      boolean excluded = isExcluded(f) || generatedFiles.contains(f.getAbsolutePath());
      // Set.add returns false when an earlier module of the project has already taken this file,
      // so each file is analysed by one module only.
      if (!excluded && mProject.getUniqueFiles().add(f)) {
        mSourcesForAnalysis.add(f);
      }
    }

    // save analysis info
    AnalysisInfo analysisInfo = new AnalysisInfo();
    // The time is taken before the modification scan, so a file saved during construction is
    // rebuilt next run.
    analysisInfo.lastAnalysisTime = analysisStartTime;
    // The full source set is recorded, not just the analysed subset, so next run's added-file
    // check compares against everything seen.
    analysisInfo.inputSources = mSourceFiles;
    RulesUtils.saveObject(analysisInfo, analysisInfoFile);
  }

  public void setDisableCache(boolean value) {
    mDisableCache = value;
  }

  public void setIgnoreErrors(boolean value) {
    mIgnoreErrors = value;
  }

  //#region Getters

  @NotNull
  public String getName() {
    return mName;
  }

  @NotNull
  public Project getProject() {
    return mProject;
  }

  @NotNull
  public Set<File> getSourceFiles() {
    // Read-only view; later changes to the set show through it.
    return Collections.unmodifiableSet(mSourcesForAnalysis);
  }

  //#endregion

  @NotNull
  public SourceCategory resolveSourceCategory(@NotNull CtElement e) {
    return mSourceCategoryResolver.resolve(e);
  }

  @NotNull
  public List<String> getLinesInFile(@NotNull File f) {
    List<String> res = mFileLines.get(f);
    if (res != null) {
      return res;
    }
    try {
      // A file that cannot be read yields an empty list that is not cached, so the read is tried
      // again on the next call.
      res = Files.readLines(f, Charset.forName("UTF-8"));
      mFileLines.put(f, res);
      return res;
    } catch (IOException e) {
      logger.error(e.toString(), e);
      return Collections.emptyList();
    }
  }

  /**
   * Checks run from cheap to costly: analyzeOnly patterns, then exclude patterns, then the file's
   * own header lines.
   */
  private boolean isExcluded(@NotNull File f) {
    String path = Utils.absolutePath(f.getAbsolutePath());
    AnalyzerConfig config = mProject.getConfig();
    // Skip files that does not match analyzeOnly patterns (if any)
    if (!config.analyzeOnly.isEmpty() && config.analyzeOnly.stream().noneMatch(r -> Utils.isRelative(path, r))) {
      return true;
    }
    // Skip files that match exclusion patterns (if any)
    if (config.exclude.stream().anyMatch(r -> Utils.isRelative(path, r))) {
      return true;
    }
    // Reads through the cache, so the text of files kept for analysis stays cached for getLine and
    // getLines.
    List<String> lines = getLinesInFile(f);
    // Only files longer than two lines are checked, and only their first two lines are scanned for
    // code-generator banners.
    if (lines.size() > 2
            && (lines.get(0).contains("Generated by the protocol buffer compiler.") //protoc generated file
            || lines.get(1).contains("automatically generated by SWIG") //swig generated file
            || lines.get(1).contains("Autogenerated by Thrift Compiler") //thrift generated file
            || lines.get(0).startsWith("// $ANTLR") || lines.get(0).startsWith("//$ANTLR") // old antlr
            || ((lines.get(0).contains("generated by") || lines.get(0).contains("Generated by")) && lines.get(0).contains("ANTLR")) // antlr generated file
    )) {
      // The text of a file that will not be analysed is dropped from the cache to save memory.
      mFileLines.remove(f);
      return true;
    }
    return false;
  }

  public boolean isExcluded(@NotNull CtType<?> e) {
    // A type counts as excluded whenever its source file was not picked for analysis, including
    // files skipped as unchanged.
    return !mSourcesForAnalysis.contains(e.getPosition().getFile());
  }

  @NotNull
  public List<CtComment> getComments(@NotNull File file) {
    return Collections.unmodifiableList(mCommentsMap.getOrDefault(file, Collections.emptyList()));
  }

  @NotNull
  public IncrementalLauncher getLauncher() {
    // Either getter triggers a full build() when its field is still null.
    if (mLauncher == null) {
      build();
    }
    return mLauncher;
  }

  @NotNull
  public CtModel getModel() {
    if (mModel == null) {
      build();
    }
    return mModel;
  }

  private IncrementalLauncher configureNewLauncherForBuild() {
    IncrementalLauncher launcher = new IncrementalLauncher(mSourceFiles, mClasspathFiles, mModulePelsaTecDirectory, mForceRebuild, mDisableCache);
    // With mIgnoreErrors set, Spoon builds without a complete classpath instead of failing on
    // unresolved types.
    launcher.getEnvironment().setNoClasspath(mIgnoreErrors);
    launcher.getEnvironment().setCommentEnabled(true);

    // Configuring compliance level
    int complianceLevel = 8;
    if (SystemUtils.IS_JAVA_11) {
      complianceLevel = 11;
    } else if (SystemUtils.IS_JAVA_10) {
      complianceLevel = 10;
    } else if (SystemUtils.IS_JAVA_9) {
      complianceLevel = 9;
    }
    launcher.getEnvironment().setComplianceLevel(complianceLevel);

    // The charset of each file is guessed from its bytes, and UTF-8 is used when the detector
    // reaches no verdict.
    launcher.getEnvironment().setEncodingProvider((spoonFile, fileBytes) -> {
      UniversalDetector detector = new UniversalDetector(null);
      detector.handleData(fileBytes, 0, fileBytes.length);
      detector.dataEnd();
      String encoding = detector.getDetectedCharset();
      detector.reset();
      if (encoding != null) {
        return Charset.forName(encoding);
      }
      return Charset.forName("UTF-8");
    });
    return launcher;
  }

  public void build() {
    // build model
    boolean isFirstException = true; //!!! Error protector
    // A fresh launcher is made on every pass, so a retry picks up the changed mForceRebuild.
    while (true) {
      mLauncher = configureNewLauncherForBuild();
      try {
        mModel = mLauncher.buildModel();
      } catch (Exception ex) {
        // If an incremental build fails, one more attempt is made with a forced rebuild; a failure
        // while already building from scratch, or a second failure, is logged and rethrown.
        if (isFirstException && !mLauncher.buildingFromScratch()) { // !!! Error protector
          isFirstException = false;
          mForceRebuild = true;
          continue;
        }
        logger.error("Model build failed: {}", ex.getMessage(), ex);
        throw ex;
      }
      break;
    }
    // The cache is written only when the launcher reports changes, so an unchanged module leaves
    // its cache files untouched.
    if (mLauncher.changesPresent() && !mDisableCache) {
      mLauncher.saveCache();
    }

    // Must run after the model exists because it walks mModel; it leaves the model free of
    // comments.
    removeAndLoadAllComments();
    logger.info("Model build success.");

  }

  /**
   * Возвращает DataFlow для межпроцедурного анализа, при первом обращении берёт его из пула проекта
   * @return DataFlow этого модуля
   */
  @NotNull
  public synchronized DataFlow getInterproceduralDataFlow() {
    // The first call takes an instance from the project pool; clear() is what returns it.
    if(mInterproceduralDataFlow == null) {
      mInterproceduralDataFlow = mProject.getDataFlowForInterproceduralAnalysis();
    }
    return mInterproceduralDataFlow;
  }

  // evict unused resources from module and decrease memory footprint
  public void clear() {
    // mLauncher is kept, but the next getModel() rebuilds because mModel is null.
    mModel = null;
    mCommentsMap.clear();
    mFileLines.clear();
    if (mInterproceduralDataFlow != null) {
      mProject.addDataFlowForInterproceduralAnalysis(mInterproceduralDataFlow);
      mInterproceduralDataFlow = null;
    }
  }

  @NotNull
  public Optional<String> getLine(File file, int line) {
    // Lines are 1-based; for a file never read or already evicted, this returns empty.
    List<String> allLines = mFileLines.get(file);
    if (allLines != null && line > 0 && line <= allLines.size()) {
      return Optional.of(allLines.get(line - 1));
    } else {
      return Optional.empty();
    }
  }

  @NotNull
  public List<String> getLines(@NotNull File file, int fromLine, int toLine) {
    List<String> allLines = mFileLines.get(file);
    if (allLines != null && fromLine > 0 && fromLine <= allLines.size() && toLine > 0 && fromLine <= toLine) {
      return allLines.subList(fromLine - 1, Math.min(toLine, allLines.size()));
    } else {
      return Collections.emptyList();
    }
  }

  @NotNull
  public List<CtComment> getComments(@NotNull File file, int fromLine, int toLine) {
    List<CtComment> commentsInRange = new ArrayList<>();
    List<CtComment> allComments = mCommentsMap.get(file);
    if (allComments != null) {
      for (CtComment comment : allComments) {
        SourcePosition pos = comment.getPosition();
        // A comment is kept when its first or last line falls in the range; one that starts before
        // fromLine and ends after toLine is not.
        if ( pos.getLine() >= fromLine && pos.getLine() <= toLine
          || pos.getEndLine() >= fromLine && pos.getEndLine() <= toLine) {

          commentsInRange.add(comment);
        }
      }
    }
    return commentsInRange;
}

  private void removeAndLoadAllComments() {
    TypeFilter<CtComment> commentFilter = new TypeFilter<>(CtComment.class);
    // First pass: every comment reachable in the model is filed under its source file and deleted
    // from the model.
    List<CtComment> comments = mModel.getElements(commentFilter);
    for (CtComment comment : comments) {
      File file = comment.getPosition().getFile();
      mCommentsMap.computeIfAbsent(file, f -> new ArrayList<>()).add(comment);
      comment.delete();
    }

    // Second pass: comments still held by each top-level type's compilation unit are marked as
    // file comments and moved into the index as well.
    List<CtType<?>> classes = mModel.getAllTypes().stream().filter(CtType::isTopLevel).collect(Collectors.toList());

    for (CtType<?> clazz : classes) {
      if (clazz.getPosition().isValidPosition()) {
        comments = clazz.getPosition().getCompilationUnit().getElements(commentFilter);
        for (CtComment comment : comments) {
          File file = comment.getPosition().getFile();
          comment.setCommentType(CtComment.CommentType.FILE);
          mCommentsMap.computeIfAbsent(file, f -> new ArrayList<>()).add(comment);
          comment.delete();
        }
      }
    }
  }

  /**
   * Serialized to the analysis-info file; lastAnalysisTime in milliseconds is compared with
   * File.lastModified on the next run.
   */
  private static class AnalysisInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public long lastAnalysisTime;
    public Set<File> inputSources;
  }

}
