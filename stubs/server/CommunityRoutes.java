/*
 * Stand-in for the app backend's native community routes (part of the replacement server,
 * ReplacementServer): experience posts and questions with their tags and pictures, the lists paged
 * by checkTime, the questions asked to a kind of merchant, the replies to a user's posts (kept by
 * MerchantRoutes' add-community-reply) with their read flag, and the picture upload that stands in
 * for the OSS bucket. All kept in memory.
 */
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import server.ReplacementServer.Request;
import server.ReplacementServer.Upload;

/**
 * Serves the community screens from static state shared by every handler that register() binds:
 * POSTS (newest at index 0), TAGS and READ here, replies from MerchantRoutes.REPLIES, and
 * merchants from MerchantRoutes.PLANNERS and STUDIOS. The list, detail and asked-to views reply
 * with shallow copies of a stored post and reshape those copies, while detail and addPost change
 * the stored map itself. Post, tag and picture ids come from counters that start at 1. Each new
 * post takes a checkTime above every earlier one, which the pull-to-refresh paging in lists relies
 * on. The static block seeds two posts before any route runs.
 */
public class CommunityRoutes {

	/** Posts, newest first: CommunityNewInfoBean fields plus askTo, tags and pictures. */
	public static final List<Map<String, Object>> POSTS = new ArrayList<Map<String, Object>>();
	/** Every tag used so far: id and name. */
	public static final List<Map<String, Object>> TAGS = new ArrayList<Map<String, Object>>();
	/** Replies their post's author has read. */
	static final Set<String> READ = new HashSet<String>();
	/** Who a question can be asked to: a merchant kind (shopperAliasId); "0" (no one named) for an experience post. */
	private static final String[][] ASK_TO = {{"所有人", "0"}, {"策划师", "1"}, {"策划机构", "2"}};
	private static final Gson GSON = new Gson();
	/**
	 * Ids only grow and are never reused, so a postId names one post for the life of the process.
	 */
	private static int nextPostId = 1;
	private static int nextTagId = 1;
	private static int nextImageId = 1;
	/**
	 * The checkTime of the newest post, in epoch seconds.
	 */
	private static long lastCheckTime = 1700000000L;

	static {
		// Seeds a recommended experience post and a question set on top; because post() inserts at
		// the head, the question ends up first in POSTS.
		post("901", "小美", 1, "筹备三个月的森系婚礼", "场地选在郊野公园, 花艺全部用了白绿色系.", "0", 0, 1);
		post("902", "阿杰", 2, "婚宴一桌大概多少钱?", "想在市区办二十桌, 求推荐.", "0", 1, 0);
	}

