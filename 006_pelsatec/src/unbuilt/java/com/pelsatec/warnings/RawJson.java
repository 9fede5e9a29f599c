/*
 * Parses one analyzer warning, given as a JSON string, into public fields named after the JSON
 * keys. It then fills gaps: missing positions become an empty array, and each line hash that is
 * zero is computed from the matching line text when that text is present.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/*
    FOR EACH PVS WARNING
    {
      "code": "V601",
      "message": "Message text",
      "falseAlarm": false,
      "level": 2,
      "cwe": 100
      "prevLineHash": 100,
      "currLineHash": 100,
      "nextLineHash": 100,
      "prevLine": "",         // Optional
      "currLine": "",         // Optional
      "nextLine": "",         // Optional
      "positions": [
         {
            "file":"src/Main.cpp",
            "lines": [1, 2, 3]
         },
         {
            "file":"src/file1.cpp",
            "lines": [4]
         }
      ]
    }
 */

public class RawJson {
  /**
   * One file with the line numbers reported in it; lineNumbers stays null if "lines" is absent.
   */
  public static class CompactPosition {
    @SerializedName("file") public String filePath = "";
    @SerializedName("lines") public int[] lineNumbers;
  }
  @SerializedName("code"       ) public String code = "";
  @SerializedName("message"    ) public String message = "";
  @SerializedName("falseAlarm" ) public boolean falseAlarm;
  @SerializedName("level"      ) public int level;
  @SerializedName("prevLineHash") public long prevLineHash;
  @SerializedName("currLineHash") public long currLineHash;
  @SerializedName("nextLineHash") public long nextLineHash;
  @SerializedName("prevLine"   ) public String prevLine;
  @SerializedName("currLine"   ) public String currLine;
  @SerializedName("nextLine"   ) public String nextLine;
  @SerializedName("positions"  ) public CompactPosition[] positions;
  @SerializedName("cwe"        ) public int cwe;
  @SerializedName("sastId"     ) public String sast;
  @SerializedName("projects"   ) public String projects = "";



  /**
   * Uses a plain Gson, so absent keys keep their field initializers: empty strings for code,
   * message and projects, zero for the numbers, and null for sast and the optional line texts.
   */
  public static RawJson parse(String errorInfoLine, boolean usePelsaTecCmdHashCodeAlgorithm) {
    RawJson result = new Gson().fromJson(errorInfoLine, RawJson.class);
    if (result.positions == null) {
      result.positions = new CompactPosition[0];
    }

    String currentLine = result.currLine;

    // A hash of 0 counts as missing, so "currLine": "x" with no "currLineHash" gets
    // Warning.getHasCodePVS("x", flag); a line with no text keeps hash 0.
    if (result.currLineHash == 0L && currentLine != null) {
      result.currLineHash = Warning.getHasCodePVS(currentLine, usePelsaTecCmdHashCodeAlgorithm);
    }

    String previousLine = result.prevLine;

    if (result.prevLineHash == 0L && previousLine != null) {
      result.prevLineHash = Warning.getHasCodePVS(previousLine, usePelsaTecCmdHashCodeAlgorithm);
    }

    String nextLine = result.nextLine;

    if (result.nextLineHash == 0L && nextLine != null) {
      result.nextLineHash = Warning.getHasCodePVS(nextLine, usePelsaTecCmdHashCodeAlgorithm);
    }

    return result;
  }
}
