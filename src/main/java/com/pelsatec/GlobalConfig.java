/*
 * Global settings read by Gson: each field takes the JSON key named in its @SerializedName, such
 * as "jvm-arguments", and stays null when that key is absent.
 */
package com.pelsatec;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalConfig {
  @SerializedName(value = "threads")
  public Integer threadsNum = null;

  @SerializedName(value = "verbose")
  public Boolean verbose = null;

  @SerializedName(value = "timeout")
  public Integer timeout = null;

  @SerializedName(value = "java")
  public String javaPath = null;

  @SerializedName(value = "jvm-arguments")
  public List<String> jvmArguments = null;
}
