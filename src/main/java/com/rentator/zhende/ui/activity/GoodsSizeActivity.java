/*
 * Lists the attribute groups passed in the "sizeText" map and opens GoodsSizeSubActivity so the
 * user can pick one value for a tapped group. Chosen values live in two singleton stores:
 * SelectionHolder's extras when the "tag" extra is "SendGoodsActivity", otherwise
 * SearchHistoryManager's string map. Both use keys of the form "attr_name，attr_id" and values
 * "value name，value id", split on the fullwidth comma. The adapter adds any missing key with a
 * null value and shows a stored value name. onActivityResult writes the returned pick into the
 * matching entry and updates the tapped row; back returns code 7 with an empty name and id.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.AttrListBean;
import com.rentator.zhende.bean.AttrSubListBean;
import com.rentator.zhende.util.AttrNameLengthComparator;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SearchHistoryManager;
import com.rentator.zhende.util.SelectionHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 新发闲置页面--商品尺码
 */
public class GoodsSizeActivity extends BaseActivity implements OnClickListener {
	/** 返回键 */
	private ImageView iv_guanFang_back;

	/**
	 * Both singletons are shared with GoodsSizeSubActivity, which reads and writes the same keys.
	 */
	private SelectionHolder sendGoodsStore;
	private SearchHistoryManager idleGoodsStore;

	/** 款式列表view */
	private ListView lv_size;

	/** 款式列表适配器 */
	private SizeAdapter sizeAdapter;

	/** 款式集合 */
	private HashMap<Integer, AttrListBean> sizeMap;

