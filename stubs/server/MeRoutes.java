/*
 * Stand-in for the app backend's "me" routes (part of the replacement server, ReplacementServer):
 * orders and appraisals (/judge/*), the favourites lists (read from WorksRoutes.FAVORITES), the
 * contracts (/signcontract/*: a signed-in user's published demands, WorksRoutes.DEMANDS) and the
 * push binding, kept in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Request;

public class MeRoutes {

	/** Appraisals: judgeId, uid, type (planner/hotel), objId, contractId, title, content, ratings, tags, images. */
	public static final List<Map<String, Object>> JUDGES = new ArrayList<Map<String, Object>>();
	/** Impression labels offered: id, name. */
	public static final List<Map<String, Object>> TAGS = new ArrayList<Map<String, Object>>();
	/** Wedding information per uid, as sent by finish-wedinfo. */
	public static final Map<String, Map<String, String>> WED_INFO = new LinkedHashMap<String, Map<String, String>>();
	/** Contract status by cid (index + 1 in WorksRoutes.DEMANDS): 1 offered, 2 signed. */
	public static final Map<Integer, Integer> CONTRACTS = new LinkedHashMap<Integer, Integer>();
	/** Push bindings: uid to "userId/channelId". */
	public static final Map<String, String> PUSH = new LinkedHashMap<String, String>();
	private static final Gson GSON = new Gson();
	private static int nextJudgeId = 1;
	private static int nextImageId = 1;

	static {
		for (String name : new String[] {"专业", "热情", "准时", "细心"}) {
			tag(name);
		}
	}

	static void register() {
		ReplacementServer.route("/judge/my-order", MeRoutes::myOrder);
		ReplacementServer.route("/judge/wed-info", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			Map<String, String> info = WED_INFO.get(request.get("uid"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			if (info != null) {
				data.putAll(info);
				data.put("wedLocationName", locationName(info.get("wedLocation")));
				data.put("wedPlaceName", info.get("wedPlaceText"));
			}
			data.put("hasFinished", info == null ? 0 : 1);
			reply.put("data", data);
			return reply;
		});
		ReplacementServer.route("/judge/wed-base-info", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("amount", Arrays.asList(label("5万以下", "1"), label("5-10万", "2"), label("10万以上", "3")));
			reply.put("guest", Arrays.asList(label("10桌以下", "1"), label("10-20桌", "2"), label("20桌以上", "3")));
			return reply;
		});
		ReplacementServer.route("/judge/finish-wedinfo", request -> {
			if (blank(request.get("uid")) || blank(request.get("wedDate"))) {
				return ReplacementServer.fail("请完善婚礼信息");
			}
			WED_INFO.put(request.get("uid"), new LinkedHashMap<String, String>(request.params));
			return ReplacementServer.ok("提交成功");
		});
		ReplacementServer.route("/judge/judge-planner", request -> judge(request, "planner"));
		ReplacementServer.route("/judge/judge-hotel", request -> judge(request, "hotel"));
		ReplacementServer.route("/judge/judge-detail", request -> {
			Map<String, Object> judge = find(request.get("judgeId"));
			if (judge == null) {
				return ReplacementServer.fail("评价不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			Map<String, Object> data = new LinkedHashMap<String, Object>(judge);
			data.put("isEdit", String.valueOf(judge.get("uid")).equals(request.get("uid")) ? 1 : 0);
			reply.put("data", data);
			return reply;
		});
		ReplacementServer.route("/judge/my-judge-list", request -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> judge : JUDGES) {
				if (String.valueOf(judge.get("uid")).equals(request.get("uid"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(judge);
					List<String> urls = new ArrayList<String>();
					for (Object image : (List<?>) judge.get("images")) {
						urls.add(String.valueOf(((Map<?, ?>) image).get("imageUrl")));
					}
					row.put("images", urls);
					row.put("name", judge.get("title"));
					list.add(0, row);
				}
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("list", list);
			return reply;
		});
		ReplacementServer.route("/judge/impress-tag", request -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String keyword = request.get("id");
			for (Map<String, Object> tag : TAGS) {
				if (blank(keyword) || String.valueOf(tag.get("name")).contains(keyword)) {
					list.add(tag);
				}
			}
			Map<String, Object> res = new LinkedHashMap<String, Object>();
			res.put("list", list);
			res.put("count", list.size());
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("res", res);
			return reply;
		});
		ReplacementServer.route("/favorite/getFavoriteList", request -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String type : new String[] {"opus", "planner", "hotel", "post"}) {
				data.put(type, String.valueOf(favorites(request.get("uid"), type).size()));
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", data);
			return reply;
		});
		ReplacementServer.route("/favorite/getFavoriteListByType", MeRoutes::favoriteList);
		ReplacementServer.route("/signcontract/getSignContractList", MeRoutes::contractList);
		ReplacementServer.route("/signcontract/signContractDetail", request -> {
			Map<String, Object> info = contract(request);
			if (info == null) {
				return ReplacementServer.fail("合同不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("info", info);
			return reply;
		});
		ReplacementServer.route("/signcontract/signContract", request -> {
			Map<String, Object> info = contract(request);
			if (info == null) {
				return ReplacementServer.fail("合同不存在");
			}
			if ((Integer) info.get("status") > 1) {
				return ReplacementServer.fail("该合同已签约");
			}
			CONTRACTS.put((Integer) info.get("cid"), 2);
			return ReplacementServer.ok("签约成功");
		});
		ReplacementServer.route("/member/bdpushBinding", request -> {
			if (blank(request.get("uid")) || blank(request.get("userId"))) {
				return ReplacementServer.fail("绑定失败");
			}
			PUSH.put(request.get("uid"), request.get("userId") + "/" + request.get("channelId"));
			return ReplacementServer.ok("绑定成功");
		});
	}

	/**
	 * The planner and hotel orders of the user's last signed contract (none without one, which the
	 * screen shows as no orders): its merchant and the hotel of the wedding information, with the
	 * appraisal made for it.
	 */
	private static Map<String, Object> myOrder(Request request) {
		String uid = request.get("uid");
		String contractId = null;
		Map<String, Object> merchant = null;
		for (int i = 0; i < WorksRoutes.DEMANDS.size(); i++) {
			if (uid != null && uid.equals(WorksRoutes.DEMANDS.get(i).get("uid")) && status(i + 1) > 1) {
				contractId = String.valueOf(i + 1);
				merchant = MerchantRoutes.find(WorksRoutes.DEMANDS.get(i).get("shopperUid"));
			}
		}
		if (contractId == null) {
			return ReplacementServer.fail("暂无订单");
		}
		Map<String, String> wedInfo = WED_INFO.get(uid);
		Map<String, Object> hotel = wedInfo == null ? null : HotelRoutes.find(HotelRoutes.HOTELS, "hotelId", wedInfo.get("wedPlaceId"));
		hotel = hotel == null ? new LinkedHashMap<String, Object>() : HotelRoutes.row(hotel);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String type : new String[] {"planner", "hotel"}) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			boolean planner = "planner".equals(type);
			item.put("title", planner ? "婚礼策划" : "婚宴酒店");
			item.put("studioName", planner ? merchant.getOrDefault("studioName", "") : hotel.getOrDefault("address", ""));
			item.put("nickname", planner ? merchant.getOrDefault("nickname", "") : wedInfo == null ? "" : wedInfo.get("wedPlaceText"));
			item.put("imageUrl", (planner ? merchant : hotel).getOrDefault("avatar", ""));
			item.put("objId", planner ? String.valueOf(merchant.getOrDefault("shopperuid", "0")) : wedInfo == null ? "0" : wedInfo.get("wedPlaceId"));
			item.put("wedPlaceName", wedInfo == null ? "" : wedInfo.get("wedPlaceText"));
			item.put("contractId", contractId);
			item.put("judgeId", "0");
			item.put("judgeTitle", "");
			for (Map<String, Object> judge : JUDGES) {
				if (type.equals(judge.get("type")) && uid != null && uid.equals(judge.get("uid")) && contractId.equals(judge.get("contractId"))) {
					item.put("judgeId", String.valueOf(judge.get("judgeId")));
					item.put("judgeTitle", judge.get("title"));
				}
			}
			item.put("hasWedinfo", wedInfo == null ? 0 : 1);
			item.put("hasFinished", wedInfo == null ? 0 : 1);
			data.put(type, item);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", data);
		return reply;
	}

	/** GET: the form's texts; POST: stores (judgeId 0) or edits an appraisal and answers its judgeId. */
	private static Map<String, Object> judge(Request request, String type) {
		boolean planner = "planner".equals(type);
		if ("GET".equals(request.method)) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>();
			copy.put("title", planner ? "评价策划师" : "评价婚礼场地");
			copy.put("ifPrideShow", "0");
			copy.put("prideTips", "");
			copy.put("judgeTips", "用一句话概述您的评价");
			copy.put("service", "服务态度");
			copy.put("expertise", "专业能力");
			copy.put("dish", "菜品");
			copy.put("adviceTips", "说说您的感受吧");
			copy.put("tagTips", "选择印象标签");
			copy.put("tag", "印象标签");
			copy.put("picTips", "上传婚礼照片");
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", copy);
			return reply;
		}
		if (blank(request.get("uid"))) {
			return ReplacementServer.fail("请先登录");
		}
		if (blank(request.get("intro"))) {
			return ReplacementServer.fail("请用一句话概述您的评价！");
		}
		if (rating(request.get("service")) == 0 || rating(request.get("expertise")) == 0 || !planner && rating(request.get("dish")) == 0) {
			return ReplacementServer.fail("请给一个评分吧~");
		}
		Map<String, Object> judge = find(request.get("judgeId"));
		if (judge == null) {
			judge = new LinkedHashMap<String, Object>();
			judge.put("judgeId", String.valueOf(nextJudgeId++));
			judge.put("uid", request.get("uid"));
			judge.put("type", type);
			judge.put("mode", planner ? 1 : 2);
			judge.put("images", new ArrayList<Object>());
			judge.put("studioName", planner ? MerchantRoutes.find(request.get("plannerId")).getOrDefault("studioName", "") : request.get("hotelName"));
			judge.put("rewardAmount", "0");
			judge.put("rewardStatus", 0);
			judge.put("statusString", "审核中");
			JUDGES.add(judge);
		} else if (!request.get("uid").equals(judge.get("uid"))) {
			return ReplacementServer.fail("无权修改该评价");
		}
		judge.put("objId", planner ? request.get("plannerId") : request.get("hotelId"));
		judge.put("contractId", request.get("contractId"));
		judge.put("wedPlaceText", planner ? "" : request.get("hotelName"));
		judge.put("title", request.get("intro"));
		judge.put("content", request.get("content"));
		judge.put("service", rating(request.get("service")));
		judge.put("expertise", rating(request.get("expertise")));
		judge.put("dish", rating(request.get("dish")));
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> tag : labels(request.get("choosedTag"))) {
			// a label added on the form (id 0) joins the offered labels
			tags.add("0".equals(String.valueOf(tag.get("id"))) || tag.get("id") == null ? tag(String.valueOf(tag.get("name"))) : tag);
		}
		judge.put("tags", tags);
		@SuppressWarnings("unchecked")
		List<Object> images = (List<Object>) judge.get("images");
		if (!blank(request.get("delPic"))) {
			// the ids of the kept pictures that the form removed
			List<String> removed = GSON.fromJson(request.get("delPic"), new TypeToken<List<String>>() {}.getType());
			images.removeIf(image -> removed != null && removed.contains(String.valueOf(((Map<?, ?>) image).get("imageId"))));
		}
		for (ReplacementServer.Upload upload : ReplacementServer.pictures(request)) {
			Map<String, Object> image = new LinkedHashMap<String, Object>();
			image.put("imageId", String.valueOf(nextImageId++));
			image.put("imageUrl", ReplacementServer.keep(upload));
			images.add(image);
		}
		Map<String, Object> reply = ReplacementServer.ok(request.get("judgeId") == null || "0".equals(request.get("judgeId")) ? "发表成功" : "修改成功");
		reply.put("judgeId", judge.get("judgeId"));
		return reply;
	}

	private static Map<String, Object> favoriteList(Request request) {
		String type = request.get("type");
		List<Map<String, Object>> catalogue = "opus".equals(type) ? HomeRoutes.OPUS
				: "planner".equals(type) ? MerchantRoutes.PLANNERS
				: "hotel".equals(type) ? HotelRoutes.HOTELS : CommunityRoutes.POSTS;
		String key = "opus".equals(type) ? "opus_id" : "planner".equals(type) ? "shopperuid" : "hotel".equals(type) ? "hotelId" : "postId";
		List<String> ids = favorites(request.get("uid"), type);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> studios = "planner".equals(type) ? MerchantRoutes.STUDIOS : new ArrayList<Map<String, Object>>();
		for (List<Map<String, Object>> rows : Arrays.asList(catalogue, studios)) {
			for (Map<String, Object> row : rows) {
				if (ids.contains(String.valueOf(row.get(key)))) {
					// a hotel's as the hotel list gives it, with the page it opens
					list.add("hotel".equals(type) ? HotelRoutes.row(row) : new LinkedHashMap<String, Object>(row));
				}
			}
		}
		int page = Math.max(1, (int) rating(request.get("page")));
		int size = request.get("pagesize") == null ? 10 : (int) rating(request.get("pagesize"));
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
		return reply;
	}

	/** The ids that uid favourited of a type, from WorksRoutes' "uid/type/id" keys. */
	private static List<String> favorites(String uid, String type) {
		List<String> ids = new ArrayList<String>();
		String prefix = uid + "/" + type + "/";
		for (String key : WorksRoutes.FAVORITES) {
			if (key.startsWith(prefix)) {
				ids.add(key.substring(prefix.length()));
			}
		}
		return ids;
	}

	/** Newest first: isPull 0 answers the contracts newer than cid (all for 0), isPull 1 a page older than cid. */
	private static Map<String, Object> contractList(Request request) {
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		int last = (int) rating(request.get("cid"));
		boolean older = "1".equals(request.get("isPull"));
		int size = request.get("pagesize") == null ? 10 : (int) rating(request.get("pagesize"));
		for (int i = WorksRoutes.DEMANDS.size(); i >= 1 && lists.size() < size; i--) {
			Map<String, Object> info = older ? i < last ? contract(request.get("uid"), i) : null : i > last ? contract(request.get("uid"), i) : null;
			if (info != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("cid", i);
				row.put("status", info.get("status"));
				row.put("statusstr", info.get("statusstr"));
				row.put("contractMsg", Arrays.asList(label("需求单号", info.get("demandNumber")), label("婚礼日期", info.get("wedDate")),
						label("婚礼地点", info.get("wedLocation")), label("预算", info.get("wedAmount"))));
				lists.add(row);
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("lists", lists);
		return reply;
	}

	private static Map<String, Object> contract(Request request) {
		return contract(request.get("uid"), (int) rating(request.get("cid")));
	}

	/** The contract made of the user's published demand cid, or null. */
	private static Map<String, Object> contract(String uid, int cid) {
		if (uid == null || cid < 1 || cid > WorksRoutes.DEMANDS.size() || !uid.equals(WorksRoutes.DEMANDS.get(cid - 1).get("uid"))) {
			return null;
		}
		Map<String, String> demand = WorksRoutes.DEMANDS.get(cid - 1);
		Map<String, Object> merchant = MerchantRoutes.find(demand.get("shopperUid"));
		int status = status(cid);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("cid", cid);
		info.put("status", status);
		info.put("demandNumber", "XQ" + (10000 + cid));
		info.put("createTime", demand.get("createTime"));
		info.put("nickname", merchant.getOrDefault("nickname", ""));
		info.put("phone", merchant.getOrDefault("phone", ""));
		info.put("avatar", merchant.getOrDefault("avatar", ""));
		info.put("shopperAliasName", merchant.getOrDefault("studioName", ""));
		info.put("shopperAlias", demand.get("shopperAlias"));
		info.put("wedLocation", demand.get("wedLocation"));
		info.put("wedDate", demand.get("wedDate"));
		info.put("wedAmount", demand.get("wedAmount"));
		info.put("statusstr", status > 1 ? "已签约" : "待签约");
		info.put("statusstr1", status > 1 ? "已签约" : "");
		info.put("statusstr2", status > 1 ? "合同号 HT" + (10000 + cid) : "");
		return info;
	}

	/** The name of a location of /member/getLocation (HomeRoutes.LOCATIONS) by its id. */
	static String locationName(String id) {
		for (List<Map<String, Object>> children : HomeRoutes.LOCATIONS.values()) {
			for (Map<String, Object> location : children) {
				if (String.valueOf(location.get("locationId")).equals(id)) {
					return String.valueOf(location.get("locationName"));
				}
			}
		}
		return "";
	}

	private static int status(int cid) {
		Integer status = CONTRACTS.get(cid);
		return status == null ? 1 : status;
	}

	private static Map<String, Object> find(String judgeId) {
		for (Map<String, Object> judge : JUDGES) {
			if (String.valueOf(judge.get("judgeId")).equals(judgeId)) {
				return judge;
			}
		}
		return null;
	}

	private static Map<String, Object> tag(String name) {
		for (Map<String, Object> tag : TAGS) {
			if (name.equals(tag.get("name"))) {
				return tag;
			}
		}
		Map<String, Object> tag = new LinkedHashMap<String, Object>();
		tag.put("id", String.valueOf(TAGS.size() + 1));
		tag.put("name", name);
		TAGS.add(tag);
		return tag;
	}

	private static List<Map<String, Object>> labels(String json) {
		if (blank(json)) {
			return new ArrayList<Map<String, Object>>();
		}
		List<Map<String, Object>> list = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}

	private static Map<String, Object> label(String label, Object value) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("label", label);
		entry.put("name", label);
		entry.put("value", value);
		return entry;
	}

	private static float rating(String value) {
		try {
			return value == null ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
