/*
 * Shared state for all modules of one analysis: the config, the module list, the set of files
 * already claimed by a module, and a pool of interprocedural DataFlow objects. Modules take a
 * DataFlow from the pool and give it back when they are cleared; both pool methods are
 * synchronized so threads can share it.
 */
package com.pelsatec.projects;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.dataflow.DataFlow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class Project {

  private final List<Module> mModules = new ArrayList<>();
  /**
   * Filled by Module constructors; whichever module adds a file first owns it.
   */
  private final Set<File> mUniqueFiles = new HashSet<>();

  private final AnalyzerConfig mConfig;
  private final String mName;

  /**
   * Used as a stack: the instance returned most recently is handed out next.
   */
  private final List<DataFlow> mInterproceduralDataFlow = new ArrayList<>();

  public Project(@NotNull final String name, @NotNull final AnalyzerConfig config) {
    mName = name;
    mConfig = config;
  }

  @NotNull
  public Set<File> getUniqueFiles() {
    return mUniqueFiles;
  }

  @NotNull
  public List<Module> getModules() {
    return mModules;
  }

  public void addModule(@NotNull final Module module) {
    mModules.add(module);
  }

  @NotNull
  public AnalyzerConfig getConfig() {
    return mConfig;
  }

  @NotNull
  public String getName() {
    return mName;
  }

  /**
   * Получает DataFlow из списка. Если список пустой - создаёт новый объект
   */
  @NotNull
  public synchronized DataFlow getDataFlowForInterproceduralAnalysis() {
    // An empty pool is never an error; a new instance is made instead.
    if(mInterproceduralDataFlow.isEmpty()) {
      return new DataFlow();
    }
    return mInterproceduralDataFlow.remove(mInterproceduralDataFlow.size()-1);
  }

  /**
   * Добавляет DataFlow обратно в список, предварительно очистив его. Список не предполагает разграничение доступа
   * по идентификатору потока. Для управления доступом - используем механизм блокировок.
   */
  public synchronized void addDataFlowForInterproceduralAnalysis(@NotNull final DataFlow dfa) {
    // Cleared on return so the next borrower starts with no state from the previous module.
    dfa.clear();
    mInterproceduralDataFlow.add(dfa);
  }

}
