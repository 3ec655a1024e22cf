package com.pridero.p21.shellmods;

import android.app.Activity;
import android.content.Intent;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Test set-up shared by the lesson tests: a course's mod on storage, and a unit opened as its dir screen opens it. */
final class Lessons {
    private Lessons() {
    }

    /** The storage root the app's files live under (as the home screen has set canshu.Path_Main). */
    static File root() {
        Host.storage();
        canshu.Path_Main = ProjectInfo.getDataPath();
        return new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5));
    }

    /** Places Pridero/class/<cid>/mod.zip's files in <root>/<cid>, where DirLoad unzips them. */
    static File placeMod(String cid) throws IOException {
        File to = new File(root(), cid);
        copy(new File("stubs/oss/Pridero/class/" + cid + "/mod.zip"), to);
        return to;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The intent d1_mod / d2_mod's LoadStudyPage builds for a unit of dir.p. */
    static Intent unitIntent(String cid, int uid, String from) throws IOException {
        File dir = new File(root(), cid + "/mod/dir.p");
        loadDirP dirP = new loadDirP(new FileInputStream(dir), new android.os.Handler());
        List<String> unitInfo = dirP.GetInfoFromID(uid).toArray();
        Intent intent = new Intent();
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) unitInfo);
        intent.putExtra("Cid", cid);
        intent.putExtra("Uid", uid);
        intent.putExtra("from", from);
        intent.setClassName(Host.app(), Host.app().getPackageName() + ".shellmods." + unitInfo.get(2) + "_mod");
        return intent;
    }

    static Activity open(String cid, int uid, String from) throws IOException {
        placeMod(cid);
        return Host.start(unitIntent(cid, uid, from));
    }
}
