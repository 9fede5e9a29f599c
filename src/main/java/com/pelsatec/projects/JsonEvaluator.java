/*
 * Builds the Project for the json project type. It reads the structure file from the project
 * directory with a lenient Gson parser and turns an unreadable or empty file into a
 * PelsaTecException. It then adds one Module per listed entry, carrying that entry's name,
 * sources, test sources, classpath and generated sources.
 */
package com.pelsatec.projects;

import com.google.gson.GsonBuilder;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.JsonModule;
import com.pelsatec.JsonProject;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Project of type {@code json}: the modules listed in {@link JsonProject#FILENAME} of the project
 * directory, as the IDE plugins write it.
 */
public class JsonEvaluator implements ProjectEvaluator {
  @Override
  public Project evaluate(AnalyzerConfig mainConfig) {
    String jsonPath = Utils.absolutePath(mainConfig.projectPath, JsonProject.FILENAME);
    JsonProject jsonProject;
    // Try-with-resources closes the reader even when Gson throws. Only IOException is wrapped
    // here, so Gson's own runtime exceptions propagate as they are.
    try (Reader reader = Files.newBufferedReader(Paths.get(jsonPath), StandardCharsets.UTF_8)) {
      jsonProject = new GsonBuilder().setLenient().create().fromJson(reader, JsonProject.class);
    } catch (IOException e) {
      throw new PelsaTecException("Unable to read json project structure file " + jsonPath, e);
    }
    // Gson returns null when the reader holds no JSON value, for example an empty or
    // whitespace-only file.
    if (jsonProject == null) {
      throw new PelsaTecException("Empty json project structure file " + jsonPath);
    }

    Project project = new Project(new File(mainConfig.projectPath).getName(), mainConfig);
    for (JsonModule module : jsonProject.modules) {
      project.addModule(new Module(project, module.name, module.sources, module.testSources, module.classpath,
          module.generatedSources));
    }
    return project;
  }
}
