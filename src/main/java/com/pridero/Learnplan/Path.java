/*
 * Relative paths for learning-plan files: two fixed files under /plan/ and a level.plan file for
 * each course.
 */
package com.pridero.Learnplan;

/**
 * 学习计划相关文件路径
 */

public class Path {
    public static final String ALL_LEVEL_DIR="/plan/"+"DIR.txt";
    public static final String ALL_LEVELPATH="/plan/"+"all.plan";
    /**
    * param Cid 二级目录课程ID
    * @return 返回二级文件的level.plan文件路径
    */

    public static String getOnlylevelPath(int Cid){
        // For example, Cid 12 gives "/12/mod/level.plan".
        return "/"+Cid+"/mod/"+"level.plan";
    }


}
