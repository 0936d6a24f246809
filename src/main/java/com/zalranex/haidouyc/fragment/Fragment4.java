/*
 * Shows the signed-in user's profile screen and routes its buttons to other screens and to QQ and
 * WeChat sharing. The view is inflated and bound, the SDK clients are created, and a "user.fresh"
 * receiver and pull-to-refresh are set up. getData then runs on every resume, refresh and
 * broadcast: it fetches the user info, fills the name, avatar, code, coin count and default-car
 * row, and stores a few values through ProjectUtils. QQ shares are built into a Bundle and handed
 * to mHandler, which calls the Tencent client; WeChat shares build a request and send it straight
 * through the IWXAPI client. onActivityResult passes results back to the Tencent SDK with the same
 * listener.
 */
package com.zalranex.haidouyc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.MessageActivity;
import com.zalranex.haidouyc.activity.ScoreDetailActivity;
import com.zalranex.haidouyc.activity.my.CouponActivity;
import com.zalranex.haidouyc.activity.my.MyCarActivity;
import com.zalranex.haidouyc.activity.my.MyDataActivity;
import com.zalranex.haidouyc.activity.my.MyOrderActivity;
import com.zalranex.haidouyc.activity.my.SettingActivity;
import com.zalranex.haidouyc.activity.my.ShoppingCarActivity;
import com.zalranex.haidouyc.activity.my.vip.MyVipActivity;
import com.zalranex.haidouyc.bean.TextInfo;
import com.zalranex.haidouyc.bean.UserInfo;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.utils.qq.MyIUiListener;
import com.zalranex.haidouyc.view.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Fragment4 extends Fragment {
    private Context mContext;
    private View view;
    Unbinder unbinder;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_hd)
    TextView tvHd;
    @BindView(R.id.iv_carLogo)
    ImageView ivCarLogo;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_carNumber)
    TextView tvCarNumber;
    @BindView(R.id.tv_carContent)
    TextView tvCarContent;
    @BindView(R.id.tv_setCar)
    TextView tvSetCar;
    @BindView(R.id.fresh)
    SwipeRefreshLayout mFresh;
    @BindView(R.id.tv_allOrder)
    TextView tvAllOrder;
    @BindView(R.id.ll_order1)
    LinearLayout llOrder1;
    @BindView(R.id.ll_order2)
    LinearLayout llOrder2;
    @BindView(R.id.ll_order3)
    LinearLayout llOrder3;
    @BindView(R.id.ll_order4)
    LinearLayout llOrder4;
    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_integer)
    LinearLayout llInteger;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_myCar)
    LinearLayout llMyCar;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_defaultCar)
    LinearLayout llDefaultCar;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    /**
     * mTencent and api are created in init, so any share tap relies on onCreateView having run
     * first.
     */
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Created on the first share tap and reused after that; until then onActivityResult passes
     * null to the Tencent SDK.
     */
    private MyIUiListener mMyIUiListener;
    /**
     * params and params2 are filled just before mHandler is sent a message, and the handler reads
     * whichever one matches the message.
     */
    private Bundle params;
    private Bundle params2;
    /**
     * Starts at "0" and is overwritten with the coin count each time user info loads.
     */
    private String Hd_coin = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every other method uses mContext, and onAttach runs before onCreateView, so it is set
        // before anything reads it.
        mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_fragment4, container, false);
        // Binding must come before init and initData, because both touch bound views (tvCode,
        // llCode, mFresh).
        unbinder=ButterKnife.bind(this,view);
        init();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so a change made in one of the launched screens shows when the
        // user comes back.
        getData();

    }

    private void init() {
        // The WeChat client is registered right after it is created, which happens before any
        // sendReq call in share or appletShare.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Lets the user select and copy the shown code.
        tvCode.setTextIsSelectable(true);
    }

    private void initData() {
         IntentFilter filter = new IntentFilter();
        filter.addAction("user.fresh");
        // The receiver is registered once per view creation and unregistered in onDestroyView, so
        // the two calls stay paired.
        mContext.registerReceiver(mReceiver, filter);
        ProjectUtils.setViewAlpha(llCode, 80);

        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the request runs, so it does not wait for
                // the answer.
                mFresh.setRefreshing(false);
                getData();


            }
        });
    }

    private void getData() {
        PublicHttp.getUserInfo(mContext, new PublicHttp.UserInfoInterface() {
            @Override
            public void getUserInfo(UserInfo info) {
                // A null info changes nothing: the views keep whatever they last showed. Nor does
                // an answer that comes after the view was destroyed and unbound.
                if (info!=null && tvUserName!=null){
                    tvUserName.setText(info.getUser_name());
                    Glide.with(mContext).load(info.getHeader()).error(R.mipmap.icon).into(ivHead);
                    // The avatar, name and coin count are stored under the keys "header",
                    // "user_name" and "hd_number".
                    ProjectUtils.setStringSP(mContext,"header",info.getHeader());
                    ProjectUtils.setStringSP(mContext,"user_name",info.getUser_name());
                    ProjectUtils.setStringSP(mContext,"hd_number",info.getHd_coin());

                    tvCode.setText(info.getCode());
                    tvHd.setText(info.getHd_coin());
                    Hd_coin=info.getHd_coin();

                    // Both an empty brand and empty details, a null car, or any exception thrown
                    // while reading it show the set-car prompt instead of the car row. For
                    // example, brand "" with details "" shows the prompt, while a non-empty brand
                    // with empty details shows the row.
                    try {
                        if (info.getMyCarList()!=null) {
                            UserInfo.MyCarListBean car = info.getMyCarList();
                            if(TextUtils.isEmpty(car.getCar_brand())&&TextUtils.isEmpty(car.getInfo())){
                                tvSetCar.setVisibility(View.VISIBLE);
                                llDefaultCar.setVisibility(View.GONE);
                            }else {
                                tvSetCar.setVisibility(View.GONE);
                                llDefaultCar.setVisibility(View.VISIBLE);
                                tvCarName.setText(car.getCar_brand());
                                tvCarContent.setText(car.getInfo());
                                Glide.with(mContext).load(car.getCar_logo()).into(ivCarLogo);
                            }
                        }else {
                            tvSetCar.setVisibility(View.VISIBLE);
                            llDefaultCar.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        tvSetCar.setVisibility(View.VISIBLE);
                        llDefaultCar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * ButterKnife calls this for each listed id, and the switch sends each one to exactly one
     * branch.
     */
    @OnClick({R.id.iv_message, R.id.iv_share, R.id.ll_car,
            R.id.ll_coupon, R.id.ll_integer, R.id.ll_data,
            R.id.ll_myCar, R.id.ll_order1, R.id.ll_order2,
            R.id.ll_order3, R.id.ll_order4, R.id.tv_allOrder,
            R.id.ll_setting,R.id.ll_service,R.id.ll_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                StartIntentActivity.startActivitys(mContext, MessageActivity.class);
                break;
            case R.id.iv_share:
                // The listener must exist before a share starts, because both the Tencent share
                // calls and onActivityResult pass it on.
                if (mMyIUiListener==null){
                    mMyIUiListener=new MyIUiListener(mContext);
                }
                // Each of the dialog's four choices calls a different sender: QQ friend, QQ space,
                // a WeChat mini-program card for a chat, and a WeChat webpage to the moments
                // timeline.
                PublicDialog.showShareDialog(mContext, new PublicDialog.ShareCallBack() {
                    @Override
                    public void qq_friend() {
                        shareToQQ();
                    }

                    @Override
                    public void qq_space() {
                        shareToQZone();
                    }

                    @Override
                    public void wx_friend() {
                        appletShare();
                        //小程序分享
                    }

                    @Override
                    public void wx_circle() {
                        share(true);
                    }
                });

                break;
            case R.id.ll_car:
                StartIntentActivity.startActivitys(mContext, ShoppingCarActivity.class);
                break;
            case R.id.ll_coupon:
                StartIntentActivity.startActivitys(mContext, CouponActivity.class);
                break;
            case R.id.ll_integer:
                StartIntentActivity.startActivitys(mContext, ScoreDetailActivity.class);
                break;
            case R.id.ll_data:
                StartIntentActivity.startActivitys(mContext, MyDataActivity.class);
                break;
            case R.id.ll_setting:
                StartIntentActivity.startActivitys(mContext, SettingActivity.class);
                break;
            case R.id.ll_myCar:
                StartIntentActivity.startActivitys(mContext, MyCarActivity.class);
                break;
            case R.id.ll_service:
                // Without the call permission, only the request is made, with request code 0.
                // Nothing retries after it is granted, so the user has to tap again.
                if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsCallPhone)) {
                    //没有权限
                    ActivityCompat.requestPermissions(getActivity(), ProjectUtils.permissionsCallPhone, 0);
                } else {
                    PublicHttp.getTextInfo("客服电话", new PublicHttp.TextInfoCallBack() {
                        @Override
                        public void info(TextInfo info) {
                            // A null answer does nothing, and empty content shows a toast.
                            // Otherwise the content is passed to ProjectUtils.showPhone as the
                            // number.
                            if (info!=null){
                                String phone=info.getContent();
                                if (TextUtils.isEmpty(phone)) {
                                    T.showShort(mContext, "暂无客服服务");
                                } else {
                                    ProjectUtils.showPhone(mContext,phone);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.ll_vip:
                StartIntentActivity.startActivitys(mContext,MyVipActivity.class);
                break;
            // The four order tabs send item values 1, 2, 4 and 5, and "all orders" sends 0. No
            // branch here sends 3.
            case R.id.ll_order1:
                intentOrder(1);
                break;
            case R.id.ll_order2:
                intentOrder(2);
                break;
            case R.id.ll_order3:
                intentOrder(4);
                break;
            case R.id.ll_order4:
                intentOrder(5);
                break;
            case R.id.tv_allOrder:
                intentOrder(0);
                break;
        }
    }

    private void intentOrder(int item) {
        // MyOrderActivity gets the index under the key "item".
        Bundle bundle = new Bundle();
        bundle.putInt("item", item);
        StartIntentActivity.startBundleActivitys(mContext, MyOrderActivity.class, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK. For request code 10100 with one of the three
        // listed result codes, handleResultData is called as well.
        Tencent.onActivityResultData(requestCode, resultCode, data, mMyIUiListener);
        if(requestCode == 10100){
            if(resultCode == 10103 || resultCode == 10104 || resultCode == 11103){
                Tencent.handleResultData(data, mMyIUiListener);
            }
        }
    }

    private void shareToQQ() {
        // A new Bundle is built on every tap, so no key from an earlier share is left behind.
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "海豆养车下载");
        params.putString("summary", "海豆养车你值得拥有");
        params.putString("targetUrl", "http://app.example/index.php/api/share/download");
        params.putString("imageUrl","http://app.example/static/admin/images/logo.png");
        params.putString("cflag","");
        // The share is not called here: message 1 queues it on mHandler, which runs it on the
        // looper of the thread that created the fragment.
        mHandler.sendEmptyMessage(1);
    }

    private void shareToQZone() {
        params2 = new Bundle();
        params2.putInt("req_type", 1);
        params2.putString("title", "海豆养车下载");//分享的标题
        params2.putString("summary", "海豆养车你值得拥有");//分享的摘要
        params2.putString("targetUrl",  "http://app.example/index.php/api/share/download");//跳转的链接
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add("http://app.example/static/admin/images/logo.png");
        // QZone takes its image as a list under "imageUrl", while the QQ share takes a single
        // string under the same key.
        params2.putStringArrayList("imageUrl", imgUrlList);//分享的图片
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Message 1 shares params to QQ and message 2 shares params2 to QZone; any other what value is
     * ignored. The calls pass getActivity(), so they need the fragment attached when the message
     * runs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mTencent.shareToQQ(getActivity(), params, mMyIUiListener);
                    break;
                case 2:
                    mTencent.shareToQzone(getActivity(), params2, mMyIUiListener);
                    break;
            }
        }
    };

    /**
     * true sends to the WeChat timeline and false to a chat session; the share dialog only ever
     * passes true.
     */
    public void share(boolean friendsCircle){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://app.example/index.php/api/share/download";

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "海豆养车下载";
        msg.description = "海豆养车你值得拥有";
        Bitmap bit=ImageUtils.getBitmap(R.mipmap.user_icon125);
        // The thumbnail is taken from a packaged resource and turned into PNG bytes by
        // Bitmap2Bytes.
        msg.thumbData =Bitmap2Bytes(bit);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction string differ from the
        // last.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = friendsCircle?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    public void appletShare(){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://app.example/index.php/api/share/download";
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/index/home/index";            //小程序页面路径;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "海豆养车";                    // 小程序消息title
        msg.description = "全名养车平台";               // 小程序消息desc
        Bitmap logo= ImageUtils.getBitmap(R.mipmap.no_data2);
        msg.thumbData = Bitmap2Bytes(logo);   // 小程序消息封面图片
        // The bitmap can be recycled here because its bytes were already copied into thumbData.
        logo.recycle();


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike share, this uses the same fixed transaction string on every call.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq only reports whether the request was handed off, and that result is logged and
        // not acted on.
        boolean sent= api.sendReq(req);
        L.i("TAG_Req",sent+"");
    }

    /**
     * Makes a blank width-by-height ARGB_8888 bitmap and draws the given bitmap centered on it,
     * using integer-halved offsets. For example, a 100×80 logo on a 300×240 canvas lands at (100,
     * 80). A logo larger than the canvas gets negative offsets and is clipped.
     */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap,int width, int height) {
        Bitmap mBitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        Paint mPicturePaint = new Paint();
        mCanvas.drawBitmap(mBitmap, 0, 0, mPicturePaint);
        // logo 属性
        int width_head = bitmap.getWidth();
        int height_head = bitmap.getHeight();
        mCanvas.drawBitmap(bitmap, (width - width_head) / 2, (height - height_head) / 2, mPicturePaint);
        mCanvas.save();
        mCanvas.restore();
        return mBitmap;
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only "user.fresh" triggers a reload.
            if ("user.fresh".equals(intent.getAction())) {
                getData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the getData callback checks tvUserName for null to
        // skip answers that arrive after this point.
        unbinder.unbind();
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, from the service button, is handled. The first denied permission
        // shows the settings prompt and stops; if everything is granted, nothing happens.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PublicDialog.showPermissions(mContext, "需要拨打电话权限。是否设置？");
                    return;
                }
            }

        }
    }


}
