package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the stand-in back-end (Gateway): accounts. Login and its check, sessions, registration,
 * the free trial, password reset and change, the SMS codes behind them, the update check, the
 * message counts, the account's balance and picture upload tokens.
 * An account's activation is the PC console's, which is not rebuilt: every login answers "0"
 * (not activated), so the app's expiry check stays in force.
 */
class AccountApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
        g.open("001029", c -> {
            JsonObject user = checkLogin(c);
            for (Map.Entry<String, String> s : g.sessions.entrySet()) {
                if (s.getValue().equals(Store.text(user, "pkId")) && !s.getKey().equals(c.session())) {
                    throw new Fail("您的账号已在其他地方登录，继续登录将使其下线");
                }
            }
            return null;
        });
        g.open("001001", c -> {
            JsonObject user = checkLogin(c);
            g.sessions.values().remove(Store.text(user, "pkId"));
            String token = c.login(user);
            JsonObject org = c.store().get("orgs", Store.text(user, "orgId"));
            JsonObject login = new JsonObject();
            for (String key : new String[]{"orgId", "userId", "userName", "userType", "userTypeName", "storeId",
                    "avatar", "versionType", "accountTypeName", "isMgr", "userForName"}) {
                login.addProperty(key, Store.text(user, key.equals("userId") ? "pkId" : key));
            }
            login.addProperty("orgName", Store.text(org, "orgName"));
            login.addProperty("storeName", Store.text(org, "orgName"));
            login.addProperty("storeLogo", Store.text(org, "logo"));
            login.add("authorizes", role(c, Store.text(user, "userType")).get("authorizes"));
            login.addProperty("token", token);
            login.addProperty("activation", "0");
            login.addProperty("timsId", Store.text(user, "pkId"));
            login.addProperty("userSig", token);
            return login;
        });
        g.on("001027", c -> {
            c.store().save("users", alias(c));
            return null;
        });
        g.on("001002", c -> {
            c.logout();
            return null;
        });
        g.open("800001", c -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", taken(c, c.str("phone")) ? "1" : "0");
            return status;
        });
        // SMS for registration (001003) and the trial (800002): behind the image captcha; a
        // registered phone gets flag "1" and no code
        g.open("001003", c -> sms(g, c, c.str("mobi"), c.str("verifyCode")));
        g.open("800002", c -> sms(g, c, c.str("phone"), c.str("imgVerifyCode")));
        g.open("800004", c -> verified(g, c, "registrations"));
        g.open("800003", c -> verified(g, c, "trials"));
        g.open("800008", c -> Query.of(c, c.store().where("registryClasses", "userType", c.str("userType"))).all());
        g.open("800005", c -> {
            String phone = c.str("loginName");
            if (c.store().first("registrations", "phone", phone) == null) {
                throw new Fail("请先验证手机号");
            }
            if (taken(c, phone)) {
                throw new Fail("该手机号已注册");
            }
            JsonObject org = new JsonObject();
            org.addProperty("orgName", c.str("orgName"));
            org.addProperty("fkClassIds", c.str("fkClassIds"));
            c.store().insert("orgs", org);
            JsonObject user = new JsonObject();
            for (String key : new String[]{"loginName", "userPwd", "userType", "email", "sex", "userTel", "userName", "accountType"}) {
                user.addProperty(key, c.str(key));
            }
            newUser(c, user, org);
            return null;
        });
        // the trial account: one per role, shop type and trade, made on first use, password 123456
        g.open("800009", c -> {
            if (c.store().first("trials", "phone", c.str("phone")) == null) {
                throw new Fail("请先验证手机号");
            }
            String name = c.str("industryName");
            if (c.store().first("users", "loginName", name) == null) {
                JsonObject org = new JsonObject();
                org.addProperty("orgName", "体验店铺");
                c.store().insert("orgs", org);
                JsonObject user = new JsonObject();
                user.addProperty("loginName", name);
                user.addProperty("userPwd", "123456");
                user.addProperty("userType", c.str("userType"));
                user.addProperty("userName", "体验用户");
                user.addProperty("userTel", c.str("phone"));
                newUser(c, user, org);
            }
            return null;
        });
        // password reset: the image captcha gives an SMS code and the phone's accounts; the code
        // then sets a new password on the chosen one. A resend (no captcha) needs an earlier code.
        g.open("001005", c -> {
            String phone = c.str("mobi");
            if (!c.str("verifyCode").isEmpty()) {
                g.checkCaptcha(phone, c.str("verifyCode"));
            } else if (!g.smsCodes.containsKey(phone)) {
                throw new Fail("请先输入图形验证码");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("mobi", phone);
            JsonArray rows = new JsonArray();
            for (JsonObject user : c.store().where("users", "userTel", phone)) {
                JsonObject row = new JsonObject();
                row.addProperty("loginName", Store.text(user, "loginName"));
                row.addProperty("userType", user.get("userType").getAsInt());
                rows.add(row);
            }
            if (rows.size() > 0) {
                g.sendSms(phone);
            }
            reply.add("rows", rows);
            return reply;
        });
        g.open("001006", c -> {
            g.checkSms(c.str("mobi"), c.str("verifyCode"));
            JsonObject user = c.store().first("users", "loginName", c.str("userName"));
            if (user == null || !c.str("mobi").equals(Store.text(user, "userTel"))) {
                throw new Fail("账号不存在");
            }
            user.addProperty("userPwd", c.str("userPwd"));
            return null;
        });
        g.on("001011", c -> {
            JsonObject user = c.user();
            if (!Store.text(user, "userPwd").equals(c.str("oldUserPwd"))) {
                throw new Fail("旧密码错误");
            }
            user.addProperty("userPwd", c.str("userPwd"));
            g.sessions.values().remove(Store.text(user, "pkId"));
            return null;
        });
        // the newest version published for the device type
        g.open("001021", c -> {
            JsonObject newest = null;
            for (JsonObject v : c.store().where("versions", "deviceType", c.str("deviceType"))) {
                if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                    newest = v;
                }
            }
            return newest;
        });
        // unread counts per message type, as the push sends them: {"type":"count",...}, each registered type (0 too, so
        // that a new login replaces the counts the app kept from before)
        g.on("001022", c -> {
            JsonObject counts = new JsonObject();
            for (Map.Entry<String, Gateway.Api> counter : g.counters.entrySet()) {
                Object n = counter.getValue().answer(c);
                if (n instanceof Integer) {
                    counts.addProperty(counter.getKey(), String.valueOf(n));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("pushData", counts.toString());
            return reply;
        });
        g.on("800006", c -> {
            JsonObject org = c.store().get("orgs", c.org());
            JsonObject reply = new JsonObject();
            reply.addProperty("payMoney", Store.text(org, "payMoney"));
            reply.addProperty("balanceMoney", Store.text(org, "balanceMoney"));
            return reply;
        });
        // picture upload: 0 gives a key and an upload token for the Qiniu form upload ("/");
        // 1 keeps the uploaded file's record
        g.on("001024", c -> {
            if (c.str("requestStatus").equals("1")) {
                return c.save("attachments", c.p);
            }
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "gateway");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            reply.addProperty("key", c.store().newId() + "_" + c.org());
            reply.addProperty("token", "gateway:" + sign(g, encoded) + ":" + encoded);
            reply.addProperty("baseurl", g.url() + "/files/");
            return reply;
        });
    }

    /** The user with the request's userName and userPwd; a refusal otherwise. */
    private static JsonObject checkLogin(Call c) {
        JsonObject user = c.store().first("users", "loginName", c.str("userName"));
        if (user == null) {
            throw new Fail("账号不存在");
        }
        if (!Store.text(user, "userPwd").equals(c.str("userPwd"))) {
            throw new Fail("密码错误");
        }
        return user;
    }

    /** Whether an account logs in with the phone, or has it as its phone. */
    private static boolean taken(Call c, String phone) {
        return c.store().first("users", "loginName", phone) != null || c.store().first("users", "userTel", phone) != null;
    }

    private static JsonObject alias(Call c) {
        JsonObject fields = new JsonObject();
        fields.addProperty("pkId", Store.text(c.user(), "pkId"));
        fields.addProperty("alias", c.str("alias"));
        return fields;
    }

    private static JsonObject sms(Gateway g, Call c, String phone, String captcha) {
        g.checkCaptcha(phone, captcha);
        JsonObject reply = new JsonObject();
        boolean registered = c.store().first("users", "userTel", phone) != null;
        reply.addProperty("flag", registered ? "1" : "0");
        if (!registered) {
            g.sendSms(phone);
        }
        return reply;
    }

    /** The phone's SMS code checked: it may now register (or try the app). */
    private static Object verified(Gateway g, Call c, String collection) {
        g.checkSms(c.str("phone"), c.str("code"));
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", c.str("phone"));
        c.store().insert(collection, phone);
        return null;
    }

    private static JsonObject role(Call c, String userType) {
        JsonObject role = c.store().first("roles", "userType", userType);
        return role != null ? role : c.store().all("roles").get(0);
    }

    /** A new account of the org, with its type's name (its permission keys go with the type). */
    private static void newUser(Call c, JsonObject user, JsonObject org) {
        JsonObject role = role(c, Store.text(user, "userType"));
        user.addProperty("orgId", Store.text(org, "pkId"));
        user.addProperty("storeId", Store.text(org, "pkId"));
        user.addProperty("userTypeName", Store.text(role, "userTypeName"));
        user.addProperty("accountTypeName", Store.text(role, "accountTypeName"));
        user.addProperty("isMgr", "0");
        c.store().insert("users", user);
    }

    private static String sign(Gateway g, String data) {
        return Integer.toHexString((data + g.secret).hashCode());
    }

    /** Whether the upload token is one that 001024 gave and its deadline has not passed. */
    static boolean validUploadToken(Gateway g, String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(g, parts[2]))) {
            return false;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(policy).getAsJsonObject().get("deadline").getAsLong()
                > System.currentTimeMillis() / 1000;
    }
}
