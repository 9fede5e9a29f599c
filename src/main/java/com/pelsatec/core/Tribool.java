/*
 * Three-valued answer that SymbolicValue builds from native codes 0, 1 and anything else.
 */
package com.pelsatec.core;

public enum Tribool {
  True,
  False,
  Indeterminate;

}
