/*
 * Identifies the running JetBrains IDE by comparing the idea.platform.prefix system property with
 * one fixed prefix per product.
 */
package com.pelsatec.intellij.utils;

import org.jetbrains.annotations.NotNull;

public class PlatformUtils {
  private static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
  private static final String IDEA_PREFIX = "Idea";

  /**
   * Differs from IDEA_PREFIX only by letter case.
   */
  private static final String IDEA_ULTIMATE_PREFIX = "idea";

  private static final String CLION_PREFIX = "CLion";

  private static final String RIDER_PREFIX = "Rider";

  private static final String WEB_STORM_PREFIX = "WebStorm";

  private static final String PHP_STORM_PREFIX = "PhpStorm";

  private static final String GO_LAND_PREFIX = "GoLand";

  public static boolean isCLion() {
    return is(CLION_PREFIX);
  }

  public static boolean isRider() {
    return is(RIDER_PREFIX);
  }

  public static boolean isIDEA() {
    return is(IDEA_PREFIX);
  }

  public static boolean isIdeaUltimate() {
    return is(IDEA_ULTIMATE_PREFIX);
  }

  public static boolean isWebStorm() {
    return is(WEB_STORM_PREFIX);
  }

  public static boolean isPhpStorm() {
    return is(PHP_STORM_PREFIX);
  }
  public static boolean isGoIde() {
      return is(GO_LAND_PREFIX);
  }

  private static boolean is(@NotNull String idePrefix) {
    // An unset property defaults to "Idea", so isIDEA is then true. The comparison is
    // case-sensitive, so "Idea" and "idea" match different checks.
    return idePrefix.equals(System.getProperty(PLATFORM_PREFIX_KEY, IDEA_PREFIX));
  }
}
