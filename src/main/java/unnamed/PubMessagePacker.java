/*
 * Converts public account messages between their model objects and JSON. packData looks at the
 * first item in the message's list and packs news articles, music or video. unpackData reads
 * msgType and hands the object to one typed helper, which sets sub type, content and related
 * fields on the same message. Image unpacking asks the image packer for a preview size. Helpers
 * return 0 on success, 1 when a required key is missing or malformed, and -1 for the not-fans
 * text.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.pub.IPubPackerMessage;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatImageItemMsg;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatItemMsg;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatMusicMsg;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatVideoMsg;
import com.alibaba.mobileim.channel.message.pub.PublicPlatImageItemMsg;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubMessagePacker implements JsonPacker {
	private static final String VIDEO_TYPE = "video";
	private static final String AUDIO_TYPE = "audio";
	private static final String GEO_TYPE = "geo";
	private static final String KEY_MSG_TYPE = "msgType";

	private static final String KEY_TYPE = "type";
	private static final String KEY_ARTICLES = "articles";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_TITLE = "title";
	private static final String KEY_PIC_URL = "picUrl";
	private static final String KEY_URL = "url";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_WIDTH = "width";
	private static final String ERR_NOT_FANS = "ErrNotFans";
	private static final String KEY_PLAY_TIME = "playTime";
	private static final String KEY_VIDEO_URL = "videoUrl";

	private static final String KEY_MUSIC_URL = "musicUrl";
	private static final String KEY_HQ_MUSIC_URL = "hqMusicUrl";
	private static final String KEY_AUDIO_URL = "audioUrl";
	private static final String KEY_COVER = "cover";
	private static final String KEY_LINK = "link";
	private static final String KEY_FILE_SIZE = "fileSize";
	private static final String KEY_ID = "id";
	private static final String KEY_PRICE = "price";

	private static final String KEY_USER_TRACK = "userTrack";

	private static final String TEXT_TYPE = "text";
	private static final String IMAGE_TYPE = "image";
	private static final String NEWS_TYPE = "news";
	private static final String MUSIC_TYPE = "music";

	/**
	 * The message read by packData and filled by the unpack helpers.
	 */
	private IPubPackerMessage packerMessage;
	/**
	 * Used only by unpackImage to compute the preview size.
	 */
	private IImageMsgPacker imagePacker;

	public PubMessagePacker(IPubPackerMessage message) {
		packerMessage = message;
		// The field is always null at this point, so this constructor always builds a default
		// image packer from the application.
		if (imagePacker == null) {
			imagePacker = new ImageMsgPacker(IMChannel.getApplication());
		}
	}

	/**
	 * Uses the given image packer as is; if it is null, unpackImage catches the failure and keeps
	 * the raw size.
	 */
	public PubMessagePacker(IPubPackerMessage message, IImageMsgPacker packer) {
		packerMessage = message;
		imagePacker = packer;
	}

	@Override
	public String packData() {
		// A null or empty list packs to an empty string, as does a first item of any kind other
		// than image, music or video.
		if (packerMessage.getPubMessages() == null
				|| packerMessage.getPubMessages().size() == 0) {
			return "";
		}
		// Only the first item picks the format; music and video pack just that one item, while
		// news packs every item in the list.
		IPublicPlatItemMsg message = packerMessage.getPubMessages().get(0);
		if (message instanceof IPublicPlatImageItemMsg) {
			return packNewsArticles();
		} else if (message instanceof IPublicPlatMusicMsg) {
			return packMusic();
		} else if (message instanceof IPublicPlatVideoMsg) {
			return packVideo();
		}
		return "";
	}

	/**
	 * NEWS message: msgType "news", an empty content and the articles array.
	 * Image articles are packed as objects, other items as their content.
	 */
	private String packNewsArticles() {
		JSONObject obj = new JSONObject();
		String msg = "";
		try {
			obj.put(KEY_MSG_TYPE, NEWS_TYPE);
			obj.put(KEY_CONTENT, "");
			JSONArray array = new JSONArray();
			for (IPublicPlatItemMsg m : packerMessage.getPubMessages()) {
				// Items of type 1 become article objects; other items put their content string
				// into the array unchanged.
				switch (m.getType()) {
				case 1:
					array.put(packImageArticle((IPublicPlatImageItemMsg) m));
					break;
				default:
					array.put(m.getContent());
					break;
				}
			}
			obj.put(KEY_ARTICLES, array);
			msg = obj.toString();
		} catch (JSONException e) {
		}

		return msg;
	}

	/**
	 * NEWS sub item: type, title, description, picUrl, url, width, height,
	 * id and price for goods items, and userTrack.
	 */
	private JSONObject packImageArticle(IPublicPlatImageItemMsg msg)
			throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(KEY_TYPE, msg.getType());
		obj.put(KEY_TITLE, msg.getItemTitle());
		obj.put(KEY_DESCRIPTION, msg.getItemDesc());
		obj.put(KEY_PIC_URL, msg.getItemPicUrl());
		obj.put(KEY_URL, msg.getItemLinkUrl());
		obj.put(KEY_WIDTH, msg.getItemImageWidth());
		obj.put(KEY_HEIGHT, msg.getItemImageHeight());
		// Id and price are left out when the item id is zero or negative.
		if (msg.getItemId() > 0) {
			obj.put(KEY_ID, msg.getItemId());
			obj.put(KEY_PRICE, msg.getItemPrice());
		}
		obj.put(KEY_USER_TRACK, msg.getUserTrack());
		return obj;
	}

	/**
	 * MUSIC message: msgType, title, description, musicUrl, hqMusicUrl,
	 * cover, link and playTime.
	 */
	private String packMusic() {
		IPublicPlatMusicMsg message = (IPublicPlatMusicMsg) packerMessage
				.getPubMessages().get(0);
		String body = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(KEY_MSG_TYPE, MUSIC_TYPE);
			obj.put(KEY_TITLE, message.getTitle());
			obj.put(KEY_DESCRIPTION, message.getDescription());
			obj.put(KEY_MUSIC_URL, message.getLQMusicUrl());
			obj.put(KEY_HQ_MUSIC_URL, message.getHQMusicUrl());
			obj.put(KEY_COVER, message.getCover());
			obj.put(KEY_LINK, message.getLink());
			obj.put(KEY_PLAY_TIME, message.getPlayTime());
			body = obj.toString();
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			body = "";
		}

		return body;
	}

	/**
	 * VIDEO message: msgType, title, description, videoUrl, cover, link and
	 * playTime.
	 */
	private String packVideo() {
		IPublicPlatVideoMsg message = (IPublicPlatVideoMsg) packerMessage
				.getPubMessages().get(0);
		String body = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(KEY_MSG_TYPE, VIDEO_TYPE);
			obj.put(KEY_TITLE, message.getTitle());
			obj.put(KEY_DESCRIPTION, message.getDescription());
			obj.put(KEY_VIDEO_URL, message.getVideoUrl());
			obj.put(KEY_COVER, message.getCover());
			obj.put(KEY_LINK, message.getLink());
			obj.put(KEY_PLAY_TIME, message.getPlayTime());
			body = obj.toString();
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
			body = "";
		}
		return body;
	}

	/**
	 * Unpacks a message by its msgType: text, image, audio, geo, news, music
	 * or video. Returns 1 for an empty body, an unknown type or a parse error.
	 */
	@Override
	public int unpackData(String msgBody) {
		Logger.d("PubMessagePacker", msgBody);
		if (TextUtils.isEmpty(msgBody)) {
			return 1;
		}

		// Starts at 1 so an unknown msgType returns 1 with nothing changed; a missing msgType
		// throws and also returns 1.
		int ret = 1;
		try {
			JSONObject obj = new JSONObject(msgBody);
			String type = obj.getString(KEY_MSG_TYPE);
			if (TextUtils.equals(type, TEXT_TYPE)) {
				ret = unpackText(obj);
			} else if (TextUtils.equals(type, IMAGE_TYPE)) {
				ret = unpackImage(obj);
			} else if (TextUtils.equals(type, AUDIO_TYPE)) {
				ret = unpackAudio(obj);
			} else if (TextUtils.equals(type, GEO_TYPE)) {
				ret = unpackGeo(obj);
			} else if (TextUtils.equals(type, NEWS_TYPE)) {
				ret = unpackNews(obj);
			} else if (TextUtils.equals(type, MUSIC_TYPE)) {
				ret = unpackMusic(obj);
			} else if (TextUtils.equals(type, VIDEO_TYPE)) {
				ret = unpackVideo(obj);
			}
		} catch (JSONException e) {
			Logger.e("WxException", e.getMessage(), e);
		}

		return ret;
	}

	/**
	 * TEXT type: plain text, or the "ErrNotFans" error content, which marks
	 * the message as an error and returns -1.
	 */
	private int unpackText(JSONObject obj) {
		int ret = 0;
		try {
			packerMessage.setSubType(0);
			packerMessage.setContent(obj.getString(KEY_CONTENT));
			// Content is set before the check, so the error message keeps ErrNotFans as its
			// content, with sub type -2.
			if (obj.getString(KEY_CONTENT).equals(ERR_NOT_FANS)) {
				packerMessage.setSubType(-2);
				ret = -1;
			}
		} catch (JSONException e) {
			// A missing content returns 1, though sub type 0 has already been set.
			ret = 1;
		}
		return ret;
	}

	/**
	 * IMAGE type: picUrl with optional width and height; GIF urls get their
	 * own sub type.
	 */
	private int unpackImage(JSONObject obj) {
		int ret = -1;
		try {
			String url = obj.getString(KEY_PIC_URL);
			if (Md5Util.isGifUrl(url)) {
				packerMessage.setSubType(4);
			} else {
				packerMessage.setSubType(1);
			}
			packerMessage.setContent(url);

			int height = 0;
			int width = 0;
			// Width and height are read only as a pair; if either is missing both stay 0 and a 0
			// by 0 rect goes to the image packer.
			if (obj.has(KEY_HEIGHT) && obj.has(KEY_WIDTH)) {
				height = obj.getInt(KEY_HEIGHT);
				width = obj.getInt(KEY_WIDTH);
			}

			Rect rect = new Rect(0, 0, width, height);
			try {
				// If sizing throws, the unscaled rect is kept and still used for the stored size
				// and the preview url.
				rect = imagePacker.getPreImageSize(rect);
			} catch (Exception e) {
				Logger.e("WxException", e.getMessage(), e);
			}
			packerMessage.setWidth(rect.width());
			packerMessage.setHeight(rect.height());
			// The preview url is the image url with size parameters appended; a 200 by 100 rect
			// adds &width=200&height=100.
			packerMessage.setImagePreviewUrl(url + "&width=" + rect.width()
					+ "&height=" + rect.height());

			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * AUDIO type: audioUrl, playTime and an optional fileSize.
	 */
	private int unpackAudio(JSONObject obj) {
		int ret = -1;
		try {
			// Sub type 2 is set first, and audioUrl and playTime are required, so a missing one
			// returns 1 with the sub type already changed.
			packerMessage.setSubType(2);
			packerMessage.setContent(obj.getString(KEY_AUDIO_URL));
			packerMessage.setPlayTime(obj.getInt(KEY_PLAY_TIME));
			if (obj.has(KEY_FILE_SIZE)) {
				packerMessage.setFileSize(obj.getInt(KEY_FILE_SIZE));
			}
			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}

		return ret;
	}

	/**
	 * GEO type: the content holds the location text and its coordinates.
	 */
	private int unpackGeo(JSONObject obj) {
		int ret = -1;
		try {
			packerMessage.setSubType(8);

			MessageItem item = new MessageItem();
			// A helper splits the location text and coordinates out of the content string into a
			// temporary item, and they are then copied over.
			Md5Util.parseGeoContent(obj.getString(KEY_CONTENT), item);
			packerMessage.setLatitude(item.getLatitude());
			packerMessage.setLongitude(item.getLongitude());
			packerMessage.setContent(item.getContent());
			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * NEWS type: an optional userTrack object and the articles array.
	 */
	private int unpackNews(JSONObject obj) {
		int ret = -1;
		try {
			// userTrack is optional and stored as its JSON string; a missing or non-object value
			// is ignored.
			JSONObject userTrackObj = obj.optJSONObject(KEY_USER_TRACK);
			if (userTrackObj != null) {
				packerMessage.setUsertrack(userTrackObj.toString());
			}
			List<IPublicPlatItemMsg> msgs = parseArticles(obj
					.getJSONArray(KEY_ARTICLES));
			// An empty article list keeps whatever pub items the message already had.
			if (msgs.size() > 0) {
				packerMessage.setPubItems(msgs);
			}
			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * MUSIC type: musicUrl and hqMusicUrl are required; title, description, cover, playTime and
	 * link are optional and keep the item's defaults when absent. The single item replaces the
	 * message's pub item list.
	 */
	private int unpackMusic(JSONObject obj) {
		int ret = -1;
		try {
			PubMusicMsg music = new PubMusicMsg();
			if (obj.has(KEY_TITLE)) {
				music.setTitle(obj.getString(KEY_TITLE));
			}
			if (obj.has(KEY_DESCRIPTION)) {
				music.setDescription(obj.getString(KEY_DESCRIPTION));
			}
			music.setLQMusicUrl(obj.getString(KEY_MUSIC_URL));
			music.setHQMusicUrl(obj.getString(KEY_HQ_MUSIC_URL));
			if (obj.has(KEY_COVER)) {
				music.setCover(obj.getString(KEY_COVER));
			}
			if (obj.has(KEY_PLAY_TIME)) {
				music.setPlayTime(obj.getLong(KEY_PLAY_TIME));
			}
			if (obj.has(KEY_LINK)) {
				music.setLink(obj.getString(KEY_LINK));
			}
			List<IPublicPlatItemMsg> msgs = new ArrayList<IPublicPlatItemMsg>();
			msgs.add(music);
			packerMessage.setPubItems(msgs);
			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * VIDEO type: only videoUrl is required; the other keys are optional and fall back to the
	 * item's defaults. The single item replaces the message's pub item list.
	 */
	private int unpackVideo(JSONObject obj) {
		int ret = -1;
		try {
			PubVideoMsg video = new PubVideoMsg();
			if (obj.has(KEY_TITLE)) {
				video.setTitle(obj.getString(KEY_TITLE));
			}
			if (obj.has(KEY_DESCRIPTION)) {
				video.setDescription(obj.getString(KEY_DESCRIPTION));
			}
			video.setVideoUrl(obj.getString(KEY_VIDEO_URL));
			if (obj.has(KEY_COVER)) {
				video.setCover(obj.getString(KEY_COVER));
			}
			if (obj.has(KEY_PLAY_TIME)) {
				video.setPlayTime(obj.getLong(KEY_PLAY_TIME));
			}
			if (obj.has(KEY_LINK)) {
				video.setLink(obj.getString(KEY_LINK));
			}
			List<IPublicPlatItemMsg> msgs = new ArrayList<IPublicPlatItemMsg>();
			msgs.add(video);
			packerMessage.setPubItems(msgs);
			ret = 0;
		} catch (JSONException e) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Builds one item per article, in order. Articles without a type are treated as type 1 and
	 * become image items; any other type is kept whole as a raw JSON string in a plain item.
	 */
	private List<IPublicPlatItemMsg> parseArticles(JSONArray articles)
			throws JSONException {

		List<IPublicPlatItemMsg> msgs = new ArrayList<IPublicPlatItemMsg>();
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			if (!article.has(KEY_TYPE)) {
				// The default type is written into the given article object itself, so the
				// caller's array is changed.
				article.put(KEY_TYPE, 1);
			}
			// A type that is not a number throws out of the loop, so unpackNews returns 1 for the
			// whole message.
			switch (article.getInt(KEY_TYPE)) {
			case 1:
				try {
					PublicPlatImageItemMsg imageItemMsg = new PublicPlatImageItemMsg();
					// Title, picUrl and description are required; if any is missing this article
					// is dropped and the rest still parse.
					imageItemMsg.setItemTitle(article.getString(KEY_TITLE));
					imageItemMsg
							.setItemPicUrl(article.getString(KEY_PIC_URL));
					imageItemMsg.setItemDesc(article
							.getString(KEY_DESCRIPTION));
					JSONObject trackObj = article.optJSONObject(KEY_USER_TRACK);
					if (trackObj != null) {
						imageItemMsg.setUserTrack(trackObj.toString());
					}
					if (article.has(KEY_WIDTH)) {
						imageItemMsg.setPicWidth(article.getInt(KEY_WIDTH));
					}
					if (article.has(KEY_HEIGHT)) {
						imageItemMsg.setPicHeight(article.getInt(KEY_HEIGHT));
					}
					if (article.has(KEY_URL)) {
						imageItemMsg.setItemLinkUrl(article.getString(KEY_URL));
					}
					// Price is read only when an id is present.
					if (article.has(KEY_ID)) {
						imageItemMsg.setItemId(article.getLong(KEY_ID));
						if (article.has(KEY_PRICE)) {
							imageItemMsg.setItemPrice(article
									.getString(KEY_PRICE));
						}
					}
					msgs.add(imageItemMsg);
				} catch (JSONException e) {
				} catch (IllegalArgumentException e) {
				}

				break;
			default: {
				PubItemMsg blobMsg = new PubItemMsg();
				blobMsg.setContent(article.toString());
				msgs.add(blobMsg);
				break;
			}

			}

		}
		return msgs;

	}

}
