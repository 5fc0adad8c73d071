/*
 * Stand-in for the app backend's invitation-card routes (part of the replacement server,
 * ReplacementServer): the templates with their likes (once per device), unlocks (per user) and
 * banners, each template's zip built of its page images and served under /upload/, the users' own
 * cards with their pages, and the guests' replies to a user's cards grouped as attending / undecided / absent.
 */
package server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.ReplacementServer.Request;
import server.ReplacementServer.Upload;

public class InvitationRoutes {

	/** Templates by incardStyle. */
	public static final Map<Integer, Map<String, Object>> TEMPLATES = new LinkedHashMap<Integer, Map<String, Object>>();
	/** Likes: "deviceId/incardStyle". */
	static final Set<String> LIKES = new HashSet<String>();
	/** Unlocked templates: "uid/template". */
	public static final Set<String> UNLOCKS = new HashSet<String>();
	/** The users' own cards, by myIncardId. */
	public static final Map<Integer, Map<String, Object>> CARDS = new LinkedHashMap<Integer, Map<String, Object>>();
	/** Guests' replies: uid of the card's owner, name, reply (0 attending, 1 undecided, 2 absent), and the rest. */
	public static final List<Map<String, Object>> REPLIES = new ArrayList<Map<String, Object>>();
	static int nextCardId = 1;
	/** The invitations tab's banners: the picture and the community post that each opens. */
	public static final List<Map<String, Object>> BANNERS = new ArrayList<Map<String, Object>>();
	/** The music: the offered pieces (no uid) and the users' uploads (with their uid). */
	public static final List<Map<String, Object>> MUSIC = new ArrayList<Map<String, Object>>();

	static {
		template(1, "森系请柬", 1, new String[] {"cover_1"}, new String[] {"pic_1"}, new String[] {"info_1"});
		template(2, "海边请柬", 2, new String[] {"cover_2"}, new String[] {"pic_5"}, new String[] {"info_2"});
		// the community's first post
		Map<String, Object> banner = new LinkedHashMap<String, Object>();
		banner.put("banner_url", ReplacementServer.keep(new Upload("invitation_banner1.png", png(new Color(0xffc0cb)))));
		banner.put("post_id", "1");
		BANNERS.add(banner);
		for (String name : new String[] {"婚礼进行曲", "今天你要嫁给我"}) {
			MUSIC.add(music(null, name, ReplacementServer.keep(new Upload(MUSIC.size() + ".mp3", new byte[] {0}))));
		}
	}

