/*
 * Reads a data source's file path out of the shadow by reflection and adds up the playing time of
 * its MPEG layer III frames; install registers that sum in ms as the MediaInfo Robolectric asks
 * for.
 */
package com.pridero.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The host's media decoder: Robolectric's MediaPlayer plays a data source only when it has been
 * told the source's length. For a file path this reads the length from the file itself (MPEG
 * audio frames of an .mp3); a source that is no readable audio file gets no length, and
 * setDataSource throws (IllegalArgumentException). Installed again by Host.start, since Robolectric clears it between tests.
 */
public final class Media {
    private Media() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                int ms = durationMs(path(source));
                return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
            }
        });
    }

    /** The file path a DataSource was made from (the shadow keeps it as a private string). */
    static String path(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Length in ms of the MPEG audio in the file, or -1 when it holds none. */
    static int durationMs(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        byte[] b;
        try {
            b = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return -1;
        }
        int i = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {   // ID3v2 tag
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        int[][] rates = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
        int[] kbpsV1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] kbpsV2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        double seconds = 0;
        int frames = 0;
        while (i + 4 <= b.length) {
            int h = (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
            int version = (h >>> 19) & 3;         // 0: 2.5, 2: 2, 3: 1
            int layer = (h >>> 17) & 3;           // 1: layer III
            int br = (h >>> 12) & 15;
            int sr = (h >>> 10) & 3;
            // Only MPEG layer III frames count, so AAC, Ogg or WAV files, which Android's
            // MediaPlayer plays, get no length here.
            if ((h >>> 21) != 0x7ff || version == 1 || layer != 1 || br == 0 || br == 15 || sr == 3) {
                i++;
                continue;
            }
            int rate = rates[version][sr];
            int pad = (h >>> 9) & 1;
            boolean v1 = version == 3;
            int len = (v1 ? 144 : 72) * (v1 ? kbpsV1[br] : kbpsV2[br]) * 1000 / rate + pad;
            seconds += (v1 ? 1152.0 : 576.0) / rate;
            frames++;
            i += len;
        }
        return frames == 0 ? -1 : (int) Math.round(seconds * 1000);
    }
}
