package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Small working replacement of the app's server (the real one can't be had). It holds its state
 * in memory, seeded from stubs/server/data.json, and computes every answer from that state and the
 * request. Start it on a free loopback port and point Constants.setServerUrl at url().
 */
public class StandInServer {
    public static final String DATA = "stubs/server/data.json";

    /** The seed and the state: what the server knows. */
    static class Data {
        String minVersion;
        List<Account> accounts = new ArrayList<>();
        List<Map<String, Object>> installs = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        /** Mails sent to users (a reset password's temporary password). */
        List<Map<String, String>> mails = new ArrayList<>();
        List<Star> stars = new ArrayList<>();
        List<Media> media = new ArrayList<>();
        List<Map<String, String>> banners = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        /** The current notice that the main screen shows. */
        Map<String, Object> notice = new HashMap<>();
        /** Each user's fan stars. */
        Map<String, List<Integer>> fans = new HashMap<>();
    }

    static class Star {
        int id;
        String name;
        String thumbnail;
        int fanCount;
        boolean lucky;
        List<Integer> related;
    }

    static class Media {
        int id;
        String title;
        int starId;
        List<String> clips;
        /** The media's question steps in order. */
        List<Integer> priorities;
    }

    static class Collection {
        int id;
        String title;
        List<Integer> media;
    }

    static class Account {
        String userId;
        String loginType;
        String clientId;
        String email;
        String password;
        String nickname;
        String thumbnail;
        String invitationCode;
        int score;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();

    public StandInServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        routes.put("/user/login", this::login);
        routes.put("/user/register", this::register);
        routes.put("/user/password/reset", this::resetPassword);
        routes.put("/marketing/install", this::marketingInstall);
        routes.put("/media/report", this::report);
        routes.put("/media/detail", this::media);
        routes.put("/banner/recommend", body -> data.banners);
        routes.put("/collection/titles", body -> collectionTitles());
        routes.put("/collection/media", this::collectionMedia);
        routes.put("/notice/current", body -> data.notice);
        routes.put("/star/detail", this::star);
        routes.put("/star/fan", this::fan);
        routes.put("/play/result", this::playResult);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/store", this::store);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(DATA);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setMinVersion(String minVersion) {
        data.minVersion = minVersion;
    }

    /** Changes a field of the current notice (e.g. "type", "show", "osType"). */
    public synchronized void setNotice(String field, Object value) {
        data.notice.put(field, value);
    }

    public synchronized List<Map<String, Object>> installs() {
        return new ArrayList<>(data.installs);
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(data.reports);
    }

