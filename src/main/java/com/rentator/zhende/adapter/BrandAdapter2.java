/*
 * Fills a ListView with brand rows, each showing the brand's alias and name, with a letter header
 * above the first row of every section. Section boundaries come from a SectionIndexer supplied
 * from outside. The adapter only compares row positions against that indexer, so setSectionIndexer
 * must be called before the list draws any row.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Locale;

public class BrandAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<BrandBean> brands;
	/**
	 * Decides which rows start a section; getView uses it without a null check.
	 */
	private SectionIndexer sectionIndexer;
	private PinyinConverter pinyinConverter;

	public BrandAdapter2(ArrayList<BrandBean> brands, Context context) {
		this.brands = brands;
		this.context = context;
		pinyinConverter = new PinyinConverter();
	}

	/**
	 * Must be called before the first getView, because every row asks the indexer for its section.
	 */
	public void setSectionIndexer(SectionIndexer indexer) {
		this.sectionIndexer = indexer;
	}

	@Override
	public int getCount() {
		// A null brand list counts as empty.
		return brands == null ? 0 : brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_contact_list_item1, null);
			holder = new BrandViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}

		BrandBean item = brands.get(position);

		// The header letter is the first character of brand_name, upper-cased with the Chinese
		// locale, so Latin initials become capitals; brand_name must be non-empty.
		String sortKey = String.valueOf(item.brand_name.charAt(0)).toUpperCase(Locale.CHINESE);

		// If section 2 begins at position 7, row 7 gets the header and rows 8 onward in that
		// section hide it.
		int section = sectionIndexer.getSectionForPosition(position);

		// The letter header is shown only on the first item of its section
		if (sectionIndexer.getPositionForSection(section) == position) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(sortKey);
			holder.letterView.setPadding(MyApplication.getInstance().dpToPx(30),
					MyApplication.getInstance().dpToPx(5), 0, MyApplication.getInstance().dpToPx(5));
		} else {
			// GONE rather than INVISIBLE, so a recycled row that once carried a header takes no
			// space for it.
			holder.letterView.setVisibility(View.GONE);
		}

		// Alias and name are joined with two spaces.
		holder.infoView.setText(item.brand_bieming + "  " + item.brand_name);
		return convertView;
	}

	private class BrandViewHolder {
		public TextView letterView, infoView;
		public BrandViewHolder(View view) {
			this.letterView = (TextView) view.findViewById(R.id.tx_depart);
			this.infoView = (TextView) view.findViewById(R.id.tx_staff_name);
		}
	}
}
