/*
 * Reads and writes warning sets as pretty-printed JSON: an object with a version number and a
 * warnings array. Both directions build a Gson instance with two custom adapters. Warning levels
 * travel as enum ordinals, and positions travel as flat objects whose missing fields get defaults.
 * read rejects files newer than version 2 through a callback, and mJson keeps the document from
 * the last read or write for getWarnings.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelsatec.PelsaTecException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonFormat implements WarningsInput, WarningsOutput {
  @Override
  @NotNull public String[] names() {
    return new String[]{"json"};
  }

  @Override
  @NotNull public String[] extensions() {
    return new String[]{"json"};
  }

  private static class Document {
    /**
     * Written into every output document; read compares a file's "version" key against it.
     */
    final int version = 2;
    Collection<Warning> warnings = null;
  }

  /**
   * Replaced on each read or write; getWarnings returns its warnings.
   */
  Document mJson = null;

  private static class LevelSerializer implements JsonSerializer<WarningLevel>, JsonDeserializer<WarningLevel> {
    @Override
    public WarningLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      // Levels are stored as ordinals, so reordering the WarningLevel constants changes what old
      // files mean; an integer outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
      return WarningLevel.values()[json.getAsInt()];
    }

    @Override
    public JsonElement serialize(WarningLevel src, Type typeOfSrc, JsonSerializationContext context) {
      return new JsonPrimitive(src.ordinal());
    }
  }

  private static class PositionSerializer implements JsonSerializer<WarningPosition>, JsonDeserializer<WarningPosition> {

    /**
     * An absent field falls back to the default; a field that is present but not numeric makes
     * getAsInt throw.
     */
    private int get(JsonObject object, String field, int defaultValue) {
      JsonElement res = object.get(field);
      return res == null ? defaultValue : res.getAsInt();
    }

    private String get(JsonObject object, String field, String defaultValue) {
      JsonElement res = object.get(field);
      return res == null ? defaultValue : res.getAsString();
    }

    @Override
    public WarningPosition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      JsonObject object = json.getAsJsonObject();
      String file = get(object, "file", (String)null);

      int
          line = get(object, "line", 1),
          endLine = get(object, "endLine", line),
          column = get(object, "column", 1),
          endColumn = get(object, "endColumn", column);
      WarningPosition position;
      try {
        position = new WarningPosition(file, line, endLine, column, endColumn);
      }
      catch (PelsaTecException e) {
        return WarningPosition.DEFAULT;
      }

      JsonElement navigation = object.get("navigation");

      // An explicit JSON null is treated like an absent key, leaving navigation as the constructor
      // set it.
      if (navigation != null && !navigation.isJsonNull()) {
        position.navigation = context.deserialize(navigation, NavigationInfo.class);
      }

      return position;
    }

    @Override
    public JsonElement serialize(WarningPosition src, Type typeOfSrc, JsonSerializationContext context) {
      JsonObject object = new JsonObject();

      // A null file is omitted rather than written, and the deserializer reads an absent file back
      // as null.
      if (src.file != null) {
        object.addProperty("file", src.file);
      }

      object.addProperty("line", src.line);
      object.addProperty("endLine", src.endLine);
      object.addProperty("column", src.column);
      object.addProperty("endColumn", src.endColumn);

      if (src.navigation != null) {
        object.add("navigation", context.serialize(src.navigation));
      }

      return object;
    }
  }

  /**
   * A new Gson is built on every call; both adapters must be registered here for the level and
   * position formats above to apply.
   */
  private Gson gson() {
    return new GsonBuilder()
        .setPrettyPrinting()
        .registerTypeAdapter(WarningLevel.class, new LevelSerializer())
        .registerTypeAdapter(WarningPosition.class, new PositionSerializer())
        .create();
  }

  @Override
  @Nullable
  public WarningsSet read(@NotNull BufferedReader reader, @Nullable BiConsumer<Integer, Integer> funcOutputAboutIncorrectVersion) {
    mJson = new Document();
    // The top-level value must be a JSON object; anything else fails this cast with
    // ClassCastException.
    JsonObject jsonObject = (JsonObject) new JsonParser().parse(new BufferedReader(reader));

    final JsonElement jsonElement = jsonObject.get("version");
    // The version is enforced only when both a callback and a "version" key exist; then a version
    // above 2 reports (fileVersion, 2) and read returns null.
    if (jsonElement != null) {
      if (jsonElement.getAsInt() > mJson.version && funcOutputAboutIncorrectVersion != null) {
        funcOutputAboutIncorrectVersion.accept(jsonElement.getAsInt(), mJson.version);
        return null;
      }
    }

    mJson = gson().fromJson(jsonObject, Document.class);
    WarningsSet set = new WarningsSet();
    // A document without a "warnings" array yields an empty set.
    if (mJson.warnings != null) {
      set.addAll(mJson.warnings);
    }
    return set;
  }

  @Override
  public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) {
    mJson = new Document();
    mJson.warnings = warnings;
    gson().toJson(mJson, writer);
  }

  @Nullable
  public Collection<Warning> getWarnings() {
    return mJson.warnings;
  }
}
