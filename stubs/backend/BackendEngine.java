// Stand-in for the app's backend server (which can't be had): the generic engine that applies the
// route table (routes.json) to in-memory collections loaded from the seed files in data/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers a request (path, parameters, token) with the envelope HttpData reads:
 * {@code {"code":1000,"msg":"...","data":...}}; 1000 is success, 3001 means the token is missing
 * or unknown, 404 an unknown path, 1001 a refused request (missing parameter, wrong code or
 * password, no such record).
 *
 * <p>routes.json has two parts. "collections": name -> {file (seed file under the folder),
 * hidden (fields never sent, e.g. password), each (fields worked out for each of its records a list or get sends, as a
 * route's "each" below: the caller's own like of a post), idPrefix (made-up ids are it and a number: "c" makes c3 after c1, c2)}. "routes": path -> a route, whose "kind" says what
 * it does:
 * <ul>
 * <li>list: the records of "collection" matching "where", paged by the parameters named "page"
 *     (1-based) and "limit" (else "defaultLimit"), sorted by the number in "orderBy" when given,
 *     reversed (newest or highest first) with "order": "desc"; answers
 *     the page as an array, or "answer" with $items the page (a page wrapped in an object).</li>
 * <li>get: the first record matching "where" (the last with "order": "desc", any one with "random": true); answers "answer"
 *     (default the record).</li>
 * <li>add: a new record built from "set" (its id made up when "set" gives none); answers
 *     "answer" (default the new id). With "each" (a template giving a list) one record per entry,
 *     $key its index and $item its value (a sign-up's chosen members).</li>
 * <li>update: the record matching "where" (every match with "all": true) gets the fields of "set"
 *     and has the numbers of "add" added to its fields ("subtract" taken from them; "a.b" is field b of a); a result below
 *     zero refuses the whole request with "short" (e.g. a balance too low); answers "answer".</li>
 * <li>delete: removes the records matching "where"; answers "answer" (default their count).</li>
 * <li>toggle: removes the records matching "where" when there are any (answers "answer" with
 *     $count 0), else adds one from "set" (answers "answer" with $count 1): follow and unfollow on
 *     one path.</li>
 * <li>sendCode: makes a 6-digit code for the phone "phone" and keeps it under "purpose" (the
 *     SMS itself goes nowhere); with "mustExist" ({collection, where}) only for a known user.</li>
 * <li>login: finds the user matching "where"; checks the code kept for "code" ({purpose, phone,
 *     code}) or the stored field "passwordField" against "password"; an unknown phone with a right
 *     code is registered from "register" (a "set" template) when given; hands out a token and
 *     answers "answer" with $record the user and $token the new token.</li>
 * <li>refuse: always answers the error "msg" (a sign-in the stand-ins can't do).</li>
 * <li>page: a plain HTML page (not an envelope) for the app's web views: its "title" (a template, $record the
 *     first match) and a paragraph per record of "collection" matching "where", made of its "line" (a template
 *     or a list of them, joined by spaces); with "notFound" and no match, that error instead; with "entries" (a list
 *     of templates, each giving a list) a paragraph per entry of those lists instead, $item the entry (a user's medals).</li>
 * </ul>
 * Every route may say "push": {to, collection, where, messages, notFound}: after it succeeds,
 * each template of "messages" is sent as JSON over the realtime socket (BackendSocket) to the
 * connections keyed "to" (e.g. the user's accountId), with $record the first record of
 * "collection" matching "where" (e.g. the seeded answer to the question for the model); when none
 * matches, "notFound" is sent instead. With "each" (a template giving an object or a list) this is
 * done once per entry, $key its key (or index) and $item its value (one answer per model asked);
 * "gap" (ms) sends each entry's messages that much after the one before (each model answers in its own time).
 * A message that comes out as text goes as it is (a discussion room's new content id).
 * Every route may say "first": [actions]: routes of kind add, update, delete or toggle (without
 * "auth") done in order before the route's own kind, in the same request; a refusal of any of them
 * refuses the request and changes nothing more (e.g. a coin payment takes the price from the balance
 * first, then records the order); an action with "when": {parameter: value} is done only when each
 * named parameter has that value (e.g. only for the coin pay type). "then": [actions] are done the same way after the
 * route's own kind, $record its record (a wallet for the user a sign-up made).
 * Every route may say "auth": true (a signed-in user is needed: $user is that user), "require":
 * [parameters that must be non-empty] and, for update, "code" as for login and "skipEmpty": true
 * (a set-value that comes out null or empty leaves that field as it is: a partial edit). "where" and "set" map
 * a record field to a value template; a where-value that comes out null or empty is not used as a
 * filter. Templates are JSON; a string starting with "$" is read: $param.NAME, $user, $user.FIELD,
 * $record, $record.FIELD, $token, $userSig, $now (yyyy-MM-dd HH:mm:ss), $newId, $base (this
 * server's URL; $base.PATH that URL with PATH after it, a page's address), $paySign (what a pay screen hands its payment SDK: for payType 1 the JSON text of WeChat's
 * pay request fields, prepayid the new order's id; else $newId), $items (a list's page; $items.0 its first record), $count (how many records a list or toggle matched); a suffix "|int" makes a number of it, "|bool" a boolean (a number other than 0 is true: "$count|bool" says whether any matched), "|json" the JSON a parameter holds (a list sent as text), "|split" the list of a comma-joined text;
 * a ".PATH" after the suffix reads into the result, a number indexing a list (negative from its end:
 * "$param.content|json.-1.content" is the last turn's text). "$A-$B" is the number A less B; "$A*B" the number
 * A times B (B a template or a number: the minutes that hours buy).
 * An object template {"$first": collection, "where": {...}} is the first matching record (null when none),
 * ({"field": "a.b"} answers that field of it), {"$all": collection, "where": {...}} the list of every match (with
 * "field", of that field of each), {"$count": collection, "where": {...}} how many match ({"atLeast": n} makes it whether n or more match),
 * {"$exists": collection, "where": {...}} whether any matches ({"then": x, "else": y} answers x or y instead); each of them
 * may say "unless" as a list does (a coupon under its threshold left out); $today is yyyy-MM-dd.
 * A where-field "a|b~" matches when field a or b contains the value (any case); "a|b" when either equals it;
 * "a.b" reads field b of a (of any entry when a is a list: the course whose chapter list holds a chapter id);
 * "a!" when a differs from it; a where-value that comes out a list matches a field equal to one of its entries (none
 * when it is empty). A list's or get's "unless" (a template or a list of them, $record each record)
 * leaves out the records for which one is true (e.g. the announcements the user has read).
 * {"$atLeast": [a, b]} is whether number a is b or more, {"$equal": [a, b]} whether both are the same number
 * (false when one is missing; both with "then"/"else" as for $exists); {"$times": [a, b, ...]} is the product of the
 * numbers rounded half-up to two decimals (an amount: a price times the coin discount; null when one is missing);
 * {"$route": path, "params": {name: template}} is the data that route answers to those parameters, asked as the same
 * user, its refusal refusing this request (a payment asks the coupon price as the pay screen does);
 * {"$text": template} is the template's result as JSON text (a field the app parses itself).
 * {"$page": template} is the page of the list the template gives, named by the parameters "page" (1-based) and
 * "limit" (else 20), as a list route pages its records (a camp's items, sent with the camp).
 * list and get may say "each": {field: template}: each record sent gets the field, with $record that record
 * (a join: the course a history row names); "$merge" adds the fields of an object the record lacks; "$send" (first)
 * sends that object in the record's place (a collect record sends the post it names).
 * A list may say "union": a part {collection, where, unless, each}, or a list of them: each part's matches (with
 * their "each" fields) join the list's own (a list may name no collection of its own) before it is ordered and
 * paged (orders kept in two collections; a search over people, videos and camps at once). {"$map": template, "to": {value: x},
 * "else": y} is the "to" entry the template's value names (a null value names ""), read as a template (else y, else the value); a suffix "|num" makes the number
 * of a text ("199元" is 199).
 * A route of kind "cases" is the route of its "cases" named by the parameter "param" ("default" else); a "param"
 * starting with "$" (or an object) is a template instead, which names the case "null" when it comes out null ("$user.userId": no token;
 * an $exists names "true" or "false": an order kept in one of two collections).
 * An action of "first" may say "if" / "unless" (a template, or a list of them: done only when one is /
 * none is true, a non-zero number or a non-empty text), and its "when" keys starting with "$" are
 * templates; kind "refuse" refuses the request with "msg" (e.g. a paid room for a user who has not bought it).
 * Anything else is taken as it is.
 */
public final class BackendEngine {

    public static final int OK = 1000;
    public static final int REFUSED = 1001;
    public static final int TOKEN_INVALID = 3001;
    public static final int NOT_FOUND = 404;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject routes;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, List<String>> hidden = new HashMap<>();
    /** collection -> its own "each" fields, worked out for its records wherever a route sends them */
    private final Map<String, JsonObject> collectionEach = new HashMap<>();
    private final Map<String, String> idPrefixes = new HashMap<>();
    /** token -> "collection:id" of the signed-in user */
    private final Map<String, String> sessions = new HashMap<>();
    /** purpose + ":" + phone -> code */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile String baseUrl = "";
    private volatile Pusher pusher;

    /** Where a route's "push" goes: the realtime socket's connections keyed "to". */
    interface Pusher {
        void push(String to, String message);
    }

    private BackendEngine(JsonObject table) {
        this.routes = table.getAsJsonObject("routes");
    }

    /** Reads routes.json and the seed files it names from the folder. */
    public static BackendEngine load(File dir) {
        JsonObject table = readJson(new File(dir, "routes.json")).getAsJsonObject();
        BackendEngine engine = new BackendEngine(table);
        for (Map.Entry<String, JsonElement> entry : table.getAsJsonObject("collections").entrySet()) {
            JsonObject spec = entry.getValue().getAsJsonObject();
            List<JsonObject> records = new ArrayList<>();
            if (spec.has("file")) {
                for (JsonElement record : readJson(new File(dir, spec.get("file").getAsString())).getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
            }
            engine.collections.put(entry.getKey(), records);
            List<String> hiddenFields = new ArrayList<>();
            if (spec.has("hidden")) {
                for (JsonElement field : spec.getAsJsonArray("hidden")) {
                    hiddenFields.add(field.getAsString());
                }
            }
            engine.hidden.put(entry.getKey(), hiddenFields);
            if (spec.has("each")) {
                engine.collectionEach.put(entry.getKey(), spec.getAsJsonObject("each"));
            }
            engine.idPrefixes.put(entry.getKey(), str(spec, "idPrefix", ""));
        }
        return engine;
    }

    private static JsonElement readJson(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in can't read " + file.getAbsolutePath(), e);
        }
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    public synchronized String sentCode(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    /** A copy of the records of a collection, as stored (hidden fields included). */
    public synchronized List<JsonObject> records(String collection) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : collection(collection)) {
            copy.add(record.deepCopy());
        }
        return copy;
    }

    /** Stores a record (replacing the one with its id, in its place): how a test gives a user a paid state. */
    public synchronized void put(String collection, JsonObject record) {
        JsonObject old = record.has("id") ? findById(collection, record.get("id").getAsString()) : null;
        if (!record.has("id")) {
            record.addProperty("id", nextId(collection));
        }
        List<JsonObject> records = collection(collection);
        if (old != null) {
            records.set(records.indexOf(old), record.deepCopy());
        } else {
            records.add(record.deepCopy());
        }
    }

    void parseJsonParams(String text, Map<String, String> into) {
        JsonElement body = JsonParser.parseString(text);
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                into.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    public String error(int code, String msg) {
        return envelope(code, msg, JsonNull.INSTANCE);
    }

    private String envelope(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return gson.toJson(answer);
    }

    /** Thrown inside a route to answer an error envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request's context: what templates read. */
    private final class Context {
        final Map<String, String> params;
        JsonObject user;
        String userCollection;
        JsonObject record;
        String recordCollection;
        String token;
        /** The token the request came with: a $route asks its route as the same user. */
        String caller;
        String userSig;
        String newId;
        JsonArray items;
        Integer count;
        String key;
        JsonElement item;
        long delay;

        Context(Map<String, String> params) {
            this.params = params;
        }
    }

    public synchronized String handle(String path, Map<String, String> params, String token) {
        JsonElement found = routes.get(path);
        if (found == null || !found.isJsonObject()) {
            return error(NOT_FOUND, "接口不存在: " + path);
        }
        JsonObject route = found.getAsJsonObject();
        Context ctx = new Context(params);
        ctx.caller = token;
        String session = token == null ? null : sessions.get(token);
        if (session != null) {
            int colon = session.indexOf(':');
            ctx.userCollection = session.substring(0, colon);
            ctx.user = findById(ctx.userCollection, session.substring(colon + 1));
        }
        if ("cases".equals(str(route, "kind", ""))) {
            JsonObject cases = route.getAsJsonObject("cases");
            JsonElement param = route.get("param");
            boolean template = !param.isJsonPrimitive() || param.getAsString().startsWith("$");
            JsonElement chosen = cases.get(String.valueOf(template ? text(resolve(param, ctx)) : params.get(param.getAsString())));
            route = (chosen != null ? chosen : cases.get("default")).getAsJsonObject();
        }
        try {
            if (bool(route, "auth") && ctx.user == null) {
                throw new Refusal(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            if (route.has("require")) {
                for (JsonElement name : route.getAsJsonArray("require")) {
                    String value = params.get(name.getAsString());
                    if (value == null || value.trim().isEmpty() || "null".equals(value)) {
                        throw new Refusal(REFUSED, "缺少参数: " + name.getAsString());
                    }
                }
            }
            if (route.has("first")) {
                for (JsonElement action : route.getAsJsonArray("first")) {
                    act(action.getAsJsonObject(), ctx);
                }
            }
            String kind = route.get("kind").getAsString();
            String answer;
            switch (kind) {
                case "list":
                    answer = envelope(OK, "成功", list(route, ctx));
                    break;
                case "get":
                    answer = envelope(OK, "成功", get(route, ctx));
                    break;
                case "add":
                    answer = envelope(OK, "添加成功", add(route, ctx));
                    break;
                case "update":
                    answer = envelope(OK, "修改成功", update(route, ctx));
                    break;
                case "delete":
                    answer = envelope(OK, "删除成功", delete(route, ctx));
                    break;
                case "toggle":
                    answer = envelope(OK, "成功", toggle(route, ctx));
                    break;
                case "sendCode":
                    answer = envelope(OK, "验证码已发送", sendCode(route, ctx));
                    break;
                case "login":
                    answer = envelope(OK, "登录成功", login(route, ctx));
                    break;
                case "refuse":
                    throw new Refusal(REFUSED, str(route, "msg", "请求被拒绝"));
                case "page":
                    answer = page(route, ctx);
                    break;
                default:
                    throw new IllegalStateException("Unknown route kind " + kind + " for " + path);
            }
            for (JsonElement action : route.has("then") ? route.getAsJsonArray("then") : new JsonArray()) {
                act(action.getAsJsonObject(), ctx);
            }
            if (route.has("push")) {
                push(route.getAsJsonObject("push"), ctx);
            }
            return answer;
        } catch (Refusal refusal) {
            return error(refusal.code, refusal.getMessage());
        }
    }

    // ---- kinds ----

    private JsonElement list(JsonObject route, Context ctx) {
        String name = str(route, "collection", null);
        List<JsonObject> matches = name == null ? new ArrayList<>()
                : unless(route, name, match(name, route.getAsJsonObject("where"), ctx), ctx);
        JsonElement union = route.get("union");
        for (JsonElement element : union == null ? new JsonArray() : union.isJsonArray() ? union.getAsJsonArray() : singleton(union)) {
            JsonObject part = element.getAsJsonObject();
            String partName = part.get("collection").getAsString();
            for (JsonObject record : unless(part, partName, match(partName, part.getAsJsonObject("where"), ctx), ctx)) {
                matches.add(each(part, partName, record, ctx));
            }
        }
        ctx.count = matches.size();
        if (route.has("orderBy")) {
            String field = route.get("orderBy").getAsString();
            matches.sort(java.util.Comparator.comparing(r -> number(r.has(field) ? r.get(field).getAsString() : null)));
        }
        if ("desc".equals(str(route, "order", "asc"))) {
            java.util.Collections.reverse(matches);
        }
        int page = intParam(ctx, str(route, "page", "page"), 1);
        int limit = intParam(ctx, str(route, "limit", "limit"),
                route.has("defaultLimit") ? route.get("defaultLimit").getAsInt() : 20);
        if (page < 1) {
            page = 1;
        }
        if (limit < 1) {
            limit = route.has("defaultLimit") ? route.get("defaultLimit").getAsInt() : 20;
        }
        JsonArray data = new JsonArray();
        int from = (page - 1) * limit;
        for (int i = from; i < matches.size() && i < from + limit; i++) {
            data.add(name != null && collection(name).contains(matches.get(i)) ? each(route, name, matches.get(i), ctx) : matches.get(i));
        }
        if (route.has("answer")) {
            ctx.items = data;
            return resolve(route.get("answer"), ctx);
        }
        return data;
    }

    private String page(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = unless(route, name, match(name, route.getAsJsonObject("where"), ctx), ctx);
        if (matches.isEmpty() && route.has("notFound")) {
            throw new Refusal(REFUSED, str(route, "notFound", "记录不存在"));
        }
        ctx.recordCollection = name;
        ctx.record = matches.isEmpty() ? null : matches.get(0);
        String title = escape(text(resolve(route.get("title"), ctx)));
        StringBuilder out = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        JsonElement line = route.get("line");
        JsonArray rows = new JsonArray();
        if (!route.has("entries")) {
            matches.forEach(rows::add);
        } else {
            for (JsonElement list : resolve(route.get("entries"), ctx).getAsJsonArray()) {
                if (list.isJsonArray()) {
                    rows.addAll(list.getAsJsonArray());
                }
            }
        }
        for (JsonElement row : rows) {
            ctx.item = row;
            ctx.record = route.has("entries") ? ctx.record : row.getAsJsonObject();
            StringBuilder words = new StringBuilder();
            for (JsonElement part : line.isJsonArray() ? line.getAsJsonArray() : singleton(line)) {
                String word = text(resolve(part, ctx));
                if (word != null && !word.isEmpty()) {
                    words.append(words.length() > 0 ? " " : "").append(word);
                }
            }
            out.append("<p>").append(escape(words.toString())).append("</p>");
        }
        return out.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The matches less those for which one of the route's "unless" templates is true ($record each match). */
    private List<JsonObject> unless(JsonObject route, String name, List<JsonObject> matches, Context ctx) {
        if (route.has("unless")) {
            JsonObject saved = ctx.record;
            String savedCollection = ctx.recordCollection;
            ctx.recordCollection = name;
            matches.removeIf(record -> {
                ctx.record = record;
                return anyTrue(route.get("unless"), ctx);
            });
            ctx.record = saved;
            ctx.recordCollection = savedCollection;
        }
        return matches;
    }

    private JsonElement get(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = unless(route, name, match(name, route.getAsJsonObject("where"), ctx), ctx);
        if (matches.isEmpty()) {
            throw new Refusal(REFUSED, str(route, "notFound", "记录不存在"));
        }
        ctx.record = matches.get(bool(route, "random") ? random.nextInt(matches.size())
                : "desc".equals(str(route, "order", "asc")) ? matches.size() - 1 : 0);
        ctx.recordCollection = name;
        return route.has("answer") ? resolve(route.get("answer"), ctx) : each(route, name, ctx.record, ctx);
    }

    private JsonElement add(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        JsonObject record = null;
        if (route.has("each")) {
            JsonElement entries = resolve(route.get("each"), ctx);
            JsonArray list = entries.isJsonArray() ? entries.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                ctx.key = String.valueOf(i);
                ctx.item = list.get(i);
                record = create(name, route.getAsJsonObject("set"), ctx);
            }
            ctx.key = null;
            ctx.item = null;
        } else {
            record = create(name, route.getAsJsonObject("set"), ctx);
        }
        ctx.record = record;
        ctx.recordCollection = name;
        return route.has("answer") ? resolve(route.get("answer"), ctx) : record == null ? JsonNull.INSTANCE : record.get("id");
    }

    private JsonElement update(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = match(name, route.getAsJsonObject("where"), ctx);
        if (matches.isEmpty()) {
            throw new Refusal(REFUSED, str(route, "notFound", "记录不存在"));
        }
        if (route.has("code")) {
            checkCode(route.getAsJsonObject("code"), ctx);
        }
        List<JsonObject> targets = bool(route, "all") ? matches : matches.subList(0, 1);
        Map<JsonObject, Map<String, JsonElement>> sums = new java.util.IdentityHashMap<>();
        for (JsonObject record : targets) {
            sums.put(record, sums(record, route, ctx));
        }
        JsonObject set = route.has("set") ? route.getAsJsonObject("set") : new JsonObject();
        boolean skipEmpty = bool(route, "skipEmpty");
        for (JsonObject record : targets) {
            for (Map.Entry<String, JsonElement> field : set.entrySet()) {
                JsonElement value = resolve(field.getValue(), ctx);
                String given = text(value);
                if (skipEmpty && (given == null || given.isEmpty())) {
                    continue;
                }
                record.add(field.getKey(), value);
            }
            for (Map.Entry<String, JsonElement> sum : sums.get(record).entrySet()) {
                JsonObject into = record;
                String key = sum.getKey();
                for (int dot; (dot = key.indexOf('.')) > 0 && into.get(key.substring(0, dot)) instanceof JsonObject; key = key.substring(dot + 1)) {
                    into = into.getAsJsonObject(key.substring(0, dot));
                }
                into.add(key, sum.getValue());
            }
        }
        JsonObject record = targets.get(0);
        ctx.record = record;
        ctx.recordCollection = name;
        return route.has("answer") ? resolve(route.get("answer"), ctx) : JsonNull.INSTANCE;
    }

    private JsonElement delete(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = match(name, route.getAsJsonObject("where"), ctx);
        if (matches.isEmpty()) {
            throw new Refusal(REFUSED, str(route, "notFound", "记录不存在"));
        }
        collection(name).removeAll(matches);
        return route.has("answer") ? resolve(route.get("answer"), ctx) : new JsonPrimitive(matches.size());
    }

    private JsonElement toggle(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = match(name, route.getAsJsonObject("where"), ctx);
        ctx.recordCollection = name;
        if (matches.isEmpty()) {
            ctx.record = create(name, route.getAsJsonObject("set"), ctx);
            ctx.count = 1;
        } else {
            collection(name).removeAll(matches);
            ctx.record = matches.get(0);
            ctx.count = 0;
        }
        return route.has("answer") ? resolve(route.get("answer"), ctx) : new JsonPrimitive(ctx.count);
    }

    /** One action of a route's "first". */
    private void act(JsonObject action, Context ctx) {
        if (action.has("when")) {
            for (Map.Entry<String, JsonElement> wanted : action.getAsJsonObject("when").entrySet()) {
                String key = wanted.getKey();
                String value = key.startsWith("$") ? text(resolve(new JsonPrimitive(key), ctx)) : ctx.params.get(key);
                if (!text(wanted.getValue()).equals(value == null ? "" : value)) {
                    return;
                }
            }
        }
        if ((action.has("if") && !anyTrue(action.get("if"), ctx)) || (action.has("unless") && anyTrue(action.get("unless"), ctx))) {
            return;
        }
        String kind = action.get("kind").getAsString();
        switch (kind) {
            case "refuse":
                throw new Refusal(REFUSED, str(action, "msg", "请求被拒绝"));
            case "add":
                add(action, ctx);
                break;
            case "update":
                update(action, ctx);
                break;
            case "delete":
                delete(action, ctx);
                break;
            case "toggle":
                toggle(action, ctx);
                break;
            default:
                throw new IllegalStateException("Unknown action kind " + kind);
        }
    }

    /** The new values of an update's "add" and "subtract" fields; refuses with "short" below zero. */
    private Map<String, JsonElement> sums(JsonObject record, JsonObject route, Context ctx) {
        Map<String, JsonElement> out = new LinkedHashMap<>();
        for (String part : new String[] {"add", "subtract"}) {
            if (!route.has(part)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> field : route.getAsJsonObject(part).entrySet()) {
                java.math.BigDecimal by = number(text(resolve(field.getValue(), ctx)));
                JsonElement had = out.containsKey(field.getKey()) ? out.get(field.getKey()) : path(record, field.getKey());
                java.math.BigDecimal result = number(text(had)).add("add".equals(part) ? by : by.negate());
                if (result.signum() < 0) {
                    throw new Refusal(REFUSED, str(route, "short", "余额不足"));
                }
                out.put(field.getKey(), new JsonPrimitive(result.stripTrailingZeros().scale() <= 0
                        ? (Number) result.longValueExact() : result));
            }
        }
        return out;
    }

    /** The number a text holds, a unit after it left aside ("199元" is 199). */
    private static java.math.BigDecimal number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? java.math.BigDecimal.ZERO
                    : new java.math.BigDecimal(text.trim().replaceFirst("^(-?[0-9.]+)\\s*[^0-9.\\s]+$", "$1"));
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "参数格式错误: " + text);
        }
    }

    private JsonElement sendCode(JsonObject route, Context ctx) {
        String phone = text(resolve(route.get("phone"), ctx));
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refusal(REFUSED, "请输入正确的手机号");
        }
        if (route.has("mustExist")) {
            JsonObject exist = route.getAsJsonObject("mustExist");
            if (match(exist.get("collection").getAsString(), exist.getAsJsonObject("where"), ctx).isEmpty()) {
                throw new Refusal(REFUSED, "该手机号未注册");
            }
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(route.get("purpose").getAsString() + ":" + phone, code);
        return JsonNull.INSTANCE;
    }

    private JsonElement login(JsonObject route, Context ctx) {
        String name = route.get("collection").getAsString();
        List<JsonObject> matches = match(name, route.getAsJsonObject("where"), ctx);
        JsonObject user;
        if (route.has("code")) {
            checkCode(route.getAsJsonObject("code"), ctx);
            if (matches.isEmpty()) {
                if (!route.has("register")) {
                    throw new Refusal(REFUSED, "该手机号未注册");
                }
                user = create(name, route.getAsJsonObject("register"), ctx);
            } else {
                user = matches.get(0);
            }
        } else {
            String given = text(resolve(route.get("password"), ctx));
            JsonElement stored = matches.isEmpty() ? null : matches.get(0).get(str(route, "passwordField", "password"));
            if (given == null || stored == null || stored.isJsonNull() || !given.equals(stored.getAsString())) {
                throw new Refusal(REFUSED, "手机号或密码错误");
            }
            user = matches.get(0);
        }
        ctx.token = UUID.randomUUID().toString().replace("-", "");
        ctx.userSig = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ctx.token, name + ":" + user.get("id").getAsString());
        ctx.user = user;
        ctx.userCollection = name;
        ctx.record = user;
        ctx.recordCollection = name;
        return resolve(route.get("answer"), ctx);
    }

    /** A route's "push": its messages (or "notFound") to the socket connections keyed "to". */
    private void push(JsonObject spec, Context ctx) {
        String to = text(resolve(spec.get("to"), ctx));
        Pusher target = pusher;
        if (target == null || to == null || to.isEmpty()) {
            return;
        }
        if (spec.has("each")) {
            JsonElement entries = resolve(spec.get("each"), ctx);
            JsonObject once = spec.deepCopy();
            once.remove("each");
            long gap = spec.has("gap") ? spec.get("gap").getAsLong() : 0;
            if (entries.isJsonArray()) {
                JsonArray list = entries.getAsJsonArray();
                for (int i = 0; i < list.size(); i++) {
                    ctx.key = String.valueOf(i);
                    ctx.item = list.get(i);
                    push(once, ctx);
                    ctx.delay += gap;
                }
            } else if (entries.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : entries.getAsJsonObject().entrySet()) {
                    ctx.key = entry.getKey();
                    ctx.item = entry.getValue();
                    push(once, ctx);
                    ctx.delay += gap;
                }
            }
            ctx.delay = 0;
            return;
        }
        JsonElement messages = spec.get("messages");
        if (spec.has("collection")) {
            String name = spec.get("collection").getAsString();
            List<JsonObject> matches = match(name, spec.getAsJsonObject("where"), ctx);
            if (matches.isEmpty()) {
                messages = spec.get("notFound");
            } else {
                ctx.record = matches.get(0);
                ctx.recordCollection = name;
            }
        }
        if (messages != null && messages.isJsonArray()) {
            List<String> texts = new ArrayList<>();
            for (JsonElement message : messages.getAsJsonArray()) {
                JsonElement out = resolve(message, ctx);
                texts.add(out.isJsonPrimitive() ? out.getAsString() : gson.toJson(out));
            }
            Runnable send = () -> texts.forEach(text -> target.push(to, text));
            if (ctx.delay > 0) {
                java.util.concurrent.CompletableFuture.delayedExecutor(ctx.delay, java.util.concurrent.TimeUnit.MILLISECONDS).execute(send);
            } else {
                send.run();
            }
        }
    }

    // ---- helpers ----

    /** The record as sent, with its collection's and then the route's "each" fields worked out for it. */
    private JsonObject each(JsonObject route, String name, JsonObject record, Context ctx) {
        JsonObject out = visible(name, record);
        JsonObject fields = new JsonObject();
        for (JsonObject each : new JsonObject[] {collectionEach.get(name), route.getAsJsonObject("each")}) {
            if (each != null) {
                each.entrySet().forEach(field -> fields.add(field.getKey(), field.getValue()));
            }
        }
        if (fields.size() == 0) {
            return out;
        }
        JsonObject saved = ctx.record;
        String savedCollection = ctx.recordCollection;
        ctx.record = record;
        ctx.recordCollection = name;
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = resolve(field.getValue(), ctx);
            if ("$send".equals(field.getKey())) {
                out = value.isJsonObject() ? value.getAsJsonObject() : out;
            } else if (!"$merge".equals(field.getKey())) {
                out.add(field.getKey(), value);
            } else if (value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> merged : value.getAsJsonObject().entrySet()) {
                    if (!out.has(merged.getKey())) {
                        out.add(merged.getKey(), merged.getValue());
                    }
                }
            }
        }
        ctx.record = saved;
        ctx.recordCollection = savedCollection;
        return out;
    }

    /** Whether a template (or any of a list of them) comes out true, a non-zero number or a non-empty text. */
    private boolean anyTrue(JsonElement templates, Context ctx) {
        for (JsonElement template : templates.isJsonArray() ? templates.getAsJsonArray() : singleton(templates)) {
            String value = text(resolve(template, ctx));
            if (value != null && !value.isEmpty() && !"false".equals(value) && !value.matches("0+(\\.0+)?")) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray singleton(JsonElement element) {
        JsonArray list = new JsonArray();
        list.add(element);
        return list;
    }

    private void checkCode(JsonObject spec, Context ctx) {
        String phone = text(resolve(spec.get("phone"), ctx));
        String given = text(resolve(spec.get("code"), ctx));
        String key = spec.get("purpose").getAsString() + ":" + phone;
        String kept = codes.get(key);
        if (kept == null) {
            throw new Refusal(REFUSED, "请先获取验证码");
        }
        if (!kept.equals(given)) {
            throw new Refusal(REFUSED, "验证码错误");
        }
        codes.remove(key);
    }

    private JsonObject create(String name, JsonObject set, Context ctx) {
        ctx.newId = nextId(name);
        JsonObject record = new JsonObject();
        record.addProperty("id", ctx.newId);
        if (set != null) {
            for (Map.Entry<String, JsonElement> field : set.entrySet()) {
                record.add(field.getKey(), resolve(field.getValue(), ctx));
            }
        }
        if (!record.has("id") || record.get("id").isJsonNull()) {
            record.addProperty("id", ctx.newId);
        }
        collection(name).add(record);
        return record;
    }

    private String nextId(String name) {
        String prefix = idPrefixes.getOrDefault(name, "");
        long max = 0;
        for (JsonObject record : collection(name)) {
            JsonElement id = record.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsString().startsWith(prefix)) {
                try {
                    max = Math.max(max, Long.parseLong(id.getAsString().substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    // ids that aren't numbers don't take part
                }
            }
        }
        return prefix + (max + 1);
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> records = collections.get(name);
        if (records == null) {
            throw new IllegalStateException("Unknown collection " + name);
        }
        return records;
    }

    private JsonObject findById(String name, String id) {
        for (JsonObject record : collection(name)) {
            JsonElement value = record.get("id");
            if (value != null && !value.isJsonNull() && id.equals(value.getAsString())) {
                return record;
            }
        }
        return null;
    }

    private List<JsonObject> match(String name, JsonObject where, Context ctx) {
        Map<String, JsonElement> wanted = new LinkedHashMap<>();
        if (where != null) {
            for (Map.Entry<String, JsonElement> field : where.entrySet()) {
                JsonElement value = resolve(field.getValue(), ctx);
                if (value.isJsonArray() || (text(value) != null && !text(value).isEmpty())) {
                    wanted.put(field.getKey(), value);
                }
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject record : collection(name)) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> field : wanted.entrySet()) {
                String key = field.getKey();
                String want = text(field.getValue());
                boolean contains = key.endsWith("~");
                boolean differs = key.endsWith("!");
                boolean any = false;
                for (String one : (contains || differs ? key.substring(0, key.length() - 1) : key).split("\\|")) {
                    List<String> values = new ArrayList<>();
                    fieldTexts(record, one, values);
                    for (String value : values) {
                        any |= contains ? value != null && value.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT))
                                : differs != (field.getValue().isJsonArray() ? in(field.getValue().getAsJsonArray(), value) : want.equals(value));
                    }
                }
                if (!any) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                matches.add(record);
            }
        }
        return matches;
    }

    /** The texts at a where-field: "a.b" is field b of a, of each entry when a is a list (a course's chapters). */
    private static void fieldTexts(JsonElement at, String path, List<String> into) {
        int dot = path.indexOf('.');
        JsonElement value = at.isJsonObject() ? at.getAsJsonObject().get(dot < 0 ? path : path.substring(0, dot)) : null;
        if (dot < 0 || value == null) {
            into.add(text(value));
            return;
        }
        for (JsonElement entry : value.isJsonArray() ? value.getAsJsonArray() : singleton(value)) {
            fieldTexts(entry, path.substring(dot + 1), into);
        }
    }

    /** Whether the text equals one of the list's entries. */
    private static boolean in(JsonArray list, String value) {
        for (JsonElement entry : list) {
            if (value != null && value.equals(text(entry))) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the record without its collection's hidden fields. */
    private JsonObject visible(String name, JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (String field : hidden.getOrDefault(name, new ArrayList<>())) {
            copy.remove(field);
        }
        return copy;
    }

    private JsonElement resolve(JsonElement template, Context ctx) {
        if (template == null || template.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (template.isJsonObject()) {
            JsonObject object = template.getAsJsonObject();
            for (String query : new String[] {"$first", "$all", "$count", "$exists"}) {
                if (object.has(query)) {
                    String name = object.get(query).getAsString();
                    List<JsonObject> matches = unless(object, name, match(name, object.getAsJsonObject("where"), ctx), ctx);
                    if ("$first".equals(query)) {
                        return matches.isEmpty() ? JsonNull.INSTANCE : object.has("field")
                                ? path(visible(name, matches.get(0)), object.get("field").getAsString()) : visible(name, matches.get(0));
                    }
                    if ("$all".equals(query)) {
                        JsonArray all = new JsonArray();
                        for (JsonObject match : matches) {
                            all.add(object.has("field") ? path(visible(name, match), object.get("field").getAsString()) : visible(name, match));
                        }
                        return all;
                    }
                    if ("$exists".equals(query)) {
                        return object.has("then") ? resolve(object.get(matches.isEmpty() ? "else" : "then"), ctx) : new JsonPrimitive(!matches.isEmpty());
                    }
                    return object.has("atLeast") ? new JsonPrimitive(matches.size() >= object.get("atLeast").getAsInt())
                            : new JsonPrimitive(matches.size());
                }
            }
            if (object.has("$text")) {
                return new JsonPrimitive(gson.toJson(resolve(object.get("$text"), ctx)));
            }
            if (object.has("$page")) {
                JsonElement list = resolve(object.get("$page"), ctx);
                JsonArray page = new JsonArray();
                int limit = Math.max(intParam(ctx, "limit", 20), 1);
                int from = (Math.max(intParam(ctx, "page", 1), 1) - 1) * limit;
                for (int i = from; list.isJsonArray() && i < list.getAsJsonArray().size() && i < from + limit; i++) {
                    page.add(list.getAsJsonArray().get(i));
                }
                return page;
            }
            for (String compare : new String[] {"$atLeast", "$equal"}) {
                if (object.has(compare)) {
                    JsonArray pair = object.getAsJsonArray(compare);
                    String a = text(resolve(pair.get(0), ctx));
                    String b = text(resolve(pair.get(1), ctx));
                    boolean holds = "$equal".equals(compare) ? a != null && b != null && number(a).compareTo(number(b)) == 0
                            : number(a).compareTo(number(b)) >= 0;
                    return object.has("then") ? resolve(object.get(holds ? "then" : "else"), ctx) : new JsonPrimitive(holds);
                }
            }
            if (object.has("$times")) {
                java.math.BigDecimal product = java.math.BigDecimal.ONE;
                for (JsonElement factor : object.getAsJsonArray("$times")) {
                    String value = text(resolve(factor, ctx));
                    if (value == null || value.trim().isEmpty()) {
                        return JsonNull.INSTANCE;
                    }
                    product = product.multiply(number(value));
                }
                return new JsonPrimitive(product.setScale(2, java.math.RoundingMode.HALF_UP));
            }
            if (object.has("$route")) {
                Map<String, String> given = new HashMap<>();
                JsonObject params = object.has("params") ? object.getAsJsonObject("params") : new JsonObject();
                for (Map.Entry<String, JsonElement> param : params.entrySet()) {
                    given.put(param.getKey(), text(resolve(param.getValue(), ctx)));
                }
                JsonObject answer = JsonParser.parseString(handle(object.get("$route").getAsString(), given, ctx.caller)).getAsJsonObject();
                if (answer.get("code").getAsInt() != OK) {
                    throw new Refusal(answer.get("code").getAsInt(), answer.get("msg").getAsString());
                }
                return answer.get("data");
            }
            if (object.has("$map")) {
                JsonElement key = resolve(object.get("$map"), ctx);
                String named = key.isJsonNull() ? "" : key.isJsonPrimitive() ? key.getAsString() : null;
                JsonObject to = object.getAsJsonObject("to");
                return named != null && to.has(named) ? resolve(to.get(named), ctx)
                        : object.has("else") ? resolve(object.get("else"), ctx) : key;
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> field : template.getAsJsonObject().entrySet()) {
                out.add(field.getKey(), resolve(field.getValue(), ctx));
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : template.getAsJsonArray()) {
                out.add(resolve(item, ctx));
            }
            return out;
        }
        JsonPrimitive primitive = template.getAsJsonPrimitive();
        if (!primitive.isString() || !primitive.getAsString().startsWith("$")) {
            return primitive;
        }
        String text = primitive.getAsString();
        int minus = text.indexOf("-$");
        if (minus > 0) {
            return new JsonPrimitive(number(resolve(new JsonPrimitive(text.substring(0, minus)), ctx).getAsString())
                    .subtract(number(resolve(new JsonPrimitive(text.substring(minus + 1)), ctx).getAsString()))
                    .stripTrailingZeros().toPlainString());
        }
        int times = text.indexOf('*');
        if (times > 0) {
            java.math.BigDecimal product = number(text(resolve(new JsonPrimitive(text.substring(0, times)), ctx)))
                    .multiply(number(text(resolve(new JsonPrimitive(text.substring(times + 1)), ctx)))).stripTrailingZeros();
            return new JsonPrimitive(product.scale() <= 0 ? (Number) product.longValueExact() : product);
        }
        String expr = primitive.getAsString().substring(1);
        String convert = null;
        String after = null;
        int bar = expr.indexOf('|');
        if (bar >= 0) {
            convert = expr.substring(bar + 1);
            expr = expr.substring(0, bar);
            int dot = convert.indexOf('.');
            if (dot >= 0) {
                after = convert.substring(dot + 1);
                convert = convert.substring(0, dot);
            }
        }
        JsonElement value = lookup(expr, ctx);
        if (convert != null && value != null && value.isJsonPrimitive()) {
            String raw = value.getAsString();
            try {
                if ("int".equals(convert)) {
                    value = new JsonPrimitive(Long.parseLong(raw.trim()));
                } else if ("bool".equals(convert)) {
                    value = new JsonPrimitive(raw.trim().matches("-?\\d+")
                            ? Long.parseLong(raw.trim()) != 0 : Boolean.parseBoolean(raw));
                } else if ("num".equals(convert)) {
                    value = new JsonPrimitive(number(raw));
                } else if ("json".equals(convert)) {
                    value = raw.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(raw);
                } else if ("split".equals(convert)) {
                    JsonArray parts = new JsonArray();
                    for (String part : raw.split(",")) {
                        parts.add(part.trim());
                    }
                    value = parts;
                }
            } catch (NumberFormatException | com.google.gson.JsonParseException e) {
                throw new Refusal(REFUSED, "参数格式错误: " + expr);
            }
        }
        return value == null ? JsonNull.INSTANCE : after == null ? value : path(value, after);
    }

    private JsonElement lookup(String expr, Context ctx) {
        String head = expr;
        String rest = null;
        int dot = expr.indexOf('.');
        if (dot >= 0) {
            head = expr.substring(0, dot);
            rest = expr.substring(dot + 1);
        }
        switch (head) {
            case "param": {
                String value = ctx.params.get(rest);
                return value == null || "null".equals(value) ? JsonNull.INSTANCE : new JsonPrimitive(value);
            }
            case "user":
                return ctx.user == null ? JsonNull.INSTANCE : path(visible(ctx.userCollection, ctx.user), rest);
            case "record":
                return ctx.record == null ? JsonNull.INSTANCE : path(visible(ctx.recordCollection, ctx.record), rest);
            case "token":
                return ctx.token == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.token);
            case "userSig":
                return ctx.userSig == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.userSig);
            case "now":
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            case "today":
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
            case "newId":
                return ctx.newId == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.newId);
            case "paySign": {
                if (!"1".equals(ctx.params.get("payType"))) {
                    return ctx.newId == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.newId);
                }
                JsonObject request = new JsonObject();
                request.addProperty("appid", "stand-in");
                request.addProperty("partnerid", "stand-in");
                request.addProperty("prepayid", ctx.newId);
                request.addProperty("package", "Sign=WXPay");
                request.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                request.addProperty("sign", "unsigned");
                return new JsonPrimitive(request.toString());
            }
            case "base":
                return new JsonPrimitive(rest == null ? baseUrl : baseUrl + rest);
            case "items":
                return ctx.items == null ? JsonNull.INSTANCE : path(ctx.items, rest);
            case "count":
                return ctx.count == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.count);
            case "key":
                return ctx.key == null ? JsonNull.INSTANCE : new JsonPrimitive(ctx.key);
            case "item":
                return ctx.item == null ? JsonNull.INSTANCE : path(ctx.item, rest);
            default:
                throw new IllegalStateException("Unknown template value $" + expr);
        }
    }

    private static JsonElement path(JsonElement from, String path) {
        if (path == null) {
            return from;
        }
        JsonElement at = from;
        for (String part : path.split("\\.")) {
            if (at != null && at.isJsonArray() && part.matches("-?\\d+")) {
                int index = Integer.parseInt(part);
                JsonArray list = at.getAsJsonArray();
                at = index < 0 ? (list.size() + index >= 0 ? list.get(list.size() + index) : null)
                        : (index < list.size() ? list.get(index) : null);
                continue;
            }
            if (at == null || !at.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            at = at.getAsJsonObject().get(part);
        }
        return at == null ? JsonNull.INSTANCE : at.deepCopy();
    }

    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean bool(JsonObject route, String name) {
        return route.has(name) && route.get(name).getAsBoolean();
    }

    private static String str(JsonObject route, String name, String fallback) {
        return route.has(name) && !route.get(name).isJsonNull() ? route.get(name).getAsString() : fallback;
    }

    private static int intParam(Context ctx, String name, int fallback) {
        String value = ctx.params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "参数格式错误: " + name);
        }
    }
}
