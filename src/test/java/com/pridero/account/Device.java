/*
 * Resets the app state that each account test depends on. Host.storage prepares the test's
 * storage, then the cached storage list is cleared and canshu.Path_Main is set; LoginTest and
 * PayCardTest call setUp before each test.
 */
package com.pridero.account;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;

/** A new app process per test, on the host's device (storage volume, Android's SAX parser). */
final class Device {
    private Device() {
    }

    static void setUp() {
        Host.storage();
        // the app's storage list is scanned again (each test has its own directory)
        SingleInstance.getInstance().SdCardsList = null;
        // the data folder the home screen sets on start (HomePagesActivity.onCreate)
        canshu.Path_Main = ProjectInfo.getDataPath();
    }
}
