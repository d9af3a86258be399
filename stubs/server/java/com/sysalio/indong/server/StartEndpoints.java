// Stand-in for the app's backend: the endpoint the start of the app calls besides the explain texts (version check).
package com.sysalio.indong.server;

import com.google.gson.JsonObject;

public class StartEndpoints {
    public static void register(BackendServer s) {
        // The app sends its version name as "v"; the stand-in offers the version it holds for the
        // category (1 = Android) only when that one is newer.
        s.on("checksoftversion", p -> {
            JsonObject held = s.find("versions", "category", p.get("category"));
            if (held == null) {
                return s.fail(101, "No data");
            }
            if (compare(held.get("versionName").getAsString(), p.get("v")) <= 0) {
                return s.fail(101, "This is already the latest version");
            }
            JsonObject answer = held.deepCopy();
            answer.addProperty("itunesUrl", SystemEndpoints.packageUrl(s, held));
            return s.ok(answer);
        });
    }

    /** Compares dotted version names part by part as numbers ("1.10" > "1.9"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}
