/*
 * Offers the ways to publish a job opening: a new posting in the editor, or a sync from one of
 * several linked sites through JobSynActivity. onCreate first reads every stored ThirdBindInfo and
 * keeps the binding for the main site, and the main-site row is shown only when that binding
 * exists. onClick then starts the screen that matches the tapped row.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.ThirdBindInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发布机会 （选择需要同步的网站～）
 */
public class PubJobChanceActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout sendNewLayout,mainSiteLayout,qianchengLayout,zhilianLayout,yincaiLayout;
	/**
	 * Stays null when no stored binding has the main site's platform name; it only decides whether
	 * the main-site row is visible.
	 */
	ThirdBindInfo mainSiteBindInfo = null;//当前绑定的账号信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.pubjob_layout,null);
		
		View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title_none, null);
		((TextView) titleView.findViewById(R.id.topbar_title)).setText("发布方式"); // title
		setTitleView(titleView);
		
		this.context = this;
		
		//查询当前绑定信息
		DatabaseManager db = DatabaseManager.getInstance(this);
		// Stops at the first matching binding; null entries and a null or empty result leave
		// mainSiteBindInfo null.
		List<ThirdBindInfo> bindList = db.queryAll(ThirdBindInfo.class);
		if(bindList!=null && bindList.size()>0){
			for(int i=0;i<bindList.size();i++){
				ThirdBindInfo bindInfo = bindList.get(i);
				if(bindInfo!=null && "CYTAVO".equals(bindInfo.getBindPlatformName())){
					mainSiteBindInfo = bindInfo;
					break;
				}
			}
		}
		
		// The title bar's back button shares this activity's onClick.
		backButton.setOnClickListener(this);
		sendNewLayout = (LinearLayout) findViewById(R.id.sendNewLayout);
		sendNewLayout.setOnClickListener(this);
		
		mainSiteLayout = (LinearLayout) findViewById(R.id.cytavoLayout);
		mainSiteLayout.setOnClickListener(this);
		if(mainSiteBindInfo!=null){
			mainSiteLayout.setVisibility(View.VISIBLE);
		}else{
			mainSiteLayout.setVisibility(View.GONE);
		}
		
		qianchengLayout = (LinearLayout) findViewById(R.id.qianchengLayout);
		qianchengLayout.setOnClickListener(this);
		zhilianLayout = (LinearLayout) findViewById(R.id.zhilianLayout);
		zhilianLayout.setOnClickListener(this);
		yincaiLayout = (LinearLayout) findViewById(R.id.yincaiLayout);
		yincaiLayout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Each sync row passes a type code to JobSynActivity: 0 for the main site, and 1 to 3 for
		// the other three sites in the order of their rows.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.sendNewLayout://新发布
			intent = new Intent(context,SendEditeJobChanceActivity.class); //填写发布机会界面
			startActivity(intent);
			break;
		case R.id.cytavoLayout:
			intent = new Intent(context,JobSynActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.qianchengLayout://前程
			intent = new Intent(context,JobSynActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.zhilianLayout://智联
			intent = new Intent(context,JobSynActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.yincaiLayout://英才
			intent = new Intent(context,JobSynActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
