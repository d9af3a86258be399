// Stand-in for the app's backend: the endpoints behind the training jobs (notices, trial unlock, stage sections, tips, sessions, chat, music and voice, records and experiences written), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class TrainEndpoints {
    private static final String[][] TIMES = {{"morningDuration", "morningStartTime", "morningEndTime"},
            {"middleDuration", "noonStartTime", "noonEndTime"}, {"eveningDuration", "eveningStartTime", "eveningEndTime"}};

    private TrainEndpoints() {
    }

    static void register(BackendServer s) {
        // the voice and music files, served at their paths
        for (String array : new String[]{"sectionVoices", "backMusics"}) {
            for (JsonObject f : objects(s.array(array))) {
                String path = str(f, f.has("voiceURL") ? "voiceURL" : "musicURL");
                byte[] audio = ("audio " + path).getBytes(StandardCharsets.UTF_8);
                s.on(path, p -> audio);
            }
        }

        // notices, newest first, each with the page that shows it
        s.on("noticelist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : objects(s.array("notices"))) {
                JsonObject item = n.deepCopy();
                item.addProperty("noticeDescUrl", s.baseUrl() + "noticepage?noticeID=" + str(n, "noticeID"));
                list.add(item);
            }
            list.sort(Comparator.comparing((JsonObject n) -> str(n, "addTime")).reversed());
            return s.page(list, p);
        });
        s.htmlPage("noticepage", "notices", "noticeID", "noticeTitle", "noticeDesc");

        // keyID a stage: the trial unlock, once per user; keyID a finished section: mark 1 unlocks the
        // next stage (the section's stage is complete), mark 3 the next section
        s.on("usertrainunlockadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            String userID = str(u, "userID");
            JsonObject section = s.find("trainSections", "sectionID", p.get("keyID"));
            JsonObject stage = section == null ? s.find("trainStages", "trainStageID", p.get("keyID")) : null;
            JsonObject unlock = new JsonObject();
            if (stage != null) {
                if (stageOpen(s, u, stage)) {
                    return s.fail(101, "This stage is already open");
                }
                if (tried(s, userID)) {
                    return s.fail(101, "You have already used your trial");
                }
                unlock.addProperty("trainStageID", str(stage, "trainStageID"));
                unlock.addProperty("sectionID", "");
            } else if (section != null && ("1".equals(p.get("mark")) || "3".equals(p.get("mark")))) {
                if (!"1".equals(complete(s, userID, section))) {
                    return s.fail(101, "Finish this section's suggested days first");
                }
                JsonObject next = next(s, section, p.get("mark"));
                if (next == null || unlockedNext(s, userID, section, p.get("mark"))) {
                    return s.fail(101, next == null ? "There is nothing more to unlock" : "Already unlocked");
                }
                unlock.addProperty("trainStageID", str(next, "trainStageID"));
                unlock.addProperty("sectionID", str(section, "sectionID"));
            } else {
                return s.fail(101, "No such stage");
            }
            unlock.addProperty("logID", String.valueOf(s.nextId("trainUnlocks", "logID")));
            unlock.addProperty("userID", userID);
            unlock.addProperty("mark", p.get("mark"));
            unlock.addProperty("unlockTime", BackendServer.now());
            s.array("trainUnlocks").add(unlock);
            return s.ok("");
        });

        // the sections of a stage, open when the stage is open for the user
        s.on("trainstagesection", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject stage = s.find("trainStages", "trainStageID", p.get("trainStageID"));
            List<JsonObject> sections = sections(s, p.get("trainStageID"));
            if (stage == null || sections.isEmpty()) {
                return s.fail(101, "No data");
            }
            String open = u != null && stageOpen(s, u, stage) ? "1" : "0";
            String last = u == null ? "" : lastSection(s, str(u, "userID"), p.get("trainStageID"));
            JsonArray list = new JsonArray();
            for (JsonObject sec : sections) {
                JsonObject item = sec.deepCopy();
                item.remove("cycleList");
                item.addProperty("stageName", str(stage, "stageName"));
                item.addProperty("isUnLock", open);
                item.addProperty("isUnlock", open);
                // a stage opened by the trial only is an experience stage
                boolean trial = u != null && num(u, str(stage, "dayField")) <= 0 && trialOf(s, str(u, "userID"), str(stage, "trainStageID"));
                item.addProperty("isExperienceStage", trial ? "1" : "0");
                item.addProperty("trainDays", String.valueOf(u == null ? 0 : days(s, str(u, "userID"), str(sec, "sectionID"))));
                item.addProperty("isLastTrain", str(sec, "sectionID").equals(last) ? "1" : "0");
                list.add(item);
            }
            return s.ok(list);
        });

        // may the user train this section at this time of day: 106 without membership days or trial
        s.on("trainstate", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject section = s.find("trainSections", "sectionID", p.get("sectionID"));
            if (u == null || section == null || !p.get("timeType").matches("[123]")) {
                return s.fail(101, u == null ? "Please log in first" : "No such section");
            }
            if (!stageOpen(s, u, s.find("trainStages", "trainStageID", str(section, "trainStageID")))) {
                return s.fail(106, "Become a member to train this stage");
            }
            JsonObject state = s.find("trainStates", "userID", str(u, "userID"));
            if (state == null) {
                state = new JsonObject();
                state.addProperty("userID", str(u, "userID"));
                s.array("trainStates").add(state);
            }
            state.addProperty("sectionID", str(section, "sectionID"));
            state.addProperty("timeType", p.get("timeType"));
            return s.ok("");
        });

        // the tips for the session the user has just asked to train (trainstate); with no such choice
        // saved, the general tips with the section fields empty
        s.on("traintipslist", p -> {
            JsonObject state = s.find("trainStates", "userID", p.get("userID"));
            JsonObject section = state == null ? null : s.find("trainSections", "sectionID", str(state, "sectionID"));
            JsonObject r = new JsonObject();
            r.addProperty("userID", p.get("userID"));
            r.addProperty("trainTips", str(s.data, "trainTipsText"));
            r.add("tipsList", s.array("trainTips"));
            if (section == null) {
                for (String k : new String[]{"sectionID", "sectionName", "timeType", "trainDuration", "trainStartTime", "trainEndTime", "tipsImg"}) {
                    r.addProperty(k, "");
                }
                return s.ok(r);
            }
            String[] time = TIMES[Integer.parseInt(str(state, "timeType")) - 1];
            r.addProperty("sectionID", str(section, "sectionID"));
            r.addProperty("sectionName", str(section, "sectionName"));
            r.addProperty("timeType", str(state, "timeType"));
            r.addProperty("trainDuration", String.valueOf(num(section, time[0]) / 1000));
            r.addProperty("trainStartTime", str(section, time[1]));
            r.addProperty("trainEndTime", str(section, time[2]));
            r.addProperty("tipsImg", str(section, "sectionImg"));
            return s.ok(r);
        });

        // starts a session: a training record, the voice of the user's trainer, the section's music and cycles
        s.on("usertrainrecordadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject section = s.find("trainSections", "sectionID", p.get("sectionID"));
            if (u == null || section == null || !p.get("timeType").matches("[123]")) {
                return s.fail(101, "No data");
            }
            JsonObject stage = s.find("trainStages", "trainStageID", str(section, "trainStageID"));
            if (!stageOpen(s, u, stage)) {
                return s.fail(106, "Become a member to train this stage");
            }
            JsonObject rec = row("logID", String.valueOf(s.nextId("trainRecords", "logID")), "userID", str(u, "userID"),
                    "sectionID", str(section, "sectionID"), "trainStageID", str(section, "trainStageID"),
                    "timeType", p.get("timeType"), "duration", "0", "isFinish", "0", "addTime", BackendServer.now());
            s.array("trainRecords").add(rec);
            JsonObject voice = voice(s, u, str(section, "sectionID"));
            JsonObject music = s.find("backMusics", "musicID", str(section, "musicID"));
            JsonObject r = new JsonObject();
            r.addProperty("logID", Long.parseLong(str(rec, "logID")));
            r.addProperty("sectionID", str(section, "sectionID"));
            r.addProperty("sectionName", str(section, "sectionName"));
            r.addProperty("trainStageName", str(stage, "stageName"));
            r.addProperty("timeType", p.get("timeType"));
            r.addProperty("coverImg", str(section, "sectionImg"));
            r.addProperty("duration", num(section, TIMES[Integer.parseInt(p.get("timeType")) - 1][0]) / 1000);
            r.addProperty("sectionVoiceID", num(voice, "sectionVoiceID"));
            r.addProperty("trainerID", num(voice, "trainerID"));
            r.addProperty("trainHeadImg", str(voice, "trainHeadImg"));
            r.addProperty("trainTeachDesc", str(voice, "trainTeachDesc"));
            r.addProperty("voiceURL", s.baseUrl() + str(voice, "voiceURL"));
            r.addProperty("voiceMusicUrl", s.baseUrl() + str(voice, "voiceURL"));
            if (music != null) {
                r.addProperty("musicID", num(music, "musicID"));
                r.addProperty("musicTitle", str(music, "musicTitle"));
                r.addProperty("musicWriter", str(music, "musicWriter"));
                r.addProperty("musicSize", num(music, "musicSize"));
                r.addProperty("musicURL", s.baseUrl() + str(music, "musicURL"));
            }
            r.add("cycleList", section.get("cycleList"));
            return s.ok(r);
        });

        // ends a session: the record is finished with the section's length for that time of day
        s.on("usertrainrecordedit", p -> {
            JsonObject rec = s.find("trainRecords", "logID", p.get("logID"));
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (rec == null || u == null || !str(rec, "userID").equals(str(u, "userID"))) {
                return s.fail(101, "No data");
            }
            JsonObject section = s.find("trainSections", "sectionID", str(rec, "sectionID"));
            JsonObject stage = s.find("trainStages", "trainStageID", str(section, "trainStageID"));
            if (!"1".equals(str(rec, "isFinish"))) {
                long seconds = num(section, TIMES[Integer.parseInt(str(rec, "timeType")) - 1][0]) / 1000;
                rec.addProperty("duration", String.valueOf(seconds));
                rec.addProperty("isFinish", "1");
                u.addProperty("cumulativeExerciseDuration", String.valueOf(num(u, "cumulativeExerciseDuration") + seconds));
                u.addProperty("empiricalValue", String.valueOf(num(u, "empiricalValue") + num(section, "sendExp")));
            }
            String userID = str(u, "userID");
            String complete = complete(s, userID, section);
            boolean last = next(s, section, "3") == null;
            String mark = last ? "1" : "3";
            JsonObject r = new JsonObject();
            r.addProperty("sectionName", str(section, "sectionName"));
            r.addProperty("trainStageName", str(stage, "stageName"));
            r.addProperty("sendExp", str(section, "sendExp"));
            r.addProperty("isComplete", complete);
            r.addProperty("isCompleteTrain", "1".equals(complete) && last ? "1" : "0");
            long left = Math.max(0, num(section, "minSuggestedTrainDays") - days(s, userID, str(section, "sectionID")));
            r.addProperty("dayNum", String.valueOf(left));
            r.addProperty("isNewUnlock", left > 0 && next(s, section, mark) != null ? "1" : "0");
            r.addProperty("isTrainAfterUnlock", unlockedNext(s, userID, section, mark) ? "1" : "0");
            return s.ok(r);
        });

        // the section's chat, oldest first
        s.on("stagetrainchatlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("stageTrainChats"))) {
                if (p.get("sectionID").equals(str(c, "sectionID"))) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "addTime")));
            return list.isEmpty() ? s.fail(101, "No data") : s.ok(BackendServer.array(list));
        });
        // a chat message, for members only
        s.on("stagetrainchatadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (p.get("charContent").trim().isEmpty()) {
                return s.fail(101, "Please enter a message");
            }
            if (!member(u)) {
                return s.fail(101, "Chatting is for members");
            }
            s.array("stageTrainChats").add(row("chatID", String.valueOf(s.nextId("stageTrainChats", "chatID")), "userID", str(u, "userID"),
                    "sectionID", p.get("sectionID"), "chatContent", p.get("charContent"), "addTime", BackendServer.now()));
            return s.ok("");
        });

        s.on("backmusiclist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : objects(s.array("backMusics"))) {
                JsonObject item = m.deepCopy();
                item.addProperty("musicURL", s.baseUrl() + str(m, "musicURL"));
                list.add(item);
            }
            list.sort(Comparator.comparingLong((JsonObject m) -> num(m, "orderWeight")));
            return s.page(list, p);
        });
        // the trainers' voices for a section; isDefault marks the one the user trains with
        s.on("sectionvoicelist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject section = s.find("trainSections", "sectionID", p.get("sectionID"));
            String used = section == null ? "" : str(voice(s, u, p.get("sectionID")), "sectionVoiceID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : objects(s.array("sectionVoices"))) {
                if (p.get("sectionID").equals(str(v, "sectionID"))) {
                    JsonObject item = v.deepCopy();
                    item.addProperty("voiceURL", s.baseUrl() + str(v, "voiceURL"));
                    item.addProperty("musicUrl", s.baseUrl() + str(v, "voiceURL"));
                    item.addProperty("isDefault", used.equals(str(v, "sectionVoiceID")) ? "1" : "0");
                    item.add("cycleList", section.get("cycleList"));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject v) -> num(v, "orderWeight")));
            return s.page(list, p);
        });
        // the trainer whose voice the user's sessions play
        s.on("updatetrainteach", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (s.find("sectionVoices", "trainerID", p.get("trainTeachID")) == null) {
                return s.fail(101, "No such trainer");
            }
            u.addProperty("trainTeachID", p.get("trainTeachID"));
            return s.ok("");
        });

        // the feeling and experience after a session; an empty text (skipping) stores nothing
        s.on("trainexperienceadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null || s.find("trainSections", "sectionID", p.get("sectionID")) == null) {
                return s.fail(101, u == null ? "Please log in first" : "No such section");
            }
            String text = p.get("experienceContent").trim();
            if (text.isEmpty()) {
                return s.ok("");
            }
            if (text.length() < 15) {
                return s.fail(101, "Please write at least 15 characters");
            }
            s.array("trainExperiences").add(row("experienceID", String.valueOf(s.nextId("trainExperiences", "experienceID")),
                    "userID", str(u, "userID"), "sectionID", p.get("sectionID"), "feelType", p.get("feelType"),
                    "experienceContent", text, "addTime", BackendServer.now()));
            return s.ok("");
        });
    }

    private static JsonObject row(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The first stage of each sex is free; the others need membership days for them or an unlock. */
    static boolean stageOpen(BackendServer s, JsonObject u, JsonObject stage) {
        for (JsonObject st : objects(s.array("trainStages"))) {
            if (str(st, "sex").equals(str(stage, "sex"))) {
                if (st == stage) {
                    return true;
                }
                break;
            }
        }
        if (u == null) {
            return false;
        }
        for (JsonObject t : objects(s.array("trainUnlocks"))) {
            if (str(u, "userID").equals(str(t, "userID")) && str(stage, "trainStageID").equals(str(t, "trainStageID"))) {
                return true;
            }
        }
        return num(u, str(stage, "dayField")) > 0;
    }

    /** Whether the user has used the one trial unlock. */
    static boolean tried(BackendServer s, String userID) {
        for (JsonObject t : objects(s.array("trainUnlocks"))) {
            if (userID.equals(str(t, "userID")) && str(t, "sectionID").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean trialOf(BackendServer s, String userID, String trainStageID) {
        for (JsonObject t : objects(s.array("trainUnlocks"))) {
            if (userID.equals(str(t, "userID")) && str(t, "sectionID").isEmpty() && trainStageID.equals(str(t, "trainStageID"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean member(JsonObject u) {
        String[] days = "1".equals(str(u, "sex")) ? new String[]{"girlsDay"}
                : new String[]{"basicStageDay", "promotionStageDay", "strengtheningStageDay"};
        for (String d : days) {
            if (num(u, d) > 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> sections(BackendServer s, String trainStageID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sec : objects(s.array("trainSections"))) {
            if (trainStageID.equals(str(sec, "trainStageID"))) {
                list.add(sec);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject sec) -> num(sec, "orderWeight")));
        return list;
    }

    /** Mark "3": the next section of the section's stage; mark "1": the first section of the next stage of that sex. */
    private static JsonObject next(BackendServer s, JsonObject section, String mark) {
        List<JsonObject> list = sections(s, str(section, "trainStageID"));
        if ("3".equals(mark)) {
            int i = list.indexOf(section);
            return i + 1 < list.size() ? list.get(i + 1) : null;
        }
        JsonObject stage = s.find("trainStages", "trainStageID", str(section, "trainStageID"));
        boolean after = false;
        for (JsonObject st : objects(s.array("trainStages"))) {
            if (after && str(st, "sex").equals(str(stage, "sex")) && !sections(s, str(st, "trainStageID")).isEmpty()) {
                return sections(s, str(st, "trainStageID")).get(0);
            }
            after |= st == stage;
        }
        return null;
    }

    private static boolean unlockedNext(BackendServer s, String userID, JsonObject section, String mark) {
        JsonObject next = next(s, section, mark);
        if (next == null) {
            return false;
        }
        if ("1".equals(mark)) {
            return stageOpen(s, s.find("users", "userID", userID), s.find("trainStages", "trainStageID", str(next, "trainStageID")));
        }
        for (JsonObject t : objects(s.array("trainUnlocks"))) {
            if (userID.equals(str(t, "userID")) && str(section, "sectionID").equals(str(t, "sectionID"))) {
                return true;
            }
        }
        return false;
    }

    /** "1" when the user has trained the section on its suggested number of days. */
    private static String complete(BackendServer s, String userID, JsonObject section) {
        return days(s, userID, str(section, "sectionID")) >= num(section, "minSuggestedTrainDays") ? "1" : "0";
    }

    /** The number of days on which the user finished a session of the section. */
    private static int days(BackendServer s, String userID, String sectionID) {
        Set<String> days = new HashSet<>();
        for (JsonObject r : objects(s.array("trainRecords"))) {
            if (userID.equals(str(r, "userID")) && sectionID.equals(str(r, "sectionID")) && "1".equals(str(r, "isFinish"))) {
                days.add(str(r, "addTime").substring(0, 10));
            }
        }
        return days.size();
    }

    /** The section to go on with: the one last unlocked (mark 3), else the one last trained. */
    private static String lastSection(BackendServer s, String userID, String trainStageID) {
        String last = "";
        for (JsonObject r : objects(s.array("trainRecords"))) {
            if (userID.equals(str(r, "userID")) && trainStageID.equals(str(r, "trainStageID"))) {
                last = str(r, "sectionID");
            }
        }
        for (JsonObject t : objects(s.array("trainUnlocks"))) {
            if (userID.equals(str(t, "userID")) && "3".equals(str(t, "mark")) && trainStageID.equals(str(t, "trainStageID"))) {
                JsonObject next = next(s, s.find("trainSections", "sectionID", str(t, "sectionID")), "3");
                last = next == null ? last : str(next, "sectionID");
            }
        }
        return last;
    }

    /** The section's voice by the user's trainer, else its default voice. */
    private static JsonObject voice(BackendServer s, JsonObject u, String sectionID) {
        JsonObject fallback = null;
        for (JsonObject v : objects(s.array("sectionVoices"))) {
            if (sectionID.equals(str(v, "sectionID"))) {
                if (u != null && str(u, "trainTeachID").equals(str(v, "trainerID"))) {
                    return v;
                }
                fallback = fallback == null || "1".equals(str(v, "isDefault")) ? v : fallback;
            }
        }
        return fallback == null ? new JsonObject() : fallback;
    }
}
