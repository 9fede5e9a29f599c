/*
 * Decides by recursive descent over a Spoon expression tree whether an expression is built only
 * from literals, constant operators and final fields with constant initialisers.
 */
package com.pelsatec.utility;

import spoon.reflect.code.BinaryOperatorKind;
import spoon.reflect.code.CtBinaryOperator;
import spoon.reflect.code.CtConditional;
import spoon.reflect.code.CtExpression;
import spoon.reflect.code.CtFieldRead;
import spoon.reflect.code.CtLiteral;
import spoon.reflect.code.CtUnaryOperator;
import spoon.reflect.code.UnaryOperatorKind;
import spoon.reflect.declaration.CtField;

public class LanguageUtility {
  private LanguageUtility() {
  }

  /**
   * Determines whether an expression can be evaluated during compilation.
   *
   * @param expr an expression to check
   * @return true if an expression is constant
   */
  public static boolean isConstantExpression(CtExpression<?> expr) {
    // literals
    if (expr instanceof CtLiteral) {
      return true;
    }

    if (expr instanceof CtUnaryOperator) {
      CtUnaryOperator<?> operator = (CtUnaryOperator<?>) expr;
      // Increments and decrements write to their operand, so they never count; negation and other
      // unary kinds depend only on the operand.
      return operator.getKind() != UnaryOperatorKind.POSTINC &&
          operator.getKind() != UnaryOperatorKind.POSTDEC &&
          operator.getKind() != UnaryOperatorKind.PREINC &&
          operator.getKind() != UnaryOperatorKind.PREDEC &&
          isConstantExpression(operator.getOperand());
    }

    if (expr instanceof CtBinaryOperator) {
      CtBinaryOperator<?> operator = (CtBinaryOperator<?>) expr;
      // Instanceof is excluded whatever its operands are.
      return operator.getKind() != BinaryOperatorKind.INSTANCEOF &&
          isConstantExpression(operator.getLeftHandOperand()) &&
          isConstantExpression(operator.getRightHandOperand());
    }

    if (expr instanceof CtConditional) {
      CtConditional<?> operator = (CtConditional<?>) expr;
      return isConstantExpression(operator.getCondition()) &&
          isConstantExpression(operator.getThenExpression()) &&
          isConstantExpression(operator.getElseExpression());
    }

    if (expr instanceof CtFieldRead) {
      CtFieldRead<?> fieldRead = (CtFieldRead<?>) expr;
      CtField<?> declaration = fieldRead.getVariable().getDeclaration();
      // The field's declaration must be in the model, final and initialised inline with a
      // constant. final int A = 2 + 3 qualifies, while a final field assigned in a constructor has
      // no default expression and fails.
      return declaration != null && declaration.isFinal()
          && declaration.getDefaultExpression() != null
          && isConstantExpression(declaration.getDefaultExpression());
    }

    // Every other expression kind, such as method calls or local variable reads, is treated as not
    // constant.
    return false;
  }
}
