/*
 * Process-wide holder for the current session id and session time, kept in plain static fields
 * that start as null and 0. Reads and writes use no locking or volatile, so threads get no
 * visibility guarantee between them.
 */
package com.torbedor.iReader.ai.bookboy;

import org.jetbrains.annotations.Nullable;

public final class BookBoyStateKt
{
  private static long sessionTime;

  @Nullable
  private static String sessionId;

  public static final long getSessionTime() {
    return sessionTime;
  }

  @Nullable
  public static final String getSessionId() {
    return sessionId;
  }

  public static final void setSessionTime(long sessionTime) {
    BookBoyStateKt.sessionTime = sessionTime;
  }

  public static final void setSessionId(@Nullable String sessionId) {
    BookBoyStateKt.sessionId = sessionId;
  }
}
