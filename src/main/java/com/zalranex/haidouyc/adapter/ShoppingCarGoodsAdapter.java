/*
 * Drives the cart list. Each row binds a ShoppingCarGoods, and its buttons either flip the bean's
 * choose flag locally or call edit, which posts the change and updates the bean only after the
 * server answers with code "1". Every redraw goes through the overridden notifyDataSetChanged,
 * which also recomputes the total, so any path that changes choices, quantities or the list must
 * end there. ivNoData follows whether the list is empty, and spec edits go out through
 * EditAttrCallBack and come back into edit.
 */
package com.zalranex.haidouyc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.ShoppingCarGoods;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车商品：勾选、数量加减、修改规格、删除（数量为 1 时点减号）。合计（选中商品会员价 × 数量）写入 tvPrice；
 * 规格修改成功后发 "car.refresh" 广播，由购物车页关闭规格框并重新加载。
 */
public class ShoppingCarGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<ShoppingCarGoods> list;
    private ImageView ivNoData;
    private TextView tvPrice;
    /**
     * Receives the row's goods when its spec text is tapped; this adapter opens nothing for it.
     */
    private EditAttrCallBack callBack;

    public interface EditAttrCallBack {
        void attr(ShoppingCarGoods goods);
    }

    public ShoppingCarGoodsAdapter(List<ShoppingCarGoods> list, Context mContext, ImageView ivNoData, TextView tvPrice, EditAttrCallBack callBack) {
        this.list = list;
        this.mContext = mContext;
        this.ivNoData = ivNoData;
        this.tvPrice = tvPrice;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Besides swapping the list, this also toggles the empty image, then redraws and recomputes
     * the total.
     */
    public void fresh(List<ShoppingCarGoods> list) {
        this.list = list;
        ivNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Overridden so that every redraw also recomputes the total. For example, chosen rows priced
     * "12.50" × 2 and "3" × 1 sum to 28.0 before ProjectUtils.keepTwo formats it. Unchosen rows
     * add nothing, so with nothing chosen the total comes from 0. Double.parseDouble throws
     * NumberFormatException on a vip_price that is not numeric.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        double all = 0;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCarGoods goods = list.get(i);
            if (goods.getChoose() == 1) {
                all += Double.parseDouble(goods.getVip_price()) * goods.getNumber();
            }
        }
        tvPrice.setText("¥" + ProjectUtils.keepTwo(all));
    }

    /**
     * 选中商品的 goods_id，逗号分隔；没有选中时为 ""
     */
    public String getGoodsId() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChoose() == 1) {
                // The comma is added only when something is already there, so chosen ids 5 and 9
                // give "5,9" with no leading or trailing comma.
                if (ids.length() > 0) ids.append(",");
                ids.append(list.get(i).getGoods_id());
            }
        }
        return ids.toString();
    }

    /**
     * 选中商品的购物车 id，逗号分隔
     */
    public String getShoppingId() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChoose() == 1) {
                // Joins the same way as getGoodsId, but with shopping_id, the cart row id that
                // edit sends.
                if (ids.length() > 0) ids.append(",");
                ids.append(list.get(i).getShopping_id());
            }
        }
        return ids.toString();
    }

    /**
     * Marking every row and then redrawing also refreshes the total; setAllNoChoose mirrors this
     * with 0.
     */
    public void setAllChoose() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoose(1);
        }
        notifyDataSetChanged();
    }

    public void setAllNoChoose() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoose(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 修改购物车商品
     *
     * @param number  新数量，0 删除，-1 不改
     * @param valueId 新规格 id，-1 不改
     * @param attr    新规格文字
     */
    public void edit(final ShoppingCarGoods goods, final int number, final int valueId, final String attr) {
        // This dialog is closed only in onFinished, which runs after success and error alike.
        LoadDialog.show(mContext, "正在修改...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/shopping/editCar");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("shopping_id", goods.getShopping_id() + "");
        // A number of 0 is sent and means delete, and a negative number sends an empty value.
        // value_id is sent only when positive, so 0 and -1 both leave it empty.
        if (number >= 0) {
            params.addBodyParameter("number", number + "");
        } else {
            params.addBodyParameter("number", "");
        }
        if (valueId > 0) {
            params.addBodyParameter("value_id", valueId + "");
        } else {
            params.addBodyParameter("value_id", "");
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_EditCar", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // Local state changes only after code "1", so a rejected request leaves
                    // quantity and spec as they were and shows the server message instead.
                    if (number > 0) goods.setNumber(number);
                    if (number == 0) {
                        // The bean object itself is removed, and the empty image is rechecked
                        // because this may have been the last row.
                        list.remove(goods);
                        ivNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // attr is applied only when valueId is positive, the same case in which
                    // value_id was sent. The broadcast follows only that case, never a plain
                    // quantity change.
                    if (valueId > 0) {
                        goods.setAttr(attr);
                        Intent intent = new Intent();
                        intent.setAction("car.refresh");
                        mContext.sendBroadcast(intent);
                    }
                    // Redraws and recomputes the total after any accepted change, including the
                    // one-step quantity edits.
                    notifyDataSetChanged();
                } else {
                    T.showShort(mContext, entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_car_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // goods is final, so each listener below captures this bind's bean. The listeners are set
        // again on every bind because a recycled view would otherwise act on the bean it showed
        // before.
        final ShoppingCarGoods goods = list.get(position);
        holder.ivChoose.setBackgroundResource(goods.getChoose() == 1 ? R.mipmap.check_yes : R.mipmap.check_no);
        holder.tvName.setText(goods.getG_name());
        holder.tvAttr.setText(goods.getAttr());
        holder.tvVipPrice.setText("¥" + goods.getVip_price());
        holder.tvNum.setText("" + goods.getNumber());
        Glide.with(mContext).load(goods.getG_picture()).into(holder.ivPic);

        holder.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle stays local with no server call, and the redraw updates both the
                // checkbox and the total.
                goods.setChoose(goods.getChoose() == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens GoodsInfoActivity with the goods_id under the key "id".
                bundle.putInt("id", goods.getGoods_id());
                StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
            }
        });
        holder.tvAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.attr(goods);
            }
        });
        holder.tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1, the quantity drops by one through edit. At 1 or below, a confirmation
                // dialog guards the delete, which sends number 0.
                if (goods.getNumber() > 1) {
                    edit(goods, goods.getNumber() - 1, -1, null);
                } else {
                    new AlertDialog.Builder(mContext).setMessage("确定删除该商品吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    edit(goods, 0, -1, null);
                                }
                            }).show();
                }
            }
        });
        holder.tvJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the quantity by one with no upper bound here; the shown number changes
                // only after the server accepts.
                edit(goods, goods.getNumber() + 1, -1, null);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_choose)
        ImageView ivChoose;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_attr)
        TextView tvAttr;
        @BindView(R.id.tv_vipPrice)
        TextView tvVipPrice;
        @BindView(R.id.tv_jian)
        TextView tvJian;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_jia)
        TextView tvJia;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
