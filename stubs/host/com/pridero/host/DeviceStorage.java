package com.pridero.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/**
 * The host's part for storage (what a device has, not the app's code): one mounted volume, the
 * external storage directory, with the sizes this machine's disk reports. Robolectric starts each
 * test with none, so install() before starting activities.
 */
public final class DeviceStorage {
    private DeviceStorage() {
    }

    /** Adds the volume once; returns its directory. */
    public static File install() {
        StorageManager sm = Host.app().getSystemService(StorageManager.class);
        File dir = Environment.getExternalStorageDirectory();
        if (sm.getStorageVolumes().isEmpty()) {
            dir.mkdirs();
            shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", dir, "storage",
                    Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
            ShadowStatFs.registerStats(dir, (int) (dir.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (dir.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (dir.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        return dir;
    }
}
