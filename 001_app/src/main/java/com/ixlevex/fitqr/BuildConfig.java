package com.ixlevex.fitqr;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
