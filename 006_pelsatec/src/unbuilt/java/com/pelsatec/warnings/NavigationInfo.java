/*
 * Three line values and a column count, each zero by default.
 */
package com.pelsatec.warnings;

public class NavigationInfo {

  public static final NavigationInfo EMPTY = new NavigationInfo();

  public int previousLine = 0;

  public int currentLine = 0;

  public int nextLine = 0;

  public int columns = 0;
}
