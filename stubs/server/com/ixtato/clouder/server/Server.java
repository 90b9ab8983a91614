package com.ixtato.clouder.server;

// Stand-in for the app's server (every path of ApiController): a JDK HttpServer on 127.0.0.1
// answering form posts with JSON in the shape of each call's model, from in-memory state seeded
// by data.json. A session is the PHPSESSID cookie set by user/core_login.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Server {
    interface H {
        JSONObject on(Map<String, String> f, JSONObject u) throws Exception;
    }

    static final String USR = "phone,wx,money,today_money,total,total_money,wx_img,nickname";
    static final String TRIAL = "reason,commission,add_time,status,title,task_type,price_release";
    static final String QD = "status,atime,price_show,id,sy,out_time,area,task_no";

    final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>(), signs = new HashMap<>(), sessions = new HashMap<>();
    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** Paths answered so far, so a host can wait for a screen's call. */
    public final Set<String> served = Collections.synchronizedSet(new HashSet<String>());
    final Random random = new Random();
    public JSONObject d;
    JSONArray channel, provinces;
    HttpServer http;
    String base;

    /** Starts on a free port and answers the base URL, http://127.0.0.1:PORT/api/ */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        InputStream in = Server.class.getResourceAsStream("data.json");
        if (in == null) in = new FileInputStream("stubs/server/com/ixtato/clouder/server/data.json");
        d = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8).replace("{base}", base));
        for (Object o : d.getJSONArray("users")) users.put(((JSONObject) o).getString("phone"), (JSONObject) o);
        for (Map.Entry<String, Object> e : d.getJSONObject("images").entrySet())
            images.put(e.getKey(), Base64.getDecoder().decode((String) e.getValue()));
        channel = d.getJSONArray("channel");
        provinces = d.getJSONArray("provinces");
        for (Object o : channel) ((JSONObject) o).put("out_time", now() + 3600);
        routes();
        http.createContext("/", this::serve);
        http.start();
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    void serve(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath().replaceFirst("^/api/", "").trim();
        byte[] body = null;
        if (p.startsWith("img/") && images.containsKey(p.substring(4))) {
            body = images.get(p.substring(4));
            x.getResponseHeaders().set("Content-Type", "image/" + p.substring(p.lastIndexOf('.') + 1));
        } else {
            Map<String, String> f = form(new String(read(x.getRequestBody()), StandardCharsets.UTF_8));
            String sid = null;
            for (String c : x.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
                for (String kv : c.split(";\\s*")) if (kv.startsWith("PHPSESSID=")) sid = kv.substring(10);
            JSONObject u = users.get(sessions.get(sid)), r;
            H h = open.get(p), a = auth.get(p);
            try {
                r = h != null ? h.on(f, u) : a == null ? null : u == null ? fail(505, "请先登录") : a.on(f, u);
            } catch (Exception e) {
                r = fail(400, "参数错误：" + e);
            }
            if (r != null) {
                String s = (String) r.remove("_sid");
                if (s != null) x.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + s + "; Path=/");
                x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                body = JSON.toJSONBytes(r, SerializerFeature.DisableCircularReferenceDetect);
                System.out.println("[stand-in server] " + p + " -> " + r.get("statusCode"));
            }
        }
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) x.getResponseBody().write(body);
        x.close();
        served.add(p);
    }

    void routes() {
        open.put("sms/send", (f, u) -> {
            String phone = f.get("phone"), type = f.get("type");
            if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
            if ("1".equals(type) && users.containsKey(phone)) return fail(400, "该手机号已注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + "#" + type, code);
            System.out.println("[stand-in server] SMS code for " + phone + " (type " + type + "): " + code);
            return res(200, "验证码已发送", "");
        });
        open.put("user/check_code", (f, u) -> {
            if (!codeOk(f.get("phone"), f.get("type"), f.get("code"))) return fail(400, "验证码错误");
            String sign = UUID.randomUUID().toString().replace("-", "");
            signs.put(f.get("phone") + "#" + f.get("type"), sign);
            return ok(row("code", 1, "sign", sign, "phone", f.get("phone")));
        });
        open.put("user/check_sign", (f, u) -> signOk(f) ? res(200, "验证成功", "") : fail(400, "签名无效"));
        open.put("user/register_go", (f, u) -> {
            String phone = f.get("phone"), pass = f.get("pass1");
            if (!signOk(f)) return fail(400, "签名无效，请重新验证手机号");
            if (empty(pass) || !pass.equals(f.get("pass2"))) return fail(400, "两次密码不一致");
            if (users.containsKey(phone)) return fail(400, "该手机号已注册");
            signs.remove(phone + "#" + f.get("type"));
            JSONObject n = JSON.parseObject("{money:'0.00',today_money:'0.00',total:'0',total_money:'0.00',"
                    + "deposit:'0.00',wx:0,income:[],trial:[],withdraw:[],invite:[],qd:[]}");
            n.putAll(row("phone", phone, "password", pass, "nickname", "用户" + phone.substring(7),
                    "invite_code", String.format("%06X", random.nextInt(0xFFFFFF))));
            for (JSONObject o : users.values())
                if (o.getString("invite_code").equals(f.get("invite")))
                    o.getJSONArray("invite").add(0, row("atime", now(), "phone", phone.substring(0, 3) + "****" + phone.substring(7)));
            users.put(phone, n);
            return res(200, "注册成功", "");
        });
        open.put("user/core_login", (f, u) -> {
            JSONObject o = users.get(f.get("phone"));
            if (o == null || !o.getString("password").equals(f.get("password"))) return fail(400, "手机号或密码错误");
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, o.getString("phone"));
            JSONObject r = res(200, "登录成功", sid);
            r.put("_sid", sid);
            return r;
        });
        open.put("index/index", (f, u) -> {
            JSONObject data = u == null ? row("nickname", "") : pick(u, "nickname,money");
            data.putAll(row("is_bank", u != null && u.get("bank") != null, "note", d.get("note"), "banner", d.get("banners")));
            JSONObject r = ok(data);
            r.put("list", pickAll(where(d.getJSONArray("tasks"), "new_hand", "false"), "id,logo,tag,title,num_surplus,commission,kc"));
            r.put("new_hand", pickAll(where(d.getJSONArray("tasks"), "new_hand", "true"), "id,logo,tag,title,num_surplus,commission,kc"));
            return r;
        });
        open.put("index/version_update", (f, u) -> {
            JSONObject v = d.getJSONObject("version"), r = pick(v, "url,content");
            int c = Integer.parseInt(f.get("version_code"));
            r.put("status", c < v.getIntValue("min_code") ? 3 : c < v.getIntValue("code") ? 2 : 1);
            return ok(r);
        });

        auth.put("account/getMsg", (f, u) -> {
            JSONObject r = pick(u, f.get("file"));
            r.keySet().retainAll(Arrays.asList(USR.split(",")));
            return ok(r);
        });
        auth.put("account/edit", (f, u) -> {
            String t = f.get("type");
            if (!"nickname".equals(t) && !"wx_img".equals(t) || empty(f.get("data"))) return fail(400, "参数错误");
            u.put(t, f.get("data"));
            return res(200, "修改成功", pick(u, USR));
        });
        auth.put("account/get_notice", (f, u) -> ok(d.getString("notice")));
        auth.put("Upload/qiniu_upload", (f, u) -> {
            String s = f.get("base64");
            String name = (images.size() + 1) + "." + (s.startsWith("data:image/") ? s.substring(11, s.indexOf(';')) : "png");
            images.put(name, Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1)));
            return res(200, "上传成功", base + "img/" + name);
        });
        auth.put("account/getBank", (f, u) -> {
            JSONObject r = ok(d.get("banks")), b = u.getJSONObject("bank");
            r.put("list", b == null ? "" : b.getString("name"));
            return r;
        });
        auth.put("account/addBank", (f, u) -> {
            JSONObject bank = find(d.getJSONArray("banks"), "id", f.get("bank"));
            if (!u.getString("phone").equals(f.get("phone")) || !codeOk(f.get("phone"), "9", f.get("code")))
                return fail(400, "验证码错误");
            if (bank == null || empty(f.get("name")) || empty(f.get("no"))) return fail(400, "请填写完整的银行卡信息");
            u.put("bank", row("id", bank.get("id"), "name", bank.get("name"), "holder", f.get("name"), "no", f.get("no")));
            return res(200, "添加成功", "");
        });
        auth.put("account/withdrawData", (f, u) -> {
            JSONObject w = d.getJSONObject("withdraw"), in = pick(w, "tixian,procedures,revenueSpot");
            double m = u.getDoubleValue("money"), spot = w.getDoubleValue("revenueSpot");
            in.putAll(row("money", u.get("money"), "revenue", (int) (m * spot),
                    "actual", Math.max(0, (int) (m - m * spot - w.getIntValue("procedures")))));
            return ok(row("money", u.get("money"), "deposit", u.get("deposit"), "data", in));
        });
        auth.put("account/withdraw_go", (f, u) -> {
            BigDecimal m = new BigDecimal(f.get("money")).setScale(2, RoundingMode.HALF_UP), bal = new BigDecimal(u.getString("money"));
            if (m.signum() <= 0) return fail(400, "提现金额不能为零");
            if (m.compareTo(new BigDecimal(d.getJSONObject("withdraw").getString("tixian"))) < 0) return fail(400, "未达到最低提现金额");
            if (m.compareTo(bal) > 0) return fail(400, "余额不足");
            u.put("money", bal.subtract(m).setScale(2, RoundingMode.HALF_UP).toPlainString());
            u.getJSONArray("withdraw").add(0, row("money", m.toPlainString(), "atime", now(), "status", 1));
            return res(200, "提现申请已提交", "");
        });
        auth.put("account/withdraw_log", (f, u) -> ok(page(where(u.getJSONArray("withdraw"), "status", f.get("status")), f, "money,atime,status")));
        auth.put("account/income_list", (f, u) -> ok(page(where(u.getJSONArray("income"), "source", f.get("source")), f, "id,atime,money,info")));
        auth.put("account/trial_list", (f, u) -> ok(page(where(u.getJSONArray("trial"), "status", f.get("status")), f, TRIAL)));
        auth.put("account/invite_log", (f, u) -> ok(page(u.getJSONArray("invite"), f, "atime,phone")));
        auth.put("account/InvitationImg", (f, u) -> ok(row("code", u.get("invite_code"), "imgUrl", d.get("invite_img"),
                "url", base + "page/register?invite=" + u.get("invite_code"))));
        auth.put("account/get_rank_list", (f, u) -> ok(d.getJSONObject("ranks").get(f.get("type"))));
        auth.put("account/notice_list", (f, u) -> ok(page(d.getJSONArray("notices"), f, "id,title,content,atime")));
        auth.put("account/notice_detail", (f, u) -> {
            JSONObject n = find(d.getJSONArray("notices"), "id", f.get("id"));
            return n == null ? fail(400, "通知不存在") : ok(n);
        });

        auth.put("task/details", (f, u) -> {
            JSONObject t = find(d.getJSONArray("tasks"), "id", f.get("id"));
            return t == null ? fail(400, "任务不存在")
                    : ok(pick(t, "id,start_intro,start_android,commission,note,brief_steps,upload_msg,stepimg,step"));
        });
        auth.put("task/order_create", (f, u) -> {
            JSONObject t = find(d.getJSONArray("tasks"), "id", f.get("task_id"));
            if (t == null) return fail(400, "任务不存在");
            if (find(u.getJSONArray("trial"), "task_id", t.getString("id")) != null) return fail(400, "该任务已提交过");
            int left = t.getIntValue("num_surplus");
            if (left <= 0) return fail(400, "任务已被领完");
            t.put("num_surplus", String.valueOf(left - 1));
            u.getJSONArray("trial").add(0, row("task_id", t.get("id"), "title", t.get("title"), "commission", t.get("commission"),
                    "price_release", t.get("commission"), "add_time", now(), "status", 2, "reason", "",
                    "task_type", t.getBooleanValue("new_hand") ? 2 : 1, "jt_arr", f.get("jt_arr"), "upload_msg", f.get("upload_msg")));
            return res(200, "提交成功，请等待审核", "");
        });

        auth.put("wechatqd/index_province", (f, u) -> ok(provinces));
        auth.put("wechatqd/location_get", (f, u) -> ok(u.get("region") == null ? provinces.get(0) : find(provinces, "id", u.getString("region"))));
        auth.put("wechatqd/region_set", (f, u) -> {
            if (find(provinces, "id", f.get("id")) == null) return fail(400, "省份不存在");
            u.put("region", f.get("id"));
            return res(200, "设置成功", "");
        });
        auth.put("wechatqd/get_list", region((f, u) -> {
            JSONObject p = find(provinces, "id", f.get("city"));
            List<Object> free = new ArrayList<>();
            for (Object o : channel)
                if (((JSONObject) o).get("taker") == null && (p == null || p.getString("name").equals(((JSONObject) o).getString("area"))))
                    free.add(sy((JSONObject) o));
            JSONObject r = ok(pickAll(free, QD));
            r.put("list", row("w", mine(u).size(), "d", String.valueOf(free.size())));
            return r;
        }));
        auth.put("wechatqd/receipt", region((f, u) -> take(u, find(channel, "id", f.get("id")))));
        auth.put("wechatqd/to_fast", region((f, u) -> {
            String area = find(provinces, "id", u.getString("region")).getString("name");
            for (Object o : channel)
                if (((JSONObject) o).get("taker") == null && area.equals(((JSONObject) o).getString("area"))) return take(u, (JSONObject) o);
            return fail(400, "当前省份暂无可抢订单");
        }));
        auth.put("wechatqd/member_list", (f, u) -> ok(pickAll(mine(u), QD)));
        auth.put("wechatqd/details", (f, u) -> {
            mine(u);
            JSONObject q = find(u.getJSONArray("qd"), "task_no", f.get("no"));
            return q == null ? fail(400, "订单不存在") : ok(pick(q, "id,task_no,code_url,qr_code,upload_img,sy,out_time"));
        });
        auth.put("wechatqd/add_task", (f, u) -> {
            mine(u);
            JSONObject q = find(u.getJSONArray("qd"), "task_no", f.get("no"));
            if (q == null || q.getIntValue("status") != 3) return fail(400, "订单不在进行中");
            if ("1".equals(f.get("sign_remark"))) {
                q.putAll(row("status", 6, "reason", "用户反馈失败"));
                release(q);
                return res(300, "已反馈失败，订单结束", "");
            }
            if (empty(f.get("upload_img"))) return fail(400, "请先上传截图");
            q.putAll(row("status", 4, "upload_img", f.get("upload_img")));
            return res(200, "提交成功，等待审核", "");
        });
        auth.put("wechatqd/task_abandon", (f, u) -> {
            JSONObject q = find(mine(u), "task_no", f.get("no"));
            if (q == null || q.getIntValue("status") != 3) return fail(400, "订单不在进行中");
            u.getJSONArray("qd").remove(q);
            release(q);
            return res(200, "已放弃订单", "");
        });
        auth.put("wechatqd/trial_list_wechatqd", (f, u) -> {
            mine(u);
            return ok(page(where(u.getJSONArray("qd"), "status", f.get("status")), f, TRIAL));
        });
    }

    H region(H h) {
        return (f, u) -> u.get("region") == null ? fail(405, "请先设置定位省份") : h.on(f, u);
    }

    JSONObject take(JSONObject u, JSONObject c) {
        if (c == null || c.get("taker") != null) return fail(400, "订单已被抢走");
        c.put("taker", u.getString("phone"));
        JSONObject q = pick(c, "id,task_no,price_show,area,code_url,qr_code");
        q.putAll(row("status", 3, "atime", String.valueOf(now()), "add_time", now(), "out_time", now() + 600, "upload_img", "",
                "title", "微信辅助 " + c.get("task_no"), "commission", c.get("price_show"), "price_release", c.get("price_show"),
                "task_type", 3, "reason", ""));
        u.getJSONArray("qd").add(0, sy(q));
        return res(200, "抢单成功", c.getString("task_no"));
    }

    /** The user's orders in progress or waiting review; an order past its time becomes timed out (2). */
    List<Object> mine(JSONObject u) {
        List<Object> r = new ArrayList<>();
        for (Object o : u.getJSONArray("qd")) {
            JSONObject q = sy((JSONObject) o);
            if (q.getIntValue("status") == 3 && q.getLongValue("sy") == 0) {
                q.put("status", 2);
                release(q);
            }
            if (q.getIntValue("status") == 3 || q.getIntValue("status") == 4) r.add(q);
        }
        return r;
    }

    void release(JSONObject q) {
        JSONObject c = find(channel, "id", q.getString("id"));
        if (c != null) c.remove("taker");
    }

    boolean codeOk(String phone, String type, String code) {
        String k = phone + "#" + type;
        if (code == null || !code.equals(codes.get(k))) return false;
        codes.remove(k);
        return true;
    }

    boolean signOk(Map<String, String> f) {
        String s = signs.get(f.get("phone") + "#" + f.get("type"));
        return s != null && s.equals(f.get("sign"));
    }

    static JSONObject sy(JSONObject q) {
        q.put("sy", Math.max(0, q.getLongValue("out_time") - now()));
        return q;
    }

    static JSONObject page(List<Object> rows, Map<String, String> f, String fields) {
        int px = Math.max(1, Integer.parseInt(f.get("px"))), pz = Math.max(1, Integer.parseInt(f.get("pz"))), n = rows.size();
        JSONArray part = pickAll(rows.subList(Math.min(n, (px - 1) * pz), Math.min(n, px * pz)), fields);
        return row("res", part, "data", part, "page", row("px", px, "pz", pz, "num_rows", n, "num_page", (n + pz - 1) / pz));
    }

    static List<Object> where(List<Object> rows, String key, String val) {
        List<Object> r = new ArrayList<>();
        for (Object o : rows) if (empty(val) || val.equals(((JSONObject) o).getString(key))) r.add(o);
        return r;
    }

    static JSONObject find(List<Object> rows, String key, String val) {
        for (Object o : rows) if (val != null && val.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    static JSONObject pick(JSONObject o, String fields) {
        JSONObject r = new JSONObject();
        for (String k : fields.split(",")) if (o.containsKey(k)) r.put(k, o.get(k));
        return r;
    }

    static JSONArray pickAll(List<Object> rows, String fields) {
        JSONArray a = new JSONArray();
        for (Object o : rows) a.add(pick((JSONObject) o, fields));
        return a;
    }

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static JSONObject res(int code, String message, Object data) {
        return row("statusCode", code, "message", message, "data", data);
    }

    static JSONObject ok(Object data) {
        return res(200, "成功", data);
    }

    static JSONObject fail(int code, String message) {
        return res(code, message, null);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
