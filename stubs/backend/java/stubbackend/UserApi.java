/*
 * Stand-in for the app's backend: accounts. SMS codes (kept readable for tests through the
 * stand-in-only path /stub/lastCode), login, tokens, profile, phone change, WeChat login and
 * binding, feedback, and the dictionary texts.
 */
package stubbackend;

import com.google.gson.JsonObject;

import stubbackend.StubBackend.ApiError;
import stubbackend.StubBackend.Auth;
import stubbackend.Store.User;

class UserApi {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private final StubBackend b;

    UserApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.get("/api/user/getMobileCode", Auth.NONE, this::getMobileCode);
        b.get("/stub/lastCode", Auth.NONE, this::lastCode);
        b.post("/api/user/login", Auth.NONE, this::login);
        b.get("/api/user/logout", Auth.REQUIRED, this::logout);
        b.get("/api/user/info", Auth.REQUIRED, req -> userReply(req, req.user, "操作成功"));
        b.get("/api/user/update", Auth.REQUIRED, this::update);
        b.get("/api/user/verify", Auth.REQUIRED, this::verify);
        b.get("/api/user/feedback", Auth.REQUIRED, this::feedback);
        b.post("/api/user/bindNew", Auth.REQUIRED, this::bindNew);
        b.post("/api/user/wechatLogin", Auth.NONE, this::wechatLogin);
        b.get("/api/user/bindWechat", Auth.REQUIRED, this::bindWechat);
        b.get("/api/user/unbindWechat", Auth.REQUIRED, this::unbindWechat);
        b.get("/api/user/dictionary", Auth.OPTIONAL, this::dictionary);
    }

    static JsonObject userJson(Req req, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userName", u.mobile);
        o.addProperty("mobile", u.mobile);
        o.addProperty("nickName", u.nickName);
        o.addProperty("icon", Json.url(req.base, u.icon));
        o.addProperty("token", u.token);
        o.addProperty("openid", u.openid);
        o.addProperty("wechatNickName", u.wechatNickName);
        return o;
    }

    private static Reply userReply(Req req, User u, String msg) {
        JsonObject o = Reply.envelope(true, msg);
        o.add("data", userJson(req, u));
        return Reply.json(200, o);
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private Reply getMobileCode(Req req) {
        String mobile = req.q("mobile") == null ? "" : req.q("mobile").trim();
        if (!isMobile(mobile)) {
            return Reply.fail("请输入正确的手机号");
        }
        Store.Code code = new Store.Code();
        code.code = b.store.newCode();
        code.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        b.store.codes.put(mobile, code);
        return Reply.ok("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "，5分钟内有效");
    }

    /**
     * Stand-in only: the last code issued for a number (and whether it can still be used), so
     * tests and demos can log in.
     */
    private Reply lastCode(Req req) {
        Store.Code code = b.store.codes.get(req.q("mobile") == null ? "" : req.q("mobile").trim());
        if (code == null) {
            return Reply.error(404, "该手机号没有验证码");
        }
        JsonObject o = Reply.envelope(true, "操作成功");
        o.addProperty("data", code.code);
        o.addProperty("valid", !code.used && System.currentTimeMillis() <= code.expires);
        return Reply.json(200, o);
    }

    /** Null when the code is the one last issued for the number and still unused (it is then used up). */
    private String checkCode(String mobile, String code) {
        if (!isMobile(mobile)) {
            return "请输入正确的手机号";
        }
        Store.Code issued = b.store.codes.get(mobile);
        if (issued == null) {
            return "请先获取验证码";
        }
        if (code == null || !issued.code.equals(code.trim())) {
            return "验证码错误";
        }
        if (issued.used) {
            return "验证码已使用，请重新获取";
        }
        if (System.currentTimeMillis() > issued.expires) {
            return "验证码已过期，请重新获取";
        }
        issued.used = true;
        return null;
    }

    private Reply login(Req req) {
        String mobile = req.str("userName") == null ? "" : req.str("userName").trim();
        String wrong = checkCode(mobile, req.str("code"));
        if (wrong != null) {
            return Reply.fail(wrong);
        }
        User u = b.store.userByMobile(mobile);
        if (u == null) {
            u = b.store.newUser();
            u.mobile = mobile;
        }
        b.store.issueToken(u);
        return userReply(req, u, "登录成功");
    }

    private Reply logout(Req req) {
        b.store.revokeToken(req.user);
        return Reply.ok("已退出登录");
    }

    private Reply update(Req req) {
        String nickName = req.q("nickName");
        String icon = req.q("icon");
        if (nickName == null && icon == null) {
            return Reply.fail("没有要修改的内容");
        }
        if (nickName != null) {
            nickName = nickName.trim();
            if (nickName.isEmpty()) {
                return Reply.fail("昵称不能为空");
            }
            if (nickName.length() > 16) {
                return Reply.fail("昵称不能超过16个字");
            }
        }
        if (icon != null && icon.isBlank()) {
            return Reply.fail("头像地址不能为空");
        }
        if (nickName != null) {
            req.user.nickName = nickName;
        }
        if (icon != null) {
            req.user.icon = icon.trim();
        }
        return Reply.ok("修改成功");
    }

    /** Step 1 of a phone change: the number given must be the caller's own. */
    private Reply verify(Req req) {
        String mobile = req.q("mobile") == null ? "" : req.q("mobile").trim();
        if (req.user.mobile.isEmpty()) {
            throw new ApiError(400, "当前账号未绑定手机号");
        }
        if (!mobile.equals(req.user.mobile)) {
            // The app opens the next step on any 2xx answer, so a mismatch is an HTTP error.
            throw new ApiError(400, "原手机号不正确");
        }
        return Reply.ok("验证通过");
    }

    private Reply feedback(Req req) {
        String content = req.q("content");
        if (content == null || content.isBlank()) {
            return Reply.fail("反馈内容不能为空");
        }
        Store.Feedback f = new Store.Feedback();
        f.userId = req.user.id;
        f.content = content.trim();
        f.createTime = System.currentTimeMillis();
        b.store.feedback.add(f);
        return Reply.ok("感谢您的反馈");
    }

    /**
     * Binds a phone to the caller (after a WeChat login) or changes it. A number that belongs to a
     * phone-only account absorbs a WeChat-only caller: the caller's token then opens that account.
     */
    private Reply bindNew(Req req) {
        String mobile = req.str("userName") == null ? "" : req.str("userName").trim();
        String wrong = checkCode(mobile, req.str("code"));
        if (wrong != null) {
            return Reply.fail(wrong);
        }
        User me = req.user;
        if (mobile.equals(me.mobile)) {
            return Reply.ok("绑定成功");
        }
        User owner = b.store.userByMobile(mobile);
        if (owner != null) {
            if (me.mobile.isEmpty() && owner.openid.isEmpty()) {
                owner.openid = me.openid;
                owner.wechatNickName = me.wechatNickName;
                if (owner.icon.isEmpty()) {
                    owner.icon = me.icon;
                }
                b.store.merge(me, owner);
                return Reply.ok("绑定成功");
            }
            return Reply.fail("该手机号已被其他账号绑定");
        }
        me.mobile = mobile;
        return Reply.ok("绑定成功");
    }

    /**
     * WeChat login. Body {"code": ...} or {"openid": ..., "wechatNickName": ...}. The stand-in
     * cannot ask WeChat to exchange a code, so it takes the code itself as the user's openid. A new
     * WeChat user has an empty mobile, which the app answers by asking to bind a phone.
     */
    private Reply wechatLogin(Req req) {
        String openid = req.str("openid");
        if (openid == null || openid.isBlank()) {
            openid = req.str("code");
        }
        if (openid == null || openid.isBlank()) {
            return Reply.fail("缺少微信授权code");
        }
        openid = openid.trim();
        String nick = req.str("wechatNickName");
        User u = b.store.userByOpenid(openid);
        if (u == null) {
            u = b.store.newUser();
            u.openid = openid;
            u.wechatNickName = nick != null && !nick.isBlank() ? nick.trim()
                    : "微信用户" + openid.substring(Math.max(0, openid.length() - 4));
            u.nickName = u.wechatNickName;
        } else if (nick != null && !nick.isBlank()) {
            u.wechatNickName = nick.trim();
        }
        b.store.issueToken(u);
        return userReply(req, u, "登录成功");
    }

    private Reply bindWechat(Req req) {
        String openid = req.q("openid");
        if (openid == null || openid.isBlank()) {
            throw new ApiError(400, "缺少openid");
        }
        User other = b.store.userByOpenid(openid.trim());
        if (other != null && other != req.user) {
            throw new ApiError(400, "该微信已绑定其他账号");
        }
        String nick = req.q("wechatNickName");
        req.user.openid = openid.trim();
        req.user.wechatNickName = nick == null || nick.isBlank() ? "微信用户" : nick.trim();
        return Reply.ok("绑定成功");
    }

    private Reply unbindWechat(Req req) {
        if (req.user.openid.isEmpty()) {
            return Reply.ok("未绑定微信");
        }
        if (req.user.mobile.isEmpty()) {
            throw new ApiError(400, "未绑定手机号，不能解绑微信");
        }
        req.user.openid = "";
        req.user.wechatNickName = "";
        return Reply.ok("解绑成功");
    }

    private Reply dictionary(Req req) {
        String key = req.q("key") == null ? "" : req.q("key").trim();
        String html = b.catalog.dictionary.get(key);
        if (html == null) {
            return Reply.error(404, "字典项不存在：" + key);
        }
        JsonObject o = Reply.envelope(true, "操作成功");
        o.addProperty("data", Json.enc(html));
        return Reply.json(200, o);
    }
}
