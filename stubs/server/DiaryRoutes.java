/*
 * Stand-in for the app backend's wedding-diary routes (part of the replacement server,
 * ReplacementServer): the diary chapters of a user, the venue contract of the first chapter, the
 * entries written to each chapter with their pictures, kept in memory, and the pages built of them: the
 * user's diary, all diaries, the reward and its rules.
 */
package server;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Request;
import server.ReplacementServer.Upload;

public class DiaryRoutes {

	/** The chapters: cid and name. cid 1 needs the venue contract before its entry. */
	static final String[] CHAPTERS = {"婚礼场地", "咨询策划", "婚礼筹备", "婚礼结束"};
	/** Each chapter's tip texts: rewardTips, messageTips, uploadTips. */
	static final String[][] TIPS = {
			{"上传场地合同并写下选场地的经历，审核通过可领取奖励", "说说你是怎么选定婚礼场地的", "上传场地照片"},
			{"写下咨询策划的经历并为策划师打分，审核通过可领取奖励", "说说你和策划师沟通的过程", "上传与策划师的合影或方案"},
			{"分享你的备婚经验，审核通过可领取奖励", "说说你的备婚清单和心得", "上传备婚照片"},
			{"记录婚礼当天与花费，审核通过可领取奖励", "说说婚礼当天的感受", "上传婚礼照片"}};
	/** Venue contracts by uid: contractId, placeId, placeText, wedDate, image. */
	public static final Map<String, Map<String, Object>> CONTRACTS = new LinkedHashMap<String, Map<String, Object>>();
	/** Entries: diaryId, uid, categoryId and the fields of the form, images (imageId, imageurl). */
	public static final List<Map<String, Object>> DIARIES = new ArrayList<Map<String, Object>>();
	/** The example contracts' pictures that the contract page shows (the server's own, none until put here). */
	public static final List<String> EXAMPLES = new ArrayList<String>();
	/** Budget and guest ranges that the ending chapter offers. */
	static final String[] AMOUNTS = {"5万以下", "5-10万", "10-20万", "20万以上"};
	static final String[] GUESTS = {"100人以下", "100-200人", "200-300人", "300人以上"};
	private static final Gson GSON = new Gson();
	private static int imageIds;

