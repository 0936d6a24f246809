/*
 * Loads the goods of one order for review, lets the user attach photos to each goods entry, and
 * submits all the reviews in one request. initView reads the order id from the launching intent.
 * initData wires the list adapter, whose callbacks open the photo picker or the delete dialog, and
 * getData fills the shared mList from the server. Picked photos return through onActivityResult,
 * are uploaded, and are appended to the image list of the entry held in mComment. Submitting sends
 * the adapter's JSON string and, on success, broadcasts a refresh and closes the screen.
 */
package com.zalranex.haidouyc.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.OrderCommentAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.OrderComment;
import com.zalranex.haidouyc.bean.UpFiles;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.PicSelectDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderCommentGoodsActivity extends BaseActivity {

    @BindView(R.id.lv_goodsComment)
    ListView lvGoodsComment;
    @BindView(R.id.btn_sub)
    Button mBtnSub;
    /**
     * Server-supplied entries shared with the adapter; every change is followed by
     * adapter.refresh(mList) so the rows show it.
     */
    private List<OrderComment> mList = new ArrayList<>();
    private OrderCommentAdapter adapter;
    /**
     * Order id from the launching bundle; Bundle.getInt yields 0 when the key is absent. Both
     * requests send it as text.
     */
    private int id;
    /**
     * Entry whose photo slot was tapped last; onActivityResult adds the uploaded image to this
     * entry, so it has to be set before the picker opens.
     */
    private OrderComment mComment;
    /**
     * Name the picker reports before launching the camera or gallery; the compress calls in
     * onActivityResult use it to find the image.
     */
    private String fileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("评价商品");
        setLeftButtonEnable();
        // initView runs first so id is set before getData posts it, and initData creates the
        // adapter before getData's callback refreshes it.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        id = bundle.getInt("id");
    }

    @Override
    protected void initData() {
        adapter = new OrderCommentAdapter(mContext, mList, new OrderCommentAdapter.ImgSelectCallBack() {
            @Override
            public void selectImg(OrderComment comment) {
                mComment = comment;
                // Without camera permissions the picker is not shown; the request uses code 0,
                // which onRequestPermissionsResult checks.
                if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsCAMERA)) {
                    ActivityCompat.requestPermissions(OrderCommentGoodsActivity.this, ProjectUtils.permissionsCAMERA, 0);
                } else {
                    // The picker reports the file name, then has this activity start the chosen
                    // intent, so the result returns to onActivityResult under PHONE_FLAG or
                    // CAMERA_FLAG.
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
            }

            @Override
            public void delectImg(int pos, OrderComment comment) {
                showDelete(pos, comment);
            }
        });
        lvGoodsComment.setAdapter(adapter);
    }

    private void showDelete(final int pos, final OrderComment comment) {
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        // Setting the content after show() replaces the layout AlertDialog installs when it is
        // first shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is an int, so List.remove(int) removes by index from the entry's images;
                // e.g. pos 1 in [a, b, c] leaves [a, c].
                comment.getPath().remove(pos);
                dialog.dismiss();
                adapter.refresh(mList);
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
                // The list is cleared before parsing, so a reply whose code is not "1" leaves an
                // empty list on screen.
                mList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" counts as success; data holds a JSON array parsed into one
                // OrderComment per goods entry.
                if ("1".equals(entity.getCode())) {
                    mList.addAll(JSON.parseArray(entity.getData(), OrderComment.class));
                }
                adapter.refresh(mList);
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
                // onFinished follows both success and error, so the loading dialog is dismissed in
                // either case.
                LoadDialog.dismiss(mContext);
            }
        });
    }

    @OnClick(R.id.btn_sub)
    public void onViewClicked() {
        // The adapter builds the payload from the entries it holds, including their uploaded
        // images.
        String jsonStr = adapter.getJSONStr();
        L.i("TAG_JSON", jsonStr);
        comment(jsonStr);
    }

    private void comment(String jsonStr) {
        LoadDialog.show(mContext, "正在提交...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/Order/evaluate");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("jsonStr", jsonStr);
        params.addBodyParameter("orderId", id + "");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Comment", result);
                // On code "1" the order.fresh broadcast lets listening screens reload before this
                // one closes; any other code leaves the screen open with no message.
                if ("1".equals(ProjectUtils.getBaseJson(result).getCode())) {
                    Intent intent = new Intent();
                    intent.setAction("order.fresh");
                    mContext.sendBroadcast(intent);
                    T.showShort(mContext, "评价成功");
                    finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        // The gallery branch reads the image from data, the camera branch finds it by fileName;
        // both compress it, upload it, and add a non-null result to mComment's images.
        switch (requestCode) {
            case PicSelectDialog.PHONE_FLAG:
                file = PicSelectDialog.compressPhoneImg(mContext, data, fileName);
                if (file != null) {
                    PublicHttp.commentUpFile(mContext, file, new PublicHttp.CommentUpFile() {
                        @Override
                        public void success(UpFiles files) {
                            if (files != null) {
                                mComment.getPath().add(files);
                                adapter.refresh(mList);
                            }
                        }
                    });
                }
                break;
            case PicSelectDialog.CAMERA_FLAG:
                file = PicSelectDialog.compressCameraImg(mContext, fileName);
                if (file != null) {
                    PublicHttp.commentUpFile(mContext, file, new PublicHttp.CommentUpFile() {
                        @Override
                        public void success(UpFiles files) {
                            if (files != null) {
                                mComment.getPath().add(files);
                                adapter.refresh(mList);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // The first denied entry shows one toast and stops; grantResults is read in step with
            // permissions.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    T.showShort(mContext, "请开启手机读写权限和相机权限");
                    return;
                }
            }
        }
    }

}
