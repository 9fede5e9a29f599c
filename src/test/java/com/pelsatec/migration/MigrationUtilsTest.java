/*
 * Tests the API database used for migration: a map from package name to PackageInfo, whose classes
 * hold method entries keyed by signature and carry deleted, deprecated and deleted-signature
 * flags. The tests save a database and load it back by path and by stream, load a missing or
 * foreign file as empty, diff two databases into the changes between them, and merge two
 * databases. The helpers build small one-package databases in memory.
 */
package com.pelsatec.migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MigrationUtilsTest {

    /**
     * A method entry whose only set flag is the deprecated one given.
     */
    private static MethodInfo method(boolean deprecated) {
        MethodInfo method = new MethodInfo();
        method.setDeprecated(deprecated);
        return method;
    }

    /**
     * Each signature becomes a non-deprecated method keyed by that signature string.
     */
    private static ClassInfo classOf(String... signatures) {
        ClassInfo classInfo = new ClassInfo();
        for (String signature : signatures) {
            classInfo.addMethod(signature, method(false));
        }
        return classInfo;
    }

    /**
     * Returns a mutable HashMap, so tests can add further packages with put.
     */
    private static Map<String, PackageInfo> database(String packageName, Map<String, ClassInfo> classes) {
        PackageInfo packageInfo = new PackageInfo();
        classes.forEach(packageInfo::addClass);
        Map<String, PackageInfo> result = new HashMap<>();
        result.put(packageName, packageInfo);
        return result;
    }

    @Test
    void savedDatabaseLoadsFromFileAndStream(@TempDir Path dir) throws IOException {
        ClassInfo list = classOf("get(int)");
        // One deprecated method beside a plain one shows that each method keeps its own flag
        // through the round trip.
        list.addMethod("elements()", method(true));
        Map<String, PackageInfo> saved = database("java.util", Map.of("List", list));
        // The package-level flag is set too, so the test can check that it is also saved.
        saved.get("java.util").setDeprecated(true);
        String file = dir.resolve("api.db").toString();

        MigrationUtils.saveInfoToFile(file, saved);
        Map<String, PackageInfo> fromFile = MigrationUtils.getInfoFromFile(file);
        Map<String, PackageInfo> fromStream;
        // The same file read through an InputStream must give the same content as the path
        // overload.
        try (InputStream in = new FileInputStream(file)) {
            fromStream = MigrationUtils.getInfoFromFile(in);
        }

        for (Map<String, PackageInfo> loaded : List.of(fromFile, fromStream)) {
            assertTrue(loaded.get("java.util").isDeprecated());
            ClassInfo loadedList = loaded.get("java.util").getClass("List");
            assertEquals(saved.get("java.util").getClass("List").getAllMethods().keySet(),
                    loadedList.getAllMethods().keySet());
            assertTrue(loadedList.getMethod("elements()").isDeprecated());
            assertFalse(loadedList.getMethod("get(int)").isDeprecated());
        }
    }

    @Test
    void loadGivesEmptyDatabaseForMissingFileOrForeignClasses(@TempDir Path dir) {
        // A path that does not exist gives an empty map rather than an exception.
        assertTrue(MigrationUtils.getInfoFromFile(dir.resolve("missing.db").toString()).isEmpty());

        String file = dir.resolve("foreign.db").toString();
        // The saved map holds a File instead of a PackageInfo, so loading finds nothing usable and
        // returns empty.
        MigrationUtils.saveInfoToFile(file, new HashMap<>(Map.of("java.io", new File("x"))));
        assertTrue(MigrationUtils.getInfoFromFile(file).isEmpty());
    }

    @Test
    void diffReportsDeletedAndNewlyDeprecatedEntries() {
        Map<String, ClassInfo> fromClasses = new HashMap<>();
        // In from, List has four methods, Vector one and Map one; in to, List keeps clear(),
        // deprecates size(), drops get(int), replaces add(Object) with add(int,Object) and gains
        // getAll() and sort(), Vector is gone, and Map is deprecated as a class.
        fromClasses.put("List", classOf("get(int)", "add(Object)", "size()", "clear()"));
        fromClasses.put("Vector", classOf("elements()"));
        fromClasses.put("Map", classOf("put(Object,Object)"));
        Map<String, PackageInfo> from = database("java.util", fromClasses);
        from.put("java.old", new PackageInfo());

        ClassInfo toList = classOf("getAll()", "add(int,Object)", "clear()", "sort()");
        toList.addMethod("size()", method(true));
        ClassInfo toMap = classOf("put(Object,Object)");
        toMap.setDeprecated(true);
        Map<String, PackageInfo> to = database("java.util", Map.of("List", toList, "Map", toMap));

        Map<String, PackageInfo> diff = MigrationUtils.diffFromTo(from, to);

        // java.old is absent from to, so the diff marks it deleted.
        assertTrue(diff.get("java.old").isDeleted());
        PackageInfo util = diff.get("java.util");
        assertFalse(util.isDeleted());
        assertTrue(util.getClass("Vector").isDeleted());
        assertTrue(util.getClass("Map").isDeprecated());
        // Map's methods are unchanged, so it appears for its class flag alone, with no methods.
        assertTrue(util.getClass("Map").getAllMethods().isEmpty());
        Map<String, MethodInfo> listDiff = util.getClass("List").getAllMethods();
        // Only changed methods are kept, namely get(int), add(Object) and size(); the unchanged
        // clear() and the new getAll(), add(int,Object) and sort() are left out.
        assertEquals(3, listDiff.size());
        assertTrue(listDiff.get("get(int)").isDeleted());
        // The name add survives under another signature, so add(Object) is a deleted signature,
        // not a deleted method.
        assertTrue(listDiff.get("add(Object)").isDeletedSignature());
        assertFalse(listDiff.get("add(Object)").isDeleted());
        assertTrue(listDiff.get("size()").isDeprecated());
    }

    @Test
    void mergeJoinsMethodsAndLetsDeletionWin() {
        Map<String, PackageInfo> first = database("java.util",
                Map.of("List", classOf("get(int)"), "Vector", classOf("elements()")));
        first.put("java.old", database("java.old", Map.of("Old", classOf("run()"))).get("java.old"));

        ClassInfo deletedVector = new ClassInfo();
        deletedVector.setDeleted(true);
        Map<String, PackageInfo> second = database("java.util",
                Map.of("List", classOf("size()"), "Vector", deletedVector, "Stack", classOf("pop()")));
        PackageInfo deletedOld = new PackageInfo();
        deletedOld.setDeleted(true);
        second.put("java.old", deletedOld);
        second.put("java.time", new PackageInfo());

        // Packages, classes and methods are unioned, but a deletion in second wins and drops
        // first's content: Vector and java.old come out deleted and empty.
        Map<String, PackageInfo> merged = MigrationUtils.merge(first, second);

        assertEquals(Set.of("java.util", "java.old", "java.time"), merged.keySet());
        PackageInfo util = merged.get("java.util");
        assertEquals(Set.of("get(int)", "size()"), util.getClass("List").getAllMethods().keySet());
        assertTrue(util.getClass("Vector").isDeleted());
        assertTrue(util.getClass("Vector").getAllMethods().isEmpty());
        assertTrue(util.getClass("Stack").getAllMethods().containsKey("pop()"));
        assertTrue(merged.get("java.old").isDeleted());
        assertTrue(merged.get("java.old").getAllClasses().isEmpty());
    }
}
