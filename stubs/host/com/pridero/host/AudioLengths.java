package com.pridero.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The host's part for audio (what a device's media framework does, not the app's code):
 * Robolectric's MediaPlayer accepts a data source only when told its length. This tells it the
 * length of every file the app opens by path, from the file's size and the bit rate in its first
 * MPEG audio frame header. Other sources stay unknown, as before.
 * Call install() in the test (Robolectric resets it between tests).
 */
public final class AudioLengths {
    private static final int[] KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};

    private AudioLengths() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                File f = new File(path(source));
                return f.isFile() ? new ShadowMediaPlayer.MediaInfo(millis(f), 0) : null;
            }
        });
    }

    /** Length in ms: size * 8 / bit rate (MPEG-1 layer III header), 128 kbit/s when unknown. */
    static int millis(File f) {
        int kbps = 128;
        try (InputStream in = new FileInputStream(f)) {
            byte[] h = new byte[4];
            if (in.read(h) == 4 && (h[0] & 0xff) == 0xff && (h[1] & 0xe0) == 0xe0 && KBPS[(h[2] >> 4) & 0xf] > 0) {
                kbps = KBPS[(h[2] >> 4) & 0xf];
            }
        } catch (IOException e) {
            return 0;
        }
        return (int) (f.length() * 8 / kbps);
    }

    private static String path(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return String.valueOf(field.get(source));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
