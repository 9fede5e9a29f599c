/*
 * Holds a version number and a set of suppression entries read from JSON keys such as "FileName".
 * isSuppressed turns a warning into the same key shape and looks it up in the set. A warning is
 * therefore suppressed only when its file name, code, normalized message and all three navigation
 * values match an entry.
 */
package com.pelsatec.warnings;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SuppressBase {

  public boolean isSuppressed(@NotNull Warning warning) {
    return warnings.contains(new SuppressedWarning(warning));
  }

  public static class SuppressedWarning {
    @SerializedName("FileName"   ) @NotNull public String fileName = "";
    @SerializedName("ErrorCode"  ) @NotNull public String errorCode = "";
    @SerializedName("Message"    ) @NotNull public String message = "";
    @SerializedName("CodePrev"   )          public int codePrev = 0;
    @SerializedName("CodeCurrent")          public int codeCurrent = 0;
    @SerializedName("CodeNext"   )          public int codeNext = 0;

    public SuppressedWarning() {
    }

    /**
     * Only the bare file name of the first position is kept, so the same warning in another
     * directory still matches. The navigation values become 0 when there is no position or the
     * position has no navigation.
     */
    public SuppressedWarning(@NotNull Warning warning) {
      if (!warning.positions.isEmpty()) {
        String file = warning.positions.get(0).file;

        if (file != null) {
          fileName = (new File(file)).getName();
        }
      }

      Optional<NavigationInfo> navigationInfo = warning.getPosition().map(p -> p.navigation);

      errorCode = warning.code;
      message = Warning.fixErrorString(warning.message);
      codePrev = navigationInfo.map(n -> n.previousLine).orElse(0);
      codeCurrent = navigationInfo.map(n -> n.currentLine).orElse(0);
      codeNext = navigationInfo.map(n -> n.nextLine).orElse(0);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;

      if (!(o instanceof SuppressedWarning)) return false;

      SuppressedWarning w2 = (SuppressedWarning)o;

      return fileName.equals(w2.fileName) && errorCode.equals(w2.errorCode) && message.equals(w2.message) &&
          codePrev == w2.codePrev && codeCurrent == w2.codeCurrent && codeNext == w2.codeNext;
    }

    @Override
    public int hashCode() {
      // Uses only the three string fields; equal objects also agree on these, so hashing stays
      // consistent with equals.
      return Objects.hash(fileName, errorCode, message);
    }
  }

  public int version = 1;
  @NotNull public Set<SuppressedWarning> warnings = new HashSet<>();
}
