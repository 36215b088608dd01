// Backend stand-in: my profile, avatar, changing the bound phone, invitation code, and the
// applications to become a merchant, logistics provider or repair provider.
package server;

import com.google.gson.JsonObject;

/**
 * Writes the "account" row of the session (see AccountApi). Table "apply" {id, accountId, kind
 * (1 merchant, 2 logistics, 3 repair), company, name, legal, address, tel, type, ctimg: {ctpath}}:
 * the last application of each kind (rows as data.model.Seller). Applying sets the account's
 * member / logistic / maintainer to 1 (applied); the back office sets 2 (approved), here a test.
 * Changing the phone: /account/iphone takes the code sent to the bound phone, then
 * /account/newIphone the new phone and the code sent to it.
 */
public class ProfileApi implements Api {

    private static final String[] STATE = {"member", "logistic", "maintainer"};

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.session("/account/updateSelf", c -> {
            JsonObject change = new JsonObject();
            for (String key : new String[]{"realName", "iDNum", "address"}) {
                if (c.param(key) != null) {
                    change.addProperty(key, c.param(key));
                }
            }
            store.update("account", c.account(), change);
            return null;
        });
        server.session("/account/saveImg", c -> {
            JsonObject change = new JsonObject();
            change.addProperty("imgPath", upload(server, c));
            store.update("account", c.account(), change);
            return null;
        });
        server.session("/account/updateinvitationnum", c -> {
            String code = c.need("invitationNum");
            JsonObject me = c.me();
            if (me.has("invitationNum") && !me.get("invitationNum").getAsString().isEmpty()) {
                throw new Server.Fail("您已提交过邀请码，不能重复提交");
            }
            JsonObject change = new JsonObject();
            change.addProperty("invitationNum", code);
            store.update("account", c.account(), change);
            return null;
        });
        server.session("/account/iphone", c -> {
            AccountApi.useCode(store, c.me().get("tel").getAsString(), c.need("code"));
            JsonObject change = new JsonObject();
            change.addProperty("phoneChecked", true);
            store.update("account", c.account(), change);
            return null;
        });
        server.session("/account/newIphone", c -> {
            String tel = c.need("tel");
            if (!c.me().has("phoneChecked")) {
                throw new Server.Fail("请先验证原手机号");
            }
            if (store.findBy("account", "tel", tel) != null) {
                throw new Server.Fail("该手机号已注册");
            }
            AccountApi.useCode(store, tel, c.need("code"));
            c.me().remove("phoneChecked");
            JsonObject change = new JsonObject();
            change.addProperty("tel", tel);
            store.update("account", c.account(), change);
            return null;
        });
        server.session("/account/myMember", c -> {
            String kind = c.need("type");
            for (JsonObject row : store.all("apply")) {
                if (row.get("accountId").getAsLong() == c.account() && row.get("kind").getAsString().equals(kind)) {
                    return row;
                }
            }
            throw new Server.Fail("未找到数据");
        });
        apply(server, "/business/busin", 1, "company", "name");
        apply(server, "/logisticDealer/apply", 2, "name", "legal");
        apply(server, "/maintainer/apply", 3, "name", "legal");
    }

    /** One kind of application: the company and legal person come under these two names. */
    private static void apply(Server server, String path, int kind, String company, String legal) {
        Store store = server.store;
        server.session(path, c -> {
            JsonObject row = new JsonObject();
            row.addProperty("accountId", c.account());
            row.addProperty("kind", kind);
            row.addProperty(company, c.need(company));
            row.addProperty(legal, c.need(legal));
            row.addProperty("address", c.need("address"));
            row.addProperty("tel", c.need("tel"));
            JsonObject img = new JsonObject();
            img.addProperty("ctpath", upload(server, c));
            row.add("ctimg", img);
            for (JsonObject old : store.all("apply")) {
                if (old.get("accountId").getAsLong() == c.account() && old.get("kind").getAsInt() == kind) {
                    store.delete("apply", old.get("id").getAsLong());
                }
            }
            store.insert("apply", row);
            JsonObject change = new JsonObject();
            change.addProperty(STATE[kind - 1], 1);
            store.update("account", c.account(), change);
            return null;
        });
    }

    /** The URL the server serves the uploaded "mfile" under. */
    private static String upload(Server server, Call c) {
        if (c.files("mfile").isEmpty()) {
            throw new Server.Fail("请上传图片");
        }
        return server.uploadUrl(c.files("mfile").get(0));
    }
}
