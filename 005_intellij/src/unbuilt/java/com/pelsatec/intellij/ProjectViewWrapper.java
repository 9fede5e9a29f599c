/*
 * Static helpers for walking the Rider project model tree. They support two model APIs: from IDE
 * major version 2021 they call ProjectModelEntity and WorkspaceModel directly, and below that they
 * reach the older project view node classes by reflection. On the reflection path a failure gives
 * an empty list, null, "" or false. Entities are classified by the extension of their path
 * (solution, project, analyzable file, suppress file). The tree walks are built on
 * getChildrenEntities, getParentEntity and getEntityDescriptor, and they collect leaf entities,
 * entities matching given extensions, suppress files at solution level, and the projects that own
 * selected files.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.workspaceModel.ide.WorkspaceModel;
import com.jetbrains.rider.model.RdDependencyFolderDescriptor;
import com.jetbrains.rider.model.RdProjectDescriptor;
import com.jetbrains.rider.model.RdProjectFolderDescriptor;
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity;
import com.jetbrains.rider.projectView.workspace.ProjectModelEntityReference;
import com.jetbrains.rider.projectView.workspace.WorkspaceModelExtensionsKt;
import com.pelsatec.intellij.actions.AnalyzeAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectViewWrapper {
    /**
     * Read once when the class loads, and it decides which API every method below uses.
     */
    private final static int RIDER_MAJOR_VERSION;
    private static boolean isNewRiderApi() {
        return RIDER_MAJOR_VERSION >= 2021;
    }

    static {
        int version;
        try {
            // getMajorVersion returns text such as "2020", which selects the reflection path, or
            // "2023", which selects the direct API.
            version = Integer.parseInt(ApplicationInfo.getInstance().getMajorVersion());
        } catch (Exception ignored) {
            // Unparsable version: assume the new Rider API
            version = 2021;
        }

        RIDER_MAJOR_VERSION = version;
    }

    private ProjectViewWrapper() {}

    /**
     * FilenameUtils returns the extension without its dot, and "" when there is none. The
     * comparisons below are case-sensitive, so "App.SLN" does not count as a solution.
     */
    private static String getExtension(@NotNull String filePath) {
        return FilenameUtils.getExtension(filePath);
    }

    public static boolean isSolution(@NotNull String filePath) {
        return getExtension(filePath).equals("sln");
    }

    public static boolean isProject(@NotNull String filePath) {
        return ArrayUtils.contains(AnalyzeAction.PROJECT_EXTENSIONS, getExtension(filePath));
    }

    public static boolean isAnalyzeFile(@NotNull String filePath) {
        return ArrayUtils.contains(AnalyzeAction.ANALYZE_EXTENSIONS, getExtension(filePath));
    }

    public static boolean isSuppressFile(@NotNull String filePath) {
        return getExtension(filePath).equals("suppress");
    }

    /**
     * Returns the leaves under entity, depth first. An entity with no children returns itself, and
     * null gives an empty list. Example: a solution holding a folder with two files returns those
     * two files.
     */
    public static List<Object> getAllChildrenEntities(@Nullable Object entity) {
        if (entity == null) {
            return Collections.emptyList();
        }

        Iterator<?> entityChildrenIterator = getChildrenEntities(entity).iterator();

        //go deeper only if entity have children
        if (!entityChildrenIterator.hasNext()) {
            return Collections.singletonList(entity);
        }

        //collect leaf entities of all children recursively
        List<Object> childrenList = new ArrayList<>();

        while (entityChildrenIterator.hasNext()) {
            Object current = entityChildrenIterator.next();
            childrenList.addAll(getAllChildrenEntities(current));
        }

        return childrenList;
    }

    /**
     * Climbs from the entity through its parents. Any ancestor, the entity included, whose
     * descriptor is RdProjectDescriptor gives false. Otherwise the result is true only when the
     * topmost ancestor is a solution. The solution itself is never counted as a solution item.
     */
    public static boolean isSolutionItem(@Nullable Object entity) {
        if (entity == null)
            return false;
        if (isSolutionEntity(entity))
            return false;
        Object currentParent = entity;
        while (true) {
            Object desk = getEntityDescriptor(currentParent);
            if (desk instanceof RdProjectDescriptor)
                return false;
            Object previousParent = currentParent;
            currentParent = getParentEntity(currentParent);
            if (currentParent == null)
                return isSolutionEntity(previousParent);
        }
    }

    /**
     * Keeps leaves under the solution that sit outside every project and have the "suppress"
     * extension.
     */
    public static List<Object> getSolutionEntitySuppressItems(@NotNull Project project) {
        return getAllChildrenEntities(getSolutionEntity(project)).stream()
            .filter(ProjectViewWrapper::isSolutionItem)
            .filter(ProjectViewWrapper::isSuppressFileEntity)
            .collect(Collectors.toList());
    }

    @Nullable
    public static Object getSolutionEntity(@NotNull Project project) {
        if (isNewRiderApi())
            return WorkspaceModelExtensionsKt.getSolutionEntity(WorkspaceModel.getInstance(project));

        try {
            // Old API: gets the ProjectModelViewHost instance through its Kotlin Companion
            // getInstance(Project), then asks it for the solution node. Any reflective failure
            // falls through to null.
            Class<?> classProjectModelViewHost = Class.forName("com.jetbrains.rider.projectView.ProjectModelViewHost");
            Field companionField = classProjectModelViewHost.getField("Companion");
            Method getInstanceMethod = companionField.getType().getMethod("getInstance", Project.class);
            Object projectModelViewHostInstance = getInstanceMethod.invoke(companionField.get(null), project);
            Method getSolutionNodeMethod = projectModelViewHostInstance.getClass().getMethod("getSolutionNode");
            return getSolutionNodeMethod.invoke(projectModelViewHostInstance);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isSolutionEntity(Object entity) {
        return isSolution(getPathEntity(entity));
    }

    public static boolean isProjectEntity(Object obj) {
        return isProject(getPathEntity(obj));
    }

    public static boolean isAnalyzeFileEntity(Object obj) {
        return isAnalyzeFile(getPathEntity(obj));
    }

    public static boolean isSuppressFileEntity(Object obj) {
        return isSuppressFile(getPathEntity(obj));
    }

    public static List<?> getChildrenEntities(@NotNull Object obj) {
        if (isNewRiderApi())
            return IteratorUtils.toList(((ProjectModelEntity)obj).getChildrenEntities().iterator());

        try {
            // Old API: children come from getChildren(false, false), and a reflective failure
            // gives an empty list, which callers treat as a leaf.
            Method getChildrenMethod = obj.getClass().getMethod("getChildren", boolean.class, boolean.class);
            return (List<?>)getChildrenMethod.invoke(obj, false, false);
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the entity's descriptor, or null when reflection fails on the old API.
     */
    private static Object getEntityDescriptor(@NotNull Object obj) {
        if (isNewRiderApi())
            return ((ProjectModelEntity)obj).getDescriptor();

        try {
            Method getChildrenMethod = obj.getClass().getMethod("getDescriptor");
            return getChildrenMethod.invoke(obj);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Nullable
    public static Object getParentEntity(@NotNull Object obj) {
        if (isNewRiderApi())
            return ((ProjectModelEntity)obj).getParentEntity();

        try {
            Method getParentMethod = obj.getClass().getMethod("getParent");
            return getParentMethod.invoke(obj);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only analyzable files and project folders are resolved, and other entities return null at
     * once. The walk starts at the entity itself and goes up to the first entity with a project
     * extension. If none is found, the entity is added to analyzeFilesWithoutProjectInParent (when
     * that list is non-null) and null is returned.
     */
    @Nullable
    public static Object getProjectForEntity(@Nullable Object entity, List<Object> analyzeFilesWithoutProjectInParent) {
        if (entity == null || !(isAnalyzeFileEntity(entity) || getEntityDescriptor(entity) instanceof RdProjectFolderDescriptor)) {
            return null;
        }

        Object parent = entity;
        while (parent != null) {
            if (isProjectEntity(parent)) {
                return parent;
            }

            parent = getParentEntity(parent);
        }

        if (analyzeFilesWithoutProjectInParent != null) {
            analyzeFilesWithoutProjectInParent.add(entity);
        }
        return null;

    }

    /**
     * The new API gives the presentable form of the entity URL. The old API gives the path of the
     * node's VirtualFile. A missing URL or file, a reflective failure or null input all give "".
     */
    @NotNull
    public static String getPathEntity(@Nullable Object obj) {
        if (obj == null) {
            return "";
        }
        if (isNewRiderApi()) {
            ProjectModelEntity entity = (ProjectModelEntity)obj;
            return entity.getUrl() != null ? entity.getUrl().getPresentableUrl() : "";
        }

        try {
            Method getVirtualFileMethod = obj.getClass().getMethod("getVirtualFile");
            VirtualFile vf = (VirtualFile)getVirtualFileMethod.invoke(obj);
            return (vf != null) ? vf.getPath() : "";
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean hasChildrenEntities(@NotNull Object obj) {
        if (isNewRiderApi()) {
            ProjectModelEntity entity = (ProjectModelEntity)obj;
            return entity.getChildrenEntities().iterator().hasNext();
        }

        try {
            // Old API: hasChildren is called reflectively and its boxed result is unboxed. A
            // failure counts as no children.
            Method hasChildrenMethod = obj.getClass().getMethod("hasChildren");
            return (boolean)hasChildrenMethod.invoke(obj);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static List<?> getEntitiesByVirtualFile(Project project, @NotNull VirtualFile vf) {
        if (isNewRiderApi())
            return WorkspaceModelExtensionsKt.getProjectModelEntities(WorkspaceModel.getInstance(project), vf, project);

        try {
            Class<?> classProjectModelViewHost = Class.forName("com.jetbrains.rider.projectView.ProjectModelViewHost");
            Field companionField = classProjectModelViewHost.getField("Companion");
            Method getInstanceMethod = companionField.getType().getMethod("getInstance", Project.class);
            Object projectModelViewHostInstance = getInstanceMethod.invoke(companionField.get(null), project);
            Method getItemsByVirtualFileMethod = projectModelViewHostInstance.getClass().getMethod("getItemsByVirtualFile", VirtualFile.class);
            // Old API: the returned array is wrapped by Arrays.asList, so the list has a fixed
            // size.
            return Arrays.asList((Object[])getItemsByVirtualFileMethod.invoke(projectModelViewHostInstance, vf));
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    @Nullable
    public static Object mapToEntity(@NotNull Object obj, @NotNull Project project) {
        if (isNewRiderApi()) {
            if (obj instanceof ProjectModelEntityReference) {
                return ((ProjectModelEntityReference)obj).getEntity(project);
            }
        } else {
            if ("com.jetbrains.rider.projectView.nodes.ProjectModelNode".equals(obj.getClass().getName()))
                return obj;
        }
        return null;
    }

    /**
     * Old API only: true when any project-extension entity under the solution has an
     * RdProjectDescriptor whose state text is "Loading". Reflective failures count as not loading.
     */
    public static boolean areLoadingProjects(@NotNull Project project) {
        // works only in old api
        if (isNewRiderApi())
            return false;

        Predicate<Object> isLoadingState = entity -> {
            try {
                Method getDescriptorMethod = entity.getClass().getMethod("getDescriptor");
                Object obj = getDescriptorMethod.invoke(entity);
                if (!(obj instanceof RdProjectDescriptor))
                    return false;
                RdProjectDescriptor descriptor = (RdProjectDescriptor)obj;
                return descriptor.getState().toString().equals("Loading");
            } catch (Exception e) {
                return false;
            }
        };

        return collectAllEntities(getSolutionEntity(project), AnalyzeAction.PROJECT_EXTENSIONS).stream()
            .anyMatch(isLoadingState);
    }

    public static List<?> collectAllEntities(@Nullable Object entity, String... extensions) {
        // Wraps the single entity in a one-item list. A null entity is later skipped, so the
        // result is empty.
        return collectAllEntities(new ArrayList<Object>() {{
            add(entity);
        }}, extensions);
    }

    /**
     * Walks depth first and skips dependency folders together with their subtrees. A matching
     * entity is added and its children are still searched, so nested matches are included too.
     * Example: with extensions csproj and cpp, "a.csproj" containing "b.cpp" gives both.
     */
    public static List<?> collectAllEntities(List<?> selectedEntities, String... extensions) {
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

    /**
     * Maps selected entities to projects. A selected leaf that is an analyzable file contributes
     * its owning project. A project or project folder is added only when its subtree holds
     * analyzable or header files, and those files go into childAnalyzeFiles. Other containers are
     * searched recursively. Results are not deduplicated: for example, two selected files of one
     * project add that project twice.
     */
    public static List<Object> collectProjects(@Nullable List<?> entities, @NotNull List<Object> childAnalyzeFiles, List<Object> analyzeFilesWithoutProjectInParent) {
        List<Object> result = new ArrayList<>();
        if (entities == null)
            return result;

        for (Object entity : entities) {
            if (entity == null) {
                continue;
            }

            if (!hasChildrenEntities(entity)) {
                if (isAnalyzeFileEntity(entity)) {
                    Object projectForAnalyzeFile = getProjectForEntity(entity, analyzeFilesWithoutProjectInParent);
                    if (projectForAnalyzeFile != null) {
                        result.add(projectForAnalyzeFile);
                    }
                }
                continue;
            }

            Object entityProject = null;
            if (isProjectEntity(entity)) {
                entityProject = entity;
            } else if (getEntityDescriptor(entity) instanceof RdProjectFolderDescriptor) {
                entityProject = getProjectForEntity(entity, analyzeFilesWithoutProjectInParent);
            } else {
                result.addAll(collectProjects(getChildrenEntities(entity), childAnalyzeFiles, analyzeFilesWithoutProjectInParent));
            }

            if (entityProject != null) {
                // ArrayUtils.addAll joins the analyzable and header extension arrays into one list
                // of extensions to search for.
                List<?> analyzeFiles = collectAllEntities(entity, (String[])ArrayUtils.addAll(AnalyzeAction.ANALYZE_EXTENSIONS, AnalyzeAction.HEADER_EXTENSIONS));
                if (!analyzeFiles.isEmpty()) {
                    result.add(entityProject);
                    childAnalyzeFiles.addAll(analyzeFiles);
                }
            }
        }
        return result;
    }
}
