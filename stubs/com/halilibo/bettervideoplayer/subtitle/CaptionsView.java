// Stand-in for com.halilibo.bettervideoplayer.subtitle.CaptionsView, which no registry serves: a
// TextView that reads a SubRip or ASS file and shows the caption whose time holds the position.
package com.halilibo.bettervideoplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionsView extends TextView {
    public enum CMime {SUBRIP, SUBASS}

    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private final List<Caption> captions = new ArrayList<>();
    private int delay;

    public CaptionsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /** Reads the captions of a file, dropping those shown before. */
    public void load(String path, CMime mime) {
        clear();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (mime == CMime.SUBASS) {
                    // Dialogue: Layer,Start,End,Style,Name,MarginL,MarginR,MarginV,Effect,Text
                    if (line.startsWith("Dialogue:")) {
                        String[] fields = line.split(",", 10);
                        add(fields[1], fields[2], fields[9].replaceAll("\\{[^}]*\\}", "")
                                .replace("\\N", "\n").replace("\\n", "\n"));
                    }
                } else if (line.contains("-->")) {
                    String[] times = line.split("-->");
                    StringBuilder text = new StringBuilder();
                    while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                        text.append(text.length() > 0 ? "\n" : "").append(line);
                    }
                    add(times[0], times[1], text.toString());
                }
            }
        } catch (IOException e) {
            Log.e("CaptionsView", "cannot read " + path, e);
        }
    }

    public void clear() {
        captions.clear();
        setText("");
    }

    /** A positive delay shows each caption that many ms later. */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void show(int position) {
        long at = position - delay;
        String text = "";
        for (Caption caption : captions) {
            if (caption.start <= at && at < caption.end) {
                text = caption.text;
                break;
            }
        }
        setText(text);
    }

    private void add(String start, String end, String text) {
        captions.add(new Caption(millis(start), millis(end), text));
    }

    private static long millis(String time) {
        Matcher m = TIME.matcher(time);
        if (!m.find()) {
            return -1;
        }
        long seconds = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3));
        return seconds * 1000 + Math.round(Double.parseDouble("0." + m.group(4)) * 1000);
    }

    private static class Caption {
        final long start;
        final long end;
        final String text;

        Caption(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
