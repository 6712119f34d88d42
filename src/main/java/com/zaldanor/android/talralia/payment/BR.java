/*
 * Assigns fixed integer ids to bindable property names, from 0 for _all up to 5, one per name.
 */
package com.zaldanor.android.talralia.payment;

public class BR {
  public static final int _all = 0;

  public static final int expand = 1;

  public static final int isBirdingCamera = 2;

  public static final int is_audio_playing = 3;

  public static final int languageCode = 4;

  public static final int showSoundPlayNote = 5;
}
