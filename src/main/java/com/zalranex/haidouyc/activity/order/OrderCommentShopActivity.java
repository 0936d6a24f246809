/*
 * Lets the user rate the store of one order with stars, text and up to nine photos, then submits
 * the review. onCreate reads the order id, sets up the rating strip and photo grid, loads the
 * store details, and wires the click and text listeners. Ratings and text go into commentShop and
 * uploaded photos into mFiles. getJSONStr turns both into the payload that comment posts. Photos
 * come back through onActivityResult, are uploaded, and are appended to mFiles, which the grid
 * adapter shares.
 */
package com.zalranex.haidouyc.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.AddPicAdapter;
import com.zalranex.haidouyc.adapter.RatingAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.CommentShop;
import com.zalranex.haidouyc.bean.UpFiles;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.PicSelectDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.HorizontalListView;
import com.zalranex.haidouyc.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderCommentShopActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.lv_rating)
    HorizontalListView mLvRating;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.gv_pic)
    MyGridView mGvPic;
    @BindView(R.id.btn_sub)
    Button mBtnSub;
    private RatingAdapter ratingAdapter;
    private AddPicAdapter picAdapter;
    /**
     * Uploaded images in display order; the grid adapter shares this list, and getJSONStr sends
     * their ids.
     */
    private List<UpFiles> mFiles = new ArrayList<>();
    private int id;
    /**
     * Starts as an empty object so taps and typing before the store data arrives have somewhere to
     * go; getData replaces it but copies level and content across.
     */
    private CommentShop commentShop = new CommentShop();
    /**
     * Name the picker reports before launching the camera or gallery; the compress calls in
     * onActivityResult use it to locate the image.
     */
    private String fileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment_shop);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("评价门店");
        setLeftButtonEnable();
        initView();
        initData();
        getData();
        // Listeners are set after initData because the rating listener refreshes ratingAdapter.
        setOnClick();
    }

    private void setOnClick() {
        mLvRating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are zero-based, so tapping position 2 sets level 3; the adapter gets
                // the same value to redraw.
                ratingAdapter.refresh(position + 1);
                commentShop.setLevel(position + 1);
            }
        });
        mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index mFiles.size() lies past the last image and starts a pick;
                // lower indexes are images and open the delete dialog. With 9 images the pick cell
                // does nothing, which caps the list at nine.
                if (position == mFiles.size()) {
                    if (mFiles.size() == 9) {
                        return;
                    }
                    // Without camera permissions the picker is not shown; request code 0 is the
                    // one onRequestPermissionsResult checks.
                    if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsCAMERA)) {
                        ActivityCompat.requestPermissions(OrderCommentShopActivity.this, ProjectUtils.permissionsCAMERA, 0);
                    } else {
                        PicSelectDialog.show(mContext, new PicSelectDialog.GetFileName() {
                            @Override
                            public void name(String name) {
                                fileName = name;
                            }

                            @Override
                            public void click(Intent intent, int resultFlag) {
                                startActivityForResult(intent, resultFlag);
                            }
                        });
                    }
                } else {
                    showDelete(position);
                }
            }
        });
        mEtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The watcher copies the whole field into commentShop on every edit, so getJSONStr
                // reads the text from commentShop rather than from the EditText.
                mEtComment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        commentShop.setContent(mEtComment.getText().toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        id = bundle.getInt("id");
    }

    @Override
    protected void initData() {
        ratingAdapter = new RatingAdapter(mContext, 5);
        mLvRating.setAdapter(ratingAdapter);
        // The adapter holds mFiles itself, so calling refresh(mFiles) after each add or remove is
        // enough to redraw.
        picAdapter = new AddPicAdapter(mContext, mFiles);
        mGvPic.setAdapter(picAdapter);
    }

    private void showDelete(final int pos) {
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index, matching the grid position tapped; e.g. position 0 in [a, b]
                // leaves [b].
                mFiles.remove(pos);
                dialog.dismiss();
                picAdapter.refresh(mFiles);
            }
        });
    }

    private void getData() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/Order/evaluateHtml");
        params.addBodyParameter("orderId", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // Stars and text given before the answer came stay.
                    CommentShop entered = commentShop;
                    // The parsed object supplies the store name, address and logo shown below; a
                    // reply other than "1" keeps the earlier object and leaves these views unset.
                    commentShop = JSON.parseObject(entity.getData(), CommentShop.class);
                    commentShop.setLevel(entered.getLevel());
                    commentShop.setContent(entered.getContent());
                    mTvName.setText(commentShop.getS_name());
                    mTvAddress.setText(commentShop.getS_address());
                    // Glide loads the logo in the background and fills mIvLogo when it arrives.
                    Glide.with(mContext).load(commentShop.getS_img()).into(mIvLogo);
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
                // Runs after both success and error, so the loading dialog always closes.
                LoadDialog.dismiss(mContext);
            }
        });
    }

    @OnClick(R.id.btn_sub)
    public void onViewClicked() {
        // The payload is built at tap time, so an upload still in flight is not in mFiles and is
        // not sent.
        String jsonStr = getJSONStr();
        comment(jsonStr);
    }

    private void comment(String jsonStr) {
        LoadDialog.show(mContext, "正在提交...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/Order/evaluate");
        // Same endpoint and fields as the goods review; the store review travels as a one-entry
        // array whose goods_id is 0.
        params.addBodyParameter("_token", ProjectUtils.getToken(this));
        params.addBodyParameter("jsonStr",jsonStr);
        params.addBodyParameter("orderId",id+"");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Comment", result);
                // On code "1" the order.fresh broadcast lets listening screens reload before this
                // one closes; other codes leave the screen open.
                if("1".equals( ProjectUtils.getBaseJson(result).getCode())){
                    Intent intent=new Intent();
                    intent.setAction("order.fresh");
                    mContext.sendBroadcast(intent);
                    T.showShort(mContext,"评价成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext,ex);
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
     * Builds a one-element array; e.g. level 4, no text and two uploads give goods_id 0, content
     * "", level 4, images holding the two upload ids, and is_img 1.
     */
    public String getJSONStr() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", 0);
            // Null or empty text is sent as an empty string, so the content key is always present.
            if(TextUtils.isEmpty(commentShop.getContent())){
                jsonObject.put("content","");
            }else {
                jsonObject.put("content", commentShop.getContent());
            }
            // Level comes from the last star tap, carried over by getData if the tap came before
            // the store data.
            jsonObject.put("level",commentShop.getLevel());
            JSONArray array=new JSONArray();
            for (int j = 0; j < mFiles.size(); j++) {
                array.put(mFiles.get(j).getId());
            }
            jsonObject.put("images",array);
            // is_img is 1 when at least one image id is listed, else 0.
            if(mFiles.size()>0){
                jsonObject.put("is_img",1);
            }else {
                jsonObject.put("is_img",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        // The camera branch finds the photo by fileName and the gallery branch reads it from data;
        // both upload it and add a non-null result to mFiles.
        switch (requestCode) {
            case PicSelectDialog.CAMERA_FLAG:
                if (TextUtils.isEmpty(fileName)) {
                }
                file = PicSelectDialog.compressCameraImg(mContext, fileName);
                if (file != null) {
                    PublicHttp.commentUpFile(mContext, file, new PublicHttp.CommentUpFile() {
                        @Override
                        public void success(UpFiles files) {
                            if (files != null) {
                                mFiles.add(files);
                                picAdapter.refresh(mFiles);
                            }
                        }
                    });
                }
                break;
            case PicSelectDialog.PHONE_FLAG:
                file = PicSelectDialog.compressPhoneImg(mContext, data, fileName);
                if (file != null) {
                    PublicHttp.commentUpFile(mContext, file, new PublicHttp.CommentUpFile() {
                        @Override
                        public void success(UpFiles files) {
                            if (files != null) {
                                mFiles.add(files);
                                picAdapter.refresh(mFiles);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 权限请求结果，有权限被拒绝时提示用户开启。
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // Stops at the first denied entry, so the toast appears once; grantResults is read in
            // step with permissions.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    T.showShort(mContext, "请开启手机读写权限和相机权限");
                    return;
                }
            }
        }
    }
}
