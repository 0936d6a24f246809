/*
 * Feeds a list of Order records into list rows and turns each row's buttons into order actions.
 * getView reuses or inflates a row and stores its holder in a shared field; setVIS then shows the
 * button panel that matches the order's status code, and the click listeners capture that row's
 * Order. The three static request methods post to the server through xUtils and keep a loading
 * dialog open until the request finishes. When the response code is "1", they send an
 * "order.fresh" broadcast so that a receiver can reload the list. All of them read the static
 * context set by the most recent constructor call, so an adapter must be built before any of them
 * is used.
 */
package com.zalranex.haidouyc.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.order.OrderCommentGoodsActivity;
import com.zalranex.haidouyc.activity.order.OrderCommentShopActivity;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Order;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Order> list;
    /**
     * Holder of the row currently being bound. getView assigns it before setVIS reads it, so
     * setVIS is valid only right after that assignment.
     */
    private ViewHolder holder = null;
    /**
     * Static, and overwritten by each new adapter. The static request methods and every click
     * handler use whichever context was stored last.
     */
    private static Context mContext;

    public MyOrderAdapter(Context mContext, List<Order> list) {
        MyOrderAdapter.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference instead of copying into the existing list, then redraws. Passing
     * null makes the list show no rows.
     */
    public void refresh(List<Order> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getView from being asked for any row.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so call it only with a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever refresh changes the order of the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so only a freshly inflated row
        // pays for the view lookups.
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the layout's root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.item_myorder, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below capture this row's order. The listeners are
        // set again on every bind, so a recycled row acts on its new order, not its previous one.
        final Order order = list.get(position);
        holder.tvOrderSN.setText(order.getOrder_sn());
        holder.tvTitle.setText(order.getName());
        // Values are concatenated as received; for example, a total price of 99.00 and 3 goods
        // give "¥99.00" and "共3件".
        holder.tvPrice.setText("¥" + order.getTotal_price());
        holder.tvNumber.setText("共" + order.getGoods_number() + "件");
        // Glide loads the picture asynchronously into the logo view, tied to the static context.
        Glide.with(mContext).load(order.getPicture()).into(holder.ivLogo);

        /*
        订单状态
        */
        int orderFlag = order.getOrder_status();
        /*
        订单商品类型（0：商品）
         */
        int goodsType = order.getGoods_type();
        // Must come after the holder assignment above, because setVIS works on the holder field
        // rather than on a parameter.
        setVIS(orderFlag, goodsType, order);

        // The two comment buttons open different screens but both pass only the order id, under
        // the key "id". setVIS decides which of the two is visible.
        holder.btnCommentGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", order.getId());
                StartIntentActivity.startBundleActivitys(mContext, OrderCommentGoodsActivity.class, bundle);
            }
        });
        holder.btnCommentShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", order.getId());
                StartIntentActivity.startBundleActivitys(mContext, OrderCommentShopActivity.class, bundle);
            }
        });
        //待付款
        holder.btnOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment gets a new PlaceOrder that carries only the order number and total
                // price, passed as a Serializable under the key "order".
                PlaceOrder placeOrder = new PlaceOrder();
                placeOrder.setOrder_sn(order.getOrder_sn());//订单编号
                placeOrder.setTotal_price(order.getTotal_price());
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", placeOrder);
                StartIntentActivity.startBundleActivitys(mContext, PayActivity.class, bundle);
            }
        });
        //订单取消
        holder.btnDisOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel and delete both go through editOrder and differ only in the type code: 2
                // here, 1 for delete.
                editOrder(order.getId(), 2);
            }
        });
        //订单删除
        holder.btnOrderDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editOrder(order.getId(), 1);
            }
        });
        //确认收货
        holder.btnOrderAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms receipt by order id; setVIS shows this button only under status 6.
                affirmOrder(order.getId());
            }
        });
        holder.btnServiceTH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After-sales first asks for confirmation in a dialog, and only that dialog's
                // confirm button sends the request.
                showTHDialog(order.getId());
            }
        });
        return convertView;
    }

    /**
     * Maps the status code to one visible action panel plus a status text. Every branch sets all
     * four panels and the code, time and return texts explicitly, because a recycled row may still
     * show the previous order's state. A code outside 0 to 8 matches no branch and leaves the row
     * as it was, status text included. goodsType matters only for status 2.
     */
    private void setVIS(int orderFlag, int goodsType, Order order) {
        //待付款
        if (orderFlag == 0) {
            holder.llDFK.setVisibility(View.VISIBLE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvStatus.setText("待付款");
            //待安装
        } else if (orderFlag == 1) {
            // Statuses 1 and 6 share the llDAZ panel and differ only in btnOrderAffirm, which is
            // hidden here and shown under 6. Every other code hides the whole panel, so those
            // branches need not touch the button.
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.VISIBLE);
            holder.btnOrderAffirm.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("待安装");

            // Only status 1 fills these two texts, for example "商家确认码：" followed by the
            // countersign and "预约时间：" followed by the booking time.
            holder.tvCode.setText("商家确认码：" + order.getCountersign());
            holder.tvTime.setText("预约时间：" + order.getBespoke_time());
            //待评价
        } else if (orderFlag == 2) {
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.VISIBLE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("待评价");
            //判断显示哪个
            if (goodsType == 0) {
                // Goods type 0 gets the goods-comment button and any other type gets the
                // shop-comment button, so exactly one of the two shows.
                holder.btnCommentGoods.setVisibility(View.VISIBLE);
                holder.btnCommentShop.setVisibility(View.GONE);
            } else {
                holder.btnCommentShop.setVisibility(View.VISIBLE);
                holder.btnCommentGoods.setVisibility(View.GONE);
            }
            //退换货
        } else if (orderFlag == 3) {
            // Status 3 hides every panel and shows only the return text.
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("退换货");
            //已取消
        } else if (orderFlag == 4) {
            // Statuses 4 and 5 differ only in their status text; both show the llWC panel, which
            // holds the delete button.
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.VISIBLE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("已取消");
            //已完成
        } else if (orderFlag == 5) {
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.VISIBLE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("已完成");
        } else if (orderFlag == 6) {
            //待收货
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.VISIBLE);
            holder.btnOrderAffirm.setVisibility(View.VISIBLE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("待收货");
        } else if (orderFlag == 7) {
            //退款中
            holder.llDFK.setVisibility(View.GONE);
            // Statuses 7 and 8 hide every panel and every extra text, leaving only the status
            // label.
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("退款中");
        } else if (orderFlag == 8) {
            //已退款
            holder.llDFK.setVisibility(View.GONE);
            holder.llDAZ.setVisibility(View.GONE);
            holder.llDPJ.setVisibility(View.GONE);
            holder.llWC.setVisibility(View.GONE);
            holder.tvCode.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTuiHuo.setVisibility(View.GONE);
            holder.tvStatus.setText("已退款");
        }
    }

    private void showTHDialog(final int id) {
        // The dialog is built from the static context and shown before its content is set. Calling
        // setContentView after show replaces the alert's default layout with the inflated one.
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        View view = inflater.inflate(R.layout.dialog_order_th, null);
        dialog.show();
        dialog.setContentView(view);

        Button btn_diss = (Button) view.findViewById(R.id.btn_diss);
        Button btn_add = (Button) view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends the return request for the id captured from the
                // clicked row.
                dialog.dismiss();
                salesReturn(id);
            }
        });
        btn_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
    修改订单（1：删除，2：取消）
     */
    public static void editOrder(int id, int type) {
        // Posts the token, order id and type code. The loading dialog opened here is closed in
        // onFinished, and errors or cancellation show no message to the user.
        LoadDialog.show(mContext, "正在操作...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/myOrderEdit");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("order_id", id + "");
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Only code "1" counts as success and triggers the "order.fresh" broadcast. The
                // server's message is shown as a toast in both cases.
                if ("1".equals(baseEntity.getCode())) {
                    Intent intent = new Intent();
                    intent.setAction("order.fresh");
                    mContext.sendBroadcast(intent);
                }
                T.showShort(mContext, baseEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after the result callbacks, which closes the dialog opened at
                // the start of the request.
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /*
    售后
     */
    public static void salesReturn(int id) {
        // Unlike the other two requests, this sends only order_id with no _token parameter, and it
        // logs both the raw response and any error.
        LoadDialog.show(mContext, "正在操作...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/order/apply_return");
        params.addBodyParameter("order_id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_TH",result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    Intent intent = new Intent();
                    intent.setAction("order.fresh");
                    mContext.sendBroadcast(intent);
                }
                T.showShort(mContext, baseEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.i("TAG_THError",ex.toString());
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

    /*
    确认收货
     */
    public static void affirmOrder(int id) {
        // Follows the same flow as editOrder, but the id is sent under orderId rather than
        // order_id.
        LoadDialog.show(mContext, "正在操作...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/confirmGoods");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("orderId", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    Intent intent = new Intent();
                    intent.setAction("order.fresh");
                    mContext.sendBroadcast(intent);
                }
                T.showShort(mContext, baseEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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

    /**
     * The fields are package-private so that the binding class in the same package can assign them
     * when ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.tv_orderSN)
        TextView tvOrderSN;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.btn_disOrder)
        Button btnDisOrder;
        @BindView(R.id.btn_orderPay)
        Button btnOrderPay;
        @BindView(R.id.ll_DFK)
        LinearLayout llDFK;
        @BindView(R.id.btn_ServiceTH)
        Button btnServiceTH;
        @BindView(R.id.btn_orderAffirm)
        Button btnOrderAffirm;
        @BindView(R.id.ll_DAZ)
        LinearLayout llDAZ;
        @BindView(R.id.btn_orderAfter)
        Button btnOrderAfter;
        @BindView(R.id.btn_commentGoods)
        Button btnCommentGoods;
        @BindView(R.id.btn_commentShop)
        Button btnCommentShop;
        @BindView(R.id.ll_DPJ)
        LinearLayout llDPJ;
        @BindView(R.id.btn_orderDel)
        Button btnOrderDel;
        @BindView(R.id.ll_WC)
        LinearLayout llWC;
        @BindView(R.id.tv_tuiHuo)
        TextView tvTuiHuo;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            // Binding runs once per inflated row; recycled rows reuse the holder stored in their
            // tag.
            ButterKnife.bind(this, view);
        }
    }
}
