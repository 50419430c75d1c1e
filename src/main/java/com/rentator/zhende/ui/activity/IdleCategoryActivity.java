/*
 * Lists the keys of the serialized "classMap" extra, which maps a category to its sub-category
 * entries, and shows the text before the full-width comma of each. Tapping a row passes that key
 * and its list to IdleCategorySubActivity.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class IdleCategoryActivity extends BaseActivity{

	private ListView listView;
	private ImageView backButton;
	private HashMap<String, ArrayList<String>> classMap;
	private CategoryAdapter adapter;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_idle_category);
		// The sub-category page closes this one through SysApplication.finishPreviousActivity.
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
				// The clicked row and the displayed row agree because both come from toArray of
				// the same, unchanged key set.
				String item = (String) adapter.getItem(position);
				ArrayList<String> arrayList = classMap.get(item);
				Intent intent = new Intent(IdleCategoryActivity.this, IdleCategorySubActivity.class);
				intent.putExtra("subList", arrayList);
				intent.putExtra("key", item);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void initData() {
		// The caller must supply "classMap", because keySet is dereferenced right away.
		classMap = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("classMap");
		adapter = new CategoryAdapter(classMap.keySet());
		listView.setAdapter(adapter);
	}
	
	static class ViewHolder {
		TextView nameView;
	}

	private class CategoryAdapter extends BaseAdapter {
		private Set<String> mSet;
		
		public CategoryAdapter(Set<String> w) {
			mSet = w;
		}

		@Override
		public int getCount() {
			// A new array is built on each call; the count equals the size of the key set.
			return mSet.toArray().length;
		}

		@Override
		public Object getItem(int position) {
			// The order follows HashMap iteration, not sorting, and stays fixed while the map is
			// unchanged.
			return mSet.toArray()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row; convertView is not reused and the holder is not
			// stored on the view.
			ViewHolder holder = new ViewHolder();
			View inflate = View.inflate(IdleCategoryActivity.this, R.layout.adapter_idle_category_list, null);
			holder.nameView = (TextView) inflate.findViewById(R.id.tv_name);
			String item = (String) getItem(position);
			String[] split = item.split("，");
			// An entry "name，id" shows only the name; an entry without the comma shows whole.
			holder.nameView.setText(split[0]);
			return inflate;
		}
	}
}