	/** A time (epoch seconds) as the lists print it. */
	static String time(long seconds) {
		// Formats in the JVM's default time zone; a new formatter is made on each call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/**
	 * Builds a post with fixed defaults (published status, empty tag and picture lists that
	 * addPost fills) and puts it at the head of POSTS; isTop is written to both isTop and
	 * isSetTop.
	 */
	private static Map<String, Object> post(String uid, String nickname, int postType, String title, String content, String askTo,
			int isTop, int isRecommend) {
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		int postId = nextPostId++;
		// Keeps checkTime strictly rising. If lastCheckTime is 1700000000 and the clock reads
		// 1800000000, the post gets 1800000000; a second post in the same second gets 1800000001.
		lastCheckTime = Math.max(lastCheckTime + 1, System.currentTimeMillis() / 1000);
		post.put("postId", String.valueOf(postId));
		post.put("postType", postType);
		// postType 2 is a question; any other value is labelled as an experience post.
		post.put("typeTitle", postType == 2 ? "提问" : "晒筹备");
		post.put("uid", uid);
		post.put("nickname", nickname);
		post.put("avatar", "");
		post.put("title", title);
		post.put("content", content);
		post.put("checkTime", String.valueOf(lastCheckTime));
		post.put("createTime", time(lastCheckTime));
		post.put("lastReplyTime", "");
		post.put("wedDate", "");
		post.put("pageviewNumber", "0");
		post.put("isTop", isTop);
		post.put("isSetTop", isTop);
		post.put("isRecommend", isRecommend);
		post.put("textType", 1);
		post.put("viewType", 0);
		// Points at the page route registered below, which renders this post as HTML.
		post.put("postUrl", "/community/post-page?postId=" + postId);
		post.put("status", 2);
		post.put("statusstring", "已发布");
		post.put("askTo", askTo);
		post.put("tags", new ArrayList<Map<String, Object>>());
		post.put("pictures", new ArrayList<Map<String, Object>>());
		POSTS.add(0, post);
		return post;
	}

	static void register() {
		ReplacementServer.route("/community/community-post-lists", CommunityRoutes::lists);
		ReplacementServer.route("/community/community-post-detail", CommunityRoutes::detail);
		// type "2" gets the question form's labels; any other value, or none, gets the experience
		// post's.
		ReplacementServer.route("/community/add-community-post-view", request -> {
			boolean question = "2".equals(request.get("type"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("head", question ? "提问" : "晒筹备");
			data.put("title", question ? "一句话说清你的问题" : "给你的筹备经验起个标题");
			data.put("content", question ? "详细描述你的问题" : "分享你的筹备经验");
			data.put("tag", "标签");
			data.put("tagDesc", "添加标签");
			data.put("upload", "上传图片");
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("data", data);
			return reply;
		});
		// Both paths answer the same merchant-kind choices.
		ReplacementServer.route("/community/ask-to", request -> askTo());
		ReplacementServer.route("/community/ACTION_DIARY_SUMMARYNOTE", request -> askTo());
		ReplacementServer.route("/community/community-post-tags-list", request -> {
			Map<String, Object> res = new LinkedHashMap<String, Object>();
			// Copies the list, so tags added later do not appear in a reply already built; the tag
			// maps themselves are shared.
			res.put("list", new ArrayList<Map<String, Object>>(TAGS));
			res.put("count", TAGS.size());
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("res", res);
			return reply;
		});
		ReplacementServer.route("/community/add-community-post", CommunityRoutes::addPost);
		ReplacementServer.route("/community/community-reply-to-me", CommunityRoutes::repliesToMe);
		ReplacementServer.route("/community/update-community-reply-read-status", request -> {
			// Any replyId is accepted and marking one twice changes nothing; the unread counts
			// below read this set.
			READ.add(request.get("replyId"));
			return ReplacementServer.ok("ok");
		});
		ReplacementServer.route("/community/community-post-list-ask-to-me", CommunityRoutes::askedToMe);
		ReplacementServer.route("/community/post-page", CommunityRoutes::page);
		ReplacementServer.route("/community/my-unread-reply-number", request -> {
			// Counts only the unread replies to the user's posts, while unReadAskCount counts
			// every question asked to the user's merchant kind, read or not.
			int replies = 0;
			for (Map<String, Object> reply : replies(request.get("uid"))) {
				replies += ((Integer) reply.get("readStatus")) == 0 ? 1 : 0;
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("unreadReplyCount", replies);
			reply.put("unReadAskCount", askedTo(request.get("uid")).size());
			return reply;
		});
		ReplacementServer.route("/oss/upload", request -> {
			Upload file = request.files.get("file");
			// Both a file part named file and a key that given() accepts are required.
			if (file == null || !given(request.get("key"))) {
				return ReplacementServer.fail("没有文件");
			}
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("key", ReplacementServer.keep(request.get("key"), file));
			return reply;
		});
	}

	/**
	 * Offers only the two merchant kinds; "0" (no one named) is never a choice here, though
	 * addPost accepts it and uses it by default.
	 */
	private static Map<String, Object> askTo() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] each : new String[][] {ASK_TO[1], ASK_TO[2]}) {
			Map<String, Object> type = new LinkedHashMap<String, Object>();
			type.put("label", each[0]);
			type.put("value", each[1]);
			list.add(type);
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("askTo", list);
		return reply;
	}

	/**
	 * Treats null, "", the text "null" and "0" alike as absent, so a pagesize, page, postType or
	 * checkTime of "0" falls back to the default.
	 */
	private static boolean given(String value) {
		return value != null && !value.isEmpty() && !"null".equals(value) && !"0".equals(value);
	}

	/**
	 * A page of the posts of postType (all without it): isPull "0" the newest ones above checkTime
	 * (the newest without a checkTime), "1" the ones below it. recommend "2" answers the top and
	 * recommended posts, else the plain list.
	 */
	private static Map<String, Object> lists(Request request) {
		String postType = request.get("postType");
		String cursor = request.get("checkTime");
		boolean older = "1".equals(request.get("isPull"));
		boolean recommended = "2".equals(request.get("recommend"));
		// Defaults to 10; a value that is not a number throws NumberFormatException.
		int size = given(request.get("pagesize")) ? Integer.parseInt(request.get("pagesize")) : 10;
		List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> post : POSTS) {
			if (given(postType) && !postType.equals(String.valueOf(post.get("postType")))) {
				continue;
			}
			// With recommend "2", top posts go to topList whatever the cursor and page size, and
			// posts that are not recommended are left out.
			if (recommended && ((Integer) post.get("isTop")) == 1) {
				top.add(listItem(post));
				continue;
			}
			if (recommended && ((Integer) post.get("isRecommend")) != 1) {
				continue;
			}
			long time = Long.parseLong((String) post.get("checkTime"));
			// Without a cursor, isPull "1" matches nothing and anything else matches the newest
			// posts. With a cursor, POSTS is newest first: at checkTimes 105, 104 and 103 with
			// pagesize 2, isPull "1" and checkTime 105 give 104 and 103, while isPull "0" and
			// checkTime 103 give 105 and 104.
			boolean inPage = !given(cursor) ? !older : older ? time < Long.parseLong(cursor) : time > Long.parseLong(cursor);
			if (inPage && page.size() < size) {
				page.add(listItem(post));
			}
		}
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		// topList is filled only when isPull is exactly "0"; with no isPull the newest page is
		// served but topList is empty.
		list.put("topList", "0".equals(request.get("isPull")) ? top : new ArrayList<Map<String, Object>>());
		list.put("recommendList", recommended ? page : new ArrayList<Map<String, Object>>());
		list.put("postList", recommended ? new ArrayList<Map<String, Object>>() : page);
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		return reply;
	}

	/** A post as the lists show it: its pictures as URLs, the time of its last reply ("" without one). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> listItem(Map<String, Object> post) {
		// A shallow copy, so removing pictures and tags from the item leaves the stored post
		// whole.
		Map<String, Object> item = new LinkedHashMap<String, Object>(post);
		List<String> images = new ArrayList<String>();
		for (Map<String, Object> picture : (List<Map<String, Object>>) post.get("pictures")) {
			images.add((String) picture.get("imageUrl"));
		}
		item.remove("pictures");
		item.remove("tags");
		List<Map<String, Object>> replies = repliesTo(post);
		// A string here; askedTo overwrites it with an int.
		item.put("replyNumber", String.valueOf(replies.size()));
		// Replies are oldest first, so the last one gives the latest reply time.
		item.put("lastReplyTime", replies.isEmpty() ? "" : replies.get(replies.size() - 1).get("createTime"));
		item.put("images", images);
		return item;
	}

	static Map<String, Object> find(String postId) {
		for (Map<String, Object> post : POSTS) {
			// A null or unknown postId matches nothing and gives null.
			if (post.get("postId").equals(postId)) {
				return post;
			}
		}
		return null;
	}

	/** The post with its tags and pictures; each read counts a view. */
	private static Map<String, Object> detail(Request request) {
		Map<String, Object> post = find(request.get("postId"));
		if (post == null) {
			return ReplacementServer.fail("帖子不存在");
		}
		// Every read adds one view to the stored post; the count stays a string.
		post.put("pageviewNumber", String.valueOf(Integer.parseInt((String) post.get("pageviewNumber")) + 1));
		Map<String, Object> data = new LinkedHashMap<String, Object>(post);
		// Hands out the stored picture list itself, with imageId, imageUrl and type per picture,
		// rather than the bare URLs the lists show.
		data.put("images", post.get("pictures"));
		data.remove("pictures");
		// askTo is always "0" to "2" (post and addPost hold it to those), so the index stays
		// inside ASK_TO; for example "1" gives ASK_TO[1][0].
		data.put("askToExplan", ASK_TO[Integer.parseInt((String) post.get("askTo"))][0]);
		data.put("isDel", 0);
		data.put("shareContent", post.get("title"));
		data.put("weiboContent", post.get("title"));
		data.put("weiboIcon", "");
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("data", data);
		return reply;
	}

	/**
	 * Creates a post, or edits the poster's own post named by postId: the chosen and the new tags
	 * (new ones join the tag list), the pictures sent as image parts, less the ones in delPic.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> addPost(Request request) {
		String uid = request.get("uid");
		if (!given(uid)) {
			return ReplacementServer.fail("请先登录");
		}
		String title = request.get("title");
		String content = request.get("content");
		// A title or content made only of whitespace counts as empty.
		if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
			return ReplacementServer.fail("标题和内容不能为空");
		}
		String askTo = request.get("ask_to");
		// Only one digit from 0 to 2 is kept, anything else becomes "0", which keeps the ASK_TO
		// lookups in detail, askedTo and page in range.
		askTo = askTo != null && askTo.matches("[0-2]") ? askTo : "0";
		// A missing or unknown postId creates a new post instead of failing; a known one is edited
		// only by its author.
		Map<String, Object> post = find(request.get("postId"));
		if (post != null && !uid.equals(post.get("uid"))) {
			return ReplacementServer.fail("只能编辑自己的帖子");
		}
		if (post == null) {
			int type = "2".equals(request.get("type")) ? 2 : 1;
			String nickname = uid;
			// Takes the nickname of the last member whose uid matches, or the uid itself when none
			// does.
			for (Map<String, String> user : MemberRoutes.USERS.values()) {
				if (user.get("uid").equals(uid)) {
					nickname = user.get("nickname");
				}
			}
			post = post(uid, nickname, type, title, content, askTo, 0, 0);
		}
		// Repeated for new posts too, because an edit reaches this point without going through
		// post().
		post.put("title", title);
		post.put("content", content);
		post.put("askTo", askTo);
		// The tag list is rebuilt on every save from choosed_tags and then added_tags, both JSON
		// lists of objects with a name. A tag is dropped when it is already in the list, so
		// choosed [A] with added [A, B] gives [A, B]. Leaving both out of an edit clears the tags.
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		for (String key : new String[] {"choosed_tags", "added_tags"}) {
			List<Map<String, Object>> given = request.get(key) == null ? null : GSON.fromJson(request.get(key), List.class);
			for (Map<String, Object> tag : given == null ? new ArrayList<Map<String, Object>>() : given) {
				Map<String, Object> kept = tag(String.valueOf(tag.get("name")));
				if (!tags.contains(kept)) {
					tags.add(kept);
				}
			}
		}
		post.put("tags", tags);
		List<Map<String, Object>> pictures = (List<Map<String, Object>>) post.get("pictures");
		// delPic ids must be JSON strings such as ["3"]: Gson reads bare numbers as Double, which
		// never equals the stored String imageIds.
		List<Object> deleted = request.get("delPic") == null ? null : GSON.fromJson(request.get("delPic"), List.class);
		if (deleted != null) {
			pictures.removeIf(picture -> deleted.contains(picture.get("imageId")));
		}
		// New pictures are appended after the deletions, with ids that go on from every earlier
		// picture.
		for (ReplacementServer.Upload upload : ReplacementServer.pictures(request)) {
			Map<String, Object> picture = new LinkedHashMap<String, Object>();
			picture.put("imageId", String.valueOf(nextImageId++));
			picture.put("imageUrl", ReplacementServer.keep(upload));
			picture.put("type", "1");
			pictures.add(picture);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String key : new String[] {"uid", "postId", "postType", "postUrl", "statusstring"}) {
			data.put(key, post.get(key));
		}
		Map<String, Object> reply = ReplacementServer.ok("发布成功");
		reply.put("data", data);
		return reply;
	}

	/** The tag of that name, added to the tag list when new. */
	private static Map<String, Object> tag(String name) {
		// Matches names exactly, so each name has one TAGS entry that every post using it shares.
		for (Map<String, Object> tag : TAGS) {
			if (tag.get("name").equals(name)) {
				return tag;
			}
		}
		Map<String, Object> tag = new LinkedHashMap<String, Object>();
		tag.put("id", String.valueOf(nextTagId++));
		tag.put("name", name);
		tag.put("jid", "0");
		tag.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		TAGS.add(tag);
		return tag;
	}

	/** The replies to a post (kept by MerchantRoutes' add-community-reply), oldest first. */
	private static List<Map<String, Object>> repliesTo(Map<String, Object> post) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> stored : MerchantRoutes.REPLIES) {
			// String.valueOf lets a reply's postId match whether it is kept as a number or a
			// string.
			if (post.get("postId").equals(String.valueOf(stored.get("postId")))) {
				found.add(stored);
			}
		}
		return found;
	}

	private static Map<String, Object> repliesToMe(Request request) {
		return page(replies(request.get("uid")), request);
	}

	/** Replies by others to the user's posts, newest first, with their read flag. */
	private static List<Map<String, Object>> replies(String uid) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		// Walks REPLIES backwards for newest first. It keeps replies on the user's own posts and
		// leaves out the user's replies to them.
		for (int i = MerchantRoutes.REPLIES.size() - 1; i >= 0; i--) {
			Map<String, Object> stored = MerchantRoutes.REPLIES.get(i);
			Map<String, Object> post = find(String.valueOf(stored.get("postId")));
			if (post != null && post.get("uid").equals(uid) && !post.get("uid").equals(stored.get("uid"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(stored);
				// typeTitle and content in the item are the post's title and text, which replace
				// the reply's own fields in the copy.
				item.put("typeTitle", post.get("title"));
				item.put("content", post.get("content"));
				item.put("readStatus", READ.contains(stored.get("replyId")) ? 1 : 0);
				found.add(item);
			}
		}
		return found;
	}

	private static Map<String, Object> askedToMe(Request request) {
		return page(askedTo(request.get("uid")), request);
	}

	/** Questions asked to the user's merchant kind, when the user is a merchant. */
	private static List<Map<String, Object>> askedTo(String uid) {
		String kind = null;
		// A uid found in both lists takes the kind of the last match, which comes from STUDIOS; a
		// uid found in neither gives null and so no questions.
		for (List<Map<String, Object>> shoppers : List.of(MerchantRoutes.PLANNERS, MerchantRoutes.STUDIOS)) {
			for (Map<String, Object> shopper : shoppers) {
				if (String.valueOf(shopper.get("shopperuid")).equals(uid)) {
					kind = String.valueOf(shopper.get("shopperAliasId"));
				}
			}
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> post : POSTS) {
			// Only questions whose askTo equals the kind count, so a planner with shopperAliasId 1
			// sees the questions asked with askTo "1".
			if (kind != null && ((Integer) post.get("postType")) == 2 && post.get("askTo").equals(kind)) {
				Map<String, Object> item = listItem(post);
				item.put("replyNumber", repliesTo(post).size());
				item.put("askstring", "向" + ASK_TO[Integer.parseInt((String) post.get("askTo"))][0] + "提问");
				found.add(item);
			}
		}
		return found;
	}

	/**
	 * The post's page: its text, tags, pictures and replies, each reply with an easywed:// link
	 * (scheme type 30) that opens the reply box for it.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> page(Request request) {
		Map<String, Object> post = find(request.get("postId"));
		if (post == null) {
			return ReplacementServer.fail("帖子不存在");
		}
		// Every value from a post, tag or reply passes through text() before it enters the HTML.
		StringBuilder body = new StringBuilder("<p>").append(text(post.get("nickname"))).append("</p><p>").append(text(post.get("content"))).append("</p><p>");
		for (Map<String, Object> tag : (List<Map<String, Object>>) post.get("tags")) {
			body.append('#').append(text(tag.get("name"))).append(' ');
		}
		body.append("</p>");
		for (Map<String, Object> picture : (List<Map<String, Object>>) post.get("pictures")) {
			body.append("<img src=\"").append(text(picture.get("imageUrl"))).append("\"/>");
		}
		body.append("<ol>");
		// Numbers the replies 1, 2, 3 in REPLIES order; the number goes into each reply link as
		// index.
		int floor = 0;
		for (Map<String, Object> reply : repliesTo(post)) {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("type", 30);
			params.put("replyType", 2);
			params.put("postId", Integer.parseInt((String) post.get("postId")));
			params.put("replyTopId", reply.get("replyId"));
			params.put("replyId", reply.get("replyId"));
			params.put("nickname", reply.get("nickname"));
			params.put("index", ++floor);
			// The params go to JSON and are then URL-encoded as UTF-8, and the whole href is
			// escaped again for the attribute.
			String href = "easywed://community?params=" + URLEncoder.encode(GSON.toJson(params), StandardCharsets.UTF_8);
			body.append("<li>").append(text(reply.get("nickname"))).append(": ").append(text(reply.get("content")));
			for (Object picture : (List<Object>) reply.get("pictures")) {
				body.append("<img src=\"").append(text(picture)).append("\"/>");
			}
			body.append(" <a href=\"").append(text(href)).append("\">回复</a></li>");
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		// The reply holds only the html key and is not built from ReplacementServer.ok. The
		// script's replyCallback and appendPost both just reload the page.
		page.put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text(post.get("title")) + "</title>"
				+ "<script>function replyCallback(json){location.reload();}function appendPost(json){location.reload();}</script>"
				+ "</head><body><h1>" + text(post.get("title")) + "</h1>" + body.append("</ol>") + "</body></html>");
		return page;
	}

	private static String text(Object value) {
		// & is replaced first so the entities added after it are not escaped a second time; a null
		// value prints as "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** One page of the list, and the number of the page to ask for next. */
	private static Map<String, Object> page(List<Map<String, Object>> all, Request request) {
		// Pages count from 1; "0" or a missing page counts as 1 through given().
		int page = given(request.get("page")) ? Integer.parseInt(request.get("page")) : 1;
		int size = given(request.get("pagesize")) ? Integer.parseInt(request.get("pagesize")) : 10;
		// from is clamped to the list's size. With 25 items and pagesize 10, page 3 gives items 20
		// to 24 and next page 4; page 4 starts at 30, is clamped to 25, is empty and keeps page 4.
		int from = Math.min(all.size(), (page - 1) * size);
		// Copies the sublist so the reply does not hold a view of the list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(all.subList(from, Math.min(all.size(), from + size)));
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("list", list);
		reply.put("page", list.isEmpty() ? page : page + 1);
		return reply;
	}
}