	/** A template; status 2 is locked until the user shares it. Its zip holds one image per page file. */
	static void template(int style, String name, int status, String[] covers, String[] pics, String[] infos) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		String zipName = "template" + style + ".zip";
		List<String> pages = new ArrayList<String>();
		pages.addAll(Arrays.asList(covers));
		pages.addAll(Arrays.asList(pics));
		pages.addAll(Arrays.asList(infos));
		List<String> files = new ArrayList<String>();
		files.addAll(Arrays.asList(covers));
		files.addAll(Arrays.asList(pics));
		for (String info : infos) {
			files.addAll(Arrays.asList(info + "_bg", info + "_sbg", info + "_pic"));
		}
		byte[] zip = zip(files, new Color(0xff8d8d - style * 0x1000));
		t.put("incardStyle", style);
		t.put("incardName", name);
		t.put("template", "template" + style);
		t.put("incardType", status == 2 ? 1 : 0);
		t.put("incardStatus", status);
		t.put("t_status", status);
		t.put("greatNum", 0);
		t.put("isNew", 1);
		t.put("isMake", 0);
		t.put("version", 1);
		t.put("frontCoverUrl", ReplacementServer.keep(new Upload("cover" + style + ".png", png(new Color(0xff8d8d)))));
		t.put("previewUrl", ReplacementServer.keep(new Upload("preview" + style + ".html",
				("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8))));
		t.put("zip_url_android", ReplacementServer.keep(new Upload(zipName, zip)));
		t.put("zip_name_android", zipName);
		t.put("zip_size_android", (long) zip.length);
		t.put("cover_names", covers);
		t.put("pic_names", pics);
		t.put("info_names_android", infos);
		t.put("card_template_name", pages.toArray(new String[0]));
		Map<String, Object> weibo = new LinkedHashMap<String, Object>();
		weibo.put("title", name + " 微博");
		weibo.put("imgUrl", t.get("frontCoverUrl"));
		Map<String, Object> share = new LinkedHashMap<String, Object>();
		share.put("link", "http://app.invitations.example/template/" + style);
		share.put("title", name);
		share.put("desc", "分享解锁" + name);
		share.put("imgUrl", t.get("frontCoverUrl"));
		share.put("shareCoverImg", t.get("frontCoverUrl"));
		share.put("weibo", weibo);
		t.put("data", share);
		TEMPLATES.put(style, t);
	}

	static byte[] png(Color color) {
		try {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 8; y++) {
					image.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A zip of extension-less page images, named after the page files. */
	static byte[] zip(List<String> files, Color color) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (String file : files) {
					zip.putNextEntry(new ZipEntry(file));
					zip.write(png(color));
					zip.closeEntry();
				}
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register() {
		ReplacementServer.route("/newinvitation/invitationtonew/tmp-incard-list", InvitationRoutes::templates);
		ReplacementServer.route("/newinvitation/invitationtonew/is-great", InvitationRoutes::like);
		ReplacementServer.route("/newinvitation/invitationtonew/unlock-template", InvitationRoutes::unlock);
		ReplacementServer.route("/invitation/incard-list", InvitationRoutes::cards);
		ReplacementServer.route("/invitation/delete-incard", InvitationRoutes::delete);
		ReplacementServer.route("/invitation/feed-back-list-to-app", InvitationRoutes::replies);
		ReplacementServer.route("/invitation/preview", InvitationRoutes::preview);
		ReplacementServer.route("/invitation/submit-incard-info-v22", InvitationRoutes::submit);
		ReplacementServer.route("/invitation/music-list", InvitationRoutes::music);
		ReplacementServer.route("/newinvitation/invitationtonew/music-list", InvitationRoutes::music);
		ReplacementServer.route("/newinvitation/invitationtonew/upload-music", InvitationRoutes::uploadMusic);
	}

	/** The templates as this user sees them: liked from this device (the like sends no uid) or not, unlocked or not. */
	static Map<String, Object> templates(Request request) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : TEMPLATES.values()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(t);
			row.put("isGreat", LIKES.contains(request.get("deviceId") + "/" + t.get("incardStyle")) ? 1 : 0);
			if (UNLOCKS.contains(request.get("uid") + "/" + t.get("template")) || UNLOCKS.contains(request.get("uid") + "/" + t.get("incardStyle"))) {
				row.put("incardStatus", 1);
				row.put("t_status", 1);
			}
			list.add(row);
		}
		Map<String, Object> reply = ReplacementServer.ok("成功");
		reply.put("incardList", list);
		reply.put("banner_img", BANNERS);
		return reply;
	}

	/** A like raises the template's count once per device. */
	static Map<String, Object> like(Request request) {
		Map<String, Object> t = TEMPLATES.get(Integer.valueOf(request.get("incardStyle")));
		if (t == null) {
			return ReplacementServer.fail("请柬模板不存在");
		}
		if (!LIKES.add(request.get("deviceId") + "/" + t.get("incardStyle"))) {
			return ReplacementServer.fail("您已经赞过了");
		}
		t.put("greatNum", (Integer) t.get("greatNum") + 1);
		return ReplacementServer.ok("点赞成功");
	}

	static Map<String, Object> unlock(Request request) {
		String uid = request.get("uid");
		if (uid == null || uid.isEmpty() || request.get("template") == null) {
			return ReplacementServer.fail("参数错误");
		}
		UNLOCKS.add(uid + "/" + request.get("template"));
		return ReplacementServer.ok("解锁成功");
	}

	/** Keeps a card of the user's, made from a template; returns its myIncardId. */
	public static int addCard(String uid, int incardStyle, String maleName, String msName) {
		Map<String, Object> t = TEMPLATES.get(incardStyle);
		Map<String, Object> card = new LinkedHashMap<String, Object>(t);
		int id = nextCardId++;
		card.put("uid", Integer.valueOf(uid));
		card.put("myIncardId", id);
		card.put("incardId", id);
		card.put("isDelete", 0);
		card.put("isMake", 1);
		card.put("maleName", maleName);
		card.put("msName", msName);
		card.put("incardName", maleName + "&" + msName + "的婚礼");
		card.put("previewUrl", "http://app.invitations.example/invitation/preview?id=" + id);
		card.put("version", 2);
		card.put("shareIconUrl", t.get("frontCoverUrl"));
		Map<String, Object> share = new LinkedHashMap<String, Object>((Map<String, Object>) t.get("data"));
		share.put("title", card.get("incardName"));
		share.put("link", card.get("previewUrl"));
		card.put("data", share);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("currIndex", 1);
		info.put("pageType", 2);
		info.put("maleName", maleName);
		info.put("msName", msName);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("incardStyle", incardStyle);
		data.put("incardName", card.get("incardName"));
		data.put("card_template_name", t.get("card_template_name"));
		data.put("pageInfo", Arrays.asList(info));
		card.put("incardInfoData", new Gson().toJson(data));
		CARDS.put(id, card);
		return id;
	}

	/**
	 * Stores the card the editor sends (incardInfoData, the whole card as JSON): a new one for
	 * incardId "0" (or an id that is not the user's), else the user's card of that id is updated.
	 */
	static Map<String, Object> submit(Request request) {
		String uid = request.get("uid");
		String data = request.get("incardInfoData");
		Map<String, Object> t = request.get("incardStyle") == null ? null : TEMPLATES.get(Integer.valueOf(request.get("incardStyle")));
		if (uid == null || uid.isEmpty() || "0".equals(uid) || data == null || t == null) {
			return ReplacementServer.fail("参数错误");
		}
		Map<String, Object> info = new Gson().fromJson(data, Map.class);
		Map<String, Object> card = CARDS.get(Integer.valueOf(request.get("incardId") == null ? "0" : request.get("incardId")));
		if (card == null || !String.valueOf(card.get("uid")).equals(uid)) {
			int id = addCard(uid, (Integer) t.get("incardStyle"), "", "");
			card = CARDS.get(id);
		}
		List<Map<String, Object>> pages = info.get("pageInfo") instanceof List ? (List<Map<String, Object>>) info.get("pageInfo") : new ArrayList<Map<String, Object>>();
		for (Map<String, Object> page : pages) {
			if (Double.valueOf(2).equals(page.get("pageType"))) {
				card.put("maleName", page.get("maleName"));
				card.put("msName", page.get("msName"));
				card.put("musicName", page.get("musicName"));
				card.put("musicUrl", page.get("musicUrl"));
			}
		}
		card.put("incardName", card.get("maleName") + "&" + card.get("msName") + "的婚礼");
		((Map<String, Object>) card.get("data")).put("title", card.get("incardName"));
		card.put("incardInfoData", data);
		Map<String, Object> reply = ReplacementServer.ok("保存成功");
		reply.put("incardId", card.get("myIncardId"));
		reply.put("previewUrl", card.get("previewUrl"));
		reply.put("shareIconUrl", card.get("shareIconUrl"));
		return reply;
	}

	/**
	 * A card's page (MyPreviewWebViewActiviity; with isshare=1 the guests'): the names, the pages' photos, and the
	 * date and phone (when set) and place of its information page with the type 10 link to the place on the map; its music plays
	 * through audioCtrl() (pauses with "pause"), which the screen calls and its type 38 link asks for.
	 */
	static Map<String, Object> preview(Request request) {
		String id = request.get("id");
		Map<String, Object> card = id == null || !id.matches("\\d+") ? null : CARDS.get(Integer.valueOf(id));
		if (card == null) {
			return ReplacementServer.page("请柬不存在", "", "");
		}
		Map<String, Object> place = new LinkedHashMap<String, Object>();
		Object pages = new Gson().fromJson((String) card.get("incardInfoData"), Map.class).get("pageInfo");
		for (Object page : pages instanceof List ? (List<?>) pages : new ArrayList<Object>()) {
			if (Double.valueOf(2).equals(((Map<?, ?>) page).get("pageType"))) {
				place = (Map<String, Object>) page;
			}
		}
		String address = place.get("wedAddress") == null ? "" : String.valueOf(place.get("wedAddress"));
		String date = place.get("wedDate") == null ? "" : String.valueOf(place.get("wedDate"));
		String tel = place.get("tel") == null ? "" : TopicRoutes.text(place.get("tel"));
		StringBuilder body = new StringBuilder("<p>").append(TopicRoutes.text(card.get("maleName"))).append(" &amp; ")
				.append(TopicRoutes.text(card.get("msName"))).append("</p>");
		for (Object page : pages instanceof List ? (List<?>) pages : new ArrayList<Object>()) { // the photos of every page
			Object images = ((Map<?, ?>) page).get("incardImg");
			for (Object image : images instanceof List ? (List<?>) images : new ArrayList<Object>()) {
				Object url = ((Map<?, ?>) image).get("ossUrl");
				if (url != null && !String.valueOf(url).isEmpty()) {
					body.append("<img src=\"").append(TopicRoutes.text(url)).append("\"/>");
				}
			}
		}
		if (!date.isEmpty()) {
			body.append("<p>婚礼日期：").append(TopicRoutes.text(date)).append("</p>");
		}
		if (!tel.isEmpty()) {
			body.append("<p>联系电话：<a href=\"tel:").append(tel).append("\">").append(tel).append("</a></p>");
		}
		if (!address.isEmpty()) {
			body.append("<p>婚礼地点：").append(TopicRoutes.text(address)).append("</p>").append(TopicRoutes.link("查看地图",
					TopicRoutes.params(10, "latitude", place.get("latitude"), "longitude", place.get("longitude"), "address", address)));
		}
		Object music = place.get("musicUrl");
		if (music != null && !String.valueOf(music).isEmpty()) {
			body.append("<audio id=\"music\" loop src=\"").append(TopicRoutes.text(music)).append("\"></audio>")
					.append(TopicRoutes.link("播放音乐", TopicRoutes.params(38)));
		}
		return ReplacementServer.page((String) card.get("incardName"), "function audioCtrl(action){var a=document.getElementById('music');"
				+ "if(a){if(action=='pause'){a.pause();}else{a.play();}}}", body.toString());
	}

	/** The music to choose from, and the user's own uploaded music (newest first). */
	static Map<String, Object> music(Request request) {
		List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> music : MUSIC) {
			if (music.get("uid") == null) {
				continue;
			}
			if (music.get("uid").equals(request.get("uid"))) {
				own.add(0, music);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> music : MUSIC) {
			if (music.get("uid") == null) {
				list.add(music);
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("成功");
		reply.put("musicList", list);
		reply.put("myMusicList", own);
		return reply;
	}

	static Map<String, Object> uploadMusic(Request request) {
		String uid = request.get("uid");
		if (uid == null || uid.isEmpty() || request.get("musicName") == null || request.get("musicUrl") == null) {
			return ReplacementServer.fail("参数错误");
		}
		MUSIC.add(music(uid, request.get("musicName"), request.get("musicUrl")));
		return ReplacementServer.ok("上传成功");
	}

	static Map<String, Object> music(String uid, String name, String url) {
		Map<String, Object> music = new LinkedHashMap<String, Object>();
		music.put("musicId", String.valueOf(MUSIC.size() + 1));
		music.put("musicName", name);
		music.put("musicUrl", url);
		music.put("isSelected", "0");
		if (uid != null) {
			music.put("uid", uid);
		}
		return music;
	}

	/** Keeps a guest's reply to the user's card: 0 attending, 1 undecided, 2 absent. */
	public static void addReply(String uid, String name, int group, int attendNum, String bless, String reason) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("uid", uid);
		reply.put("group", group);
		reply.put("name", name);
		reply.put("create_time", CommunityRoutes.time(System.currentTimeMillis() / 1000)); // when the reply came
		reply.put("bless", bless);
		reply.put("attend_num", attendNum);
		reply.put("unknow_reason", group == 1 ? reason : "");
		reply.put("non_attend_reason", group == 2 ? reason : "");
		REPLIES.add(reply);
	}

	/** The user's cards, or the one that myIncardId names. */
	static Map<String, Object> cards(Request request) {
		String uid = request.get("uid");
		String only = request.get("myIncardId");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> card : CARDS.values()) {
			if (String.valueOf(card.get("uid")).equals(uid) && (only == null || only.isEmpty() || only.equals(String.valueOf(card.get("myIncardId"))))) {
				list.add(card);
			}
		}
		Map<String, Object> reply = ReplacementServer.ok("成功");
		reply.put("incardList", list);
		return reply;
	}

	static Map<String, Object> delete(Request request) {
		String uid = request.get("uid");
		if (request.get("incardIds") == null) {
			return ReplacementServer.fail("参数错误");
		}
		for (String id : request.get("incardIds").split(",")) {
			Map<String, Object> card = id.trim().isEmpty() ? null : CARDS.get(Integer.valueOf(id.trim()));
			if (card != null && String.valueOf(card.get("uid")).equals(uid)) {
				CARDS.remove(card.get("myIncardId"));
			}
		}
		return ReplacementServer.ok("删除成功");
	}

	/** The replies to the user's cards in three groups: attending, undecided, absent. */
	static Map<String, Object> replies(Request request) {
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (int group = 0; group < 3; group++) {
			List<Map<String, Object>> guests = new ArrayList<Map<String, Object>>();
			int number = 0;
			for (Map<String, Object> reply : REPLIES) {
				if (reply.get("uid").equals(request.get("uid")) && (Integer) reply.get("group") == group) {
					guests.add(reply);
					number += group == 0 ? (Integer) reply.get("attend_num") : 1;
				}
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("number", String.valueOf(number));
			entry.put("guestList", guests);
			groups.add(entry);
		}
		Map<String, Object> reply = ReplacementServer.ok("成功");
		reply.put("data", groups);
		return reply;
	}
}
