/*
 * Stand-in for the app backend's works, wedding-case, favourite and shop routes (part of the
 * replacement server, ReplacementServer): works are the home feed's (HomeRoutes.OPUS), likes are kept
 * per device, favourites per user, type and id, shops, cases and demands (also sent by the
 * one-stop form page) in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.ReplacementServer.Request;

public class WorksRoutes {

	/** Styles a work's title is filtered by (filterId = index), and the sort orders. */
	static final String[] STYLES = {"全部", "森系", "海边", "草坪"};
	static final String[] SORTS = {"最新", "最热"};
	/** Who liked which work: "voter/opusId". */
	public static final Set<String> UPVOTES = new HashSet<String>();
	/** Favourites: "uid/type/id". */
	public static final Set<String> FAVORITES = new HashSet<String>();
	/** Wedding cases, newest first: caseId, priceId, the list row and the detail HTML. */
	public static final List<Map<String, Object>> CASES = new ArrayList<Map<String, Object>>();
	/** Shops by shopper uid: the flat ShopperInfoBean fields plus service, serviceList and judgeList. */
	public static final Map<String, Map<String, Object>> SHOPPERS = new LinkedHashMap<String, Map<String, Object>>();
	/** Published demands, as sent. */
	public static final List<Map<String, String>> DEMANDS = new ArrayList<Map<String, String>>();
	static final String[] PRICES = {"全部", "2万以下", "2万以上"};
	static final int CASE_PAGE = 5;
	/** The chat app key a shop's works name with the shop's IM account. */
	static final String IM_APPKEY = "23015524";

	static {
		for (int i = 12; i >= 1; i--) {
			Map<String, Object> row = HomeRoutes.opus(1000 + i, "婚礼案例" + i, "策划师" + i, "示例婚礼工作室", "示例酒店", i % 2 == 0 ? "¥28000" : "¥16000");
			row.put("priceId", i % 2 == 0 ? 2 : 1);
			row.put("detail", "<h1>婚礼案例" + i + "</h1><p>案例详情" + i + "</p>");
			CASES.add(row);
		}
		Map<String, Object> shop = new LinkedHashMap<String, Object>();
		shop.put("realname", "花语婚礼工作室");
		shop.put("productName", "婚礼策划");
		shop.put("serviceType", "策划师");
		shop.put("avatar", ReplacementServer.FILE_HOST + "/upload/avatar2.png");
		shop.put("aboutmeDetail", "十年婚礼策划经验");
		shop.put("phone", "13800000002");
		shop.put("contactNumCall", "13800000002");
		shop.put("contactNumShow", "138-0000-0002");
		shop.put("yijiePrice", "38000");
		shop.put("integrityPoints", "98");
		shop.put("serviceAttitude", "4.9");
		shop.put("specialAbility", "4.8");
		shop.put("comAbility", "4.7");
		shop.put("highPraise", "99%");
		shop.put("turnover", "120");
		shop.put("addressDetail", "三亚");
		shop.put("certiImg", new ArrayList<String>());
		shop.put("service", Arrays.asList(service("策划服务", "方案设计", "现场执行")));
		shop.put("serviceList", new ArrayList<Object>());
		shop.put("judgeList", new ArrayList<Object>());
		SHOPPERS.put("102", shop);
	}

	static Map<String, Object> service(String title, String... content) {
		Map<String, Object> service = new LinkedHashMap<String, Object>();
		service.put("serviceTitle", title);
		service.put("serviceContent", Arrays.asList(content));
		return service;
	}

	static void register() {
		ReplacementServer.route("/opus/planner-opus-select", WorksRoutes::opusSelect);
		ReplacementServer.route("/opus/planner-opus-list", WorksRoutes::opusList);
		ReplacementServer.route("/opus/opus-add-or-cancel-upvote", WorksRoutes::upvote);
		ReplacementServer.route("/opus/opus-detail-page-params", WorksRoutes::detailParams);
		ReplacementServer.route("/opus/opus-detail-page", WorksRoutes::opusPage);
		ReplacementServer.route("/favorite/isFavorited", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("isFavorited", FAVORITES.contains(favorite(request)) ? 1 : 0);
			return reply;
		});
		ReplacementServer.route("/favorite/addOrCancelFavorite", request -> {
			String key = favorite(request);
			if (request.get("uid") == null || request.get("uid").isEmpty()) {
				return ReplacementServer.fail("请先登录");
			}
			return ReplacementServer.ok(FAVORITES.remove(key) ? "取消收藏成功" : FAVORITES.add(key) ? "收藏成功" : "");
		});
		ReplacementServer.route("/wedding/weddingCaseList", WorksRoutes::caseList);
		ReplacementServer.route("/wedding/weddingCaseDetail", request -> {
			Map<String, Object> row = find(CASES, request.get("caseId"));
			if (row == null) {
				return ReplacementServer.fail("案例不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("caseDetail", row.get("detail"));
			return reply;
		});
		ReplacementServer.route("/shopper/getshopperInfo", request -> {
			Map<String, Object> shop = SHOPPERS.get(request.get("uid"));
			if (shop == null) {
				return ReplacementServer.fail("商家不存在");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.putAll(shop);
			reply.put("toUid", "shopper" + request.get("uid")); // the shop's chat account, which 电话咨询 opens
			reply.put("imKey", IM_APPKEY);
			return reply;
		});
		ReplacementServer.route("/vendors/getShopperOpusList", WorksRoutes::shopperOpusList);
		ReplacementServer.route("/vendors/getShopperServiceContent", request -> shopPart(request, "service"));
		ReplacementServer.route("/vendors/getServicePrice", request -> shopPart(request, "serviceList"));
		ReplacementServer.route("/member/getJudgeList", request -> shopPart(request, "judgeList"));
		ReplacementServer.route("/shopper/getOpusDetail", WorksRoutes::opusDetail);
		ReplacementServer.route("/mobile/demands/one-stop", WorksRoutes::oneStop);
		ReplacementServer.route("/shopper/demandDraft", WorksRoutes::demandDraft);
	}

	private static String favorite(Request request) {
		return request.get("uid") + "/" + request.get("type") + "/" + request.get("id");
	}

	/** The device a like is kept for: the work page's read sends it as "deviceid" (beside the session's "deviceId"), the like as "deviceId". */
	private static String voter(Request request) {
		return "device:" + (request.get("deviceid") != null ? request.get("deviceid") : request.get("deviceId"));
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
		for (Map<String, Object> row : rows) {
			if (String.valueOf(row.get("opus_id")).equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static int votes(Object opusId) {
		int count = 0;
		for (String vote : UPVOTES) {
			if (vote.endsWith("/" + opusId)) {
				count++;
			}
		}
		return count;
	}

	/** A copy of a work's row with its like count, and whether this voter liked it. */
	private static Map<String, Object> withVotes(Map<String, Object> row, String voter) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
		copy.put("upvote_num", votes(row.get("opus_id")));
		copy.put("is_upvote", UPVOTES.contains(voter + "/" + row.get("opus_id")) ? 1 : 0);
		copy.remove("detail");
		return copy;
	}

	private static Map<String, Object> filter(String name, String type, String[] texts) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("filterId", i);
			item.put("text", texts[i]);
			item.put("isSelected", i == 0 ? 1 : 0);
			list.add(item);
		}
		Map<String, Object> filter = new LinkedHashMap<String, Object>();
		filter.put("filterName", name);
		filter.put("filterType", type);
		filter.put("filterList", list);
		return filter;
	}

	private static Map<String, Object> opusSelect(Request request) {
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("shopperAliasId", 1);
		reply.put("shopperAlias", "opus");
		reply.put("shopperAliasName", "作品");
		reply.put("selectedList", Arrays.asList(filter("风格", "style", STYLES), filter("排序", "sort", SORTS)));
		return reply;
	}

	/** The selected filterId of each filterType in the app's filter JSON. */
	private static Map<String, Integer> selected(String json) {
		Map<String, Integer> selected = new LinkedHashMap<String, Integer>();
		if (json == null || json.isEmpty()) {
			return selected;
		}
		List<Map<String, Object>> filters = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
		for (Map<String, Object> filter : filters) {
			for (Object item : (List<?>) filter.get("filterList")) {
				Map<?, ?> entry = (Map<?, ?>) item;
				if (((Number) entry.get("isSelected")).intValue() == 1) {
					selected.put((String) filter.get("filterType"), ((Number) entry.get("filterId")).intValue());
				}
			}
		}
		return selected;
	}

	private static Map<String, Object> opusList(Request request) {
		Map<String, Integer> selected = selected(request.get("filter"));
		Integer style = selected.get("style");
		String voter = voter(request);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : HomeRoutes.OPUS) {
			if (style == null || style == 0 || String.valueOf(row.get("title")).contains(STYLES[style])) {
				rows.add(withVotes(row, voter));
			}
		}
		if (Integer.valueOf(1).equals(selected.get("sort"))) {
			rows.sort((a, b) -> (Integer) b.get("upvote_num") - (Integer) a.get("upvote_num"));
		}
		int page = Math.max(1, Integer.parseInt(request.get("page")));
		int size = Integer.parseInt(request.get("pagesize"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			rows.get(i).put("page", page + 1);
			list.add(rows.get(i));
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		return reply;
	}

	private static Map<String, Object> upvote(Request request) {
		String opusId = request.get("opusId");
		if (find(HomeRoutes.OPUS, opusId) == null) {
			return ReplacementServer.fail("作品不存在");
		}
		String key = voter(request) + "/" + opusId;
		return ReplacementServer.ok(UPVOTES.remove(key) ? "取消点赞" : UPVOTES.add(key) ? "点赞成功" : "");
	}

	private static Map<String, Object> detailParams(Request request) {
		String opusId = request.get("opusid") != null ? request.get("opusid") : request.get("opusId");
		Map<String, Object> row = find(HomeRoutes.OPUS, opusId);
		if (row == null) {
			return ReplacementServer.fail("作品不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("is_vote", UPVOTES.contains(voter(request) + "/" + opusId) ? 1 : 0);
		data.put("vote_num", votes(opusId));
		data.put("opusid", opusId);
		data.put("shopperuid", row.get("shopperUid"));
		Map<String, Object> shop = SHOPPERS.get(row.get("shopperUid"));
		if (shop != null) {
			data.put("shopper_im", "shopper" + row.get("shopperUid"));
			data.put("im_appkey", IM_APPKEY);
			data.put("tel", shop.get("contactNumCall"));
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", data);
		return reply;
	}

	/** Cases of the picked price (0: all), a page at a time: isPull 1 gives those older than caseId. */
	private static Map<String, Object> caseList(Request request) {
		int priceId = parse(request.get("priceId"));
		int caseId = parse(request.get("caseId"));
		boolean older = "1".equals(request.get("isPull"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : CASES) {
			int id = (Integer) row.get("opus_id");
			boolean inPage = caseId == 0 || (older ? id < caseId : id > caseId);
			if (inPage && (priceId == 0 || priceId == (Integer) row.get("priceId")) && list.size() < CASE_PAGE) {
				list.add(withVotes(row, voter(request)));
			}
		}
		List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < PRICES.length; i++) {
			Map<String, Object> price = new LinkedHashMap<String, Object>();
			price.put("text", PRICES[i]);
			price.put("isSelected", i == priceId ? 1 : 0);
			price.put("priceId", i);
			price.put("field", String.valueOf(i));
			prices.add(price);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		reply.put("price", prices);
		return reply;
	}

	private static int parse(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> shopPart(Request request, String key) {
		Map<String, Object> shop = SHOPPERS.get(request.get("shopperUid"));
		if (shop == null) {
			return ReplacementServer.fail("商家不存在");
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put(key, shop.get(key));
		return reply;
	}

	private static Map<String, Object> shopperOpusList(Request request) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : HomeRoutes.OPUS) {
			if (String.valueOf(row.get("shopperUid")).equals(request.get("shopperUid"))) {
				Map<String, Object> opus = new LinkedHashMap<String, Object>();
				opus.put("opusId", row.get("opus_id"));
				opus.put("opusTitle", row.get("title"));
				opus.put("amount", price(row));
				opus.put("weddingLocation", row.get("hotelName"));
				opus.put("urlType", 1);
				opus.put("url", row.get("image"));
				opus.put("shopperAliasId", 1);
				list.add(opus);
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("opusList", list);
		return reply;
	}

	/** A work's price as the number the detail screens put after their "￥". */
	private static String price(Map<String, Object> row) {
		return String.valueOf(row.get("amount")).replace("¥", "");
	}

	private static Map<String, Object> opusDetail(Request request) {
		Map<String, Object> row = find(HomeRoutes.OPUS, request.get("opusId"));
		if (row == null) {
			return ReplacementServer.fail("作品不存在");
		}
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("opusTitle", row.get("title"));
		detail.put("amount", price(row));
		detail.put("shopperUid", Integer.parseInt(String.valueOf(row.get("shopperUid"))));
		detail.put("nickname", row.get("nickname"));
		detail.put("avatar", row.get("avatar"));
		detail.put("weddingLocation", row.get("hotelName"));
		Map<String, Object> image = new LinkedHashMap<String, Object>();
		image.put("url", row.get("image"));
		image.put("urlType", 1);
		detail.put("images", Arrays.asList(image));
		Map<String, Object> shop = SHOPPERS.get(row.get("shopperUid"));
		if (shop != null) {
			detail.put("contactNumCall", shop.get("contactNumCall"));
			detail.put("toUid", "shopper" + row.get("shopperUid"));
			detail.put("imKey", IM_APPKEY);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("opusDetail", detail);
		return reply;
	}

	/**
	 * The one-stop demand form (WeddingDemandWebActivity, which calls oneStop(2) once the page has
	 * loaded and imgCut(picture) with the photo picked through the page's AddPic.showPhoto()): filled
	 * from the cookies that the app sets; its submit (POST) is kept as /shopper/demandDraft keeps one.
	 */
	private static Map<String, Object> oneStop(Request request) {
		if ("POST".equals(request.method)) {
			Map<String, Object> reply = demandDraft(request);
			return ReplacementServer.page((String) reply.get("message"), "",
					Integer.valueOf(200).equals(reply.get("code")) ? "" : "<p><a href=\"javascript:history.back()\">返回修改</a></p>");
		}
		StringBuilder amounts = new StringBuilder();
		for (String amount : DiaryRoutes.AMOUNTS) {
			amounts.append("<option>").append(amount).append("</option>");
		}
		String script = "function cookie(name){var m=document.cookie.match('(?:^|; )'+name+'=([^;]*)');return m?decodeURIComponent(m[1]):'';}"
				+ "function oneStop(step){document.getElementById('step1').style.display=step==1?'':'none';"
				+ "document.getElementById('step2').style.display=step==2?'':'none';}"
				+ "function imgCut(picture){document.forms[0].image.value=picture;document.getElementById('picture').src=picture;}"
				+ "function sendCode(){var x=new XMLHttpRequest();x.open('POST','/member/sendCode');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.send('type=publishDemand&phone='+encodeURIComponent(document.forms[0].phone.value));}"
				+ "window.onload=function(){var f=document.forms[0];f.uid.value=cookie('user_id');f.username.value=cookie('nick_name');"
				+ "f.phone.value=cookie('phone');f.shopperUid.value=cookie('shopper_uid');f.shopperAlias.value=cookie('shopper_aliasId');"
				+ "document.getElementById('code').style.display=f.uid.value?'none':'';};";
		String body = "<div id=\"step1\"><p>告诉我们您的婚礼需求，策划师会尽快与您联系</p><button onclick=\"oneStop(2)\">开始预约</button></div>"
				+ "<form id=\"step2\" method=\"post\" action=\"/mobile/demands/one-stop\" style=\"display:none\"><input type=\"hidden\" name=\"uid\">"
				+ "<input type=\"hidden\" name=\"shopperUid\"><input type=\"hidden\" name=\"shopperAlias\"><input type=\"hidden\" name=\"image\">"
				+ "<p>姓名 <input name=\"username\"></p><p>手机 <input name=\"phone\"></p>"
				+ "<p id=\"code\">验证码 <input name=\"code\"> <button type=\"button\" onclick=\"sendCode()\">获取验证码</button></p>"
				+ "<p>婚礼日期 <input type=\"date\" name=\"wedDate\"></p><p>婚礼城市 <input name=\"wedLocation\"></p>"
				+ "<p>婚礼场地 <input name=\"wedPlace\"></p><p>预算 <select name=\"wedAmount\">" + amounts + "</select></p>"
				+ "<p><button type=\"button\" onclick=\"AddPic.showPhoto()\">上传参考图片</button> <img id=\"picture\" width=\"80\"></p>"
				+ "<button type=\"submit\">提交需求</button></form>";
		return ReplacementServer.page("预约策划师", script, body);
	}

	/** Keeps a demand: a signed-in user's (uid) as is, anyone else's only with the SMS code sent for it. */
	private static synchronized Map<String, Object> demandDraft(Request request) {
		String uid = request.get("uid");
		if (request.get("username") == null || request.get("username").isEmpty()) {
			return ReplacementServer.fail("请输入您的姓名！");
		}
		if (request.get("wedLocation") == null || request.get("wedLocation").isEmpty()) {
			return ReplacementServer.fail("请选择婚礼地点！");
		}
		if (uid == null || uid.isEmpty()) {
			String code = MemberRoutes.CODES.get(request.get("phone") + "/publishDemand");
			if (code == null || !code.equals(request.get("code"))) {
				return ReplacementServer.fail("验证码错误");
			}
		}
		Map<String, String> demand = new LinkedHashMap<String, String>(request.params);
		if (demand.get("wedLocation").matches("[\\d,]+")) { // the region ids that PublishDdemandActivity sends: kept as the place's names
			demand.put("wedLocation", Arrays.stream(demand.get("wedLocation").split(",")).map(MeRoutes::locationName).collect(Collectors.joining(" ")));
		}
		demand.put("createTime", LocalDate.now().toString());
		DEMANDS.add(demand);
		return ReplacementServer.ok("需求发布成功");
	}

	/** The work's page (PortfolioWebActivity): its picture and names, its id and share data for the "Share" bridge. */
	private static Map<String, Object> opusPage(Request request) {
		Map<String, Object> row = find(HomeRoutes.OPUS, request.get("opusId"));
		if (row == null) {
			return ReplacementServer.page("作品不存在", "", "");
		}
		String title = (String) row.get("title");
		String names = row.get("nickname") + " · " + row.get("studioName");
		String script = TopicRoutes.share(row.get("opus_id"), "http://app.nuptial.example/" + row.get("url"), title, names, (String) row.get("image"));
		return ReplacementServer.page(title, script, "<img src=\"" + TopicRoutes.text(row.get("image")) + "\"/><p>" + TopicRoutes.text(names)
				+ "</p><p>" + TopicRoutes.text(row.get("hotelName")) + " " + TopicRoutes.text(row.get("amount")) + "</p>");
	}
}
