/*
 * STAND-IN for the university's campus server, which can't be had here. It answers the calls in
 * shared/server-contract.md from its data file (stubs/server/campus.json) on 127.0.0.1, with the
 * app's own kisa cipher, and keeps attendance changes and memos in memory.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=campus.CampusServer -Dexec.classpathScope=test
 */
package campus;

import com.galvanix.galvanix_abookn.kisa;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CampusServer {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    public final JSONObject data;
    final kisa cipher = new kisa();
    public final Map<String, String> sessions = new HashMap<>();   // cookie -> user id
    public final Map<String, String> kinds = new HashMap<>();      // session id + "/" + student -> kind
    final Map<String, String> memos = new HashMap<>();      // session id + "/" + student -> memo
    public final Map<String, String> profmemos = new HashMap<>();  // info num + "/" + student -> professor's memo
    // the Monday of this week, weeks starting on Sunday as the app's timetable reads them
    final LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusDays(1);
    HttpServer http;

    public CampusServer(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray k = data.getJSONArray("kinds"), m = data.getJSONArray("memos");
        int current = data.getInt("current_week"), n = 0;
        for (JSONObject c : list(data.getJSONArray("courses")))
            for (int w = 1; w <= 15; w++)
                for (String s : strings(c.getJSONArray("students"))) {
                    String key = rno(c, w) + "/" + s;
                    kinds.put(key, w < current ? k.getString(n % k.length()) : "NONE");
                    memos.put(key, w < current ? m.getString(n % m.length()) : "");
                    n++;
                }
    }

    public static void main(String[] args) throws Exception {
        new CampusServer(args.length > 0 ? args[0] : "stubs/server/campus.json").start();
        System.out.println("campus server stand-in on http://127.0.0.1:18080/");
    }

    public CampusServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", data.getInt("port")), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    // --- data helpers ---
    static Iterable<JSONObject> list(JSONArray a) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static Iterable<String> strings(JSONArray a) throws Exception {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getString(i));
        return l;
    }

    JSONObject user(String id) throws Exception {
        for (JSONObject u : list(data.getJSONArray("users"))) if (u.getString("id").equals(id)) return u;
        return null;
    }

    JSONObject course(String code) throws Exception {
        for (JSONObject c : list(data.getJSONArray("courses"))) if (c.getString("code").equals(code)) return c;
        return null;
    }

    boolean takes(JSONObject c, String id) throws Exception {
        if (c.getString("professor").equals(id)) return true;
        for (String s : strings(c.getJSONArray("students"))) if (s.equals(id)) return true;
        return false;
    }

    // a user's semester: summer when every course of theirs is a summer one
    String semester(String id) throws Exception {
        boolean any = false, all = true;
        for (JSONObject c : list(data.getJSONArray("courses")))
            if (takes(c, id)) { any = true; all &= c.optString("season").equals("summer"); }
        return any && all ? "summer" : "regular";
    }

    java.util.List<JSONObject> courses(String id) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        String sem = semester(id);
        for (JSONObject c : list(data.getJSONArray("courses")))
            if (takes(c, id) && (c.optString("season").equals("summer") == sem.equals("summer"))) l.add(c);
        return l;
    }

    static String rno(JSONObject c, int week) throws Exception {
        return c.getString("info") + String.format("%02d", week);
    }

    LocalDate date(JSONObject c, int week) throws Exception {
        return monday.plusDays((week - data.getInt("current_week")) * 7L + c.getInt("weekday") - 1);
    }

    // session id -> {course, week}
    Object[] session(String rno) throws Exception {
        for (JSONObject c : list(data.getJSONArray("courses")))
            for (int w = 1; w <= 15; w++) if (rno(c, w).equals(rno)) return new Object[]{c, w};
        return null;
    }

    // --- HTTP ---
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("photo/")) {
                photo(ex, path.substring(6).replace(".jpg", ""));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = new JSONObject();
            for (String kv : body.split("&"))
                if (kv.startsWith("key=")) {
                    String dec = cipher.sdecrypt(URLDecoder.decode(kv.substring(4), "UTF-8"));
                    if (!dec.isEmpty()) req = new JSONObject(dec);
                }
            String call = path.startsWith("season_") ? path.substring(7) : path;
            JSONObject res;
            if (call.equals("e_p_new/pre_login")) res = prelogin(req);
            else if (call.equals("rb_login.php")) res = login(ex, req);
            else {
                String uid = sessions.get(cookie(ex));
                if (uid == null) res = msg("NoLogin");
                else res = call(call, uid, req);
                if (res == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            }
            reply(ex, 200, cipher.sencrypt(res.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0]);
        }
    }

    static void reply(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static String cookie(HttpExchange ex) throws Exception {
        String h = ex.getRequestHeaders().getFirst("Cookie");
        if (h != null)
            for (String p : h.split(";")) if (p.trim().startsWith("XSESSION=")) return p.trim().substring(9);
        return "";
    }

    static JSONObject msg(String m) throws Exception {
        return new JSONObject().put("xidedu", new JSONObject().put("xmsg", m));
    }

    void photo(HttpExchange ex, String id) throws Exception {
        JSONObject u = user(id);
        if (u == null || !u.getString("class").equals("학생")) {
            reply(ex, 404, new byte[0]);
            return;
        }
        BufferedImage img = new BufferedImage(60, 75, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 75; y++) img.setRGB(x, y, 0xB0BEC5);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", b);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        reply(ex, 200, b.toByteArray());
    }

    // --- login ---
    JSONObject prelogin(JSONObject req) throws Exception {
        String id = req.optString("duser_id"), pw = URLDecoder.decode(req.optString("duser_pw"), "UTF-8");
        JSONArray result = new JSONArray();
        String pass = null;
        for (JSONObject l : list(data.getJSONArray("logins")))
            if (l.getString("id").equals(id)) {
                pass = l.getString("pw");
                for (String a : strings(l.getJSONArray("accounts"))) result.put(new JSONObject().put("sugang_student_id", a));
            }
        if (pass == null && user(id) != null) {
            pass = user(id).getString("pw");
            result.put(new JSONObject().put("sugang_student_id", id));
        }
        if (pass == null) return msg("NoUser");
        if (!pass.equals(pw)) return msg("NoIdPass");
        return msg("Ok").put("result", result);
    }

    JSONObject login(HttpExchange ex, JSONObject req) throws Exception {
        String id = req.optString("duser_id"), pw = URLDecoder.decode(req.optString("duser_pw"), "UTF-8");
        JSONObject u = user(id);
        if (u == null) return msg("NoUser");
        if (!u.getString("pw").equals(pw)) return msg("NoIdPass");
        String token = UUID.randomUUID().toString();
        sessions.put(token, id);
        ex.getResponseHeaders().add("Set-Cookie", "XSESSION=" + token + "; Path=/");

        JSONObject sem = data.getJSONObject("semesters").getJSONObject(semester(id));
        LocalDate today = LocalDate.now();
        int days = data.getInt("edit_window_days");
        JSONObject window = new JSONObject().put("sugang_semester_num", sem.getString("sugang_semester_num"))
                .put("current_modify_date_num", "1")
                .put("modify_start_date", today.minusDays(days).format(YMD))
                .put("modify_end_date", today.plusDays(days).format(YMD))
                .put("modify_sugang_start_date", monday.minusWeeks(data.getInt("current_week") - 1).format(YMD))
                .put("modify_sugang_end_date", today.format(YMD));
        JSONObject sang = new JSONObject(sem.toString()).put("currentModifyDateDBList", new JSONArray().put(window));
        JSONArray rollbook = new JSONArray();
        for (JSONObject c : courses(id)) {
            JSONObject p = user(c.getString("professor"));
            rollbook.put(new JSONObject().put("sugang_info_num", c.getString("info")).put("sugang_code", c.getString("code"))
                    .put("sugang_name", c.getString("name")).put("professor_id", p.getString("id"))
                    .put("professor_name", p.getString("name")).put("class_room", c.getString("room"))
                    .put("sugang_week", String.valueOf(c.getInt("weekday"))).put("sugang_starttime", c.getString("start"))
                    .put("sugang_endtime", c.getString("end")).put("sugang_startdate", date(c, 1).format(YMD))
                    .put("sugang_enddate", date(c, 15).format(YMD)).put("sugang_class", c.getString("code").split("-")[2])
                    .put("is_complete", c.optString("is_complete", "0")));
        }
        JSONObject xuser = new JSONObject().put("USER_NM", u.getString("name")).put("CLSF1_NM", u.getString("class"))
                .put("DEPT_NM", u.getString("dept")).put("android_version", data.getString("android_version"))
                .put("device_Info", new JSONObject().put("mac_id", "Android").put("muser_num", "1"));
        return msg("Ok").put("xuser", xuser).put("rollbooksang", sang).put("rollbook", rollbook);
    }

    // --- the calls behind the session ---
    JSONObject call(String call, String uid, JSONObject req) throws Exception {
        switch (call) {
            case "classtime2": {
                JSONObject out = new JSONObject();
                for (String code : req.getString("dclass").split(",")) {
                    JSONArray rows = new JSONArray();
                    JSONObject c = course(code);
                    for (int w = 1; c != null && w <= 15; w++)
                        rows.put(new JSONObject().put("sugang_order", String.valueOf(w)).put("sugang_week_info_num", rno(c, w))
                                .put("rdate", date(c, w).format(YMD)).put("rstime", c.getString("start")).put("retime", c.getString("end")));
                    out.put(code, rows);
                }
                return msg("Ok").put("rollbooksang", out);
            }
            case "classhk2":
            case "sangsechkch": {
                JSONObject out = new JSONObject();
                for (String r : strings(req.getJSONArray("drnoList"))) {
                    JSONArray rows = new JSONArray();
                    Object[] s = session(r);
                    if (s != null)
                        for (String sid : strings(((JSONObject) s[0]).getJSONArray("students"))) {
                            JSONObject st = user(sid);
                            rows.put(new JSONObject().put("sugang_week_info_num", r).put("sugang_student_id", sid)
                                    .put("sugang_student_name", st.getString("name")).put("sugang_attend_kind", kinds.get(r + "/" + sid))
                                    .put("sugang_attend_memo", memos.get(r + "/" + sid)).put("sugang_department_name", st.getString("dept"))
                                    .put("sugang_grade", st.getString("grade")).put("etc_info_1", st.getString("etc_info_1"))
                                    .put("etc_info_2", "").put("etc_info_3", ""));
                        }
                    out.put(r, rows);
                }
                return msg("Ok").put("rollbooksang", out);
            }
            case "sangseindi2":
            case "sangseindi":
            case "sangseindi_student": {
                String sid = req.optString("duser_id", uid);
                JSONArray out = new JSONArray();
                for (String code : strings(req.getJSONArray("dridList"))) {
                    JSONObject c = course(code);
                    JSONArray log = new JSONArray();
                    for (int w = 1; c != null && w <= 15; w++) {
                        String key = rno(c, w) + "/" + sid;
                        log.put(new JSONObject().put("sugang_date", date(c, w).format(DateTimeFormatter.ofPattern("MMdd")))
                                .put("sugang_order", String.valueOf(w)).put("sugang_info_num", c.getString("info"))
                                .put("is_interlock", "1").put("etc_professor_1", profmemos.getOrDefault(c.getString("info") + "/" + sid, ""))
                                .put("etc_info_2", "").put("etc_info_3", "").put("sugang_attend_memo", memos.getOrDefault(key, ""))
                                .put("sugang_attend_kind", kinds.getOrDefault(key, "NONE")).put("sugang_week_info_num", rno(c, w)));
                    }
                    out.put(new JSONObject().put("sugang_code", code).put("sangseIndi2_AttendLogList", log));
                }
                return msg("Ok").put("rollbookweek", out);
            }
            case "sangseindi_student2": {
                JSONArray out = new JSONArray();
                for (String code : strings(req.getJSONArray("dridList"))) {
                    JSONObject c = course(code), log = new JSONObject();
                    for (int w = 1; c != null && w <= 15; w++) {
                        String n = "sugang_order_" + w, key = rno(c, w) + "/" + uid;
                        log.put(n, rno(c, w)).put(n + "_date", date(c, w).format(DateTimeFormatter.ofPattern("MMdd")))
                                .put(n + "_modify_date", "00000000").put(n + "_modify_stime", "0000").put(n + "_modify_etime", "0000")
                                .put(n + "_kind", kinds.getOrDefault(key, "NONE")).put(n + "_memo", memos.getOrDefault(key, ""));
                    }
                    out.put(new JSONObject().put("sugangStudentLog", log));
                }
                return msg("Ok").put("rollbookuser", out);
            }
            case "e_c_new/my_attend_kind_all": {
                JSONArray out = new JSONArray();
                for (JSONObject c : courses(uid)) {
                    JSONObject row = new JSONObject().put("sugang_code", c.getString("code"));
                    for (int w = 1; w <= 16; w++)
                        row.put("sugang_order_" + w, w <= 15 ? rno(c, w) : "0")
                                .put("sugang_order_" + w + "_kind", w <= 15 ? kinds.getOrDefault(rno(c, w) + "/" + uid, "NONE") : "");
                    out.put(row);
                }
                return msg("Ok").put("rollbook", out);
            }
            case "timetable":
            case "timetable_for_professor": {
                JSONArray out = new JSONArray();
                for (JSONObject c : courses(uid)) {
                    JSONObject row = new JSONObject().put("sugang_code", c.getString("code")).put("sugang_name", c.getString("name"))
                            .put("professor_name", user(c.getString("professor")).getString("name")).put("class_room", c.getString("room"))
                            .put("sugang_string_time", c.getString("start") + "-" + c.getString("end"))
                            .put("sugang_starttime", c.getString("start")).put("sugang_endtime", c.getString("end"));
                    for (int w = 1; w <= 15; w++)
                        row.put("sugang_order_" + w + "_date", date(c, w).format(DateTimeFormatter.ofPattern("MMdd")))
                                .put("sugang_order_" + w + "_modify_date", "00000000").put("sugang_order_" + w + "_modify_stime", "0000")
                                .put("sugang_order_" + w + "_modify_etime", "0000").put("sugang_order_" + w + "_modify_room", JSONObject.NULL);
                    out.put(row);
                }
                return msg("Ok").put("rollbook", out);
            }
            case "sendmchk":
                kinds.put(req.get("drno") + "/" + req.getString("drid"), req.get("dstatus").toString());
                return msg("Ok");
            case "sendmchk2":
                for (String r : strings(req.getJSONArray("drnoList")))
                    kinds.put(r + "/" + req.getString("drid"), req.get("dstatus").toString());
                return msg("Ok");
            case "sendmchk4":
                for (JSONObject s : list(req.getJSONArray("sendmchk4List")))
                    for (JSONObject a : list(s.getJSONArray("attendKindList")))
                        kinds.put(s.get("sugang_week_info_num") + "/" + a.getString("sugang_student_id"), a.get("sugang_attend_kind").toString());
                return msg("Ok");
            case "etc_professor_write_sugang_info": {
                String memo = URLDecoder.decode(req.getString("dsayu"), "UTF-8");
                for (String info : strings(req.getJSONArray("sugang_info_numList")))
                    for (String sid : strings(req.getJSONArray("dridList"))) profmemos.put(info + "/" + sid, memo);
                return msg("Ok");
            }
            default:
                return null;
        }
    }
}
