// Backend stand-in: the cloud-box shop — products, my box orders and their SN, my coupons.
package server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables "goods" (rows as cloud.Goods: name, intro, content (HTML), cost, imgs [{path}]),
 * "boxOrder" (rows as cloud.Order of the buyer accountId: state 1 unpaid, 2 paid; sn the box
 * fitted; timeStam when it was placed — a seeded row says minutesAgo instead, stamped when first
 * read) and "coupon" (rows as mine.coupon.Coupon of the accountId: status 1 usable, 2 used, 3
 * lapsed; frozen 2 frozen; couponNumImg the QR image's path on the coupon host).
 */
public class ShopApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/box/all", c -> {
            JsonObject answer = new JsonObject();
            answer.add("goodsList", Server.GSON.toJsonTree(c.page(store.all("goods"))));
            return answer;
        });
        server.session("/boxOrder/myBoxOrder", c -> {
            List<JsonObject> list = mine(store, "boxOrder", c);
            for (JsonObject row : list) {
                if (row.has("minutesAgo")) {
                    row.addProperty("timeStam", System.currentTimeMillis() - row.remove("minutesAgo").getAsLong() * 60000);
                }
            }
            // newest first
            list.sort((a, b) -> Long.compare(b.get("timeStam").getAsLong(), a.get("timeStam").getAsLong()));
            return list;
        });
        server.session("/boxOrder/addSN", c -> {
            JsonObject order = store.find("boxOrder", Long.parseLong(c.need("id")));
            if (order == null || order.get("accountId").getAsLong() != c.account()) {
                throw new Server.Fail("订单不存在");
            }
            if (order.get("state").getAsInt() != 2) {
                throw new Server.Fail("订单未支付");
            }
            order.addProperty("sn", c.need("SN"));
            return null;
        });
        server.session("/coupon/select", c -> {
            List<JsonObject> coupons = mine(store, "coupon", c);
            int page = Math.max(1, Integer.parseInt(c.need("pageNo")));
            int size = Integer.parseInt(c.need("pageSize"));
            JsonObject answer = new JsonObject();
            answer.addProperty("total", coupons.size());
            answer.addProperty("pageNum", page);
            answer.addProperty("pageSize", size);
            answer.add("list", Server.GSON.toJsonTree(coupons.subList(Math.min(coupons.size(), (page - 1) * size),
                    Math.min(coupons.size(), page * size))));
            return answer;
        });
        server.session("/coupon/getInfo", c -> {
            JsonObject coupon = store.find("coupon", Long.parseLong(c.need("id")));
            if (coupon == null || coupon.get("accountId").getAsLong() != c.account()) {
                throw new Server.Fail("优惠券不存在");
            }
            return coupon;
        });
        // the QR image of a coupon number, 240 x 240, drawn by ZXing
        server.raw("/coupon/qr", c -> {
            String num = c.need("num");
            if (store.findBy("coupon", "couponNum", num) == null) {
                throw new Server.Fail("优惠券不存在");
            }
            BitMatrix matrix = new QRCodeWriter().encode(num, BarcodeFormat.QR_CODE, 240, 240);
            return CloudApi.png(240, 240, (x, y) -> matrix.get(x, y) ? 0x222222 : 0xFFFFFF);
        });
    }

    private static List<JsonObject> mine(Store store, String table, Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (row.get("accountId").getAsLong() == c.account()) {
                list.add(row);
            }
        }
        return list;
    }
}
