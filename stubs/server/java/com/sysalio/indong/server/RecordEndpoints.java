// Stand-in for the app's backend: the endpoints behind the assessment, record and knowledge jobs (tests, rankings, record calendar, statistics, experiences, videos and articles), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RecordEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private RecordEndpoints() {
    }

    static void register(BackendServer s) {
        assessment(s);
        rankings(s);
        records(s);
        knowledge(s);
    }

    // ---- pre-training assessment and timed self-test ----

    private static void assessment(BackendServer s) {
        // the questions for the user's sex, each with its options
        s.on("questionlist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonArray list = new JsonArray();
            for (JsonObject q : objects(s.array("questions"))) {
                if (u != null && str(u, "sex").equals(str(q, "applyScope")) && "1".equals(str(q, "isEffective"))) {
                    JsonObject item = q.deepCopy();
                    JsonArray options = new JsonArray();
                    for (JsonObject o : objects(s.array("questionOptions"))) {
                        if (str(q, "questionID").equals(str(o, "questionID"))) {
                            options.add(o);
                        }
                    }
                    item.add("optionList", options);
                    list.add(item);
                }
            }
            return list.size() == 0 ? s.fail(101, "No data") : s.ok(list);
        });
        // answers [{"questionID":"..","optionIDStr":"id" or "id,id,"}...]: every question answered with its own
        // options; the options' scores pick the stage recommended for the user's sex
        s.on("usertesttrainrecordadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            Matcher m = Pattern.compile("\"questionID\":\"(\\w+)\",\"optionIDStr\":(\"([\\w,]*)\")?").matcher(p.get("questionOptionJson"));
            List<String> answered = new ArrayList<>();
            long score = 0;
            while (m.find()) {
                for (String id : (m.group(3) == null ? "" : m.group(3)).split(",")) {
                    JsonObject o = s.find("questionOptions", "optionID", id);
                    if (o != null && m.group(1).equals(str(o, "questionID"))) {
                        score += num(o, "score");
                        answered.add(m.group(1));
                    }
                }
            }
            for (JsonObject q : objects(s.array("questions"))) {
                if (str(u, "sex").equals(str(q, "applyScope")) && !answered.contains(str(q, "questionID"))) {
                    return s.fail(101, "Please answer: " + str(q, "testTItle"));
                }
            }
            JsonObject result = null;
            for (JsonObject r : objects(s.array("testResults"))) {
                if (str(u, "sex").equals(str(r, "sex")) && score >= num(r, "minScore")
                        && (result == null || num(r, "minScore") > num(result, "minScore"))) {
                    result = r;
                }
            }
            JsonObject stage = result == null ? null : s.find("trainStages", "trainStageID", str(result, "trainStageID"));
            if (stage == null) {
                return s.fail(101, "No stage suits these answers");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("logID", String.valueOf(s.nextId("testRecords", "logID")));
            rec.addProperty("userID", str(u, "userID"));
            rec.addProperty("questionOptionJson", p.get("questionOptionJson"));
            rec.addProperty("score", String.valueOf(score));
            rec.addProperty("trainStageID", str(stage, "trainStageID"));
            rec.addProperty("addTime", BackendServer.now());
            s.array("testRecords").add(rec);
            u.addProperty("isFristTest", "1");
            JsonObject r = new JsonObject();
            r.addProperty("trainStageID", str(stage, "trainStageID"));
            r.addProperty("stageName", str(stage, "stageName"));
            r.addProperty("reaultStr", str(result, "reaultStr"));
            return s.ok(r);
        });
        // the user's best self-test time, its place among all users' best times, and the explanation page
        s.on("userpctestrecordmodel", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> best = bestTimes(s);
            JsonObject r = new JsonObject();
            r.addProperty("userID", str(u, "userID"));
            r.addProperty("nickName", str(u, "nickName"));
            r.addProperty("headImg", str(u, "headImg"));
            r.addProperty("duraTime", "0");
            r.addProperty("ranking", "0");
            for (int i = 0; i < best.size(); i++) {
                if (str(u, "userID").equals(str(best.get(i), "userID"))) {
                    r.addProperty("logID", str(best.get(i), "logID"));
                    r.addProperty("addTime", str(best.get(i), "addTime"));
                    r.addProperty("duraTime", str(best.get(i), "duraTime"));
                    r.addProperty("ranking", String.valueOf(i + 1));
                }
            }
            JsonObject explain = s.find("explains", "explainID", "7");
            r.addProperty("explain", explain == null ? "" : str(explain, "explainContent"));
            r.addProperty("expainUrl", s.baseUrl() + "explainpage?explainID=7");
            return s.ok(r);
        });
        // a timed self-test of duraTime seconds
        s.on("userpctestrecordadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (!p.get("duraTime").matches("\\d{1,9}")) {
                return s.fail(101, "No time was taken");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("logID", String.valueOf(s.nextId("pcTestRecords", "logID")));
            rec.addProperty("userID", str(u, "userID"));
            rec.addProperty("duraTime", p.get("duraTime"));
            rec.addProperty("addTime", BackendServer.now());
            s.array("pcTestRecords").add(rec);
            return s.ok("");
        });
    }

    /** Each user's longest self-test record, longest first. */
    private static List<JsonObject> bestTimes(BackendServer s) {
        List<JsonObject> best = new ArrayList<>();
        for (JsonObject rec : objects(s.array("pcTestRecords"))) {
            JsonObject same = null;
            for (JsonObject b : best) {
                same = str(b, "userID").equals(str(rec, "userID")) ? b : same;
            }
            if (same == null || num(rec, "duraTime") > num(same, "duraTime")) {
                best.remove(same);
                best.add(rec);
            }
        }
        best.sort(Comparator.comparingLong((JsonObject b) -> num(b, "duraTime")).reversed());
        return best;
    }

    // ---- rankings and praising a user ----

    private static void rankings(BackendServer s) {
        // self-test duration ranking: users by their best time
        s.on("userpctestrecordlist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> rows = new ArrayList<>();
            JsonObject r = rankRow(s, u, u);
            r.addProperty("duraTime", "0");
            r.addProperty("ranking", "0");
            for (JsonObject b : bestTimes(s)) {
                JsonObject other = s.find("users", "userID", str(b, "userID"));
                if (other != null) {
                    JsonObject row = rankRow(s, u, other);
                    row.addProperty("duraTime", str(b, "duraTime"));
                    row.addProperty("ranking", String.valueOf(rows.size() + 1));
                    rows.add(row);
                    if (other == u) {
                        r = row.deepCopy();
                    }
                }
            }
            return ranking(s, r, rows, p);
        });
        // praise ranking: users by the praise they were given
        s.on("rankinglist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject other : objects(s.array("users"))) {
                rows.add(rankRow(s, u, other));
            }
            rows.sort(Comparator.comparingLong((JsonObject row) -> num(row, "fanceNum")).reversed());
            JsonObject r = null;
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("ranking", String.valueOf(i + 1));
                r = rows.get(i).get("userID").getAsString().equals(str(u, "userID")) ? rows.get(i).deepCopy() : r;
            }
            return ranking(s, r, rows, p);
        });
        // praises or (when given already) takes back the praise of user pUserID
        s.on("praiseadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (s.find("users", "userID", p.get("pUserID")) == null) {
                return s.fail(101, "This user does not exist");
            }
            for (JsonObject pr : objects(s.array("userPraises"))) {
                if (p.get("userID").equals(str(pr, "userID")) && p.get("pUserID").equals(str(pr, "pUserID"))) {
                    s.array("userPraises").remove(pr);
                    return s.fail(100, "Praise taken back (取消)");
                }
            }
            JsonObject pr = new JsonObject();
            pr.addProperty("userID", p.get("userID"));
            pr.addProperty("pUserID", p.get("pUserID"));
            pr.addProperty("addTime", BackendServer.now());
            s.array("userPraises").add(pr);
            return s.fail(100, "Praised");
        });
    }

    /** A ranking row of user other as user u sees it. */
    private static JsonObject rankRow(BackendServer s, JsonObject u, JsonObject other) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"userID", "nickName", "headImg", "sex"}) {
            row.addProperty(k, str(other, k));
        }
        row.addProperty("cumulativeExerciseDuration", String.valueOf(num(other, "cumulativeExerciseDuration")));
        row.addProperty("fanceNum", String.valueOf(s.count("userPraises", "pUserID", str(other, "userID"))));
        boolean praised = false;
        for (JsonObject pr : objects(s.array("userPraises"))) {
            praised |= str(u, "userID").equals(str(pr, "userID")) && str(other, "userID").equals(str(pr, "pUserID"));
        }
        row.addProperty("isPraise", praised ? "1" : "0");
        return row;
    }

    /** The user's own row r with the page of rows asked for as its rankingList, and what sharing it says. */
    private static JsonObject ranking(BackendServer s, JsonObject r, List<JsonObject> rows, Map<String, String> p) {
        JsonObject page = s.page(rows, p);
        r.add("rankingList", page.has("result") ? page.get("result") : new JsonArray());
        r.addProperty("shareTitle", "Training ranking");
        r.addProperty("shareContent", str(r, "nickName") + " is number " + str(r, "ranking"));
        r.addProperty("shareUrl", s.baseUrl());
        return s.ok(r);
    }

    // ---- training records, statistics, experiences, clearing footprints ----

    private static void records(BackendServer s) {
        // totals, the days of month monthTime ("yyyy-M") trained on, and the records of day timeStr ("yyyy-M-d")
        s.on("usertrainrecordlist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            String[] month = p.get("monthTime").split("-");
            String[] day = p.get("timeStr").split("-");
            if (month.length != 2 || day.length != 3) {
                return s.fail(101, "No data");
            }
            YearMonth ym = YearMonth.of(Integer.parseInt(month[0]), Integer.parseInt(month[1]));
            LocalDate date = LocalDate.of(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
            List<JsonObject> mine = userRecords(s, str(u, "userID"));
            Set<LocalDate> trained = new HashSet<>();
            Set<LocalDate> finishedDays = new HashSet<>();
            int finished = 0;
            JsonArray dayRecords = new JsonArray();
            for (JsonObject rec : mine) {
                LocalDateTime start = LocalDateTime.parse(str(rec, "addTime"), TIME);
                trained.add(start.toLocalDate());
                if ("1".equals(str(rec, "isFinish"))) {
                    finished++;
                    finishedDays.add(start.toLocalDate());
                }
                if (start.toLocalDate().equals(date)) {
                    dayRecords.add(recordRow(s, rec, start));
                }
            }
            JsonArray timetable = new JsonArray();
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                JsonObject t = new JsonObject();
                t.addProperty("timeStr", ym.atDay(d).toString());
                t.addProperty("isTrain", trained.contains(ym.atDay(d)) ? "1" : "0");
                timetable.add(t);
            }
            JsonObject r = new JsonObject();
            r.addProperty("userID", str(u, "userID"));
            r.addProperty("cumulativeExerciseDuration", String.valueOf(num(u, "cumulativeExerciseDuration") / 60));
            r.addProperty("cumulativeCompletionTimes", String.valueOf(finished));
            r.addProperty("cumulativeCompletionDays", String.valueOf(finishedDays.size()));
            r.addProperty("getExp", String.valueOf(num(u, "empiricalValue")));
            r.addProperty("medalName", str(u, "medalName"));
            r.add("timetableList", timetable);
            r.add("recordList", dayRecords);
            return s.ok(r);
        });
        // attendance over the last `times` days (-1: since the first record), three sessions a day
        s.on("trainstatistics", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (!p.get("times").matches("-1|\\d{1,4}")) {
                return s.fail(101, "Please enter a number of days");
            }
            List<JsonObject> mine = userRecords(s, str(u, "userID"));
            if (mine.isEmpty()) {
                return s.fail(101, "No data");
            }
            LocalDate today = LocalDate.now();
            long days = Long.parseLong(p.get("times"));
            if (days < 0) {
                LocalDate first = today;
                for (JsonObject rec : mine) {
                    LocalDate d = LocalDateTime.parse(str(rec, "addTime"), TIME).toLocalDate();
                    first = d.isBefore(first) ? d : first;
                }
                days = ChronoUnit.DAYS.between(first, today) + 1;
            }
            long trained = 0;
            for (JsonObject rec : mine) {
                LocalDate d = LocalDateTime.parse(str(rec, "addTime"), TIME).toLocalDate();
                trained += "1".equals(str(rec, "isFinish")) && ChronoUnit.DAYS.between(d, today) < days ? 1 : 0;
            }
            long times = days * 3;
            JsonObject r = new JsonObject();
            r.addProperty("statisticsTimes", String.valueOf(times));
            r.addProperty("trainTimes", String.valueOf(trained));
            r.addProperty("absentTimes", String.valueOf(Math.max(0, times - trained)));
            r.addProperty("attendance", times == 0 ? "0.00" : String.format("%.2f", Math.min(100.0, trained * 100.0 / times)));
            return s.ok(r);
        });
        // the user's experiences, newest first, with the writer's nickname and head image
        s.on("trainexperiencelist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : objects(s.array("trainExperiences"))) {
                JsonObject writer = s.find("users", "userID", str(e, "userID"));
                if (writer != null && p.get("userID").equals(str(e, "userID"))) {
                    JsonObject item = e.deepCopy();
                    item.addProperty("nickName", str(writer, "nickName"));
                    item.addProperty("headImg", str(writer, "headImg"));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JsonObject e) -> str(e, "addTime")).reversed());
            return s.page(list, p);
        });
        s.on("TrainExperienceDel", p -> {
            JsonObject e = s.find("trainExperiences", "experienceID", p.get("experienceID"));
            if (e == null) {
                return s.fail(101, "This experience no longer exists");
            }
            s.array("trainExperiences").remove(e);
            return s.fail(100, "Deleted");
        });
        // clears the user's training footprints: the records and the duration they added up to
        s.on("emptyusertrain", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            for (JsonObject rec : userRecords(s, str(u, "userID"))) {
                s.array("trainRecords").remove(rec);
            }
            u.addProperty("cumulativeExerciseDuration", "0");
            u.addProperty("trainDays", "0");
            return s.ok(new JsonObject());
        });
    }

    private static List<JsonObject> userRecords(BackendServer s, String userID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : objects(s.array("trainRecords"))) {
            if (userID.equals(str(rec, "userID"))) {
                list.add(rec);
            }
        }
        return list;
    }

    /** A record as the calendar's day list shows it: stage, section, time of day, seconds, start and end. */
    private static JsonObject recordRow(BackendServer s, JsonObject rec, LocalDateTime start) {
        JsonObject section = s.find("trainSections", "sectionID", str(rec, "sectionID"));
        JsonObject stage = s.find("trainStages", "trainStageID", str(rec, "trainStageID"));
        JsonObject row = new JsonObject();
        for (String k : new String[]{"logID", "userID", "sectionID", "timeType", "isFinish"}) {
            row.addProperty(k, str(rec, k));
        }
        row.addProperty("sectionName", section == null ? "" : str(section, "sectionName"));
        row.addProperty("stageName", stage == null ? "" : str(stage, "stageName"));
        row.addProperty("trainDuration", String.valueOf(num(rec, "duration")));
        row.addProperty("trainStartTime", start.toLocalTime().toString().substring(0, 5));
        row.addProperty("trainEndTime", start.plusSeconds(num(rec, "duration")).toLocalTime().toString().substring(0, 5));
        boolean experience = false;
        for (JsonObject e : objects(s.array("trainExperiences"))) {
            experience |= str(rec, "userID").equals(str(e, "userID")) && str(rec, "sectionID").equals(str(e, "sectionID"))
                    && str(e, "addTime").startsWith(start.toLocalDate().toString());
        }
        row.addProperty("isHaveExperience", experience ? "1" : "0");
        return row;
    }

    // ---- training room: science videos and articles ----

    private static void knowledge(BackendServer s) {
        // videos for the sex asked for (or for both), by weight; stored paths are resolved against this server
        s.on("videolist", p -> s.page(videos(s, p.get("sex")), p));
        s.on("articlelist", p -> {
            List<JsonObject> list = objects(s.array("articles"));
            list.sort(Comparator.comparingLong((JsonObject a) -> num(a, "orderWeight")));
            return s.page(list, p);
        });
        // an article, counted as viewed once more, with the address of its page
        s.on("sciencearticleinfo", p -> {
            JsonObject a = s.find("articles", "articleID", p.get("articleID"));
            if (a == null) {
                return s.fail(101, "This article no longer exists");
            }
            a.addProperty("articleViews", String.valueOf(num(a, "articleViews") + 1));
            JsonObject r = a.deepCopy();
            r.addProperty("articleDetailUrl", s.baseUrl() + "articlepage?articleID=" + str(a, "articleID"));
            return s.ok(r);
        });
        // the page behind an article's articleDetailUrl
        s.htmlPage("articlepage", "articles", "articleID", "articleTitle", "articleDetail");
    }

    /** A stored path as a URL of this server; full URLs and empty values stay. */
    private static String served(BackendServer s, String path) {
        return path.isEmpty() || path.contains("://") ? path : s.baseUrl() + path;
    }

    /** The videos for this sex (and those for both), in their order, with their addresses on the stand-in. */
    static List<JsonObject> videos(BackendServer s, String sex) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objects(s.array("videos"))) {
            if (str(v, "sex").isEmpty() || str(v, "sex").equals(sex)) {
                JsonObject item = v.deepCopy();
                for (String k : new String[]{"videoUrl", "videoImg"}) {
                    item.addProperty(k, served(s, str(v, k)));
                }
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject v) -> num(v, "orderWeight")));
        return list;
    }
}
