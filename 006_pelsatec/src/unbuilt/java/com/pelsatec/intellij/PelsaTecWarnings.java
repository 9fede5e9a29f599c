/*
 * Supplies a fixed English description for each diagnostic code. Every code is a public static
 * nested class named after it, and each such class holds a single constant field, description, set
 * from a string literal. The classes have no methods, share no mutable state and need no
 * particular call order: a caller reads, for example, PelsaTecWarnings.V501.description directly.
 * Codes fall into numeric ranges, and from V2501 upward most texts begin with a fixed prefix
 * ("MISRA. ", "AUTOSAR. " or "OWASP. "). Some texts repeat word for word under two codes, so a
 * text does not always identify a single code.
 */
package com.pelsatec.intellij;

/**
 * PVS-Studio warnings text data.
 */
public abstract class PelsaTecWarnings {

  /**
   * No instance of the outer class is needed to reach V001.description, because every nested class
   * is declared static. The nested classes carry no lookup method. To go from a code string to its
   * text at runtime, a caller must load the class by its binary name, such as
   * com.pelsatec.intellij.PelsaTecWarnings$V001, with `$` rather than `.` before the code. A code
   * that has no class here, such as V014, has no text to find.
   */
  public static class V001 {
    /**
     * The field is static, final and set from a string literal, so it is a compile-time constant.
     * javac copies the text into every class that reads it, and an edited description reaches
     * those classes only after they are recompiled as well. Literals are also interned, so two
     * holders with identical text share one String object.
     */
    public final static String description = "A code fragment from 'file' cannot be analyzed.";
  }

  public static class V002 {
    public final static String description = "Some diagnostic messages may contain incorrect line number.";
  }

  public static class V003 {
    public final static String description = "Unrecognized error found...";
  }

  public static class V004 {
    public final static String description = "Diagnostics from the 64-bit rule set are not entirely accurate without the appropriate 64-bit compiler. Consider utilizing 64-bit compiler if possible.";
  }

  public static class V005 {
    public final static String description = "Cannot determine active configuration for project. Please check projects and solution configurations.";
  }

  public static class V006 {
    public final static String description = "File cannot be processed. Analysis aborted by timeout.";
  }

  public static class V007 {
    public final static String description = "Deprecated CLR switch was detected. Incorrect diagnostics are possible.";
  }

  public static class V008 {
    public final static String description = "Unable to start the analysis on this file.";
  }

  public static class V009 {
    public final static String description = "To use free version of PVS-Studio, source code files are required to start with a special comment.";
  }

  public static class V010 {
    /**
     * Single quotes inside a double-quoted Java literal need no escaping, so 'Makefile/Utility' is
     * stored as typed. Only double quotes and backslashes must be escaped, as later entries show.
     */
    public final static String description = "Analysis of 'Makefile/Utility' type projects is not supported in this tool. Use direct analyzer integration or compiler monitoring instead.";
  }

  public static class V011 {
    public final static String description = "Presence of #line directives may cause some diagnostic messages to have incorrect file name and line number.";
  }

  public static class V012 {
    public final static String description = "Some warnings could have been disabled.";
  }

  public static class V013 {
    public final static String description = "Intermodular analysis may be incomplete, as it is not run on all source files.";
  }

  /**
   * Numbering jumps from V013 to V051 here, so V014 through V050 have no holder class and a
   * name-based lookup for them fails.
   */
  public static class V051 {
    public final static String description = "Some of the references in project are missing or incorrect. The analysis results could be incomplete. Consider making the project fully compilable and building it before analysis.";
  }

  public static class V052 {
    /**
     * The run that opens at V051 ends at V052. The next holder is V101, which starts a group whose
     * texts, judged by their wording, concern memsize and 32-bit type conversions.
     */
    public final static String description = "A critical error had occurred.";
  }

  public static class V101 {
    public final static String description = "Implicit assignment type conversion to memsize type.";
  }

  public static class V102 {
    public final static String description = "Usage of non memsize type for pointer arithmetic.";
  }

  public static class V103 {
    public final static String description = "Implicit type conversion from memsize type to 32-bit type.";
  }

  public static class V104 {
    public final static String description = "Implicit type conversion to memsize type in an arithmetic expression.";
  }

  public static class V105 {
    public final static String description = "N operand of '?:' operation: implicit type conversion to memsize type.";
  }

  /**
   * Words such as N and 'foo' are stored literally in the text. Nothing in this class replaces
   * them with real argument numbers or names, so any substitution must happen wherever the text is
   * displayed.
   */
  public static class V106 {
    public final static String description = "Implicit type conversion N argument of function 'foo' to memsize type.";
  }

  public static class V107 {
    public final static String description = "Implicit type conversion N argument of function 'foo' to 32-bit type.";
  }

  public static class V108 {
    public final static String description = "Incorrect index type: 'foo[not a memsize-type]'. Use memsize type instead.";
  }

  public static class V109 {
    public final static String description = "Implicit type conversion of return value to memsize type.";
  }

  public static class V110 {
    public final static String description = "Implicit type conversion of return value from memsize type to 32-bit type.";
  }

  public static class V111 {
    public final static String description = "Call of function 'foo' with variable number of arguments. N argument has memsize type.";
  }

  public static class V112 {
    public final static String description = "Dangerous magic number N used.";
  }

  public static class V113 {
    public final static String description = "Implicit type conversion from memsize to double type or vice versa.";
  }

  public static class V114 {
    public final static String description = "Dangerous explicit type pointer conversion.";
  }

  public static class V115 {
    public final static String description = "Memsize type is used for throw.";
  }

  public static class V116 {
    public final static String description = "Memsize type is used for catch.";
  }

  public static class V117 {
    public final static String description = "Memsize type is used in the union.";
  }

  public static class V118 {
    public final static String description = "malloc() function accepts a dangerous expression in the capacity of an argument.";
  }

  public static class V119 {
    public final static String description = "More than one sizeof() operator is used in one expression.";
  }

  public static class V120 {
    public final static String description = "Member operator[] of object 'foo' is declared with 32-bit type argument, but is called with memsize type argument.";
  }

  public static class V121 {
    public final static String description = "Implicit conversion of the type of 'new' operator's argument to size_t type.";
  }

  public static class V122 {
    public final static String description = "Memsize type is used in the struct/class.";
  }

  public static class V123 {
    /**
     * Each \" escape puts a literal double quote into the runtime text, so it reads
     * "(X*)malloc(sizeof(Y))" with real quote marks. Dropping one backslash would end the literal
     * early, and the file would fail to compile.
     */
    public final static String description = "Allocation of memory by the pattern \"(X*)malloc(sizeof(Y))\" where the sizes of X and Y types are not equal.";
  }

  public static class V124 {
    public final static String description = "Function 'Foo' writes/reads 'N' bytes. The alignment rules and type sizes have been changed. Consider reviewing this value.";
  }

  public static class V125 {
    public final static String description = "It is not advised to declare type 'T' as 32-bit type.";
  }

  public static class V126 {
    public final static String description = "Be advised that the size of the type 'long' varies between LLP64/LP64 data models.";
  }

  public static class V127 {
    public final static String description = "An overflow of the 32-bit variable is possible inside a long cycle which utilizes a memsize-type loop counter.";
  }

  public static class V128 {
    public final static String description = "A variable of the memsize type is read from a stream. Consider verifying the compatibility of 32 and 64 bit versions of the application in the context of a stored data.";
  }

  /**
   * After V128 the numbering resumes at V201, which opens a group of explicit-conversion texts
   * running to V207.
   */
  public static class V201 {
    public final static String description = "Explicit conversion from 32-bit integer type to memsize type.";
  }

  public static class V202 {
    public final static String description = "Explicit conversion from memsize type to 32-bit integer type.";
  }

  public static class V203 {
    public final static String description = "Explicit type conversion from memsize to double type or vice versa.";
  }

  public static class V204 {
    public final static String description = "Explicit conversion from 32-bit integer type to pointer type.";
  }

  public static class V205 {
    public final static String description = "Explicit conversion of pointer type to 32-bit integer type.";
  }

  public static class V206 {
    public final static String description = "Explicit conversion from 'void *' to 'int *'.";
  }

  public static class V207 {
    public final static String description = "A 32-bit variable is utilized as a reference to a pointer. A write outside the bounds of this variable may occur.";
  }

  /**
   * The codes skip from V207 to V220, so V208 through V219 have no class. This short run holds
   * only V220 and V221.
   */
  public static class V220 {
    public final static String description = "Suspicious sequence of types castings: memsize -> 32-bit integer -> memsize.";
  }

  public static class V221 {
    public final static String description = "Suspicious sequence of types castings: pointer -> memsize -> 32-bit integer.";
  }

  /**
   * V301 to V303 form the last short group before the numbering jumps to V501, so nothing exists
   * between V304 and V500.
   */
  public static class V301 {
    public final static String description = "Unexpected function overloading behavior. See N argument of function 'foo' in derived class 'derived' and base class 'base'.";
  }

  public static class V302 {
    public final static String description = "Member operator[] of 'foo' class has a 32-bit type argument. Use memsize-type here.";
  }

  public static class V303 {
    public final static String description = "The function is deprecated in the Win64 system. It is safer to use the 'foo' function.";
  }

  /**
   * V501 opens the longest run of codes in the file, continuing up to V799. Several of its texts
   * are later repeated word for word under V30xx and V31xx codes.
   */
  public static class V501 {
    public final static String description = "Identical sub-expressions to the left and to the right of 'foo' operator.";
  }

  public static class V502 {
    public final static String description = "The '?:' operator may not work as expected. The '?:' operator has a lower priority than the 'foo' operator.";
  }

  public static class V503 {
    public final static String description = "Nonsensical comparison: pointer < 0.";
  }

  public static class V504 {
    public final static String description = "Semicolon ';' is probably missing after the 'return' keyword.";
  }

  public static class V505 {
    public final static String description = "The 'alloca' function is used inside the loop. This can quickly overflow stack.";
  }

  public static class V506 {
    public final static String description = "Pointer to local variable 'X' is stored outside the scope of this variable. Such a pointer will become invalid.";
  }

  public static class V507 {
    public final static String description = "Pointer to local array 'X' is stored outside the scope of this array. Such a pointer will become invalid.";
  }

  public static class V508 {
    public final static String description = "The 'new type(n)' pattern was detected. Probably meant: 'new type[n]'.";
  }

  public static class V509 {
    public final static String description = "Exceptions raised inside noexcept functions must be wrapped in a try..catch block.";
  }

  public static class V510 {
    public final static String description = "The 'Foo' function receives class-type variable as 'N'th actual argument. This is unexpected behavior.";
  }

  public static class V511 {
    public final static String description = "The sizeof() operator returns pointer size instead of array size.";
  }

  public static class V512 {
    public final static String description = "Call of the 'Foo' function will lead to buffer overflow or underflow.";
  }

  public static class V513 {
    public final static String description = "Use _beginthreadex/_endthreadex functions instead of CreateThread/ExitThread functions.";
  }

  public static class V514 {
    public final static String description = "Potential logical error. Size of a pointer is divided by another value.";
  }

  public static class V515 {
    public final static String description = "The 'delete' operator is applied to non-pointer.";
  }

  public static class V516 {
    public final static String description = "Non-null function pointer is compared to null. Consider inspecting the expression.";
  }

  public static class V517 {
    public final static String description = "Potential logical error. The 'if (A) {...} else if (A) {...}' pattern was detected.";
  }

  public static class V518 {
    public final static String description = "The 'malloc' function allocates suspicious amount of memory calculated by 'strlen(expr)'. Perhaps the correct expression is strlen(expr) + 1.";
  }

  public static class V519 {
    public final static String description = "The 'x' variable is assigned values twice successively. Perhaps this is a mistake.";
  }

  public static class V520 {
    public final static String description = "Comma operator ',' in array index expression.";
  }

  public static class V521 {
    public final static String description = "Expressions that use comma operator ',' are dangerous. Make sure the expression is correct.";
  }

  public static class V522 {
    public final static String description = "Possible null pointer dereference.";
  }

  public static class V523 {
    public final static String description = "The 'then' statement is equivalent to the 'else' statement.";
  }

  public static class V524 {
    public final static String description = "It is suspicious that the body of 'Foo_1' function is fully equivalent to the body of 'Foo_2' function.";
  }

  public static class V525 {
    /**
     * Here the words X, Y, Z and N1, N2, N3 are stored as literal letters, digits and the ellipsis
     * dots. No code in this class replaces them with real item names or numbers.
     */
    public final static String description = "Code contains collection of similar blocks. Check items X, Y, Z, ... in lines N1, N2, N3, ...";
  }

  public static class V526 {
    public final static String description = "The 'strcmp' function returns 0 if corresponding strings are equal. Consider inspecting the condition for mistakes.";
  }

  public static class V527 {
    public final static String description = "The 'zero' value is assigned to pointer. Probably meant: *ptr = zero.";
  }

  public static class V528 {
    public final static String description = "Pointer is compared with 'zero' value. Probably meant: *ptr != zero.";
  }

  public static class V529 {
    public final static String description = "Suspicious semicolon ';' after 'if/for/while' operator.";
  }

  public static class V530 {
    public final static String description = "The return value of function 'Foo' is required to be utilized.";
  }

  public static class V531 {
    public final static String description = "It is odd that a sizeof() operator is multiplied by sizeof().";
  }

  public static class V532 {
    public final static String description = "Consider inspecting the statement of '*pointer++' pattern. Probably meant: '(*pointer)++'.";
  }

  public static class V533 {
    public final static String description = "It is likely that a wrong variable is being incremented inside the 'for' operator. Consider reviewing 'X'.";
  }

  public static class V534 {
    public final static String description = "It is likely that a wrong variable is being compared inside the 'for' operator. Consider reviewing 'X'.";
  }

  public static class V535 {
    public final static String description = "The variable 'X' is being used for this loop and for the outer loop.";
  }

  public static class V536 {
    public final static String description = "Be advised that the utilized constant value is represented by an octal form.";
  }

  public static class V537 {
    public final static String description = "Consider reviewing the correctness of 'X' item's usage.";
  }

