package com.welvolio.colossus.fantasysango.ewan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
