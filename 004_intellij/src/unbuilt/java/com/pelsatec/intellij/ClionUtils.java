/*
 * Helpers for an IDE plugin: finding an analyzer executable for the current operating system,
 * showing IDE notifications and a Swing error dialog, and gathering files from a set of paths.
 * getAllFiles and getFilesFromDirectory together flatten directories into their regular files.
 * getPvsExecutable returns null when nothing is found, so callers must check the result.
 */
package com.pelsatec.intellij;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.utils.PvsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.SystemUtils;

public class ClionUtils {

  /**
   * PATH entries are split on ";" on Windows and ":" elsewhere; only the Unix branch uses this.
   */
  private static final String PATH_DELIMITER =
          SystemUtils.IS_OS_WINDOWS ? ";" : ":";

  /**
   * Returns the joined path only if it names an existing regular file; a directory with that name
   * gives null.
   */
  private static String ValidateBinaryPath(String path, String binaryName) {
    String binary = path + File.separator + binaryName;
    return new File(binary).isFile() ? binary : null;
  }

  public static String getPelsaTecExecutable() {
    return getPvsExecutable(PvsUtils.isWindows() ? "CompilerCommandsAnalyzer.exe" : "pvs-studio-analyzer");
  }

  /**
   * Mac checks only /usr/local/bin and Windows only the module directory, while other Unix systems
   * search PATH; an unmatched OS or an unset PATH gives null.
   */
  public static String getPvsExecutable(String binaryName) {
    if (PvsUtils.isMac()) {
      return ValidateBinaryPath("/usr/local/bin", binaryName);
    } else if (PvsUtils.isWindows()) {
      return ValidateBinaryPath(PvsUtils.GetModuleDirectory(), binaryName);
    } else if (PvsUtils.isUnix()) {
      String pathVariable = System.getenv("PATH");
      if (pathVariable != null) {
        // The HashSet drops duplicate entries but loses PATH order, so with two matching
        // directories the one returned does not follow PATH precedence.
        HashSet<String> path = new HashSet<>(Arrays.asList(pathVariable.split(PATH_DELIMITER)));
        for (String p : path) {
          String binaryPath = ValidateBinaryPath(p, binaryName);
          if (binaryPath != null) {
            return binaryPath;
          }
        }
      }
    }

    return null;
  }

  private static void ShowNotification(Project project, String text, NotificationType type) {
    new Notification("PVS-Studio", "<b>PVS-Studio</b>", text, type, null)
            .setImportant(true).notify(project);
  }

  public static void showErrorNotification(Project project, String text) {
    ShowNotification(project, text, NotificationType.ERROR);
  }

  public static void showInformationNotification(Project project, String text) {
    ShowNotification(project, text, NotificationType.INFORMATION);
  }

  public static String getFileExtension(File file) {
    String name = file.getName();
    int lastIndex = name.lastIndexOf('.');
    // For example "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "Makefile" or "name." gives
    // "".
    return lastIndex != -1 && lastIndex != name.length() - 1 ? name.substring(lastIndex + 1) : "";
  }

  private static List<File> getFilesFromDirectory(File directory) {
    List<File> files = new ArrayList<>();

    // listFiles returns null when the directory cannot be read; such a directory is skipped.
    File[] entries = directory.listFiles();
    if (entries == null) return files;
    List<File> fileItems = new ArrayList<>(Arrays.asList(entries));
    for (File fileItem : fileItems) {
      if (fileItem.isFile()) files.add(fileItem);
      else if (fileItem.isDirectory()) files.addAll(getFilesFromDirectory(fileItem));
    }

    return files;
  }

  /**
   * Items that name nothing existing are skipped, and the list is not deduplicated, so overlapping
   * items add a file twice.
   */
  public static List<File> getAllFiles(Set<String> analysisItems) {
    List<File> files = new ArrayList<>();
    for (String analysisItem : analysisItems) {
      File fileItem = new File(analysisItem);
      if (fileItem.isDirectory()) files.addAll(getFilesFromDirectory(fileItem));
      else if (fileItem.isFile()) files.add(fileItem);
    }

    return files;
  }

  public static void showMessageBox(String text) {
    // A null parent gives the dialog no owner window; the call blocks until it is closed.
    JOptionPane.showMessageDialog(null, text, "PVS-Studio", JOptionPane.ERROR_MESSAGE);
  }

}
