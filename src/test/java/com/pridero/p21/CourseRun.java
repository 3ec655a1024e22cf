/*
 * Helpers that prepare the device state DirLoad expects and then start DirLoad the way the home
 * screen does, so a test can open a course by id alone. device() must run before dirLoad or open.
 * It starts the servers, sets up storage, clears the cached volume list, points canshu.Path_Main
 * at the data path and places the stub's dc.db under it. open() builds on dirLoad by starting
 * whatever screen DirLoad launches.
 */
package com.pridero.p21;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;
import com.pridero.host.Servers;

import java.io.File;
import java.nio.file.Files;

/** Opening a course as the home screen does, on a fresh device. */
final class CourseRun {
    private CourseRun() {
    }

    /** The app's data folder on the device's volume. */
    static File root() {
        return new File(Environment.getExternalStorageDirectory(), ProjectInfo.getDataPath());
    }

    /** Servers up; what the home screen leaves behind: its data path and its home package's dc.db. */
    static void device() throws Exception {
        Servers.start();
        Host.storage();
        SingleInstance.getInstance().SdCardsList = null; // a new process scans the volumes again
        canshu.Path_Main = ProjectInfo.getDataPath();
        File dc = new File(root(), "home/dblist/dc.db");
        dc.getParentFile().mkdirs();
        // Files.copy without REPLACE fails if dc.db already exists, so device() relies on each
        // test starting with no dc.db under the data folder.
        Files.copy(new File("stubs/oss/Pridero/home/home.zip/home/dblist/dc.db").toPath(), dc.toPath());
    }

    /** DirLoad started with the intent HomePagesActivity.OpenDirWin builds. */
    static Activity dirLoad(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        // DirLoad receives the same version extra the home screen sends.
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.setClass(Host.app(), DirLoad.class);
        return Host.start(intent);
    }

    /** The course's directory screen, as DirLoad opens it, after its list is built. */
    static Activity open(String cid) {
        dirLoad(cid);
        // Waits up to 10 s for DirLoad to launch its directory screen, starts that intent itself,
        // then runs the loop 1.5 s so the list can be built.
        Activity screen = Host.start(Host.nextStarted(10000));
        Host.run(1500);
        return screen;
    }
}
