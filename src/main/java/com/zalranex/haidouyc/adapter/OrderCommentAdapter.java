/*
 * Collects a review for each good in an order: a star rating, text and up to 9 pictures. All of it
 * is written straight into that row's OrderComment, so the list itself holds the state. Each
 * inflated row owns a RatingAdapter and an AddPicAdapter, created once and refreshed on every
 * bind. Adding and removing pictures is handed to the ImgSelectCallBack, and getJSONStr reads the
 * same list to build the submission body.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.OrderComment;
import com.zalranex.haidouyc.view.HorizontalListView;
import com.zalranex.haidouyc.view.MyGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 评价商品：每个商品一行，星级、文字和最多 9 张图片都记在该行的 OrderComment 里。
 */
public class OrderCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<OrderComment> list;
    private ImgSelectCallBack callBack;

    /**
     * selectImg is called when the add cell is tapped with fewer than 9 pictures, and delectImg
     * with the tapped picture's index and its comment.
     */
    public interface ImgSelectCallBack {
        void selectImg(OrderComment comment);

        void delectImg(int pos, OrderComment comment);
    }

    public OrderCommentAdapter(Context mContext, List<OrderComment> list, ImgSelectCallBack callBack) {
        this.mContext = mContext;
        this.list = list;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<OrderComment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 提交用：[{"goods_id":..,"content":..,"level":..,"images":[图片 id],"is_img":0/1}]
     */
    public String getJSONStr() {
        // Example: a comment with two pictures puts their ids in images in path order and sets
        // is_img to 1; with none, images is empty and is_img is 0. If a put throws, the loop stops
        // and the items built so far are returned.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                OrderComment comment = list.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_id", comment.getGoods_id());
                // A null content is sent as an empty string.
                jsonObject.put("content", TextUtils.isEmpty(comment.getContent()) ? "" : comment.getContent());
                jsonObject.put("level", comment.getLevel());
                JSONArray array = new JSONArray();
                for (int j = 0; j < comment.getPath().size(); j++) {
                    array.put(comment.getPath().get(j).getId());
                }
                jsonObject.put("images", array);
                jsonObject.put("is_img", comment.getPath().size() > 0 ? 1 : 0);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_comment, null);
            holder = new ViewHolder(convertView);
            // Created only when a row is inflated. Later binds just refresh them, so a recycled
            // row keeps its adapters but shows the current comment.
            holder.ratingAdapter = new RatingAdapter(mContext, 5);
            holder.lvRating.setAdapter(holder.ratingAdapter);
            // This path only fills the first bind; the refresh further down replaces it with the
            // current comment's path on every bind.
            holder.picAdapter = new AddPicAdapter(mContext, list.get(position).getPath());
            holder.gvPic.setAdapter(holder.picAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderComment comment = list.get(position);
        holder.tvName.setText(comment.getG_name());
        Glide.with(mContext).load(comment.getG_picture()).into(holder.ivPic);

        // Five star cells are set up, and a tap on cell pos stores level pos + 1, so the third
        // star gives 3.
        holder.ratingAdapter.refresh(comment.getLevel());
        holder.lvRating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                comment.setLevel(pos + 1);
                holder.ratingAdapter.refresh(pos + 1);
            }
        });

        // The old watcher must come off before setText. Otherwise filling a recycled row would
        // write this comment's text into the previous row's OrderComment through the old listener.
        if (holder.watcher != null) {
            holder.etComment.removeTextChangedListener(holder.watcher);
        }
        holder.etComment.setText(comment.getContent());
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                comment.setContent(s.toString());
            }
        };
        holder.etComment.addTextChangedListener(holder.watcher);

        holder.picAdapter.refresh(comment.getPath());
        holder.gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A tap at index path size is treated as the add cell, and any lower index as a
                // picture. With 3 pictures, 0 to 2 go to delectImg and 3 to selectImg.
                if (pos == comment.getPath().size()) {
                    // At 9 pictures a tap on the add cell is ignored, which keeps the count at 9
                    // or fewer.
                    if (comment.getPath().size() == 9) {
                        return;
                    }
                    callBack.selectImg(comment);
                } else {
                    callBack.delectImg(pos, comment);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.lv_rating)
        HorizontalListView lvRating;
        @BindView(R.id.et_comment)
        EditText etComment;
        @BindView(R.id.gv_pic)
        MyGridView gvPic;
        /**
         * Plain fields, not bound views; they last as long as the recycled row.
         */
        RatingAdapter ratingAdapter;
        AddPicAdapter picAdapter;
        TextWatcher watcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
