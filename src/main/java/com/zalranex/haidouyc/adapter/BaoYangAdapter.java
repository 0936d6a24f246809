/*
 * Renders maintenance kinds, each row holding its parts as nested child views, and keeps selection
 * state on the beans themselves. Tapping a kind flips its kind.choose between 0 and 1. The
 * selected kinds drive everything read back out: getGoodsList filters them, getList flattens their
 * parts, getJSONStr serialises those parts, and setTotal writes the sum into the two TextViews
 * passed in. refresh and every toggle call setTotal after notifyDataSetChanged, so the totals
 * follow the list. With the short constructor the TextViews and callback are null, and setTotal
 * returns without output.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养项目：每行是一类（可勾选）和它的配件，配件可点“更换”。
 * flag -1 为只读清单（确认订单里的商品服务清单），不显示勾选和更换。
 * 勾选变化时把合计价格和件数写进 tvPrice / tvNum。
 */
public class BaoYangAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A value of -1 selects the read-only layout in getView; any other value shows checkboxes and
     * change buttons.
     */
    private int flag;
    private List<BaoYang.GoodsBean> list;
    private LayoutInflater inflater;
    /**
     * Null when no total display is wanted. setTotal checks only this field, so tvNum must be
     * supplied together with it.
     */
    private TextView tvPrice;
    private TextView tvNum;
    private ChangeCallBack callBack;

    public BaoYangAdapter(Context mContext, int flag, List<BaoYang.GoodsBean> list) {
        this(mContext, flag, list, null, null, null);
    }

    public BaoYangAdapter(Context mContext, int flag, List<BaoYang.GoodsBean> list, TextView tvPrice, TextView tvNum, ChangeCallBack callBack) {
        this.mContext = mContext;
        this.flag = flag;
        this.list = list;
        this.tvPrice = tvPrice;
        this.tvNum = tvNum;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<BaoYang.GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
        setTotal();
    }

    /**
     * 勾选的类
     */
    public List<BaoYang.GoodsBean> getGoodsList() {
        // Builds a new list on each call, but the beans inside are the same objects the adapter
        // displays, not copies.
        List<BaoYang.GoodsBean> goods = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKind().getChoose() == 1) {
                goods.add(list.get(i));
            }
        }
        return goods;
    }

    /**
     * 勾选的类下的全部配件
     */
    public List<BaoYang.GoodsBean.ListBean> getList() {
        List<BaoYang.GoodsBean.ListBean> items = new ArrayList<>();
        List<BaoYang.GoodsBean> goods = getGoodsList();
        for (int i = 0; i < goods.size(); i++) {
            // Parts keep their order: kind order first, then the order inside each kind.
            items.addAll(goods.get(i).getList());
        }
        return items;
    }

    /**
     * 勾选的配件，如 [{"id":5,"num":2},{"id":8,"num":1}]
     */
    public String getJSONStr() {
        // Each entry carries only id and num; price and name are left out.
        JSONArray array = new JSONArray();
        List<BaoYang.GoodsBean.ListBean> items = getList();
        for (int i = 0; i < items.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", items.get(i).getId());
            object.put("num", items.get(i).getNum());
            array.add(object);
        }
        return array.toJSONString();
    }

    private void setTotal() {
        if (tvPrice == null) {
            return;
        }
        double price = 0;
        List<BaoYang.GoodsBean.ListBean> items = getList();
        for (int i = 0; i < items.size(); i++) {
            // Price is stored as text and parsed here, so a non-numeric price throws
            // NumberFormatException. For example, parts at "12.50" x2 and "3.00" x1 give 28.0.
            price += Double.parseDouble(items.get(i).getPrice()) * items.get(i).getNum();
        }
        tvPrice.setText("¥" + ProjectUtils.keepTwo(price));
        // The count is the number of part entries, not the sum of num: the example above shows
        // 共2件, not 共3件.
        tvNum.setText("共" + items.size() + "件");
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bao_yang, null);
        }
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        TextView tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
        LinearLayout ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
        final BaoYang.GoodsBean.KindBean kind = list.get(position).getKind();
        tv_kind.setText(kind.getType_name());
        // In read-only mode the check mark is hidden and no click listener is set on the kind.
        if (flag == -1) {
            iv_check.setVisibility(View.GONE);
        } else {
            iv_check.setImageResource(kind.getChoose() == 1 ? R.mipmap.check_yes : R.mipmap.check_no);
            // The listener captures this row's kind bean, so a tap flips that bean, redraws every
            // row and recomputes the totals.
            convertView.findViewById(R.id.ll_kind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kind.setChoose(kind.getChoose() == 1 ? 0 : 1);
                    notifyDataSetChanged();
                    setTotal();
                }
            });
        }

        // A recycled row still holds the previous kind's children; clearing them stops parts from
        // piling up.
        ll_goods.removeAllViews();
        List<BaoYang.GoodsBean.ListBean> items = list.get(position).getList();
        for (int j = 0; j < items.size(); j++) {
            // A final copy of the loop index, so each listener keeps its own index.
            final int childPos = j;
            final BaoYang.GoodsBean.ListBean bean = items.get(j);
            // Inflating with the parent and false applies ll_goods' layout params without
            // attaching the child; addView below attaches it.
            View child = inflater.inflate(R.layout.item_by_product, ll_goods, false);
            Glide.with(mContext).load(bean.getG_img()).into((ImageView) child.findViewById(R.id.iv_logo));
            ((TextView) child.findViewById(R.id.tv_title)).setText(bean.getG_name());
            ((TextView) child.findViewById(R.id.tv_price)).setText("¥" + bean.getPrice());
            ((TextView) child.findViewById(R.id.tv_num)).setText("x" + bean.getNum());
            View tv_change = child.findViewById(R.id.tv_change);
            if (flag == -1) {
                tv_change.setVisibility(View.GONE);
            } else {
                // pos is the index inside this kind's list, which the caller replaces on return.
                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.change(childPos, bean.getG_category(), bean.getId());
                    }
                });
            }
            ll_goods.addView(child);
        }
        return convertView;
    }

    /**
     * Invoked from a part's change button with that part's g_category and id, and only wired when
     * flag is not -1.
     */
    public interface ChangeCallBack {
        void change(int pos, int categoryId, int id);
    }
}