  public static class V538 {
    public final static String description = "The line contains control character 0x0B (vertical tabulation).";
  }

  public static class V539 {
    public final static String description = "Consider inspecting iterators which are being passed as arguments to function 'Foo'.";
  }

  public static class V540 {
    public final static String description = "Member 'x' should point to string terminated by two 0 characters.";
  }

  public static class V541 {
    public final static String description = "It is dangerous to print a string into itself.";
  }

  public static class V542 {
    public final static String description = "Consider inspecting an odd type cast: 'Type1' to ' Type2'.";
  }

  public static class V543 {
    public final static String description = "It is odd that value 'X' is assigned to the variable 'Y' of HRESULT type.";
  }

  public static class V544 {
    public final static String description = "It is odd that the value 'X' of HRESULT type is compared with 'Y'.";
  }

  public static class V545 {
    public final static String description = "Such conditional expression of 'if' statement is incorrect for the HRESULT type value 'Foo'. The SUCCEEDED or FAILED macro should be used instead.";
  }

  public static class V546 {
    public final static String description = "Member of a class is initialized with itself: 'Foo(Foo)'.";
  }

  public static class V547 {
    public final static String description = "Expression is always true/false.";
  }

  public static class V548 {
    public final static String description = "Consider reviewing type casting. TYPE X[][] is not equivalent to TYPE **X.";
  }

  public static class V549 {
    public final static String description = "The 'first' argument of 'Foo' function is equal to the 'second' argument.";
  }

  public static class V550 {
    public final static String description = "An odd precise comparison. It's probably better to use a comparison with defined precision: fabs(A - B) < Epsilon or fabs(A - B) > Epsilon.";
  }

  public static class V551 {
    public final static String description = "The code under this 'case' label is unreachable.";
  }

  public static class V552 {
    public final static String description = "A bool type variable is being incremented. Perhaps another variable should be incremented instead.";
  }

  public static class V553 {
    /**
     * The 2000 in this text is only part of the message string. No code here compares anything
     * against that number.
     */
    public final static String description = "The length of function's body or class's declaration is more than 2000 lines long. You should consider refactoring the code.";
  }

  public static class V554 {
    public final static String description = "Incorrect use of smart pointer.";
  }

  public static class V555 {
    public final static String description = "The expression of the 'A - B > 0' kind will work as 'A != B'.";
  }

  public static class V556 {
    public final static String description = "The values of different enum types are compared.";
  }

  public static class V557 {
    public final static String description = "Array overrun is possible.";
  }

  public static class V558 {
    public final static String description = "Function returns the pointer/reference to temporary local object.";
  }

  public static class V559 {
    public final static String description = "Suspicious assignment inside the conditional expression of 'if/while/for' statement.";
  }

  public static class V560 {
    public final static String description = "A part of conditional expression is always true/false.";
  }

  public static class V561 {
    public final static String description = "It's probably better to assign value to 'foo' variable than to declare it anew.";
  }

  public static class V562 {
    public final static String description = "It's odd to compare a bool type value with a value of N.";
  }

  public static class V563 {
    public final static String description = "It is possible that this 'else' branch must apply to the previous 'if' statement.";
  }

  public static class V564 {
    public final static String description = "The '&' or '|' operator is applied to bool type value. You've probably forgotten to include parentheses or intended to use the '&&' or '||' operator.";
  }

  public static class V565 {
    public final static String description = "An empty exception handler. Silent suppression of exceptions can hide the presence of bugs in source code during testing.";
  }

  public static class V566 {
    public final static String description = "The integer constant is converted to pointer. Possibly an error or a bad coding style.";
  }

  public static class V567 {
    public final static String description = "The modification of a variable is unsequenced relative to another operation on the same variable. This may lead to undefined behavior.";
  }

  public static class V568 {
    public final static String description = "It's odd that the argument of sizeof() operator is the expression.";
  }

  public static class V569 {
    public final static String description = "Truncation of constant value.";
  }

  public static class V570 {
    public final static String description = "The variable is assigned to itself.";
  }

  public static class V571 {
    public final static String description = "Recurring check. This condition was already verified in previous line.";
  }

  public static class V572 {
    public final static String description = "It is odd that the object which was created using 'new' operator is immediately cast to another type.";
  }

  public static class V573 {
    public final static String description = "Uninitialized variable 'Foo' was used. The variable was used to initialize itself.";
  }

  public static class V574 {
    public final static String description = "The pointer is used simultaneously as an array and as a pointer to single object.";
  }

  public static class V575 {
    public final static String description = "Function receives an odd argument.";
  }

  public static class V576 {
    public final static String description = "Incorrect format. Consider checking the N actual argument of the 'Foo' function.";
  }

  public static class V577 {
    public final static String description = "Label is present inside a switch(). It is possible that these are misprints and 'default:' operator should be used instead.";
  }

  public static class V578 {
    public final static String description = "An odd bitwise operation detected. Consider verifying it.";
  }

  public static class V579 {
    public final static String description = "The 'Foo' function receives the pointer and its size as arguments. It is possibly a mistake. Inspect the N argument.";
  }

  public static class V580 {
    public final static String description = "An odd explicit type casting. Consider verifying it.";
  }

  public static class V581 {
    public final static String description = "The conditional expressions of the 'if' statements situated alongside each other are identical.";
  }

  public static class V582 {
    public final static String description = "Consider reviewing the source code which operates the container.";
  }

  public static class V583 {
    public final static String description = "The '?:' operator, regardless of its conditional expression, always returns one and the same value.";
  }

  public static class V584 {
    public final static String description = "The same value is present on both sides of the operator. The expression is incorrect or it can be simplified.";
  }

  public static class V585 {
    public final static String description = "An attempt to release the memory in which the 'Foo' local variable is stored.";
  }

  public static class V586 {
    public final static String description = "The 'Foo' function is called twice for deallocation of the same resource.";
  }

  public static class V587 {
    /**
     * The text ends with a period right after the closing semicolon of the quoted pattern. V3037
     * omits that final period, so the two strings differ by one character and do not compare
     * equal.
     */
    public final static String description = "An odd sequence of assignments of this kind: A = B; B = A;.";
  }

  public static class V588 {
    public final static String description = "The expression of the 'A =+ B' kind is utilized. Consider reviewing it, as it is possible that 'A += B' was meant.";
  }

  public static class V589 {
    public final static String description = "The expression of the 'A =- B' kind is utilized. Consider reviewing it, as it is possible that 'A -= B' was meant.";
  }

  public static class V590 {
    public final static String description = "Consider inspecting this expression. The expression is excessive or contains a misprint.";
  }

  public static class V591 {
    public final static String description = "Non-void function should return a value.";
  }

  public static class V592 {
    public final static String description = "The expression was enclosed by parentheses twice: ((expression)). One pair of parentheses is unnecessary or misprint is present.";
  }

  public static class V593 {
    /**
     * This text is reused in V3006, and again with an "OWASP. " prefix in V5003 and V5602. That
     * gives one base sentence four holders.
     */
    public final static String description = "Consider reviewing the expression of the 'A = B == C' kind. The expression is calculated as following: 'A = (B == C)'.";
  }

  public static class V594 {
    public final static String description = "The pointer steps out of array's bounds.";
  }

  public static class V595 {
    public final static String description = "The pointer was utilized before it was verified against nullptr. Check lines: N1, N2.";
  }

  public static class V596 {
    public final static String description = "The object was created but it is not being used. The 'throw' keyword could be missing.";
  }

  public static class V597 {
    public final static String description = "The compiler could delete the 'memset' function call, which is used to flush 'Foo' buffer. The RtlSecureZeroMemory() function should be used to erase the private data.";
  }

  public static class V598 {
    public final static String description = "The 'memset/memcpy' function is used to nullify/copy the fields of 'Foo' class. Virtual table pointer will be damaged by this.";
  }

  public static class V599 {
    public final static String description = "The virtual destructor is not present, although the 'Foo' class contains virtual functions.";
  }

  public static class V600 {
    public final static String description = "Consider inspecting the condition. The 'Foo' pointer is always not equal to NULL.";
  }

  public static class V601 {
    public final static String description = "An odd implicit type casting.";
  }

  public static class V602 {
    public final static String description = "Consider inspecting this expression. '<' possibly should be replaced with '<<'.";
  }

  public static class V603 {
    public final static String description = "The object was created but it is not being used. If you wish to call constructor, 'this->Foo::Foo(....)' should be used.";
  }

  public static class V604 {
    public final static String description = "It is odd that the number of iterations in the loop equals to the size of the pointer.";
  }

  public static class V605 {
    public final static String description = "Consider verifying the expression. An unsigned value is compared to the number - NN.";
  }

  public static class V606 {
    public final static String description = "Ownerless token 'Foo'.";
  }

  public static class V607 {
    public final static String description = "Ownerless expression 'Foo'.";
  }

  public static class V608 {
    public final static String description = "Recurring sequence of explicit type casts.";
  }

  public static class V609 {
    public final static String description = "Divide or mod by zero.";
  }

  public static class V610 {
    public final static String description = "Undefined behavior. Check the shift operator.";
  }

  public static class V611 {
    public final static String description = "The memory allocation and deallocation methods are incompatible.";
  }

  public static class V612 {
    public final static String description = "An unconditional 'break/continue/return/goto' within a loop.";
  }

  public static class V613 {
    public final static String description = "Strange pointer arithmetic with 'malloc/new'.";
  }

  public static class V614 {
    public final static String description = "Uninitialized variable 'Foo' used.";
  }

  public static class V615 {
    public final static String description = "An odd explicit conversion from 'float *' type to 'double *' type.";
  }

  public static class V616 {
    public final static String description = "The 'Foo' named constant with the value of 0 is used in the bitwise operation.";
  }

  public static class V617 {
    public final static String description = "Consider inspecting the condition. An argument of the '|' bitwise operation always contains a non-zero value.";
  }

  public static class V618 {
    /**
     * The text contains the character pair %s. If it were ever passed as the pattern to
     * String.format with no arguments, java.util.Formatter would throw a
     * MissingFormatArgumentException. It is safe only where it is shown as plain text.
     */
    public final static String description = "It's dangerous to call the 'Foo' function in such a manner, as the line being passed could contain format specification. The example of the safe code: printf(\"%s\", str);";
  }

  public static class V619 {
    public final static String description = "An array is being utilized as a pointer to single object.";
  }

  public static class V620 {
    public final static String description = "It's unusual that the expression of sizeof(T)*N kind is being summed with the pointer to T type.";
  }

  public static class V621 {
    public final static String description = "Consider inspecting the 'for' operator. It's possible that the loop will be executed incorrectly or won't be executed at all.";
  }

  public static class V622 {
    public final static String description = "Consider inspecting the 'switch' statement. It's possible that the first 'case' operator is missing.";
  }

  public static class V623 {
    public final static String description = "Consider inspecting the '?:' operator. A temporary object is being created and subsequently destroyed.";
  }

  public static class V624 {
    public final static String description = "The constant NN is being utilized. The resulting value could be inaccurate. Consider using the M_NN constant from <math.h>.";
  }

  public static class V625 {
    public final static String description = "Consider inspecting the 'for' operator. Initial and final values of the iterator are the same.";
  }

  public static class V626 {
    public final static String description = "Consider checking for misprints. It's possible that ',' should be replaced by ';'.";
  }

  public static class V627 {
    public final static String description = "Consider inspecting the expression. The argument of sizeof() is the macro which expands to a number.";
  }

  public static class V628 {
    public final static String description = "It's possible that the line was commented out improperly, thus altering the program's operation logics.";
  }

  public static class V629 {
    public final static String description = "Consider inspecting the expression. Bit shifting of the 32-bit value with a subsequent expansion to the 64-bit type.";
  }

  public static class V630 {
    public final static String description = "The 'malloc' function is used to allocate memory for an array of objects which are classes containing constructors/destructors.";
  }

  public static class V631 {
    public final static String description = "Consider inspecting the 'Foo' function call. Defining an absolute path to the file or directory is considered a poor style.";
  }

  public static class V632 {
    public final static String description = "Consider inspecting the NN argument of the 'Foo' function. It is odd that the argument is of the 'T' type.";
  }

  public static class V633 {
    public final static String description = "Consider inspecting the expression. Probably the '!=' should be used here.";
  }

  public static class V634 {
    public final static String description = "The priority of the '+' operation is higher than that of the '<<' operation. It's possible that parentheses should be used in the expression.";
  }

  public static class V635 {
    public final static String description = "Consider inspecting the expression. The length should probably be multiplied by the sizeof(wchar_t).";
  }

  public static class V636 {
    public final static String description = "The expression was implicitly cast from integer type to real type. Consider utilizing an explicit type cast to avoid overflow or loss of a fractional part.";
  }

  public static class V637 {
    public final static String description = "Two opposite conditions were encountered. The second condition is always false.";
  }

  public static class V638 {
    /**
     * Each doubled backslash in the literal becomes a single backslash at runtime, so the shown
     * text reads '\0xNN' and '\xNN'. V3132 stores the identical literal.
     */
    public final static String description = "A terminal null is present inside a string. The '\\0xNN' characters were encountered. Probably meant: '\\xNN'.";
  }

  public static class V639 {
    public final static String description = "Consider inspecting the expression for function call. It is possible that one of the closing ')' parentheses was positioned incorrectly.";
  }

  public static class V640 {
    public final static String description = "The code's operational logic does not correspond with its formatting.";
  }

  public static class V641 {
    public final static String description = "The buffer size is not a multiple of the element size.";
  }

  public static class V642 {
    public final static String description = "Saving the function result inside the 'byte' type variable is inappropriate. The significant bits could be lost breaking the program's logic.";
  }

  public static class V643 {
    public final static String description = "Unusual pointer arithmetic. The value of the 'char' type is being added to the string pointer.";
  }

  public static class V644 {
    public final static String description = "A suspicious function declaration. It is possible that the T type object was meant to be created.";
  }

  public static class V645 {
    public final static String description = "The function call could lead to the buffer overflow. The bounds should not contain the size of the buffer, but a number of characters it can hold.";
  }

