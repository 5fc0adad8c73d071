/*
 * Stand-in for the app backend's merchant routes (part of the replacement server, ReplacementServer):
 * wedding institutions (studios) and planners with their sort filters, in-store reservations,
 * and the answers about a merchant with their replies and upvotes, kept in memory.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import com.google.gson.Gson;

import server.ReplacementServer.Request;

public class MerchantRoutes {

	/** Wedding institutions (studios) and planners: ShopperListInfoBean fields plus "siteId". */
	public static final List<Map<String, Object>> STUDIOS = new ArrayList<Map<String, Object>>();
	public static final List<Map<String, Object>> PLANNERS = new ArrayList<Map<String, Object>>();
	/** Reservations made: userName, userPhone, studioId. */
	public static final List<Map<String, String>> RESERVATIONS = new ArrayList<Map<String, String>>();
	/** Replies to the answers, and the devices that upvoted each reply. */
	public static final List<Map<String, Object>> REPLIES = new ArrayList<Map<String, Object>>();
	public static final Map<String, Set<String>> UPVOTES = new LinkedHashMap<String, Set<String>>();
	/** Host of the shop and answers pages (the one PlannerShopWebActivity puts before a shopperUrl). */
	static final String PAGE_HOST = "http://app.bridal-portal.example";
	/** The app key of the merchants' chat accounts ("shopper" + uid), as opus-detail-page-params names them. */
	static final String IM_APPKEY = "23015524";
	private static final String[] SORTS = {"默认排序", "人气最高", "评价最多"};
	/** The shopper kinds by shopperAliasId - 1: shopperAlias and shopperAliasName. */
	static final String[][] KINDS = {{"planner", "策划师"}, {"studio", "策划机构"}};
	private static final int PAGE_SIZE = 10;
	private static int nextUid = 2001;
	private static int nextReplyId = 1;

	/** Adds a studio or planner to a station's list, as the merchant's sign-up would. */
	public static synchronized Map<String, Object> addShopper(boolean studio, int siteId, String nickname, String studioName, String phone) {
		Map<String, Object> shopper = new LinkedHashMap<String, Object>();
		int uid = nextUid++;
		shopper.put("sortId", uid);
		shopper.put("shopperAliasId", studio ? 2 : 1);
		shopper.put("shopperuid", uid);
		shopper.put("type", studio ? 1 : 2); // the kind that the favourites list opens: 1 the institution screen
		shopper.put("nickname", nickname);
		shopper.put("studioName", studioName);
		shopper.put("phone", phone);
		shopper.put("avatar", ReplacementServer.FILE_HOST + "/upload/shopper" + uid + ".png");
		shopper.put("shopperUrl", "shopper/index?shopperUid=" + uid);
		shopper.put("judgeNumber", "0");
		shopper.put("pageviewNumber", "0");
		shopper.put("opusNumber", "0");
		shopper.put("likeNumber", "0");
		shopper.put("yijiePrice", "0");
		shopper.put("siteId", siteId);
		(studio ? STUDIOS : PLANNERS).add(shopper);
		return shopper;
	}

	static void register() {
		ReplacementServer.route("/studio/getStudioList", request -> list(STUDIOS, request));
		ReplacementServer.route("/vendors/getShopperList", request -> list("2".equals(request.get("type")) ? STUDIOS : PLANNERS, request)); // type: the tab's shopperAliasId
		ReplacementServer.route("/studio/getStudioFilter", request -> filter(Set.of(2)));
		ReplacementServer.route("/vendors/getShopperSelect", request -> {
			Set<Integer> kinds = new TreeSet<Integer>(Set.of(1)); // the planners, whom the planners tab lists
			for (List<Map<String, Object>> shoppers : List.of(PLANNERS, STUDIOS)) {
				for (Map<String, Object> shopper : shoppers) {
					kinds.add((Integer) shopper.get("shopperAliasId"));
				}
			}
			return filter(kinds);
		});
		ReplacementServer.route("/studio/confirmStudioReserve", MerchantRoutes::reserve);
		ReplacementServer.route("/community/add-community-reply", MerchantRoutes::reply);
		ReplacementServer.route("/community/community-reply-upvote-by-replyid", request -> upvoteState(request.get("replyId"), request.get("deviceid")));
		ReplacementServer.route("/community/community-reply-add-or-cancel-upvote", request -> {
			Set<String> devices = UPVOTES.computeIfAbsent(request.get("replyId"), key -> new HashSet<String>());
			if (devices.remove(request.get("deviceId"))) {
				return ReplacementServer.ok("取消点赞");
			}
			devices.add(request.get("deviceId"));
			return ReplacementServer.ok("点赞成功");
		});
		ReplacementServer.route("/shopper/index", MerchantRoutes::shopPage);
		ReplacementServer.route("/shopper/certification", MerchantRoutes::certificationPage);
		ReplacementServer.route("/shopper/opus-list", request -> listPage(request, "的作品", MerchantRoutes::works,
				opus -> workLink(opus) + ' ' + TopicRoutes.text(opus.get("nickname"))));
		ReplacementServer.route("/shopper/planner-list", request -> listPage(request, "的策划师", MerchantRoutes::planners,
				planner -> plannerLink(planner) + ' ' + works(planner).size() + "个作品"));
		ReplacementServer.route("/shopper/judge-list", request -> listPage(request, "的新人评价", MerchantRoutes::judges,
				judge -> TopicRoutes.link((String) judge.get("title"), TopicRoutes.params(21, "url", PAGE_HOST + "/shopper/judge?judgeId="
						+ judge.get("judgeId"))) + ' ' + TopicRoutes.text(TopicRoutes.name(judge.get("uid")))));
		ReplacementServer.route("/shopper/judge", MerchantRoutes::judgePage);
		ReplacementServer.route("/community/answers", MerchantRoutes::answersPage);
		ReplacementServer.route("/community/answer", MerchantRoutes::answerPage);
	}

	/**
	 * The station's shoppers whose name or studio holds searchName, in the order of the sort that
	 * the "filter" JSON selects, ten a page after the shopper named by "shopperUid" ("0": the first).
	 */
	private static Map<String, Object> list(List<Map<String, Object>> shoppers, Request request) {
		String siteId = request.get("siteId");
		String name = request.get("searchName");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> shopper : shoppers) {
			boolean named = name == null || name.isEmpty() || ((String) shopper.get("nickname")).contains(name)
					|| ((String) shopper.get("studioName")).contains(name);
			if (String.valueOf(shopper.get("siteId")).equals(siteId) && named) {
				shopper.put("judgeNumber", String.valueOf(judges(shopper).size()));
				shopper.put("opusNumber", String.valueOf(works(shopper).size()));
				found.add(shopper);
			}
		}
		int sort = selectedSort(request.get("filter"));
		if (sort > 0) {
			String key = sort == 1 ? "pageviewNumber" : "judgeNumber";
			found.sort(Comparator.comparingInt((Map<String, Object> shopper) -> Integer.parseInt((String) shopper.get(key))).reversed());
		}
		int from = 0;
		for (int i = 0; i < found.size(); i++) {
			if (String.valueOf(found.get(i).get("shopperuid")).equals(request.get("shopperUid"))) {
				from = i + 1;
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", new ArrayList<Map<String, Object>>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
		return reply;
	}

	/** The filterId of the selected option in the app's filter model (ShopperModleListBean JSON), 0 if none. */
	@SuppressWarnings("unchecked")
	private static int selectedSort(String filter) {
		Map<String, Object> model = filter == null ? null : new Gson().fromJson(filter, Map.class);
		if (model == null || model.get("selectedList") == null) {
			return 0;
		}
		for (Map<String, Object> list : (List<Map<String, Object>>) model.get("selectedList")) {
			for (Map<String, Object> option : (List<Map<String, Object>>) list.get("filterList")) {
				if (((Number) option.get("isSelected")).intValue() == 1) {
					return ((Number) option.get("filterId")).intValue();
				}
			}
		}
		return 0;
	}

	/** The sort filter of each shopper kind. */
	private static Map<String, Object> filter(Set<Integer> aliasIds) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int aliasId : aliasIds) {
			data.add(model(aliasId));
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", data);
		return reply;
	}

	/** The one sort filter of a shopper kind, its first option selected. */
	private static Map<String, Object> model(int aliasId) {
		List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < SORTS.length; i++) {
			Map<String, Object> option = new LinkedHashMap<String, Object>();
			option.put("filterId", i);
			option.put("text", SORTS[i]);
			option.put("isSelected", i == 0 ? 1 : 0);
			options.add(option);
		}
		Map<String, Object> sort = new LinkedHashMap<String, Object>();
		sort.put("filterName", "排序");
		sort.put("filterType", "sort");
		sort.put("filterList", options);
		List<Map<String, Object>> selected = new ArrayList<Map<String, Object>>();
		selected.add(sort);
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("shopperAliasId", aliasId);
		model.put("shopperAlias", KINDS[aliasId - 1][0]);
		model.put("shopperAliasName", KINDS[aliasId - 1][1]);
		model.put("selectedList", selected);
		return model;
	}

	/** The stored studio or planner of a shopper uid, empty if none. */
	static Map<String, Object> find(String uid) {
		for (List<Map<String, Object>> shoppers : List.of(PLANNERS, STUDIOS)) {
			for (Map<String, Object> shopper : shoppers) {
				if (String.valueOf(shopper.get("shopperuid")).equals(uid)) {
					return shopper;
				}
			}
		}
		return new LinkedHashMap<String, Object>();
	}

	/** Keeps the reservation; with smsParam "1" only when smsCode is the code last sent to the phone. */
	private static Map<String, Object> reserve(Request request) {
		String phone = request.get("userPhone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return ReplacementServer.fail("手机号格式不正确");
		}
		if ("1".equals(request.get("smsParam"))) {
			String code = request.get("smsCode");
			if (code == null || !code.equals(MemberRoutes.sentCode(phone))) {
				return ReplacementServer.fail("验证码错误");
			}
		}
		Map<String, String> reservation = new LinkedHashMap<String, String>();
		reservation.put("userName", request.get("userName"));
		reservation.put("userPhone", phone);
		reservation.put("studioId", request.get("studioId"));
		RESERVATIONS.add(reservation);
		return ReplacementServer.ok("预约成功");
	}

	/**
	 * Stores a reply to an answer or post and returns it as the page shows it. A reply with pictures
	 * (text_type 2: the JSON items of its text and of its pictures' uploaded paths) is kept as its text
	 * and the pictures' URLs.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> reply(Request request) {
		String content = request.get("content");
		List<String> pictures = new ArrayList<String>();
		if ("2".equals(request.get("text_type")) && content != null) {
			StringBuilder text = new StringBuilder();
			for (Map<String, String> item : (List<Map<String, String>>) new Gson().fromJson(content, List.class)) {
				if ("2".equals(item.get("type"))) {
					pictures.add(ReplacementServer.FILE_HOST + "/" + item.get("url"));
				} else {
					text.append(item.get("content")).append('\n');
				}
			}
			content = text.toString().trim();
		}
		if ((content == null || content.trim().isEmpty()) && pictures.isEmpty()) {
			return ReplacementServer.fail("回复内容不能为空");
		}
		Map<String, Object> stored = new LinkedHashMap<String, Object>();
		stored.put("postId", request.get("post_id"));
		stored.put("replyId", String.valueOf(nextReplyId++));
		stored.put("replyTopId", request.get("top_reply_id"));
		stored.put("uid", request.get("uid"));
		stored.put("nickname", TopicRoutes.name(request.get("uid")));
		stored.put("avatar", "");
		stored.put("createTime", CommunityRoutes.time(System.currentTimeMillis() / 1000));
		stored.put("content", content);
		stored.put("replayContent", content);
		stored.put("pictures", pictures);
		stored.put("index", request.get("floor"));
		REPLIES.add(stored);
		Map<String, Object> reply = ReplacementServer.ok("回复成功");
		reply.put("data", stored);
		return reply;
	}

	/** The nickname of a signed-up user, else the uid. */
	private static Map<String, Object> upvoteState(String replyId, String device) {
		Set<String> devices = UPVOTES.getOrDefault(replyId, new HashSet<String>());
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("upvoteNum", devices.size());
		data.put("isUpvote", devices.contains(device) ? 1 : 0);
		data.put("postId", 0);
		for (Map<String, Object> stored : REPLIES) {
			if (stored.get("replyId").equals(replyId)) {
				data.put("postId", Integer.parseInt(String.valueOf(stored.get("postId"))));
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", data);
		return reply;
	}

	// ---------------- pages ----------------

	/** A stored reply's text. */
	static String replyText(Map<String, Object> reply) {
		return String.valueOf(reply.get("content"));
	}

	/** The studio or planner of that uid, null if none. */
	static Map<String, Object> shopper(String uid) {
		for (List<Map<String, Object>> shoppers : List.of(STUDIOS, PLANNERS)) {
			for (Map<String, Object> shopper : shoppers) {
				if (String.valueOf(shopper.get("shopperuid")).equals(uid)) {
					return shopper;
				}
			}
		}
		return null;
	}

	/** The merchant's answers: its own replies to questions, not to another reply; newest first. */
	private static List<Map<String, Object>> answers(Object uid) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> stored : REPLIES) {
			Map<String, Object> post = CommunityRoutes.find(String.valueOf(stored.get("postId")));
			String top = (String) stored.get("replyTopId");
			if (String.valueOf(uid).equals(stored.get("uid")) && post != null && Integer.valueOf(2).equals(post.get("postType"))
					&& (top == null || top.isEmpty() || "0".equals(top))) {
				found.add(0, stored);
			}
		}
		return found;
	}

	/** The replies to an answer, oldest first. */
	private static List<Map<String, Object>> repliesTo(Object replyId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> stored : REPLIES) {
			if (replyId.equals(stored.get("replyTopId"))) {
				found.add(stored);
			}
		}
		return found;
	}

	private static String counts(Map<String, Object> answer) {
		return UPVOTES.getOrDefault(answer.get("replyId"), new HashSet<String>()).size() + "赞 · " + repliesTo(answer.get("replyId")).size() + "回复";
	}

	/** A studio's planners (those of its studioName); none for a planner. */
	private static List<Map<String, Object>> planners(Map<String, Object> shopper) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> planner : PLANNERS) {
			if (STUDIOS.contains(shopper) && shopper.get("studioName").equals(planner.get("studioName"))) {
				found.add(planner);
			}
		}
		return found;
	}

	/** The uids of the merchant and, for a studio, of its planners. */
	private static List<String> members(Map<String, Object> shopper) {
		List<String> uids = new ArrayList<String>(List.of(String.valueOf(shopper.get("shopperuid"))));
		planners(shopper).forEach(planner -> uids.add(String.valueOf(planner.get("shopperuid"))));
		return uids;
	}

	/** The works of the merchant and, for a studio, of its planners. */
	private static List<Map<String, Object>> works(Map<String, Object> shopper) {
		List<String> uids = members(shopper);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> opus : HomeRoutes.OPUS) {
			if (uids.contains(String.valueOf(opus.get("shopperUid")))) {
				found.add(opus);
			}
		}
		return found;
	}

	/** The appraisals (MeRoutes.JUDGES) of the merchant and, for a studio, of its planners; newest first. */
	private static List<Map<String, Object>> judges(Map<String, Object> shopper) {
		List<String> uids = members(shopper);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> judge : MeRoutes.JUDGES) {
			if ("planner".equals(judge.get("type")) && uids.contains(String.valueOf(judge.get("objId")))) {
				found.add(0, judge);
			}
		}
		return found;
	}

	/** A work's link (type 2, PortfolioWebActivity). */
	private static String workLink(Map<String, Object> opus) {
		return TopicRoutes.link((String) opus.get("title"), TopicRoutes.params(2, "url", opus.get("url"),
				"shopperuid", String.valueOf(opus.get("shopperUid")), "title", opus.get("title")));
	}

	/** A planner's shop link (type 22, PlannerShopWebActivity). */
	private static String plannerLink(Map<String, Object> planner) {
		return TopicRoutes.link((String) planner.get("nickname"), TopicRoutes.params(22, "url", planner.get("shopperUrl"),
				"shopperuid", String.valueOf(planner.get("shopperuid")), "title", planner.get("nickname")));
	}

	/**
	 * The shop page of a studio or planner (PlannerShopWebActivity, WedInstaitutionShopActivity): the
	 * call, chat, appointment and certification links, its works with the link to all of them (a
	 * studio's type 33, a planner's type 34), a studio's planners with the link to all of them (type 31),
	 * the links to its reviews (type 24) and its answers, with its id and share data for the "Share" bridge.
	 */
	private static Map<String, Object> shopPage(Request request) {
		Map<String, Object> shopper = shopper(request.get("shopperUid"));
		if (shopper == null) {
			return ReplacementServer.page("店铺不存在", "", "");
		}
		String uid = String.valueOf(shopper.get("shopperuid"));
		String name = (String) shopper.get("nickname");
		String studioName = (String) shopper.get("studioName");
		boolean studio = STUDIOS.contains(shopper);
		shopper.put("pageviewNumber", String.valueOf(Integer.parseInt((String) shopper.get("pageviewNumber")) + 1));
		String script = TopicRoutes.share(uid, PAGE_HOST + "/" + shopper.get("shopperUrl"), name, studioName, (String) shopper.get("avatar"));
		StringBuilder body = new StringBuilder("<img src=\"").append(TopicRoutes.text(shopper.get("avatar"))).append("\"/><p>")
				.append(TopicRoutes.text(studioName)).append("</p><p><a href=\"tel:").append(shopper.get("phone")).append("\">电话咨询</a> ")
				.append(TopicRoutes.link("在线咨询", TopicRoutes.params(17, "toUid", "shopper" + uid, "imKey", IM_APPKEY, "shopperuid", uid))).append(' ')
				.append(TopicRoutes.link("预约到店", TopicRoutes.params(29, "shopperid", shopper.get("shopperuid"), "isSms", 1,
						"avatar", shopper.get("avatar"), "descriptions", studioName))).append(' ')
				.append(TopicRoutes.link(studio ? "机构认证" : "个人认证", TopicRoutes.params(studio ? 25 : 32,
						"url", PAGE_HOST + "/shopper/certification?shopperUid=" + uid))).append("</p><h2>婚礼作品</h2><ul>");
		for (Map<String, Object> opus : HomeRoutes.OPUS) {
			if (uid.equals(opus.get("shopperUid"))) {
				body.append("<li>").append(workLink(opus)).append("</li>");
			}
		}
		body.append("</ul><p>").append(TopicRoutes.link("全部作品", TopicRoutes.params(studio ? 33 : 34, "url",
				PAGE_HOST + "/shopper/opus-list?shopperUid=" + uid, "shopperuid", uid, "title", name + "的作品"))).append("</p>");
		if (studio) {
			body.append("<h2>策划师</h2><ul>");
			for (Map<String, Object> planner : planners(shopper)) {
				body.append("<li>").append(plannerLink(planner)).append("</li>");
			}
			body.append("</ul><p>").append(TopicRoutes.link("全部策划师", TopicRoutes.params(31,
					"url", PAGE_HOST + "/shopper/planner-list?shopperUid=" + uid, "shopperuid", uid))).append("</p>");
		}
		body.append("<h2>").append(TopicRoutes.link("新人评价（" + judges(shopper).size() + "）", TopicRoutes.params(24,
				"url", PAGE_HOST + "/shopper/judge-list?shopperUid=" + uid))).append("</h2>");
		body.append("<h2>").append(TopicRoutes.link("社区回答（" + answers(uid).size() + "）", TopicRoutes.params(27,
				"url", PAGE_HOST + "/community/answers?shopperUid=" + uid, "shopperuid", uid))).append("</h2>");
		return ReplacementServer.page(name, script, body.toString());
	}

	/**
	 * A list of the merchant's (all its works: AllOpusListWebActivity, AllPlannerOpusListWebActivity; a
	 * studio's planners: ShopAllPlannersWebActivity; its reviews: WebViewActivity), each row as item writes it.
	 */
	private static Map<String, Object> listPage(Request request, String title, Function<Map<String, Object>, List<Map<String, Object>>> rows,
			Function<Map<String, Object>, String> item) {
		Map<String, Object> shopper = shopper(request.get("shopperUid"));
		if (shopper == null) {
			return ReplacementServer.page("店铺不存在", "", "");
		}
		StringBuilder body = new StringBuilder("<ul>");
		for (Map<String, Object> row : rows.apply(shopper)) {
			body.append("<li>").append(item.apply(row)).append("</li>");
		}
		return ReplacementServer.page(shopper.get("nickname") + title, "", body.append("</ul>").toString());
	}

	/**
	 * A review's page (WebViewActivity): the appraisal's writer, ratings, labels, text and pictures, and
	 * its share data for the screen's "Share" bridge, which has GetShareAppMessage only.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> judgePage(Request request) {
		Map<String, Object> judge = null;
		for (Map<String, Object> stored : MeRoutes.JUDGES) {
			if (String.valueOf(stored.get("judgeId")).equals(request.get("judgeId"))) {
				judge = stored;
			}
		}
		if (judge == null) {
			return ReplacementServer.page("评价不存在", "", "");
		}
		Map<String, Object> shopper = find(String.valueOf(judge.get("objId")));
		String title = (String) judge.get("title");
		String script = TopicRoutes.shareApp(PAGE_HOST + "/shopper/judge?judgeId=" + judge.get("judgeId"), title,
				String.valueOf(judge.get("content")), String.valueOf(shopper.getOrDefault("avatar", "")));
		StringBuilder body = new StringBuilder("<p>").append(TopicRoutes.text(TopicRoutes.name(judge.get("uid")))).append(" 评价 ")
				.append(TopicRoutes.text(shopper.getOrDefault("nickname", ""))).append("</p><p>服务态度 ").append(judge.get("service"))
				.append(" 专业能力 ").append(judge.get("expertise")).append("</p><p>");
		for (Map<String, Object> tag : (List<Map<String, Object>>) judge.get("tags")) {
			body.append(TopicRoutes.text(tag.get("name"))).append(' ');
		}
		body.append("</p><p>").append(TopicRoutes.text(judge.get("content"))).append("</p>");
		for (Map<String, Object> image : (List<Map<String, Object>>) judge.get("images")) {
			body.append("<img src=\"").append(TopicRoutes.text(image.get("imageUrl"))).append("\"/>");
		}
		return ReplacementServer.page(title, script, body.toString());
	}

	/** What the server knows of the merchant: its name, a studio's name or a planner's studio, its phone. */
	private static Map<String, Object> certificationPage(Request request) {
		Map<String, Object> shopper = shopper(request.get("shopperUid"));
		if (shopper == null) {
			return ReplacementServer.page("店铺不存在", "", "");
		}
		return ReplacementServer.page("认证信息", "", "<ul><li>名称：" + TopicRoutes.text(shopper.get("nickname")) + "</li><li>机构："
				+ TopicRoutes.text(shopper.get("studioName")) + "</li><li>电话：" + TopicRoutes.text(shopper.get("phone")) + "</li></ul>");
	}

	/** The merchant's answers (AllAnswerWebActivity), each with its upvotes and replies and a link to its page. */
	private static Map<String, Object> answersPage(Request request) {
		Map<String, Object> shopper = shopper(request.get("shopperUid"));
		if (shopper == null) {
			return ReplacementServer.page("店铺不存在", "", "");
		}
		StringBuilder body = new StringBuilder("<ul>");
		for (Map<String, Object> answer : answers(shopper.get("shopperuid"))) {
			Map<String, Object> question = CommunityRoutes.find(String.valueOf(answer.get("postId")));
			body.append("<li>").append(TopicRoutes.link((String) question.get("title"), TopicRoutes.params(28,
					"url", PAGE_HOST + "/community/answer?replyId=" + answer.get("replyId"), "shopperuid", String.valueOf(shopper.get("shopperuid")),
					"postId", Integer.parseInt((String) question.get("postId"))))).append("<p>").append(TopicRoutes.text(replyText(answer)))
					.append("</p><p>").append(counts(answer)).append("</p></li>");
		}
		return ReplacementServer.page(shopper.get("nickname") + "的回答", "", body.append("</ul>").toString());
	}

	/**
	 * An answer's page (AnswerDetailsWebActivity): the question, the answer with its upvotes, and its
	 * replies, each with a scheme type 30 link that opens the reply box for it (replyType 3: to that
	 * reply); its id and share data for the "Share" bridge, and replyCallback, which the screen calls
	 * after a reply is sent.
	 */
	private static Map<String, Object> answerPage(Request request) {
		Map<String, Object> answer = null;
		for (Map<String, Object> stored : REPLIES) {
			if (stored.get("replyId").equals(request.get("replyId"))) {
				answer = stored;
			}
		}
		Map<String, Object> question = answer == null ? null : CommunityRoutes.find(String.valueOf(answer.get("postId")));
		if (question == null) {
			return ReplacementServer.page("回答不存在", "", "");
		}
		Map<String, Object> answerer = shopper((String) answer.get("uid"));
		answerer = answerer == null ? answer : answerer;
		String title = (String) question.get("title");
		String script = TopicRoutes.share(answer.get("replyId"), PAGE_HOST + "/community/answer?replyId=" + answer.get("replyId"), title,
				replyText(answer), (String) answerer.get("avatar")) + "function replyCallback(json){location.reload();}";
		StringBuilder body = new StringBuilder("<p>").append(TopicRoutes.text(question.get("content"))).append("</p><p>")
				.append(TopicRoutes.text(answerer.get("nickname"))).append("：").append(TopicRoutes.text(replyText(answer))).append("</p><p>")
				.append(counts(answer)).append("</p><ol>");
		int floor = 0;
		for (Map<String, Object> reply : repliesTo(answer.get("replyId"))) {
			body.append("<li>").append(TopicRoutes.text(reply.get("nickname"))).append("：").append(TopicRoutes.text(replyText(reply))).append(' ')
					.append(TopicRoutes.link("回复", TopicRoutes.params(30, "replyType", 3, "postId", Integer.parseInt((String) question.get("postId")),
							"replyTopId", answer.get("replyId"), "replyId", reply.get("replyId"), "nickname", reply.get("nickname"), "index", ++floor)))
					.append("</li>");
		}
		return ReplacementServer.page(title, script, body.append("</ol>").toString());
	}
}
