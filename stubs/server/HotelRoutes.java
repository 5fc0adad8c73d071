/*
 * Stand-in for the app backend's hotel and wedding-supplies routes (part of the replacement server,
 * ReplacementServer): banquet hotels per service station with their filter dictionary, halls and
 * menus, supply vendors per category, and the bookings the app sends, kept in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Request;

public class HotelRoutes {

	/** Hotels: hotelId, siteId, areaId, name, price (per table), tables. */
	public static final List<Map<String, Object>> HOTELS = new ArrayList<Map<String, Object>>();
	/** Each hotel's halls and menus (HotelDetailBean's hotelHall and hotelMenu), by hotelId. */
	public static final Map<String, List<Map<String, Object>>> HALLS = new LinkedHashMap<String, List<Map<String, Object>>>();
	public static final Map<String, List<Map<String, Object>>> MENUS = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Areas per siteId: filterId and name. */
	static final Map<String, List<Object[]>> AREAS = new LinkedHashMap<String, List<Object[]>>();
	/** Price groups' ranges by filterId: {min, max}. */
	static final int[][] PRICES = {{0, Integer.MAX_VALUE}, {0, 5000}, {5000, 8000}, {8000, Integer.MAX_VALUE}};
	static final String[] PRICE_TEXTS = {"不限", "5000元以下", "5000-8000元", "8000元以上"};
	/** Supply vendors: shopperUid, aliasId, nickName, price, opusNum. */
	public static final List<Map<String, Object>> SUPPLIES = new ArrayList<Map<String, Object>>();
	static final String[][] ALIASES = {{"21", "wedcar", "婚车"}, {"22", "dress", "婚纱礼服"}};
	/** Bookings of hotels (/hotel/subscribe) and of supply vendors (/supplies/subscribe). */
	public static final List<Map<String, String>> BOOKINGS = new ArrayList<Map<String, String>>();
	private static final Gson GSON = new Gson();

	static {
		AREAS.put("1", List.of(new Object[]{101, "朝阳区"}, new Object[]{102, "海淀区"}));
		AREAS.put("2", List.of(new Object[]{201, "浦东新区"}, new Object[]{202, "徐汇区"}));
		hotel(1, 1, 101, "京城国际大酒店", 4800, 30, "金色大厅", "京城喜宴套餐", "北京烤鸭、宫保虾球");
		hotel(2, 1, 102, "颐和园宴会中心", 6800, 45, "昆明厅", "颐和婚宴套餐", "清蒸鲈鱼、红烧肉");
		hotel(3, 1, 101, "朝阳花园酒店", 9800, 60, "花园草坪厅", "花园臻选套餐", "澳洲龙虾、黑椒牛排");
		hotel(4, 2, 201, "浦江滨江酒店", 7200, 40, "江景厅", "滨江海鲜套餐", "清蒸石斑、油爆虾");
		hotel(5, 2, 202, "徐家汇婚礼堂", 5600, 25, "水晶厅", "海派婚宴套餐", "松鼠鳜鱼、八宝鸭");
		supply(301, 21, "风尚婚车", 2600, 12);
		supply(302, 21, "头车之家", 5200, 8);
		supply(303, 22, "白纱阁", 3800, 20);
	}

	private static void hotel(int id, int siteId, int areaId, String name, int price, int tables, String hallName, String menuTitle, String dishes) {
		Map<String, Object> hotel = new LinkedHashMap<String, Object>();
		hotel.put("hotelId", String.valueOf(id));
		hotel.put("siteId", String.valueOf(siteId));
		hotel.put("areaId", areaId);
		hotel.put("hotelName", name);
		hotel.put("price", price);
		hotel.put("tables", tables);
		HOTELS.add(hotel);
		String image = ReplacementServer.FILE_HOST + "/upload/hall" + id + ".png";
		Map<String, Object> hall = new LinkedHashMap<String, Object>();
		hall.put("hallId", 1);
		hall.put("hallName", hallName);
		hall.put("hallAvatar", image);
		hall.put("hallTable", String.valueOf(tables));
		hall.put("hallArea", String.valueOf(tables * 20));
		hall.put("hallShape", "长方形");
		hall.put("hallColumn", "无柱");
		hall.put("hallHeight", "8");
		hall.put("hallMinConsume", String.valueOf(price * 10));
		hall.put("hallImages", List.of(image));
		hall.put("hallImagesCount", 1);
		HALLS.put(String.valueOf(id), new ArrayList<Map<String, Object>>(List.of(hall)));
		Map<String, Object> menu = new LinkedHashMap<String, Object>();
		menu.put("menuId", id + "01");
		menu.put("menuTitle", menuTitle);
		menu.put("menuPrice", String.valueOf(price));
		menu.put("menuContent", List.of(Map.of("title", "热菜", "content", dishes)));
		MENUS.put(String.valueOf(id), new ArrayList<Map<String, Object>>(List.of(menu)));
	}

	private static void supply(int uid, int aliasId, String name, int price, int opusNum) {
		Map<String, Object> supply = new LinkedHashMap<String, Object>();
		supply.put("shopperUid", String.valueOf(uid));
		supply.put("aliasId", aliasId);
		supply.put("nickName", name);
		supply.put("price", price);
		supply.put("opusNum", opusNum);
		SUPPLIES.add(supply);
	}

	static void register() {
		ReplacementServer.route("/hotel/hotel-select", request -> {
			List<Object[]> areas = AREAS.getOrDefault(request.get("siteId"), List.of());
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> areaItems = new ArrayList<Map<String, Object>>();
			areaItems.add(item(0, "不限"));
			for (Object[] area : areas) {
				areaItems.add(item((Integer) area[0], (String) area[1]));
			}
			groups.add(group("区域", "area", areaItems));
			groups.add(group("排序", "sort", List.of(item(0, "默认排序"), item(1, "价格从低到高"), item(2, "价格从高到低"))));
			groups.add(priceGroup());
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("selectedList", groups);
			return reply;
		});
		ReplacementServer.route("/hotel/hotel-list", HotelRoutes::hotelList);
		ReplacementServer.route("/hotel/hotel-page", HotelRoutes::hotelPage);
		ReplacementServer.route("/hotel/hotel-detail", request -> {
			Map<String, Object> hotel = find(HOTELS, "hotelId", request.get("hotelId"));
			if (hotel == null) {
				return ReplacementServer.fail("酒店不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", detail(hotel));
			return reply;
		});
		ReplacementServer.route("/hotel/subscribe", request ->
				book(request, find(HOTELS, "hotelId", request.get("hotelId")), "hotelId", "uid", "entrance", "menuId", "makeTime"));
		ReplacementServer.route("/supplies/supplies-select", request -> {
			List<Map<String, Object>> models = new ArrayList<Map<String, Object>>();
			for (String[] alias : ALIASES) {
				Map<String, Object> model = new LinkedHashMap<String, Object>();
				model.put("shopperAliasId", Integer.parseInt(alias[0]));
				model.put("shopperAlias", alias[1]);
				model.put("shopperAliasName", alias[2]);
				model.put("selectedList", List.of(priceGroup()));
				models.add(model);
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", models);
			return reply;
		});
		ReplacementServer.route("/supplies/supplies-list", HotelRoutes::suppliesList);
		ReplacementServer.route("/supplies/subscribe", request ->
				book(request, find(SUPPLIES, "shopperUid", request.get("shopperUid")), "shopperUid", "uid", "shopperAlias"));
	}

	private static Map<String, Object> item(int id, String text) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("filterId", id);
		item.put("text", text);
		item.put("isSelected", id == 0 ? 1 : 0);
		return item;
	}

	private static Map<String, Object> group(String name, String type, List<Map<String, Object>> items) {
		Map<String, Object> group = new LinkedHashMap<String, Object>();
		group.put("filterName", name);
		group.put("filterType", type);
		group.put("filterList", items);
		return group;
	}

	private static Map<String, Object> priceGroup() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < PRICE_TEXTS.length; i++) {
			items.add(item(i, PRICE_TEXTS[i]));
		}
		return group("价格", "price", items);
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		for (Map<String, Object> entry : list) {
			if (entry.get(key).equals(value)) {
				return entry;
			}
		}
		return null;
	}

	/** The selected filterId of each group of the filter JSON, by filterType (0: none). */
	private static Map<String, Integer> selected(String filter) {
		Map<String, Integer> selected = new LinkedHashMap<String, Integer>();
		if (filter == null || filter.isEmpty()) {
			return selected;
		}
		List<Map<String, Object>> groups;
		if (filter.trim().startsWith("{")) {
			Map<String, Object> model = GSON.fromJson(filter, new TypeToken<Map<String, Object>>() {}.getType());
			groups = (List<Map<String, Object>>) model.getOrDefault("selectedList", List.of());
		} else {
			groups = GSON.fromJson(filter, new TypeToken<List<Map<String, Object>>>() {}.getType());
		}
		for (Map<String, Object> group : groups) {
			for (Map<String, Object> item : (List<Map<String, Object>>) group.get("filterList")) {
				if (((Number) item.get("isSelected")).intValue() == 1) {
					selected.put((String) group.get("filterType"), ((Number) item.get("filterId")).intValue());
				}
			}
		}
		return selected;
	}

	private static boolean inPrice(Map<String, Integer> selected, Map<String, Object> entry) {
		int[] range = PRICES[selected.getOrDefault("price", 0)];
		int price = (Integer) entry.get("price");
		return price >= range[0] && price < range[1];
	}

	/** One page of the station's hotels that the filter, the area and the name search let through. */
	private static Map<String, Object> hotelList(Request request) {
		Map<String, Integer> selected = selected(request.get("filter"));
		String name = request.get("searchname") != null ? request.get("searchname") : request.get("searchName");
		String siteId = request.get("siteId");
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> hotel : HOTELS) {
			int area = selected.getOrDefault("area", 0);
			if ((siteId == null || siteId.isEmpty() || hotel.get("siteId").equals(siteId))
					&& (area == 0 || hotel.get("areaId").equals(area)) && inPrice(selected, hotel)
					&& (name == null || ((String) hotel.get("hotelName")).contains(name))) {
				hits.add(hotel);
			}
		}
		int sort = selected.getOrDefault("sort", 0);
		if (sort > 0) {
			Comparator<Map<String, Object>> byPrice = Comparator.comparing(hotel -> (Integer) hotel.get("price"));
			hits.sort(sort == 1 ? byPrice : byPrice.reversed());
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int page = number(request.get("page"), 1);
		for (Map<String, Object> hotel : page(hits, page, number(request.get("pagesize"), 10))) {
			Map<String, Object> entry = row(hotel);
			entry.put("page", page + 1);
			list.add(entry);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		return reply;
	}

	/** A hotel's row in the lists (the hotel list, the favourites) with its page's url, its wedding cases and appraisals counted. */
	static Map<String, Object> row(Map<String, Object> hotel) {
		Map<String, Object> entry = summary(hotel);
		entry.put("url", pageUrl(hotel));
		entry.put("type", "五星级");
		entry.put("caseNumber", String.valueOf(WorksRoutes.CASES.stream().filter(row -> hotel.get("hotelName").equals(row.get("hotelName"))).count()));
		entry.put("judgeNumber", String.valueOf(MeRoutes.JUDGES.stream()
				.filter(judge -> "hotel".equals(judge.get("type")) && hotel.get("hotelId").equals(judge.get("objId"))).count()));
		return entry;
	}

	/** The hotel's page, which WeddingHotelWebActivity loads. */
	static String pageUrl(Map<String, Object> hotel) {
		return "http://api.hotels.example/hotel/hotel-page?hotelId=" + hotel.get("hotelId");
	}

	private static Map<String, Object> summary(Map<String, Object> hotel) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("hotelId", hotel.get("hotelId"));
		entry.put("hotelName", hotel.get("hotelName"));
		entry.put("avatar", ReplacementServer.FILE_HOST + "/upload/hotel" + hotel.get("hotelId") + ".png");
		entry.put("address", AREAS.values().stream().flatMap(List::stream)
				.filter(area -> area[0].equals(hotel.get("areaId"))).map(area -> (String) area[1]).findFirst().orElse(""));
		entry.put("yijiePrice", String.valueOf(hotel.get("price")));
		entry.put("yijieTable", String.valueOf(hotel.get("tables")));
		return entry;
	}

	private static Map<String, Object> detail(Map<String, Object> hotel) {
		Map<String, Object> data = summary(hotel);
		String image = ReplacementServer.FILE_HOST + "/upload/hall" + hotel.get("hotelId") + ".png";
		data.put("call400", "4008001" + hotel.get("hotelId"));
		data.put("type", "五星级");
		data.put("hotelInfo", hotel.get("hotelName") + "，可容纳" + hotel.get("tables") + "桌。");
		data.put("hotelImages", List.of(image));
		data.put("hotelImagesCount", 1);
		List<Map<String, Object>> halls = HALLS.getOrDefault(hotel.get("hotelId"), List.of());
		List<Map<String, Object>> menus = MENUS.getOrDefault(hotel.get("hotelId"), List.of());
		data.put("hotelHall", halls);
		data.put("hotelHallCount", halls.size());
		data.put("hotelMenu", menus);
		data.put("hotelMenuCount", menus.size());
		return data;
	}

	private static Map<String, Object> suppliesList(Request request) {
		String[] alias = null;
		for (String[] candidate : ALIASES) {
			if (candidate[0].equals(request.get("type"))) {
				alias = candidate;
			}
		}
		if (alias == null) {
			return ReplacementServer.fail("没有该分类");
		}
		Map<String, Integer> selected = selected(request.get("filter"));
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> supply : SUPPLIES) {
			if (supply.get("aliasId").toString().equals(alias[0]) && inPrice(selected, supply)) {
				hits.add(supply);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int page = number(request.get("page"), 1);
		for (Map<String, Object> supply : page(hits, page, 10)) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("shopperUid", supply.get("shopperUid"));
			entry.put("avatar", ReplacementServer.FILE_HOST + "/upload/shopper" + supply.get("shopperUid") + ".png");
			entry.put("nickName", supply.get("nickName"));
			entry.put("opusNum", String.valueOf(supply.get("opusNum")));
			entry.put("yijiePrice", String.valueOf(supply.get("price")));
			entry.put("page", page + 1);
			list.add(entry);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("currentShopperAlias", alias[2]);
		reply.put("currentShopperAliasId", Integer.parseInt(alias[0]));
		reply.put("list", list);
		return reply;
	}

	/** Keeps a booking of a known hotel or vendor with the request's phone and the given fields. */
	private static synchronized Map<String, Object> book(Request request, Map<String, Object> target, String... fields) {
		String phone = request.get("phone");
		if (target == null) {
			return ReplacementServer.fail("预约对象不存在");
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return ReplacementServer.fail("请输入正确的手机号！");
		}
		Map<String, String> booking = new LinkedHashMap<String, String>();
		booking.put("path", request.path);
		booking.put("phone", phone);
		for (String field : fields) {
			booking.put(field, request.get(field));
		}
		BOOKINGS.add(booking);
		return ReplacementServer.ok("预约成功");
	}

	private static int number(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	/**
	 * The hotel's page (WeddingHotelWebActivity): its halls and menus, a tel: link to its number,
	 * its id and share data for the "Share" bridge.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> hotelPage(Request request) {
		Map<String, Object> hotel = find(HOTELS, "hotelId", request.get("hotelId"));
		if (hotel == null) {
			return ReplacementServer.page("酒店不存在", "", "");
		}
		Map<String, Object> data = detail(hotel);
		String name = (String) data.get("hotelName");
		String script = TopicRoutes.share(data.get("hotelId"), pageUrl(hotel),
				name, (String) data.get("hotelInfo"), (String) data.get("avatar"));
		StringBuilder body = new StringBuilder("<p>").append(TopicRoutes.text(data.get("address"))).append(' ')
				.append(TopicRoutes.text(data.get("hotelInfo"))).append("</p><p><a href=\"tel:").append(data.get("call400")).append("\">电话咨询</a></p><ul>");
		for (Map<String, Object> hall : (List<Map<String, Object>>) data.get("hotelHall")) {
			body.append("<li>").append(TopicRoutes.text(hall.get("hallName"))).append(" ").append(hall.get("hallTable")).append("桌</li>");
		}
		for (Map<String, Object> menu : (List<Map<String, Object>>) data.get("hotelMenu")) {
			body.append("<li>").append(TopicRoutes.text(menu.get("menuTitle"))).append(" ¥").append(menu.get("menuPrice")).append("/桌</li>");
		}
		body.append("</ul>");
		for (int i = DiaryRoutes.DIARIES.size() - 1; i >= 0; i--) { // the diaries written here (type 20), shared with the newest one's text
			Map<String, Object> diary = DiaryRoutes.DIARIES.get(i);
			if (String.valueOf(data.get("hotelId")).equals(diary.get("placeId"))) {
				body.append("<p>").append(TopicRoutes.link("本酒店的婚礼日记", TopicRoutes.params(20, "title", name + "的婚礼日记", "detailUrl",
						"http://api.sample-service.example/diaryview/info/index?placeId=" + data.get("hotelId"), "shareTitle", name + "的婚礼日记",
						"shareDesc", diary.get("content")))).append("</p>");
				break;
			}
		}
		return ReplacementServer.page(name, script, body.toString());
	}
}
