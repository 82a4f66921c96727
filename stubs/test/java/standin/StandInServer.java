// Stand-in for the remote web services the app calls: Google Translate (translate_a/single),
// MyMemory (get), Microsoft Translator (translate), Baidu Translate (api/trans/vip/translate), the
// app catalogue (api/openAppApi3.txt), the Tesseract model files (tesseract-ocr/tessdata), the
// subscription backend (app/...) and WeChat OAuth (sns/...). The app sends every request here when
// the System property "screentranslate.server" is set, keeping the original path and query.
// Machine translation is not rebuilt: text into language L comes back as "[L] text". Dictionary
// meanings come from WordNet (Debian package wordnet, command wn), language detection from the
// optimaize language-detector.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.Character.UnicodeScript;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request is routed by its raw path through answer, which returns a JSON tree, bytes, a File
 * or a bare status code. send turns that value into the HTTP response, and any exception becomes a
 * 500. start binds once per JVM and publishes the port in the system property. The subscription
 * flow shares the static maps: createWxOrder records an order, and markPaid, which a test calls
 * because no real payment takes place, sets the order's end time and extends the user's
 * membership; queryWxPay and loginByThird then read that state. Adding a key or app id to
 * revokedKeys makes the Microsoft and Baidu handlers refuse it at once.
 */
public class StandInServer {
    /** Microsoft subscription keys and Baidu app ids that are refused. */
    public static final Set<String> revokedKeys = ConcurrentHashMap.newKeySet();

    static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    static final Map<String, String> baiduSecrets = new HashMap<>();
    static final JsonArray plans = new JsonArray();
    static final Map<String, String> wordNetPos = Map.of("noun", "noun", "verb", "verb", "adj", "adjective", "adv", "adverb");
    static final Pattern posLine = Pattern.compile("^The (noun|verb|adj|adv) (.+) has \\d+ senses?");
    static final Pattern senseLine = Pattern.compile("^\\d+\\. (?:\\(\\d+\\) )?(.+?) -- \\((.*)\\)$");
    static final Pattern modelPath = Pattern.compile("/tesseract-ocr/tessdata/raw/4\\.00/(\\w+)\\.traineddata");

    record Order(String openId, JsonObject plan) {}
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    static final Map<String, Long> paidUntil = new ConcurrentHashMap<>(); // outTradeNo -> membership end
    static final Map<String, Long> members = new ConcurrentHashMap<>();   // openId -> membership end
    static final Map<String, String> nicknames = new ConcurrentHashMap<>();
    static final Map<String, String> wxTokens = new ConcurrentHashMap<>(); // access token -> openid
    static LanguageDetector detector;
    static StandInServer instance;

    static {
        for (int n = 1; n <= 4; n++) baiduSecrets.put("YOUR_BAIDU_APP_ID_" + n, "YOUR_BAIDU_SECRET_" + n);
        Object[][] p = {{"Yearly", "98.00", 365}, {"Monthly", "18.00", 30}, {"Lifetime", "198.00", 36500}};
        for (int i = 0; i < p.length; i++)
            plans.add(obj("id", i + 1, "pname", p[i][0], "pprice", p[i][1], "pday", p[i][2], "status", 1, "sort", i + 1));
    }

    /** Starts the one server of this JVM on a free loopback port and points the app at it. */
    public static synchronized StandInServer start() {
        if (instance != null) return instance;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", StandInServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so the dispatcher thread it makes does not keep the JVM alive
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("screentranslate.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            return instance = new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment of that order went through: its user becomes a member for the plan's days. */
    public static void markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null) throw new IllegalArgumentException("no order " + outTradeNo);
        // For the Monthly plan (pday 30) this is now plus 30 × 86,400,000 = 2,592,000,000 ms. The
        // merge with max keeps a longer membership from being shortened by a later, shorter plan.
        long until = System.currentTimeMillis() + o.plan().get("pday").getAsLong() * 86_400_000L;
        paidUntil.put(outTradeNo, until);
        members.merge(o.openId(), until, Math::max);
    }