  public static class V646 {
    public final static String description = "Consider inspecting the application's logic. It's possible that 'else' keyword is missing.";
  }

  public static class V647 {
    public final static String description = "The value of 'A' type is assigned to the pointer of 'B' type.";
  }

  public static class V648 {
    public final static String description = "Priority of the '&&' operation is higher than that of the '||' operation.";
  }

  public static class V649 {
    public final static String description = "There are two 'if' statements with identical conditional expressions. The first 'if' statement contains function return. This means that the second 'if' statement is senseless.";
  }

  public static class V650 {
    public final static String description = "Type casting operation is utilized 2 times in succession. Next, the '+' operation is executed. Probably meant: (T1)((T2)a + b).";
  }

  public static class V651 {
    public final static String description = "An odd operation of the 'sizeof(X)/sizeof(T)' kind is performed, where 'X' is of the 'class' type.";
  }

  public static class V652 {
    public final static String description = "The operation is executed 3 or more times in succession.";
  }

  public static class V653 {
    public final static String description = "A suspicious string consisting of two parts is used for the initialization. It is possible that a comma is missing.";
  }

  public static class V654 {
    public final static String description = "The condition of loop is always true/false.";
  }

  public static class V655 {
    public final static String description = "The strings were concatenated but are not utilized. Consider inspecting the expression.";
  }

  public static class V656 {
    public final static String description = "Variables are initialized through the call to the same function. It's probably an error or un-optimized code.";
  }

  public static class V657 {
    public final static String description = "It's odd that this function always returns one and the same value of NN.";
  }

  public static class V658 {
    public final static String description = "A value is being subtracted from the unsigned variable. This can result in an overflow. In such a case, the comparison operation can potentially behave unexpectedly.";
  }

  public static class V659 {
    public final static String description = "Declarations of functions with 'Foo' name differ in the 'const' keyword only, but the bodies of these functions have different composition. This is suspicious and can possibly be an error.";
  }

  public static class V660 {
    public final static String description = "The program contains an unused label and a function call: 'CC:AA()'. It's possible that the following was intended: 'CC::AA()'.";
  }

  public static class V661 {
    public final static String description = "A suspicious expression 'A[B < C]'. Probably meant 'A[B] < C'.";
  }

  public static class V662 {
    public final static String description = "Consider inspecting the loop expression. Different containers are utilized for setting up initial and final values of the iterator.";
  }

  public static class V663 {
    public final static String description = "Infinite loop is possible. The 'cin.eof()' condition is insufficient to break from the loop. Consider adding the 'cin.fail()' function call to the conditional expression.";
  }

  public static class V664 {
    public final static String description = "The pointer is being dereferenced on the initialization list before it is verified against null inside the body of the constructor function.";
  }

  public static class V665 {
    public final static String description = "Possibly, the usage of '#pragma warning(default: X)' is incorrect in this context. The '#pragma warning(push/pop)' should be used instead.";
  }

  public static class V666 {
    public final static String description = "Consider inspecting NN argument of the function 'Foo'. It is possible that the value does not correspond with the length of a string which was passed with the YY argument.";
  }

  public static class V667 {
    public final static String description = "The 'throw' operator does not possess any arguments and is not situated within the 'catch' block.";
  }

  public static class V668 {
    public final static String description = "There is no sense in testing the pointer against null, as the memory was allocated using the 'new' operator. The exception will be generated in the case of memory allocation error.";
  }

  public static class V669 {
    public final static String description = "The argument is a non-constant reference. The analyzer is unable to determine the position at which this argument is being modified. It is possible that the function contains an error.";
  }

  public static class V670 {
    public final static String description = "An uninitialized class member is used to initialize another member. Remember that members are initialized in the order of their declarations inside a class.";
  }

  public static class V671 {
    public final static String description = "It is possible that the 'swap' function interchanges a variable with itself.";
  }

  public static class V672 {
    public final static String description = "There is probably no need in creating a new variable here. One of the function's arguments possesses the same name and this argument is a reference.";
  }

  public static class V673 {
    public final static String description = "More than N bits are required to store the value, but the expression evaluates to the T type which can only hold K bits.";
  }

  public static class V674 {
    public final static String description = "The expression contains a suspicious mix of integer and real types.";
  }

  public static class V675 {
    public final static String description = "Writing into the read-only memory.";
  }

  public static class V676 {
    public final static String description = "It is incorrect to compare the variable of BOOL type with TRUE.";
  }

  public static class V677 {
    public final static String description = "Custom declaration of a standard type. The declaration from system header files should be used instead.";
  }

  public static class V678 {
    public final static String description = "An object is used as an argument to its own method. Consider checking the first actual argument of the 'Foo' function.";
  }

  public static class V679 {
    public final static String description = "The 'X' variable was not initialized. This variable is passed by a reference to the 'Foo' function in which its value will be utilized.";
  }

  public static class V680 {
    public final static String description = "The 'delete A, B' expression only destroys the 'A' object. Then the ',' operator returns a resulting value from the right side of the expression.";
  }

  public static class V681 {
    public final static String description = "The language standard does not define an order in which the 'Foo' functions will be called during evaluation of arguments.";
  }

  public static class V682 {
    /**
     * The doubled backslash makes the last quoted part the two characters backslash and r, not a
     * carriage-return control character. The message therefore stays on one line.
     */
    public final static String description = "Suspicious literal is present: '/r'. It is possible that a backslash should be used here instead: '\\r'.";
  }

  public static class V683 {
    public final static String description = "Consider inspecting the loop expression. It is possible that the 'i' variable should be incremented instead of the 'n' variable.";
  }

  public static class V684 {
    public final static String description = "A value of variable is not modified. Consider inspecting the expression. It is possible that '1' should be present instead of '0'.";
  }

  public static class V685 {
    public final static String description = "Consider inspecting the return statement. The expression contains a comma.";
  }

  public static class V686 {
    public final static String description = "A pattern was detected: A || (A && ...). The expression is excessive or contains a logical error.";
  }

  public static class V687 {
    public final static String description = "Size of an array calculated by the sizeof() operator was added to a pointer. It is possible that the number of elements should be calculated by sizeof(A)/sizeof(A[0]).";
  }

  public static class V688 {
    public final static String description = "The 'foo' local variable possesses the same name as one of the class members, which can result in a confusion.";
  }

  public static class V689 {
    public final static String description = "The destructor of the 'Foo' class is not declared as a virtual. It is possible that a smart pointer will not destroy an object correctly.";
  }

  public static class V690 {
    public final static String description = "The class implements a copy constructor/operator=, but lacks the operator=/copy constructor.";
  }

  public static class V691 {
    public final static String description = "Empirical analysis. It is possible that a typo is present inside the string literal. The 'foo' word is suspicious.";
  }

  public static class V692 {
    public final static String description = "An inappropriate attempt to append a null character to a string. To determine the length of a string by 'strlen' function correctly, a string ending with a null terminator should be used in the first place.";
  }

  public static class V693 {
    public final static String description = "Consider inspecting conditional expression of the loop. It is possible that 'i < X.size()' should be used instead of 'X.size()'.";
  }

  public static class V694 {
    public final static String description = "The condition (ptr - const_value) is only false if the value of a pointer equals a magic constant.";
  }

  public static class V695 {
    public final static String description = "Range intersections are possible within conditional expressions.";
  }

  public static class V696 {
    public final static String description = "The 'continue' operator will terminate 'do { ... } while (FALSE)' loop because the condition is always false.";
  }

  public static class V697 {
    public final static String description = "A number of elements in the allocated array is equal to size of a pointer in bytes.";
  }

  public static class V698 {
    public final static String description = "strcmp()-like functions can return not only the values -1, 0 and 1, but any values.";
  }

  public static class V699 {
    public final static String description = "Consider inspecting the 'foo = bar = baz ? .... : ....' expression. It is possible that 'foo = bar == baz ? .... : ....' should be used here instead.";
  }

  public static class V700 {
    public final static String description = "Consider inspecting the 'T foo = foo = x;' expression. It is odd that variable is initialized through itself.";
  }

  public static class V701 {
    public final static String description = "realloc() possible leak: when realloc() fails in allocating memory, original pointer is lost. Consider assigning realloc() to a temporary pointer.";
  }

  public static class V702 {
    public final static String description = "Classes should always be derived from std::exception (and alike) as 'public'.";
  }

  public static class V703 {
    public final static String description = "It is odd that the 'foo' field in derived class overwrites field in base class.";
  }

  public static class V704 {
    public final static String description = "The 'this == 0' comparison should be avoided - this comparison is always false on newer compilers.";
  }

  public static class V705 {
    public final static String description = "It is possible that 'else' block was forgotten or commented out, thus altering the program's operation logics.";
  }

  public static class V706 {
    public final static String description = "Suspicious division: sizeof(X) / Value. Size of every element in X array does not equal to divisor.";
  }

  public static class V707 {
    public final static String description = "Giving short names to global variables is considered to be bad practice.";
  }

  public static class V708 {
    public final static String description = "Dangerous construction is used: 'm[x] = m.size()', where 'm' is of 'T' class. This may lead to undefined behavior.";
  }

  public static class V709 {
    public final static String description = "Suspicious comparison found: 'a == b == c'. Remember that 'a == b == c' is not equal to 'a == b && b == c'.";
  }

  public static class V710 {
    public final static String description = "Suspicious declaration found. There is no point to declare constant reference to a number.";
  }

  public static class V711 {
    public final static String description = "It is dangerous to create a local variable within a loop with a same name as a variable controlling this loop.";
  }

  public static class V712 {
    public final static String description = "Be advised that compiler may delete this cycle or make it infinity. Use volatile variable(s) or synchronization primitives to avoid this.";
  }

  public static class V713 {
    public final static String description = "The pointer was utilized in the logical expression before it was verified against nullptr in the same logical expression.";
  }

  public static class V714 {
    public final static String description = "Variable is not passed into foreach loop by a reference, but its value is changed inside of the loop.";
  }

  public static class V715 {
    public final static String description = "The 'while' operator has empty body. Suspicious pattern detected.";
  }

  public static class V716 {
    public final static String description = "Suspicious type conversion: HRESULT -> BOOL (BOOL -> HRESULT).";
  }

  public static class V717 {
    public final static String description = "It is suspicious to cast object of base class V to derived class U.";
  }

  public static class V718 {
    public final static String description = "The 'Foo' function should not be called from 'DllMain' function.";
  }

  public static class V719 {
    /**
     * This enum-coverage text is repeated exactly under V3002, the first of many such pairs
     * between this range and the V30xx range.
     */
    public final static String description = "The switch statement does not cover all values of the enum.";
  }

  public static class V720 {
    public final static String description = "It is advised to utilize the 'SuspendThread' function only when developing a debugger (see documentation for details).";
  }

  public static class V721 {
    public final static String description = "The VARIANT_BOOL type is utilized incorrectly. The true value (VARIANT_TRUE) is defined as -1.";
  }

  public static class V722 {
    public final static String description = "An abnormality within similar comparisons. It is possible that a typo is present inside the expression.";
  }

  public static class V723 {
    public final static String description = "Function returns a pointer to the internal string buffer of a local object, which will be destroyed.";
  }

  public static class V724 {
    public final static String description = "Converting integers or pointers to BOOL can lead to a loss of high-order bits. Non-zero value can become 'FALSE'.";
  }

  public static class V725 {
    public final static String description = "A dangerous cast of 'this' to 'void*' type in the 'Base' class, as it is followed by a subsequent cast to 'Class' type.";
  }

  public static class V726 {
    public final static String description = "An attempt to free memory containing the 'int A[10]' array by using the 'free(A)' function.";
  }

  public static class V727 {
    public final static String description = "Return value of 'wcslen' function is not multiplied by 'sizeof(wchar_t)'.";
  }

  public static class V728 {
    public final static String description = "An excessive check can be simplified. The '||' operator is surrounded by opposite expressions 'x' and '!x'.";
  }

  public static class V729 {
    public final static String description = "Function body contains the 'X' label that is not used by any 'goto' statements.";
  }

  public static class V730 {
    public final static String description = "Not all members of a class are initialized inside the constructor.";
  }

  public static class V731 {
    public final static String description = "The variable of char type is compared with pointer to string.";
  }

  public static class V732 {
    public final static String description = "Unary minus operator does not modify a bool type value.";
  }

  public static class V733 {
    public final static String description = "It is possible that macro expansion resulted in incorrect evaluation order.";
  }

  public static class V734 {
    /**
     * The \" escapes wrap abc and abcd in real double quotes. V3053 stores exactly the same
     * literal.
     */
    public final static String description = "An excessive expression. Examine the substrings \"abc\" and \"abcd\".";
  }

  public static class V735 {
    /**
     * Here the tag names sit inside escaped double quotes. V3050 has the same words without those
     * quotes, so the two strings are not equal even though they read alike.
     */
    public final static String description = "Possibly an incorrect HTML. The \"</XX>\" closing tag was encountered, while the \"</YY>\" tag was expected.";
  }

  public static class V736 {
    public final static String description = "The behavior is undefined for arithmetic or comparisons with pointers that do not point to members of the same array.";
  }

  public static class V737 {
    public final static String description = "It is possible that ',' comma is missing at the end of the string.";
  }

  public static class V738 {
    public final static String description = "Temporary anonymous object is used.";
  }

  public static class V739 {
    public final static String description = "EOF should not be compared with a value of the 'char' type. Consider using the 'int' type.";
  }

  public static class V740 {
    public final static String description = "Because NULL is defined as 0, the exception is of the 'int' type. Keyword 'nullptr' could be used for 'pointer' type exception.";
  }

  public static class V741 {
    public final static String description = "The following pattern is used: throw (a, b);. It is possible that type name was omitted: throw MyException(a, b);.";
  }

  public static class V742 {
    public final static String description = "Function receives an address of a 'char' type variable instead of pointer to a buffer.";
  }

  public static class V743 {
    public final static String description = "The memory areas must not overlap. Use 'memmove' function.";
  }

  public static class V744 {
    public final static String description = "Temporary object is immediately destroyed after being created. Consider naming the object.";
  }

