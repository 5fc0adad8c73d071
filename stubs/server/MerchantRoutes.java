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
		shopper.put("type", studio ? 2 : 1);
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
		ReplacementServer.route("/vendors/getShopperList", request -> list(PLANNERS, request));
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
		String nickname = request.get("uid");
		for (Map<String, String> user : MemberRoutes.USERS.values()) {
			if (user.get("uid").equals(request.get("uid"))) {
				nickname = user.get("nickname");
			}
		}
		stored.put("nickname", nickname);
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
}
