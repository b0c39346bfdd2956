/*
 * Splits slash-separated paths into name parts. Both public methods tokenize on "/", take the last
 * segment as the file name, and cut off the suffix that getVideoNameExtention recognises.
 */
package quarelin.kyaeplayer.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class Util {

    // returns {name without extension, parent path, folder name}
    public static String[] videoName(String videoLoc) {
        List<String> segments = new ArrayList<>();
        StringTokenizer str = new StringTokenizer(videoLoc, "/");
        while (str.hasMoreTokens()) {
            segments.add(str.nextToken());
        }
        // Callers must pass a path ending in a listed suffix; otherwise checkVideoExt is null and
        // Pattern.quote throws.
        String videoNameE = segments.get(segments.size() - 1);
        String checkVideoExt = getVideoNameExtention(videoNameE);

        Log.d("asdf", " " + checkVideoExt);
        // Cuts at the first occurrence of the suffix, for example "clip.mp4" gives "clip" and
        // "a.mp4.b.mp4" gives "a".
        String videoName = videoNameE.split(Pattern.quote(checkVideoExt))[0];
        String videoFolder;
        // "/storage/Movies/clip.mp4" has three segments, so the folder is "Movies".
        // "/sdcard/clip.mp4" has only two, so it falls back to segment 0, "sdcard".
        if (segments.size() > 2) {
            videoFolder = segments.get(segments.size() - 2);
        } else {
            videoFolder = segments.get(0);
        }
        // Keeps the text before the first occurrence of the file name, for example
        // "/storage/Movies/".
        String parentLoc = videoLoc.split(Pattern.quote(videoNameE))[0];

        String[] video = new String[3];
        video[0] = videoName;
        video[1] = parentLoc;
        video[2] = videoFolder;
        return video;
    }


    /**
     * Tests suffixes in a fixed order with exact case and returns the first match, or null if none
     * matches.
     */
    private static String getVideoNameExtention(String videoNameE) {
        return videoNameE.endsWith(VideoExtention.mp4) ? VideoExtention.mp4 : videoNameE.endsWith(VideoExtention.MP4) ? VideoExtention.MP4 : videoNameE.endsWith(VideoExtention.GP) ? VideoExtention.GP : videoNameE.endsWith(VideoExtention.gp) ? VideoExtention.gp : videoNameE.endsWith(VideoExtention.webm) ? VideoExtention.webm : videoNameE.endsWith(VideoExtention.WEBM) ? VideoExtention.WEBM : videoNameE.endsWith(VideoExtention.MKV) ? VideoExtention.MKV : videoNameE.endsWith(VideoExtention.mkv) ? VideoExtention.mkv : videoNameE.endsWith(VideoExtention.srt) ? VideoExtention.srt : videoNameE.endsWith(VideoExtention.SRT) ? VideoExtention.SRT : videoNameE.endsWith(VideoExtention.ass) ? VideoExtention.ass : videoNameE.endsWith(VideoExtention.ASS) ? VideoExtention.ASS : null;
    }


    /**
     * Runs the same steps as videoName's first half, so the same suffix precondition applies. It
     * returns only the bare name.
     */
    public static String srtName(String srtLoc) {
        List<String> segments = new ArrayList<>();
        StringTokenizer str = new StringTokenizer(srtLoc, "/");
        while (str.hasMoreTokens()) {
            segments.add(str.nextToken());
        }
        String videoNameE = segments.get(segments.size() - 1);
        String checkVideoExt = getVideoNameExtention(videoNameE);
        String videoName = videoNameE.split(Pattern.quote(checkVideoExt))[0];

        return videoName;
    }
}
