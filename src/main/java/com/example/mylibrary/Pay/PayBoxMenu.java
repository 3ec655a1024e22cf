/*
 * Shows a payment panel as an overlay on the activity's content FrameLayout, lists purchasable
 * items, and launches the payment, login or order-restore screens. The constructor builds the list
 * from the canlist_special JSON config and then starts the pay.xml download. Prices arrive later
 * through the handler: message 4 parses pay.xml, message 18 matches products to pay ids, and
 * message 19 refreshes the adapter. show() and dismiss() slide the panel in and out and post
 * statistics events.
 */
package com.example.mylibrary.Pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.pridero.global.projectInfo.ProjectInfo;
import com.example.mylibrary.R;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBoxMenu {

    public ListView payList;
    getProductXML proList_Get;
    /**
     * Null until PushJiage runs; row clicks use this to tell whether prices have loaded.
     */
    HashMap<String, getProductXML.ProINFO> nowPayInfo;
    String lessonId;
    private TextView openClass;
	private TextView already;
	private ImageView img_exit;
    /**
     * The activity's content FrameLayout; its context is cast to Activity to start the other
     * screens.
     */
    private ViewGroup mParentVG;
    private View rootView;
    private FrameLayout contentBgView;
    private RelativeLayout contentView;
    private PayCallback callback;
	private VipAdapter vipAdapter;
	ArrayList<String> titles;
	ArrayList<String> pay_id;
	public interface PayCallback {
        void dismissPay();
        void listItemClick(HashMap<String, getProductXML.ProINFO> payInfo, ArrayList<String> pay_id, int position);
		void tipAlert();
		void restore();
    }

    /**
     * anchorView must already sit under an activity's content view, or findRootParent returns null
     * and mParentVG.getContext() below fails. The handler field is initialised before this body
     * runs, so it is ready for the download call at the end.
     */
    public PayBoxMenu(View anchorView, String cid) {
        mParentVG = findRootParent(anchorView);
        lessonId = cid;
        rootView = new PayBoxView(anchorView.getContext());
		contentBgView = (FrameLayout) rootView;
        contentView = (RelativeLayout) ((PayBoxView) rootView).content_panel;
        payList = ((PayBoxView) rootView).pay_list;
        img_exit=((PayBoxView) rootView).img_exit;
		already = ((PayBoxView) rootView).already;
		openClass = ((PayBoxView) rootView).openClass;
        addBgView(contentBgView);
		contentBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        img_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Read once at construction; an empty id counts as not logged in and leads to the login
		// prompt instead of the restore screen.
		final String userid = ProjectInfo.getUserId();
		already.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userid.equals("")){
					PaytipAlert();
					if (callback != null)
						callback.tipAlert();
				}else{
					Restore();
					if (callback != null)
						callback.restore();
				}
			}
		});
        titles=Get_PayTitle();
		pay_id=Get_PayID_List(cid);
		// When "0" is present, both "0" and the "all0" entry are dropped; ArrayList.remove(Object)
		// removes only the first occurrence of each.
		if(pay_id.contains("0")){
			pay_id.remove("all0");
			pay_id.remove("0");
		}
		vipAdapter = new VipAdapter(pay_id, titles, false, mParentVG.getContext());
        payList.setAdapter(vipAdapter);
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes pay_id, the same list given to the adapter; a row whose id has
				// no product does nothing.
				if (nowPayInfo != null) {
					if (nowPayInfo.get(pay_id.get(position)) != null) {
						itemClick(nowPayInfo, pay_id, position);
						if (callback != null)
							callback.listItemClick(nowPayInfo, pay_id, position);
					}
				} else {
					ToastUtils.toast(UIUtils.getContext(), "服务器异常缺少支付参数，请稍后再试");
				}
            }
        });
		HttpRequestCenter.downloadPayXmlFromOss(handler);
    }
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the menu, and
	 * case 19 updates the list adapter from there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 4:
						// Passes this same handler on to the parser.
						proList_Get = new getProductXML(FileUtils.GetInputStreamFromFile("pay.xml"), handler);

						break;
					case 5:
						Log.e("", "");
						break;
					case 18:
						PushJiage();
						break;
					case 19:
						vipAdapter.setNowPayInfo(nowPayInfo);
						vipAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}
	};
	/**
	 * For each pay id, stores every product whose pid equals it, so with duplicate pids the last
	 * one in ProductArray wins, and ids with no product get no entry. It needs proList_Get from
	 * message 4, and it hands 19 to UIUtils.handleMSG, which is the code case 19 refreshes on.
	 */
	private void PushJiage(){
		nowPayInfo=new HashMap<String, getProductXML.ProINFO>();
		for (int i = 0; i < pay_id.size(); i++) {
			for (int j = 0; j < proList_Get.ProductArray.size(); j++) {
				if (pay_id.get(i).equals(proList_Get.ProductArray.get(j).pid)) {
					nowPayInfo.put(pay_id.get(i), proList_Get.ProductArray.get(j));
				}
			}
		}
		UIUtils.handleMSG(handler, 19);
	}
    public static PayBoxMenu makeMenu(View anchorView, String cid) {
        return new PayBoxMenu(anchorView, cid);
    }

    /**
     * A full-size black view at alpha 0.5 inserted as the first child, so it draws under the panel
     * and dims the screen.
     */
    private void addBgView(ViewGroup bgContentView) {
        View bgView = new View(bgContentView.getContext());
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0.5f);
        bgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        bgContentView.addView(bgView, 0);
    }

    /**
     * Walks up through View parents until it reaches a FrameLayout whose id is
     * android.R.id.content; it returns null if the chain reaches null or a non-View parent first.
     */
    private ViewGroup findRootParent(View anchorView) {
        View decorView = null;
        while (true) {
            if (anchorView == null) {
                break;
            } else if ((anchorView instanceof FrameLayout) && anchorView.getId() == android.R.id.content) {
                decorView = anchorView;
                break;
            } else {
                ViewParent parentView = anchorView.getParent();
                if (parentView instanceof View) {
                    anchorView = (View) parentView;
                } else {
                    anchorView = null;
                }
            }
        }
        return (ViewGroup) decorView;
    }

    /**
     * Constant.paydata marks the open time for the dwell-time figure in dismiss().
     */
    public PayBoxMenu show() {
		Constant.paydata=new Date();
		FileUtils.setNumToFile("umeng_FuFeiYeQiDongCiShu");
		UMStatistic.postUMEvent(rootView.getContext(), 0, "fu_fen_ye_xian_shi_ci_shi", null, 0);
        // addView throws IllegalStateException for a view that already has a parent, so a panel
        // already showing is detached first.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentVG.addView(rootView, lp);
        // Slides in from one panel-height above over 100 ms; before layout getHeight() is 0, so
        // the panel simply appears.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", -contentView.getHeight(), 0);
        animator.setDuration(100);
        animator.start();
        return this;
    }

    /**
     * The panel is removed, rootView cleared and dismissPay called only when the animation ends.
     * The dwell-time event below runs at once, while rootView is still set.
     */
    public void dismiss() {
        if (rootView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
            animator.setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mParentVG.removeView(rootView);
                    rootView = null;
                    if (callback != null)
                        callback.dismissPay();
                }
            });
            animator.start();
        }
		if(Constant.paydata!=null){
			Date data=new Date();
			// Whole seconds: for example, 45,600 ms elapsed gives 45, because long division
			// truncates.
			long liuLanTime=(data.getTime()- Constant.paydata.getTime())/1000;
			HashMap<String,Object> dataMap = new HashMap<>();
			dataMap.put("tingLiuShiJian",liuLanTime);
			UMStatistic.postUMEvent(rootView.getContext(),1,"fu_fen_ye_ting_liu_shi_jian", dataMap,(int)liuLanTime);
		}
    }
    public PayBoxMenu setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }
	//button titles of the pay list
	public static ArrayList<String> Get_PayTitle() {
		ArrayList<String> PayTitle = new ArrayList<String>();
		String json_Str="";
		// Takes the SD-card copy of canlist_special when CheckFilePath's result is not the literal
		// "", and otherwise the bundled asset.
		if(canshu.CheckFilePath("/home/db.tmp/canlist_special",SingleInstance.getInstance().getSdCardsList())!="")
			json_Str=FileUtils.readDataFileFromFile("/home/db.tmp/canlist_special");
		else  json_Str=FileUtils.readfromAssert("canlist_special");
		try {
			JSONObject json_OBJ=new JSONObject(json_Str);
			// Looks up the title under the app's package name and falls back to key "k" when that
			// lookup throws. A parse failure or a missing "k" reaches the outer catch and leaves
			// the list empty.
			JSONObject title_OBJ=json_OBJ.getJSONObject("bottonTitle");
			String title="";
			try{
				title=title_OBJ.getString(UIUtils.getContext().getPackageName());
			}catch(Exception e){
				title=title_OBJ.getString("k");
			}

			String[] titles=title.split(",");
			for(int i=0;i<titles.length;i++){
				PayTitle.add(titles[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PayTitle;
	}
	/**
	 * Applies the payshunxu steps in order. "tao" appends the ids under the key read from
	 * /tao.tag, if that file exists. "dan" appends cid when the list holds exactly one id
	 * containing "jia"; otherwise it appends the cid array, or cid itself when that array is empty
	 * or absent. "all" appends "all0", and entries equal to "null" are skipped. Example: steps
	 * ["tao","dan","all"], tao.tag holding t1, t1 = ["jia1"] and cid c5 give ["jia1","c5","all0"].
	 */
	public static ArrayList<String> Get_PayID_List(String cid){
		ArrayList<String> PayList=new ArrayList<String>();
		JSONArray zhifu_shunxu=new JSONArray();
		JSONObject json_OBJ=new JSONObject();
		String strPath=canshu.CheckFilePath("/home/db.tmp/canlist_special", SingleInstance.getInstance().getSdCardsList());
		String json_Str="";
		if(strPath!="")
			json_Str=FileUtils.readDataFileFromFile("/home/db.tmp/canlist_special");
		else  json_Str=FileUtils.readfromAssert("canlist_special");
		try {
			json_OBJ = new JSONObject(json_Str);
			// If parsing fails or payshunxu is missing, the array stays empty and so does the
			// result.
			zhifu_shunxu=json_OBJ.getJSONArray("payshunxu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int xu_i=0;xu_i<zhifu_shunxu.length();xu_i++) {
			String now_xuhaoStr=null;
			try {
				now_xuhaoStr = zhifu_shunxu.getString(xu_i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(now_xuhaoStr.equals("tao")){
				String filePath = "";
				String taoid = "";
				filePath = canshu.CheckFilePath("/tao.tag",SingleInstance.getInstance().getSdCardsList());
				if (!filePath.equals("")) {
					taoid = FileUtils.readDataFileFromFile("/tao.tag");
					JSONArray taoid_payList=new JSONArray();
					try {
						taoid_payList=json_OBJ.getJSONArray(taoid);
						for(int i=0;i<taoid_payList.length();i++){
							if(!taoid_payList.getString(i).equals("null")) {
								PayList.add(taoid_payList.getString(i));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}//end tao
			else if(now_xuhaoStr.equals("dan")){
				JSONArray cid_payList=new JSONArray();
				if(PayList.size()==1){
					String str=PayList.get(0);
					if(str.contains("jia")){
						PayList.add(cid);
					}
				}else{
					try {
						cid_payList=json_OBJ.getJSONArray(cid);
						for(int i=0;i<cid_payList.length();i++){
							if(!cid_payList.getString(i).equals("null")) {
								PayList.add(cid_payList.getString(i));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} if(cid_payList.length()==0) {
						//没有合集
						PayList.add(cid);
					}
				}
			}else if(now_xuhaoStr.equals("all")){
				PayList.add("all0");
			}
		} //end for xuhao_ji
		return PayList;
	}

	/**
	 * Request code 17 sends the result to the host activity's onActivityResult; the context must
	 * be an Activity for the casts.
	 */
	private void Restore(){
		Intent intent = new Intent();
		intent.setClass(mParentVG.getContext(), QueryOrderActivity.class);
		intent.putExtra("uid", ProjectInfo.getUserId());
		((Activity) mParentVG.getContext()).startActivityForResult(intent, 17);
		((Activity) mParentVG.getContext()).overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
	}
	/**
	 * The dialog cannot be cancelled, so the user must choose a button; login starts LoginActivity
	 * with request code 15.
	 */
	private void PaytipAlert(){
		AlertDialog isExit = new AlertDialog.Builder(mParentVG.getContext())
				.create();
		isExit.setTitle("未登录");
		isExit.setMessage("首先登录，才能恢复已购买的课程！");
		isExit.setButton("登录", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(mParentVG.getContext(), LoginActivity.class);
				intent.putExtra("outTradeNo", "");
				intent.putExtra("urltype", "1");
				((Activity) mParentVG.getContext()).startActivityForResult(intent, 15);
			}
		});
		isExit.setButton2("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		isExit.setCancelable(false);
		isExit.show();
	}
	/**
	 * Sends the chosen product's name, price and pid (as pkey), plus the user and lesson ids, to
	 * paysel with request code 14. nowPayInfo must hold an entry for this row's id, as the row
	 * listener checks.
	 */
	private void itemClick(HashMap<String, getProductXML.ProINFO> nowPayInfo,ArrayList<String> pay_id,int position){
		Intent intent = new Intent();
		intent.putExtra("pname", nowPayInfo.get(pay_id.get(position)).pname);
		intent.putExtra("pjiage", nowPayInfo.get(pay_id.get(position)).pjiage);
		intent.putExtra("pkey", nowPayInfo.get(pay_id.get(position)).pid);
		intent.putExtra("p_userid", ProjectInfo.getUserId());
		intent.putExtra("cid", lessonId);
		intent.setClass(mParentVG.getContext(), paysel.class);
		((Activity) mParentVG.getContext()).startActivityForResult(intent, 14);
    }
}
