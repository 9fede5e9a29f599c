package com.pelsatec.intellij;

import com.pelsatec.intellij.utils.PvsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.SystemUtils;

/**
 * Utility functions needed for PVS-Studio plugin
 */
public class ClionUtils {

    /**
     * Separator used to split the PATH variable: Windows lists entries with ';', other systems
     * with ':'.
     */
    private static final String PATH_DELIMITER = SystemUtils.IS_OS_WINDOWS ? ";" : ":";

    /**
     * Function checks whether the binary exists in the provided directory and returns the path to it
     *
     * @param path   directory that may contain the binary
     * @param binaryName name of the binary
     *
     * @return path to the binary, null if no such file exists
     */
    private static String ValidateBinaryPath(String path, String binaryName) {
        String binary = path + File.separator + binaryName;
        // Only a regular file counts; a directory with the binary's name gives null.
        return new File(binary).isFile() ? binary : null;
    }

    public static String getPelsaTecExecutable() {

        String binary;
        if (PvsUtils.isWindows()) {
            binary = "CompilerCommandsAnalyzer.exe";
        } else {
            binary = "pvs-studio-analyzer";
        }

        return getPvsExecutable(binary);
    }

    public static String getPvsExecutable(String binaryName) {
        // Each platform looks in a single place: a fixed directory on macOS, the module directory
        // on Windows, and PATH on other Unix systems. Returns null when the binary is not found or
        // the platform matches none of these.
        if (PvsUtils.isMac()) {
            return ValidateBinaryPath("/usr/local/bin", binaryName);
        } else if (PvsUtils.isWindows()) {
            return ValidateBinaryPath(PvsUtils.GetModuleDirectory(), binaryName);
        } else if (PvsUtils.isUnix()) {
            String PathVariable = System.getenv("PATH");
            if (PathVariable != null) {
                // PATH entries go into a HashSet, so duplicates are checked once but search order
                // is not PATH order; if two directories hold the binary, either may be returned.
                HashSet<String> path = new HashSet<>(Arrays.asList(PathVariable.split(PATH_DELIMITER)));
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

    /**
     * Return extension for the file
     * @param file the file
     * @return extension type
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf('.');
        // "archive" and "archive." both yield "", and "a.tar.gz" yields "gz" because only the last
        // dot counts.
        if (lastIndexOf == -1 || lastIndexOf == name.length() - 1) { // empty extension
            return "";
        }
        return name.substring(lastIndexOf + 1);
    }

    /**
     * Return files from directory
     * @param directory to get files
     * @return list of the files
     */
    private static List<File> getFilesFromDirectory(File directory) {
        List<File> files = new ArrayList<>();
        File[] listedFiles = directory.listFiles();
        // listFiles returns null for unreadable paths, so those add nothing instead of failing.
        if (listedFiles == null) { // directory can't be read
            return files;
        }
        List<File> fileItems = new ArrayList<>(Arrays.asList(listedFiles));

        // Recurses into subdirectories, so the result holds only regular files, never directories.
        for(File fileItem : fileItems){

            if (fileItem.isFile()) { // Add files to the list
                files.add(fileItem);
            } else  if (fileItem.isDirectory()) { // Recursive call
                files.addAll(getFilesFromDirectory(fileItem));
            }
        }
        return files;
    }

    /**
     * Return all files from analysis items
     * @param analysisItems to analysis
     * @return list of files
     */
    public static List<File> getAllFiles(Set<String> analysisItems){
        // Paths that are neither file nor directory, for example missing ones, are skipped
        // silently. A file reached both directly and through its directory appears twice.
        List<File> files = new ArrayList<>();

        for (String analysisItem : analysisItems){
            File fileItem = new File(analysisItem);

            if (fileItem.isDirectory()) { // Directory
                files.addAll(getFilesFromDirectory(fileItem));
            }  else if (fileItem.isFile()) { // File
                files.add(fileItem);
            }
        }
        return files;
    }

    /**
     * Modal error dialog with no parent window; it blocks the calling thread until closed.
     */
    public static void showMessageBox(String text) {
        JOptionPane.showMessageDialog(null, text, "PVS-Studio", JOptionPane.ERROR_MESSAGE);
    }
}
