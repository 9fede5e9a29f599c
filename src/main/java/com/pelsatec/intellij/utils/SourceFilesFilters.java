/*
 * Builds a SourceFilesFilters XML document with JAXB and writes it to a temporary file. The
 * constructors fill the SourceFiles path list from one path or a set of paths, while TlogDirs
 * stays empty and SourcesRoot blank. serialize marshals the object and returns the file's absolute
 * path.
 */
package com.pelsatec.intellij.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "SourceFilesFilters")
public class SourceFilesFilters {

    public SourceFilesFilters() {
        SourceFiles = new SourceFiles();
        TlogDirs = new TlogDirs();
        SourcesRoot = "";
    }

    public SourceFilesFilters(final @NotNull Set<String> paths) {
        SourceFiles = new SourceFiles();
        TlogDirs = new TlogDirs();
        SourcesRoot = "";
        // Paths are added in the set's iteration order.
        SourceFiles.Path.addAll(paths);
    }

    public SourceFilesFilters(final @NotNull String path) {
        SourceFiles = new SourceFiles();
        TlogDirs = new TlogDirs();
        SourcesRoot = "";
        SourceFiles.Path.add(path);
    }

    public static final class SourceFiles {
        @XmlElement
        public List<String> Path;

        { Path = new ArrayList<>(); }
    }

    public static final class TlogDirs {
        @XmlElement
        public List<String> Dir;

        { Dir = new ArrayList<>(); }
    }

    @XmlElement
    public final SourceFiles SourceFiles;

    @XmlElement
    public final TlogDirs TlogDirs;

    @XmlElement
    public final String SourcesRoot;

    public @NotNull String serialize() throws JAXBException, IOException {
        // Each call creates a new temporary file that is not deleted here, so whoever receives the
        // returned path owns it.
        final @NotNull File file = File.createTempFile("SelectedFiles", ".xml");
        // A new JAXB context is built on every call from this class's annotations, and field names
        // become element names in the output.
        final @SuppressWarnings("JAXBResolution") JAXBContext jaxbContext = JAXBContext.newInstance(SourceFilesFilters.class);
        final @NotNull Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        jaxbMarshaller.marshal(this, file);
        return file.getAbsolutePath();
    }
}