  public static class V745 {
    public final static String description = "A 'wchar_t *' type string is incorrectly converted to 'BSTR' type string.";
  }

  public static class V746 {
    public final static String description = "Object slicing. An exception should be caught by reference rather than by value.";
  }

  public static class V747 {
    public final static String description = "An odd expression inside parenthesis. It is possible that a function name is missing.";
  }

  public static class V748 {
    public final static String description = "Memory for 'getline' function should be allocated only by 'malloc' or 'realloc' functions. Consider inspecting the first parameter of 'getline' function.";
  }

  public static class V749 {
    public final static String description = "Destructor of the object will be invoked a second time after leaving the object's scope.";
  }

  public static class V750 {
    public final static String description = "BSTR string becomes invalid. Notice that BSTR strings store their length before start of the text.";
  }

  public static class V751 {
    public final static String description = "Parameter is not used inside function's body.";
  }

  public static class V752 {
    public final static String description = "Creating an object with placement new requires a buffer of large size.";
  }

  public static class V753 {
    public final static String description = "The '&=' operation always sets a value of 'Foo' variable to zero.";
  }

  public static class V754 {
    public final static String description = "The expression of 'foo(foo(x))' pattern is excessive or contains an error.";
  }

  public static class V755 {
    public final static String description = "Copying from unsafe data source. Buffer overflow is possible.";
  }

  public static class V756 {
    public final static String description = "The 'X' counter is not used inside a nested loop. Consider inspecting usage of 'Y' counter.";
  }

  public static class V757 {
    public final static String description = "It is possible that an incorrect variable is compared with null after type conversion using 'dynamic_cast'.";
  }

  public static class V758 {
    public final static String description = "Reference invalidated because of the destruction of the temporary object returned by the function.";
  }

  public static class V759 {
    public final static String description = "Violated order of exception handlers. Exception caught by handler for base class.";
  }

  public static class V760 {
    public final static String description = "Two identical text blocks detected. The second block starts with NN string.";
  }

  public static class V761 {
    public final static String description = "NN identical blocks were found.";
  }

  public static class V762 {
    public final static String description = "Consider inspecting virtual function arguments. See NN argument of function 'Foo' in derived class and base class.";
  }

  public static class V763 {
    public final static String description = "Parameter is always rewritten in function body before being used.";
  }

  public static class V764 {
    public final static String description = "Possible incorrect order of arguments passed to function.";
  }

  public static class V765 {
    public final static String description = "A compound assignment expression 'X += X + N' is suspicious. Consider inspecting it for a possible error.";
  }

  public static class V766 {
    public final static String description = "An item with the same key has already been added.";
  }

  public static class V767 {
    public final static String description = "Suspicious access to element by a constant index inside a loop.";
  }

  public static class V768 {
    public final static String description = "The variable is of enum type. It is odd that it is used as a variable of a Boolean-type.";
  }

  public static class V769 {
    public final static String description = "The pointer in the expression equals nullptr. The resulting value is meaningless and should not be used.";
  }

  public static class V770 {
    public final static String description = "Possible use of a left shift operator instead of a comparison operator.";
  }

  public static class V771 {
    public final static String description = "The '?:' operator uses constants from different enums.";
  }

  public static class V772 {
    public final static String description = "Calling the 'delete' operator for a void pointer will cause undefined behavior.";
  }

  public static class V773 {
    public final static String description = "The function was exited without releasing the pointer/handle. A memory/resource leak is possible.";
  }

  public static class V774 {
    public final static String description = "The pointer was used after the memory was released.";
  }

  public static class V775 {
    public final static String description = "It is odd that the BSTR data type is compared using a relational operator.";
  }

  public static class V776 {
    public final static String description = "Potentially infinite loop. The variable in the loop exit condition does not change its value between iterations.";
  }

  public static class V777 {
    public final static String description = "Dangerous widening type conversion from an array of derived-class objects to a base-class pointer.";
  }

  public static class V778 {
    public final static String description = "Two similar code fragments were found. Perhaps, this is a typo and 'X' variable should be used instead of 'Y'.";
  }

  public static class V779 {
    /**
     * V3142 later repeats this unreachable-code text exactly.
     */
    public final static String description = "Unreachable code detected. It is possible that an error is present.";
  }

  public static class V780 {
    public final static String description = "The object of non-passive (non-PDS) type cannot be used with the function.";
  }

  public static class V781 {
    public final static String description = "The value of the variable is checked after it was used. Perhaps there is a mistake in program logic. Check lines: N1, N2.";
  }

  public static class V782 {
    public final static String description = "It is pointless to compute the distance between the elements of different arrays.";
  }

  public static class V783 {
    public final static String description = "Dereferencing of invalid iterator 'X' might take place.";
  }

  public static class V784 {
    public final static String description = "The size of the bit mask is less than the size of the first operand. This will cause the loss of the higher bits.";
  }

  public static class V785 {
    public final static String description = "Constant expression in switch statement.";
  }

  public static class V786 {
    public final static String description = "Assigning the value C to the X variable looks suspicious. The value range of the variable: [A, B].";
  }

  public static class V787 {
    public final static String description = "A wrong variable is probably used as an index in the for statement.";
  }

  public static class V788 {
    public final static String description = "Review captured variable in lambda expression.";
  }

  public static class V789 {
    public final static String description = "Iterators for the container, used in the range-based for loop, become invalid upon a function call.";
  }

  public static class V790 {
    public final static String description = "It is odd that the assignment operator takes an object by a non-constant reference and returns this object.";
  }

  public static class V791 {
    public final static String description = "The initial value of the index in the nested loop equals 'i'. Consider using 'i + 1' instead.";
  }

  public static class V792 {
    public final static String description = "The function located to the right of the '|' and '&' operators will be called regardless of the value of the left operand. Consider using '||' and '&&' instead.";
  }

  public static class V793 {
    public final static String description = "It is odd that the result of the statement is a part of the condition. Perhaps, this statement should have been compared with something else.";
  }

  public static class V794 {
    public final static String description = "The assignment operator should be protected from the case of this == &src.";
  }

  public static class V795 {
    public final static String description = "Note that the size of the 'time_t' type is not 64 bits. After the year 2038, the program will work incorrectly.";
  }

  public static class V796 {
    public final static String description = "A 'break' statement is probably missing in a 'switch' statement.";
  }

  public static class V797 {
    public final static String description = "The function is used as if it returned a bool type. The return value of the function should probably be compared with std::string::npos.";
  }

  public static class V798 {
    public final static String description = "The size of the dynamic array can be less than the number of elements in the initializer.";
  }

  public static class V799 {
    public final static String description = "The variable is not used after memory has been allocated for it. Consider checking the use of this variable.";
  }

  /**
   * Numbering resumes at V801 after V799, so V800 has no class. Many texts in this V801 to V832
   * run begin with "Decreased performance." but not all do; V802, V808 and V816 are among those
   * that do not.
   */
  public static class V801 {
    public final static String description = "Decreased performance. It is better to redefine the N function argument as a reference. Consider replacing 'const T' with 'const .. &T' / 'const .. *T'.";
  }

  public static class V802 {
    public final static String description = "On 32-bit/64-bit platform, structure size can be reduced from N to K bytes by rearranging the fields according to their sizes in decreasing order.";
  }

  public static class V803 {
    public final static String description = "Decreased performance. It is more effective to use the prefix form of ++it. Replace iterator++ with ++iterator.";
  }

  public static class V804 {
    public final static String description = "Decreased performance. The 'Foo' function is called twice in the specified expression to calculate length of the same string.";
  }

  public static class V805 {
    /**
     * The \\0 in the literal becomes a single backslash followed by 0 in the runtime text. It is
     * not a null character, so the string has no embedded terminator.
     */
    public final static String description = "Decreased performance. It is inefficient to identify an empty string by using 'strlen(str) > 0' construct. A more efficient way is to check: str[0] != '\\0'.";
  }

  public static class V806 {
    public final static String description = "Decreased performance. The expression of strlen(MyStr.c_str()) kind can be rewritten as MyStr.length().";
  }

  public static class V807 {
    public final static String description = "Decreased performance. Consider creating a pointer/reference to avoid using the same expression repeatedly.";
  }

  public static class V808 {
    public final static String description = "An array/object was declared but was not utilized.";
  }

  public static class V809 {
    public final static String description = "Verifying that a pointer value is not NULL is not required. The 'if (ptr != NULL)' check can be removed.";
  }

  public static class V810 {
    public final static String description = "Decreased performance. The 'A' function was called several times with identical arguments. The result should possibly be saved to a temporary variable, which then could be used while calling the 'B' function.";
  }

  public static class V811 {
    public final static String description = "Decreased performance. Excessive type casting: string -> char * -> string.";
  }

  public static class V812 {
    public final static String description = "Decreased performance. Ineffective use of the 'count' function. It can possibly be replaced by the call to the 'find' function.";
  }

  public static class V813 {
    public final static String description = "Decreased performance. The argument should probably be rendered as a constant pointer/reference.";
  }

  public static class V814 {
    public final static String description = "Decreased performance. The 'strlen' function was called multiple times inside the body of a loop.";
  }

  public static class V815 {
    public final static String description = "Decreased performance. Consider replacing the expression 'AA' with 'BB'.";
  }

  public static class V816 {
    public final static String description = "It is more efficient to catch exception by reference rather than by value.";
  }

  public static class V817 {
    public final static String description = "It is more efficient to search for 'X' character rather than a string.";
  }

  public static class V818 {
    public final static String description = "It is more efficient to use an initialization list rather than an assignment operator.";
  }

  public static class V819 {
    public final static String description = "Decreased performance. Memory is allocated and released multiple times inside the loop body.";
  }

  public static class V820 {
    public final static String description = "The variable is not used after copying. Copying can be replaced with move/swap for optimization.";
  }

  public static class V821 {
    public final static String description = "The variable can be constructed in a lower level scope.";
  }

  public static class V822 {
    public final static String description = "Decreased performance. A new object is created, while a reference to an object is expected.";
  }

  public static class V823 {
    public final static String description = "Decreased performance. Object may be created in-place in a container. Consider replacing methods: 'insert' -> 'emplace', 'push_*' -> 'emplace_*'.";
  }

  public static class V824 {
    public final static String description = "It is recommended to use the 'make_unique/make_shared' function to create smart pointers.";
  }

  public static class V825 {
    public final static String description = "Expression is equivalent to moving one unique pointer to another. Consider using 'std::move' instead.";
  }

  public static class V826 {
    public final static String description = "Consider replacing standard container with a different one.";
  }

  public static class V827 {
    public final static String description = "Maximum size of a vector is known at compile time. Consider pre-allocating it by calling reserve(N).";
  }

  public static class V828 {
    public final static String description = "Decreased performance. Moving an object in a return statement prevents copy elision.";
  }

  public static class V829 {
    public final static String description = "Lifetime of the heap-allocated variable is limited to the current function's scope. Consider allocating it on the stack instead.";
  }

  public static class V830 {
    public final static String description = "Decreased performance. Consider replacing the use of 'std::optional::value()' with either the '*' or '->' operator.";
  }

  public static class V831 {
    public final static String description = "Decreased performance. Consider replacing the call to the 'at()' method with the 'operator[]'.";
  }

  public static class V832 {
    public final static String description = "It's better to use '= default;' syntax instead of empty body.";
  }

  /**
   * After V832 the next code is V1001, which begins a four-digit run ending at V1074. V1001's text
   * is later repeated exactly under V3137.
   */
  public static class V1001 {
    public final static String description = "The variable is assigned but is not used by the end of the function.";
  }

  public static class V1002 {
    public final static String description = "A class, containing pointers, constructor and destructor, is copied by the automatically generated operator= or copy constructor.";
  }

  public static class V1003 {
    public final static String description = "The macro expression is dangerous, or it is suspicious.";
  }

  public static class V1004 {
    public final static String description = "The pointer was used unsafely after it was verified against nullptr.";
  }

  public static class V1005 {
    public final static String description = "The resource was acquired using 'X' function but was released using incompatible 'Y' function.";
  }

  public static class V1006 {
    public final static String description = "Several shared_ptr objects are initialized by the same pointer. A double memory deallocation will occur.";
  }

  public static class V1007 {
    public final static String description = "The value from the uninitialized optional is used. Probably it is a mistake.";
  }

  public static class V1008 {
    public final static String description = "Consider inspecting the 'for' operator. No more than one iteration of the loop will be performed.";
  }

  public static class V1009 {
    public final static String description = "Check the array initialization. Only the first element is initialized explicitly.";
  }

  public static class V1010 {
    /**
     * The "OWASP. " prefixed form of this sentence is stored again under V5009, so the two strings
     * differ only in that leading prefix.
     */
    public final static String description = "Unchecked tainted data is used in expression.";
  }

  public static class V1011 {
    public final static String description = "Function execution could be deferred. Consider specifying execution policy explicitly.";
  }

  public static class V1012 {
    public final static String description = "The expression is always false. Overflow check is incorrect.";
  }

  public static class V1013 {
    public final static String description = "Suspicious subexpression in a sequence of similar comparisons.";
  }

  public static class V1014 {
    public final static String description = "Structures with members of real type are compared byte-wise.";
  }

  public static class V1015 {
    public final static String description = "Suspicious simultaneous use of bitwise and logical operators.";
  }

  public static class V1016 {
    public final static String description = "The value is out of range of enum values. This causes unspecified or undefined behavior.";
  }

  public static class V1017 {
    public final static String description = "Variable of the 'string_view' type references a temporary object which will be removed after evaluation of an expression.";
  }

  public static class V1018 {
    public final static String description = "Usage of a suspicious mutex wrapper. It is probably unused, uninitialized, or already locked.";
  }

  public static class V1019 {
    public final static String description = "Compound assignment expression is used inside condition.";
  }

  public static class V1020 {
    public final static String description = "Function exited without performing epilogue actions. It is possible that there is an error.";
  }

  public static class V1021 {
    public final static String description = "The variable is assigned the same value on several loop iterations.";
  }

  public static class V1022 {
    public final static String description = "An exception was thrown by pointer. Consider throwing it by value instead.";
  }