    public synchronized List<Map<String, String>> mails() {
        return new ArrayList<>(data.mails);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, Object> route = routes.get(exchange.getRequestURI().getPath());
        Object answer = null;
        if (route != null) {
            try {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                synchronized (this) {
                    answer = route.apply(body == null ? new JsonObject() : body);
                }
            } catch (RuntimeException e) {
                send(exchange, 400, "application/json", gson.toJson(result("BAD_REQUEST", e.toString())));
                return;
            }
        }
        if (answer == null) {
            send(exchange, 404, "application/json", gson.toJson(result("NOT_FOUND", exchange.getRequestURI().getPath())));
        } else {
            send(exchange, 200, "application/json", gson.toJson(answer));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private Map<String, Object> result(String result, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("message", message);
        answer.put("minVersion", data.minVersion);
        return answer;
    }

    /** Email accounts are found by email, social ones by login type and client id. */
    private Account find(JsonObject body) {
        String loginType = text(body, "loginType");
        for (Account account : data.accounts) {
            boolean same = "LORMENIX".equals(loginType)
                    ? loginType.equals(account.loginType) && account.email.equals(text(body, "email"))
                    : account.loginType.equals(loginType) && account.clientId != null && account.clientId.equals(text(body, "clientId"));
            if (same) return account;
        }
        return null;
    }

    private Map<String, Object> signedIn(Account account) {
        Map<String, Object> answer = result("SUCCESS", null);
        answer.put("userId", account.userId);
        answer.put("nickname", account.nickname);
        answer.put("email", account.email);
        answer.put("invitationCode", account.invitationCode);
        answer.put("totalMediaCount", data.media.size());
        return answer;
    }

    private Object login(JsonObject body) {
        Account account = find(body);
        if (account == null) {
            return result("NOT_REGISTERED", "가입되지 않은 계정입니다.");
        }
        if ("LORMENIX".equals(account.loginType) && (account.password == null || !account.password.equals(text(body, "password")))) {
            return result("WRONG_PASSWORD", "비밀번호가 일치하지 않습니다.");
        }
        return signedIn(account);
    }

    private Object register(JsonObject body) {
        if (find(body) != null) {
            return result("ALREADY_REGISTERED", "이미 가입된 계정입니다.");
        }
        Account account = new Account();
        account.userId = String.valueOf(data.accounts.size() + 1);
        account.loginType = text(body, "loginType");
        account.clientId = text(body, "clientId");
        account.email = text(body, "email");
        account.password = text(body, "password");
        account.thumbnail = text(body, "thumbnail");
        String nickname = text(body, "nickname");
        if (nickname == null || nickname.isEmpty()) {
            nickname = account.email != null ? account.email.split("@")[0] : "user" + account.userId;
        }
        account.nickname = nickname;
        account.invitationCode = String.format("IV%04d", data.accounts.size() + 1);
        data.accounts.add(account);
        return signedIn(account);
    }

    /**
     * Gives a known email account a new temporary password (its MD5 kept, as the app sends it) and
     * keeps the mail holding it.
     */
    private Object resetPassword(JsonObject body) {
        body.addProperty("loginType", "LORMENIX");
        Account account = find(body);
        if (account == null) {
            return result("NOT_REGISTERED", "가입되지 않은 이메일입니다.");
        }
        String password = String.format("%08d", random.nextInt(100_000_000));
        account.password = md5(password);
        data.mails.add(new LinkedHashMap<>(Map.of("to", account.email, "password", password)));
        return result("SUCCESS", account.email + "으로 임시 비밀번호를 보냈습니다.");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the report; the result code tells a device's first report from a repeat. */
    private Object marketingInstall(JsonObject body) {
        String deviceId = text(body, "userDeviceId");
        boolean repeat = data.installs.stream().anyMatch(install -> deviceId != null && deviceId.equals(install.get("userDeviceId")));
        Map<String, Object> install = new LinkedHashMap<>();
        install.put("type", body.has("type") ? body.get("type").getAsInt() : 0);
        install.put("mediaId", body.has("mediaId") ? body.get("mediaId").getAsInt() : 0);
        install.put("userCookie", text(body, "userCookie"));
        install.put("userDeviceId", deviceId);
        data.installs.add(install);
        Map<String, Object> answer = new HashMap<>();
        answer.put("resultCode", repeat ? "REPEAT" : "INSTALL");
        return answer;
    }

    /** Keeps a signed-in user's report of a video. */
    private Object report(JsonObject body) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("userId", text(body, "userId"));
        report.put("mediaId", body.get("mediaId").getAsInt());
        report.put("priority", body.get("priority").getAsInt());
        report.put("content", text(body, "content"));
        data.reports.add(report);
        return result("SUCCESS", null);
    }

    private Star findStar(int id) {
        return data.stars.stream().filter(star -> star.id == id).findFirst().orElse(null);
    }

    private Media findMedia(int id) {
        return data.media.stream().filter(media -> media.id == id).findFirst().orElse(null);
    }

    private boolean isFan(String userId, int starId) {
        return data.fans.getOrDefault(userId, new ArrayList<>()).contains(starId);
    }

    private Object media(JsonObject body) {
        Media media = findMedia(body.get("mediaId").getAsInt());
        if (media == null) return null;
        Star star = findStar(media.starId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mediaId", media.id);
        answer.put("title", media.title);
        answer.put("clips", media.clips);
        answer.put("starId", star.id);
        answer.put("starName", star.name);
        answer.put("starThumbnail6", star.thumbnail);
        answer.put("fan", isFan(text(body, "userId"), star.id));
        return answer;
    }

    private Object star(JsonObject body) {
        Star star = findStar(body.get("starId").getAsInt());
        if (star == null) return null;
        List<Map<String, Object>> related = new ArrayList<>();
        for (int id : star.related) {
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("id", id);
            other.put("name", findStar(id).name);
            other.put("fanCount", findStar(id).fanCount);
            related.add(other);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", star.id);
        answer.put("name", star.name);
        answer.put("thumbnail", star.thumbnail);
        answer.put("fan", isFan(text(body, "userId"), star.id));
        answer.put("fanCount", star.fanCount);
        answer.put("relatedStars", related);
        return answer;
    }

    /** Makes the user a fan of the star or not; a new fan gets the star's media as a recommendation. */
    private Object fan(JsonObject body) {
        Star star = findStar(body.get("starId").getAsInt());
        if (star == null) return null;
        List<Integer> stars = data.fans.computeIfAbsent(text(body, "userId"), user -> new ArrayList<>());
        boolean become = body.get("become").getAsBoolean();
        if (become && !stars.contains(star.id)) {
            stars.add(star.id);
            star.fanCount++;
        } else if (!become && stars.remove((Integer) star.id)) {
            star.fanCount--;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("fan", become);
        answer.put("lucky", become && star.lucky);
        if (become) {
            List<Map<String, Object>> medias = new ArrayList<>();
            for (Media media : data.media) {
                if (media.starId == star.id) medias.add(new LinkedHashMap<>(Map.of("mediaId", media.id, "title", media.title)));
            }
            answer.put("recommend", Map.of("starId", star.id, "starName", star.name, "medias", medias));
        }
        return answer;
    }

    private Map<Integer, String> collectionTitles() {
        Map<Integer, String> titles = new LinkedHashMap<>();
        data.collections.forEach(collection -> titles.put(collection.id, collection.title));
        return titles;
    }

    /** The collection's media, each with its id and title. */
    private Object collectionMedia(JsonObject body) {
        int id = body.get("collectionId").getAsInt();
        Collection collection = data.collections.stream().filter(c -> c.id == id).findFirst().orElse(null);
        if (collection == null) return null;
        List<Map<String, Object>> medias = new ArrayList<>();
        for (int mediaId : collection.media) {
            medias.add(Map.of("mediaId", mediaId, "title", findMedia(mediaId).title));
        }
        return medias;
    }

    private static final int ROUND_POINT = 10;
    private static final int LEVEL_SCORE = 30;

    private int rank(Account account) {
        return 1 + (int) data.accounts.stream().filter(other -> other.score > account.score).count();
    }

    /**
     * Scores a round: the user's score rises, a level-up when a threshold is crossed (lucky on a
     * lucky star's media), today's rank before and after, and the media's next question.
     */
    private Object playResult(JsonObject body) {
        Account account = data.accounts.stream().filter(a -> a.userId.equals(text(body, "userId"))).findFirst().orElse(null);
        Media media = findMedia(body.get("mediaId").getAsInt());
        if (account == null || media == null) return null;
        int beforeRank = rank(account);
        int beforeLevel = account.score / LEVEL_SCORE + 1;
        account.score += ROUND_POINT;
        int level = account.score / LEVEL_SCORE + 1;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("point", ROUND_POINT);
        answer.put("totalScore", account.score);
        answer.put("levelUp", Map.of("levelUp", level > beforeLevel, "level", level));
        answer.put("luckyLevelUp", level > beforeLevel && findStar(media.starId).lucky);
        answer.put("rank", Map.of("rank", rank(account), "beforeRank", beforeRank));
        int step = media.priorities.indexOf(body.get("priority").getAsInt());
        if (step >= 0 && step + 1 < media.priorities.size()) {
            answer.put("question", Map.of("priority", media.priorities.get(step + 1)));
        }
        answer.put("scripts", media.clips);
        return answer;
    }

    /** The store page, a billing stand-in: it answers unpaid and grants nothing. */
    private void store(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        send(exchange, 200, "text/html", "<html><body><h1>스토어</h1><p>" + query
                + "</p><p>구매한 이용권이 없습니다 (미결제).</p></body></html>");
    }
}
