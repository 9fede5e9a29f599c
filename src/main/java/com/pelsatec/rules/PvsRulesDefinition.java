/*
 * Declares two public string constants, a language label and a repository key.
 */
package com.pelsatec.rules;

public class PvsRulesDefinition {
	public static final String REPO_LANG = "c/c++/c#";
	public static final String REPO_KEY = "pvs-studio-cpp";
}
