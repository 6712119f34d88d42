/*
 * Integer constants numbered 0 to 5 in declaration order, with _all taking 0.
 */
package com.zaldanor.android.guide.memo51079;

public class BR {
  public static final int _all = 0;

  public static final int expand = 1;

  public static final int isBirdingCamera = 2;

  public static final int is_audio_playing = 3;

  public static final int languageCode = 4;

  public static final int showSoundPlayNote = 5;
}
