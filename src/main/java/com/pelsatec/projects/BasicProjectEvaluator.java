package com.pelsatec.projects;

import com.pelsatec.AnalyzerConfig;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/**
 * Project of type {@code sources}: one module made of the sources and classpath given in the
 * configuration. The project path is the other way to name the sources (-p is incompatible with
 * -s), so without sources the project directory is analyzed.
 */
public class BasicProjectEvaluator implements ProjectEvaluator {
  @Override
  public Project evaluate(AnalyzerConfig mainConfig) {
    // The last path element names the project and its only module, e.g. "/work/app" gives "app".
    String name = new File(mainConfig.projectPath).getName();
    // With no sources given, the whole project directory is the single source root.
    Set<String> sources = mainConfig.sources.isEmpty()
        ? Collections.singleton(mainConfig.projectPath) : mainConfig.sources;

    Project project = new Project(name, mainConfig);
    // Test sources are not given, so tests are found heuristically.
    project.addModule(new Module(project, name, sources, null, mainConfig.externals, null));
    return project;
  }
}