	static void register() {
		ReplacementServer.route("/diary/find-category", DiaryRoutes::categories);
		ReplacementServer.route("/diary/complete", DiaryRoutes::complete);
		ReplacementServer.route("/diary/find-example", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("imageList", EXAMPLES);
			return reply;
		});
		ReplacementServer.route("/diary/create", DiaryRoutes::create);
		ReplacementServer.route("/diary/diary-detail", request -> {
			Map<String, Object> diary = find(request.get("uid"), request.get("diaryId"));
			if (diary == null) {
				return ReplacementServer.fail("日记不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", diary);
			return reply;
		});
		ReplacementServer.route("/diary/hotel-list", request -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String name = request.get("searchname");
			String siteId = siteId(request);
			for (Map<String, Object> hotel : HotelRoutes.HOTELS) {
				if ((name == null || String.valueOf(hotel.get("hotelName")).contains(name))
						&& (siteId == null || hotel.get("siteId").equals(siteId))) {
					list.add(hotel);
				}
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("list", list);
			return reply;
		});
		ReplacementServer.route("/diary/find-planner", request -> {
			List<Map<String, Object>> planners = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> shopper : MerchantRoutes.PLANNERS) {
				Map<String, Object> planner = new LinkedHashMap<String, Object>();
				planner.put("uid", String.valueOf(shopper.get("shopperuid")));
				planner.put("nickname", shopper.get("nickname"));
				planner.put("phone", shopper.get("phone"));
				planner.put("avatarUrl", shopper.get("avatar"));
				planners.add(planner);
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("plannerList", planners);
			return reply;
		});
		ReplacementServer.Route ranges = request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("amount", labels(AMOUNTS));
			reply.put("guest", labels(GUESTS));
			return reply;
		};
		ReplacementServer.route("/diary/summary-note", ranges);
		ReplacementServer.route("/diaryview/info/user-index", DiaryRoutes::userIndex);
		ReplacementServer.route("/diaryview/info/index", DiaryRoutes::index);
		ReplacementServer.route("/diary/award", DiaryRoutes::award);
		ReplacementServer.route("/diary/regulation", request -> {
			StringBuilder body = new StringBuilder("<p>写完以下篇章即可领取奖金：</p><ol>");
			for (int i = 0; i < CHAPTERS.length; i++) {
				body.append("<li>").append(CHAPTERS[i]).append(i == 0 ? "（需上传场地合同）" : "").append("</li>");
			}
			return ReplacementServer.page("活动规则", "", body.append("</ol>").toString());
		});
		ReplacementServer.route("/diaryview/tag", DiaryRoutes::tag);
	}

	/** The station of the chosen city: that of the region wedLocation if sent ("" if none), else siteId. */
	private static String siteId(Request request) {
		String city = request.get("wedLocation");
		if (city == null || city.isEmpty()) {
			return request.get("siteId");
		}
		for (Map<String, Object> site : HomeRoutes.SITES) {
			if (site.get("name").equals(MeRoutes.locationName(city))) {
				return String.valueOf(site.get("siteId"));
			}
		}
		return "";
	}

	private static List<Map<String, Object>> labels(String[] texts) {
		List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			Map<String, Object> label = new LinkedHashMap<String, Object>();
			label.put("label", texts[i]);
			label.put("value", String.valueOf(i + 1));
			label.put("isChecked", 0);
			labels.add(label);
		}
		return labels;
	}

	private static Map<String, Object> find(String uid, String diaryId) {
		for (Map<String, Object> diary : DIARIES) {
			if (diary.get("diaryId").equals(diaryId) && diary.get("uid").equals(uid)) {
				return diary;
			}
		}
		return null;
	}

	private static Map<String, Object> entry(String uid, int cid) {
		for (Map<String, Object> diary : DIARIES) {
			if (diary.get("uid").equals(uid) && diary.get("categoryId").equals(String.valueOf(cid))) {
				return diary;
			}
		}
		return null;
	}

	private static Map<String, Object> categories(Request request) {
		String uid = request.get("uid");
		if (uid == null || uid.isEmpty()) {
			return ReplacementServer.fail("请您先登录");
		}
		Map<String, Object> contract = CONTRACTS.get(uid);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < CHAPTERS.length; i++) {
			Map<String, Object> entry = entry(uid, i + 1);
			Map<String, Object> category = new LinkedHashMap<String, Object>();
			category.put("cid", i + 1);
			category.put("categoryName", CHAPTERS[i]);
			category.put("rewardTips", TIPS[i][0]);
			category.put("messageTips", TIPS[i][1]);
			category.put("uploadTips", TIPS[i][2]);
			category.put("show", 1);
			category.put("lock", 0);
			category.put("hasContract", contract == null ? 0 : 1);
			category.put("contractId", contract == null ? "" : contract.get("contractId"));
			category.put("placeId", contract == null ? "" : contract.get("placeId"));
			category.put("placeText", contract == null ? "" : contract.get("placeText"));
			category.put("contractStatusDes", contract == null ? "请上传与婚礼场地签订的合同照片，上传后即可书写场地篇" : "场地合同已上传");
			category.put("diaryId", entry == null ? "" : entry.get("diaryId"));
			category.put("checkStatus", entry == null ? 0 : 5); // 5: written, opens for editing
			list.add(category);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("categoryList", list);
		return reply;
	}

	private static Map<String, Object> complete(Request request) {
		String uid = request.get("uid");
		if (uid == null || uid.isEmpty() || request.files.isEmpty()) {
			return ReplacementServer.fail("请上传合同照片");
		}
		Map<String, Object> contract = new LinkedHashMap<String, Object>();
		contract.put("contractId", "c" + uid);
		contract.put("placeId", request.get("placeId"));
		contract.put("placeText", request.get("placeText"));
		contract.put("wedDate", request.get("wedDate"));
		contract.put("image", ReplacementServer.keep(request.files.values().iterator().next()));
		CONTRACTS.put(uid, contract);
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", contract);
		return reply;
	}

	private static Map<String, Object> create(Request request) {
		String uid = request.get("uid");
		if (uid == null || uid.isEmpty() || request.get("categoryId") == null) {
			return ReplacementServer.fail("参数错误");
		}
		Map<String, Object> diary = request.get("diaryId") == null ? null : find(uid, request.get("diaryId"));
		boolean added = diary == null;
		if (added) {
			diary = new LinkedHashMap<String, Object>();
			diary.put("diaryId", String.valueOf(DIARIES.size() + 1));
			diary.put("images", new ArrayList<Map<String, Object>>());
		}
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			if (!param.getKey().equals("diaryId") && !param.getKey().equals("imagesId")) {
				diary.put(param.getKey(), param.getValue());
			}
		}
		for (Map<String, Object> contract : CONTRACTS.values()) {
			if (contract.get("contractId").equals(request.get("contractId"))) { // the venue chapter names its hotel by its contract
				diary.put("placeId", contract.get("placeId"));
				diary.put("placeText", contract.get("placeText"));
			}
		}
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> images = (List<Map<String, Object>>) diary.get("images");
		if (request.get("imagesId") != null && !request.get("imagesId").isEmpty()) {
			// the ids of the kept pictures that the form removed, as a JSON list
			List<?> removed = GSON.fromJson(request.get("imagesId"), List.class);
			images.removeIf(image -> removed != null && removed.contains(image.get("imageId")));
		}
		for (Upload upload : ReplacementServer.pictures(request)) {
			Map<String, Object> image = new LinkedHashMap<String, Object>();
			image.put("imageId", String.valueOf(++imageIds));
			image.put("imageurl", ReplacementServer.keep(upload));
			images.add(image);
		}
		if (added) {
			DIARIES.add(diary); // whole, for readers outside the server's lock
		}
		Map<String, Object> reply = ReplacementServer.ok("发布成功");
		reply.put("diaryId", diary.get("diaryId"));
		return reply;
	}

	/**
	 * A user's diary page (DiaryDetailActivity): each written chapter with its entry and the link to its
	 * chapter's entries; the writer's own (isSelf=1) also the links to write and to claim the reward.
	 */
	private static Map<String, Object> userIndex(Request request) {
		String uid = request.get("uid");
		boolean self = "1".equals(request.get("isSelf"));
		StringBuilder body = new StringBuilder();
		for (Map<String, Object> diary : DIARIES) {
			if (diary.get("uid").equals(uid)) {
				int cid = Integer.parseInt(String.valueOf(diary.get("categoryId")));
				body.append("<h2>").append(CHAPTERS[cid - 1]).append("</h2>").append(entry(diary)).append(chapterLink(diary, "diaryview/tag?tag="));
			}
		}
		if (self) {
			body.append(link("写日记", "type", 19)).append(link("领取奖励", "type", 13, "detailUrl", "diary/award?uid=" + uid));
		}
		return ReplacementServer.page(self ? "我的婚礼日记" : "用户" + uid + "的婚礼日记", "", body.toString());
	}

	/** A chapter's entries (DiaryTagsDetailActivity), each with the link to its writer's diary. */
	private static Map<String, Object> tag(Request request) {
		String title = "日记";
		StringBuilder body = new StringBuilder();
		for (Map<String, Object> diary : DIARIES) {
			if (String.valueOf(diary.get("categoryId")).equals(request.get("tag"))) {
				title = CHAPTERS[Integer.parseInt(request.get("tag")) - 1];
				body.append(entry(diary)).append(writerLink(diary));
			}
		}
		return ReplacementServer.page(title, "", body.length() == 0 ? "<p>暂无日记</p>" : body.toString());
	}

	/** An entry's text and pictures, and the links to its hotel (type 11) and its planner's shop (type 12). */
	@SuppressWarnings("unchecked")
	private static String entry(Map<String, Object> diary) {
		StringBuilder html = new StringBuilder("<p>").append(TopicRoutes.text(diary.get("content"))).append("</p>");
		for (Map<String, Object> image : (List<Map<String, Object>>) diary.get("images")) {
			html.append("<img src=\"").append(TopicRoutes.text(image.get("imageurl"))).append("\"/>");
		}
		for (Map<String, Object> hotel : HotelRoutes.HOTELS) {
			if (hotel.get("hotelId").equals(diary.get("placeId"))) {
				html.append(link(TopicRoutes.text(hotel.get("hotelName")), "type", 11, "title", hotel.get("hotelName"), "detailUrl", HotelRoutes.pageUrl(hotel)));
			}
		}
		Map<String, Object> planner = MerchantRoutes.shopper(String.valueOf(diary.get("plannerId")));
		if (planner != null) {
			html.append(link(TopicRoutes.text(planner.get("nickname")), "type", 12, "title", planner.get("nickname"), "detailUrl", planner.get("shopperUrl")));
		}
		return html.toString();
	}

	/** The link to the writer's diary (type 18), by the path that the screens put their host before. */
	private static String writerLink(Map<String, Object> diary) {
		return link("用户" + TopicRoutes.text(diary.get("uid")) + "的日记", "type", 18, "detailUrl", "/diaryview/info/user-index?uid=" + diary.get("uid"));
	}

	/** The link to the entries of a diary's chapter (type 16) at path + cid, with that diary's share title and text. */
	private static String chapterLink(Map<String, Object> diary, String path) {
		int cid = Integer.parseInt(String.valueOf(diary.get("categoryId")));
		return link("#" + CHAPTERS[cid - 1], "type", 16, "title", CHAPTERS[cid - 1], "tagId", cid, "detailUrl", path + cid,
				"shareTitle", "用户" + diary.get("uid") + "的婚礼日记：" + CHAPTERS[cid - 1], "shareDesc", diary.get("content"));
	}

	/** A user's reward (DiaryAwardActivity): the chapters written, the reward once all are, and the type 14 link back. */
	private static Map<String, Object> award(Request request) {
		StringBuilder body = new StringBuilder("<ul>");
		int written = 0;
		for (int cid = 1; cid <= CHAPTERS.length; cid++) {
			boolean done = entry(request.get("uid"), cid) != null;
			written += done ? 1 : 0;
			body.append("<li>").append(CHAPTERS[cid - 1]).append(done ? "：已完成" : "：未写").append("</li>");
		}
		body.append("</ul><p>").append(written == CHAPTERS.length ? "日记已写完，奖金可以领取了"
				: "已写 " + written + "/" + CHAPTERS.length + " 篇，写完全部篇章即可领取奖金").append("</p>");
		return ReplacementServer.page("领取奖金", "", body.append(link("返回", "type", 14)).toString());
	}

	/**
	 * The diaries, newest first (DiaryListFragment's tabs, SchemeRouter type 20); recommend=1 (or, as
	 * the app writes it, "1?isapp=1") keeps those with pictures. Each links to its writer's diary
	 * (type 18) and to its chapter's diaries (type 16, with its share data), by paths that the screens put their host before.
	 */
	private static Map<String, Object> index(Request request) {
		boolean recommended = request.get("recommend") != null && request.get("recommend").startsWith("1");
		String placeId = request.get("placeId"); // a hotel's diaries
		StringBuilder body = new StringBuilder();
		for (int i = DIARIES.size() - 1; i >= 0; i--) {
			Map<String, Object> diary = DIARIES.get(i);
			if ((!recommended || !((List<?>) diary.get("images")).isEmpty()) && (placeId == null || placeId.equals(diary.get("placeId")))) {
				body.append("<p>").append(TopicRoutes.text(diary.get("content"))).append("</p>").append(writerLink(diary))
						.append(chapterLink(diary, "/diaryview/tag?tag="));
			}
		}
		return ReplacementServer.page(recommended ? "推荐日记" : "最新日记", "", body.length() == 0 ? "<p>暂无日记</p>" : body.toString());
	}

	private static String link(String text, Object... pairs) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(String.valueOf(pairs[i]), pairs[i + 1]);
		}
		return "<p><a href=\"easywed://diary?params=" + URLEncoder.encode(GSON.toJson(params), StandardCharsets.UTF_8) + "\">" + text + "</a></p>";
	}
}
