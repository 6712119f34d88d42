/*
 * Distinct integer ids, numbered from zero in alphabetical order, for the bindable names that a
 * binding's setVariable can receive.
 */
package com.zaldanor.android.talralia.recognize;

public class BR {
  public static final int _all = 0;

  public static final int expand = 1;

  public static final int isBirdingCamera = 2;

  public static final int is_audio_playing = 3;

  public static final int languageCode = 4;

  public static final int showSoundPlayNote = 5;
}
