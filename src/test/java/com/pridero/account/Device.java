package com.pridero.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.example.mylibrary.Tool.SingleInstance;
import com.pridero.host.Host;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * What a device gives the app and Robolectric does not (the host's part, kept here until the host
 * does it for every test): one mounted storage volume, and Android's default SAX parser, which
 * reports element local names (the app's handlers compare localName).
 */
final class Device {
    private Device() {
    }

    static void setUp() {
        System.setProperty("javax.xml.parsers.SAXParserFactory", Sax.class.getName());
        StorageManager sm = Host.app().getSystemService(StorageManager.class);
        if (sm.getStorageVolumes().isEmpty()) {
            File dir = Environment.getExternalStorageDirectory();
            dir.mkdirs();
            shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", dir, "storage",
                    Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
            ShadowStatFs.registerStats(dir, (int) (dir.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (dir.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (dir.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        // a new process per test: the app's storage list is scanned again (each test has its own directory)
        SingleInstance.getInstance().SdCardsList = null;
    }

    /** SAXParserFactory.newInstance() as on Android: namespace processing on by default. */
    public static class Sax extends SAXParserFactory {
        private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

        public Sax() {
            setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            jdk.setNamespaceAware(isNamespaceAware());
            return jdk.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            jdk.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            return jdk.getFeature(name);
        }
    }
}
