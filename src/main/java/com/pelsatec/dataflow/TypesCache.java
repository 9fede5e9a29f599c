package com.pelsatec.dataflow;

import com.pelsatec.core.Annotation;
import com.pelsatec.core.Annotations;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.declaration.CtType;
import spoon.reflect.reference.CtTypeReference;

/**
 * Declarations of the types met during the analysis, by qualified name, and the annotations the
 * native core holds for types.
 */
public class TypesCache {
    /**
     * Annotation table of the native core, shared by all data flows.
     */
    private static Annotations sNativeAnnotations = null;

    private final Map<String, CtType<?>> mTypes = new HashMap<>();

    /**
     * The table is created on the first call, under the class lock, and kept from then on; clear
     * does not reset it.
     */
    @NotNull
    public static synchronized Annotations getNativeAnnotations() {
        if (sNativeAnnotations == null) {
            sNativeAnnotations = new Annotations();
        }
        return sNativeAnnotations;
    }

    public void add(@NotNull CtType<?> type) {
        // A later type with the same qualified name replaces the earlier one.
        mTypes.put(type.getQualifiedName(), type);
    }

    public void clear() {
        mTypes.clear();
    }

    /**
     * Get the annotation of a type.
     *
     * @param qualifiedName Qualified name of the type.
     * @return Annotation of the type, or null if the core has none.
     */
    @Nullable
    public Annotation getAnnotation(String qualifiedName) {
        return getNativeAnnotations().find(qualifiedName);
    }

    @NotNull
    public Annotation getEmptyAnnotation() {
        return getNativeAnnotations().getEmpty();
    }

    /**
     * Find the declaration of a type: a type added before, else the one Spoon resolves (which
     * is then kept).
     *
     * @param type Type reference, may be null.
     * @return Declaration, or null if the type can't be resolved.
     */
    @Nullable
    public CtType<?> resolve(@Nullable CtTypeReference<?> type) {
        if (type == null) {
            return null;
        }
        // Hits go by qualified name, whatever reference object is passed. Failed lookups, by null
        // or by exception, are not stored, so they are retried on every call.
        CtType<?> res = mTypes.get(type.getQualifiedName());
        if (res == null) {
            // Spoon fails on some references it can't build a declaration for.
            try {
                res = type.getTypeDeclaration();
            } catch (RuntimeException e) {
                return null;
            }
            if (res != null) {
                mTypes.put(type.getQualifiedName(), res);
            }
        }
        return res;
    }

    /**
     * @return Direct superclass of the type, or null if there is none or it can't be resolved.
     */
    @Nullable
    public CtTypeReference<?> getSuperclass(@Nullable CtTypeReference<?> type) {
        CtType<?> declaration = resolve(type);
        return declaration == null ? null : declaration.getSuperclass();
    }

    /**
     * @return All superclasses of the type, nearest first, the type itself excluded.
     */
    @NotNull
    public Collection<CtTypeReference<?>> getAllExtendedClasses(@Nullable CtTypeReference<?> type) {
        List<CtTypeReference<?>> res = new ArrayList<>();
        // The walk ends at a null superclass, which getSuperclass also returns for an unresolvable
        // type. contains compares references with equals.
        CtTypeReference<?> superclass = getSuperclass(type);
        // A model built without the full classpath may hold a cycle; it stops at a repeated type.
        while (superclass != null && !res.contains(superclass)) {
            res.add(superclass);
            superclass = getSuperclass(superclass);
        }
        return res;
    }

    /**
     * @return All interfaces the type and its superclasses implement, with the interfaces they
     *         extend, each once.
     */
    @NotNull
    public Collection<CtTypeReference<?>> getAllImplementedInterfaces(@Nullable CtTypeReference<?> type) {
        Map<String, CtTypeReference<?>> res = new LinkedHashMap<>();
        Deque<CtTypeReference<?>> pending = new ArrayDeque<>();
        // A null type gives an empty result, since it has no superclasses either.
        if (type != null) {
            pending.add(type);
        }
        // The type's own interfaces are found first, then those of each superclass, nearest first.
        // The LinkedHashMap keeps that order.
        pending.addAll(getAllExtendedClasses(type));
        while (!pending.isEmpty()) {
            CtType<?> declaration = resolve(pending.poll());
            if (declaration == null) {
                // Interfaces of an unresolved type are left out without notice.
                continue;
            }
            for (CtTypeReference<?> superInterface : declaration.getSuperInterfaces()) {
                // Only interfaces seen for the first time, by qualified name, are queued. Shared
                // or cyclic interface graphs are therefore walked once each.
                if (res.putIfAbsent(superInterface.getQualifiedName(), superInterface) == null) {
                    pending.add(superInterface);
                }
            }
        }
        return res.values();
    }
}