  public static class V1023 {
    public final static String description = "A pointer without owner is added to the container by the 'emplace_back' method. A memory leak will occur in case of an exception.";
  }

  public static class V1024 {
    public final static String description = "The stream is checked for EOF before reading from it, but is not checked after reading. Potential use of invalid data.";
  }

  public static class V1025 {
    public final static String description = "Rather than creating 'std::unique_lock' to lock on the mutex, a new variable with default value is created.";
  }

  public static class V1026 {
    public final static String description = "The variable is incremented in the loop. Undefined behavior will occur in case of signed integer overflow.";
  }

  public static class V1027 {
    public final static String description = "Pointer to an object of the class is cast to unrelated class.";
  }

  public static class V1028 {
    public final static String description = "Possible overflow. Consider casting operands, not the result.";
  }

  public static class V1029 {
    public final static String description = "Numeric Truncation Error. Return value of function is written to N-bit variable.";
  }

  public static class V1030 {
    public final static String description = "The variable is used after it was moved.";
  }

  public static class V1031 {
    public final static String description = "Function is not declared. The passing of data to or from this function may be affected.";
  }

  public static class V1032 {
    public final static String description = "Pointer is cast to a more strictly aligned pointer type.";
  }

  public static class V1033 {
    public final static String description = "Variable is declared as auto in C. Its default type is int.";
  }

  public static class V1034 {
    public final static String description = "Do not use real-type variables as loop counters.";
  }

  public static class V1035 {
    public final static String description = "Only values that are returned from fgetpos() can be used as arguments to fsetpos().";
  }

  public static class V1036 {
    public final static String description = "Potentially unsafe double-checked locking.";
  }

  public static class V1037 {
    public final static String description = "Two or more case-branches perform the same actions.";
  }

  public static class V1038 {
    public final static String description = "It's odd that a char or string literal is added to a pointer.";
  }

  public static class V1039 {
    public final static String description = "Character escape is used in multicharacter literal. This causes implementation-defined behavior.";
  }

  public static class V1040 {
    public final static String description = "Possible typo in the spelling of a pre-defined macro name.";
  }

  public static class V1041 {
    public final static String description = "Class member is initialized with dangling reference.";
  }

  public static class V1042 {
    /**
     * V3144 holds this same copyleft text word for word.
     */
    public final static String description = "This file is marked with copyleft license, which requires you to open the derived source code.";
  }

  public static class V1043 {
    public final static String description = "A global object variable is declared in the header. Multiple copies of it will be created in all translation units that include this header file.";
  }

  public static class V1044 {
    /**
     * The loop-break text here is repeated exactly under V3150.
     */
    public final static String description = "Loop break conditions do not depend on the number of iterations.";
  }

  public static class V1045 {
    public final static String description = "The DllMain function throws an exception. Consider wrapping the throw operator in a try..catch block.";
  }

  public static class V1046 {
    public final static String description = "Unsafe usage of the 'bool' and integer types together in the operation '&='.";
  }

  public static class V1047 {
    public final static String description = "Lifetime of the lambda is greater than lifetime of the local variable captured by reference.";
  }

  public static class V1048 {
    public final static String description = "Variable 'foo' was assigned the same value.";
  }

  public static class V1049 {
    public final static String description = "The 'foo' include guard is already defined in the 'bar1.h' header. The 'bar2.h' header will be excluded from compilation.";
  }

  public static class V1050 {
    public final static String description = "The uninitialized class member is used when initializing the base class.";
  }

  public static class V1051 {
    public final static String description = "Consider checking for misprints. It's possible that an assigned variable should be checked in the next condition.";
  }

  public static class V1052 {
    public final static String description = "Declaring virtual methods in a class marked as 'final' is pointless.";
  }

  public static class V1053 {
    public final static String description = "Calling the 'foo' virtual function in the constructor/destructor may lead to unexpected result at runtime.";
  }

  public static class V1054 {
    public final static String description = "Object slicing. Derived class object was copied to the base class object.";
  }

  public static class V1055 {
    public final static String description = "The 'sizeof' expression returns the size of the container type, not the number of elements. Consider using the 'size()' function.";
  }

  public static class V1056 {
    public final static String description = "The predefined identifier '__func__' always contains the string 'operator()' inside function body of the overloaded 'operator()'.";
  }

  public static class V1057 {
    public final static String description = "Pseudo random sequence is the same at every program run. Consider assigning the seed to a value not known at compile-time.";
  }

  public static class V1058 {
    public final static String description = "Nonsensical comparison of two different functions' addresses.";
  }

  public static class V1059 {
    public final static String description = "Macro name overrides a keyword/reserved name. This may lead to undefined behavior.";
  }

  public static class V1060 {
    public final static String description = "Passing 'BSTR ' to the 'SysAllocString' function may lead to incorrect object creation.";
  }

  public static class V1061 {
    public final static String description = "Extending 'std' or 'posix' namespace may result in undefined behavior.";
  }

  public static class V1062 {
    public final static String description = "Class defines a custom new or delete operator. The opposite operator must also be defined.";
  }

  public static class V1063 {
    public final static String description = "The modulo by 1 operation is meaningless. The result will always be zero.";
  }

  public static class V1064 {
    public final static String description = "The left operand of integer division is less than the right one. The result will always be zero.";
  }

  public static class V1065 {
    public final static String description = "Expression can be simplified: check similar operands.";
  }

  public static class V1066 {
    public final static String description = "The 'SysFreeString' function should be called only for objects of the 'BSTR' type.";
  }

  public static class V1067 {
    public final static String description = "Throwing from exception constructor may lead to unexpected behavior.";
  }

  public static class V1068 {
    public final static String description = "Do not define an unnamed namespace in a header file.";
  }

  public static class V1069 {
    public final static String description = "Do not concatenate string literals with different prefixes.";
  }

  public static class V1070 {
    public final static String description = "Signed value is converted to an unsigned one with subsequent expansion to a larger type in ternary operator.";
  }

  public static class V1071 {
    public final static String description = "Consider inspecting the 'foo' function. The return value is not always used.";
  }

  public static class V1072 {
    public final static String description = "Buffer needs to be securely cleared on all execution paths.";
  }

  public static class V1073 {
    public final static String description = "Consider checking for misprints. Check the following code block after the 'if' statement.";
  }

  public static class V1074 {
    public final static String description = "Boundary between numeric escape sequence and string is unclear. The escape sequence ends with a letter and the next character is also a letter. Check for typos.";
  }

  /**
   * After V1074 the numbering jumps to V2001, which opens a small run up to V2016 before the
   * prefixed groups begin.
   */
  public static class V2001 {
    public final static String description = "Consider using the extended version of the 'foo' function here.";
  }

  public static class V2002 {
    public final static String description = "Consider using the 'Ptr' version of the 'foo' function here.";
  }

  public static class V2003 {
    public final static String description = "Explicit conversion from 'float/double' type to signed integer type.";
  }

  public static class V2004 {
    public final static String description = "Explicit conversion from 'float/double' type to unsigned integer type.";
  }

  public static class V2005 {
    public final static String description = "C-style explicit type casting is utilized. Consider using: static_cast/const_cast/reinterpret_cast.";
  }

  public static class V2006 {
    public final static String description = "Implicit type conversion from enum type to integer type.";
  }

  public static class V2007 {
    public final static String description = "This expression can be simplified. One of the operands in the operation equals NN. Probably it is a mistake.";
  }

  public static class V2008 {
    public final static String description = "Cyclomatic complexity: NN. Consider refactoring the 'Foo' function.";
  }

  public static class V2009 {
    public final static String description = "Consider passing the 'Foo' argument as a pointer/reference to const.";
  }

  public static class V2010 {
    public final static String description = "Handling of two different exception types is identical.";
  }

  public static class V2011 {
    public final static String description = "Consider inspecting signed and unsigned function arguments. See NN argument of function 'Foo' in derived class and base class.";
  }

  public static class V2012 {
    public final static String description = "Possibility of decreased performance. It is advised to pass arguments to std::unary_function/std::binary_function template as references.";
  }

  public static class V2013 {
    public final static String description = "Consider inspecting the correctness of handling the N argument in the 'Foo' function.";
  }

  public static class V2014 {
    public final static String description = "Don't use terminating functions in library code.";
  }

  /**
   * V2592 stores this sentence again with a "MISRA. " prefix, so the two texts differ only by that
   * leading prefix.
   */
  public static class V2015 {
    public final static String description = "An identifier declared in an inner scope should not hide an identifier in an outer scope.";
  }

  public static class V2016 {
    public final static String description = "Consider inspecting the function call. The function was annotated as dangerous.";
  }

  /**
   * From V2501 to V2603, every text in this group begins with the literal prefix "MISRA. ". Any
   * code that strips or detects the prefix relies on that exact spelling, including the trailing
   * space.
   */
  public static class V2501 {
    public final static String description = "MISRA. Octal constants should not be used.";
  }

  public static class V2502 {
    public final static String description = "MISRA. The 'goto' statement should not be used.";
  }

  public static class V2503 {
    public final static String description = "MISRA. Implicitly specified enumeration constants should be unique \u0432\u0402\u201c consider specifying non-unique constants explicitly.";
  }

  public static class V2504 {
    public final static String description = "MISRA. Size of an array is not specified.";
  }

  public static class V2505 {
    public final static String description = "MISRA. The 'goto' statement shouldn't jump to a label declared earlier.";
  }

  public static class V2506 {
    public final static String description = "MISRA. A function should have a single point of exit at the end.";
  }

  public static class V2507 {
    /**
     * The \\ in the literal yields one backslash between "loop" and "conditional" at runtime.
     * V3504 repeats this sentence after the "AUTOSAR. " prefix.
     */
    public final static String description = "MISRA. The body of a loop\\conditional statement should be enclosed in braces.";
  }

  public static class V2508 {
    public final static String description = "MISRA. The function with the 'atof/atoi/atoll/atoll' name should not be used.";
  }

  public static class V2509 {
    public final static String description = "MISRA. The function with the 'abort/exit/getenv/system' name should not be used.";
  }

  public static class V2510 {
    public final static String description = "MISRA. The function with the 'qsort/bsearch' name should not be used.";
  }

  public static class V2511 {
    public final static String description = "MISRA. Memory allocation and deallocation functions should not be used.";
  }

  public static class V2512 {
    public final static String description = "MISRA. The macro with the 'setjmp' name and the function with the 'longjmp' name should not be used.";
  }

  public static class V2513 {
    public final static String description = "MISRA. Unbounded functions performing string operations should not be used.";
  }

  public static class V2514 {
    public final static String description = "MISRA. Unions should not be used.";
  }

  public static class V2515 {
    public final static String description = "MISRA. Declaration should contain no more than two levels of pointer nesting.";
  }

  public static class V2516 {
    public final static String description = "MISRA. The 'if' ... 'else if' construct should be terminated with an 'else' statement.";
  }

  public static class V2517 {
    public final static String description = "MISRA. Literal suffixes should not contain lowercase characters.";
  }

  public static class V2518 {
    public final static String description = "MISRA. The 'default' label should be either the first or the last label of a 'switch' statement.";
  }

  public static class V2519 {
    public final static String description = "MISRA. Every 'switch' statement should have a 'default' label, which, in addition to the terminating 'break' statement, should contain either a statement or a comment.";
  }

  public static class V2520 {
    public final static String description = "MISRA. Every switch-clause should be terminated by an unconditional 'break' or 'throw' statement.";
  }

  public static class V2521 {
    public final static String description = "MISRA. Only the first member of enumerator list should be explicitly initialized, unless all members are explicitly initialized.";
  }

  public static class V2522 {
    public final static String description = "MISRA. The 'switch' statement should have 'default' as the last label.";
  }

  public static class V2523 {
    public final static String description = "MISRA. All integer constants of unsigned type should have 'u' or 'U' suffix.";
  }

  public static class V2524 {
    public final static String description = "MISRA. A switch-label should only appear at the top level of the compound statement forming the body of a 'switch' statement.";
  }

  public static class V2525 {
    public final static String description = "MISRA. Every 'switch' statement should contain non-empty switch-clauses.";
  }

