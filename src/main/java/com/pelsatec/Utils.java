/*
 * Static helpers for paths, file names, license settings, word splitting, rule enablement and
 * sorting used across the analyzer. The path helpers return forward-slash strings without a
 * trailing separator. makeRelativePath and isRelative rely on absolutePath producing that form, so
 * a plain prefix test decides whether a path lies inside a root. isRuleEnabled reads an
 * AnalyzerConfig together with WarningGroup and WarningInfo to decide whether a rule runs.
 */
package com.pelsatec;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class Utils {
    private Utils() {
        throw new IllegalStateException("utility class");
    }

    @NotNull
    public static String absolutePath(@NotNull String path) {
        // A lone "~" becomes the home directory, and a leading "~/" or "~\" is replaced by it with
        // the separator kept, so "~/src" gives home plus "/src".
        if (path.equals("~")) {
            path = System.getProperty("user.home");
        } else if (path.startsWith("~\\") || path.startsWith("~/")) {
            path = System.getProperty("user.home") + path.substring(1);
        }

        try {
            // The canonical form resolves "." and ".." segments; on IOException the plain absolute
            // path is used instead, with those segments left unresolved.
            path = new File(path).getCanonicalPath();
        } catch (IOException ignored) {
            path = new File(path).getAbsolutePath();
        }

        return normalizePath(path);
    }

    @NotNull
    public static String absolutePath(@NotNull String path, @NotNull String... tail) {
        return absolutePath(joinPath(path, tail));
    }

    @NotNull
    public static String normalizePath(@NotNull String path) {
        // Only one trailing separator is dropped, before backslashes become slashes, so "C:\a\"
        // gives "C:/a".
        if (path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.replace("\\", "/");
    }

    public static boolean isAbsolutePath(@NotNull String path) {
        return path.equals("~") || path.startsWith("~/") || path.startsWith("~\\") || new File(path).isAbsolute();
    }

    @NotNull
    public static String joinPath(@NotNull String path, @NotNull String... tail) {
        String res = path;
        // An absolute part replaces everything before it, and an empty start takes the first part
        // unchanged; ("a", "b", "/c", "d") gives "a/b", then "/c", then "/c/d".
        for (String s : tail) {
            if (res.isEmpty())
                res = s;
            else if (isAbsolutePath(s))
                res = normalizePath(s);
            else
                res = normalizePath(res) + '/' + s;
        }
        return res;
    }

    @NotNull
    public static String getProjectRelativePath(@NotNull String path, @NotNull String projectPath) {
        projectPath = new File(projectPath).getAbsolutePath();
        // Spaces and double quotes are stripped from both ends so a quoted path works; a relative
        // path is then resolved against the project.
        path = StringUtils.strip(path, " \"");

        File pathFile = new File(path);
        if (!pathFile.isAbsolute()) {
            path = new File(projectPath, path).getAbsolutePath();
        }

        return makeRelativePath(path, projectPath);
    }

    @NotNull
    public static String makeRelativePath(@NotNull String path,
                                          @NotNull String root,
                                          @NotNull String relativeMark,
                                          boolean calcAbsolutePaths) {
        // An empty root means there is no base, so the path is returned untouched.
        if (root.isEmpty())
            return path;

        if (calcAbsolutePaths) {
            path = absolutePath(path);
            root = absolutePath(root);
        }

        if (path.equals(root))
            return relativeMark;

        // Requiring root plus '/' keeps "/a/bc" from counting as inside "/a/b"; "/p/src/A.java"
        // under root "/p" gives "./src/A.java".
        if (path.startsWith(root + '/'))
            return relativeMark + '/' + path.substring(root.length() + 1);

        // A path outside the root comes back as is, in its absolute normalized form when
        // calcAbsolutePaths was set.
        return path;
    }

    @NotNull
    public static String makeRelativePath(@NotNull String path, @NotNull String root, @NotNull String relativeMark) {
        return makeRelativePath(path, root, relativeMark, true);
    }

    @NotNull
    public static String makeRelativePath(@NotNull String path, @NotNull String root, boolean calcAbsolutePaths) {
        return makeRelativePath(path, root, ".", calcAbsolutePaths);
    }

    @NotNull
    public static String makeRelativePath(@NotNull String path, @NotNull String root) {
        return makeRelativePath(path, root, ".");
    }

    public static boolean isRelative(@NotNull String path, @NotNull String root, boolean calcAbsolutePaths) {
        // Without absolutizing, backslashes are unified here so the prefix test in
        // makeRelativePath still matches Windows-style input.
        if (!calcAbsolutePaths) {
            path = path.replace('\\', '/');
            root = root.replace('\\', '/');
        }

        return !makeRelativePath(path, root, calcAbsolutePaths).equals(path);
    }

    public static boolean isRelative(@NotNull String path, @NotNull String root) {
        String res = makeRelativePath(path, root);
        // A path outside the root comes back in its absolute form, which differs from a relative
        // input, so both forms count as not relative.
        return !res.equals(path) && !res.equals(absolutePath(path));
    }

    @NotNull
    public static File absolutePath(@NotNull File path) {
        return new File(absolutePath(path.getAbsolutePath()));
    }

    /**
     * @return The last part of the path, e.g. "A.java" for "src/A.java"
     */
    public static String getFileName(@Nullable String path) {
        return FilenameUtils.getName(path);
    }

    /**
     * @return The file name's part after its last dot, e.g. "go" for "src/main.go", or "" when it
     * has none
     */
    @NotNull
    public static String getFileExtensionWithoutPoint(@NotNull File file) {
        return FilenameUtils.getExtension(file.getName());
    }

    /**
     * @return The number of analysis threads to use when none is set: one per processor
     */
    public static int getRecommendedThreadsCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Reads the user name and the license key from the settings XML: the first UserName and
     * SerialNumber elements, "" for a missing one.
     *
     * @return The user name and the key on two lines
     */
    @NotNull
    public static String getLicenseInfoFromSettingsXml(@NotNull String settingsXmlPath)
            throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document settings = factory.newDocumentBuilder().parse(new File(settingsXmlPath));
        return Stream.of("UserName", "SerialNumber")
                .map(tag -> settings.getElementsByTagName(tag).item(0))
                .map(node -> node == null ? "" : node.getTextContent().trim())
                .collect(Collectors.joining(System.lineSeparator()));
    }

    public static List<String> splitWords(@NotNull String str) {
        // Note, that the regexp won't split numbers like V2010.
        final String RE_CAMELCASE_OR_SNAKECASE = "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])|_";
        // Splits before an uppercase letter that follows a lowercase one, before the capital that
        // starts a word after a run of capitals, and at underscores, so "HTTPServer_name" gives
        // HTTP, Server, name; empty pieces from doubled underscores are dropped.
        return Arrays.stream(str.split(RE_CAMELCASE_OR_SNAKECASE))
                .filter(word -> !word.isEmpty())
                .collect(Collectors.toList());
    }

    public static boolean isRuleEnabled(AnalyzerConfig config, String rule) {
        // enableAllWarnings or listing in additionalWarnings forces the rule on. Otherwise a
        // non-empty enabledWarnings is the only allow list, and disabledWarnings still overrides
        // it. When enabledWarnings is empty, the rule's group must be in analysisMode and the rule
        // must not be disabled by default; a rule missing from WarningInfo.WARNINGS counts as not
        // disabled.
        if (!config.enableAllWarnings && !config.additionalWarnings.contains(rule))
            return  (config.enabledWarnings.isEmpty() || config.enabledWarnings.contains(rule)) &&
                    !config.disabledWarnings.contains(rule) &&
                    (!config.enabledWarnings.isEmpty() ||
                        (
                            config.analysisMode.contains(WarningGroup.byName(rule)) &&
                                !Optional.ofNullable(WarningInfo.WARNINGS.get(rule)).map(WarningInfo::isDisabledByDefault).orElse(false)
                        ));
        else
            return true;
    }

    public static <T> void bubbleSort(List<T> list, Comparator<T> comparator) {
        for (int i = 0; i < list.size() - 1; i++) {
            // Whenever left is greater than a later item they are swapped, so left always holds
            // the smallest item seen, and after pass i slot i holds the smallest of the remainder;
            // the list must support set.
            T left = list.get(i);

            for (int j = i + 1; j < list.size(); j++) {
                T right = list.get(j);

                if (comparator.compare(left, right) > 0) {
                    list.set(i, right);
                    list.set(j, left);
                    left = right;
                }
            }
        }
    }
}
