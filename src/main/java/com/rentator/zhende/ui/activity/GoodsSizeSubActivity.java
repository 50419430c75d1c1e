/*
 * Shows the values of one attribute group in a grid, marks the stored value with its line view,
 * and on a tap records the pick and returns it. initData builds parallel name and id lists from
 * the "valueList" extra. getView scans both stores for keys whose first ，-separated part equals
 * the title; it keeps the full key in attrKey and shows the line on the cell whose name matches
 * the stored value. onItemClick writes "name，id" under attrKey into the store chosen by tag, then
 * finishes with result 2017 and the extras attr_value_name, attr_value_id and attr_title.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.AttrSubListBean;
import com.rentator.zhende.util.SearchHistoryManager;
import com.rentator.zhende.util.SelectionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 新发闲置页面--商品尺码
 */
public class GoodsSizeSubActivity extends BaseActivity implements OnClickListener {
	/** 返回键 */
	private ImageView iv_guanFang_back;
	private List<AttrSubListBean> valueList;
	private String title;
	private SelectionHolder sendGoodsStore;
	private SearchHistoryManager idleGoodsStore;

	/** 尺码列表view */
	private GridView gv_size;

	/** 尺码集合 */
	private ArrayList<String> ids;
	/**
	 * names and ids are parallel: index i in both comes from valueList element i, so a grid
	 * position indexes both.
	 */
	private ArrayList<String> names;
	private NameAdapter nameAdapter;

	/**
	 * Set only in getView, when a store key's first part equals the title; onItemClick writes
	 * under whatever key it holds at that moment.
	 */
	private String attrKey;

	/** 记录上次选择的元素 */
	private View selectedView;

	private String tag;

	/**
	 * The line view now shown as selected, whether getView marked it for the stored value or a tap
	 * marked it.
	 */
	private View selectedLine;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_goods_size_sub);
		sendGoodsStore = SelectionHolder.getInstance();
		idleGoodsStore = SearchHistoryManager.getInstance();

		gv_size = (GridView) findViewById(R.id.gv_size);

		iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
	}

	@Override
	public void setListeners() {
		iv_guanFang_back.setOnClickListener(this);

		gv_size.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取消上一个元素的选中状态
				if (selectedView == null) {
					selectedView = view;
				}
				// Each cell's tag is its line view, set in getView.
				View v1 = (View) selectedView.getTag();
				v1.setVisibility(View.GONE);

				// 设置该元素为选中状态
				View tagLine = (View) view.getTag();
				tagLine.setVisibility(View.VISIBLE);

				// This also hides a line that getView marked for the stored value, which
				// selectedView does not track.
				if (selectedLine != null) {
					selectedLine.setVisibility(View.GONE);
				}
				selectedLine = view.findViewById(R.id.line);
				selectedLine.setVisibility(View.VISIBLE);

				Intent intent = new Intent();

				String attrName = (String) nameAdapter.getItem(position);
				String attrId = ids.get(position);

				// 在跳转发布页后，设置BigId和SmallId到集合里
				if (!TextUtils.isEmpty(tag) && tag.equals("SendGoodsActivity")) {
					// The "name，id" form matches what GoodsSizeActivity splits when reading the
					// store.
					sendGoodsStore.getExtras().put(attrKey, attrName + "，" + attrId);
				} else {
					// 没跳转发布页，设置BigId和SmallId到集合里
					idleGoodsStore.getStringMap().put(attrKey, attrName + "，" + attrId);
				}
				// 将属性名字和属性值返回
				intent.putExtra("attr_value_name", attrName);
				intent.putExtra("attr_value_id", attrId);
				intent.putExtra("attr_title", title);
				// 2017 is the only result code GoodsSizeActivity acts on.
				setResult(2017, intent);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		valueList = (List<AttrSubListBean>) intent.getSerializableExtra("valueList");
		title = intent.getStringExtra("title");
		tag = intent.getStringExtra("tag");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		names = new ArrayList<String>();
		ids = new ArrayList<String>();
		// Each AttrSubListBean adds its name and id at the same index.
		for (int i = 0; i < valueList.size(); i++) {
			String attrName = valueList.get(i).attr_value_name;
			String attrID = valueList.get(i).attr_value_id;
			ids.add(attrID);
			names.add(attrName);
		}

		nameAdapter = new NameAdapter(names);
		gv_size.setAdapter(nameAdapter);

	}

	class ViewHolder {
		/** 尺码 */
		TextView nameView;
	}

	private class NameAdapter extends BaseAdapter {
		private ArrayList<String> names;

		public NameAdapter(ArrayList<String> names) {
			super();
			this.names = names;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			View view;
			// Inflated fresh on each call; the cell's line view is stored as the view tag so the
			// click handler can reach it.
			view = View.inflate(GoodsSizeSubActivity.this, R.layout.adapter_value_name_list, null);
			// 尺码名称
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);

			holder.nameView.setText(names.get(position));

			View line = view.findViewById(R.id.line);
			view.setTag(line);

			// 遍历所有选择的对象
			Set<Entry<String, String>> entrySet = sendGoodsStore.getExtras().entrySet();
			// For example, with title "Size", key "Size，12" and value "M，34", attrKey becomes
			// "Size，12" and the cell named "M" shows its line.
			for (Entry<String, String> entry : entrySet) {
				String gridtitle = entry.getKey();
				if (!TextUtils.isEmpty(gridtitle)) {
					String[] split = gridtitle.split("，");
					String gridTitle = split[0];
					if (gridTitle.equals(title)) {
						String sizeValue = entry.getValue();
						attrKey = gridtitle;
						if (!TextUtils.isEmpty(sizeValue)) {
							String gridName = sizeValue.split("，")[0];
							if (gridName.equals(names.get(position))) {
								selectedLine = view.findViewById(R.id.line);
								selectedLine.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			// 遍历没跳转发布页所有选择的尺码
			Set<Entry<String, String>> entrySet2 = idleGoodsStore.getStringMap().entrySet();
			// The idle store is scanned the same way, so a matching key found here replaces the
			// one taken from the send store.
			for (Entry<String, String> entry : entrySet2) {
				String gridtitle = entry.getKey();
				if (!TextUtils.isEmpty(gridtitle)) {
					String[] split = gridtitle.split("，");
					String gridTitle = split[0];
					if (gridTitle.equals(title)) {
						String sizeValue = entry.getValue();
						attrKey = gridtitle;
						if (!TextUtils.isEmpty(sizeValue)) {
							String gridName = sizeValue.split("，")[0];
							if (gridName.equals(names.get(position))) {
								selectedLine = view.findViewById(R.id.line);
								selectedLine.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes without setting a result, so the caller gets a code other than 2017 and changes
		// nothing.
		case R.id.iv_guanFang_back:
			// 返回
			finish();
			break;
		}
	}
}
