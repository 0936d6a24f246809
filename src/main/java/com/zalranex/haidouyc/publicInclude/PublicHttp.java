/*
 * Static helpers wrap each backend request behind a small callback interface. Each method builds
 * xUtils RequestParams with form fields and posts asynchronously with x.http().post. In onSuccess
 * it passes the raw string through ProjectUtils.getBaseJson and parses getData() with fastjson
 * only when getCode() is "1", then hands the result to the caller's interface. Methods that show
 * LoadDialog dismiss it in onFinished, which xUtils runs after success, error or cancel. Network
 * errors mostly go to ProjectUtils.httpError without reaching the caller's callback, and
 * location-aware calls read the "jd" and "wd" preference strings.
 */
package com.zalranex.haidouyc.publicInclude;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.bean.GoodsSubmitOrder;
import com.zalranex.haidouyc.bean.HomeBanner;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.ServiceCount;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.bean.TextInfo;
import com.zalranex.haidouyc.bean.UpFiles;
import com.zalranex.haidouyc.bean.UserInfo;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no fields, so separate requests share nothing but the Context, the stored token and the
 * preference values each one reads at call time.
 */
public class PublicHttp {


    /**
     * 轮播图回调
     */
    public interface HomeBannerCallBack {
        /**
         * Receives null whenever the response code is anything other than "1"; it is not called at
         * all on network error.
         */
        void getBanner(HomeBanner banner);
    }

