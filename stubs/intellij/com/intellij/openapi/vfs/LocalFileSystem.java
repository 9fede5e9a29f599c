/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the local file system: finds files and reports the
 * changes under the watched folders to every open project as VFS_CHANGES events.
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalFileSystem extends VirtualFileSystem {
    private static final Logger LOG = LoggerFactory.getLogger(LocalFileSystem.class);
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    @NotNull
    private final Map<WatchKey, Path> mWatchedFolders = new ConcurrentHashMap<>();
    /**
     * The files in the watched folders: a file created under the name of one of them replaced it
     * (renamed over it) and is reported as changed, as the IDE reports a file that is there before
     * and after.
     */
    @NotNull
    private final Set<Path> mKnownFiles = ConcurrentHashMap.newKeySet();
    @Nullable
    private WatchService mWatchService;

    @NotNull
    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    @Nullable
    public VirtualFile findFileByPath(@NotNull String path) {
        return findFileByNioFile(Paths.get(path));
    }

    @Nullable
    public VirtualFile findFileByNioFile(@NotNull Path path) {
        return Files.exists(path) ? new VirtualFile(path) : null;
    }

    /**
     * Files are read from disk on every call, so there is nothing to refresh first.
     */
    @Nullable
    public VirtualFile refreshAndFindFileByNioFile(@NotNull Path path) {
        return findFileByNioFile(path);
    }

    /**
     * Starts reporting the changes in the folder, not in those below it (no caller watches
     * recursively). A folder that can't be watched is logged and left out.
     */
    public synchronized void addRootToWatch(@NotNull String rootPath, boolean watchRecursively) {
        Path root = Paths.get(rootPath).toAbsolutePath().normalize();
        try {
            if (mWatchService == null) {
                mWatchService = FileSystems.getDefault().newWatchService();
                Thread watcher = new Thread(this::deliverChanges, "VFS watcher");
                watcher.setDaemon(true);
                watcher.start();
            }
            if (!mWatchedFolders.containsValue(root)) {
                // IntelliJ would also watch the subfolders when watchRecursively is true.
                mWatchedFolders.put(root.register(mWatchService, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY), root);
                try (Stream<Path> files = Files.list(root)) {
                    files.forEach(mKnownFiles::add);
                }
            }
        } catch (IOException e) {
            LOG.warn("Can't watch {}", root, e);
        }
    }

    private void deliverChanges() {
        try {
            while (true) {
                WatchKey key = mWatchService.take();
                Path folder = mWatchedFolders.get(key);
                List<VFileEvent> events = new ArrayList<>();
                for (WatchEvent<?> event : key.pollEvents()) {
                    if (folder == null || !(event.context() instanceof Path name))
                        continue;
                    Path path = folder.resolve(name);
                    VirtualFile file = new VirtualFile(path);
                    if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                        mKnownFiles.remove(path);
                        events.add(new VFileDeleteEvent(file));
                    } else if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE && mKnownFiles.add(path))
                        events.add(new VFileCreateEvent(file));
                    else
                        events.add(new VFileContentChangeEvent(file));
                }
                if (!key.reset())
                    mWatchedFolders.remove(key);
                if (!events.isEmpty())
                    SwingUtilities.invokeLater(() -> {
                        for (Project project : ProjectManager.getInstance().getOpenProjects())
                            project.getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
                    });
            }
        } catch (InterruptedException | ClosedWatchServiceException e) {
            Thread.currentThread().interrupt();
        }
    }
}
