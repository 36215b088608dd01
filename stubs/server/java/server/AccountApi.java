// Backend stand-in: accounts — SMS code, register, login, reset password, logout, my account.
package server;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Tables: "account" {id, tel, password, name, realName, iDNum, address, imgPath, member,
 * logistic, maintainer, invitationNum}; "code" {id, tel, code}: the last code sent to a phone (a
 * test reads it there, as a user reads the SMS); register or reset password uses it up.
 */
public class AccountApi implements Api {

    private final Random mRandom = new Random();

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/code", c -> {
            String tel = c.need("tel");
            JsonObject code = new JsonObject();
            code.addProperty("tel", tel);
            code.addProperty("code", String.format("%06d", mRandom.nextInt(1000000)));
            JsonObject old = store.findBy("code", "tel", tel);
            if (old == null) {
                store.insert("code", code);
            } else {
                store.update("code", old.get("id").getAsLong(), code);
            }
            return null;
        });
        server.route("/register", c -> {
            String tel = c.need("tel");
            if (store.findBy("account", "tel", tel) != null) {
                throw new Server.Fail("该手机号已注册");
            }
            useCode(store, tel, c.need("code"));
            JsonObject account = new JsonObject();
            account.addProperty("tel", tel);
            account.addProperty("name", tel);
            account.addProperty("password", c.need("password"));
            store.insert("account", account);
            return null;
        });
        server.route("/login", c -> {
            JsonObject account = store.findBy("account", "tel", c.need("tel"));
            if (account == null || !account.get("password").getAsString().equals(c.need("password"))) {
                throw new Server.Fail("手机号或密码错误");
            }
            c.login(account.get("id").getAsLong());
            return null;
        });
        server.route("/findPassword", c -> {
            String tel = c.need("tel");
            JsonObject account = store.findBy("account", "tel", tel);
            if (account == null) {
                throw new Server.Fail("该手机号未注册");
            }
            useCode(store, tel, c.need("code"));
            JsonObject change = new JsonObject();
            change.addProperty("password", c.need("password"));
            store.update("account", account.get("id").getAsLong(), change);
            return null;
        });
        server.route("/logout", c -> {
            c.logout();
            return null;
        });
        server.session("/account/my", c -> {
            JsonObject account = c.me().deepCopy();
            account.remove("password");
            return account;
        });
    }

    /** The code must be the last one sent to this phone; it is used up. */
    static void useCode(Store store, String tel, String code) {
        JsonObject sent = store.findBy("code", "tel", tel);
        if (sent == null || !sent.get("code").getAsString().equals(code)) {
            throw new Server.Fail("验证码错误");
        }
        store.delete("code", sent.get("id").getAsLong());
    }
}
