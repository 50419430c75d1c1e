/*
 * Shows the sub-category entries of one top-level category. On tap it posts the chosen pair as a
 * BindClassListBean over EventBus, remembers the entry in the "others" preferences, and closes
 * both this page and the top-level one. When rows are drawn, the one matching the remembered entry
 * gets its indicator selected.
 */
package com.rentator.zhende.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.util.SpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IdleCategorySubActivity extends BaseActivity {

	private ArrayList<String> subList;
	private ListView listView;
	private ImageView backButton;
	private SubCategoryAdapter adapter;
	private String categoryKey;
	/**
	 * Indicator view of the currently marked row, set either in getView or by a tap.
	 */
	private View selectedView;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_idle_category);
		// finishPreviousActivity below then finds the category page just before this one.
		SysApplication.getInstance().addActivity(this);
		listView = (ListView) findViewById(R.id.lv_pinlei_one);
		backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean bin = new BrandAndCategoryBean.DatasBean.BrandListBean.ABean.BindClassListBean();
				String category = (String) adapter.getItem(position);
				// Both the key and the entry must have the form "name，id"; index 1 is the id and
				// index 0 the name. For example, "Bags，12" gives class_1 "12" and class_1_name
				// "Bags", while a missing comma throws.
				bin.setClass_1(categoryKey.split("，")[1]);
				bin.setClass_1_name(categoryKey.split("，")[0]);
				bin.setClass_2(category.split("，")[1]);
				bin.setClass_2_name(category.split("，")[0]);
				
				// Stored so the same row is marked the next time this list is drawn.
				SpUtils.putString(IdleCategorySubActivity.this, "others", "IdleCategorySubActivityItem", category);
				if (selectedView != null) {
					selectedView.setSelected(false);
				}
				selectedView = view.findViewById(R.id.iv_goods_size);
				selectedView.setSelected(true);
				// Subscribers receive both the top-level and the sub-category id and name in one
				// object.
				EventBus.getDefault().post(bin);
				SysApplication.getInstance().finishPreviousActivity();
				finish();
			}
		});
	}

	@Override
	public void initData() {
		subList = (ArrayList<String>) getIntent().getSerializableExtra("subList");
		categoryKey = getIntent().getStringExtra("key");
		adapter = new SubCategoryAdapter(subList);
		listView.setAdapter(adapter);
	}
	
	static class ViewHolder {
		TextView nameView;
	}

	private class SubCategoryAdapter extends BaseAdapter {
		private ArrayList<String> mWordSet;
		
		public SubCategoryAdapter(ArrayList<String> word) {
			mWordSet = word;
		}

		@Override
		public int getCount() {
			return mWordSet.size();
		}

		@Override
		public Object getItem(int position) {
			return mWordSet.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The remembered entry is read on every getView call; the row whose full text equals
			// it gets its indicator selected.
			String item = SpUtils.getString2(IdleCategorySubActivity.this, "others",
					"IdleCategorySubActivityItem");
			ViewHolder holder = new ViewHolder();
			// A fresh row is inflated each time, so selection state lives only in selectedView and
			// the stored preference.
			View inflate = View.inflate(IdleCategorySubActivity.this, R.layout.adapter_idle_category_sub_list, null);
			holder.nameView = (TextView) inflate.findViewById(R.id.tv_name);
			String w = (String) getItem(position);
			String[] split = w.split("，");
			
			holder.nameView.setText(split[0]);
			/**标记上次选中的条目**/
			if (item.equals(w)) {
				selectedView = inflate.findViewById(R.id.iv_goods_size);
				selectedView.setSelected(true);
			}
			return inflate;
		}
	}
}
