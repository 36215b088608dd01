// Backend stand-in: agreements by title.
package server;

import com.google.gson.JsonObject;

/**
 * Table "agreement" {id, title, content}, seeded.
 */
public class AgreementApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/agreement/all", c -> {
            String title = c.param("title");
            JsonObject agreement = server.store.findBy("agreement", "title", title);
            if (agreement == null) {
                throw new Server.Fail("没有这份协议：" + title);
            }
            return agreement;
        });
    }
}