    static void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            out = answer(ex);
        } catch (Exception e) {
            e.printStackTrace();
            out = 500;
        }
        send(ex, out);
    }

    /** The answer: a JSON element, raw bytes, a file, or an HTTP status with an empty body. */
    static Object answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/app/")) p.putAll(params(body));
        switch (path) {
            case "/translate_a/single": return google(p);
            case "/get": return myMemory(p);
            case "/translate": return microsoft(ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key"), p.get("to"), body);
            case "/api/trans/vip/translate": return baidu(p);
            case "/api/openAppApi3.txt": return StandInServer.class.getResourceAsStream("openAppApi3.txt").readAllBytes();
            case "/app/productList": return reply(0, "success", plans);
            case "/app/createWxOrder": return createWxOrder(p);
            case "/app/queryWxPay": return queryWxPay(p.getOrDefault("outTradeNo", ""));
            case "/app/loginByThird": return loginByThird(p);
            case "/sns/oauth2/access_token": return wxAccessToken(p.getOrDefault("code", ""));
            case "/sns/userinfo": return wxUserInfo(p.getOrDefault("access_token", ""), p.getOrDefault("openid", ""));
            default: return model(path);
        }
    }

    static String mark(String lang, String text) {
        return "[" + lang + "] " + text;
    }

    static JsonElement google(Map<String, String> p) throws Exception {
        String q = p.getOrDefault("q", ""), sl = p.getOrDefault("sl", "auto"), tl = p.getOrDefault("tl", "");
        JsonArray segments = new JsonArray();
        for (String line : q.split("(?<=\n)")) // one segment per line, each keeping its line break
            segments.add(gson.toJsonTree(Arrays.asList(mark(tl, line), line, null, null, 1)));
        JsonElement dict = "bd".equals(p.get("dt")) ? wordNet(q) : null;
        return gson.toJsonTree(Arrays.asList(segments, dict, "auto".equals(sl) ? detect(q) : sl));
    }

    /** Per part of speech, the word's WordNet synonyms (a sense's gloss when it has none), the first 8. */
    static JsonArray wordNet(String word) throws Exception {
        JsonArray dict = new JsonArray();
        word = word.trim().replace(' ', '_');
        if (word.isEmpty() || word.startsWith("-")) return dict;
        Process wn = new ProcessBuilder("wn", word, "-over").start();
        String out = new String(wn.getInputStream().readAllBytes(), UTF_8);
        wn.waitFor();
        Map<String, Set<String>> meanings = new LinkedHashMap<>();
        Set<String> means = null;
        String lemma = "";
        for (String line : out.split("\n")) {
            Matcher m = posLine.matcher(line);
            if (m.find()) {
                lemma = m.group(2).replace('_', ' ');
                means = meanings.computeIfAbsent(wordNetPos.get(m.group(1)), k -> new LinkedHashSet<>());
            } else if ((m = senseLine.matcher(line)).find() && means != null) {
                String[] words = m.group(1).split(", "); // always holds the lemma itself
                for (String s : words) if (!s.equalsIgnoreCase(lemma)) means.add(s);
                if (words.length == 1) means.add(m.group(2).split(";")[0]);
            }
        }
        meanings.forEach((pos, list) -> dict.add(gson.toJsonTree(Arrays.asList(pos, list.stream().limit(8).toList()))));
        return dict;
    }

    /** ISO 639-1 code of the text's language. The n-gram profiles mix up short CJK texts, so script decides those. */
    static String detect(String text) throws IOException {
        Set<UnicodeScript> scripts = text.codePoints().mapToObj(UnicodeScript::of).collect(Collectors.toSet());
        if (scripts.contains(UnicodeScript.HIRAGANA) || scripts.contains(UnicodeScript.KATAKANA)) return "ja";
        if (scripts.contains(UnicodeScript.HANGUL)) return "ko";
        if (scripts.contains(UnicodeScript.HAN)) return "zh";
        synchronized (StandInServer.class) {
            if (detector == null) detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn()).build();
        }
        List<DetectedLanguage> found = detector.getProbabilities(CommonTextObjectFactories.forDetectingShortCleanText().forText(text));
        return found.isEmpty() ? "en" : found.get(0).getLocale().getLanguage();
    }

    static JsonElement myMemory(Map<String, String> p) {
        String pair = p.getOrDefault("langpair", "");
        return obj("responseData", obj("translatedText", mark(pair.substring(pair.indexOf('|') + 1), p.getOrDefault("q", "")), "match", 1),
                "responseStatus", 200, "responderId", "stand-in", "mtLangSupported", null, "quotaFinished", false, "responseDetails", "");
    }

    static Object microsoft(String key, String to, String body) {
        // A missing or revoked key gets a bare 401 with an empty body, whereas the real Translator
        // also returns a JSON error object.
        if (key == null || revokedKeys.contains(key)) return 401;
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray())
            out.add(obj("translations", List.of(obj("text", mark(to, e.getAsJsonObject().get("Text").getAsString()), "to", to))));
        return out;
    }

    static JsonElement baidu(Map<String, String> p) throws Exception {
        String appid = p.getOrDefault("appid", ""), q = p.getOrDefault("q", ""), from = p.getOrDefault("from", ""), to = p.getOrDefault("to", "");
        String secret = baiduSecrets.get(appid);
        if (secret == null || revokedKeys.contains(appid)) return obj("error_code", "52003", "error_msg", "UNAUTHORIZED USER");
        if (!md5(appid + q + p.get("salt") + secret).equals(p.get("sign"))) return obj("error_code", "54001", "error_msg", "Invalid Sign");
        if (q.isEmpty() || from.isEmpty() || to.isEmpty()) return obj("error_code", "54000", "error_msg", "PARAM_FROM_TO_OR_Q_IS_EMPTY");
        JsonArray lines = new JsonArray();
        for (String line : q.split("\n")) lines.add(obj("src", line, "dst", mark(to, line)));
        return obj("from", from, "to", to, "trans_result", lines);
    }

    /** The machine's own Tesseract model of that name, or 404. */
    static Object model(String path) {
        // Only models installed under /usr/share/tesseract-ocr are served, so a language with no
        // local model package gets 404 even where the real repository has the file.
        Matcher m = modelPath.matcher(path);
        File[] dirs = new File("/usr/share/tesseract-ocr").listFiles();
        if (m.matches() && dirs != null) for (File d : dirs) {
            File f = new File(d, "tessdata/" + m.group(1) + ".traineddata");
            if (f.isFile()) return f;
        }
        return 404;
    }

    static JsonObject reply(int code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    static JsonObject createWxOrder(Map<String, String> p) throws Exception {
        JsonObject plan = null;
        for (JsonElement e : plans) if (e.getAsJsonObject().get("id").getAsString().equals(p.get("smId"))) plan = e.getAsJsonObject();
        if (plan == null) return reply(1, "unknown product", null);
        String outTradeNo = uuid(), nonce = uuid(), prepayId = "wx" + uuid(), time = "" + System.currentTimeMillis() / 1000;
        orders.put(outTradeNo, new Order(p.getOrDefault("openId", ""), plan));
        String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID
                + "&prepayid=" + prepayId + "&timestamp=" + time).toUpperCase();
        return reply(0, "success", obj("outTradeNo", outTradeNo, "appId", WX_APP_ID, "partnerId", WX_PARTNER_ID, "prepayId", prepayId,
                "nonceStr", nonce, "timeStamp", time, "packageValue", "Sign=WXPay", "sign", sign));
    }

    static JsonObject queryWxPay(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null) return reply(1, "unknown order", null);
        Long until = paidUntil.get(outTradeNo);
        if (until == null) return reply(1, "unpaid", null);
        return reply(0, "success", obj("openId", o.openId(), "nickname", nicknames.getOrDefault(o.openId(), ""), "memberStatus", 1,
                "expireTime", time(until), "surplusNum", 0, "subNum", 0, "portrait", "", "uid", o.openId()));
    }

    static JsonObject loginByThird(Map<String, String> p) {
        String uid = p.getOrDefault("uid", ""), nickname = p.getOrDefault("nickname", "");
        if (uid.isEmpty()) return reply(1, "uid required", null);
        nicknames.put(uid, nickname);
        long until = members.getOrDefault(uid, 0L);
        boolean member = until > System.currentTimeMillis();
        int sex;
        try {
            sex = Integer.parseInt(p.get("sex"));
        } catch (NumberFormatException e) {
            sex = 0;
        }
        return reply(0, "success", obj("openId", uid, "nickname", nickname, "portrait", p.getOrDefault("portrait", ""), "sex", sex,
                "memberStatus", member ? 1 : 0, "expireTime", member ? time(until) : ""));
    }

    static JsonObject wxAccessToken(String code) throws Exception {
        // Any non-empty code is accepted, and the openid is derived from it, so the same code
        // always gives the same user. The real WeChat endpoint also checks appid and secret and
        // accepts each code only once.
        if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        String openid = "o" + md5(code).substring(0, 16), token = uuid();
        wxTokens.put(token, openid);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", uuid(), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "u" + md5(openid).substring(0, 16));
    }

    static JsonObject wxUserInfo(String token, String openid) throws Exception {
        if (!openid.equals(wxTokens.get(token))) return obj("errcode", 40001, "errmsg", "invalid credential");
        // Unlike the real endpoint, this returns a fixed or empty profile instead of the user's
        // WeChat data: sex is always 1, and the nickname is built from openid characters 1 to 4.
        return obj("openid", openid, "nickname", "WeChat user " + openid.substring(1, 5), "sex", 1, "province", "", "city", "",
                "country", "", "headimgurl", "", "privilege", List.of(), "unionid", "u" + md5(openid).substring(0, 16));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return p;
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static void send(HttpExchange ex, Object out) throws IOException {
        if (out instanceof Integer status) {
            ex.sendResponseHeaders(status, -1);
        } else if (out instanceof File f) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, 0); // streamed in chunks, with no length given
            Files.copy(f.toPath(), ex.getResponseBody());
        } else {
            byte[] b = out instanceof byte[] raw ? raw : gson.toJson(out).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        }
        ex.close();
    }
}
