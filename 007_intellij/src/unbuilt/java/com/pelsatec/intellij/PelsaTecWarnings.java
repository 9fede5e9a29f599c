/*
 * Holds the fixed text descriptions of the analyzer's diagnostics, one nested class per diagnostic
 * code, each exposing a single description constant. The outer class is abstract and declares no
 * members of its own, so it only serves as a namespace, and a caller reads a description as
 * PelsaTecWarnings.V7001.description.
 */
package com.pelsatec.intellij;

public abstract class PelsaTecWarnings {

    /**
     * The codes from V071 to V073 describe failures of the analysis itself, such as internal
     * errors and unparsable files, rather than findings in the user's code.
     */
    public static class V071 {
        /**
         * Each description is a public static final String initialised with a literal, which makes
         * it a compile-time constant that Java inlines into any class that reads it, so those
         * classes must be recompiled when the text changes.
         */
        public final static String description = "Internal error has occurred.";
    }
    public static class V072 {
        public final static String description = "Unable to parse a file.";
    }
    public static class V073 {
        public final static String description = "Unable to analyze a code fragment.";
    }

    /**
     * This is the only description with the "OWASP." prefix, which matches the OWASP group listed
     * alongside GA in the warning configuration.
     */
    public static class V5801 {
        public final static String description = "OWASP. Code contains invisible characters that may alter its logic. Consider enabling the display of invisible characters in the code editor.";
    }

    /**
     * The codes from V7001 to V7021 run in an unbroken sequence, each with a single description
     * sentence.
     */
    public static class V7001 {
        public final static String description = "Operands of a binary operator are equivalent.";
    }

    public static class V7002 {
        public final static String description = "The body of a function is fully equivalent to the body of another function.";
    }

    public static class V7003 {
        public final static String description = "A condition is equivalent to a condition in an 'else if' statement, making it unreachable.";
    }

    public static class V7004 {
        public final static String description = "The 'then' statement is equivalent to the 'else' statement.";
    }

    public static class V7005 {
        public final static String description = "Variable is assigned to itself.";
    }

    public static class V7006 {
        public final static String description = "An exception is created but never used. The 'throw' keyword may be missing.";
    }

    /**
     * Quoting the '|' and '&' operators keeps them readable inside the message text, and the same
     * quoting style appears for keywords in other entries.
     */
    public static class V7007 {
        public final static String description = "The '|' and '&' operators bypass short-circuit evaluation. The right-hand operand will be evaluated even when the left operand is false.";
    }

    public static class V7008 {
        public final static String description = "Two or more 'case' branches perform the same actions.";
    }

    public static class V7009 {
        public final static String description = "Parameter is not used in a function, constructor, or method.";
    }

    public static class V7010 {
        public final static String description = "Return value of the function is required to be utilized.";
    }

    public static class V7011 {
        public final static String description = "Comparison with 'NaN' is incorrect. Use 'isNaN()' or 'Number.isNaN()' method instead.";
    }

    public static class V7012 {
        public final static String description = "The conditional expression always returns the same value.";
    }

    public static class V7013 {
        public final static String description = "Suspicious assignment in the condition. A comparison may have been intended.";
    }

    public static class V7014 {
        public final static String description = "An identical expression to the left and to the right of a compound assignment.";
    }

    public static class V7015 {
        public final static String description = "Suspicious formatting of assignment and unary operators.";
    }

    public static class V7016 {
        public final static String description = "Suspicious access to a collection element by a constant index inside a loop.";
    }

    public static class V7017 {
        public final static String description = "A loop counter is not used for collection indexing in the inner loop.";
    }

    public static class V7018 {
        /**
         * Contains the literal pattern 'A || (A && B)', so any code that formats these strings
         * must leave the parentheses and operators as they are.
         */
        public final static String description = "The expression 'A || (A && B)' is redundant and always evaluates to 'A'.";
    }

    public static class V7019 {
        public final static String description = "A variable is used as a counter for both inner and outer loops.";
    }

    public static class V7020 {
        public final static String description = "Suspicious code formatting. Curly brackets may be missing.";
    }

    public static class V7021 {
        public final static String description = "The postfix increment or decrement has no effect because the variable is overwritten.";
    }
}
