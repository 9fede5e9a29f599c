/*
 * Gives the plugin one reflective view of the IDE's project model across two API generations. From
 * major version 2021 on, workspace-model entities are used through method handles resolved once in
 * the static initializer; older builds look up ProjectModelViewHost nodes and their methods on
 * every call. Each low-level accessor catches exceptions and returns an empty or neutral value
 * instead of throwing. The higher-level methods walk the entity tree built from those accessors to
 * find suppress files at solution level, to detect projects still loading, and to turn a
 * project-view selection into projects plus the files to analyze.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.rider.model.RdDependencyFolderDescriptor;
import com.jetbrains.rider.model.RdProjectDescriptor;
import com.jetbrains.rider.model.RdProjectFolderDescriptor;
import com.pelsatec.PelsaTecException;
import com.pelsatec.intellij.actions.AnalyzeAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectViewWrapper {

    /**
     * Declared before the static block because static initializers run in textual order; if it
     * came later, isNewRiderApi would read 0 there and the handles would never be resolved.
     */
    private static final int RIDER_MAJOR_VERSION = getMajorVersion();

    /**
     * Reflective handles are filled only when isNewRiderApi holds and stay null otherwise. That is
     * why every old-API branch below looks up its methods per call instead.
     */
    static Class<?> ProjectModelEntityClass;
    static Method getChildrenEntitiesMethod;
    static Method getDescriptorMethod;
    static Method getParentEntityMethod;
    static Method getUrlMethod;

    static Class<?> classWorkspaceModelExtensionsKt;
    static Method getSolutionEntityMethod;
    static Method getProjectModelEntitiesMethod;

    static Class<?> classWorkspaceModel;
    static Field workspaceModelCompanionField;
    static Method workspaceModelCompanionGetInstanceMethod;

    static Class<?> virtualFileUrlClass;
    static Method getPresentableUrlMethod;

    static Class<?> projectModelEntityReferenceClass;
    static Method getEntityMethod;

    static {
        if (isNewRiderApi()) {
            // A missing class, method or field makes class initialization fail with
            // PelsaTecException, so the wrapper cannot be used at all rather than failing later
            // inside single calls.
            try {
                ProjectModelEntityClass =
                        Class.forName("com.jetbrains.rider.projectView.workspace.ProjectModelEntity");
                getChildrenEntitiesMethod = ProjectModelEntityClass.getMethod("getChildrenEntities");
                getDescriptorMethod = ProjectModelEntityClass.getMethod("getDescriptor");
                getParentEntityMethod = ProjectModelEntityClass.getMethod("getParentEntity");
                getUrlMethod = ProjectModelEntityClass.getMethod("getUrl");

                classWorkspaceModel = Class.forName("com.intellij.workspaceModel.ide.WorkspaceModel");
                // A Kotlin companion object is exposed as the static field Companion, and
                // getInstance is an instance method on that object's type.
                workspaceModelCompanionField = classWorkspaceModel.getField("Companion");
                workspaceModelCompanionGetInstanceMethod =
                        workspaceModelCompanionField.getType().getMethod("getInstance", Project.class);

                classWorkspaceModelExtensionsKt =
                        Class.forName("com.jetbrains.rider.projectView.workspace.WorkspaceModelExtensionsKt");
                // A Kotlin extension function compiles to a static method that takes its receiver
                // as the first parameter, so the WorkspaceModel appears in its signature.
                getSolutionEntityMethod =
                        classWorkspaceModelExtensionsKt.getMethod("getSolutionEntity", classWorkspaceModel);
                getProjectModelEntitiesMethod = classWorkspaceModelExtensionsKt.getMethod("getProjectModelEntities",
                        classWorkspaceModel, VirtualFile.class, Project.class);

                virtualFileUrlClass = Class.forName("com.intellij.workspaceModel.storage.url.VirtualFileUrl");
                getPresentableUrlMethod = virtualFileUrlClass.getMethod("getPresentableUrl");

                projectModelEntityReferenceClass =
                        Class.forName("com.jetbrains.rider.projectView.workspace.ProjectModelEntityReference");
                getEntityMethod = projectModelEntityReferenceClass.getMethod("getEntity", Project.class);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException e) {
                throw new PelsaTecException("PVS-Studio plugin can't find the class or interface" +
                        " ProjectModelEntity or one of its methods", e);
            }
        }
    }

    private ProjectViewWrapper() {
    }

    private static boolean isNewRiderApi() {
        return RIDER_MAJOR_VERSION >= 2021;
    }

    /**
     * Falls back to 2021, which selects the new API, when the version string is not an integer or
     * the lookup fails; for example "2020" parses to 2020 and selects the old API.
     */
    private static int getMajorVersion() {
        try {
            return Integer.parseInt(ApplicationInfo.getInstance().getMajorVersion());
        } catch (Exception ignored) {
            return 2021;
        }
    }

    //region Processing extensions and files

    private static String getExtension(@NotNull String filePath) {
        return FilenameUtils.getExtension(filePath);
    }

    public static boolean isSolution(@NotNull String filePath) {
        return getExtension(filePath).equals("sln");
    }

    private static boolean isProject(@NotNull String filePath) {
        return ArrayUtils.contains(AnalyzeAction.PROJECT_EXTENSIONS, getExtension(filePath));
    }

    public static boolean isAnalyzeFile(@NotNull String filePath) {
        return ArrayUtils.contains(AnalyzeAction.ANALYZE_EXTENSIONS, getExtension(filePath));
    }

    //endregion Processing extensions and files

    //region Suppression files methods

    private static boolean isSuppressFile(@NotNull String filePath) {
        return getExtension(filePath).equals("suppress");
    }

    /**
     * Returns only the leaves under the entity: a node with no children yields itself, and inner
     * nodes are left out. For a solution holding a folder with a.suppress and b.cs, the result is
     * [a.suppress, b.cs]. A null entity gives an empty list.
     */
    private static List<Object> getAllChildrenEntities(@Nullable Object entity) {
        if (entity == null) {
            return Collections.emptyList();
        }

        Iterator<?> entityChildrenIterator = getChildrenEntities(entity).iterator();

        if (!entityChildrenIterator.hasNext()) {
            return Collections.singletonList(entity);
        }

        List<Object> childrenList = new ArrayList<>();

        while (entityChildrenIterator.hasNext()) {
            Object current = entityChildrenIterator.next();
            childrenList.addAll(getAllChildrenEntities(current));
        }

        return childrenList;
    }

    private static boolean isSolutionItem(@Nullable Object entity) {
        // The solution entity itself is never counted as a solution item.
        if (entity == null || isSolutionEntity(entity)) {
            return false;
        }

        Object parentEntity = entity;
        Object previousEntity;

        // Climbs from the entity to the root and stops early if the entity or any ancestor carries
        // a project descriptor. Only items outside every project, whose root is the solution,
        // return true.
        do {
            Object entityDescriptor = getEntityDescriptor(parentEntity);

            if (entityDescriptor instanceof RdProjectDescriptor) {
                return false;
            }

            previousEntity = parentEntity;
            parentEntity = getParentEntity(parentEntity);
        } while (parentEntity != null);

        // previousEntity is the last non-null node reached, which is the root of the tree.
        return isSolutionEntity(previousEntity);
    }

    public static boolean hasAnySolutionEntitySuppressItems(@NotNull Project project) {
        return !getSolutionEntitySuppressItems(project).isEmpty();
    }

    /**
     * Collects suppress files that sit directly in the solution tree, outside any project.
     */
    private static List<Object> getSolutionEntitySuppressItems(@NotNull Project project) {
        return getAllChildrenEntities(getSolutionEntity(project))
                .stream()
                .filter(ProjectViewWrapper::isSolutionItem)
                .filter(ProjectViewWrapper::isSuppressFileEntity)
                .collect(Collectors.toList());
    }

    public static String getSolutionEntityPath(@NotNull Project project) {
        return getPathEntity(getSolutionEntity(project));
    }

    @Nullable
    public static Object getSolutionEntity(@NotNull Project project) {
        try {
            if (isNewRiderApi()) {
                // Static reflective calls ignore their first argument, so workspaceModel is passed
                // again as the receiver parameter of the extension function.
                Object workspaceModel =
                        workspaceModelCompanionGetInstanceMethod.invoke(workspaceModelCompanionField.get(null), project);
                return getSolutionEntityMethod.invoke(workspaceModel, workspaceModel);
            } else {
                Class<?> classProjectModelViewHost =
                        Class.forName("com.jetbrains.rider.projectView.ProjectModelViewHost");
                Field companionField = classProjectModelViewHost.getField("Companion");
                Method getInstanceMethod = companionField.getType().getMethod("getInstance", Project.class);
                Object projectModelViewHostInstance = getInstanceMethod.invoke(companionField.get(null), project);
                Method getSolutionNodeMethod = projectModelViewHostInstance.getClass().getMethod("getSolutionNode");
                return getSolutionNodeMethod.invoke(projectModelViewHostInstance);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    //endregion Suppression files methods

    //region Reflection methods

    public static boolean isSolutionEntity(Object entity) {
        return isSolution(getPathEntity(entity));
    }

    public static boolean isProjectEntity(Object obj) {
        return isProject(getPathEntity(obj));
    }

    public static boolean isAnalyzeFileEntity(Object obj) {
        return isAnalyzeFile(getPathEntity(obj));
    }

    private static boolean isSuppressFileEntity(Object obj) {
        return isSuppressFile(getPathEntity(obj));
    }

    /**
     * Returns an empty mutable list on any failure. In the new API the children object's type is
     * not known at compile time, so it is traversed through its own iterator method.
     */
    public static List<?> getChildrenEntities(@NotNull Object obj) {
        try {
            if (isNewRiderApi()) {
                Object childrenEntities = getChildrenEntitiesMethod.invoke(obj);
                Method iteratorMethod = childrenEntities.getClass().getMethod("iterator");
                return IteratorUtils.toList((Iterator) iteratorMethod.invoke(childrenEntities));
            } else {
                // The old API's getChildren takes two boolean flags, and both are passed as false
                // here.
                Method getChildrenMethod = obj.getClass().getMethod("getChildren", boolean.class, boolean.class);
                return (List<?>) getChildrenMethod.invoke(obj, false, false);
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static Object getEntityDescriptor(@NotNull Object obj) {
        try {
            if (isNewRiderApi()) {
                return getDescriptorMethod.invoke(obj);
            } else {
                Method getDescriptorMethod = obj.getClass().getMethod("getDescriptor");
                return getDescriptorMethod.invoke(obj);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    private static Object getParentEntity(@NotNull Object obj) {
        try {
            if (isNewRiderApi()) {
                return getParentEntityMethod.invoke(obj);
            } else {
                Method getParentMethod = obj.getClass().getMethod("getParent");
                return getParentMethod.invoke(obj);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Resolves the project owning an analyzable file or a project folder by walking up the
     * parents, starting with the entity itself. Other entity kinds return null straight away. When
     * no project ancestor exists, the starting entity is recorded in the optional list and null is
     * returned.
     */
    @Nullable
    private static Object getProjectForEntity(@Nullable Object entity, List<Object> analyzeFilesWithoutProjectInParent) {

        if (entity == null) {
            return null;
        }

        if (!isAnalyzeFileEntity(entity) && !(getEntityDescriptor(entity) instanceof RdProjectFolderDescriptor)) {
            return null;
        }

        Object parent = entity;
        while (true) {
            if (parent == null) {
                if (analyzeFilesWithoutProjectInParent != null) {
                    analyzeFilesWithoutProjectInParent.add(entity);
                }
                return null;
            }

            if (isProjectEntity(parent)) {
                return parent;
            }

            parent = getParentEntity(parent);
        }
    }

    @NotNull
    public static String getPathEntity(@Nullable Object obj) {
        if (obj == null) {
            return StringUtils.EMPTY;
        }

        try {
            if (isNewRiderApi()) {
                return (String) getPresentableUrlMethod.invoke(getUrlMethod.invoke(obj));
            } else {
                Method getVirtualFileMethod = obj.getClass().getMethod("getVirtualFile");
                VirtualFile vf = (VirtualFile) getVirtualFileMethod.invoke(obj);
                return (vf != null) ? vf.getPath() : StringUtils.EMPTY;
            }
        } catch (Exception ignored) {
            return StringUtils.EMPTY;
        }
    }

    /**
     * In the new API, the presence of a first child decides the answer; the old API asks the node
     * directly.
     */
    private static boolean hasChildrenEntities(@NotNull Object obj) {
        try {
            if (isNewRiderApi()) {
                Object childrenEntities = getChildrenEntitiesMethod.invoke(obj);
                Method iteratorMethod = childrenEntities.getClass().getMethod("iterator");
                return ((Iterator<?>) iteratorMethod.invoke(childrenEntities)).hasNext();
            } else {
                Method hasChildrenMethod = obj.getClass().getMethod("hasChildren");
                return (boolean) hasChildrenMethod.invoke(obj);
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    public static Iterable<?> getEntitiesByVirtualFile(Project project, @NotNull VirtualFile vf) {
        try {
            if (isNewRiderApi()) {
                Object workspaceModel =
                        workspaceModelCompanionGetInstanceMethod.invoke(workspaceModelCompanionField.get(null), project);
                // As in getSolutionEntity, the static extension method gets the model twice and
                // then the file and project. The result is cast to an Iterable.
                return (Iterable<?>) getProjectModelEntitiesMethod.invoke(workspaceModel, workspaceModel, vf, project);
            } else {
                Class<?> classProjectModelViewHost =
                        Class.forName("com.jetbrains.rider.projectView.ProjectModelViewHost");
                Field companionField = classProjectModelViewHost.getField("Companion");
                Method getInstanceMethod = companionField.getType().getMethod("getInstance", Project.class);
                Object projectModelViewHostInstance = getInstanceMethod.invoke(companionField.get(null), project);
                Method getItemsByVirtualFileMethod =
                        projectModelViewHostInstance.getClass().getMethod("getItemsByVirtualFile", VirtualFile.class);
                // The old API returns an array, which is wrapped as a fixed-size list.
                return Arrays.asList((Object[]) getItemsByVirtualFileMethod.invoke(projectModelViewHostInstance, vf));
            }

        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Accepts only entity references (new API) or project model nodes (old API) and resolves them
     * to entities. Anything else, or a failure, gives null.
     */
    @Nullable
    public static Object mapToEntity(@NotNull Object obj, @NotNull Project project) {
        try {
            if (isNewRiderApi()) {
                return projectModelEntityReferenceClass.isInstance(obj) ? getEntityMethod.invoke(obj, project) : null;
            } else {
                return "com.jetbrains.rider.projectView.nodes.ProjectModelNode".equals(obj.getClass().getName())
                        ? obj
                        : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean areLoadingProjects(@NotNull Project project) {
        // The new API never reports projects as loading.
        if (isNewRiderApi()) {
            return false;
        }

        // Gathers every entity under the solution whose path has a project extension, and reports
        // true if any of them has a project descriptor in the "Loading" state.
        return collectAllEntities(getSolutionEntity(project), AnalyzeAction.PROJECT_EXTENSIONS)
                .stream()
                .anyMatch(ProjectViewWrapper::isLoadingState);
    }

    private static boolean isLoadingState(Object entity) {
        try {
            Method getDescriptorMethod = entity.getClass().getMethod("getDescriptor");
            Object obj = getDescriptorMethod.invoke(entity);

            if (!(obj instanceof RdProjectDescriptor)) {
                return false;
            }

            RdProjectDescriptor descriptor = ((RdProjectDescriptor) obj);
            // The state is matched by its string form, so a state value with a different name
            // counts as not loading.
            return descriptor.getState().toString().equals("Loading");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wraps the single entity in a list so the list overload can walk it. A null entity is skipped
     * by that loop, which gives an empty result.
     */
    private static List<?> collectAllEntities(@Nullable Object entity, String... extensions) {
        return collectAllEntities(new ArrayList<Object>() {{
            add(entity);
        }}, extensions);
    }

    /**
     * Walks depth first and adds each entity before its descendants when its extension is in the
     * list. Dependency folders are skipped together with their whole subtree. An entity with an
     * empty path is not matched, but its children are still visited.
     */
    private static List<?> collectAllEntities(List<?> selectedEntities, String... extensions) {
        List<Object> allEntities = new ArrayList<>();

        for (Object entity : selectedEntities) {
            if (entity == null || getEntityDescriptor(entity) instanceof RdDependencyFolderDescriptor) {
                continue;
            }

            String filePath = getPathEntity(entity);

            if (!filePath.isEmpty() && ArrayUtils.contains(extensions, getExtension(filePath))) {
                allEntities.add(entity);
            }

            if (hasChildrenEntities(entity)) {
                allEntities.addAll(collectAllEntities(getChildrenEntities(entity), extensions));
            }
        }

        return allEntities;
    }

    //endregion Reflection methods

    //region Processing selected projects and analyze files in project view

    public static List<Object> collectProjects(
            @Nullable Iterable<?> entities,
            @NotNull List<Object> childAnalyzeFiles,
            List<Object> analyzeFilesWithoutProjectInParent
    ) {
        // Turns selected entities into the projects to analyze, and appends each project's
        // analyzable and header files to childAnalyzeFiles. A project can appear more than once,
        // for example when two files of the same project are selected.
        List<Object> result = new ArrayList<>();

        if (entities == null) {
            return result;
        }

        for (Object entity : entities) {
            if (entity == null) {
                continue;
            }

            // A leaf counts only if it is an analyzable file, and then only through its owning
            // project. Files with no owning project end up in analyzeFilesWithoutProjectInParent.
            if (!hasChildrenEntities(entity)) {
                if (!isAnalyzeFileEntity(entity)) {
                    continue;
                }

                Object projectForAnalyzeFile = getProjectForEntity(entity, analyzeFilesWithoutProjectInParent);

                if (projectForAnalyzeFile != null) {
                    result.add(projectForAnalyzeFile);
                }

                continue;
            }

            Object entityProject = null;

            // An inner node is used as the project itself, mapped up to its owning project if it
            // is a project folder, or otherwise searched recursively, as solution folders are.
            if (isProjectEntity(entity)) {
                entityProject = entity;
            } else if (getEntityDescriptor(entity) instanceof RdProjectFolderDescriptor) {
                entityProject = getProjectForEntity(entity, analyzeFilesWithoutProjectInParent);
            } else {
                result.addAll(collectProjects(
                        getChildrenEntities(entity),
                        childAnalyzeFiles,
                        analyzeFilesWithoutProjectInParent));
            }

            if (entityProject != null) {
                // The project is kept only if the selected node holds at least one analyzable or
                // header file. Selecting a project folder therefore adds just the files inside
                // that folder.
                List<?> analyzeFiles = collectAllEntities(
                        entity,
                        (String[]) ArrayUtils.addAll(AnalyzeAction.ANALYZE_EXTENSIONS, AnalyzeAction.HEADER_EXTENSIONS));

                if (!analyzeFiles.isEmpty()) {
                    result.add(entityProject);
                    childAnalyzeFiles.addAll(analyzeFiles);
                }
            }
        }

        return result;
    }

    //endregion Processing selected projects and analyze files in project view
}
