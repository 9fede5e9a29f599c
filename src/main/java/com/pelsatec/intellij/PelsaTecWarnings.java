/*
 * Holds fixed description texts for diagnostic codes, one static nested class per code, each with
 * a single public constant named description. The abstract outer class declares nothing of its own
 * and serves only as a namespace, so callers read a text as PelsaTecWarnings.V8001.description.
 * Several texts name Go constructs such as recover, panic, goto and math.IsNaN.
 */
package com.pelsatec.intellij;

public abstract class PelsaTecWarnings {
  /**
   * Each description is a static final String initialised from a literal, so it is a compile-time
   * constant that the Java compiler copies into every class that reads it; after editing a text,
   * the classes that use it must be recompiled to show the new wording.
   */
  public static class V082 {
    /**
     * Unlike the V80xx codes below, V082 and V083 report an error or a timeout of the analysis
     * itself rather than a pattern found in the source.
     */
    public static final String description = "A critical error had occurred.";
  }

  public static class V083 {
    public static final String description = "File cannot be processed. Analysis aborted by timeout.";
  }

  public static class V8001 {
    /**
     * The text is a plain literal with nothing in this class that substitutes values into it, so
     * 'foo' appears exactly as written.
     */
    public static final String description =
        "There are identical subexpressions to the left and to the right of the 'foo' operator.";
  }

  public static class V8002 {
    public static final String description = "Variable is assigned to itself.";
  }

  public static class V8003 {
    public static final String description =
        "Consider inspecting the expression. Probably one of the operators should be used here: '-=', '+=' or '!='.";
  }

  public static class V8004 {
    public static final String description =
        "The use of 'if A {...} else if A {...}' pattern was detected. Potential logical error is present.";
  }

  public static class V8005 {
    public static final String description = "The 'then' statement is equivalent to the 'else' statement.";
  }

  public static class V8006 {
    public static final String description = "Unconditional 'break/continue/return/goto' within a loop.";
  }

  public static class V8007 {
    /**
     * The text states that a recover call inside an anonymous function that is not deferred does
     * not stop a panic.
     */
    public static final String description =
        "Calling the 'recover' function inside the anonymous function that is not deferred will not recover execution from panic.";
  }

  public static class V8008 {
    public static final String description =
        "Suspicious access to a collection element by a constant index inside a loop.";
  }

  public static class V8009 {
    public static final String description = "Two or more 'case' branches perform the same actions.";
  }

  public static class V8010 {
    public static final String description = "Two or more 'case' branches have equivalent expressions.";
  }

  public static class V8011 {
    public static final String description = "Identical expression to the left and to the right of compound assignment.";
  }

  public static class V8012 {
    public static final String description = "A function always returns the same value. Consider inspecting the program's logic.";
  }

  public static class V8013 {
    public static final String description = "Incorrect format. A different number of format items is expected.";
  }
  public static class V8014 {
    public static final String description = "Two 'if' statements have identical conditions. The first 'if' statement contains function return, making the second 'if' redundant, or the code contains a logical error.";
  }
  public static class V8015 {
    /**
     * The text refers to the '^' operator, which in Go is bitwise XOR rather than exponentiation.
     */
    public static final String description = "Suspicious use of the bitwise XOR operator '^'. The exponentiation operation may have been intended here.";
  }
  public static class V8016 {
    public static final String description = "The loop may be executed incorrectly or its condition will never be met. Inspect initial and final values in the 'for' loop.";
  }
  public static class V8017 {
    public static final String description = "The conditions of the 'if' statements situated alongside each other are equivalent.";
  }

  public static class V8018 {
    /**
     * The text advises math.IsNaN because a NaN never compares equal to anything, including
     * another NaN.
     */
    public static final String description = "Comparison with 'math.NaN()' is meaningless. Use 'math.IsNaN()' function instead.";
  }

  public static class V8019 {
    public static final String description = "Two or more equivalent expressions are specified inside the case expression list.";
  }

  public static class V8020 {
    public static final String description = "Recurring check. This condition was already verified on a previous line.";
  }

}
