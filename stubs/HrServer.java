/*
 * Stand-in for the company's HR server, which can't be had here: a small working replacement
 * written from the app's own requests, on the JDK's built-in HTTP server. It holds its users, the
 * attendance rule, the live sessions and the clockings it records; every answer is computed from
 * that state.
 *
 * Start: java stubs/HrServer.java [port]   (default 8080), then point the app at this machine's
 * address and that port in its server settings. Tests start it in-process on a free port.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HrServer {
	public static final String BASE = "/melvotra-hr-web/hr/";
	public static final String EXPIRED = "用户登录过期";
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	/** The users by userNo; userPass is the MD5 the app sends. */
	public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	/** The attendance rule: for each clocking type a window and a limit (keys as the app reads them). */
	public final Map<String, Object> rule = map("mordkStar", "08:00", "mordkEnd", "10:00", "mordkLate", "09:00",
			"mendworStar", "11:30", "mendworEnd", "13:00", "mendworLate", "12:00",
			"nondkStar", "13:00", "nondkEnd", "14:30", "nondkLat", "13:30",
			"aftdkStar", "17:00", "aftdkEnd", "22:00", "aftdkLate", "18:00");
	/** Live sessions: JSESSIONID to userNo. */
	public final Map<String, String> sessions = new HashMap<>();
	/** Every clocking recorded, oldest first. */
	public final List<Map<String, Object>> clockings = new ArrayList<>();
	private final HttpServer server;

	public HrServer(int port) throws IOException {
		addUser(map("id", 1, "userNo", "1001", "userPass", "e10adc3949ba59abbe56e057f20f883e", "userName", "张三",
				"userEmail", "zhangsan@example.com", "deptName", "研发部", "isWorker", "0", "sex", "男",
				"cardId", "440301199001011234", "school", "华南理工大学", "education", "本科", "schoolTime", "2012-07",
				"position", "工程师", "skill", "Java", "entryDate", "2015-03-02", "salary", "8000",
				"telephone", "13800000001", "bankAccount", "张三", "bankBranch", "工商银行深圳分行",
				"bankCard", "6222000000000001", "punishment", Arrays.asList(
						map("reward", 0, "context", "年度优秀员工"), map("reward", 1, "context", "迟到三次，通报批评"))));
		addUser(map("id", 2, "userNo", "1002", "userPass", "c33367701511b4f6020ec61ded352059", "userName", "李四",
				"userEmail", "lisi@example.com", "deptName", "人事部", "isWorker", "1", "sex", "女",
				"cardId", "440301199202021234", "school", "中山大学", "education", "硕士", "schoolTime", "2016-07",
				"position", "人事专员", "skill", "招聘", "entryDate", "2016-08-01", "salary", "7000",
				"telephone", "13800000002", "bankAccount", "李四", "bankBranch", "建设银行广州分行",
				"bankCard", "6227000000000002", "punishment", Arrays.asList(map("reward", 0, "context", "全勤奖"))));
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(BASE, this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		HrServer hr = new HrServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("HR stand-in on port " + hr.port() + ", path " + BASE);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void addUser(Map<String, Object> user) {
		users.put((String) user.get("userNo"), user);
	}

	private void handle(HttpExchange ex) throws IOException {
		String service = ex.getRequestURI().getPath().substring(BASE.length());
		Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object answer;
		synchronized (this) {
			if (service.equals("user/userLogin.do")) {
				answer = login(p);
			} else if (!sessions.containsKey(session(ex.getRequestHeaders().getFirst("Cookie")))) {
				answer = EXPIRED;
			} else {
				switch (service) {
				case "kqRule/findkqRuleList.do":
					answer = answer(1, Arrays.asList(rule));
					break;
				case "checking/membersMacaddress.do":
					answer = clock(p);
					break;
				case "attend/findAttendance.do":
					answer = answer(1, days((String) byId(p.get("userId")).get("userNo"),
							YearMonth.parse(p.get("attenDate").substring(0, 7))));
					break;
				case "attend/findAttenInfo.do":
					answer = answer(1, Arrays.asList(counts(byId(p.get("userId")), YearMonth.parse(p.get("attenDate")))));
					break;
				case "checking/findCheckingInfo.do":
					answer = answer(1, dayClockings(p.get("userNo"), p.get("checkInDate")));
					break;
				case "user/modifyUserPassword.do":
					answer = changePassword(p);
					break;
				default:
					answer = null;
				}
			}
		}
		byte[] body = (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/plain" : "application/json")
				+ ";charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> user = users.get(p.get("userNo"));
		if (user == null || !user.get("userPass").equals(p.get("userPass"))) {
			return map("status", 0, "message", "", "remark", "用户名或密码错误", "data", null);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, (String) user.get("userNo"));
		return map("status", 1, "message", sid, "remark", "登录成功", "data", user);
	}

	/** Records a clocking now: in-types (AM, PM) are late after the limit, out-types early before it. */
	private Map<String, Object> clock(Map<String, String> p) {
		Map<String, Object> user = byId(p.get("userId"));
		String type = p.get("checkinType");
		String limit = (String) rule.get(Map.of("AM", "mordkLate", "AMO", "mendworLate", "PM", "nondkLat",
				"PMO", "aftdkLate").get(type));
		if (user == null || limit == null) {
			return answer(0, map("remark", "打卡失败"));
		}
		LocalDateTime now = LocalDateTime.now();
		String time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
		boolean in = type.equals("AM") || type.equals("PM");
		String state = in ? (time.compareTo(limit) <= 0 ? "3" : "1") : (time.compareTo(limit) >= 0 ? "3" : "2");
		clockings.add(map("userNo", user.get("userNo"), "checkInDate", now.toLocalDate().toString(),
				"checkinTime", time, "checkinType", type, "checkinState", state, "ip", p.get("ip"),
				"macAddress", p.get("macAddress")));
		String remark = state.equals("1") ? "打卡成功，您迟到了" : state.equals("2") ? "打卡成功，您早退了" : "打卡成功";
		return answer(1, map("remark", remark + " " + time));
	}

	/** One Checkin a day of the month, up to today. */
	private List<Map<String, Object>> days(String userNo, YearMonth month) {
		List<Map<String, Object>> days = new ArrayList<>();
		for (LocalDate d = month.atDay(1); d.getMonth() == month.getMonth() && !d.isAfter(LocalDate.now());
				d = d.plusDays(1)) {
			days.add(map("calendar", d.toString(), "weekTime", WEEK[d.getDayOfWeek().getValue() - 1],
					"morningWorkType", half(userNo, d, "AM", "AMO"), "afternoonWorkType", half(userNo, d, "PM", "PMO")));
		}
		return days;
	}

	/** A half day's status letter, from its first in-clocking and its last out-clocking. */
	private String half(String userNo, LocalDate day, String inType, String outType) {
		String in = null;
		String out = null;
		for (Map<String, Object> c : dayClockings(userNo, day.toString())) {
			if (c.get("checkinType").equals(inType) && in == null) {
				in = (String) c.get("checkinState");
			} else if (c.get("checkinType").equals(outType)) {
				out = (String) c.get("checkinState");
			}
		}
		if (in == null && out == null) {
			return day.getDayOfWeek().getValue() > 5 ? "M" : "D";
		}
		boolean late = "1".equals(in);
		boolean early = "2".equals(out);
		return late && early ? "N" : late ? "A" : early ? "B" : in != null && out != null ? "C" : "P";
	}

	/** The month's Bubble: workdays, days with a clocking, late and early half days. */
	private Map<String, Object> counts(Map<String, Object> user, YearMonth month) {
		int all = 0;
		for (int d = 1; d <= month.lengthOfMonth(); d++) {
			all += month.atDay(d).getDayOfWeek().compareTo(DayOfWeek.SATURDAY) < 0 ? 1 : 0;
		}
		int actual = 0;
		int late = 0;
		int early = 0;
		for (Map<String, Object> day : days((String) user.get("userNo"), month)) {
			String types = "" + day.get("morningWorkType") + day.get("afternoonWorkType");
			actual += types.matches(".*[ABCNP].*") ? 1 : 0;
			late += types.replaceAll("[^AN]", "").length();
			early += types.replaceAll("[^BN]", "").length();
		}
		return map("userName", user.get("userName"), "allAttend", "" + all, "actuAttend", "" + actual,
				"lateA", "" + late, "leavEarlyB", "" + early, "businessE", "0", "daysoffF", "0", "leaveG", "0",
				"sickDayH", "0", "annualLeaveI", "0", "marrLeaveJ", "0", "maternaLeaveK", "0", "bereaLeaveL", "0");
	}

	private List<Map<String, Object>> dayClockings(String userNo, String date) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : clockings) {
			if (c.get("userNo").equals(userNo) && c.get("checkInDate").equals(date)) {
				list.add(c);
			}
		}
		return list;
	}

	private Map<String, Object> changePassword(Map<String, String> p) {
		Map<String, Object> user = byId(p.get("userId"));
		if (user == null || !user.get("userPass").equals(p.get("userPass"))) {
			return answer(0, null);
		}
		user.put("userPass", p.get("newPass"));
		return answer(1, null);
	}

	private Map<String, Object> byId(String id) {
		for (Map<String, Object> user : users.values()) {
			if (String.valueOf(user.get("id")).equals(id)) {
				return user;
			}
		}
		return null;
	}

	private static Map<String, Object> answer(int status, Object data) {
		return map("status", status, "message", "", "remark", status == 1 ? "成功" : "失败", "data", data);
	}

	private static String session(String cookie) {
		for (String part : String.valueOf(cookie).split(";")) {
			if (part.trim().startsWith("JSESSIONID=")) {
				return part.trim().substring("JSESSIONID=".length());
			}
		}
		return null;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) o) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		if (o instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
			}
			return sb.append('"').toString();
		}
		return String.valueOf(o);
	}
}