  public static class V2526 {
    public final static String description = "MISRA. The functions from time.h/ctime should not be used.";
  }
  public static class V2527 {
    public final static String description = "MISRA. A switch-expression should not have Boolean type. Consider using of 'if-else' construct.";
  }
  public static class V2528 {
    public final static String description = "MISRA. The comma operator should not be used.";
  }
  public static class V2529 {
    public final static String description = "MISRA. Any label should be declared in the same block as 'goto' statement or in any block enclosing it.";
  }
  public static class V2530 {
    public final static String description = "MISRA. Any loop should be terminated with no more than one 'break' or 'goto' statement.";
  }
  public static class V2531 {
    public final static String description = "MISRA. Expression of essential type 'foo' should not be explicitly cast to essential type 'bar'.";
  }
  public static class V2532 {
    public final static String description = "MISRA. String literal should not be assigned to object unless it has type of pointer to const-qualified char.";
  }
  public static class V2533 {
    public final static String description = "MISRA. C-style and functional notation casts should not be performed.";
  }
  public static class V2534 {
    public final static String description = "MISRA. The loop counter should not have floating-point type.";
  }
  public static class V2535 {
    public final static String description = "MISRA. Unreachable code should not be present in the project.";
  }
  public static class V2536 {
    public final static String description = "MISRA. Function should not contain labels not used by any 'goto' statements.";
  }
  public static class V2537 {
    public final static String description = "MISRA. Functions should not have unused parameters.";
  }
  public static class V2538 {
    public final static String description = "MISRA. The value of uninitialized variable should not be used.";
  }
  public static class V2539 {
    public final static String description = "MISRA. Class destructor should not exit with an exception.";
  }
  public static class V2540 {
    public final static String description = "MISRA. Arrays should not be partially initialized.";
  }
  public static class V2541 {
    public final static String description = "MISRA. Function should not be declared implicitly.";
  }
  public static class V2542 {
    public final static String description = "MISRA. Function with a non-void return type should return a value from all exit paths.";
  }
  public static class V2543 {
    public final static String description = "MISRA. Value of the essential character type should be used appropriately in the addition/subtraction operations.";
  }
  public static class V2544 {
    public final static String description = "MISRA. The values used in expressions should have appropriate essential types.";
  }
  public static class V2545 {
    public final static String description = "MISRA. Conversion between pointers of different object types should not be performed.";
  }
  public static class V2546 {
    public final static String description = "MISRA. Expression resulting from the macro expansion should be surrounded by parentheses.";
  }
  public static class V2547 {
    public final static String description = "MISRA. The return value of non-void function should be used.";
  }
  public static class V2548 {
    public final static String description = "MISRA. The address of an object with local scope should not be passed out of its scope.";
  }
  public static class V2549 {
    public final static String description = "MISRA. Pointer to FILE should not be dereferenced.";
  }
  public static class V2550 {
    public final static String description = "MISRA. Floating-point values should not be tested for equality or inequality.";
  }
  public static class V2551 {
    public final static String description = "MISRA. Variable should be declared in a scope that minimizes its visibility.";
  }
  public static class V2552 {
    public final static String description = "MISRA. Expressions with enum underlying type should have values corresponding to the enumerators of the enumeration.";
  }
  public static class V2553 {
    public final static String description = "MISRA. Unary minus operator should not be applied to an expression of the unsigned type.";
  }
  public static class V2554 {
    public final static String description = "MISRA. Expression containing increment (++) or decrement (--) should not have other side effects.";
  }
  public static class V2555 {
    public final static String description = "MISRA. Incorrect shifting expression.";
  }
  public static class V2556 {
    public final static String description = "MISRA. Use of a pointer to FILE when the associated stream has already been closed.";
  }
  public static class V2557 {
    public final static String description = "MISRA. Operand of sizeof() operator should not have other side effects.";
  }
  public static class V2558 {
    public final static String description = "MISRA. A pointer/reference parameter in a function should be declared as pointer/reference to const if the corresponding object was not modified.";
  }
  public static class V2559 {
    public final static String description = "MISRA. Subtraction, >, >=, <, <= should be applied only to pointers that address elements of the same array.";
  }
  public static class V2560 {
    public final static String description = "MISRA. There should be no user-defined variadic functions.";
  }
  public static class V2561 {
    public final static String description = "MISRA. The result of an assignment expression should not be used.";
  }
  public static class V2562 {
    public final static String description = "MISRA. Expressions with pointer type should not be used in the '+', '-', '+=' and '-=' operations.";
  }
  public static class V2563 {
    public final static String description = "MISRA. Array indexing should be the only form of pointer arithmetic and it should be applied only to objects defined as an array type.";
  }
  public static class V2564 {
    public final static String description = "MISRA. There should be no implicit integral-floating conversion.";
  }
  public static class V2565 {
    public final static String description = "MISRA. A function should not call itself either directly or indirectly.";
  }
  public static class V2566 {
    public final static String description = "MISRA. Constant expression evaluation should not result in an unsigned integer wrap-around.";
  }
  public static class V2567 {
    public final static String description = "MISRA. Cast should not remove 'const' / 'volatile' qualification from the type that is pointed to by a pointer or a reference.";
  }
  public static class V2568 {
    public final static String description = "MISRA. Both operands of an operator should be of the same type category.";
  }
  public static class V2569 {
    public final static String description = "MISRA. The 'operator &&', 'operator ||', 'operator ,' and the unary 'operator &' should not be overloaded.";
  }
  public static class V2570 {
    public final static String description = "MISRA. Operands of the logical '&&' or the '||' operators, the '!' operator should have 'bool' type.";
  }
  public static class V2571 {
    public final static String description = "MISRA. Conversions between pointers to objects and integer types should not be performed.";
  }
  public static class V2572 {
    public final static String description = "MISRA. Value of the expression should not be converted to the different essential type or the narrower essential type.";
  }
  public static class V2573 {
    public final static String description = "MISRA. Identifiers that start with '__' or '_[A-Z]' are reserved.";
  }
  public static class V2574 {
    public final static String description = "MISRA. Functions should not be declared at block scope.";
  }
  public static class V2575 {
    /**
     * The escaped quotes put "C" inside real double quotes within the text. V3549 has the same
     * escaping after the "AUTOSAR. " prefix.
     */
    public final static String description = "MISRA. The global namespace should only contain 'main', namespace declarations and 'extern \"C\"' declarations.";
  }
  public static class V2576 {
    public final static String description = "MISRA. The identifier 'main' should not be used for a function other than the global function 'main'.";
  }
  public static class V2577 {
    public final static String description = "MISRA. The function argument corresponding to a parameter declared to have an array type should have an appropriate number of elements.";
  }
  public static class V2578 {
    public final static String description = "MISRA. An identifier with array type passed as a function argument should not decay to a pointer.";
  }
  public static class V2579 {
    public final static String description = "MISRA. Macro should not be defined with the same name as a keyword.";
  }
  public static class V2580 {
    public final static String description = "MISRA. The 'restrict' specifier should not be used.";
  }
  public static class V2581 {
    public final static String description = "MISRA. Single-line comments should not end with a continuation token.";
  }
  public static class V2582 {
    public final static String description = "MISRA. Block of memory should only be freed if it was allocated by a Standard Library function.";
  }
  public static class V2583 {
    public final static String description = "MISRA. Line whose first token is '#' should be a valid preprocessing directive.";
  }
  public static class V2584 {
    public final static String description = "MISRA. Expression used in condition should have essential Boolean type.";
  }
  public static class V2585 {
    public final static String description = "MISRA. Casts between a void pointer and an arithmetic type should not be performed.";
  }
  public static class V2586 {
    public final static String description = "MISRA. Flexible array members should not be declared.";
  }
  public static class V2587 {
    public final static String description = "MISRA. The '//' and '/*' character sequences should not appear within comments.";
  }
  public static class V2588 {
    public final static String description = "MISRA. All memory or resources allocated dynamically should be explicitly released.";
  }
  public static class V2589 {
    public final static String description = "MISRA. Casts between a pointer and a non-integer arithmetic type should not be performed.";
  }
  public static class V2590 {
    public final static String description = "MISRA. Conversions should not be performed between pointer to function and any other type.";
  }
  public static class V2591 {
    public final static String description = "MISRA. Bit fields should only be declared with explicitly signed or unsigned integer type";
  }
  public static class V2592 {
    public final static String description = "MISRA. An identifier declared in an inner scope should not hide an identifier in an outer scope.";
  }
  public static class V2593 {
    public final static String description = "MISRA. Single-bit bit fields should not be declared as signed type.";
  }
  public static class V2594 {
    public final static String description = "MISRA. Controlling expressions should not be invariant.";
  }
  public static class V2595 {
    public final static String description = "MISRA. Array size should be specified explicitly when array declaration uses designated initialization.";
  }
  public static class V2596 {
    public final static String description = "MISRA. The value of a composite expression should not be assigned to an object with wider essential type.";
  }
  public static class V2597 {
    public final static String description = "MISRA. Cast should not convert pointer to function to any other pointer type.";
  }
  public static class V2598 {
    public final static String description = "MISRA. Variable length array types are not allowed.";
  }
  public static class V2599 {
    public final static String description = "MISRA. The standard signal handling functions should not be used.";
  }
  public static class V2600 {
    public final static String description = "MISRA. The standard input/output functions should not be used.";
  }
  public static class V2601 {
    public final static String description = "MISRA. Functions should be declared in prototype form with named parameters.";
  }
  public static class V2602 {
    public final static String description = "MISRA. Octal and hexadecimal escape sequences should be terminated.";
  }
  public static class V2603 {
    public final static String description = "MISRA. The 'static' keyword shall not be used between [] in the declaration of an array parameter.";
  }

  /**
   * Numbering jumps from V2603 to V3001. V3001's wording differs from V501 ("There are identical…"
   * versus "Identical…"), although many later texts in this run repeat V5xx–V7xx texts exactly.
   */
  public static class V3001 {
    public final static String description = "There are identical sub-expressions to the left and to the right of the 'foo' operator.";
  }

  /**
   * This text equals V719 character for character. Because such repeats occur many times, a
   * reverse lookup from text to code can return more than one code.
   */
  public static class V3002 {
    public final static String description = "The switch statement does not cover all values of the enum.";
  }

  public static class V3003 {
    public final static String description = "The use of 'if (A) {...} else if (A) {...}' pattern was detected. There is a probability of logical error presence.";
  }

  public static class V3004 {
    public final static String description = "The 'then' statement is equivalent to the 'else' statement.";
  }

  public static class V3005 {
    public final static String description = "The 'x' variable is assigned to itself.";
  }

  public static class V3006 {
    public final static String description = "The object was created but it is not being used. The 'throw' keyword could be missing.";
  }

  public static class V3007 {
    public final static String description = "Odd semicolon ';' after 'if/for/while' operator.";
  }

  public static class V3008 {
    public final static String description = "The 'x' variable is assigned values twice successively. Perhaps this is a mistake.";
  }

  public static class V3009 {
    public final static String description = "It's odd that this method always returns one and the same value of NN.";
  }

  public static class V3010 {
    public final static String description = "The return value of function 'Foo' is required to be utilized.";
  }

  public static class V3011 {
    public final static String description = "Two opposite conditions were encountered. The second condition is always false.";
  }

  public static class V3012 {
    public final static String description = "The '?:' operator, regardless of its conditional expression, always returns one and the same value.";
  }

  public static class V3013 {
    /**
     * The wording is close to V524 but not identical ("It is odd" versus "It is suspicious"), so
     * the two strings do not compare equal.
     */
    public final static String description = "It is odd that the body of 'Foo_1' function is fully equivalent to the body of 'Foo_2' function.";
  }

  public static class V3014 {
    public final static String description = "It is likely that a wrong variable is being incremented inside the 'for' operator. Consider reviewing 'X'.";
  }

  public static class V3015 {
    public final static String description = "It is likely that a wrong variable is being compared inside the 'for' operator. Consider reviewing 'X'.";
  }

  public static class V3016 {
    public final static String description = "The variable 'X' is being used for this loop and for the outer loop.";
  }

  public static class V3017 {
    public final static String description = "A pattern was detected: A || (A && ...). The expression is excessive or contains a logical error.";
  }

  public static class V3018 {
    public final static String description = "Consider inspecting the application's logic. It's possible that 'else' keyword is missing.";
  }

  public static class V3019 {
    public final static String description = "It is possible that an incorrect variable is compared with null after type conversion using 'as' keyword.";
  }

  public static class V3020 {
    public final static String description = "An unconditional 'break/continue/return/goto' within a loop.";
  }

  public static class V3021 {
    public final static String description = "There are two 'if' statements with identical conditional expressions. The first 'if' statement contains method return. This means that the second 'if' statement is senseless.";
  }

  public static class V3022 {
    public final static String description = "Expression is always true/false.";
  }

  public static class V3023 {
    public final static String description = "Consider inspecting this expression. The expression is excessive or contains a misprint.";
  }

  public static class V3024 {
    /**
     * This text names Math.Abs where V550 names fabs. The two precision-comparison messages are
     * therefore distinct strings.
     */
    public final static String description = "An odd precise comparison. Consider using a comparison with defined precision: Math.Abs(A - B) < Epsilon or Math.Abs(A - B) > Epsilon.";
  }

  public static class V3025 {
    public final static String description = "Incorrect format. Consider checking the N format items of the 'Foo' function.";
  }

  public static class V3026 {
    public final static String description = "The constant NN is being utilized. The resulting value could be inaccurate. Consider using the KK constant.";
  }

  public static class V3027 {
    public final static String description = "The variable was utilized in the logical expression before it was verified against null in the same logical expression.";
  }

  public static class V3028 {
    public final static String description = "Consider inspecting the 'for' operator. Initial and final values of the iterator are the same.";
  }

  public static class V3029 {
    public final static String description = "The conditional expressions of the 'if' statements situated alongside each other are identical.";
  }

  public static class V3030 {
    public final static String description = "Recurring check. This condition was already verified in previous line.";
  }

  public static class V3031 {
    /**
     * The codes in this stretch repeat earlier texts exactly in several places, for example V3029
     * with V581 and V3030 with V571.
     */
    public final static String description = "An excessive check can be simplified. The operator '||' operator is surrounded by opposite expressions 'x' and '!x'.";
  }

  public static class V3032 {
    public final static String description = "Waiting on this expression is unreliable, as compiler may optimize some of the variables. Use volatile variable(s) or synchronization primitives to avoid this.";
  }

  public static class V3033 {
    public final static String description = "It is possible that this 'else' branch must apply to the previous 'if' statement.";
  }

  public static class V3034 {
    public final static String description = "Consider inspecting the expression. Probably the '!=' should be used here.";
  }

  public static class V3035 {
    public final static String description = "Consider inspecting the expression. Probably the '+=' should be used here.";
  }

  public static class V3036 {
    public final static String description = "Consider inspecting the expression. Probably the '-=' should be used here.";
  }

  public static class V3037 {
    public final static String description = "An odd sequence of assignments of this kind: A = B; B = A;";
  }

  public static class V3038 {
    public final static String description = "The argument was passed to method several times. It is possible that another argument should be passed instead.";
  }

  public static class V3039 {
    public final static String description = "Consider inspecting the 'Foo' function call. Defining an absolute path to the file or directory is considered a poor style.";
  }

  public static class V3040 {
    public final static String description = "The expression contains a suspicious mix of integer and real types.";
  }

  public static class V3041 {
    public final static String description = "The expression was implicitly cast from integer type to real type. Consider utilizing an explicit type cast to avoid the loss of a fractional part.";
  }

  public static class V3042 {
    public final static String description = "Possible NullReferenceException. The '?.' and '.' operators are used for accessing members of the same object.";
  }

  public static class V3043 {
    public final static String description = "The code's operational logic does not correspond with its formatting.";
  }

  public static class V3044 {
    public final static String description = "WPF: writing and reading are performed on a different Dependency Properties.";
  }

  public static class V3045 {
    public final static String description = "WPF: the names of the property registered for DependencyProperty, and of the property used to access it, do not correspond with each other.";
  }

