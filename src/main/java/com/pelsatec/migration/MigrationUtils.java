/*
 * Saves and loads maps from package name to PackageInfo as Base64 text that wraps Java
 * serialization, and computes and combines differences between two such maps. saveInfoToFile and
 * the two getInfoFromFile overloads form the round trip: the loaders deserialize through a class
 * filter and return an empty map on failure. diffFromTo walks a from map against a to map package
 * by package, class by class and method by method, recording removals and new deprecations, and
 * merge folds one such result into another. Neither diffFromTo nor merge copies the nested info
 * objects, so both change objects inside the maps they are given.
 */
package com.pelsatec.migration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MigrationUtils {
    private static final Logger logger = LoggerFactory.getLogger(MigrationUtils.class);

    /**
     * Allows classes of the com.pelsatec.migration, java.lang and java.util packages but not their
     * subpackages, and the closing !* rejects every other class; a rejected class makes readObject
     * throw InvalidClassException, which the loaders catch as an IOException.
     */
    private static final ObjectInputFilter RULES_FILTER =
            ObjectInputFilter.Config.createFilter("com.pelsatec.migration.*;java.lang.*;java.util.*;!*");

    /**
     * Both loaders build their stream here so the filter is in place before the first readObject
     * call, the only point at which it can still be set.
     */
    private static ObjectInputStream openRulesStream(InputStream source) throws IOException {
        ObjectInputStream in = new ObjectInputStream(source);
        in.setObjectInputFilter(RULES_FILTER);
        return in;
    }

    /**
     * Serializes info in memory, Base64-encodes the bytes and writes them to filename, replacing
     * any earlier content. I/O errors, including NotSerializableException when info or anything it
     * references is not Serializable, are logged as warnings and not thrown, so the caller cannot
     * tell whether the file was written.
     */
    public static void saveInfoToFile(String filename, Object info) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {

            objectOutputStream.writeObject(info);

            // Base64 text is the format both getInfoFromFile overloads decode before they
            // deserialize.
            byte[] encodeBytes = Base64.getEncoder().encode(byteArrayOutputStream.toByteArray());
            try (OutputStream outputStream = new FileOutputStream(filename)) {
                outputStream.write(encodeBytes);
            }
        } catch (IOException e) {
            logger.warn("Unable to save compatibility rules.", e);
        }
    }

    /**
     * Reads the whole file, Base64-decodes it and deserializes one object through the class
     * filter. A missing file, a rejected class or an unknown class is logged and gives a new empty
     * HashMap rather than null.
     */
    public static Map<String, PackageInfo> getInfoFromFile(String filename) {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                            Base64.getDecoder().decode(FileUtils.readFileToByteArray(new File(filename))));

            try (ObjectInputStream in = openRulesStream(byteArrayInputStream)) {
                // Only the Map type is checked at runtime; key and value types are not, so a wrong
                // element type shows up only where entries are used.
                return (Map<String, PackageInfo>) in.readObject();
            }

        } catch (IOException | ClassNotFoundException  e) {
            logger.warn("Unable to read compatibility rules.", e);
            return new HashMap<>();
        }
    }

    /**
     * Uses the same decoding as the file overload but reads an open stream to its end without
     * closing it. Catching Exception also turns bad Base64 or a deserialized object that is not a
     * map into an empty map.
     */
    public static Map<String, PackageInfo> getInfoFromFile(InputStream is) {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                            Base64.getDecoder().decode(IOUtils.toByteArray(is)));

            try (ObjectInputStream in = openRulesStream(byteArrayInputStream)) {
                return (Map<String, PackageInfo>) in.readObject();
            }

        } catch (Exception e) {
            logger.warn("Unable to read compatibility rules", e);
            return new HashMap<>();
        }
    }

    /**
     * Builds a diff that holds, for each package of from, only what changed in to. A package,
     * class or method missing from to gets the deleted flag; a method whose name survives only
     * with other parameter lists gets deletedSignature; anything that newly became deprecated is
     * recorded as deprecated. Entries that exist only in to are never visited, and unchanged
     * entries are left out. A count for each kind is printed to standard output before returning.
     */
    public static  Map<String, PackageInfo> diffFromTo(Map<String, PackageInfo> from, Map<String, PackageInfo> to) {
        int countDeletedPackage = 0;
        int countDeletedClass = 0;
        int countDeletedMethods = 0;
        int countDeletedSignature = 0;
        int countDeprecatedMethods = 0;

        Map<String, PackageInfo> result = new HashMap<>();

        for (var fromPackageInfoEntry: from.entrySet()) {
            String fromPackageInfoName = fromPackageInfoEntry.getKey();
            PackageInfo fromPackageInfo = fromPackageInfoEntry.getValue();

            PackageInfo diffPackageInfo = new PackageInfo();
            PackageInfo toPackageInfo = to.getOrDefault(fromPackageInfoName, null);

            if (toPackageInfo == null) {
                // A missing package is recorded with only the deleted flag and no classes, and its
                // contents are not compared any further.
                diffPackageInfo.clearFlags();
                diffPackageInfo.setDeleted(true);
                result.put(fromPackageInfoName, diffPackageInfo);
                countDeletedPackage++;
                continue;
            }

            // A package that became deprecated is stored now, because the emptiness check at the
            // end would drop it if none of its classes changed.
            if (!fromPackageInfo.isDeprecated() && toPackageInfo.isDeprecated()) {
                diffPackageInfo.setDeprecated(true);
                result.put(fromPackageInfoName, diffPackageInfo);
            }

            for (var fromClassInfoEntry: fromPackageInfo.getAllClasses().entrySet()) {
                String fromClassInfoName = fromClassInfoEntry.getKey();
                ClassInfo fromClassInfo = fromClassInfoEntry.getValue();

                ClassInfo diffClassInfo = new ClassInfo();
                ClassInfo toClassInfo = toPackageInfo.getClass(fromClassInfoName);

                if (toClassInfo == null) {
                    diffClassInfo.clearFlags();
                    diffClassInfo.setDeleted(true);
                    diffPackageInfo.addClass(fromClassInfoName, diffClassInfo);
                    countDeletedClass++;
                    continue;
                }

                // A class that became deprecated is stored at once for the same reason; if its
                // methods also changed, the same object is added again below under the same name.
                if (!fromClassInfo.isDeprecated() && toClassInfo.isDeprecated()) {
                    diffClassInfo.setDeprecated(true);
                    diffPackageInfo.addClass(fromClassInfoName, diffClassInfo);
                }

                for (var fromMethodsEntry: fromClassInfo.getAllMethods().entrySet()) {
                    String fromMethodInfoName = fromMethodsEntry.getKey();
                    MethodInfo fromMethodInfo = fromMethodsEntry.getValue();

                    // Method keys are expected to look like name(params); a key without '(' is
                    // skipped and is not counted anywhere.
                    int indexFirstElement = fromMethodInfoName.indexOf('(');
                    if (indexFirstElement < 0) {
                        continue;
                    }

                    String nameWithoutSignature = fromMethodInfoName.substring(0, indexFirstElement);

                    // An overload that survives keeps the method from being counted as deleted.
                    List<Map.Entry<String,MethodInfo>> filterMethods =
                    toClassInfo.getAllMethods().entrySet().stream()
                            .filter(x -> x.getKey().startsWith(nameWithoutSignature + "("))
                            .collect(Collectors.toList());

                    // The prefix ends with '(' so that, for foo(int), a method fooBar(int) in to
                    // does not count as a surviving overload. When no key in to starts with foo(,
                    // the method is counted as deleted outright.
                    if (filterMethods.isEmpty()) {
                        // The MethodInfo from the from map itself is cleared, flagged and stored
                        // in the diff, so the caller's from map changes as well.
                        fromMethodInfo.clearFlags();
                        fromMethodInfo.setDeleted(true);
                        diffClassInfo.addMethod(fromMethodInfoName, fromMethodInfo);
                        countDeletedMethods++;
                        continue;
                    }

                    // Example: from has foo(int) and to has only foo(String). The overload check
                    // above passed, but this exact lookup fails, so foo(int) is marked as a
                    // deleted signature.
                    MethodInfo toMethod = toClassInfo.getMethod(fromMethodInfoName);
                    if (toMethod == null) {
                        fromMethodInfo.clearFlags();
                        fromMethodInfo.setDeletedSignature(true);
                        diffClassInfo.addMethod(fromMethodInfoName, fromMethodInfo);
                        countDeletedSignature++;
                        continue;
                    }

                    // The same signature exists on both sides here; unlike the branches above, the
                    // diff stores the to map's MethodInfo with whatever flags it carries in to.
                    if (!fromMethodInfo.isDeprecated() && toMethod.isDeprecated()) {
                        diffClassInfo.addMethod(fromMethodInfoName, toMethod);
                        countDeprecatedMethods++;
                    }
                }

                // A class with no changed methods is left out unless it was already stored above
                // as newly deprecated.
                if (!diffClassInfo.getAllMethods().isEmpty()) {
                    diffPackageInfo.addClass(fromClassInfoName, diffClassInfo);
                }
            }
            // The same rule applies one level up: a package with no changed classes is kept only
            // if it was stored earlier as deprecated.
            if (!diffPackageInfo.getAllClasses().isEmpty()) {
                result.put(fromPackageInfoName, diffPackageInfo);
            }
        }

        // The summary goes to System.out, not to the logger.
        System.out.println("----------------------------------");
        System.out.println("Number of deleted packages: " + countDeletedPackage);
        System.out.println("Number of deleted classes: " + countDeletedClass);
        System.out.println("Number of deleted methods: " + countDeletedMethods);
        System.out.println("Number of deleted signatures: " + countDeletedSignature);
        System.out.println("Number of deprecated methods: " + countDeprecatedMethods);
        System.out.println("----------------------------------");

        return result;
    }

    /**
     * Combines two diffs, such as results of diffFromTo, into a new top-level map that starts with
     * firstMap's entries. Packages and classes found only in secondMap are taken over as they are,
     * a deletion on the second side wipes the first side's contents, and otherwise the methods of
     * matching classes are added to the first class. The copy is shallow, so PackageInfo and
     * ClassInfo objects from firstMap change in place and objects from secondMap become shared
     * with the result.
     */
    public static Map<String, PackageInfo> merge(Map<String, PackageInfo> firstMap,
                                                 Map<String, PackageInfo> secondMap) {
        Map<String, PackageInfo> resultMap = new HashMap<>(firstMap);

        for (var secondPackageInfoEntry: secondMap.entrySet()) {
            String secondPackageInfoName = secondPackageInfoEntry.getKey();
            PackageInfo secondPackageInfo = secondPackageInfoEntry.getValue();

            PackageInfo firstPackageInfo = resultMap.getOrDefault(secondPackageInfoName, null);
            if (firstPackageInfo == null) {
                resultMap.put(secondPackageInfoName, secondPackageInfo);
                continue;
            }

            // Apart from setting deleted, the first package keeps its other flags. If the first
            // package is already deleted, this branch is skipped and the second side's classes are
            // merged into it below.
            if(!firstPackageInfo.isDeleted() && secondPackageInfo.isDeleted()) {
                firstPackageInfo.setDeleted(true);
                // clear nested sets
                firstPackageInfo.getAllClasses().clear();
                continue;
            }

            for (var secondClassInfoEntry: secondPackageInfo.getAllClasses().entrySet()) {
                String secondClassInfoName = secondClassInfoEntry.getKey();
                ClassInfo secondClassInfo = secondClassInfoEntry.getValue();

                ClassInfo firstClassInfo = firstPackageInfo.getClass(secondClassInfoName);

                if (firstClassInfo == null) {
                    firstPackageInfo.addClass(secondClassInfoName, secondClassInfo);
                    continue;
                }

                // A class deleted on the second side keeps only the deleted flag and loses all its
                // methods.
                if(!firstClassInfo.isDeleted() && secondClassInfo.isDeleted()) {
                    firstClassInfo.clearFlags();
                    firstClassInfo.setDeleted(true);
                    // clear nested sets
                    firstClassInfo.getAllMethods().clear();
                    continue;
                }

                // Every method entry of the second class goes to addMethod, whether or not the
                // first class already has that key.
                for (var secondMethodInfoEntry: secondClassInfo.getAllMethods().entrySet()) {
                    firstClassInfo.addMethod(secondMethodInfoEntry.getKey(), secondMethodInfoEntry.getValue());
               }
            }
        }
        return resultMap;
    }
}
