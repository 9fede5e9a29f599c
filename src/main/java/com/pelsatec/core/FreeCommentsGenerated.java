/*
 * Holds a public constant array of eighteen strings arranged as nine pairs: a sentence describing
 * the kind of project, followed by a line naming a static code analyzer and a web address. Each of
 * the three project descriptions appears three times. The analyzer lines differ in the languages
 * they list and the address they give. Nothing in this class reads the array.
 */
package com.pelsatec.core;

public class FreeCommentsGenerated {
  /**
   * Each even index holds a description, and the odd index after it holds that description's
   * analyzer line.
   */
  public static final String[] comments =
  {
    "This is a personal academic project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: https://analyzer-home.example",
    "This is an open source non-commercial project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: https://analyzer-home.example",
    "This is an independent project of an individual developer. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: https://analyzer-home.example",
    "This is a personal academic project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: http://www.legacy-site.example",
    "This is an open source non-commercial project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: http://www.legacy-site.example",
    "This is an independent project of an individual developer. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++, C#, and Java: http://www.legacy-site.example",
    "This is a personal academic project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++ and C#: http://www.legacy-site.example",
    "This is an open source non-commercial project. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++ and C#: http://www.legacy-site.example",
    "This is an independent project of an individual developer. Dear PVS-Studio, please check it.",
    "PVS-Studio Static Code Analyzer for C, C++ and C#: http://www.legacy-site.example"
  };
}
