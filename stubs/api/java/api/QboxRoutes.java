/*
 * Each path registered here maps to a handler that rereads its JSON data file through file() on
 * every call, then wraps the result with ok() in the status/data envelope; the login route alone
 * builds its own capitalised Status/Data answer. Request parameters go through need(), which
 * throws BadRequest for a missing or blank one; ApiServer turns that into code 1. userOf() finds
 * the user whose Passport equals the token parameter. ids() splits a comma list and parses each
 * entry as a long, so a non-numeric id raises NumberFormatException, which ApiServer answers with
 * code 1 and "bad id". FAVOURITES is shared state: favourites() seeds it from users.json whenever
 * the map is empty, and its two callers hold the FAVOURITES lock around each read or change.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's API (http://api.example/qbox_api/v1 and the login, plus the update
 * check of the Umeng update SDK): the routes answered from the JSON files in stubs/api/data
 * (users.json, courses.json, exercises.json, reports.json). Answers are
 * {"status":{"code":0,"msg":"ok"},"data":...} ({"Status":..,"Data":[..]} for the login); a missing
 * parameter, an unknown token or a wrong password gets a non-zero code, an unknown id a null data.
 * Favourites are kept in memory per user, starting from users.json.
 */
final class QboxRoutes {
    private static final String V1 = "/qbox_api/v1";

    /** user id -> favourite question ids. */
    private static final Map<Integer, Set<Long>> FAVOURITES = new HashMap<>();

    private QboxRoutes() {
    }

    static void register() {
        ApiServer.route(V1 + "/user/login", QboxRoutes::login);
        ApiServer.route(V1 + "/categories/get_categories", c -> ok(file("courses").get("courses")));
        ApiServer.route(V1 + "/categories/get_qbox", c -> {
            String category = need(c, "second_category");
            return ok(orEmptyList(file("courses").getAsJsonObject("boxes").get(category)));
        });
        ApiServer.route(V1 + "/permission/get_permission_by_box_ids", QboxRoutes::permissions);
        ApiServer.route(V1 + "/pratice/get_tech_book_list", c -> {
            String category = need(c, "category_id");
            JsonArray books = orEmptyList(file("courses").getAsJsonObject("books").get(category)).deepCopy();
            for (JsonElement b : books) {
                b.getAsJsonObject().addProperty("category_id", Long.parseLong(category));
            }
            return ok(books);
        });
        ApiServer.route(V1 + "/pratice/get_chapter_list", QboxRoutes::chapters);
        ApiServer.route(V1 + "/pratice/get_knowledge_qinfo_by_knowledgeid", QboxRoutes::knowledgeCounts);
        ApiServer.route(V1 + "/record/is_collect", QboxRoutes::isCollect);
        ApiServer.route(V1 + "/record/add_myfavorite", QboxRoutes::addOrDeleteFavourite);
        ApiServer.route(V1 + "/paper/get_paper", c -> ok(file("reports").getAsJsonObject("papers").get(need(c, "paper_id"))));
        ApiServer.route(V1 + "/record/get_paper_answer_detail", QboxRoutes::paperAnswerDetail);
        ApiServer.route(V1 + "/record/get_knowledge_by_qids", QboxRoutes::knowledgesByQuestions);
        ApiServer.route(V1 + "/pratice/get_homeinfo_by_homework_id",
                c -> ok(file("reports").getAsJsonObject("homeworks").get(need(c, "homework_id"))));
        ApiServer.route(V1 + "/record/get_homework_answer_detail", QboxRoutes::homeworkAnswer);
        ApiServer.route("/umeng/update/check", c -> new ApiServer.Reply(200,
                file("reports").get("app_update").toString()));
    }

    // ---- routes

