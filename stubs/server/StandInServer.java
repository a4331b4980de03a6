package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();

    public StandInServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        routes.put("/user/login", this::login);
        routes.put("/user/register", this::register);
        routes.put("/marketing/install", this::marketingInstall);
        routes.put("/media/report", this::report);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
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

    public synchronized List<Map<String, Object>> installs() {
        return new ArrayList<>(data.installs);
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(data.reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, Object> route = routes.get(exchange.getRequestURI().getPath());
        int status = 200;
        Object answer;
        if (route == null) {
            status = 404;
            answer = result("NOT_FOUND", exchange.getRequestURI().getPath());
        } else {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            synchronized (this) {
                answer = route.apply(body == null ? new JsonObject() : body);
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
        return answer;
    }

    private Object login(JsonObject body) {
        Account account = find(body);
        if (account == null) {
            return result("NOT_REGISTERED", "가입되지 않은 계정입니다.");
        }
        if ("LORMENIX".equals(account.loginType) && !account.password.equals(text(body, "password"))) {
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
        account.nickname = nickname == null || nickname.isEmpty() ? account.email.split("@")[0] : nickname;
        account.invitationCode = String.format("SF%04d", data.accounts.size() + 1);
        data.accounts.add(account);
        return signedIn(account);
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
}
