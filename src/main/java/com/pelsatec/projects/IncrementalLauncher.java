package com.pelsatec.projects;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Spoon's incremental launcher that also tells whether the model is built from scratch. The model
 * is built from scratch when a rebuild is forced, caching is disabled or no complete cache is
 * stored in the cache directory.
 */
public class IncrementalLauncher extends spoon.IncrementalLauncher {
  private final boolean mBuildingFromScratch;

  public IncrementalLauncher(@NotNull Set<File> sources, @NotNull Set<String> classpath, @NotNull File cacheDir,
                             boolean forceRebuild, boolean disableCache) {
    // Any one of the three conditions forces a full build; the cache check runs before the
    // superclass constructor.
    this(sources, classpath, cacheDir, forceRebuild || disableCache || !isCacheStored(cacheDir));
  }

  /**
   * This constructor lets the one computed value reach both the superclass and the field, so the
   * two always agree.
   */
  private IncrementalLauncher(Set<File> sources, Set<String> classpath, File cacheDir, boolean fromScratch) {
    super(sources, classpath, cacheDir, fromScratch);
    mBuildingFromScratch = fromScratch;
  }

  /**
   * The files spoon.IncrementalLauncher keeps in its cache directory.
   */
  private static boolean isCacheStored(@NotNull File cacheDir) {
    // All three entries must be present; a partial cache counts as no cache.
    return new File(cacheDir, "model").exists()
        && new File(cacheDir, "cache-info").exists()
        && new File(cacheDir, "class-files").exists();
  }

  public boolean buildingFromScratch() {
    return mBuildingFromScratch;
  }
}
