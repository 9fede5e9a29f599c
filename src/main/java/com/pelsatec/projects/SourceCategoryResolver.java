/*
 * Decides whether a code element belongs to test or main code. Main matches the element's source
 * file against an explicit set of test paths. Heuristic examines the element's type and each
 * enclosing type for common JUnit signs.
 */
package com.pelsatec.projects;

import java.io.File;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtType;

public interface SourceCategoryResolver {
    @NotNull SourceCategory resolve(@NotNull CtElement e);

    static class Main implements SourceCategoryResolver {

      private Set<String> testSources;

      public Main(Set<String> testSources) {
        this.testSources = testSources;
      }

      @NotNull
      @Override
      public SourceCategory resolve(@NotNull CtElement e) {
        File file = e.getPosition().getFile();
        if(file != null) {
          String path = file.getAbsolutePath();
          // Compared by absolute path, so the set must hold absolute paths, as the Module
          // constructor supplies.
          if(testSources.contains(path)) {
            return SourceCategory.TEST;
          }
        }
        // Elements with no source file, or files outside the set, are main code.
        return SourceCategory.MAIN;
      }
    }

    static class Heuristic implements SourceCategoryResolver {

      /**
       * Walks outward from a type through its declaring types, so a nested class inside a test
       * class also counts as a test.
       */
      private boolean isTestClass(CtType<?> type) {
        CtType<?> currentType = type;
        while (currentType != null) {
          if (currentType.getSimpleName().endsWith("Test")) {
            return true;
          }
          // Only the direct superclass is checked, not ones further up the chain.
          if (currentType.getSuperclass() != null && Objects.equals(currentType.getSuperclass().getQualifiedName(), "junit.framework.TestCase")) {
            return true;
          }
          boolean hasTestMarkers = currentType.getMethods().stream()
                  .flatMap(it -> it.getAnnotations().stream())
                  .anyMatch(it -> Objects.equals(it.getType().getSimpleName(),"Test") || it.getType().getQualifiedName().startsWith("junit."));
          if (hasTestMarkers) {
            return true;
          }
          currentType = currentType.getDeclaringType();
        }
        return false;
      }

      @NotNull
      @Override
      public SourceCategory resolve(@NotNull CtElement e) {
        // A type is judged by itself; any other element is judged by its nearest enclosing type,
        // and one with no enclosing type is main code.
        CtType<?> declaringType = e instanceof CtType ? (CtType<?>) e : e.getParent(CtType.class);

        if (declaringType != null && isTestClass(declaringType)) {
          return SourceCategory.TEST;
        }
        return SourceCategory.MAIN;
      }
    }

}
