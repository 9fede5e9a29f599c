package com.pelsatec.migration;

import java.util.HashMap;
import java.util.Map;

/**
 * One package of the API database: its classes by name.
 */
public class PackageInfo extends ApiInfo {
    private static final long serialVersionUID = 1L;

    private final Map<String, ClassInfo> classes = new HashMap<>();

    /**
     * The map itself, so changes to it change the package.
     */
    public Map<String, ClassInfo> getAllClasses() {
        return classes;
    }

    /**
     * Returns null when no class has exactly this name.
     */
    public ClassInfo getClass(String name) {
        return classes.get(name);
    }

    /**
     * A class with the same name is replaced; diffFromTo relies on this when it adds the same
     * object twice.
     */
    public void addClass(String name, ClassInfo classInfo) {
        classes.put(name, classInfo);
    }
}
