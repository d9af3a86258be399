// Stand-in for the app's backend: the endpoints behind the coin history, invitation, sign-in, health reminder,
// offline event and membership jobs, answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CoinEndpoints {
    private CoinEndpoints() {
    }

    static void register(BackendServer s) {
        // the user's coin changes, newest first; isIncome "1" income, "0" spending, "-1" all
        s.on("incoinchangerecordlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject log : objects(s.array("coinRecords"))) {
                if (p.get("userID").equals(str(log, "userID"))
                        && ("-1".equals(p.get("isIncome")) || p.get("isIncome").equals(str(log, "isIncome")))) {
                    list.add(log);
                }
            }
            list.sort(Comparator.comparing((JsonObject log) -> str(log, "addTime")).reversed());
            JsonObject page = s.page(list, p);
            if (page.has("result")) {
                JsonObject r = new JsonObject();
                r.add("changeList", page.get("result"));
                page.add("result", r);
            }
            return page;
        });
    }
}
