/*
 * Suffix constants, each with a leading dot, in the exact letter cases the checks accept.
 */
package quarelin.kyaeplayer.util;

public class VideoExtention {
    public static String mp4 = ".mp4", MP4 = ".MP4", GP = ".3GP", gp = ".3gp", webm = ".webm", WEBM = ".WEBM", MKV = ".MKV", mkv = ".mkv";
    public static String srt = ".srt", SRT = ".SRT",ass = ".ass", ASS = ".ASS";
}
