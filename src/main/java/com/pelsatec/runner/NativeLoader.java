/*
 * Locates the platform's analysis-core native library on disk and loads it into the JVM. `run`
 * derives a base directory from the jar or class folder location, falling back to
 * `AnalyzerConfig.ANALYZER_LOCATION` when that fails. It then forms five candidate roots around
 * that directory and appends an OS-specific folder plus the platform-mapped file name. It logs
 * every candidate and passes the chosen file to `System.load`. Callers go through the static
 * `load`, which skips the search once a load has succeeded.
 */
package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecException;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeLoader {

  /**
   * Set only after `run` returns without throwing, so a failed search or load leaves it false and
   * the next `load` call searches again.
   */
  private static boolean isLoaded = false;
  private static final Logger logger = LoggerFactory.getLogger(NativeLoader.class);

  private void run() {
    String classpath;
    try {
      // Takes the parent of the code source location, URL-decoded so escapes such as %20 become
      // spaces. Any failure here, including a null code source, falls back to the configured
      // location.
      classpath = URLDecoder.decode(
          new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getParent(),
          "UTF-8");
    } catch (Exception ignored) {
      classpath = AnalyzerConfig.ANALYZER_LOCATION;
    }

    // Example: classpath /app/lib gives /app/lib, the working directory, /app/lib/..,
    // /app/lib/../../ and /app/lib/../../build.
    String[] path = new String[] {
        classpath, ".",
        Paths.get(classpath, "..").toString(),
        Paths.get(classpath, "../../").toString(),
        Paths.get(classpath, "../../build").toString(),
    };

    String nativePath;
    // Any OS that is neither Windows nor macOS uses the nix folder.
    if (SystemUtils.IS_OS_WINDOWS) {
      nativePath = "native/win";
    } else if (SystemUtils.IS_OS_MAC) {
      nativePath = "native/mac";
    } else {
      nativePath = "native/nix";
    }

    logger.info("********************************");
    logger.info("Native library search paths: ");
    Arrays.stream(path).forEach(logger::info);
    logger.info("Additional path: {}", nativePath);
    // Of every candidate that exists, the one modified most recently wins, so a fresh build output
    // outranks an older copy beside the jar. With no match at all the load fails with
    // PelsaTecException.
    File f = Stream.of(path)
        .map(s -> Paths.get(s, nativePath, System.mapLibraryName("analysis-core")).toString())
        .map(File::new)
        .filter(File::exists)
        .max(Comparator.comparingLong(File::lastModified))
        .orElseThrow(() -> new PelsaTecException("Unable to locate native library"));

    logger.info("Native library found: {}", f.getAbsolutePath());
    logger.info("********************************");
    System.load(f.getAbsolutePath());
  }

  public static void load() {
    if (!isLoaded) {
      NativeLoader loader = new NativeLoader();
      loader.run();
      isLoaded = true;
    }
  }
}
