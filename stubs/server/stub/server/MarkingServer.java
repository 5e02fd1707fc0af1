package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the marking server, which can't be had here: a small working server on 127.0.0.1
 * (JDK http server and Gson) answering the endpoints that the app's presenters call, under
 * /spt_manager/marking-api/. Its data (teachers, tests, questions, tasks, answer regions, answer
 * levels) comes from a JSON file, and the answer-region images are served from the folder of that
 * file, as paths under the root; the grades, arbitrations and badly cut regions that the app sends
 * are kept in memory. Sign-in opens a session cookie that every other endpoint asks for.
 * Run: java stub.server.MarkingServer PORT DATA_FILE
 */
public class MarkingServer implements HttpHandler {
    public static final String PREFIX = "/spt_manager/marking-api/";

    static class Data {
        List<Teacher> teachers;
        List<Test> tests;
        List<Question> questions;
        List<Task> tasks;
        List<Task> arbitTasks;
        List<Region> regions;
        Map<String, String> ansLevels;
    }

    static class Teacher {
        long userId;
        String name;
        String pwd;
    }

    static class Test {
        long testId;
        String testName;
        String beginTime;
        Map<String, Object> paper;
    }

    static class Question {
        long queId;
        long testId;
        String queName;
        double maxScore;
        double threshold;
        int topLimit;
    }

    static class Task {
        long taskId;
        long techId;
        long queId;
    }

    static class Region {
        long wkRegionId;
        long queId;
        List<String> cells;
    }

    static class Grade {
        long wkRegionId;
        long techId;
        double score;
        String time;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    private final Map<String, Teacher> sessions = new HashMap<>();
    private final List<Grade> grades = new ArrayList<>();
    private final Map<Long, Double> arbitrated = new HashMap<>();
    private final Set<Long> badCut = new HashSet<>();

