package com.pelsatec.migration;

import java.util.HashMap;
import java.util.Map;

/**
 * One class of the API database: its methods, keyed as name(params).
 */
public class ClassInfo extends ApiInfo {
    private static final long serialVersionUID = 1L;

    private final Map<String, MethodInfo> methods = new HashMap<>();

    /**
     * The map itself, so changes to it change the class.
     */
    public Map<String, MethodInfo> getAllMethods() {
        return methods;
    }

    /**
     * Returns null when no method has exactly this key; name and parameter text must match as
     * stored.
     */
    public MethodInfo getMethod(String signature) {
        return methods.get(signature);
    }

    /**
     * An entry with the same signature is replaced.
     */
    public void addMethod(String signature, MethodInfo methodInfo) {
        methods.put(signature, methodInfo);
    }
}