  public static class V3046 {
    public final static String description = "WPF: the type registered for DependencyProperty does not correspond with the type of the property used to access it.";
  }

  public static class V3047 {
    public final static String description = "WPF: A class containing registered property does not correspond with a type that is passed as the ownerType.type.";
  }

  public static class V3048 {
    public final static String description = "WPF: several Dependency Properties are registered with a same name within the owner type.";
  }

  public static class V3049 {
    public final static String description = "WPF: readonly field of 'DependencyProperty' type is not initialized.";
  }

  public static class V3050 {
    public final static String description = "Possibly an incorrect HTML. The </XX> closing tag was encountered, while the </YY> tag was expected.";
  }

  public static class V3051 {
    public final static String description = "An excessive type cast or check. The object is already of the same type.";
  }

  public static class V3052 {
    public final static String description = "The original exception object was swallowed. Stack of original exception could be lost.";
  }

  public static class V3053 {
    public final static String description = "An excessive expression. Examine the substrings \"abc\" and \"abcd\".";
  }

  public static class V3054 {
    public final static String description = "Potentially unsafe double-checked locking. Use volatile variable(s) or synchronization primitives to avoid this.";
  }

  public static class V3055 {
    public final static String description = "Suspicious assignment inside the condition expression of 'if/while/for' operator.";
  }

  public static class V3056 {
    public final static String description = "Consider reviewing the correctness of 'X' item's usage.";
  }

  public static class V3057 {
    public final static String description = "Function receives an odd argument.";
  }

  public static class V3058 {
    /**
     * This duplicate-key text equals V766 exactly, so both fields refer to the same interned
     * String.
     */
    public final static String description = "An item with the same key has already been added.";
  }

  public static class V3059 {
    public final static String description = "Consider adding '[Flags]' attribute to the enum.";
  }

  public static class V3060 {
    public final static String description = "A value of variable is not modified. Consider inspecting the expression. It is possible that other value should be present instead of '0'.";
  }

  public static class V3061 {
    public final static String description = "Parameter 'A' is always rewritten in method body before being used.";
  }

  public static class V3062 {
    public final static String description = "An object is used as an argument to its own method. Consider checking the first actual argument of the 'Foo' method.";
  }

  public static class V3063 {
    public final static String description = "A part of conditional expression is always true/false if it is evaluated.";
  }

  public static class V3064 {
    public final static String description = "Division or mod division by zero.";
  }

  public static class V3065 {
    public final static String description = "Parameter is not utilized inside method's body.";
  }

  public static class V3066 {
    public final static String description = "Possible incorrect order of arguments passed to method.";
  }

  public static class V3067 {
    public final static String description = "It is possible that 'else' block was forgotten or commented out, thus altering the program's operation logics.";
  }

  public static class V3068 {
    public final static String description = "Calling overrideable class member from constructor is dangerous.";
  }

  public static class V3069 {
    public final static String description = "It's possible that the line was commented out improperly, thus altering the program's operation logics.";
  }

  public static class V3070 {
    public final static String description = "Uninitialized variables are used when initializing the 'A' variable.";
  }

  public static class V3071 {
    public final static String description = "The object is returned from inside 'using' block. 'Dispose' will be invoked before exiting method.";
  }

  public static class V3072 {
    public final static String description = "The 'A' class containing IDisposable members does not itself implement IDisposable.";
  }

  public static class V3073 {
    public final static String description = "Not all IDisposable members are properly disposed. Call 'Dispose' when disposing 'A' class.";
  }

  public static class V3074 {
    public final static String description = "The 'A' class contains 'Dispose' method. Consider making it implement 'IDisposable' interface.";
  }

  public static class V3075 {
    public final static String description = "The operation is executed 2 or more times in succession.";
  }

  public static class V3076 {
    public final static String description = "Comparison with 'double.NaN' is meaningless. Use 'double.IsNaN()' method instead.";
  }

  public static class V3077 {
    public final static String description = "Property setter / event accessor does not utilize its 'value' parameter.";
  }

  public static class V3078 {
    public final static String description = "Original sorting order will be lost after repetitive call to 'OrderBy' method. Use 'ThenBy' method to preserve the original sorting.";
  }

  public static class V3079 {
    public final static String description = "The 'ThreadStatic' attribute is applied to a non-static 'A' field and will be ignored.";
  }

  public static class V3080 {
    public final static String description = "Possible null dereference.";
  }

  public static class V3081 {
    public final static String description = "The 'X' counter is not used inside a nested loop. Consider inspecting usage of 'Y' counter.";
  }

  public static class V3082 {
    public final static String description = "The 'Thread' object is created but is not started. It is possible that a call to 'Start' method is missing.";
  }

  public static class V3083 {
    public final static String description = "Unsafe invocation of event, NullReferenceException is possible. Consider assigning event to a local variable before invoking it.";
  }

  public static class V3084 {
    public final static String description = "Anonymous function is used to unsubscribe from event. No handlers will be unsubscribed, as a separate delegate instance is created for each anonymous function declaration.";
  }

  public static class V3085 {
    public final static String description = "The name of 'X' field/property in a nested type is ambiguous. The outer type contains static field/property with identical name.";
  }

  public static class V3086 {
    public final static String description = "Variables are initialized through the call to the same function. It's probably an error or un-optimized code.";
  }

  public static class V3087 {
    public final static String description = "Type of variable enumerated in 'foreach' is not guaranteed to be castable to the type of collection's elements.";
  }

  public static class V3088 {
    public final static String description = "The expression was enclosed by parentheses twice: ((expression)). One pair of parentheses is unnecessary or misprint is present.";
  }

  public static class V3089 {
    public final static String description = "Initializer of a field marked by [ThreadStatic] attribute will be called once on the first accessing thread. The field will have default value on different threads.";
  }

  public static class V3090 {
    public final static String description = "Unsafe locking on an object.";
  }

  public static class V3091 {
    public final static String description = "Empirical analysis. It is possible that a typo is present inside the string literal. The 'foo' word is suspicious.";
  }

  public static class V3092 {
    public final static String description = "Range intersections are possible within conditional expressions.";
  }

  public static class V3093 {
    public final static String description = "The operator evaluates both operands. Perhaps a short-circuit operator should be used instead.";
  }

  public static class V3094 {
    public final static String description = "Possible exception when deserializing type. The Ctor(SerializationInfo, StreamingContext) constructor is missing.";
  }

  public static class V3095 {
    public final static String description = "The object was used before it was verified against null. Check lines: N1, N2.";
  }

  public static class V3096 {
    public final static String description = "Possible exception when serializing type. [Serializable] attribute is missing.";
  }

  public static class V3097 {
    public final static String description = "Possible exception: type marked by [Serializable] contains non-serializable members not marked by [NonSerialized].";
  }

  public static class V3098 {
    public final static String description = "The 'continue' operator will terminate 'do { ... } while (false)' loop because the condition is always false.";
  }

  public static class V3099 {
    public final static String description = "Not all the members of type are serialized inside 'GetObjectData' method.";
  }

  public static class V3100 {
    public final static String description = "NullReferenceException is possible. Unhandled exceptions in destructor lead to termination of runtime.";
  }

  public static class V3101 {
    public final static String description = "Potential resurrection of 'this' object instance from destructor. Without re-registering for finalization, destructor will not be called a second time on resurrected object.";
  }

  public static class V3102 {
    public final static String description = "Suspicious access to element by a constant index inside a loop.";
  }

  public static class V3103 {
    public final static String description = "A private Ctor(SerializationInfo, StreamingContext) constructor in unsealed type will not be accessible when deserializing derived types.";
  }

  public static class V3104 {
    public final static String description = "The 'GetObjectData' implementation in unsealed type is not virtual, incorrect serialization of derived type is possible.";
  }

  public static class V3105 {
    public final static String description = "The 'a' variable was used after it was assigned through null-conditional operator. NullReferenceException is possible.";
  }

  public static class V3106 {
    public final static String description = "Possibly index is out of bound.";
  }

  public static class V3107 {
    public final static String description = "Identical expression to the left and to the right of compound assignment.";
  }

  public static class V3108 {
    public final static String description = "It is not recommended to return null or throw exceptions from 'ToString()' method.";
  }

  public static class V3109 {
    public final static String description = "The same sub-expression is present on both sides of the operator. The expression is incorrect or it can be simplified.";
  }

  public static class V3110 {
    public final static String description = "Possible infinite recursion.";
  }

  public static class V3111 {
    public final static String description = "Checking value for null will always return false when generic type is instantiated with a value type.";
  }

  public static class V3112 {
    public final static String description = "An abnormality within similar comparisons. It is possible that a typo is present inside the expression.";
  }

  public static class V3113 {
    public final static String description = "Consider inspecting the loop expression. It is possible that different variables are used inside initializer and iterator.";
  }

  public static class V3114 {
    public final static String description = "IDisposable object is not disposed before method returns.";
  }

  public static class V3115 {
    public final static String description = "It is not recommended to throw exceptions from 'Equals(object obj)' method.";
  }

  public static class V3116 {
    public final static String description = "Consider inspecting the 'for' operator. It's possible that the loop will be executed incorrectly or won't be executed at all.";
  }

  public static class V3117 {
    public final static String description = "Constructor parameter is not used.";
  }

  public static class V3118 {
    public final static String description = "A component of TimeSpan is used, which does not represent full time interval. Possibly 'Total*' value was intended instead.";
  }

  public static class V3119 {
    public final static String description = "Calling a virtual (overridden) event may lead to unpredictable behavior. Consider implementing event accessors explicitly or use 'sealed' keyword.";
  }

  public static class V3120 {
    public final static String description = "Potentially infinite loop. The variable from the loop exit condition does not change its value between iterations.";
  }

  public static class V3121 {
    public final static String description = "An enumeration was declared with 'Flags' attribute, but does not set any initializers to override default values.";
  }

  public static class V3122 {
    public final static String description = "Uppercase (lowercase) string is compared with a different lowercase (uppercase) string.";
  }

  public static class V3123 {
    public final static String description = "Perhaps the '??' operator works in a different way than it was expected. Its priority is lower than priority of other operators in its left part.";
  }

  public static class V3124 {
    public final static String description = "Appending an element and checking for key uniqueness is performed on two different variables.";
  }

  public static class V3125 {
    public final static String description = "The object was used after it was verified against null. Check lines: N1, N2.";
  }

  public static class V3126 {
    public final static String description = "Type implementing IEquatable<T> interface does not override 'GetHashCode' method.";
  }

  public static class V3127 {
    public final static String description = "Two similar code fragments were found. Perhaps, this is a typo and 'X' variable should be used instead of 'Y'.";
  }

  public static class V3128 {
    public final static String description = "The field (property) is used before it is initialized in constructor.";
  }

  public static class V3129 {
    public final static String description = "The value of the captured variable will be overwritten on the next iteration of the loop in each instance of anonymous function that captures it.";
  }

  public static class V3130 {
    public final static String description = "Priority of the '&&' operator is higher than that of the '||' operator. Possible missing parentheses.";
  }

  public static class V3131 {
    public final static String description = "The expression is checked for compatibility with the type 'A', but is casted to the 'B' type.";
  }

  public static class V3132 {
    /**
     * The \\0xNN and \\xNN escapes here match V638's literal exactly, giving the same runtime text
     * with single backslashes.
     */
    public final static String description = "A terminal null is present inside a string. The '\\0xNN' characters were encountered. Probably meant: '\\xNN'.";
  }

  public static class V3133 {
    public final static String description = "Postfix increment/decrement is senseless because this variable is overwritten.";
  }

  public static class V3134 {
    public final static String description = "Shift by N bits is greater than the size of type.";
  }

  public static class V3135 {
    public final static String description = "The initial value of the index in the nested loop equals 'i'. Consider using 'i + 1' instead.";
  }

  public static class V3136 {
    public final static String description = "Constant expression in switch statement.";
  }

  public static class V3137 {
    /**
     * The V3137 text is identical to V1001, and V3139 just below is identical to V1037.
     */
    public final static String description = "The variable is assigned but is not used by the end of the function.";
  }

  public static class V3138 {
    public final static String description = "String literal contains potential interpolated expression.";
  }

  public static class V3139 {
    public final static String description = "Two or more case-branches perform the same actions.";
  }

  public static class V3140 {
    public final static String description = "Property accessors use different backing fields.";
  }

  public static class V3141 {
    public final static String description = "Expression under 'throw' is a potential null, which can lead to NullReferenceException.";
  }

  public static class V3142 {
    public final static String description = "Unreachable code detected. It is possible that an error is present.";
  }

  public static class V3143 {
    public final static String description = "The 'value' parameter is rewritten inside a property setter, and is not used after that.";
  }

  public static class V3144 {
    /**
     * The copyleft text here duplicates V1042 exactly.
     */
    public final static String description = "This file is marked with copyleft license, which requires you to open the derived source code.";
  }

  public static class V3145 {
    public final static String description = "Unsafe dereference of a WeakReference target. The object could have been garbage collected before the 'Target' property was accessed.";
  }

  public static class V3146 {
    public final static String description = "Possible null dereference. A method can return default null value.";
  }

  public static class V3147 {
    public final static String description = "Non-atomic modification of volatile variable.";
  }

  public static class V3148 {
    public final static String description = "Casting potential 'null' value to a value type can lead to NullReferenceException.";
  }

  public static class V3149 {
    public final static String description = "Dereferencing the result of 'as' operator can lead to NullReferenceException.";
  }

  public static class V3150 {
    public final static String description = "Loop break conditions do not depend on the number of iterations.";
  }

  public static class V3151 {
    public final static String description = "Potential division by zero. Variable was used as a divisor before it was compared to zero. Check lines: N1, N2.";
  }

  public static class V3152 {
    public final static String description = "Potential division by zero. Variable was compared to zero before it was used as a divisor. Check lines: N1, N2.";
  }

  public static class V3153 {
    public final static String description = "Dereferencing the result of null-conditional access operator can lead to NullReferenceException.";
  }

  public static class V3154 {
    public final static String description = "The 'a % b' expression always evaluates to 0.";
  }

  public static class V3155 {
    public final static String description = "The expression is incorrect or it can be simplified.";
  }