    public MarkingServer(int port, String dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this);
        final File folder = new File(dataFile).getAbsoluteFile().getParentFile();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
        });
        server.start();
    }

    /**
     * The base address that the app's "daldaren.host" setting takes.
     */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MarkingServer server = new MarkingServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("marking server stand-in at " + server.host());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        synchronized (this) {
            try {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                reply = answer(exchange, exchange.getRequestURI().getPath().substring(PREFIX.length()), body == null ? new JsonObject() : body);
            } catch (RuntimeException e) {
                reply = refuse(500, "服务器错误: " + e);
            }
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(HttpExchange exchange, String method, JsonObject body) {
        if (method.equals("login/login")) {
            for (Teacher t : data.teachers) {
                if (t.name.equals(str(body, "name")) && t.pwd.equals(str(body, "pwd"))) {
                    String sid = UUID.randomUUID().toString();
                    sessions.put(sid, t);
                    exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
                    return ok(teacherInfo(t), 0);
                }
            }
            return refuse(401, "用户名或密码错误");
        }
        Teacher me = sessions.get(sessionId(exchange));
        if (me == null) {
            return refuse(403, "请先登录");
        }
        switch (method) {
            case "task/findTasks":
                return ok(page(papers(tasksOf(data.tasks, me), 0, me), body), 0);
            case "task/findTaskQueNumTechNum": {
                Question q = question(num(body, "queId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("techId", me.userId);
                m.put("queNum", regions(q.queId).size());
                m.put("numCheck", gradesOf(q.queId, me.userId).size());
                m.put("notCheck", toGrade(q.queId, me.userId).size());
                m.put("topLimit", q.topLimit);
                int techNum = 0;
                for (Task t : data.tasks) {
                    techNum += t.queId == q.queId ? 1 : 0;
                }
                m.put("techNum", techNum);
                return ok(m, 0);
            }
            case "task/doTask": {
                Task task = task(data.tasks, num(body, "id"));
                List<Region> left = toGrade(task.queId, me.userId);
                return ok(left.isEmpty() ? null : queInfo(left.get(0), me, null), 0);
            }
            case "task/saveWkRegion": {
                Region r = region(num(body, "wkRegionId"));
                double score = body.get("score").getAsDouble();
                if (score > question(r.queId).maxScore) {
                    return refuse(400, "分数超过满分");
                }
                Task arbit = task(data.arbitTasks, num(body, "id"));
                if (arbit != null) {
                    arbitrated.put(r.wkRegionId, score);
                    return ok(null, 0);
                }
                Grade g = grade(r.wkRegionId, me.userId);
                if (g == null) {
                    g = new Grade();
                    g.wkRegionId = r.wkRegionId;
                    g.techId = me.userId;
                    grades.add(g);
                }
                g.score = score;
                g.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return ok(null, 0);
            }
            case "task/editWkRegion": {
                Grade g = grade(num(body, "wkRegionId"), me.userId);
                return g == null ? refuse(404, "没有找到该题") : ok(queInfo(region(g.wkRegionId), me, g), 0);
            }
            case "task/doneQues": {
                List<Map<String, Object>> done = new ArrayList<>();
                for (Grade g : grades) {
                    if (g.techId == num(body, "techId") && region(g.wkRegionId).queId == num(body, "queId")) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("wkRegionId", g.wkRegionId);
                        m.put("time", g.time);
                        m.put("score", g.score);
                        done.add(0, m);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("total", done.size());
                m.put("wkRegions", page(done, body));
                return ok(m, 0);
            }
            case "wkSheet/editWkRegionStatut":
                badCut.add(region(num(body, "wkRegionId")).wkRegionId);
                return ok(null, 0);
            case "task/findArbitrationTasks2":
                return ok(page(papers(tasksOf(data.arbitTasks, me), (int) num(body, "type"), me), body), 0);
            case "task/doArbitTask2": {
                List<Region> waiting = waiting(num(body, "queId"));
                if (waiting.isEmpty()) {
                    return ok(null, 0);
                }
                Region r = waiting.get(0);
                Map<String, Object> m = queInfo(r, me, null);
                List<Grade> two = gradesOn(r.wkRegionId);
                m.put("teacherA", teacherInfo(teacher(two.get(0).techId)));
                m.put("teacherB", teacherInfo(teacher(two.get(1).techId)));
                m.put("scoreA", two.get(0).score);
                m.put("scoreB", two.get(1).score);
                return ok(m, waiting.size());
            }
            case "sysdict/findAnsLevel":
                return ok(data.ansLevels, 0);
            default:
                return refuse(404, "没有这个接口: " + method);
        }
    }

    /**
     * The tests of these tasks, each with its question rows; for arbitration (type 1 or 2) only
     * the questions with regions waiting for, or done with, arbitration.
     */
    private List<Map<String, Object>> papers(List<Task> tasks, int type, Teacher me) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Test test : data.tests) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task task : tasks) {
                Question q = question(task.queId);
                if (q.testId != test.testId) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("taskId", task.taskId);
                row.put("techId", me.userId);
                row.put("queId", q.queId);
                row.put("queName", q.queName);
                if (type == 0) {
                    int notCut = 0;
                    for (Region r : data.regions) {
                        notCut += r.queId == q.queId && badCut.contains(r.wkRegionId) ? 1 : 0;
                    }
                    row.put("queNum", regions(q.queId).size());
                    row.put("numCheck", gradesOf(q.queId, me.userId).size());
                    row.put("numNotCut", String.valueOf(notCut));
                } else {
                    int need = waiting(q.queId).size();
                    int done = 0;
                    for (Region r : regions(q.queId)) {
                        done += arbitrated.containsKey(r.wkRegionId) ? 1 : 0;
                    }
                    if ((type == 1 ? need : done) == 0) {
                        continue;
                    }
                    row.put("allArbitNum", String.valueOf(need + done));
                    row.put("arbitedNum", String.valueOf(done));
                    row.put("needArbitNum", String.valueOf(need));
                }
                rows.add(row);
            }
            if (!rows.isEmpty()) {
                Map<String, Object> paper = new LinkedHashMap<>();
                paper.put("testId", test.testId);
                paper.put("testName", test.testName);
                paper.put("beginTime", test.beginTime);
                paper.put("papId", ((Number) test.paper.get("papId")).longValue());
                paper.put("paper", test.paper);
                paper.put("tasks", rows);
                result.add(paper);
            }
        }
        return result;
    }

    private Map<String, Object> queInfo(Region r, Teacher me, Grade g) {
        Question q = question(r.queId);
        List<Grade> mine = gradesOf(q.queId, me.userId);
        double sum = 0;
        for (Grade grade : mine) {
            sum += grade.score;
        }
        List<Map<String, Object>> cells = new ArrayList<>();
        for (int i = 0; i < r.cells.size(); i++) {
            Map<String, Object> cell = new LinkedHashMap<>();
            cell.put("cellId", r.wkRegionId * 100 + i);
            cell.put("sortNo", i + 1);
            cell.put("src", r.cells.get(i));
            cells.add(cell);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wkRegionId", r.wkRegionId);
        m.put("queId", q.queId);
        m.put("queName", q.queName);
        m.put("maxScore", q.maxScore);
        m.put("score", g == null ? 0 : g.score);
        m.put("time", g == null ? null : g.time);
        m.put("numCheck", mine.size());
        m.put("scoreCheck", sum);
        m.put("cells", cells);
        return m;
    }

    /**
     * Regions of the question, badly cut ones left out.
     */
    private List<Region> regions(long queId) {
        List<Region> result = new ArrayList<>();
        for (Region r : data.regions) {
            if (r.queId == queId && !badCut.contains(r.wkRegionId)) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Regions that this teacher may still grade: not graded by them, and by fewer than two.
     */
    private List<Region> toGrade(long queId, long techId) {
        List<Region> result = new ArrayList<>();
        for (Region r : regions(queId)) {
            if (grade(r.wkRegionId, techId) == null && gradesOn(r.wkRegionId).size() < 2) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Regions whose two grades differ by more than the question's threshold, not yet arbitrated.
     */
    private List<Region> waiting(long queId) {
        List<Region> result = new ArrayList<>();
        for (Region r : regions(queId)) {
            List<Grade> two = gradesOn(r.wkRegionId);
            if (two.size() == 2 && !arbitrated.containsKey(r.wkRegionId)
                    && Math.abs(two.get(0).score - two.get(1).score) > question(queId).threshold) {
                result.add(r);
            }
        }
        return result;
    }

    private List<Grade> gradesOn(long wkRegionId) {
        List<Grade> result = new ArrayList<>();
        for (Grade g : grades) {
            if (g.wkRegionId == wkRegionId) {
                result.add(g);
            }
        }
        return result;
    }

    private List<Grade> gradesOf(long queId, long techId) {
        List<Grade> result = new ArrayList<>();
        for (Grade g : grades) {
            if (g.techId == techId && region(g.wkRegionId).queId == queId) {
                result.add(g);
            }
        }
        return result;
    }

    private Grade grade(long wkRegionId, long techId) {
        for (Grade g : gradesOn(wkRegionId)) {
            if (g.techId == techId) {
                return g;
            }
        }
        return null;
    }

    private List<Task> tasksOf(List<Task> tasks, Teacher me) {
        List<Task> result = new ArrayList<>();
        for (Task t : tasks) {
            if (t.techId == me.userId) {
                result.add(t);
            }
        }
        return result;
    }

    private Task task(List<Task> tasks, long taskId) {
        for (Task t : tasks) {
            if (t.taskId == taskId) {
                return t;
            }
        }
        return null;
    }

    private Question question(long queId) {
        for (Question q : data.questions) {
            if (q.queId == queId) {
                return q;
            }
        }
        throw new IllegalArgumentException("没有这道题: " + queId);
    }

    private Region region(long wkRegionId) {
        for (Region r : data.regions) {
            if (r.wkRegionId == wkRegionId) {
                return r;
            }
        }
        throw new IllegalArgumentException("没有这个区域: " + wkRegionId);
    }

    private Teacher teacher(long userId) {
        for (Teacher t : data.teachers) {
            if (t.userId == userId) {
                return t;
            }
        }
        return null;
    }

    private static Map<String, Object> teacherInfo(Teacher t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", t.userId);
        m.put("name", t.name);
        return m;
    }

    private String sessionId(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("SID=")) {
                    return cookie.substring(4);
                }
            }
        }
        return null;
    }

    /**
     * Page pageNum (from 1) of pageSize rows; a page past the end is empty.
     */
    private static <T> List<T> page(List<T> rows, JsonObject body) {
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        int from = Math.max(0, (int) num(body, "pageNum") - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static long num(JsonObject body, String name) {
        return body.has(name) ? body.get(name).getAsLong() : 0;
    }

    private static String str(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static Map<String, Object> ok(Object data, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rtnCode", 200);
        m.put("rtnMsg", "成功");
        m.put("data", data);
        m.put("total", total);
        return m;
    }

    private static Map<String, Object> refuse(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rtnCode", code);
        m.put("rtnMsg", message);
        return m;
    }
}