	/**
	 * Taken from the launching intent; it decides which store is updated and is passed on to the
	 * sub screen.
	 */
	private String tag;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_goods_size);
		sendGoodsStore = SelectionHolder.getInstance();
		idleGoodsStore = SearchHistoryManager.getInstance();

		iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);

		lv_size = (ListView) findViewById(R.id.lv_size);
	}

	@Override
	public void setListeners() {
		iv_guanFang_back.setOnClickListener(this);

		lv_size.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped group supplies its value list and title to the sub screen, and the
				// row view is kept in itemView so onActivityResult can rewrite its size text when
				// the pick comes back.
				AttrListBean attrListBean = (AttrListBean) sizeAdapter.getItem(position);
				ArrayList<AttrSubListBean> valueList = attrListBean.value;

				// 跳转到详情页
				Intent intent = new Intent(GoodsSizeActivity.this, GoodsSizeSubActivity.class);
				intent.putExtra("valueList", (Serializable) valueList);
				intent.putExtra("title", attrListBean.attr_name);
				// Appending "" turns a null tag into the text "null", which fails the
				// "SendGoodsActivity" check in the sub screen, so that screen writes to the idle
				// store.
				intent.putExtra("tag", tag + "");
				itemView = view;
				startActivityForResult(intent, 1234);
			}
		});
	}

	@Override
	public void initData() {
		// 获取传过来的数据
		Intent intent = getIntent();
		// The keys are not used for order: values are copied into a list, nulls skipped, then
		// sorted with AttrNameLengthComparator, so the display order does not depend on HashMap
		// iteration.
		sizeMap = (HashMap<Integer, AttrListBean>) intent.getSerializableExtra("sizeText");
		tag = intent.getStringExtra("tag");
		// Without a map no adapter is set, the list stays empty and sizeAdapter stays null.
		if (sizeMap != null) {
			ArrayList<AttrListBean> list = new ArrayList<AttrListBean>();
			for (Integer key : sizeMap.keySet()) {
				AttrListBean attrListBean = sizeMap.get(key);
				if (attrListBean != null) {
					list.add(attrListBean);
				}
			}
			Collections.sort(list, new AttrNameLengthComparator());

			// 给列表添加适配器
			sizeAdapter = new SizeAdapter(list);
			lv_size.setAdapter(sizeAdapter);
		}
	}

	/**
	 * Set on every row tap just before the sub screen starts; onActivityResult reads it to find
	 * the row to update.
	 */
	View itemView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 2017, the code the sub screen sets after a pick, changes anything; a plain back
		// from that screen leaves the row as it was.
		if (resultCode == 2017) {
			String attrValueName = data.getStringExtra("attr_value_name");
			String attr_value_id = data.getStringExtra("attr_value_id");
			String attr_title = data.getStringExtra("attr_title");

			// 在跳转发布页后，填充BigId和SmallId到集合里
			if (!TextUtils.isEmpty(tag) && tag.equals("SendGoodsActivity")) {
				Set<Entry<String, String>> entrySet = sendGoodsStore.getExtras().entrySet();
				for (Entry<String, String> entry : entrySet) {
					// For example, if the key is "Size，12" and the returned attr_title is "Size",
					// the entry's value becomes "M，34" for a pick named "M" with id "34". Keys
					// that do not split into exactly two parts are skipped.
					String[] split = entry.getKey().split("，");
					if (split.length == 2) {
						String BAN = split[0];// 大标题
						String BAND = split[1];// 属性ID
						if (BAN.equals(attr_title)) {
							entry.setValue(attrValueName + "，" + attr_value_id);
						}
					}
				}
				// This second pass only logs filled entries; it reads index 1 of the value, so it
				// relies on the "name，id" form written above.
				for (Entry<String, String> entry : sendGoodsStore.getExtras().entrySet()) {
					String key = entry.getKey();
					String sizeValue = entry.getValue();
					if (!TextUtils.isEmpty(sizeValue)) {
						String bigName = key.split("，")[1];
						String bigId = key.split("，")[0];
						String attrName = entry.getValue().split("，")[0];
						String attrID = entry.getValue().split("，")[1];
						LogUtil.logError("debug", "bigID=" + bigId + "," + bigName + ",attrName=" + attrName + ",attrID="
								+ attrID);
					}

				}
			} else {
				// 遍历所有选择的对象
				Set<Entry<String, String>> entrySet = idleGoodsStore.getStringMap().entrySet();
				for (Entry<String, String> entry : entrySet) {
					String[] split = entry.getKey().split("，");
					if (split.length == 2) {
						String BAN = split[0];// 大标题
						String BAND = split[1];// 属性ID

						if (BAN.equals(attr_title)) {
							entry.setValue(attrValueName + "，" + attr_value_id);
						}
					}
				}
			}
			// 更新数据
			TextView textView = (TextView) itemView.findViewById(R.id.tv_good_sizd);
			textView.setText(attrValueName);
		}
	}

	class ViewHolder {
		/** 款式名称 */
		TextView nameView;
		/** 尺码 */
		TextView sizeView;
	}

	private class SizeAdapter extends BaseAdapter {
		private ArrayList<AttrListBean> items;

		public SizeAdapter(ArrayList<AttrListBean> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the holder is
			// never reused.
			ViewHolder holder = new ViewHolder();
			View view;
			view = View.inflate(GoodsSizeActivity.this, R.layout.adapter_idle_category_list, null);
			// 款式名称
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			// 尺码
			holder.sizeView = (TextView) view.findViewById(R.id.tv_good_sizd);

			AttrListBean attrListBean = items.get(position);
			// Built the same way as the keys parsed in onActivityResult and in the sub screen.
			String sizeKey = attrListBean.attr_name + "，" + attrListBean.attr_id;
			// Adding a null value registers the key so onActivityResult's loop can find and fill
			// it; the containsKey check keeps an existing pick from being cleared.
			if (!sendGoodsStore.getExtras().containsKey(sizeKey)) {
				sendGoodsStore.getExtras().put(sizeKey, null);
			}
			String sendSizeValue = sendGoodsStore.getExtras().get(sizeKey);
			// 在跳转发布页后，显示设置属性名字
			if (!TextUtils.isEmpty(sendSizeValue)) {
				String attrValue = sendSizeValue.split("，")[0];
				holder.sizeView.setText(attrValue);
			}

			// 在没跳转发布页，显示设置属性名字
			if (!idleGoodsStore.getStringMap().containsKey(sizeKey)) {
				idleGoodsStore.getStringMap().put(sizeKey, null);
			}
			String idleSizeValue = idleGoodsStore.getStringMap().get(sizeKey);
			// The idle store is read after the send store, so when both hold a value the idle
			// store's name is the one shown.
			if (!TextUtils.isEmpty(idleSizeValue)) {
				String attrValue = idleSizeValue.split("，")[0];
				holder.sizeView.setText(attrValue);
			}
			// 填充数据
			holder.nameView.setText(attrListBean == null ? "" : attrListBean.attr_name);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guanFang_back:
			// 返回,将属性名字和属性值置空返回
			Intent intent1 = new Intent();
			intent1.putExtra("attr_value_name", "");
			intent1.putExtra("attr_value_id", "");
			// Result code 7 with empty strings tells the caller that no value was chosen on this
			// screen.
			setResult(7, intent1);
			finish();
			break;
		}
	}
}
