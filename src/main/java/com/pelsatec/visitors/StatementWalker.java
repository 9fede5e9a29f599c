/*
 * Walks a statement tree depth first, calling onStatement for each statement that is not a
 * container and passing a Path chain of the enclosing containers. Ifs, switches, tries, blocks,
 * synchronized blocks and body holders whose body is a block are descended into rather than
 * reported. A subclass can call terminate to stop the walk, and walk resets that flag so one
 * instance can walk again.
 */
package com.pelsatec.visitors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.code.CtBodyHolder;
import spoon.reflect.code.CtCase;
import spoon.reflect.code.CtCatch;
import spoon.reflect.code.CtIf;
import spoon.reflect.code.CtStatement;
import spoon.reflect.code.CtStatementList;
import spoon.reflect.code.CtSwitch;
import spoon.reflect.code.CtSynchronized;
import spoon.reflect.code.CtTry;

public abstract class StatementWalker {
  private CtStatement initialStatement;

  public static class Path {
    private final CtStatement statement;
    private final Path parent;

    /**
     * The root path has no statement and no parent; every chain ends here.
     */
    private Path() {
      statement = null;
      parent = null;
    }

    private Path(CtStatement statement, Path parent) {
      this.statement = statement;
      this.parent = parent;
    }

    @Nullable
    public CtStatement getStatement() {
      return statement;
    }

    @Nullable
    public Path getParent() {
      return parent;
    }

    /**
     * Checks only strict ancestors, by identity, so a path is not inside itself.
     */
    public boolean isInsideOf(@NotNull Path path) {
      for (Path currentParent = parent; currentParent != null; currentParent = currentParent.parent) {
        if (currentParent == path) {
          return true;
        }
      }

      return false;
    }
  }

  private boolean isTerminated = false;

  public StatementWalker(CtStatement statement) {
    initialStatement = statement;
  }

  protected void terminate() {
    isTerminated = true;
  }

  private void walk(CtStatement statement, Path path) {
    // Once terminated, each pending call returns at once, so loops over siblings still iterate but
    // report nothing.
    if (isTerminated) {
      return;
    }

    if (statement instanceof CtIf) {
      Path ifPath = new Path(statement, path);
      // Both branches sit under the same if node, so a path cannot tell then from else; the
      // condition is not walked.
      CtStatement thenBranch = ((CtIf)statement).getThenStatement();

      if (thenBranch != null) {
        walk(thenBranch, ifPath);
      }

      CtStatement elseBranch = ((CtIf)statement).getElseStatement();

      if (elseBranch != null) {
        walk(elseBranch,ifPath);
      }
    }
    else if (statement instanceof CtSwitch) {
      Path switchPath = new Path(statement, path);

      for (CtCase<?> ctCase : ((CtSwitch<?>)statement).getCases()) {
        walk(ctCase, new Path(ctCase, switchPath));
      }
    }
    else if (statement instanceof CtTry) {
      // The body, the catch bodies and the finalizer share one try node.
      Path tryPath = new Path(statement, path);
      CtTry tryStatement = (CtTry)statement;

      if (tryStatement.getBody() != null) {
        walk(tryStatement.getBody(), tryPath);
      }

      for (CtCatch ctCatch : tryStatement.getCatchers()) {
        walk(ctCatch.getBody(), tryPath);
      }

      if (tryStatement.getFinalizer() != null) {
        walk(tryStatement.getFinalizer(), tryPath);
      }
    }
    else {
      CtStatementList nestedStatements = null;

      if (statement instanceof CtStatementList) {
        nestedStatements = (CtStatementList)statement;
      } else if (statement instanceof CtSynchronized) {
        nestedStatements = ((CtSynchronized)statement).getBlock();
      } else if (statement instanceof CtBodyHolder) {
        // A body holder whose body is a single statement that is not a block is reported as a leaf
        // itself, without descending into that body.
        CtStatement body = ((CtBodyHolder)statement).getBody();

        if (body instanceof CtStatementList) {
          nestedStatements = (CtStatementList)body;
        }
      }

      if (nestedStatements != null) {
        Path nestedPath = new Path(statement, path);

        for (CtStatement stmt : nestedStatements) {
          walk(stmt, nestedPath);
        }
      }
      else
        onStatement(statement, path);
    }
  }

  public final void walk() {
    isTerminated = false;

    walk(initialStatement, new Path());
  }

  protected abstract void onStatement(CtStatement statement, Path path);
}
