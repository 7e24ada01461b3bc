/*
 * Classifies a path by the text after its last dot, lower-cased with the root locale, and checks
 * it against two fixed extension sets.
 */
package com.obdero.ebk.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells audio and video files apart by their file extension.
 */
public class MediaFile {
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "oga", "aac", "mka", "mid", "midi", "flac", "3ga"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "wmv", "asf", "mkv", "webm", "ts", "avi", "flv", "mov", "mpg", "mpeg", "rmvb"));

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(getExtension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // With no dot, lastIndexOf returns -1 and the whole string is used, so "MP3" matches
        // audio. For "a.tar.MKV" the extension is "mkv", which is a video.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
