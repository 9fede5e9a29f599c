/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the documents of files: read from disk once, kept
 * while unchanged on both sides, written back on save.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDocumentManager {
    private static final Logger LOG = LoggerFactory.getLogger(FileDocumentManager.class);
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    /**
     * A loaded file: its document, its line separator and the file time the text was read at.
     */
    private record Loaded(@NotNull VirtualFile file, @NotNull Document document, @NotNull String separator, long timeStamp) {
    }

    @NotNull
    private final Map<VirtualFile, Loaded> mLoaded = new ConcurrentHashMap<>();

    @NotNull
    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    /**
     * The file's document, read as UTF-8 with its line breaks turned into '\n'; an unchanged
     * document is read again when the file changed on disk. Null for a folder or a file that
     * can't be read.
     */
    @Nullable
    public synchronized Document getDocument(@NotNull VirtualFile file) {
        if (!file.exists() || file.isDirectory())
            return null;
        Loaded loaded = mLoaded.get(file);
        if (loaded != null && (loaded.document().isModified() || loaded.timeStamp() == file.getTimeStamp()))
            return loaded.document();
        try {
            // Always read and written as UTF-8 in this stub, while IntelliJ uses the file's
            // detected charset and gives no document for a binary file.
            String text = Files.readString(file.toNioPath(), StandardCharsets.UTF_8);
            String separator = text.contains("\r\n") ? "\r\n" : text.contains("\r") ? "\r" : "\n";
            text = text.replace("\r\n", "\n").replace('\r', '\n');
            Document document = loaded == null ? new Document(text) : loaded.document();
            if (loaded != null)
                document.setText(text);
            mLoaded.put(file, new Loaded(file, document, separator, file.getTimeStamp()));
            return document;
        } catch (IOException e) {
            LOG.warn("Can't read {}", file, e);
            return null;
        }
    }

    @Nullable
    public VirtualFile getFile(@NotNull Document document) {
        return mLoaded.values().stream().filter(l -> l.document() == document).map(Loaded::file).findFirst().orElse(null);
    }

    /**
     * Writes a modified document back with the file's own line separator.
     */
    public synchronized void saveDocument(@NotNull Document document) {
        VirtualFile file = getFile(document);
        Loaded loaded = file == null ? null : mLoaded.get(file);
        if (loaded == null || !document.isModified())
            return;
        try {
            Files.writeString(file.toNioPath(), document.getText().replace("\n", loaded.separator()), StandardCharsets.UTF_8);
            document.setModified(false);
            mLoaded.put(file, new Loaded(file, document, loaded.separator(), file.getTimeStamp()));
        } catch (IOException e) {
            LOG.error("Can't save {}", file, e);
        }
    }

    public void saveAllDocuments() {
        mLoaded.values().forEach(loaded -> saveDocument(loaded.document()));
    }
}
