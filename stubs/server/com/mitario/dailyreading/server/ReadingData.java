// Stand-in for the reading service's state and routes (see ReadingServer): the data file seeds categories, readers,
// voice books with chapters, collections (jxj), voice tests (sy), reader groups and comments; what the app sends
// (accounts, comments, votes, follows, messages, uploads, books, recommendations, applications) is kept in memory.
// Every reply is computed from that state and the request, in the envelope {"ret":0|1,"msg":...,"data":...}.
package com.mitario.dailyreading.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

final class ReadingData {
	static final int PAGE_SIZE = 10;
	/** How many rows the home-page lists show when no page or "all" is asked for. */
	static final int SHORT_LIST = 6;
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

	/** A file: seeded (generated), or sent by the app. */
	static final class Upload {
		final String name;
		final byte[] bytes;
		final String type;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
			String n = name.toLowerCase(Locale.ROOT);
			type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
					: n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
		}
	}

	/** Seeded sections and stored sends, by table name; each row maps the service's field names to text. */
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private final Map<String, Upload> files = new HashMap<>();
	private final byte[] silence = ReadingServer.mp3();
	private final Random random = new Random();
	private int uploads;

	ReadingData(Path seed) throws IOException {
		String[] columns = null;
		List<Map<String, String>> table = null;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("@")) {
				String[] head = line.substring(1).split(" ", 2);
				table = t(head[0]);
				columns = head[1].split("\\|");
				continue;
			}
			String[] values = line.split("\\|", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < columns.length; i++) row.put(columns[i], i < values.length ? values[i] : "");
			table.add(row);
		}
		for (Map<String, String> u : t("user")) u.put("face", image("uploads/face/" + u.get("userid") + ".png"));
		for (Map<String, String> b : t("book")) {
			String id = b.get("ID_YSS");
			b.put("username", user(b.get("uid")).get("username"));
			b.put("fengmian", image("uploads/cover/" + id + ".png"));
			b.put("yssauthorfm", image("uploads/author/" + id + ".png"));
		}
		int item = 0;
		Map<String, Integer> nums = new HashMap<>();
		for (Map<String, String> c : t("chapter")) {
			String book = c.get("ID_YSS");
			int num = nums.merge(book, 1, Integer::sum);
			c.put("ID_YSS_Item", String.valueOf(++item));
			c.put("Num", String.valueOf(num));
			c.put("url", "uploads/audio/" + book + "-" + num + ".mp3");
			files.put(c.get("url"), new Upload(c.get("url"), silence));
		}
		for (Map<String, String> j : t("jxj")) j.put("fengmian", image("uploads/jxj/" + j.get("ID_JXJ") + ".png"));
		for (Map<String, String> s : t("sy")) {
			s.put("fengmian", image("uploads/sy/" + s.get("ID_SY") + ".png"));
			s.put("audiourl", "uploads/sy/" + s.get("ID_SY") + ".mp3");
			files.put(s.get("audiourl"), new Upload(s.get("audiourl"), silence));
		}
		for (Map<String, String> g : t("group")) g.put("photo", image("uploads/group/" + g.get("gid") + ".png"));
		for (Map<String, String> c : t("comment")) c.put("username", name(c.get("uid")));
	}

	Upload file(String path) {
		return files.get(path);
	}

	/** Answers one request: path, the merged query/form/multipart text fields, the file parts, and "http://host/". */
	Object route(String path, Map<String, String> p, Map<String, Upload> up, String base) {
		if (path.equals("/face")) return banners(base);
		if (path.equals("/face/home/index/opinion")) return advice(p);
		if (path.equals("/face/home/index/sex")) return sex(p);
		String ac = v(p, "ac");
		String key = v(p, "app") + "/" + ac;
		if (ac.equals("face")) key += "/" + v(p, "actions");
		else if (p.containsKey("ts")) key += "/" + v(p, "ts");
		switch (key) {
			case "user/app_login": return login(p, base);
			case "user/app_register": return register(p);
			case "user/app_resetpwd": return resetPassword(p);
			case "user/app_info": return userInfo(p, base);
			case "user/app_follow": return follow(p);
			case "user/app_liuyan": return message("liuyan", p, "留言成功");
			case "user/app_msg": return message("msg", p, "发送成功");
			case "user/app_group": return groups(p, base);
			case "user/app_avatar": return avatar(p, up);
			case "user/app_pl": return comment("user", "sy", "ID_SY", p);
			case "user/app_reply_sy": return comments("user", p);
			case "user/app_sydetails": return testDetail(p);
			case "user/APP_LDZ_TP": return vote(p);
			case "user/app_upload": return apply(p, up);
			case "user/face/newsUser": return newReaders(p, base);
			case "user/face/SYdating": return tests(shortList(sorted(t("sy"), "createdate", "ID_SY"), p, "n"), base, false);
			case "user/face/moresy": return tests("playcount".equals(v(p, "order")) ? sorted(t("sy"), "playcount", "ID_SY")
					: sorted(t("sy"), "createdate", "ID_SY"), base, true);
			case "user/face/isTPCount": return isVoted(p);
			case "user/sydetails": return page(find("sy", "ID_SY", v(p, "id")), "Title", "author", base);
			case "task/face/news": return books(first(sorted(t("book"), "createdate", "ID_YSS"), PAGE_SIZE), base, false);
			case "task/face/hotTag": return hotTags();
			case "task/face/catalog": return catalog(p);
			case "task/face/categoryAll": return categories();
			case "task/details": return "app".equals(v(p, "actions")) ? bookDetail(p, base)
					: page(find("book", "ID_YSS", v(p, "id")), "bookname", "zuozhe", base);
			case "task/yssfl": return booksByOrder(p, base);
			case "task/app_del/list": return myBooks(p, base);
			case "task/app_pl": return comment("task", "book", "ID_YSS", p);
			case "task/app_reply_yss": return comments("task", p);
			case "task/app_jb": return report(p);
			case "task/app_post": return publish(p, up);
			case "home/face/tj": return recommendedBooks(p, base);
			case "home/face/news": return recommendedReaders(p, base);
			case "home/app_version": return version(base);
			case "jxj/face/tjJx": return orderedOmnibus(p, base, true);
			case "jxj/face/newJx": return orderedOmnibus(p, base, false);
			case "jxj/face/catalog": return omnibusCatalog(p);
			case "jxj/app_list": return myOmnibus(p, base);
			case "search/app_s": return search(p);
			case "attach/upload/appyss": return attach(p, up);
			case "recommend/app_recommend/post": return recommend(p);
			default: return fail("未知请求");
		}
	}

	// ---- users

	private Object login(Map<String, String> p, String base) {
		Map<String, String> u = find("user", "email", v(p, "email"));
		if (u == null || v(u, "pwd").isEmpty() || !v(u, "pwd").equals(v(p, "pwd"))) return fail("邮箱或密码错误");
		u.put("autologin", Long.toHexString(random.nextLong()));
		return ok("登录成功", out("userid", u.get("userid"), "email", u.get("email"), "autologin", u.get("autologin"),
				"username", u.get("username"), "face", abs(base, u.get("face"))));
	}

	private Object register(Map<String, String> p) {
		String email = v(p, "email").trim(), pwd = v(p, "pwd"), username = v(p, "username").trim();
		if (!EMAIL.matcher(email).matches()) return fail("邮箱格式不正确");
		if (pwd.isEmpty()) return fail("密码不能为空");
		if (!pwd.equals(v(p, "repwd"))) return fail("两次输入的密码不一致");
		if (username.isEmpty()) return fail("用户名不能为空");
		if (find("user", "email", email) != null) return fail("该邮箱已注册");
		String id = nextId("user", "userid");
		t("user").add(row("userid", id, "username", username, "email", email, "pwd", pwd, "sex", "0", "rolename", "普通用户",
				"comefrom", "", "addtime", today(), "tj", "0", "ldzdesc", "", "face", image("uploads/face/" + id + ".png")));
		return ok("注册成功", out("uid", id));
	}

	private Object resetPassword(Map<String, String> p) {
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("请先登录");
		if (!u.get("email").equalsIgnoreCase(v(p, "email").trim())) return fail("邮箱与账号不符");
		if (v(u, "pwd").isEmpty() || !v(u, "pwd").equals(v(p, "pwd"))) return fail("原密码错误");
		if (v(p, "repwd").isEmpty()) return fail("新密码不能为空");
		u.put("pwd", v(p, "repwd"));
		u.put("uptime", today());
		return ok("密码修改成功");
	}

	private Object userInfo(Map<String, String> p, String base) {
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("用户不存在");
		String id = u.get("userid");
		int score = count("comment", "uid", id) + count("vote", "userid", id);
		return ok("获取成功", out("userid", id, "face", abs(base, u.get("face")), "username", u.get("username"),
				"email", u.get("email"), "sex", u.get("sex"), "rolename", u.get("rolename"), "addtime", u.get("addtime"),
				"uptime", u.getOrDefault("uptime", u.get("addtime")), "comefrom", u.get("comefrom"),
				"count_score", String.valueOf(score), "count_follow", String.valueOf(count("follow", "uid", id)),
				"count_followed", String.valueOf(count("follow", "to_uid", id)),
				"count_group", String.valueOf(groupsOf(id).size()), "count_topic", String.valueOf(count("liuyan", "to_uid", id))));
	}

	private Object follow(Map<String, String> p) {
		String uid = v(p, "uid"), to = v(p, "to_uid");
		if (user(uid) == null) return fail("请先登录");
		if (user(to) == null) return fail("用户不存在");
		if (uid.equals(to)) return fail("不能关注自己");
		Map<String, String> f = null;
		for (Map<String, String> r : t("follow")) if (r.get("uid").equals(uid) && r.get("to_uid").equals(to)) f = r;
		switch (v(p, "action")) {
			case "follow":
				if (f != null) return fail("已经关注过了");
				t("follow").add(row("uid", uid, "to_uid", to, "createdate", today()));
				return ok("关注成功");
			case "unfollow":
				if (f == null) return fail("还没有关注");
				t("follow").remove(f);
				return ok("已取消关注");
			default:
				return fail("未知请求");
		}
	}

	/** A message-board post (liuyan) or a private message (msg) from uid to to_uid. */
	private Object message(String table, Map<String, String> p, String done) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		if (user(v(p, "to_uid")) == null) return fail("用户不存在");
		if (v(p, "content").trim().isEmpty()) return fail("内容不能为空");
		t(table).add(row("uid", v(p, "uid"), "to_uid", v(p, "to_uid"), "content", v(p, "content"), "time", now()));
		return ok(done);
	}

	private Object groups(Map<String, String> p, String base) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> g : groupsOf(v(p, "uid"))) {
			StringBuilder admins = new StringBuilder();
			for (String a : ids(g.get("admins"))) admins.append(admins.length() > 0 ? "、" : "").append(name(a));
			list.add(out("groupname", g.get("groupname"), "groupdesc", g.get("groupdesc"), "photo", abs(base, g.get("photo")),
					"role_leader", name(g.get("leader")), "role_admin", admins.toString(),
					"role_user", String.valueOf(1 + ids(g.get("admins")).size() + ids(g.get("members")).size())));
		}
		return ok("获取成功", list);
	}

	private Object avatar(Map<String, String> p, Map<String, Upload> up) {
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("请先登录");
		String face = up.containsKey("face") ? store("face", up.get("face")) : v(p, "face");
		if (face.isEmpty()) return fail("没有上传头像");
		u.put("face", face);
		u.put("uptime", today());
		return ok("头像修改成功");
	}

	private Object sex(Map<String, String> p) {
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("请先登录");
		if (!Arrays.asList("0", "1", "2").contains(v(p, "sex"))) return fail("性别无效");
		u.put("sex", v(p, "sex"));
		u.put("uptime", today());
		return ok("修改成功");
	}

	private Object advice(Map<String, String> p) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		if (v(p, "content").trim().isEmpty()) return fail("内容不能为空");
		t("advice").add(row("uid", v(p, "uid"), "content", v(p, "content"), "time", now()));
		return ok("感谢您的反馈");
	}

	private Object apply(Map<String, String> p, Map<String, Upload> up) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		Map<String, String> r = new LinkedHashMap<>(p);
		if (up.containsKey("txtfm")) r.put("txtfm", store("apply", up.get("txtfm")));
		r.put("time", now());
		t("apply").add(r);
		return ok("申请已提交");
	}

	private Object newReaders(Map<String, String> p, String base) {
		List<Map<String, String>> readers = new ArrayList<>();
		for (Map<String, String> u : sorted(t("user"), "addtime", "userid")) if ("朗读者".equals(u.get("rolename"))) readers.add(u);
		List<Object> list = new ArrayList<>();
		for (Map<String, String> u : shortList(readers, p, "n")) {
			list.add(out("face", abs(base, u.get("face")), "userid", u.get("userid"), "username", u.get("username")));
		}
		return ok("获取成功", list);
	}

	private Object recommendedReaders(Map<String, String> p, String base) {
		List<Map<String, String>> readers = new ArrayList<>();
		for (Map<String, String> u : t("user")) if ("1".equals(u.get("tj"))) readers.add(u);
		List<Object> list = new ArrayList<>();
		for (Map<String, String> u : shortList(readers, p, "nnum")) {
			list.add(out("face", abs(base, u.get("face")), "user_id", u.get("userid"), "username", u.get("username")));
		}
		return ok("获取成功", list);
	}

	// ---- voice tests (sy)

	/** The home test hall (absolute cover, relative face) or the "more" list (other keys, every image relative). */
	private Object tests(List<Map<String, String>> rows, String base, boolean more) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> s : rows) {
			Map<String, String> u = user(s.get("userid"));
			int pass = votes(s, "1"), fail = votes(s, "2");
			String total = String.valueOf(pass + fail);
			String rate = pass + fail == 0 ? "0" : String.format(Locale.ROOT, "%.1f", pass * 100.0 / (pass + fail));
			list.add(out("fengmian", more ? s.get("fengmian") : abs(base, s.get("fengmian")), "username", u.get("username"),
					"ID_SY", s.get("ID_SY"), "Title", s.get("Title"), "ldzdesc", u.get("ldzdesc"),
					more ? "tpCount" : "TotalCount", total, more ? "tpRate" : "Rate", rate, more ? "tianshu" : "TPDate",
					s.get("tianshu"), "author", s.get("author"), "createdate", s.get("createdate"),
					more ? "userface" : "face", u.get("face"), "audiourl", s.get("audiourl"), "playcount", s.get("playcount"),
					"flag", s.get("flag"), "user_id", s.get("userid"), "zzjs", s.get("zzjs"), "wzjs", s.get("wzjs")));
		}
		return ok("获取成功", list);
	}

	private int votes(Map<String, String> test, String fid) {
		int n = Integer.parseInt(test.get("1".equals(fid) ? "pass" : "fail"));
		for (Map<String, String> r : t("vote")) if (r.get("id").equals(test.get("ID_SY")) && r.get("fid").equals(fid)) n++;
		return n;
	}

	private Map<String, String> voteOf(String userid, String id) {
		for (Map<String, String> r : t("vote")) if (r.get("userid").equals(userid) && r.get("id").equals(id)) return r;
		return null;
	}

	private static boolean open(Map<String, String> test) {
		return "0".equals(test.get("flag")) && !"0".equals(test.get("tianshu"));
	}

	/** 0 = may vote, 1/2 = already voted pass/fail, 3 = voting closed. */
	private Object isVoted(Map<String, String> p) {
		if (user(v(p, "userid")) == null) return fail("请先登录");
		Map<String, String> s = find("sy", "ID_SY", v(p, "id"));
		if (s == null) return fail("测评不存在");
		Map<String, String> vote = voteOf(v(p, "userid"), v(p, "id"));
		return ok("获取成功", out("isTPCount", vote != null ? vote.get("fid") : open(s) ? "0" : "3"));
	}

	private Object vote(Map<String, String> p) {
		if (user(v(p, "userid")) == null) return fail("请先登录");
		Map<String, String> s = find("sy", "ID_SY", v(p, "id"));
		if (s == null) return fail("测评不存在");
		if (!open(s)) return fail("投票已截止");
		if (voteOf(v(p, "userid"), v(p, "id")) != null) return fail("已经投过票");
		if (!v(p, "fid").equals("1") && !v(p, "fid").equals("2")) return fail("投票无效");
		t("vote").add(row("userid", v(p, "userid"), "id", v(p, "id"), "fid", v(p, "fid"), "time", now()));
		return ok("投票成功");
	}

	private Object testDetail(Map<String, String> p) {
		Map<String, String> s = find("sy", "ID_SY", v(p, "id"));
		if (s == null) return fail("测评不存在");
		Map<String, String> item = find("item", "ID_Item", s.get("ID_Item"));
		int pass = votes(s, "1"), fail = votes(s, "2");
		return ok("获取成功", out("bcname", find("category", "ID_BC", item.get("ID_BC")).get("BC_Name"),
				"biname", item.get("Item_Name"), "vote_count", String.valueOf(pass + fail), "t_count", String.valueOf(pass),
				"ut_count", String.valueOf(fail), "total_score", averageMark("user", s.get("ID_SY"))));
	}

	// ---- voice books

	/** The common book row; the cover is absolute or relative as the route's readers need. */
	private static Map<String, Object> book(Map<String, String> b, String base, boolean absCover) {
		return out("zuozhe", b.get("zuozhe"), "fengmian", absCover ? abs(base, b.get("fengmian")) : b.get("fengmian"),
				"bookname", b.get("bookname"), "mark", b.get("mark"), "ID_YSS", b.get("ID_YSS"), "username", b.get("username"));
	}

	private Object books(List<Map<String, String>> rows, String base, boolean absCover) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> b : rows) list.add(book(b, base, absCover));
		return ok("获取成功", list);
	}

	/** Books by Order "2" newest, "7" most played, "4" best marked; iid = category item, id = category. */
	private Object booksByOrder(Map<String, String> p, String base) {
		String order = v(p, "Order");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : sorted(t("book"), "7".equals(order) ? "playcounts" : "4".equals(order) ? "mark" : "createdate",
				"ID_YSS")) {
			Map<String, String> item = find("item", "ID_Item", b.get("ID_Item"));
			if (!v(p, "iid").isEmpty() && !v(p, "iid").equals(b.get("ID_Item"))) continue;
			if (!v(p, "id").isEmpty() && (item == null || !v(p, "id").equals(item.get("ID_BC")))) continue;
			rows.add(b);
		}
		return books(paged(rows, p), base, false);
	}

	private Object recommendedBooks(Map<String, String> p, String base) {
		String order = v(p, "order");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : sorted(t("book"), order.equals("playcounts") || order.equals("mark") ? order : "createdate",
				"ID_YSS")) {
			if ("1".equals(b.get("tj"))) rows.add(b);
		}
		return books(p.containsKey("page") ? paged(rows, p) : shortList(rows, p, "t"), base, true);
	}

	private Object myBooks(Map<String, String> p, String base) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : sorted(t("book"), "createdate", "ID_YSS")) if (v(p, "uid").equals(b.get("uid"))) rows.add(b);
		return books(paged(rows, p), base, true);
	}

	private Object search(Map<String, String> p) {
		String kw = v(p, "kw").trim();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : t("book")) {
			if (b.get("bookname").contains(kw) || b.get("zuozhe").contains(kw) || b.get("username").contains(kw)) rows.add(b);
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, String> b : paged(rows, p)) {
			list.add(out("bookname", b.get("bookname"), "zuozhe", b.get("zuozhe"), "ID_YSS", b.get("ID_YSS")));
		}
		return ok(list.isEmpty() ? "没有找到相关书籍" : "搜索成功", list);
	}

	private Object bookDetail(Map<String, String> p, String base) {
		Map<String, String> b = find("book", "ID_YSS", v(p, "id"));
		if (b == null) return fail("书籍不存在");
		Map<String, String> item = find("item", "ID_Item", b.get("ID_Item"));
		Map<String, String> category = find("category", "ID_BC", item.get("ID_BC"));
		return ok("获取成功", out("zuozhe", b.get("zuozhe"), "fengmian", abs(base, b.get("fengmian")), "bookname", b.get("bookname"),
				"ID_YSS", b.get("ID_YSS"), "BCName", category.get("BC_Name"), "ItemName", item.get("Item_Name"),
				"username", b.get("username"), "state", b.get("state"), "createdate", b.get("createdate"),
				"downcounts", b.get("downcounts"), "playcounts", b.get("playcounts"),
				"yssauthorfm", abs(base, b.get("yssauthorfm")), "writerdesc", b.get("writerdesc"), "bookdesc", b.get("bookdesc"),
				"writerword", b.get("writerword"), "mark", b.get("mark"), "cost", b.get("cost")));
	}

	private Object catalog(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : t("chapter")) {
			if (!c.get("ID_YSS").equals(v(p, "id"))) continue;
			list.add(out("ID_YSS_Item", c.get("ID_YSS_Item"), "za_name", c.get("za_name"), "downcounts", c.get("downcounts"),
					"playcounts", c.get("playcounts"), "collectcounts", c.get("collectcounts"),
					"Num", Integer.valueOf(c.get("Num")), "url", c.get("url")));
		}
		return ok("获取成功", list);
	}

	private Object categories() {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : t("category")) {
			List<Object> items = new ArrayList<>();
			for (Map<String, String> i : t("item")) {
				if (!i.get("ID_BC").equals(c.get("ID_BC"))) continue;
				items.add(out("ID_item", i.get("ID_Item"), "ID_BC", i.get("ID_BC"),
						"Item_Name", i.get("Item_Name")));
			}
			list.add(out("ID_BC", c.get("ID_BC"), "BC_Name", c.get("BC_Name"), "item", items));
		}
		return ok("获取成功", list);
	}

	/** The category items that hold the most books. */
	private Object hotTags() {
		List<Map<String, String>> items = new ArrayList<>(t("item"));
		items.removeIf(i -> count("book", "ID_Item", i.get("ID_Item")) == 0);
		items.sort(Comparator.comparingInt((Map<String, String> i) -> -count("book", "ID_Item", i.get("ID_Item"))));
		List<Object> list = new ArrayList<>();
		for (Map<String, String> i : items.subList(0, Math.min(8, items.size()))) {
			list.add(out("ID", i.get("ID_Item"), "name", i.get("Item_Name")));
		}
		return ok("获取成功", list);
	}

	private Object publish(Map<String, String> p, Map<String, Upload> up) {
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("请先登录");
		if (v(p, "txtbookname").trim().isEmpty()) return fail("书名不能为空");
		Map<String, String> item = find("item", "ID_Item", v(p, "ddlBItem"));
		if (item == null) return fail("请选择类别");
		String id = nextId("book", "ID_YSS");
		String reader = v(p, "txtusername").trim();
		t("book").add(row("ID_YSS", id, "bookname", v(p, "txtbookname").trim(), "zuozhe", v(p, "txtwriter"), "uid", u.get("userid"),
				"ID_Item", item.get("ID_Item"), "state", "1".equals(v(p, "ddlState")) ? "1" : "2", "createdate", today(),
				"playcounts", "0", "downcounts", "0", "mark", "0", "marks", "0", "tj", "0",
				"writerdesc", v(p, "txtWriterdesc"), "bookdesc", v(p, "txtbookdesc"), "writerword", v(p, "txtWriterword"),
				"cost", v(p, "cost"), "username", reader.isEmpty() ? u.get("username") : reader,
				"fengmian", up.containsKey("fengmian") ? store("cover", up.get("fengmian")) : image("uploads/cover/" + id + ".png"),
				"yssauthorfm", up.containsKey("yssauthorfm") ? store("author", up.get("yssauthorfm"))
						: image("uploads/author/" + id + ".png")));
		return ok("发布成功", out("ID_YSS", id));
	}

	// ---- comments and reports

	private Object comment(String app, String table, String key, Map<String, String> p) {
		Map<String, String> target = find(table, key, v(p, "id"));
		if (target == null) return fail("内容不存在");
		Map<String, String> u = user(v(p, "uid"));
		if (u == null) return fail("请先登录");
		String content = again(v(p, "content")).trim();
		if (content.isEmpty()) return fail("评论内容不能为空");
		int mark = Math.max(0, Math.min(5, (int) num(v(p, "mark"))));
		String username = again(v(p, "username")).trim();
		t("comment").add(row("app", app, "id", v(p, "id"), "uid", u.get("userid"),
				"username", username.isEmpty() ? u.get("username") : username, "mark", String.valueOf(mark), "content", content,
				"createdate", today()));
		if (app.equals("task")) {
			double marks = num(target.get("marks"));
			target.put("mark", String.format(Locale.ROOT, "%.1f", (num(target.get("mark")) * marks + mark) / (marks + 1)));
			target.put("marks", String.valueOf((int) marks + 1));
		}
		return ok("评论成功");
	}

	/** The comments on a book (task) or a voice test (user), newest first. */
	private Object comments(String app, Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : t("comment")) {
			if (c.get("app").equals(app) && c.get("id").equals(v(p, "id"))) {
				list.add(0, out("username", c.get("username"), "content", c.get("content"), "mark", c.get("mark")));
			}
		}
		return ok("获取成功", list);
	}

	private String averageMark(String app, String id) {
		int n = 0, sum = 0;
		for (Map<String, String> c : t("comment")) {
			if (c.get("app").equals(app) && c.get("id").equals(id)) {
				n++;
				sum += (int) num(c.get("mark"));
			}
		}
		return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / n);
	}

	private Object report(Map<String, String> p) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		if (v(p, "id").isEmpty()) return fail("内容不存在");
		t("report").add(row("id", v(p, "id"), "uid", v(p, "uid"), "content", again(v(p, "content")), "time", now()));
		return ok("举报已提交");
	}

	// ---- collections (jxj)

	private Object omnibus(List<Map<String, String>> rows, String base, boolean withDesc) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> j : rows) {
			Map<String, Object> row = out("fengmian", abs(base, j.get("fengmian")), "title", j.get("title"),
					"category", find("item", "ID_Item", j.get("ID_Item")).get("Item_Name"), "createdate", j.get("createdate"),
					"ID_JXJ", j.get("ID_JXJ"), "userid", j.get("userid"), "username", name(j.get("userid")));
			if (withDesc) row.put("jxjdesc", j.get("jxjdesc"));
			list.add(row);
		}
		return ok("获取成功", list);
	}

	/** Recommended or all collections, by page: order "" newest, "hot" most played, "mark" best marked. */
	private Object orderedOmnibus(Map<String, String> p, String base, boolean recommended) {
		String order = v(p, "order");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> j : sorted(t("jxj"), order.equals("hot") ? "playcount" : order.equals("mark") ? "mark" : "createdate",
				"ID_JXJ")) {
			if (!recommended || "1".equals(j.get("tj"))) rows.add(j);
		}
		return omnibus(paged(recommended ? shortList(rows, p, "n") : rows, p), base, recommended);
	}

	private Object omnibusCatalog(Map<String, String> p) {
		Map<String, String> j = find("jxj", "ID_JXJ", v(p, "id"));
		if (j == null) return fail("精选集不存在");
		List<Object> list = new ArrayList<>();
		for (String ref : ids(j.get("chapters"))) {
			Map<String, String> c = find("chapter", "ID_YSS_Item", ref);
			list.add(out("za_name", c.get("za_name"), "url", c.get("url"), "playcounts", c.get("playcounts"),
					"Num", list.size() + 1));
		}
		return ok("获取成功", list);
	}

	private Object myOmnibus(Map<String, String> p, String base) {
		if (user(v(p, "uid")) == null) return fail("请先登录");
		List<Object> list = new ArrayList<>();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> j : sorted(t("jxj"), "createdate", "ID_JXJ")) if (v(p, "uid").equals(j.get("userid"))) rows.add(j);
		for (Map<String, String> j : paged(rows, p)) {
			list.add(out("fengmian", j.get("fengmian"), "title", j.get("title"),
					"category", find("item", "ID_Item", j.get("ID_Item")).get("Item_Name"), "createdate", j.get("createdate"),
					"ID_JXJ", j.get("ID_JXJ"), "userid", j.get("userid"), "jxjbq", j.get("jxjbq"), "jxjdesc", j.get("jxjdesc")));
		}
		return ok("获取成功", list);
	}

	// ---- other routes

	/** Slide-show banners: the recommended books' covers. */
	private Object banners(String base) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> b : t("book")) {
			if ("1".equals(b.get("tj")) && list.size() < 4) list.add(out("photo", abs(base, b.get("fengmian")), "title", b.get("bookname")));
		}
		return ok("获取成功", list);
	}

	private Object version(String base) {
		Map<String, String> v = t("version").get(0);
		return ok("获取成功", out("version_id", v.get("version_id"), "name", v.get("name"),
				"url", base + "uploads/app/DailyReading-" + v.get("name") + ".apk", "description", v.get("description")));
	}

	/**
	 * A recording upload: txtfn is a file part, or (as some screens send it) only a path text. A file becomes the next
	 * chapter of the uploader's newest voice book, when there is one (the publish screen uploads right after the book).
	 */
	private Object attach(Map<String, String> p, Map<String, Upload> up) {
		String stored = up.containsKey("txtfn") ? store("attach", up.get("txtfn")) : v(p, "txtfn");
		if (stored.isEmpty()) return fail("没有上传文件");
		t("attach").add(row("uid", v(p, "uid"), "txtfn", stored, "time", now()));
		Map<String, String> book = null;
		for (Map<String, String> b : sorted(t("book"), "createdate", "ID_YSS")) {
			if (book == null && v(p, "uid").equals(b.get("uid"))) book = b;
		}
		if (book != null && up.containsKey("txtfn")) {
			String id = book.get("ID_YSS");
			t("chapter").add(row("ID_YSS", id, "za_name", up.get("txtfn").name.replaceAll("\\.[^.]*$", ""),
					"playcounts", "0", "downcounts", "0", "collectcounts", "0", "ID_YSS_Item", nextId("chapter", "ID_YSS_Item"),
					"Num", String.valueOf(count("chapter", "ID_YSS", id) + 1), "url", stored));
		}
		return ok("上传成功", out("txtfn", stored));
	}

	private Object recommend(Map<String, String> p) {
		if (v(p, "title").trim().isEmpty()) return fail("书名不能为空");
		t("recommend").add(row("uid", v(p, "uid"), "title", v(p, "title"), "url", v(p, "url"), "content", v(p, "content"),
				"tag", v(p, "tag"), "cateid", v(p, "cateid"), "time", now()));
		return ok("推荐成功");
	}

	/** The web page that a shared link opens. */
	private static String page(Map<String, String> row, String title, String by, String base) {
		if (row == null) return "<html><body><p>内容不存在</p></body></html>";
		return "<html><head><meta charset=\"utf-8\"><title>" + row.get(title) + "</title></head><body><h1>" + row.get(title)
				+ "</h1><p>" + row.get(by) + "</p><img src=\"" + abs(base, row.get("fengmian")) + "\"></body></html>";
	}

	// ---- helpers

	private List<Map<String, String>> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : t(table)) if (r.get(key).equals(value)) return r;
		return null;
	}

	private Map<String, String> user(String id) {
		return find("user", "userid", id);
	}

	private String name(String userid) {
		Map<String, String> u = user(userid);
		return u == null ? "" : u.get("username");
	}

	private int count(String table, String key, String value) {
		int n = 0;
		for (Map<String, String> r : t(table)) if (value.equals(r.get(key))) n++;
		return n;
	}

	private List<Map<String, String>> groupsOf(String userid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> g : t("group")) {
			if (g.get("leader").equals(userid) || ids(g.get("admins")).contains(userid) || ids(g.get("members")).contains(userid)) {
				list.add(g);
			}
		}
		return list;
	}

	private String nextId(String table, String key) {
		int max = 0;
		for (Map<String, String> r : t(table)) max = Math.max(max, Integer.parseInt(r.get(key)));
		return String.valueOf(max + 1);
	}

	/** A copy sorted by a field, largest (or latest) first, then by id, largest first. */
	private static List<Map<String, String>> sorted(List<Map<String, String>> rows, String field, String id) {
		List<Map<String, String>> list = new ArrayList<>(rows);
		Comparator<Map<String, String>> byField = field.endsWith("date") || field.endsWith("time")
				? Comparator.comparing((Map<String, String> r) -> r.get(field))
				: Comparator.comparingDouble((Map<String, String> r) -> num(r.get(field)));
		list.sort(byField.thenComparingDouble(r -> num(r.get(id))).reversed());
		return list;
	}

	/** Page "1", "2", ... of PAGE_SIZE rows; without a page, every row. */
	private static List<Map<String, String>> paged(List<Map<String, String>> rows, Map<String, String> p) {
		if (!p.containsKey("page")) return rows;
		int page = Math.max(1, (int) num(p.get("page")));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	/** Every row when the request asks for "all" with the given key; else the first few. */
	private static List<Map<String, String>> shortList(List<Map<String, String>> rows, Map<String, String> p, String all) {
		return "all".equals(p.get(all)) ? rows : first(rows, SHORT_LIST);
	}

	private static List<Map<String, String>> first(List<Map<String, String>> rows, int n) {
		return rows.subList(0, Math.min(n, rows.size()));
	}

	private static List<String> ids(String list) {
		return list == null || list.isEmpty() ? Collections.emptyList() : Arrays.asList(list.split(";"));
	}

	private String image(String path) {
		files.put(path, new Upload(path, ReadingServer.png(0x404040 | (path.hashCode() & 0xbfbfbf))));
		return path;
	}

	private String store(String dir, Upload file) {
		String path = "uploads/" + dir + "/" + (++uploads) + "-" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, new Upload(path, file.bytes));
		return path;
	}

	private static String abs(String base, String path) {
		return path == null || path.startsWith("http") ? path : base + path;
	}

	/** Text that the app URL-encoded itself before the request encoded it again. */
	private static String again(String text) {
		return ENCODED.matcher(text).find() ? ReadingServer.decode(text) : text;
	}

	private static double num(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String v(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		return row;
	}

	private static Map<String, Object> out(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
		return out;
	}

	private static Map<String, Object> ok(String msg) {
		return out("ret", 0, "msg", msg);
	}

	private static Map<String, Object> ok(String msg, Object data) {
		return out("ret", 0, "msg", msg, "data", data);
	}

	private static Map<String, Object> fail(String msg) {
		return out("ret", 1, "msg", msg);
	}
}
