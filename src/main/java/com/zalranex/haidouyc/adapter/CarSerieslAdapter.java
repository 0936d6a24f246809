/*
 * Lists AMGChild3 car series in a ListView, using the same row layout as the model list and
 * setting only the name text from each item's car_brand. Rows are recycled through a ViewHolder
 * stored in the view's tag. getPositionForSection looks up a row by that same car_brand value.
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
import com.zalranex.haidouyc.bean.AMGChild3;

import java.util.List;

public class CarSerieslAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<AMGChild3> list;

	public CarSerieslAdapter(Context mContext, List<AMGChild3> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps in the new list reference without copying it, then asks the ListView to redraw.
	 */
	public void refresh(List<AMGChild3> list) {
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
			// A recycled row already carries its holder in the tag, so no lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		AMGChild3 series = list.get(position);


		holder.listItemName.setText(series.getCar_brand());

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
	 * Returns the first index whose car_brand equals section, scanning from 0, or -1 when none
	 * match.
	 */
	public int getPositionForSection(String section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr =list.get(i).getCar_brand();
			if (sortStr.equals(section)) {
				return i;
			}
		}

		return -1;
	}

}
