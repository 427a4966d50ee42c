/*
 * Shows a list of choices for one profile field and returns the picked one; for industries it
 * instead opens IndustrySelectActivity for a second-level choice. The caller's "select_flag" extra
 * (10001 to 10006) selects the title, the adapter and the data source: industries come from
 * AppUtils.getIndustries, and other types come from Gson-parsed asset files or a built-in two-item
 * list. A broadcast receiver for IndustrySelectActivity.ACTION_INDUSTRY_SELECT is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.IndustryAdapter;
import com.cytavo.jmessage.adapter.SelectListAdapter;
import com.cytavo.jmessage.bean.SelectListItemBean;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 基本信息额外元素选择页面
 */

public class SelectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Extra keys shared with callers: SELECT_FLAG carries the list type in, RESULT_DATA and
     * RESULT_DATA_POSITION carry the pick out, and SELECT_INDUSTRY carries the industry index on
     * to IndustrySelectActivity.
     */
    public static String SELECT_FLAG = "select_flag";
    public static String RESULT_DATA = "result_data";
    public static String RESULT_DATA_POSITION = "result_data_position";
    public static String SELECT_INDUSTRY = "select_industry";
    public static String POSITION = "position";
    private ListView listView;
    private SelectListAdapter itemAdapter;
    private IndustryAdapter industryAdapter;

    private ArrayList<SelectListItemBean> items = new ArrayList<SelectListItemBean>();
    private ArrayList<Industries> industries = new ArrayList<Industries>();

    /**
     * List type from SELECT_FLAG; it is 0 when the extra is absent, which matches no case, so no
     * title text is set.
     */
    private int selectType = 0;
    private BroadcastReceiver industryReceiver = new SelectListFinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.layout_selectlist_activity, "activity");

        selectType = getIntent().getIntExtra(SELECT_FLAG, 0);

        registerIndustryReceiver();

        setTitleForType(selectType);
        // Must run before loadItems, which fills the adapter chosen here and calls
        // notifyDataSetChanged on it.
        initListView();
        loadItems(selectType);

        backButton.setOnClickListener(this);
    }

    private void setTitleForType(int type) {
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title_none, null);
        TextView topTitle = (TextView) titleView.findViewById(R.id.topbar_title);
        switch (type) {
            case 10001:
                topTitle.setText("所在行业");
                break;
            case 10002:
                topTitle.setText("职位类型");
                break;
            case 10003:
                topTitle.setText("工作经验");
                break;
            case 10004:
                topTitle.setText("最高学历");
                break;
            case 10005:
                topTitle.setText("学历");
                break;
            case 10006:
                topTitle.setText("职业");
                break;
        }
        setTitleView(titleView);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.select_list);
        listView.setOnItemClickListener(this);
        // Only 10001 uses IndustryAdapter over industries; every other type uses SelectListAdapter
        // over items.
        if (selectType == 10001) {
            industryAdapter = new IndustryAdapter(this, industries);
            listView.setAdapter(industryAdapter);
        } else {
            itemAdapter = new SelectListAdapter(this, items);
            listView.setAdapter(itemAdapter);
        }
    }

    private void loadItems(int type) {
        ArrayList<SelectListItemBean> beans = null;
        ArrayList<Industries> ins = null;

        Gson gson = new Gson();
        try {
            switch (type) {
                case 10001:
                    ins = AppUtils.getIndustries(this, 0);
                    break;
                case 10002:
                    // Types 10002 to 10005 parse an asset JSON file into SelectListItemBean lists,
                    // each with its own TypeToken subclass; 10004 and 10005 read the same degree
                    // file.
                    beans = gson
                            .fromJson(FileUtils.readAssetAsString(context, StoragePaths.positionTypeFile),
                                    new SelectListTypeToken(this).getType());
                    break;
                case 10003:
                    beans = gson
                            .fromJson(FileUtils.readAssetAsString(context, StoragePaths.workYearsFile),
                                    new SelectListTypeToken2(this).getType());
                    break;
                case 10004:
                    beans = gson.fromJson(FileUtils.readAssetAsString(context, StoragePaths.degreeFile),
                            new SelectListTypeToken3(this).getType());
                    break;
                case 10005:
                    beans = gson.fromJson(FileUtils.readAssetAsString(context, StoragePaths.degreeFile),
                            new SelectListTypeToken4(this).getType());
                    break;
                case 10006:
                    SelectListItemBean itemBean = new SelectListItemBean();
                    itemBean.setId(0);
                    itemBean.setName("在校生");
                    SelectListItemBean itemBean2 = new SelectListItemBean();
                    itemBean2.setId(1);
                    itemBean2.setName("上班族");
                    beans = new ArrayList<SelectListItemBean>();
                    // Added in this order, so 上班族 (id 1) is row 0 and 在校生 (id 0) is row 1; the
                    // result carries the row position, not the id.
                    beans.add(itemBean2);
                    beans.add(itemBean);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 10001) {
            industries.addAll(ins);
            // Drops the first loaded industry, so each row sits one place before its index in the
            // loaded list.
            industries.remove(0);
            industryAdapter.notifyDataSetChanged();
        } else {
            items.addAll(beans);
            itemAdapter.notifyDataSetChanged();
        }
    }

    private void registerIndustryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IndustrySelectActivity.ACTION_INDUSTRY_SELECT);
        registerReceiver(industryReceiver, intentFilter);
    }

    private void unregisterIndustryReceiver() {
        unregisterReceiver(industryReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectType == 10001) {
            Intent intent = new Intent(this, IndustrySelectActivity.class);
            // Example: row 0 was entry 1 of the loaded list before the first entry was removed, so
            // position + 1 names the entry in the full list.
            intent.putExtra(SELECT_INDUSTRY, position + 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            // Returns the row's name and position with result code 0, then closes.
            intent.putExtra(RESULT_DATA, items.get(position).getName());
            intent.putExtra(RESULT_DATA_POSITION, position);
            setResult(0, intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterIndustryReceiver();
    }
}
