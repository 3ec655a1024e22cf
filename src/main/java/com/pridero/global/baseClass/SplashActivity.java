/*
 * Splash screen that records start times in Constant, shows a channel-specific logo, and after one
 * second opens HomePagesActivity and finishes itself. Each creation also updates the launch-count
 * file through FileUtils and deletes another counter file.
 */
package com.pridero.global.baseClass;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.FileUtils;
import com.pridero.global.tools.UIUtils;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.p21.R;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class SplashActivity extends BaseActivity {

    private static List<NameValuePair> postParams;
    private ImageView logo_image;
    private ImageView back_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        logo_image = (ImageView) findViewById(R.id.splashqudaologo);
        back_image = (ImageView) findViewById(R.id.splashbackImage);
        Constant.inidate = new Date();
        Constant.splashdata = new Date();

        setLogoImage();
        openMain();
        //设置启动次数
        FileUtils.setNumToFile("umeng_startNumber");
        FileUtils.deleteFile("umeng_FuFeiYeQiDongCiShu");
    }

    private void setLogoImage(){
        // The logo asset is the channel code plus ".png"; for example, a code of "abc" loads
        // "abc.png".
        String NowQudao = canshu.getChannelCode(this,true);
        UIUtils.setLogo(NowQudao+".png",logo_image);
    }

    //打开主界面
    public  void openMain(){
        // Runs on the Timer's background thread after 1000 ms, starting the home screen and
        // closing the splash from there.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomePagesActivity.class);
                startActivity(intent);
                finish();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

}
