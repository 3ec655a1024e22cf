package com.pridero.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The device's media framework, as far as the app's MediaPlayer needs it: Robolectric's
 * MediaPlayer plays a file only after it has been told the file's play length. know() tells it
 * for each MP3 file (constant bit rate: length = audio bytes * 8 / bit rate, read from the first
 * frame header). Other files stay unknown, so the player refuses them.
 */
public final class Media {
    private static final int[] MPEG1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private Media() {
    }

    /** Tells the player the length of a file, or of each file in a folder. */
    public static void know(File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                know(files[i]);
            }
            return;
        }
        int ms = durationMs(file);
        if (ms > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }

    /** Play length in ms of a constant bit rate MPEG Layer III file, -1 when it is not one. */
    static int durationMs(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] h = new byte[10];
            long start = 0;
            if (in.read(h) == 10 && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                // ID3v2 tag: 10 bytes + size in four 7-bit bytes
                start = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
            }
            in.seek(start);
            if (in.read(h, 0, 4) != 4 || (h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0 || ((h[1] >> 1) & 3) != 1) {
                return -1;
            }
            int index = (h[2] >> 4) & 0x0f; // 0 free format, 15 invalid
            if (index == 0 || index == 15) {
                return -1;
            }
            int kbps = (((h[1] >> 3) & 3) == 3 ? MPEG1_L3 : MPEG2_L3)[index];
            return (int) ((in.length() - start) * 8 / kbps);
        } finally {
            in.close();
        }
    }
}