    private static ApiServer.Reply login(ApiServer.Call c) throws IOException {
        String name = c.param("name");
        String password = c.param("password");
        JsonObject o = new JsonObject();
        JsonObject status = new JsonObject();
        o.add("Status", status);
        if (name == null || password == null) {
            status.addProperty("Code", 1);
            status.addProperty("Msg", "缺少用户名或密码");
            o.add("Data", JsonNull.INSTANCE);
            return new ApiServer.Reply(200, o.toString());
        }
        for (JsonElement e : file("users").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equals(u.get("name").getAsString()) && password.equals(u.get("password").getAsString())) {
                JsonObject user = u.deepCopy();
                user.remove("password");
                JsonArray data = new JsonArray();
                data.add(user);
                status.addProperty("Code", 0);
                status.addProperty("Msg", "ok");
                o.add("Data", data);
                return new ApiServer.Reply(200, o.toString());
            }
        }
        status.addProperty("Code", 2);
        status.addProperty("Msg", "用户名或密码错误");
        o.add("Data", JsonNull.INSTANCE);
        return new ApiServer.Reply(200, o.toString());
    }

    private static ApiServer.Reply permissions(ApiServer.Call c) throws IOException {
        userOf(c);
        JsonObject all = file("courses").getAsJsonObject("permissions");
        JsonArray out = new JsonArray();
        for (String id : ids(need(c, "box_ids"))) {
            JsonElement p = all.get(id);
            if (p != null) {
                JsonObject perm = p.getAsJsonObject().deepCopy();
                perm.addProperty("id", Integer.parseInt(id));
                out.add(perm);
            }
        }
        return ok(out);
    }

    private static ApiServer.Reply chapters(ApiServer.Call c) throws IOException {
        JsonObject exercises = file("exercises");
        JsonElement book = exercises.getAsJsonObject("books").get(need(c, "book_id"));
        if (book == null) {
            return ok(JsonNull.INSTANCE);
        }
        String box = c.param("box_id");
        JsonArray chapters = new JsonArray();
        Set<String> kids = new LinkedHashSet<>();
        for (JsonElement e : book.getAsJsonObject().getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            if (box != null && !ch.getAsJsonArray("box_ids").contains(new JsonPrimitive(Long.parseLong(box)))) {
                continue;
            }
            chapters.add(ch);
            for (JsonElement k : ch.getAsJsonArray("knowledge_ids")) {
                kids.add(k.getAsString());
            }
        }
        JsonArray knowledges = new JsonArray();
        for (String kid : kids) {
            JsonObject k = exercises.getAsJsonObject("knowledges").getAsJsonObject(kid).deepCopy();
            k.addProperty("id", Long.parseLong(kid));
            knowledges.add(k);
        }
        JsonObject data = new JsonObject();
        data.add("chapters", chapters);
        data.add("knowledges", knowledges);
        return ok(data);
    }

    private static ApiServer.Reply knowledgeCounts(ApiServer.Call c) throws IOException {
        String ids = need(c, "knowledge_ids");
        JsonObject exercises = file("exercises");
        JsonObject userCounts = null;
        if (c.param("token") != null) {
            userCounts = exercises.getAsJsonObject("user_counts").getAsJsonObject(String.valueOf(userOf(c)));
        }
        JsonObject counts = new JsonObject();
        for (String kid : ids(ids)) {
            JsonObject k = exercises.getAsJsonObject("knowledges").getAsJsonObject(kid);
            if (k == null) {
                continue;
            }
            JsonObject mine = userCounts == null ? null : userCounts.getAsJsonObject(kid);
            JsonObject info = new JsonObject();
            info.addProperty("question_total", k.get("question_total").getAsInt());
            info.addProperty("done_total", mine == null ? 0 : mine.get("done_total").getAsInt());
            info.addProperty("err_total", mine == null ? 0 : mine.get("err_total").getAsInt());
            counts.add(kid, info);
        }
        JsonArray data = new JsonArray();
        data.add(counts);
        return ok(data);
    }

    private static ApiServer.Reply isCollect(ApiServer.Call c) throws IOException {
        int user = userOf(c);
        JsonObject data = new JsonObject();
        synchronized (FAVOURITES) {
            Set<Long> mine = favourites(user);
            for (String qid : ids(need(c, "question_ids"))) {
                data.addProperty(qid, mine.contains(Long.parseLong(qid)));
            }
        }
        return ok(data);
    }

    private static ApiServer.Reply addOrDeleteFavourite(ApiServer.Call c) throws IOException {
        int user = userOf(c);
        long qid = Long.parseLong(need(c, "question_id"));
        String type = need(c, "type");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw new ApiServer.BadRequest("type must be 0 (add) or 1 (delete)");
        }
        synchronized (FAVOURITES) {
            if ("0".equals(type)) {
                favourites(user).add(qid);
            } else {
                favourites(user).remove(qid);
            }
        }
        return ok(new JsonPrimitive("success"));
    }

    private static ApiServer.Reply paperAnswerDetail(ApiServer.Call c) throws IOException {
        int user = userOf(c);
        JsonObject answer = file("reports").getAsJsonObject("paper_answers").getAsJsonObject(need(c, "user_answer_id"));
        if (answer == null || answer.get("user_id").getAsInt() != user) {
            return ok(JsonNull.INSTANCE);
        }
        Set<String> wanted = ids(need(c, "question_ids"));
        JsonArray out = new JsonArray();
        for (JsonElement e : answer.getAsJsonArray("details")) {
            if (wanted.contains(e.getAsJsonObject().get("question_id").getAsString())) {
                out.add(e);
            }
        }
        return ok(out);
    }

    private static ApiServer.Reply knowledgesByQuestions(ApiServer.Call c) throws IOException {
        JsonObject exercises = file("exercises");
        JsonArray out = new JsonArray();
        for (String qid : ids(need(c, "question_ids"))) {
            JsonArray kids = exercises.getAsJsonObject("question_knowledges").getAsJsonArray(qid);
            if (kids == null) {
                continue;
            }
            for (JsonElement kid : kids) {
                JsonObject kp = new JsonObject();
                kp.addProperty("knowledge_id", kid.getAsLong());
                kp.addProperty("question_id", Long.parseLong(qid));
                kp.add("name", exercises.getAsJsonObject("knowledges").getAsJsonObject(kid.getAsString()).get("name"));
                out.add(kp);
            }
        }
        return ok(out);
    }

    private static ApiServer.Reply homeworkAnswer(ApiServer.Call c) throws IOException {
        int user = userOf(c);
        JsonObject answer = file("reports").getAsJsonObject("homework_answers").getAsJsonObject(need(c, "user_answer_id"));
        if (answer == null || answer.get("user_id").getAsInt() != user) {
            return ok(JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.add("homeworkAnswerDetail", answer.get("homeworkAnswerDetail"));
        return ok(data);
    }

    // ---- helpers (ok, need and userOf also serve CouponRoutes)

    static ApiServer.Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", 0);
        status.addProperty("msg", "ok");
        o.add("status", status);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return ApiServer.Reply.ok(o);
    }

    private static JsonObject file(String name) throws IOException {
        return ApiServer.data(name + ".json").getAsJsonObject();
    }

    static String need(ApiServer.Call c, String name) {
        String v = c.param(name);
        if (v == null) {
            throw new ApiServer.BadRequest("missing parameter " + name);
        }
        return v;
    }

    private static JsonArray orEmptyList(JsonElement e) {
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The comma-separated ids of a parameter, blanks dropped, order kept. */
    private static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                Long.parseLong(s.trim());
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The id of the user whose token the request carries. */
    static int userOf(ApiServer.Call c) throws IOException {
        String token = need(c, "token");
        for (JsonElement e : file("users").getAsJsonArray("users")) {
            if (token.equals(e.getAsJsonObject().get("Passport").getAsString())) {
                return e.getAsJsonObject().get("Id").getAsInt();
            }
        }
        throw new ApiServer.BadRequest("unknown token");
    }

    private static Set<Long> favourites(int user) throws IOException {
        if (FAVOURITES.isEmpty()) {
            JsonObject initial = file("users").getAsJsonObject("favourites");
            for (Map.Entry<String, JsonElement> e : initial.entrySet()) {
                Set<Long> set = new LinkedHashSet<>();
                for (JsonElement q : e.getValue().getAsJsonArray()) {
                    set.add(q.getAsLong());
                }
                FAVOURITES.put(Integer.parseInt(e.getKey()), set);
            }
        }
        Set<Long> mine = FAVOURITES.get(user);
        if (mine == null) {
            mine = new LinkedHashSet<>();
            FAVOURITES.put(user, mine);
        }
        return mine;
    }
}
