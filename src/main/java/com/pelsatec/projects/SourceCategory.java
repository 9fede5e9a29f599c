/*
 * The two categories a source element can be assigned.
 */
package com.pelsatec.projects;

public enum SourceCategory {
  MAIN,
  TEST
}
