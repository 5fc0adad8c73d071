/*
 * Stand-in for the app backend's old community "topics" (part of the replacement server,
 * ReplacementServer): topic groups, the posts sent to /topic/addPost and the replies sent to
 * /topic/addJudge (pictures kept and served back), kept in memory, and the web pages the community
 * screens load, rendered from them as plain HTML whose links are easywed:// scheme links.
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

public class TopicRoutes {

	/** Host of the topic pages (the one CommunityAccountActivity names). */
	public static final String PAGE_HOST = "http://app.service.example";
	/** Topic groups: topicId, title, isAllow (2: no new posts). */
	public static final List<Map<String, Object>> TOPICS = new ArrayList<Map<String, Object>>();
	/** Posts: postId, topicId, uid, title, content, images, essence. */
	public static final List<Map<String, Object>> POSTS = new ArrayList<Map<String, Object>>();
	/** Replies: judgeId, postId, floor, uid, type (1 to the post, 2 to a reply), replyTo, content, images, createTime. */
	public static final List<Map<String, Object>> JUDGES = new ArrayList<Map<String, Object>>();
	private static final Gson GSON = new Gson();
	private static int nextId = 1;

	static {
		topic(1, "备婚经验", 1);
		topic(2, "婚纱礼服", 1);
		topic(3, "官方公告", 2);
	}

	private static void topic(int id, String title, int isAllow) {
		Map<String, Object> topic = new LinkedHashMap<String, Object>();
		topic.put("topicId", id);
		topic.put("title", title);
		topic.put("isAllow", isAllow);
		TOPICS.add(topic);
	}

	static void register() {
		ReplacementServer.route("/topic/addPost", TopicRoutes::addPost);
		ReplacementServer.route("/topic/addJudge", TopicRoutes::addJudge);
		ReplacementServer.route("/topic/index", request -> page("新娘社区", index()));
		ReplacementServer.route("/topic/group", request -> page("话题小组", topicLinks()));
		ReplacementServer.route("/topic/detail", TopicRoutes::detail);
		ReplacementServer.route("/topic/post", TopicRoutes::post);
		ReplacementServer.route("/topic/personalpost", TopicRoutes::personal);
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty() || value.equals("null");
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
		for (Map<String, Object> each : list) {
			if (String.valueOf(each.get(key)).equals(id)) {
				return each;
			}
		}
		return null;
	}

	/** The pictures of a request (image0, image1, ...), kept and given as their URLs. */
	private static List<String> images(Request request) {
		List<String> urls = new ArrayList<String>();
		for (ReplacementServer.Upload upload : ReplacementServer.pictures(request)) {
			urls.add(ReplacementServer.keep(upload));
		}
		return urls;
	}

	private static Map<String, Object> addPost(Request request) {
		Map<String, Object> topic = find(TOPICS, "topicId", String.valueOf(request.get("topicId")));
		if (blank(request.get("uid"))) {
			return ReplacementServer.fail("请您先登录");
		}
		if (topic == null) {
			return ReplacementServer.fail("话题不存在");
		}
		if (Integer.valueOf(2).equals(topic.get("isAllow"))) {
			return ReplacementServer.fail("该话题不能发帖");
		}
		if (blank(request.get("postTitle")) || blank(request.get("postContent"))) {
			return ReplacementServer.fail("请输入标题和内容");
		}
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		post.put("postId", nextId++);
		post.put("topicId", topic.get("topicId"));
		post.put("uid", request.get("uid"));
		post.put("title", request.get("postTitle").trim());
		post.put("content", request.get("postContent").trim());
		post.put("images", images(request));
		post.put("essence", false);
		POSTS.add(post);
		Map<String, Object> reply = ReplacementServer.ok("发帖成功");
		reply.put("data", post);
		return reply;
	}

	private static Map<String, Object> addJudge(Request request) {
		Map<String, Object> post = find(POSTS, "postId", String.valueOf(request.get("postId")));
		if (blank(request.get("uid"))) {
			return ReplacementServer.fail("请您先登录");
		}
		if (post == null) {
			return ReplacementServer.fail("帖子不存在");
		}
		if (blank(request.get("judgeContent"))) {
			return ReplacementServer.fail("请输入评论内容！");
		}
		String type = "2".equals(request.get("type")) ? "2" : "1";
		Map<String, Object> replyTo = "2".equals(type) ? find(JUDGES, "judgeId", request.get("judgeId")) : null;
		Map<String, Object> judge = new LinkedHashMap<String, Object>();
		judge.put("judgeId", nextId++);
		judge.put("postId", post.get("postId"));
		judge.put("floor", JUDGES.stream().filter(each -> each.get("postId").equals(post.get("postId"))).count() + 1);
		judge.put("uid", request.get("uid"));
		judge.put("type", type);
		judge.put("replyTo", replyTo == null ? 0 : replyTo.get("judgeId"));
		judge.put("content", request.get("judgeContent").trim());
		judge.put("images", images(request));
		judge.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
		JUDGES.add(judge);
		Map<String, Object> reply = ReplacementServer.ok("回复成功");
		reply.put("data", judge);
		return reply;
	}

	// ---------------- pages ----------------

	private static Map<String, Object> page(String title, String body) {
		return ReplacementServer.page(title, "function appendPost(json){location.reload();}function replyCallback(json){location.reload();}", body);
	}

	/**
	 * The script that hands a screen's "Share" bridge the page's id (GetArticleIdMessage) and its
	 * share data (GetShareAppMessage, {"data": ShareDataBean}).
	 */
	static String share(Object id, String link, String title, String desc, String imgUrl) {
		return "Share.GetArticleIdMessage(" + GSON.toJson(String.valueOf(id)) + ");" + shareApp(link, title, desc, imgUrl);
	}

	/** The script that hands the share data alone, for a screen whose bridge has no GetArticleIdMessage (WebViewActivity). */
	static String shareApp(String link, String title, String desc, String imgUrl) {
		Map<String, Object> weibo = new LinkedHashMap<String, Object>();
		weibo.put("title", title + " " + desc);
		weibo.put("imgUrl", imgUrl);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("link", link);
		data.put("title", title);
		data.put("desc", desc);
		data.put("imgUrl", imgUrl);
		data.put("weibo", weibo);
		return "Share.GetShareAppMessage(" + GSON.toJson(GSON.toJson(Map.of("data", data))) + ");";
	}

	static String text(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An easywed:// link carrying the scheme parameters as the screens read them. */
	static String link(String label, Map<String, Object> params) {
		String href = "easywed://topic?params=" + URLEncoder.encode(GSON.toJson(params), StandardCharsets.UTF_8);
		return "<a href=\"" + text(href) + "\">" + text(label) + "</a>";
	}

	static Map<String, Object> params(int type, Object... pairs) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	private static String topicLink(Map<String, Object> topic) {
		return link((String) topic.get("title"), params(3, "title", topic.get("title"), "topicId", topic.get("topicId"),
				"isAllow", topic.get("isAllow"), "detailUrl", PAGE_HOST + "/topic/detail?topicId=" + topic.get("topicId")));
	}

	private static String postLink(Map<String, Object> post) {
		return link((String) post.get("title"), params(5, "title", post.get("title"), "postId", post.get("postId"),
				"topicId", post.get("topicId"), "detailUrl", PAGE_HOST + "/topic/post?postId=" + post.get("postId")));
	}

	@SuppressWarnings("unchecked")
	private static String pictures(Map<String, Object> entry) {
		List<String> urls = (List<String>) entry.get("images");
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < urls.size(); i++) {
			html.append(link("图" + (i + 1), params(2, "imgUrls", urls, "curIndex", i))).append(' ');
		}
		return html.toString();
	}

	private static String postItems(List<Map<String, Object>> posts) {
		StringBuilder html = new StringBuilder("<ul>");
		for (Map<String, Object> post : posts) {
			html.append("<li>").append(postLink(post)).append(' ').append(pictures(post)).append("</li>");
		}
		return html.append(posts.isEmpty() ? "<li>暂无帖子</li>" : "").append("</ul>").toString();
	}

	private static String topicLinks() {
		StringBuilder html = new StringBuilder("<ul>");
		for (Map<String, Object> topic : TOPICS) {
			html.append("<li>").append(topicLink(topic)).append("</li>");
		}
		return html.append("</ul>").toString();
	}

	private static String index() {
		List<Map<String, Object>> latest = new ArrayList<Map<String, Object>>(POSTS);
		java.util.Collections.reverse(latest);
		return "<h2>" + link("话题小组", params(1, "detailUrl", PAGE_HOST + "/topic/group")) + "</h2>" + topicLinks()
				+ "<h2>最新帖子</h2>" + postItems(latest.subList(0, Math.min(10, latest.size())));
	}

	/** The posts of one topic: posttype all (in posting order), new (newest first) or is_essence. */
	private static Map<String, Object> detail(Request request) {
		Map<String, Object> topic = find(TOPICS, "topicId", request.get("topicId"));
		if (topic == null) {
			return page("话题不存在", "");
		}
		String postType = request.get("posttype");
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> post : POSTS) {
			if (post.get("topicId").equals(topic.get("topicId"))
					&& (!"is_essence".equals(postType) || Boolean.TRUE.equals(post.get("essence")))) {
				posts.add("new".equals(postType) ? 0 : posts.size(), post);
			}
		}
		return page((String) topic.get("title"), postItems(posts));
	}

	/** One post with its replies; each reply offers "回复" (reply to that floor, type 9). */
	private static Map<String, Object> post(Request request) {
		Map<String, Object> post = find(POSTS, "postId", request.get("postId"));
		if (post == null) {
			return page("帖子不存在", "");
		}
		Map<String, Object> topic = find(TOPICS, "topicId", String.valueOf(post.get("topicId")));
		StringBuilder html = new StringBuilder("<p>").append(topicLink(topic)).append("</p><p>").append(text(name(post.get("uid"))))
				.append("：").append(text(post.get("content"))).append("</p><p>").append(pictures(post)).append("</p><ol>");
		for (Map<String, Object> judge : JUDGES) {
			if (judge.get("postId").equals(post.get("postId"))) {
				html.append("<li id=\"judge").append(judge.get("judgeId")).append("\">").append(text(name(judge.get("uid"))))
						.append(Integer.valueOf(0).equals(judge.get("replyTo")) ? "" : " 回复#" + judge.get("replyTo"))
						.append("：").append(text(judge.get("content"))).append(' ').append(pictures(judge))
						.append(link("回复", params(9, "postId", post.get("postId"), "judgeId", judge.get("judgeId")))).append("</li>");
			}
		}
		return page((String) post.get("title"), html.append("</ol>").toString());
	}

	/** A user's nickname ("用户" and the uid for one the server does not know). */
	static String name(Object uid) {
		Map<String, String> user = MemberRoutes.userByUid(String.valueOf(uid));
		return user == null ? "用户" + uid : user.get("nickname");
	}

	/** A user's own posts and the posts they replied to. */
	private static Map<String, Object> personal(Request request) {
		String uid = request.get("uid");
		if (blank(uid)) {
			return page("请先登录", "");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> replied = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> post : POSTS) {
			if (uid.equals(post.get("uid"))) {
				mine.add(post);
			}
		}
		for (Map<String, Object> judge : JUDGES) {
			Map<String, Object> post = find(POSTS, "postId", String.valueOf(judge.get("postId")));
			if (uid.equals(judge.get("uid")) && !replied.contains(post)) {
				replied.add(post);
			}
		}
		return page("我的帖子", postItems(mine) + "<h2>我回复的帖子</h2>" + postItems(replied));
	}
}