    /**
     * 获取轮播图
     *
     * @param context
     * @param callBack
     */
    public static void getBanner(final Context context, final HomeBannerCallBack callBack) {
        // Sends no form fields and no token, so it can run before login.
        RequestParams params = new RequestParams("https://api.example/index.php/api/system/banner");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Banner", result);
                // getBaseJson splits the response into code, msg and data; every method below
                // branches on that code before touching data.
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                HomeBanner homeBanner = null;
                // Only code "1" leads to parsing, so banner data is never read from a failed
                // response.
                if ("1".equals(baseEntity.getCode())) {
                    homeBanner = JSON.parseObject(baseEntity.getData(), HomeBanner.class);
                }
                // Runs on every successful HTTP reply, so implementations must handle null as well
                // as a parsed banner.
                callBack.getBanner(homeBanner);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error path reports through httpError only; the callback is skipped, so a
                // caller waiting on it gets no signal.
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface Classify {
        /**
         * Always receives a non-null list from a successful reply, possibly empty.
         */
        void list(List<HomeClassfiy> classifyList);
    }

    /**
     * 获取首页分类
     *
     * @param context
     * @param callBack
     */
    public static void getHomeClassify(final Context context, int type, final Classify callBack) {
        RequestParams params = new RequestParams("https://api.example/index.php/api/index/menu");
        // The int is sent as decimal text, e.g. type 3 becomes "3"; no value is filtered out.
        params.addBodyParameter("cate", "" + type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Classify", result);
                BaseEntity baseInfo = ProjectUtils.getBaseJson(result);
                // Starting from an empty list means a non-"1" code delivers an empty list rather
                // than null.
                List<HomeClassfiy> classfiyList = new ArrayList<>();
                if ("1".equals(baseInfo.getCode())) {
                    // parseArray yields the elements and addAll copies them into the list that is
                    // delivered.
                    classfiyList.addAll(JSON.parseArray(baseInfo.getData(), HomeClassfiy.class));
                }
                callBack.list(classfiyList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 获取汽修门店
     *
     * @param context
     * @param type       类型
     * @param positionId 地址查询 id
     * @param sortId     排序  id
     * @param serveId    服务 id
     * @param pid        商品 id
     * @param classId    分类  id
     * @param page
     * @param shopInterface
     */
    public static void getShopList(final Context context, int type, int positionId, int sortId,
                                   String serveId, String pid, int classId, int page, final ShopInterface shopInterface) {
        // Shown before the request is built; onFinished below is the only place it is dismissed.
        LoadDialog.show(context);
        RequestParams params = new RequestParams("https://api.example/index.php/api/store/storeList");
        // Only -1 maps to an empty key; every other value, including 0, is sent as digits, e.g. 5
        // gives "5" and -1 gives "".
        if (type == -1) {
            params.addBodyParameter("key", "");
        } else {
            params.addBodyParameter("key", "" + type);
        }
        // The "to" field joins the two stored preference strings with a comma, read fresh on each
        // call so it follows the latest saved values.
        String jd = ProjectUtils.getStringSP(context, "jd");
        String wd = ProjectUtils.getStringSP(context, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        // A positionId or sortId of zero or below still sends the field, but empty; classId below
        // differs in that zero or below leaves the field out entirely.
        if (positionId > 0) {
            params.addBodyParameter("areaId", "" + positionId);
        } else {
            params.addBodyParameter("areaId", "");
        }
        if (sortId > 0) {
            params.addBodyParameter("sort", "" + sortId);
        } else {
            params.addBodyParameter("sort", "");
        }
        if (classId > 0) {
            params.addBodyParameter("classId", "" + classId);
        }
        // serveId is passed through unchanged with no emptiness check, unlike pid below.
        params.addBodyParameter("service", serveId);
        params.addBodyParameter("page", "" + page);
        // TextUtils.isEmpty treats both null and "" as empty, so goods_id appears only for a real
        // value.
        if (!TextUtils.isEmpty(pid)) {
            params.addBodyParameter("goods_id", pid);
        }
        // Logs every string form field under TAG_Data before sending, one key and value per line.
        List<KeyValue> kv = params.getStringParams();
        for (int i = 0; i < kv.size(); i++) {
            L.i("TAG_Data", kv.get(i).key + "       " + kv.get(i).getValueStr());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Shops", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                List<Shop> shops = new ArrayList<>();
                // On codes other than "1" the server message is toasted and an empty list is still
                // delivered, so the list callback runs on every HTTP success.
                if ("1".equals(baseEntity.getCode())) {
                    shops.addAll(JSON.parseArray(baseEntity.getData(), Shop.class));
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
                // Delivered from onSuccess, which xUtils runs before onFinished, so list arrives
                // before the onFinished notification.
                shopInterface.list(shops);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed before the caller is told the request ended, so caller
                // work in onFinished sees it closed.
                LoadDialog.dismiss(context);
                shopInterface.onFinished();
            }
        });
    }


    /**
     * 获取推荐门店
     *
     * @param context
     * @param page
     * @param shopInterface
     */
    public static void getRecommendShopList(final Context context, int page, final ShopInterface shopInterface) {
        // Same request shape as getShopList minus filters, and it shows no dialog.
        RequestParams params = new RequestParams("https://api.example/index.php/api/store/recomStore");
        String jd = ProjectUtils.getStringSP(context, "jd");
        String wd = ProjectUtils.getStringSP(context, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("page", "" + page);
        // dumpLog receives the built params just before sending, the same point at which
        // getShopList logs its fields by hand.
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Shops", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                List<Shop> shops = new ArrayList<>();
                if ("1".equals(baseEntity.getCode())) {
                    shops.addAll(JSON.parseArray(baseEntity.getData(), Shop.class));
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
                shopInterface.list(shops);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Still notifies the caller on every end state, including errors where list never
                // runs.
                shopInterface.onFinished();
            }
        });
    }


    /**
     * list runs only on HTTP success; onFinished runs after success, error and cancel alike, so
     * end-of-request handling belongs there.
     */
    public interface ShopInterface {
        void list(List<Shop> shops);

        void onFinished();
    }


    /**
     * 获取用户信息
     *
     * @param context
     * @param userInfos
     */
    public static void getUserInfo(final Context context, final UserInfoInterface userInfos) {
        // Needs the stored token; ProjectUtils.getToken is read once here and sent as "_token".
        LoadDialog.show(context);
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/personalData");
        params.addBodyParameter("_token", ProjectUtils.getToken(context));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_UserInfo", result);
                BaseEntity baseInfo = ProjectUtils.getBaseJson(result);
                // Any code other than "1" leaves this null, and the null is delivered to the
                // callback.
                UserInfo userInfo = null;
                if ("1".equals(baseInfo.getCode())) {
                    userInfo = JSON.parseObject(baseInfo.getData(), UserInfo.class);
                } else if ("5".equals(baseInfo.getCode())) {
                }
                // Called on every HTTP success, so receivers must check for null before using the
                // user.
                userInfos.getUserInfo(userInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface UserInfoInterface {
        /**
         * Gets a parsed user on code "1" and null on any other code.
         */
        void getUserInfo(UserInfo userInfo);
    }


    public interface GetSmsInterface {
        /**
         * Carries no data; it fires only once the server has accepted the send.
         */
        void success();
    }

    /**
     * 获取短信
     *
     * @param context
     * @param phone
     * @param smsInterface
     */
    public static void getSMS(final Context context, String phone, String type, final GetSmsInterface smsInterface) {
        // The dialog text is passed in explicitly here; the no-text overload is used by other
        // methods.
        LoadDialog.show(context, "正在获取...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/send_Sms");
        // phone and type are sent verbatim with no local validation.
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_SMS", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // success runs only on code "1"; any other code toasts the server message and the
                // callback never fires.
                if ("1".equals(baseEntity.getCode())) {
                    T.showShort(context, "获取成功");
                    smsInterface.success();
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface UpFile {
        /**
         * Receives only the path string taken from the upload reply.
         */
        void success(String path);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param file
     * @param upFile
     */
    public static void upFile(final Context context, File file, final UpFile upFile) {
        LoadDialog.show(context, "正在上传...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/Upload");
        // Passing a File as a body parameter together with setMultipart(true) sends it as a
        // multipart file part named "path".
        params.addBodyParameter("path", file);
        params.setMultipart(true);
        // getStringParams lists only string fields, so this loop logs nothing for the file part.
        List<KeyValue> kv = params.getStringParams();
        for (int i = 0; i < kv.size(); i++) {
            L.i("TAG_Data", kv.get(i).key + "       " + kv.get(i).getValueStr());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_UpFile", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    UpFiles upFiles = JSON.parseObject(baseEntity.getData(), UpFiles.class);
                    // Only the path is forwarded; the rest of UpFiles is dropped, unlike
                    // commentUpFile which passes the whole object.
                    upFile.success(upFiles.getPath());
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface CommentUpFile {
        /**
         * Receives the full parsed UpFiles rather than just its path.
         */
        void success(UpFiles files);
    }

    /**
     * 评价上传文件
     *
     * @param context
     * @param file
     * @param upFile
     */
    public static void commentUpFile(final Context context, File file, final CommentUpFile upFile) {
        LoadDialog.show(context, "正在上传...");
        // Same multipart upload as upFile but to a different endpoint and without the field
        // logging.
        RequestParams params = new RequestParams("https://api.example/index.php/api/Order/evaFile");
        params.addBodyParameter("path", file);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_UpFile", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    UpFiles upFiles = JSON.parseObject(baseEntity.getData(), UpFiles.class);
                    // Hands over the whole object so the caller can read any of its fields.
                    upFile.success(upFiles);
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface GetCommentInterface {
        /**
         * Receives null when the server code is not "1", after the message has been toasted.
         */
        void success(Comment comment);
    }

    /**
     * 获取评价列表
     *
     * @param context
     * @param storeId
     * @param type
     * @param goodsId
     * @param status
     * @param page
     * @param commentInterface
     */
    public static void getComment(final Context context, int storeId, int type, int goodsId, int status, int page, final GetCommentInterface commentInterface) {
        LoadDialog.show(context, "正在加载...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/store/store_eval");
        // type and page are always sent, including zero or negative values.
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("page", "" + page);
        // store_id and goods_id are omitted when zero or below, while status is still sent but
        // empty; e.g. storeId 0, goodsId 7, status 0 sends goods_id "7" and status "".
        if (storeId > 0) {
            params.addBodyParameter("store_id", "" + storeId);
        }
        if (goodsId > 0) {
            params.addBodyParameter("goods_id", "" + goodsId);
        }
        if (status > 0) {
            params.addBodyParameter("status", "" + status);
        } else {
            params.addBodyParameter("status", "");
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Comment", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                Comment comment = null;
                if ("1".equals(baseEntity.getCode())) {
                    // The whole data payload is parsed into one Comment object, not a list.
                    comment = JSON.parseObject(baseEntity.getData(), Comment.class);
                } else {
                    T.showShort(context, baseEntity.getMsg());
                }
                // Runs on every HTTP success, so the caller must accept a null Comment.
                commentInterface.success(comment);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface DefaultCarCallBack {
        /**
         * Receives the raw data string on code "1" and "" on other codes except "5".
         */
        void defaultCar(String car);
    }

    /**
     * 获取默认车辆
     *
     * @param context
     * @param callBack
     */
    public static void getDefaultCar(final Context context, final DefaultCarCallBack callBack) {
        // Runs silently with no dialog; only the token is sent.
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/myDefaultCar");
        params.addBodyParameter("_token", ProjectUtils.getToken(context));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Default", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Defaults to "", so a failed lookup delivers an empty string rather than null.
                String car = "";
                if ("1".equals(baseEntity.getCode())) {
                    // data is used as-is without JSON parsing.
                    car = baseEntity.getData();
                } else if ("5".equals(baseEntity.getCode())) {
                    // Code "5" hands the message to intentLogin and returns early, so the callback
                    // is not invoked in that case.
                    ProjectUtils.intentLogin(context, baseEntity.getMsg());
                    return;
                }
                callBack.defaultCar(car);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public interface TextInfoCallBack {
        /**
         * Receives null when the code is not "1".
         */
        void info(TextInfo info);
    }

    /**
     * 获取文本信息
     *
     * @param name
     */
    public static void getTextInfo(String name, final TextInfoCallBack infoCallBack) {
        // Takes no Context, so it shows no dialog and cannot toast or call httpError.
        RequestParams params = new RequestParams("https://api.example/index.php/api/index/web_set");
        params.addBodyParameter("type_name", name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Info", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                TextInfo textInfo = null;
                if ("1".equals(baseEntity.getCode())) {
                    textInfo = JSON.parseObject(baseEntity.getData(), TextInfo.class);
                }
                infoCallBack.info(textInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged here and the callback does not run.
                L.i("TAG_Info", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public interface OrderCallBack {
        /**
         * Receives the parsed order preview on code "1" and null otherwise, with no toast either
         * way.
         */
        void order(GoodsSubmitOrder order);
    }

    /**
     * 提交订单
     *
     * @param context
     * @param goods_type  类型
     * @param goods_id    商品 id
     * @param value_id    规格 id
     * @param store_id    门店 id
     * @param number      数量，-2 时使用 numbers
     * @param jsonStr
     * @param numbers
     * @param goodsIds    购物车 id
     * @param callBack
     */
    public static void getSubmitOrderData(final Context context, int goods_type, String
            goods_id, int value_id, int store_id, int number, String jsonStr,
                                          String numbers, String goodsIds,
                                          final OrderCallBack callBack) {
        // Builds the confirmation request; placeOrder below sends a near-identical field set to a
        // different endpoint.
        LoadDialog.show(context, "正在加载...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/Order/confirmOrder");
        params.addBodyParameter("_token", ProjectUtils.getToken(context));
        String jd = ProjectUtils.getStringSP(context, "jd");
        String wd = ProjectUtils.getStringSP(context, "wd");
        // Location is sent as the two preference strings joined by a comma, the same form as the
        // shop list calls.
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("goods_type", "" + goods_type);
        params.addBodyParameter("goods_id", "" + goods_id);
        // value_id and store_id are always present; zero or below sends an empty string, positive
        // values send digits.
        if (value_id > 0) {
            params.addBodyParameter("value_id", "" + value_id);
        } else {
            params.addBodyParameter("value_id", "");
        }
        if (store_id > 0) {
            params.addBodyParameter("store_id", "" + store_id);
        } else {
            params.addBodyParameter("store_id", "");
        }
        // number 3 sends "3"; -2 sends the numbers argument verbatim; 0, -1 or any other value
        // sends "".
        if (number > 0) {
            params.addBodyParameter("number", "" + number);
        } else if (number == -2) {
            params.addBodyParameter("number", numbers);
        } else {
            params.addBodyParameter("number", "");
        }
        // An empty jsonStr still sends the field, as an empty string, so the field is present on
        // every call.
        if (!"".equals(jsonStr)) {
            params.addBodyParameter("jsonStr", jsonStr);
        } else {
            params.addBodyParameter("jsonStr", "");
        }
        // The shoppingId field exists only when goodsIds is non-empty.
        if (!TextUtils.isEmpty(goodsIds)) {
            params.addBodyParameter("shoppingId", goodsIds);
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                GoodsSubmitOrder submitOrder = null;
                if ("1".equals(baseEntity.getCode())) {
                    submitOrder = JSON.parseObject(baseEntity.getData(), GoodsSubmitOrder.class);
                }
                // Called on every HTTP success; failures deliver null without showing the server
                // message.
                callBack.order(submitOrder);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }


    public interface PlaceOrderCallBack {
        /**
         * Receives the parsed result on code "1" and null otherwise, after the message toast.
         */
        void order(PlaceOrder placeOrder);
    }

    /**
     * 确认下单
     *
     * @param context
     * @param goods_type
     * @param goods_id
     * @param value_id
     * @param store_id
     * @param number
     * @param coupon_id
     * @param name
     * @param phone
     * @param numbers
     * @param jsonStr
     * @param goodsIds
     * @param times
     * @param callBack
     */
    public static void placeOrder(final Context context, int goods_type, String
            goods_id, int value_id, int store_id, int number, int coupon_id, String name,
                                  String phone, String numbers, String jsonStr, String goodsIds, String times, final PlaceOrderCallBack callBack) {
        // Delegates with address_id -1, which the check below treats as absent, so no address_id
        // field is sent.
        placeOrder(context, goods_type, goods_id, value_id, store_id, number, coupon_id, name, phone, numbers, jsonStr, goodsIds, times, -1, callBack);
    }

    /**
     * 商品订单带收货地址 address_id（小于 0 时不传）
     */
    public static void placeOrder(final Context context, int goods_type, String
            goods_id, int value_id, int store_id, int number, int coupon_id, String name,
                                  String phone, String numbers, String jsonStr, String goodsIds, String times, int address_id, final PlaceOrderCallBack callBack) {
        // Same location, goods, value and store handling as getSubmitOrderData.
        LoadDialog.show(context, "正在提交...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/Order/addOrder");
        params.addBodyParameter("_token", ProjectUtils.getToken(context));
        String jd = ProjectUtils.getStringSP(context, "jd");
        String wd = ProjectUtils.getStringSP(context, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("goods_type", "" + goods_type);
        params.addBodyParameter("goods_id", "" + goods_id);
        if (value_id > 0) {
            params.addBodyParameter("value_id", "" + value_id);
        } else {
            params.addBodyParameter("value_id", "");
        }
        if (store_id > 0) {
            params.addBodyParameter("store_id", "" + store_id);
        } else {
            params.addBodyParameter("store_id", "");
        }
        // Same mapping as in getSubmitOrderData, but under the field name goods_number: positive
        // sends digits, -2 sends numbers, anything else sends "".
        if (number > 0) {
            params.addBodyParameter("goods_number", "" + number);
        } else if (number == -2) {
            params.addBodyParameter("goods_number", numbers);
        } else {
            params.addBodyParameter("goods_number", "");
        }
        if (!"".equals(jsonStr)) {
            params.addBodyParameter("jsonStr", jsonStr);
        } else {
            params.addBodyParameter("jsonStr", "");
        }
        // name and phone are sent as given, under linkman and phone.
        params.addBodyParameter("linkman", name);
        params.addBodyParameter("phone", phone);
        // coupon_id -2 is sent literally as "-2", positive ids as digits, and 0, -1 or other
        // values as ""; e.g. 12 sends "12".
        if (coupon_id == -2) {
            params.addBodyParameter("coupon_id", "-2");
        } else if (coupon_id > 0) {
            params.addBodyParameter("coupon_id", "" + coupon_id);
        } else {
            params.addBodyParameter("coupon_id", "");
        }

        if (!TextUtils.isEmpty(goodsIds)) {
            params.addBodyParameter("shoppingId", goodsIds);
        }
        // bespoke_time is added only for a non-empty times string.
        if (!TextUtils.isEmpty(times)) {
            params.addBodyParameter("bespoke_time", times);
        }
        // The test is >= 0, so an address_id of 0 is sent, unlike the other ids here, which need
        // to be above zero.
        if (address_id >= 0) {
            params.addBodyParameter("address_id", "" + address_id);
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                PlaceOrder placeOrder = null;
                if ("1".equals(baseEntity.getCode())) {
                    placeOrder = JSON.parseObject(baseEntity.getData(), PlaceOrder.class);
                }
                // The server message is toasted for every code before the callback runs, so
                // success and failure both show it.
                T.showShort(context, baseEntity.getMsg());
                callBack.order(placeOrder);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    public interface AddCarCallBack {
        /**
         * Receives the raw response code string whatever its value.
         */
        void code(String code);
    }

    /**
     * 添加至购物车
     *
     * @param context
     * @param goods_id
     * @param goods_type
     * @param number
     * @param value_id
     */
    public static void addGoods(final Context context, int goods_id, int goods_type, int number, int value_id, final AddCarCallBack callBack) {
        LoadDialog.show(context, "正在提交...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/shopping/setCar");
        // This endpoint takes the token under "token", whereas the other authenticated calls use
        // "_token".
        params.addBodyParameter("token", ProjectUtils.getToken(context));
        params.addBodyParameter("goods_type", "" + goods_type);
        // Each numeric field is sent as digits when positive and as an empty string otherwise, so
        // all four fields are always present.
        if (goods_id > 0) {
            params.addBodyParameter("goods_id", "" + goods_id);
        } else {
            params.addBodyParameter("goods_id", "");
        }
        if (number > 0) {
            params.addBodyParameter("number", "" + number);
        } else {
            params.addBodyParameter("number", "");
        }
        if (value_id > 0) {
            params.addBodyParameter("value_id", "" + value_id);
        } else {
            params.addBodyParameter("value_id", "");
        }

        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_AddCar", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                }
                // The caller gets the code before the message toast is shown, and decides itself
                // how to treat non-"1" codes.
                callBack.code(baseEntity.getCode());
                T.showShort(context, baseEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(context, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(context);
            }
        });
    }

    /**
     * 查看更多分类
     *
     * @param cate
     * @param callBack
     */
    public static void getMore(final Context mContext, int cate, final ClassifyCallBack callBack) {
        // Shows the default dialog, which onFinished closes on every outcome.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/Discover/moreMenu");
        params.addBodyParameter("cate", "" + cate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Starts empty so a non-"1" code delivers an empty list rather than null.
                List<HomeClassfiy> list = new ArrayList<>();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    list.addAll(JSON.parseArray(entity.getData(), HomeClassfiy.class));
                }
                callBack.list(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // This is the only end-of-request work here; on error the callback does not run and
            // nothing is shown to the user.
            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    public interface ClassifyCallBack {
        /**
         * Same shape as Classify; getMore uses this type, so the two aren't interchangeable at
         * call sites.
         */
        void list(List<HomeClassfiy> list);
    }

    public interface ServiceTimeCallBack {
        /**
         * Receives the parsed list of strings, empty when the code is not "1".
         */
        void data(List<String> list);
    }

    /**
     * 获取服务时间
     *
     * @param mContext
     * @param storeId
     * @param callBack
     */
    public static void getServiceTime(final Context mContext, int storeId, final ServiceTimeCallBack callBack) {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/order/getBespokeTimePoint");
        // Only the store id is sent, as decimal text.
        params.addBodyParameter("store_id", "" + storeId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_ServiceTime", result);
                List<String> timeList = new ArrayList<>();
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // data is parsed as a JSON array of plain strings.
                    timeList.addAll(JSON.parseArray(baseEntity.getData(), String.class));
                }
                // Called on every HTTP success, never with null.
                callBack.data(timeList);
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

    public interface ServiceCountCallBack {
        /**
         * Receives the parsed count, or 0 when the code is not "1".
         */
        void data(int count);
    }

    /**
     * 获取剩余量
     *
     * @param mContext
     * @param storeId
     * @param time
     */
    public static void getServiceCount(final Context mContext, int storeId, String time, final ServiceCountCallBack callBack) {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/order/getBespokeNums");
        params.addBodyParameter("store_id", "" + storeId);
        // Concatenating with "" turns time into the form value; the same store id and time pair is
        // what the count is looked up by.
        params.addBodyParameter("time", "" + time);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_ServiceTime", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Defaults to 0, so any non-"1" code delivers 0 to the callback.
                int count = 0;
                if ("1".equals(baseEntity.getCode())) {
                    ServiceCount serviceCount = JSON.parseObject(baseEntity.getData(), ServiceCount.class);
                    // Only getNu is read from the parsed ServiceCount; its other content is not
                    // used.
                    count = serviceCount.getNu();
                }
                callBack.data(count);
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

}
