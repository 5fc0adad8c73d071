/*
 * Stand-in for the app backend's start and home routes (part of the replacement server,
 * ReplacementServer): the home feed's works, the service stations (cities) and the region tree,
 * kept in memory.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Request;

public class HomeRoutes {

	/** The works the home feed shows, newest first. */
	public static final List<Map<String, Object>> OPUS = new ArrayList<Map<String, Object>>();
	/** Service stations: siteId and city name. */
	static final List<Map<String, Object>> SITES = new ArrayList<Map<String, Object>>();
	/** Regions by parent id ("1" is the top level). */
	static final Map<String, List<Map<String, Object>>> LOCATIONS = new LinkedHashMap<String, List<Map<String, Object>>>();

	static {
		OPUS.add(opus(2, "海边的白色婚礼", "小林", "花语婚礼工作室", "三亚海景酒店", "¥38000"));
		OPUS.add(opus(1, "森系草坪婚礼", "阿May", "MayDay婚礼策划", "北京郊野公园", "¥26000"));
		String[] cities = {"北京", "上海", "广州", "深圳"};
		for (int i = 0; i < cities.length; i++) {
			Map<String, Object> site = new LinkedHashMap<String, Object>();
			site.put("siteId", i + 1);
			site.put("name", cities[i]);
			SITES.add(site);
		}
		location("0", 1, "中国", 1, 0);
		location("1", 11, "北京", 0, 1);
		location("1", 31, "上海", 0, 1);
		location("1", 44, "广东", 1, 0);
		location("44", 4401, "广州", 0, 0);
		location("44", 4403, "深圳", 0, 0);
	}

	public static Map<String, Object> opus(int id, String title, String nickname, String studio, String hotel, String amount) {
		Map<String, Object> opus = new LinkedHashMap<String, Object>();
		opus.put("viewType", 1);
		opus.put("opus_id", id);
		opus.put("url", "opus/opus-detail-page?opusId=" + id);
		opus.put("shopperUid", String.valueOf(100 + id));
		opus.put("title", title);
		opus.put("image", ReplacementServer.FILE_HOST + "/upload/opus" + id + ".png");
		opus.put("avatar", ReplacementServer.FILE_HOST + "/upload/avatar" + id + ".png");
		opus.put("nickname", nickname);
		opus.put("studioName", studio);
		opus.put("hotelName", hotel);
		opus.put("amount", amount);
		opus.put("is_upvote", 0);
		opus.put("upvote_num", 0);
		return opus;
	}

	private static void location(String parentId, int id, String name, int hasChild, int municipality) {
		Map<String, Object> location = new LinkedHashMap<String, Object>();
		location.put("locationId", id);
		location.put("locationName", name);
		location.put("haschild", hasChild);
		location.put("isMunicipality", municipality);
		LOCATIONS.computeIfAbsent(parentId, key -> new ArrayList<Map<String, Object>>()).add(location);
	}

	static void register() {
		ReplacementServer.route("/opus/index-opus-list", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(OPUS);
			if (!WorksRoutes.CASES.isEmpty()) {
				list.add(Map.of("viewType", 4)); // the "all cases" link row
			}
			reply.put("list", list);
			return reply;
		});
		ReplacementServer.route("/hotel/site-list", HomeRoutes::siteList);
		ReplacementServer.route("/member/getLocation", request -> {
			List<Map<String, Object>> children = LOCATIONS.get(request.get("parentId"));
			if (children == null) {
				return ReplacementServer.fail("没有下级地区");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("locationArr", children);
			return reply;
		});
	}

	/** The stations, the one named by siteName (the located city) marked as selected. */
	private static Map<String, Object> siteList(Request request) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> site : SITES) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>(site);
			String name = request.get("siteName");
			entry.put("is_selected", name != null && name.startsWith((String) site.get("name")) ? 1 : 0);
			list.add(entry);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		return reply;
	}
}
