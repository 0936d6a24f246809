/*
 * Lists AMGChild2 car models in a ListView and shows a header with the brand title above the first
 * row of each title group. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 * For each row, getPositionForSection finds the first index with the same title, and getView
 * compares that index with the current position to decide whether the header shows.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.AMGChild2;

import java.util.List;

public class CarModelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<AMGChild2> list;

	public CarModelAdapter(Context mContext, List<AMGChild2> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps in the new list reference without copying it, then asks the ListView to redraw.
	 */
	public void refresh(List<AMGChild2> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_car_model, null);
			holder = new ViewHolder(convertView);
			holder.listItemName = (TextView) convertView
					.findViewById(R.id.list_item_name);
			holder.listItemHead = (TextView) convertView
					.findViewById(R.id.list_item_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AMGChild2 model = list.get(position);

		// Example: with titles A, A, B, position 2 finds B first at 2 and shows the header, while
		// position 1 finds A at 0 and hides it; the header is hidden explicitly because a recycled
		// view may still show one.
		if (position == getPositionForSection(model.getCar_brand_title())) {
			holder.listItemHead.setVisibility(View.VISIBLE);
			holder.listItemHead.setText( model.getCar_brand_title());
		} else {
			holder.listItemHead.setVisibility(View.GONE);
		}

		holder.listItemName.setText(model.getCar_brand());

		return convertView;

	}

	static class ViewHolder {
		@BindView(R.id.list_item_name)
		TextView listItemName;
		@BindView(R.id.list_item_head)
		TextView listItemHead;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Scans linearly from index 0, so headers come out right only when equal titles sit next to
	 * each other; returns -1 when no row matches.
	 */
	public int getPositionForSection(String section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr =list.get(i).getCar_brand_title();
			if (sortStr.equals(section)) {
				return i;
			}
		}

		return -1;
	}

}
