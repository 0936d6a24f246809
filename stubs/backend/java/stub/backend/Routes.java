// Backend stand-in: the API's endpoints, one handler per /index.php/api/<Controller>/<action> path.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Server.Fail;
import static stub.backend.Server.banner;
import static stub.backend.Server.carName;
import static stub.backend.Server.fail;
import static stub.backend.Server.ids;
import static stub.backend.Server.inArea;
import static stub.backend.Server.items;
import static stub.backend.Server.km;
import static stub.backend.Server.log;
import static stub.backend.Server.money;
import static stub.backend.Server.now;
import static stub.backend.Server.o;
import static stub.backend.Server.page;
import static stub.backend.Server.pick;
import static stub.backend.Server.sum;
import static stub.backend.Server.to;

/** Backend stand-in endpoints: catalogue reads from the seed, account, car, address, cart, order and comment work on memory. */
final class Routes {
    private Routes() {
    }

    static void register(Server s) {
        home(s);
        account(s);
        garage(s);
        stores(s);
        goods(s);
        orders(s);
        services(s);
    }

    // ------------------------------------------------------------ home, discover, texts
    static void home(Server s) {
        s.on("system/guide", r -> s.seed.getJSONArray("guide"));
        s.on("system/banner", r -> s.seed.getJSONObject("banners"));
        s.on("system/adver_news", r -> {
            JSONObject a = s.seed.getJSONObject("adver");
            JSONObject g = s.need("goods", "id", a.getIntValue("goods_id"), "商品");
            return o("type", a.get("type"), "goods_id", a.get("goods_id"), "g_picture", a.get("g_picture"),
                    "g_name", g.get("g_name"), "price", g.get("vip_price"));
        });
        s.on("index/menu", r -> {
            int cate = r.i("cate", 0);
            JSONArray a = new JSONArray();
            for (JSONObject m : s.list(cate == 1 ? "store_types" : cate == 2 ? "goods_menus" : "home_menus")) {
                a.add(pick(m, "id", "type_name", "menu_logo"));
            }
            return a;
        });
        s.on("Discover/moreMenu", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject m : s.list("discover_menus")) {
                if (m.getIntValue("cate") == r.i("cate", 0)) {
                    a.add(pick(m, "id", "type_name", "menu_logo"));
                }
            }
            return a;
        });
        s.on("Index/headline", r -> {
            List<JSONObject> l = s.list("articles");
            JSONObject hot = l.stream().max(Comparator.comparingInt(x -> x.getIntValue("read_number"))).get();
            JSONObject news = l.stream().max(Comparator.comparingLong(x -> x.getLongValue("create_time"))).get();
            return o("hot", pick(hot, "id", "title"), "news", pick(news, "id", "title"));
        });
        s.on("index/recommendCar", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : s.list("netcars")) {
                if (c.getIntValue("rec") == 1 && c.getIntValue("type") == r.i("type", 1) && a.size() < 6) {
                    a.add(pick(c, "id", "car_img", "rec_title", "rec_decribe"));
                }
            }
            return a;
        });
        s.on("index/recommendGoods", r -> {
            JSONArray sg = new JSONArray(), cg = new JSONArray();
            for (String[] k : new String[][]{{"services", "8"}, {"goods", "6"}}) {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject g : s.list(k[0])) {
                    if (g.getIntValue("rec") > 0) {
                        l.add(g);
                    }
                }
                l.sort(Comparator.comparingInt(g -> g.getIntValue("rec")));
                for (JSONObject g : l.subList(0, Math.min(l.size(), Integer.parseInt(k[1])))) {
                    JSONObject j = pick(g, "id", "g_picture", "rec_title", "rec_decribe");
                    j.put("g_sort", g.get("rec"));
                    (k[0].equals("goods") ? cg : sg).add(j);
                }
            }
            return o("service_goods", sg, "car_goods", cg);
        });
        s.on("Discover/articles", r -> {
            List<JSONObject> l = s.list("articles");
            l.sort(Comparator.comparingLong(x -> -x.getLongValue("create_time")));
            JSONArray a = new JSONArray();
            for (JSONObject x : page(l, r)) {
                JSONObject j = pick(x, "id", "title", "image", "intro", "read_number", "create_time", "author");
                j.put("read_number", x.getString("read_number"));
                a.add(j);
            }
            return a;
        });
        s.on("Discover/articlesInfo", r -> {
            JSONObject x = s.need("articles", "id", r.i("id", 0), "文章");
            x.put("read_number", x.getIntValue("read_number") + 1);
            return o("id", x.get("id"), "title", x.get("title"), "read_number", x.getString("read_number"),
                    "create_time", x.get("create_time"), "content", x.get("content"), "author", x.get("author"));
        });
        s.on("index/web_set", r -> {
            for (JSONObject t : s.list("texts")) {
                if (t.getString("type_name").equals(r.s("type_name"))) {
                    return o("type_name", t.get("type_name"), "text", t.get("text"), "content", t.get("text"));
                }
            }
            throw fail("暂无内容");
        });
        s.on("goods/search", r -> o("content", s.seed.getJSONArray("hot_search")));
    }

    // ------------------------------------------------------------ sign-up, sign-in, profile
    static void account(Server s) {
        s.on("User/send_Sms", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            if ("0".equals(r.s("type")) && s.users.containsKey(phone)) {
                throw fail("该手机号已注册");
            }
            String code = s.random(4 + s.rnd.nextInt(3), "0123456789");
            s.sms.put(phone, code);
            // The code is only written to the server log here and no text message is sent, unlike
            // a real SMS endpoint, which delivers the code to the phone.
            log("SMS to " + phone + ": 您的验证码是 " + code);
            r.msg = "验证码已发送";
            return "";
        });
        s.on("User/sign", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            if (s.users.containsKey(phone)) {
                throw fail("该手机号已注册");
            }
            if (r.s("password").length() < 6) {
                throw fail("请输入6-20位密码");
            }
            s.checkSms(phone, r.s("sms"));
            s.newUser(phone, r.s("password"), r.s("referrer"));
            r.msg = "注册成功";
            return "";
        });
        s.on("User/login", r -> {
            JSONObject u;
            if (!r.s("unionid").isEmpty() || !r.s("openid").isEmpty() && r.s("phone").isEmpty()) {
                String key = r.s("unionid").isEmpty() ? "qq_openid" : "unionid";
                String id = r.s("unionid").isEmpty() ? r.s("openid") : r.s("unionid");
                u = null;
                for (JSONObject x : s.users.values()) {
                    if (id.equals(x.getString(key))) {
                        u = x;
                    }
                }
                if (u == null) {
                    throw new Fail("3", "请绑定手机号");
                }
            } else {
                u = s.users.get(r.s("phone"));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                if (r.p.containsKey("sms")) {
                    s.checkSms(r.s("phone"), r.s("sms"));
                } else if (u.getString("password").isEmpty() || !u.getString("password").equals(r.s("password"))) {
                    throw fail("账号或密码错误");
                }
            }
            r.msg = "登录成功";
            return s.loginAnswer(u);
        });
        s.on("User/get_cellphone", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            s.checkSms(phone, r.s("sms"));
            JSONObject u = s.users.get(phone);
            if (u == null) {
                u = s.newUser(phone, "", r.s("referrer"));
                u.put("user_name", r.s("user_name").isEmpty() ? u.getString("user_name") : r.s("user_name"));
                u.put("header", r.s("header"));
                u.put("sex", r.i("sex", 0));
            }
            if (!r.s("unionid").isEmpty()) {
                u.put("unionid", r.s("unionid"));
            }
            if (!r.s("qq_openid").isEmpty()) {
                u.put("qq_openid", r.s("qq_openid"));
            }
            r.msg = "绑定成功";
            return s.loginAnswer(u);
        });
        s.on("User/forgetPass", r -> {
            JSONObject u = s.users.get(r.s("phone"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (r.s("password").length() < 6) {
                throw fail("请输入6-20位新密码");
            }
            s.checkSms(r.s("phone"), r.s("sms"));
            u.put("password", r.s("password"));
            r.msg = "密码已重置";
            return "";
        });
        s.on("User/editPass", r -> {
            JSONObject u = s.user(r);
            if (!u.getString("password").isEmpty() && !u.getString("password").equals(r.s("oldPass"))) {
                throw fail("原密码错误");
            }
            if (r.s("newPass").length() < 6) {
                throw fail("请输入6-20位新密码");
            }
            u.put("password", r.s("newPass"));
            r.msg = "修改成功";
            return "";
        });
        s.on("User/personalData", r -> {
            JSONObject u = s.user(r);
            JSONObject car = s.defaultCar(u);
            JSONObject j = pick(u, "id", "user_name", "name", "header", "sex", "code", "unionid", "qq_openid", "is_vip");
            j.put("cellphone", u.getString("phone"));
            j.put("hd_coin", u.getString("hd_coin"));
            j.put("myCarList", car == null ? o("car_brand", "", "info", "", "car_logo", "") : pick(car, "car_brand", "info", "car_logo"));
            return j;
        });
        s.on("User/hdDetail", r -> s.user(r).getJSONArray("hd_log"));
        s.on("User/set_userInfo", r -> {
            JSONObject u = s.user(r);
            for (String k : new String[]{"user_name", "name", "header", "unionid", "qq_openid"}) {
                if (r.p.containsKey(k)) {
                    u.put(k, r.s(k));
                }
            }
            if (r.p.containsKey("sex")) {
                u.put("sex", r.i("sex", 0));
            }
            r.msg = "修改成功";
            return "";
        });
        Server.Route upload = r -> {
            if (r.files.isEmpty()) {
                throw fail("请选择图片");
            }
            String name = r.fileNames.values().iterator().next();
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            int id = s.seq++;
            String path = "/uploads/" + id + ext;
            s.uploads.put(path, r.files.values().iterator().next());
            JSONObject up = o("id", id, "path", "http://img.example" + path);
            s.uploadList.add(up);
            r.msg = "上传成功";
            return up;
        };
        s.on("User/Upload", upload);
        s.on("Order/evaFile", upload);
        s.on("User/myCoupon", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : items(s.user(r).getJSONArray("coupons"))) {
                if (s.couponStatus(c) == r.i("status", 0)) {
                    a.add(s.couponView(c));
                }
            }
            return a;
        });
        s.on("vip/myVip", r -> {
            JSONObject u = s.user(r);
            boolean vip = u.getIntValue("is_vip") == 1;
            JSONObject v = s.seed.getJSONObject("vip");
            JSONArray eq = new JSONArray();
            for (JSONObject e : items(v.getJSONArray("equity"))) {
                JSONObject j = (JSONObject) e.clone();
                int type = e.getIntValue("type");
                j.put("surplus_num", !vip ? 0 : type == 1 ? u.getIntValue("free_wash") : type == 2 ? u.getIntValue("gift") : 0);
                eq.add(j);
            }
            return o("number", vip ? String.format("HD%08d", u.getIntValue("id")) : "未开通", "discount", v.get("discount"), "price", v.get("price"), "equity", eq);
        });
        s.on("vip/addEquityAddress", r -> {
            JSONObject u = s.user(r);
            if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) {
                throw fail("请填写完整的收货信息");
            }
            if (u.getIntValue("gift") <= 0) {
                throw fail("暂无可领取的会员礼包");
            }
            u.put("gift", u.getIntValue("gift") - 1);
            s.equityAddresses.add(o("user_id", u.get("id"), "name", r.s("name"), "phone", r.s("phone"), "address", r.s("address")));
            r.msg = "提交成功";
            return "";
        });
    }

    // ------------------------------------------------------------ cars and car models, addresses
    static void garage(Server s) {
        s.on("car/carList", r -> s.seed.getJSONArray("car_brands"));
        s.on("User/myCarList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : items(s.user(r).getJSONArray("cars"))) {
                a.add(pick(c, "id", "car_brand", "info", "car_logo", "is_default"));
            }
            return a;
        });
        s.on("User/myDefaultCar", r -> {
            JSONObject c = s.defaultCar(s.user(r));
            if (c == null) {
                throw new Fail("2", "暂无默认车辆");
            }
            return carName(c);
        });
        s.on("User/setDefault", r -> {
            JSONObject u = s.user(r);
            JSONObject hit = null;
            for (JSONObject c : items(u.getJSONArray("cars"))) {
                if (c.getIntValue("id") == r.i("carId", 0)) {
                    hit = c;
                }
            }
            if (hit == null) {
                throw fail("车辆不存在");
            }
            for (JSONObject c : items(u.getJSONArray("cars"))) {
                c.put("is_default", c == hit ? 1 : 0);
            }
            r.msg = "设置成功";
            return "";
        });
        s.on("User/addCar", r -> {
            JSONObject u = s.user(r);
            List<Integer> a = ids(r.s("id")), b = ids(r.s("info"));
            JSONObject brand = null, series = null, model = null, year = null;
            if (a.size() == 3 && b.size() == 2) {
                brand = s.find("car_brands", "id", a.get(0));
                for (JSONObject maker : brand == null ? new ArrayList<JSONObject>() : items(brand.getJSONArray("children"))) {
                    for (JSONObject x : maker.getIntValue("id") == a.get(1) ? items(maker.getJSONArray("children")) : new ArrayList<JSONObject>()) {
                        series = x.getIntValue("id") == a.get(2) ? x : series;
                    }
                }
                for (JSONObject x : series == null ? new ArrayList<JSONObject>() : items(series.getJSONArray("children"))) {
                    model = x.getIntValue("id") == b.get(0) ? x : model;
                }
                for (JSONObject x : model == null ? new ArrayList<JSONObject>() : items(model.getJSONArray("children"))) {
                    year = x.getIntValue("id") == b.get(1) ? x : year;
                }
            }
            if (year == null) {
                throw fail("车型信息有误");
            }
            JSONArray cars = u.getJSONArray("cars");
            cars.add(o("id", s.seq++, "car_brand", brand.getString("car_brand") + " " + series.getString("car_brand"),
                    "info", model.getString("car_brand") + " " + year.getString("car_brand"), "car_logo", brand.getString("car_logo"),
                    "is_default", cars.isEmpty() ? 1 : 0));
            r.msg = "添加成功";
            return "";
        });
        s.on("User/address", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : s.list("areas")) {
                JSONArray cs = new JSONArray();
                for (JSONObject c : items(p.getJSONArray("children"))) {
                    JSONArray ds = new JSONArray();
                    for (JSONObject d : items(c.getJSONArray("children"))) {
                        ds.add(pick(d, "id", "areaName"));
                    }
                    cs.add(o("id", c.get("id"), "areaName", c.get("areaName"), "children", ds));
                }
                a.add(o("id", p.get("id"), "areaName", p.get("areaName"), "children", cs));
            }
            return a;
        });
        s.on("index/city", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : s.list("areas")) {
                for (JSONObject c : items(p.getJSONArray("children"))) {
                    a.add(pick(c, "id", "areaName", "center"));
                }
            }
            return a;
        });
        s.on("User/myAddress", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : items(s.user(r).getJSONArray("addresses"))) {
                a.add(x.clone());
            }
            return a;
        });
        s.on("User/set_address", r -> {
            JSONObject u = s.user(r);
            JSONArray all = u.getJSONArray("addresses");
            JSONObject a = null;
            for (JSONObject x : items(all)) {
                a = x.getIntValue("id") == r.i("id", -1) ? x : a;
            }
            if (a == null && r.p.containsKey("id")) {
                throw fail("地址不存在");
            }
            if (r.p.containsKey("realname")) {
                if (r.s("realname").isEmpty() || r.s("phone").isEmpty() || r.s("street").isEmpty()) {
                    throw fail("请填写完整的地址信息");
                }
                String area = r.s("area");
                if (!r.s("area_id").isEmpty()) {
                    List<String> names = new ArrayList<>();
                    for (int id : ids(r.s("area_id"))) {
                        String n = s.areaName(id);
                        if (n == null) {
                            throw fail("所在地区有误");
                        }
                        names.add(n);
                    }
                    area = String.join(" ", names);
                }
                if (a == null) {
                    a = o("id", s.seq++, "is_default", all.isEmpty() ? 1 : 0);
                    all.add(a);
                }
                a.put("realname", r.s("realname"));
                a.put("phone", r.s("phone"));
                a.put("street", r.s("street"));
                a.put("area", area);
                a.put("area_id", r.s("area_id"));
            }
            if ("1".equals(r.s("is_default"))) {
                for (JSONObject x : items(all)) {
                    x.put("is_default", x == a ? 1 : 0);
                }
            }
            r.msg = "保存成功";
            return "";
        });
        s.on("User/delAddress", r -> {
            JSONArray all = s.user(r).getJSONArray("addresses");
            if (!all.removeIf(x -> ((JSONObject) x).getIntValue("id") == r.i("id", -1))) {
                throw fail("地址不存在");
            }
            if (!all.isEmpty() && items(all).stream().noneMatch(x -> x.getIntValue("is_default") == 1)) {
                all.getJSONObject(0).put("is_default", 1);
            }
            r.msg = "删除成功";
            return "";
        });
    }

    // ------------------------------------------------------------ stores, comments, booking times
    static void stores(Server s) {
        s.on("store/recomStore", r -> {
            double[] to = to(r);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : s.list("stores")) {
                if (x.getIntValue("recommend") == 1) {
                    l.add(x);
                }
            }
            s.sortStores(l, to == null ? 3 : 1, to);
            JSONArray a = new JSONArray();
            for (JSONObject x : page(l, r)) {
                a.add(s.shop(x, to));
            }
            return a;
        });
        s.on("store/storeCondition", r -> {
            JSONArray lx = new JSONArray();
            for (JSONObject t : s.list("store_types")) {
                lx.add(pick(t, "id", "type_name"));
            }
            return o("sort", s.seed.getJSONArray("sorts"), "address", s.cityAreas(r.s("address")), "lx", lx, "fw", s.seed.getJSONArray("service_tags"));
        });
        s.on("store/storeList", r -> {
            double[] to = to(r);
            List<Integer> wanted = ids(r.s("service"));
            int key = r.i("key", 0), classId = r.i("classId", 0), area = r.i("areaId", 0);
            JSONObject service = r.s("goods_id").isEmpty() ? null : s.need("services", "id", r.i("goods_id", 0), "服务");
            JSONObject cls = classId > 0 ? s.find("home_menus", "id", classId) : null;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : s.list("stores")) {
                JSONArray types = x.getJSONArray("types"), tags = x.getJSONArray("tags");
                boolean ok = inArea(x, area) && (key <= 0 || service != null || types.contains(key))
                        && (cls == null || types.contains(cls.getIntValue("store_type")))
                        && (service == null || service.getIntValue("store_id") == x.getIntValue("store_id"));
                boolean anyType = false, typeAsked = false;
                for (int w : wanted) {
                    if (s.find("store_types", "id", w) != null) {
                        typeAsked = true;
                        anyType |= types.contains(w);
                    } else {
                        ok &= tags.contains(w);
                    }
                }
                if (ok && (service != null || !typeAsked || anyType)) {
                    l.add(x);
                }
            }
            s.sortStores(l, r.i("sort", 1), to);
            JSONArray a = new JSONArray();
            for (JSONObject x : page(l, r)) {
                a.add(s.shop(x, to));
            }
            return a;
        });
        s.on("store/storeInfo", r -> {
            JSONObject x = s.store(r.i("id", 0));
            if (x == null) {
                throw fail("门店不存在");
            }
            JSONObject j = s.shop(x, to(r));
            j.put("s_video", x.getOrDefault("s_video", ""));
            j.put("class_id", r.s("class_id"));
            j.put("banner", banner(x.getJSONArray("images")));
            JSONArray cls = new JSONArray();
            if (x.getJSONArray("types").contains(1)) {
                cls.add(o("goods_type", 1, "class_id", 5, "type_name", "洗车", "menu_logo", s.find("home_menus", "id", 5).get("menu_logo")));
            }
            for (JSONObject m : s.list("home_menus")) {
                boolean has = false;
                for (JSONObject sv : s.list("services")) {
                    has |= sv.getIntValue("class") == m.getIntValue("id") && sv.getIntValue("store_id") == x.getIntValue("store_id");
                }
                if (has) {
                    cls.add(o("goods_type", 2, "class_id", m.get("id"), "type_name", m.get("type_name"), "menu_logo", m.get("menu_logo")));
                }
            }
            for (int[] t : new int[][]{{2, 1}, {10, 4}}) {
                if (x.getJSONArray("types").contains(t[0])) {
                    JSONObject m = s.find("home_menus", "id", t[1]);
                    cls.add(o("goods_type", 0, "class_id", m.get("id"), "type_name", m.get("type_name"), "menu_logo", m.get("menu_logo")));
                }
            }
            j.put("s_service", cls);
            return j;
        });
        s.on("store/store_eval", r -> {
            String target = r.i("store_id", 0) > 0 ? "store:" + r.i("store_id", 0) : "goods:" + r.i("goods_id", 0);
            int status = r.i("status", -1);
            List<JSONObject> all = new ArrayList<>(), shown = new ArrayList<>();
            int img = 0, a = 0, b = 0, c = 0;
            for (JSONObject x : s.comments) {
                if (!x.getString("target").equals(target)) {
                    continue;
                }
                all.add(x);
                int lv = x.getIntValue("level");
                boolean hasImg = !x.getJSONArray("images").isEmpty();
                img += hasImg ? 1 : 0;
                a += lv >= 4 ? 1 : 0;
                b += lv == 3 ? 1 : 0;
                c += lv <= 2 ? 1 : 0;
                if (status <= 0 || status == 4 && hasImg || status == 3 && lv >= 4 || status == 2 && lv == 3 || status == 1 && lv <= 2) {
                    shown.add(x);
                }
            }
            shown.sort(Comparator.comparingLong(x -> -x.getLongValue("create_time")));
            JSONArray list = new JSONArray();
            for (JSONObject x : page(shown, r)) {
                list.add(s.commentView(x));
            }
            return o("pl", all.isEmpty() ? "100%" : Math.round(100.0 * a / all.size()) + "%",
                    "counts", o("count", all.size(), "is_img", img, "a", a, "b", b, "c", c), "list", list);
        });
        s.on("order/getBespokeTimePoint", r -> {
            if (s.store(r.i("store_id", 0)) == null) {
                throw fail("门店不存在");
            }
            return JSON.parseArray("[\"09:00\",\"10:00\",\"11:00\",\"13:00\",\"14:00\",\"15:00\",\"16:00\",\"17:00\"]");
        });
        s.on("order/getBespokeNums", r -> {
            JSONObject x = s.store(r.i("store_id", 0));
            if (x == null) {
                throw fail("门店不存在");
            }
            return o("nu", s.slotsLeft(x, r.s("time")));
        });
    }

    // ------------------------------------------------------------ car goods, cart, net cars
    static JSONObject goodsItem(JSONObject g) {
        JSONObject j = pick(g, "id", "g_name", "g_picture", "price", "vip_price", "month_sold", "g_intro");
        j.put("number", 1);
        return j;
    }

    static void goods(Server s) {
        s.on("goods/goodsList", r -> {
            int menu = r.i("menuId", 0);
            String kw = r.s("keyword");
            List<JSONObject> l = new ArrayList<>();
            List<Integer> named = new ArrayList<>();
            for (JSONObject m : s.list("goods_menus")) {
                if (!kw.isEmpty() && m.getString("type_name").contains(kw)) {
                    named.add(m.getIntValue("id"));
                }
            }
            for (JSONObject g : s.list("goods")) {
                boolean inNamed = named.stream().anyMatch(g.getJSONArray("cates")::contains);
                if ((menu <= 0 || g.getJSONArray("cates").contains(menu)) && (kw.isEmpty() || g.getString("keywords").contains(kw) || inNamed)) {
                    l.add(g);
                }
            }
            JSONArray a = new JSONArray();
            for (JSONObject g : page(l, r)) {
                a.add(goodsItem(g));
            }
            return a;
        });
        s.on("goods/goodsDetail", r -> {
            JSONObject g = s.need("goods", "id", r.i("id", 0), "商品");
            JSONObject j = pick(g, "id", "g_name", "g_intro", "g_details", "price", "expressage", "vip_price", "month_sold", "parameters");
            j.put("g_video", g.getOrDefault("g_video", ""));
            j.put("g_images", String.join(",", g.getJSONArray("images").toJavaList(String.class)));
            List<String> pn = new ArrayList<>();
            for (JSONObject p : items(g.getJSONArray("parameters"))) {
                pn.add(p.getString("par_name"));
            }
            j.put("g_parameters", String.join(",", pn));
            j.put("banner", banner(g.getJSONArray("images")));
            return j;
        });
        s.on("goods/goodsValue", r -> {
            JSONObject g = s.need("goods", "id", r.i("goods_id", 0), "商品");
            JSONObject v = g.getJSONObject("values");
            return v == null ? o("cate", "", "data", new JSONArray()) : v;
        });
        s.on("shopping/setCar", r -> {
            JSONObject u = s.user(r);
            int type = r.i("goods_type", 0), gid = r.i("goods_id", 0), n = Math.max(1, r.i("number", 1)), vid = r.i("value_id", 0);
            if (type == 1) {
                s.need("netcars", "id", gid, "车辆");
            } else {
                s.goodsLine(gid, vid, n);
            }
            JSONObject row = null;
            for (JSONObject c : items(u.getJSONArray("cart"))) {
                if (c.getIntValue("type") == type && c.getIntValue("goods_id") == gid && c.getIntValue("value") == vid) {
                    row = c;
                }
            }
            if (row == null) {
                u.getJSONArray("cart").add(o("shopping_id", s.seq++, "type", type, "goods_id", gid, "value", vid, "number", n));
            } else {
                if (type == 0) {
                    s.goodsLine(gid, vid, row.getIntValue("number") + n);
                }
                row.put("number", row.getIntValue("number") + n);
            }
            r.msg = "加入购物车成功";
            return "";
        });
        s.on("shopping/editCar", r -> {
            JSONObject u = s.user(r);
            JSONObject row = s.cartRow(u, r.i("shopping_id", 0));
            int n = r.i("number", row.getIntValue("number")), vid = r.i("value_id", row.getIntValue("value"));
            if (n <= 0) {
                u.getJSONArray("cart").remove(row);
            } else {
                if (row.getIntValue("type") == 0) {
                    s.goodsLine(row.getIntValue("goods_id"), vid, n);
                }
                row.put("number", n);
                row.put("value", vid);
            }
            r.msg = "修改成功";
            return "";
        });
        s.on("shopping/getCar", r -> {
            JSONObject u = s.user(r);
            JSONArray a = new JSONArray();
            for (JSONObject c : items(u.getJSONArray("cart"))) {
                if (c.getIntValue("type") != r.i("goods_type", 0)) {
                    continue;
                }
                JSONObject j;
                if (c.getIntValue("type") == 1) {
                    JSONObject car = s.find("netcars", "id", c.getIntValue("goods_id"));
                    j = o("g_name", car.get("car_name"), "g_picture", car.get("car_img"), "price", car.get("car_price"),
                            "vip_price", car.get("car_price"), "attr", "", "value_id", new JSONArray());
                } else {
                    JSONObject line = s.goodsLine(c.getIntValue("goods_id"), c.getIntValue("value"), 1);
                    JSONObject g = s.find("goods", "id", c.getIntValue("goods_id"));
                    JSONObject[] sp = s.spec(g, c.getIntValue("value"));
                    JSONArray path = new JSONArray();
                    if (sp != null) {
                        path.add(sp[0].getString("id"));
                        if (sp[1] != sp[0]) {
                            path.add(sp[1].getString("id"));
                        }
                    }
                    j = pick(line, "g_name", "g_picture", "price", "vip_price", "attr");
                    j.put("value_id", path);
                }
                j.put("shopping_id", c.get("shopping_id"));
                j.put("goods_id", c.get("goods_id"));
                j.put("number", c.get("number"));
                j.put("choose", 0);
                a.add(j);
            }
            return a;
        });
        s.on("car/car", r -> {
            JSONArray hot = new JSONArray(), blast = new JSONArray(), sift = new JSONArray();
            for (JSONObject c : s.list("netcars")) {
                JSONObject j = pick(c, "id", "car_name", "car_img", "guide_price");
                j.put("car_price", money(c.getDoubleValue("car_price") / 10000) + "万");
                if (c.getIntValue("hot") == 1) {
                    hot.add(j);
                }
                if (c.getIntValue("blast") == 1) {
                    blast.add(j);
                }
                if (c.getIntValue("sift") == 1) {
                    JSONObject k = (JSONObject) j.clone();
                    double p = c.getDoubleValue("car_price");
                    k.put("first_pay", "首付" + money(p * 0.2 / 10000) + "万");
                    k.put("month_pay", "月供" + Math.round(p * 0.8 * 1.08 / 36) + "元");
                    sift.add(k);
                }
            }
            return o("hot", hot, "blast", blast, "sift", sift);
        });
        s.on("car/carDetail", r -> {
            JSONObject c = s.need("netcars", "id", r.i("id", 0), "车辆");
            double p = c.getDoubleValue("car_price");
            JSONArray plans = new JSONArray();
            int[][] pl = {{30, 36}, {50, 36}, {30, 48}, {50, 48}, {40, 60}, {50, 60}};
            for (int i = 0; i < pl.length; i++) {
                double first = p * pl[i][0] / 100, month = (p - first) * (1 + 0.03 * pl[i][1] / 12) / pl[i][1];
                plans.add(o("first_pay", "首付" + money(first / 10000) + "万", "month_pay", "月供 " + Math.round(month) + "起",
                        "percentage", pl[i][0] + "%", "periods", pl[i][1] + "期", "is_default", i == 0 ? 1 : 0));
            }
            JSONArray colors = new JSONArray();
            for (int i = 0; i < c.getJSONArray("colors").size(); i++) {
                colors.add(o("id", i + 1, "val", c.getJSONArray("colors").getString(i), "choose", 0));
            }
            return o("id", c.get("id"), "car_name", c.get("car_name"), "car_price", c.get("car_price"), "guide_price", c.get("guide_price"),
                    "car_pictures", c.get("car_img"), "car_video", c.getOrDefault("car_video", ""), "handsel", "0", "adv_label", c.get("adv_label"),
                    "car_detail", "<h3>" + c.getString("car_name") + "</h3><p>指导价 " + c.getString("guide_price") + "</p>",
                    "pay", o("first_pay", String.valueOf(Math.round(p * 0.2)), "month_pay", String.valueOf(Math.round(p * 0.8 * 1.08 / 36))),
                    "banner", banner(c.getJSONArray("images")), "amortize", plans, "pro", JSON.parseArray("[" + o("cate", "颜色", "data", colors) + "]"));
        });
        s.on("car/carLabel", r -> s.seed.getJSONArray("car_labels"));
    }

    // ------------------------------------------------------------ orders
    static void orders(Server s) {
        s.on("Order/confirmOrder", r -> {
            JSONObject u = s.user(r);
            int type = r.i("goods_type", 0);
            List<JSONObject> lines = s.lines(u, type == 2 ? 3 : type, r, "number");
            double amount = sum(lines);
            JSONArray coupons = s.usableCoupons(u, amount);
            int n = 0;
            for (JSONObject l : lines) {
                n += l.getIntValue("number");
            }
            JSONObject addr = null;
            for (JSONObject x : items(u.getJSONArray("addresses"))) {
                addr = addr == null || x.getIntValue("is_default") == 1 ? x : addr;
            }
            JSONArray goods = new JSONArray();
            for (JSONObject l : lines) {
                JSONObject j = pick(l, "id", "g_name", "g_picture", "attr", "number", "value_id");
                j.put("price", l.get("vip_price"));
                goods.add(j);
            }
            return o("goods", goods, "coupon", coupons, "coupon_count", coupons.size(), "count_number", n, "count_price", money(amount),
                    "count_exp", money(s.shipping(type, lines)), "vip_discount", s.vipDiscount(u), "address_info", addr,
                    "user", o("name", u.getString("name").isEmpty() ? u.getString("user_name") : u.getString("name"), "cellphone", u.getString("phone")));
        });
        s.on("Order/addOrder", r -> {
            JSONObject u = s.user(r);
            int type = r.i("goods_type", 0);
            List<JSONObject> lines = s.lines(u, type, r, "goods_number");
            JSONObject store = type == 0 ? null : s.bookStore(r);
            return s.placeOrder(u, type, lines, s.shipping(type, lines), r, store);
        });
        s.on("Order/wxPay", r -> {
            JSONObject u = s.user(r);
            JSONObject o = s.orderBySn(r.s("order_sn"));
            if (o == null || o.getIntValue("user_id") != u.getIntValue("id") || o.getIntValue("deleted") == 1) {
                throw fail("订单不存在");
            }
            if (o.getIntValue("order_status") != 0) {
                throw fail("订单已支付或已取消");
            }
            // the billing service stand-in never takes money: the order stays unpaid (a test's markPaid is the payment's word)
            log("order " + o.getString("order_sn") + " payment asked, unpaid");
            throw fail("支付未完成，订单待付款");
        });
        s.on("User/myOrderList", r -> {
            JSONObject u = s.user(r);
            int st = r.p.containsKey("order_status") ? r.i("order_status", -1) : -1;
            List<JSONObject> l = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                JSONObject o = s.orders.get(i);
                int os = o.getIntValue("order_status");
                if (o.getIntValue("user_id") == u.getIntValue("id") && o.getIntValue("deleted") == 0 && (st < 0 || os == st || st == 7 && os == 8)) {
                    l.add(o);
                }
            }
            JSONArray a = new JSONArray();
            for (JSONObject o : page(l, r)) {
                a.add(pick(o, "id", "order_sn", "name", "picture", "total_price", "goods_number", "order_status", "goods_type", "countersign", "bespoke_time", "create_time"));
            }
            return a;
        });
        s.on("User/myOrderInfo", r -> {
            JSONObject o = s.order(s.user(r), r.i("order_id", 0));
            JSONObject j = pick(o, "id", "order_sn", "create_time", "bespoke_time", "order_status", "goods_type", "total_price", "countersign", "address");
            JSONArray info = new JSONArray();
            for (JSONObject l : items(o.getJSONArray("lines"))) {
                info.add(o("goods_id", l.get("goods_id"), "name", l.get("g_name"), "picture", l.get("g_picture"), "attr", l.get("attr"),
                        "price", l.get("vip_price"), "number", l.get("number")));
            }
            j.put("info", info);
            j.put("user", o.get("address"));
            JSONObject st = s.store(o.getIntValue("store_id"));
            if (st != null) {
                JSONObject sb = pick(st, "store_id", "s_name", "s_img", "s_address", "latitude", "longitude");
                sb.put("km", km(st, to(r)));
                j.put("store", sb);
                j.put("attr", pick(o, "linkman", "phone"));
            }
            return j;
        });
        s.on("User/myOrderEdit", r -> {
            JSONObject o = s.order(s.user(r), r.i("order_id", 0));
            int st = o.getIntValue("order_status");
            if (r.i("type", 0) == 2) {
                if (st != 0) {
                    throw fail("当前订单不能取消");
                }
                o.put("order_status", 4);
                for (JSONObject c : items(s.userById(o.getIntValue("user_id")).getJSONArray("coupons"))) {
                    if (c.getIntValue("id") == o.getIntValue("coupon_id")) {
                        c.put("used", 0);
                    }
                }
                r.msg = "订单已取消";
            } else if (r.i("type", 0) == 1) {
                if (st != 4 && st != 5 && st != 8) {
                    throw fail("当前订单不能删除");
                }
                o.put("deleted", 1);
                r.msg = "订单已删除";
            } else {
                throw fail("操作类型有误");
            }
            return "";
        });
        s.on("User/confirmGoods", r -> {
            JSONObject o = s.order(s.user(r), r.i("orderId", 0));
            if (o.getIntValue("order_status") != 6) {
                throw fail("当前订单不能确认收货");
            }
            o.put("order_status", 2);
            r.msg = "确认收货成功";
            return "";
        });
        s.on("order/apply_return", r -> {
            JSONObject o = s.order(null, r.i("order_id", 0));
            int st = o.getIntValue("order_status");
            if (st != 1 && st != 2 && st != 6) {
                throw fail("当前订单不能申请退款");
            }
            o.put("order_status", 7);
            r.msg = "申请已提交，请等待商家处理";
            return "";
        });
        s.on("Order/evaluateHtml", r -> {
            JSONObject o = s.order(null, r.i("orderId", 0));
            if (o.getIntValue("goods_type") == 0) {
                JSONArray a = new JSONArray();
                for (JSONObject l : items(o.getJSONArray("lines"))) {
                    a.add(o("goods_id", l.get("goods_id"), "g_name", l.get("g_name"), "g_picture", l.get("g_picture"), "attr", l.get("attr"),
                            "level", 5, "content", "", "path", new JSONArray()));
                }
                return a;
            }
            JSONObject st = s.store(o.getIntValue("store_id"));
            return o("store_id", st.get("store_id"), "s_name", st.get("s_name"), "s_address", st.get("s_address"), "s_img", st.get("s_img"), "level", 5, "content", "");
        });
        s.on("Order/evaluate", r -> {
            JSONObject u = s.user(r);
            JSONObject o = s.order(u, r.i("orderId", 0));
            if (o.getIntValue("order_status") != 2) {
                throw fail("当前订单不能评价");
            }
            JSONArray items;
            try {
                items = JSON.parseArray(r.s("jsonStr"));
            } catch (Exception e) {
                throw fail("评价内容有误");
            }
            if (items == null || items.isEmpty()) {
                throw fail("请填写评价内容");
            }
            for (JSONObject e : items(items)) {
                JSONArray imgs = new JSONArray();
                for (Object id : e.getJSONArray("images") == null ? new JSONArray() : e.getJSONArray("images")) {
                    for (JSONObject up : s.uploadList) {
                        if (up.getString("id").equals(String.valueOf(id))) {
                            imgs.add(up.get("path"));
                        }
                    }
                }
                List<String> targets = new ArrayList<>();
                if (o.getIntValue("goods_type") == 0) {
                    targets.add("goods:" + e.getIntValue("goods_id"));
                } else {
                    targets.add("store:" + o.getIntValue("store_id"));
                    if (o.getIntValue("goods_type") == 1) {
                        targets.add("goods:" + o.getJSONArray("lines").getJSONObject(0).getIntValue("goods_id"));
                    }
                }
                for (String t : targets) {
                    s.comments.add(o("id", s.seq++, "target", t, "user_name", u.getString("user_name"), "header", u.getString("header"),
                            "content", e.getString("content") == null ? "" : e.getString("content"), "level", Math.max(1, Math.min(5, e.getIntValue("level"))),
                            "images", imgs, "create_time", now()));
                }
            }
            o.put("order_status", 5);
            r.msg = "评价成功";
            return "";
        });
    }

    // ------------------------------------------------------------ beauty, car wash, maintenance, paint
    static JSONObject mrShop(Server s, JSONObject sv, double[] to) {
        JSONObject st = s.store(sv.getIntValue("store_id"));
        JSONObject j = pick(sv, "id", "g_name", "price", "vip_price", "sold", "store_id", "value_id");
        j.put("g_img", sv.get("g_picture"));
        j.put("s_name", st.get("s_name"));
        j.put("s_address", st.get("s_address"));
        j.put("km", km(st, to));
        return j;
    }

    static void services(Server s) {
        s.on("Refit/menu", r -> {
            int id = r.i("menuId", 0);
            JSONArray a = new JSONArray();
            for (JSONObject m : s.list("home_menus")) {
                if (m.getIntValue("parent") == (id > 0 ? id : 2)) {
                    a.add(pick(m, "id", "type_name", "menu_logo"));
                }
            }
            return a;
        });
        s.on("Refit/refitCondition", r -> {
            JSONArray type = new JSONArray();
            for (JSONObject m : s.list("home_menus")) {
                if (m.getIntValue("parent") == 2) {
                    type.add(pick(m, "id", "type_name"));
                }
            }
            return o("sort", s.seed.getJSONArray("sorts"), "address", s.cityAreas(r.s("address")), "type", type);
        });
        s.on("Refit/hostList", r -> {
            double[] to = to(r);
            JSONArray a = new JSONArray();
            for (JSONObject m : s.list("home_menus")) {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject sv : s.list("services")) {
                    if (sv.getIntValue("class") == m.getIntValue("id")) {
                        l.add(sv);
                    }
                }
                if (m.getIntValue("parent") != 2 || l.isEmpty()) {
                    continue;
                }
                s.sortStores(l, to == null ? 3 : 1, to);
                JSONArray goods = new JSONArray();
                for (JSONObject sv : l.subList(0, Math.min(3, l.size()))) {
                    goods.add(mrShop(s, sv, to));
                }
                a.add(o("id", m.get("id"), "type_name", m.get("type_name"), "menu_logo", m.get("menu_logo"), "goods", goods));
            }
            return a;
        });
        s.on("Refit/refitList", r -> {
            double[] to = to(r);
            int menu = r.i("menuId", 0), storeId = r.i("storeId", 0), area = r.i("areaId", 0);
            JSONObject m = s.find("home_menus", "id", menu);
            boolean all = menu <= 0 || m == null || m.getIntValue("parent") != 2;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject sv : s.list("services")) {
                if ((all || sv.getIntValue("class") == menu) && (storeId <= 0 || sv.getIntValue("store_id") == storeId)
                        && inArea(s.store(sv.getIntValue("store_id")), area)) {
                    l.add(sv);
                }
            }
            s.sortStores(l, r.i("sort", 1), to);
            JSONArray a = new JSONArray();
            for (JSONObject sv : page(l, r)) {
                a.add(mrShop(s, sv, to));
            }
            return a;
        });
        s.on("Refit/detail", r -> {
            JSONObject u = s.user(r);
            JSONObject sv = s.need("services", "id", r.i("id", 0), "服务");
            s.needCar(u);
            JSONObject st = s.store(sv.getIntValue("store_id"));
            JSONObject j = pick(sv, "id", "value_id", "g_name", "sold", "vip_price", "price", "g_details", "buyInfo", "store_id");
            j.put("g_video", "");
            j.put("banner", banner(sv.getJSONArray("images")));
            j.put("phone", st.get("phone"));
            j.put("s_name", st.get("s_name"));
            j.put("address", st.get("s_address"));
            j.put("latitude", st.get("latitude"));
            j.put("longitude", st.get("longitude"));
            j.put("km", km(st, to(r)));
            return j;
        });
        s.on("Carwash/washList", r -> {
            double[] to = to(r);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : s.list("stores")) {
                if (x.getJSONArray("types").contains(1) && inArea(x, r.i("areaId", 0))) {
                    l.add(x);
                }
            }
            s.sortStores(l, to == null ? 3 : 1, to);
            JSONArray a = new JSONArray();
            for (JSONObject x : page(l, r)) {
                a.add(s.shop(x, to));
            }
            return a;
        });
        s.on("Carwash/washGoods", r -> {
            JSONObject x = s.store(r.i("store_id", 0));
            if (x == null || !x.getJSONArray("types").contains(1)) {
                throw new Fail("2", "该门店暂未开通洗车服务");
            }
            JSONArray goods = new JSONArray();
            for (int k = 0; k < s.list("wash_goods").size(); k++) {
                JSONObject w = s.washGoods(300 + 10 * x.getIntValue("store_id") + k);
                goods.add(pick(w, "id", "value_id", "g_name", "price", "g_intro", "img"));
            }
            JSONObject st = s.shop(x, to(r));
            st.put("total_common", x.get("grade"));
            st.put("sold", x.get("count"));
            return o("goods", goods, "store", st);
        });
        s.on("order/freeWashNum", r -> {
            JSONObject u = s.user(r);
            return o("is_free_wash_car", u.getIntValue("free_wash") > 0 ? 1 : 0, "car_wash_num", u.getIntValue("free_wash"), "is_vip", u.getIntValue("is_vip"));
        });
        s.on("Upkeep/get_Upkeep", r -> {
            JSONObject car = s.needCar(s.user(r));
            boolean small = r.i("class_id", 0) == 1;
            JSONArray goods = new JSONArray();
            for (JSONObject k : s.list("upkeep_kinds")) {
                if (small && k.getIntValue("small") != 1) {
                    continue;
                }
                JSONArray l = new JSONArray();
                for (JSONObject p : s.list("upkeep_goods")) {
                    if (p.getIntValue("g_category") == k.getIntValue("id") && l.isEmpty()) {
                        l.add(upkeepItem(p));
                    }
                }
                goods.add(o("kind", o("id", k.get("id"), "type_name", k.get("type_name"), "choose", 0), "list", l));
            }
            return o("car_info", carName(car), "goods", goods);
        });
        s.on("Upkeep/Upkeep_list", r -> {
            s.user(r);
            JSONArray l = new JSONArray();
            for (JSONObject p : s.list("upkeep_goods")) {
                if (p.getIntValue("g_category") == r.i("g_category", 0)) {
                    l.add(upkeepItem(p));
                }
            }
            return l;
        });
        s.on("Paint/selPaint", r -> {
            JSONObject car = s.needCar(s.user(r));
            int decks = decks(r).size();
            JSONArray pg = new JSONArray();
            for (JSONObject p : s.list("paint_goods")) {
                JSONObject j = pick(p, "id", "name", "introduce", "price", "img");
                j.put("total_price", money(p.getDoubleValue("price") * decks));
                pg.add(j);
            }
            return o("carName", carName(car), "total_decks", decks, "paint_goods", pg);
        });
        s.on("Paint/paintOrder", r -> {
            JSONObject u = s.user(r);
            s.needCar(u);
            JSONObject p = s.need("paint_goods", "id", r.i("paintId", 0), "喷漆套餐");
            List<String> decks = decks(r);
            JSONArray board = new JSONArray();
            for (String d : decks) {
                board.add(o("name", d, "price", p.getString("price")));
            }
            double amount = p.getDoubleValue("price") * decks.size();
            JSONArray coupons = s.usableCoupons(u, amount);
            return o("user", o("linkman", u.getString("name").isEmpty() ? u.getString("user_name") : u.getString("name"), "phone", u.getString("phone")),
                    "paint", p.get("name"), "total_decks", decks.size(), "coupon_count", coupons.size(), "count_price", money(amount),
                    "vip_discount", s.vipDiscount(u), "coupon", coupons, "board", board, "count_service", decks.size());
        });
        s.on("Order/paintAddOrder", r -> {
            JSONObject u = s.user(r);
            JSONObject p = s.need("paint_goods", "id", r.i("paintId", 0), "喷漆套餐");
            List<String> decks = decks(r);
            JSONObject store = s.bookStore(r);
            if (!store.getJSONArray("types").contains(10)) {
                throw fail("该门店暂不提供钣金喷漆服务");
            }
            List<JSONObject> lines = new ArrayList<>();
            for (String d : decks) {
                lines.add(o("id", p.get("id"), "goods_id", p.get("id"), "g_name", p.getString("name") + "-" + d, "g_picture", p.get("img"),
                        "price", p.get("price"), "vip_price", p.get("price"), "number", 1, "attr", d, "value_id", ""));
            }
            return s.placeOrder(u, 4, lines, 0, r, store);
        });
    }

    static JSONObject upkeepItem(JSONObject p) {
        JSONObject j = pick(p, "id", "g_category", "g_name", "g_img", "price", "num");
        j.put("vip_price", p.get("price"));
        j.put("choose", 0);
        return j;
    }

    static List<String> decks(Server.Req r) {
        List<String> l = new ArrayList<>();
        for (String d : r.s("decks").split(",")) {
            if (!d.trim().isEmpty()) {
                l.add(d.trim());
            }
        }
        if (l.isEmpty()) {
            throw fail("请选择版面");
        }
        return l;
    }
}