  public static class V3156 {
    public final static String description = "The argument of the method is not expected to be null.";
  }

  public static class V3157 {
    public final static String description = "Suspicious division. Absolute value of the left operand is less than the right operand.";
  }

  public static class V3158 {
    public final static String description = "Suspicious division. Absolute values of both operands are equal.";
  }

  public static class V3159 {
    public final static String description = "Modified value of the operand is not used after the increment/decrement operation.";
  }

  public static class V3160 {
    public final static String description = "Argument of incorrect type is passed to the 'Enum.HasFlag' method.";
  }

  public static class V3161 {
    public final static String description = "Comparing value type variables with 'ReferenceEquals' is incorrect because compared values will be boxed.";
  }

  public static class V3162 {
    public final static String description = "Suspicious return of an always empty collection.";
  }

  public static class V3163 {
    public final static String description = "An exception handling block does not contain any code.";
  }

  public static class V3164 {
    public final static String description = "Exception classes should be publicly accessible.";
  }

  public static class V3165 {
    public final static String description = "The expression of the 'char' type is passed as an argument of the 'A' type whereas similar overload with the string parameter exists.";
  }

  public static class V3166 {
    public final static String description = "Calling the 'SingleOrDefault' method may lead to 'InvalidOperationException'.";
  }

  public static class V3167 {
    public final static String description = "Parameter of 'CancellationToken' type is not used inside function's body.";
  }

  public static class V3168 {
    public final static String description = "Awaiting on expression with potential null value can lead to throwing of 'NullReferenceException'.";
  }

  public static class V3169 {
    public final static String description = "Suspicious return of a local reference variable which always equals null.";
  }

  public static class V3170 {
    public final static String description = "Both operands of the '??' operator are identical.";
  }

  public static class V3171 {
    public final static String description = "Potentially negative value is used as the size of an array.";
  }

  public static class V3172 {
    public final static String description = "The 'if/if-else/for/while/foreach' statement and code block after it are not related. Inspect the program's logic.";
  }

  /**
   * After V3172 the numbering jumps to V3501. Each text from here to V3554 begins with the literal
   * "AUTOSAR. " prefix, and many match a "MISRA. " text after the prefix, for instance V3501 and
   * V2501.
   */
  public static class V3501 {
    public final static String description = "AUTOSAR. Octal constants should not be used.";
  }

  public static class V3502 {
    public final static String description = "AUTOSAR. Size of an array is not specified.";
  }

  public static class V3503 {
    public final static String description = "AUTOSAR. The 'goto' statement shouldn't jump to a label declared earlier.";
  }

  public static class V3504 {
    /**
     * As in V2507, the doubled backslash becomes one backslash at runtime between "loop" and
     * "conditional".
     */
    public final static String description = "AUTOSAR. The body of a loop\\conditional statement should be enclosed in braces.";
  }

  public static class V3505 {
    public final static String description = "AUTOSAR. The function with the 'atof/atoi/atoll/atoll' name should not be used.";
  }

  public static class V3506 {
    public final static String description = "AUTOSAR. The function with the 'abort/exit/getenv/system' name should not be used.";
  }

  public static class V3507 {
    public final static String description = "AUTOSAR. The macro with the 'setjmp' name and the function with the 'longjmp' name should not be used.";
  }

  public static class V3508 {
    public final static String description = "AUTOSAR. Unbounded functions performing string operations should not be used.";
  }

  public static class V3509 {
    public final static String description = "AUTOSAR. Unions should not be used.";
  }

  public static class V3510 {
    public final static String description = "AUTOSAR. Declaration should contain no more than two levels of pointer nesting.";
  }

  public static class V3511 {
    public final static String description = "AUTOSAR. The 'if' ... 'else if' construct should be terminated with an 'else' statement.";
  }

  public static class V3512 {
    public final static String description = "AUTOSAR. Literal suffixes should not contain lowercase characters.";
  }

  public static class V3513 {
    public final static String description = "AUTOSAR. Every switch-clause should be terminated by an unconditional 'break' or 'throw' statement.";
  }

  public static class V3514 {
    public final static String description = "AUTOSAR. The 'switch' statement should have 'default' as the last label.";
  }

  public static class V3515 {
    /**
     * This text says 'U' suffix only, whereas V2523 says 'u' or 'U', so the two sentences differ
     * beyond their prefixes.
     */
    public final static String description = "AUTOSAR. All integer constants of unsigned type should have 'U' suffix.";
  }

  public static class V3516 {
    public final static String description = "AUTOSAR. A switch-label should only appear at the top level of the compound statement forming the body of a 'switch' statement.";
  }

  public static class V3517 {
    public final static String description = "AUTOSAR. The functions from time.h/ctime should not be used.";
  }

  public static class V3518 {
    public final static String description = "AUTOSAR. A switch-expression should not have Boolean type. Consider using of 'if-else' construct.";
  }

  public static class V3519 {
    public final static String description = "AUTOSAR. The comma operator should not be used.";
  }

  public static class V3520 {
    public final static String description = "AUTOSAR. Any label should be declared in the same block as 'goto' statement or in any block enclosing it.";
  }

  public static class V3521 {
    public final static String description = "AUTOSAR. The loop counter should not have floating-point type.";
  }

  public static class V3522 {
    public final static String description = "AUTOSAR. Unreachable code should not be present in the project.";
  }

  public static class V3523 {
    public final static String description = "AUTOSAR. Functions should not have unused parameters.";
  }

  public static class V3524 {
    public final static String description = "AUTOSAR. The value of uninitialized variable should not be used.";
  }

  public static class V3525 {
    public final static String description = "AUTOSAR. Function with a non-void return type should return a value from all exit paths.";
  }

  public static class V3526 {
    public final static String description = "AUTOSAR. Expression resulting from the macro expansion should be surrounded by parentheses.";
  }

  public static class V3527 {
    public final static String description = "AUTOSAR. The return value of non-void function should be used.";
  }

  public static class V3528 {
    public final static String description = "AUTOSAR. The address of an object with local scope should not be passed out of its scope.";
  }

  public static class V3529 {
    public final static String description = "AUTOSAR. Floating-point values should not be tested for equality or inequality.";
  }

  public static class V3530 {
    public final static String description = "AUTOSAR. Variable should be declared in a scope that minimizes its visibility.";
  }

  public static class V3531 {
    public final static String description = "AUTOSAR. Expressions with enum underlying type should have values corresponding to the enumerators of the enumeration.";
  }

  public static class V3532 {
    public final static String description = "AUTOSAR. Unary minus operator should not be applied to an expression of the unsigned type.";
  }

  public static class V3533 {
    public final static String description = "AUTOSAR. Expression containing increment (++) or decrement (--) should not have other side effects.";
  }

  public static class V3534 {
    public final static String description = "AUTOSAR. Incorrect shifting expression.";
  }

  public static class V3535 {
    public final static String description = "AUTOSAR. Operand of sizeof() operator should not have other side effects.";
  }

  public static class V3536 {
    public final static String description = "AUTOSAR. A pointer/reference parameter in a function should be declared as pointer/reference to const if the corresponding object was not modified.";
  }

  public static class V3537 {
    public final static String description = "AUTOSAR. Subtraction, >, >=, <, <= should be applied only to pointers that address elements of the same array.";
  }

  public static class V3538 {
    public final static String description = "AUTOSAR. The result of an assignment expression should not be used.";
  }

  public static class V3539 {
    public final static String description = "AUTOSAR. Array indexing should be the only form of pointer arithmetic and it should be applied only to objects defined as an array type.";
  }

  public static class V3540 {
    public final static String description = "AUTOSAR. There should be no implicit integral-floating conversion.";
  }

  public static class V3541 {
    public final static String description = "AUTOSAR. A function should not call itself either directly or indirectly.";
  }

  public static class V3542 {
    public final static String description = "AUTOSAR. Constant expression evaluation should not result in an unsigned integer wrap-around.";
  }

  public static class V3543 {
    public final static String description = "AUTOSAR. Cast should not remove 'const' / 'volatile' qualification from the type that is pointed to by a pointer or a reference.";
  }

  public static class V3544 {
    public final static String description = "AUTOSAR. The 'operator &&', 'operator ||', 'operator ,' and the unary 'operator &' should not be overloaded.";
  }

  public static class V3545 {
    public final static String description = "AUTOSAR. Operands of the logical '&&' or the '||' operators, the '!' operator should have 'bool' type.";
  }

  public static class V3546 {
    public final static String description = "AUTOSAR. Conversions between pointers to objects and integer types should not be performed.";
  }

  public static class V3547 {
    public final static String description = "AUTOSAR. Identifiers that start with '__' or '_[A-Z]' are reserved.";
  }

  public static class V3548 {
    public final static String description = "AUTOSAR. Functions should not be declared at block scope.";
  }

  public static class V3549 {
    public final static String description = "AUTOSAR. The global namespace should only contain 'main', namespace declarations and 'extern \"C\"' declarations.";
  }

  public static class V3550 {
    public final static String description = "AUTOSAR. The identifier 'main' should not be used for a function other than the global function 'main'.";
  }

  public static class V3551 {
    public final static String description = "AUTOSAR. An identifier with array type passed as a function argument should not decay to a pointer.";
  }

  public static class V3552 {
    /**
     * The wording differs from V2597 after the prefix, since it adds "a pointer to a function" and
     * "including a pointer to function type". These two do not pair exactly.
     */
    public final static String description = "AUTOSAR. Cast should not convert a pointer to a function to any other pointer type, including a pointer to function type.";
  }

  public static class V3553 {
    public final static String description = "AUTOSAR. The standard signal handling functions should not be used.";
  }

  public static class V3554 {
    public final static String description = "AUTOSAR. The standard input/output functions should not be used.";
  }

  /**
   * After V3554 the numbering jumps to V5001. Each text from here on begins with "OWASP. ", and
   * several are an earlier text with that prefix added, such as V5002 being the prefix plus V565's
   * sentence.
   */
  public static class V5001 {
    public final static String description = "OWASP. It is highly probable that the semicolon ';' is missing after 'return' keyword.";
  }

  public static class V5002 {
    public final static String description = "OWASP. An empty exception handler. Silent suppression of exceptions can hide the presence of bugs in source code during testing.";
  }

  public static class V5003 {
    public final static String description = "OWASP. The object was created but it is not being used. The 'throw' keyword could be missing.";
  }

  /**
   * This is the prefix plus V629's sentence, and V5005 below is the prefix plus V658's sentence.
   */
  public static class V5004 {
    public final static String description = "OWASP. Consider inspecting the expression. Bit shifting of the 32-bit value with a subsequent expansion to the 64-bit type.";
  }

  public static class V5005 {
    public final static String description = "OWASP. A value is being subtracted from the unsigned variable. This can result in an overflow. In such a case, the comparison operation can potentially behave unexpectedly.";
  }

  public static class V5006 {
    public final static String description = "OWASP. More than N bits are required to store the value, but the expression evaluates to the T type which can only hold K bits.";
  }

  public static class V5007 {
    public final static String description = "OWASP. Consider inspecting the loop expression. It is possible that the 'i' variable should be incremented instead of the 'n' variable.";
  }

  public static class V5008 {
    public final static String description = "OWASP. Classes should always be derived from std::exception (and alike) as 'public'.";
  }

  public static class V5009 {
    public final static String description = "OWASP. Unchecked tainted data is used in expression.";
  }

  public static class V5010 {
    public final static String description = "OWASP. The variable is incremented in the loop. Undefined behavior will occur in case of signed integer overflow.";
  }

  /**
   * This is V1028's sentence prefixed with "OWASP. ", and V5012 pairs with V1036 the same way.
   */
  public static class V5011 {
    public final static String description = "OWASP. Possible overflow. Consider casting operands, not the result.";
  }

  public static class V5012 {
    public final static String description = "OWASP. Potentially unsafe double-checked locking.";
  }

  /**
   * V5013 and V5601 hold exactly the same full text, prefix included, so they intern to one String
   * object.
   */
  public static class V5013 {
    public final static String description = "OWASP. Storing credentials inside source code can lead to security issues.";
  }

  /**
   * Numbering jumps from V5013 to V5601. The last run, ending at V5611, pairs several texts with
   * V30xx and V31xx sentences plus the "OWASP. " prefix.
   */
  public static class V5601 {
    public final static String description = "OWASP. Storing credentials inside source code can lead to security issues.";
  }

  /**
   * This full text equals V5003 exactly.
   */
  public static class V5602 {
    public final static String description = "OWASP. The object was created but it is not being used. The 'throw' keyword could be missing.";
  }

  /**
   * This is the prefix plus V3052's sentence, and V5604 below is the prefix plus V3054's.
   */
  public static class V5603 {
    public final static String description = "OWASP. The original exception object was swallowed. Stack of original exception could be lost.";
  }

  public static class V5604 {
    public final static String description = "OWASP. Potentially unsafe double-checked locking. Use volatile variable(s) or synchronization primitives to avoid this.";
  }

  /**
   * This is the prefix plus V3083's sentence. V5606 and V5607 follow the same pattern with V3163
   * and V3164.
   */
  public static class V5605 {
    public final static String description = "OWASP. Unsafe invocation of event, NullReferenceException is possible. Consider assigning event to a local variable before invoking it.";
  }

  public static class V5606 {
    public final static String description = "OWASP. An exception handling block does not contain any code.";
  }

  public static class V5607 {
    public final static String description = "OWASP. Exception classes should be publicly accessible.";
  }

  public static class V5608 {
    public final static String description = "OWASP. Possible SQL injection. Potentially tainted data is used to create SQL command.";
  }

  public static class V5609 {
    public final static String description = "OWASP. Possible path traversal vulnerability. Potentially tainted data is used as a path.";
  }

  public static class V5610 {
    public final static String description = "OWASP. Possible XSS vulnerability. Potentially tainted data might be used to execute a malicious script.";
  }

  /**
   * The file ends at V5611, so a name-based lookup for any higher code finds no class.
   */
  public static class V5611 {
    public final static String description = "OWASP. Potential insecure deserialization vulnerability. Potentially tainted data is used to create an object using deserialization.";
  }
}
