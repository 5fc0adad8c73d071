package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.utility.IMConstants;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;

import java.io.File;

public class OriginalImageProcesser extends
		OriginalImageRelatedBasicProcesser {
	private static String TAG = "OriginalImageRelatedProcesser";

	public static final String ORIGINAL_SUFFIX = "hasOriginal";
	public static final String PLACEHOLDER_CONTENT = "a";

	/**
	 * Returns the local path of the original image of the message, or null.
	 */
	public static String getOriginalImagePath(final YWImageMessageBody imageMsg) {
		final String path = imageMsg
				.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		if (path == null) {
			return null;
		}
		
		// When external storage is not mounted, this returns null even for an existing local path.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			return null;
		}

		final String hashedUrl = ImageCacheUtils.getCacheFileName(path);
		// The tag file name is the base file name plus "hasOriginal", e.g. "abc" gives
		// "abchasOriginal".
		final String tagFileName = new StringBuilder(ImageCacheUtils.getBaseFileName(path))
				.append(ORIGINAL_SUFFIX).toString();

		// An existing local file wins over any cache lookup.
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			return path;
		} else {
			// Only http urls fall back to the cache: first the hashed name, then the tag file. The
			// tag file's path is returned even though it holds only a placeholder.
			if (path.startsWith("http")) {// url
				// look for the original image in the cache directory
				File originalFile = new File(IMConstants.rootPath, hashedUrl);
				if (originalFile.exists() && originalFile.isFile()) {
					file = originalFile;
				} else {// not in the cache directory, look for the tag file
					File markFile = new File(IMConstants.rootPath,
							tagFileName);
					if (markFile.exists() && markFile.isFile()) {
						file = markFile;
					} else {
						file = null;
					}
				}
			} else {
				file = null;
			}
		}

		if (file != null)
			return file.getAbsolutePath();
		else
			return null;

	}

	/**
	 * Works like getOriginalImagePath, but the second cache lookup uses the base file name without
	 * the suffix. Empty input or unmounted storage gives null.
	 */
	public static String getLocalImagePath(final String urlOrPath) {
		String localUrl = null;

		if (TextUtils.isEmpty(urlOrPath)) {
			return localUrl;
		}

		if (!"mounted".equals(Environment.getExternalStorageState())) {
			return null;
		}

		final String hashedUrl = ImageCacheUtils.getCacheFileName(urlOrPath);
		final String tagFileName = ImageCacheUtils.getBaseFileName(urlOrPath);

		File file = new File(urlOrPath);
		if (file.exists() && file.isFile()) {
			localUrl = urlOrPath;
		} else {
			if (urlOrPath.startsWith("http")) {// url
				// look for the image in the cache directory
				File originalFile = new File(IMConstants.rootPath, hashedUrl);
				if (originalFile.exists() && originalFile.isFile()) {
					localUrl = originalFile.getAbsolutePath();
				} else {// not found, try the second cache file name
					File markFile = new File(IMConstants.rootPath,
							tagFileName);
					if (markFile.exists() && markFile.isFile()) {
						localUrl = markFile.getAbsolutePath();
					}
				}
			}
		}

		return localUrl;

	}

	// Creates the tag file that marks the original image of the url
	public static void markOriginalTag(final String url) {

		final String tagFileName = new StringBuilder(ImageCacheUtils.getBaseFileName(url))
				.append(ORIGINAL_SUFFIX).toString();
		final File file = new File(IMConstants.rootPath, tagFileName);
		if (!file.exists()) {
			if (IMChannel.a) {
				Logger2.d(TAG + "@OriginalPic",
						"\u751f\u6210\u4e86TAG\u6587\u4ef6\uff08tag\u4e0d\u663e\u793a\u4e0b\u8f7d\u539f\u56fe\uff09,URL : "
								+ url + " , \u6587\u4ef6\u540d: " + tagFileName);
			}
			// The tag file holds the single byte "a". An existing tag file is left as it is.
			FileUtils.writeFile(IMConstants.rootPath, tagFileName,
					PLACEHOLDER_CONTENT.getBytes());
		} else {
			if (IMChannel.a) {
				Logger2.d(TAG + "@OriginalPic",
						"TAG\u6587\u4ef6\u5df2\u5b58\u5728\uff08tag\u4e0d\u663e\u793a\u4e0b\u8f7d\u539f\u56fe\uff09,URL : "
								+ url + " , \u6587\u4ef6\u540d: " + tagFileName);
			}
		}
	}

	/**
	 * Checks whether the original image still has to be downloaded.
	 * 
	 * @param path
	 *            path given for the ORIGINAL_IMAGE type
	 * @return true if the path asks for the original image and neither the tag
	 *         file nor a local file exists
	 */
	public static boolean shouldDownloadOriginal(String imageId,
			String path) {
		boolean result = false;
		// The tag name comes from imageId, not from path: imageId "123" gives "123hasOriginal".
		String tagFileName = new StringBuilder(imageId)
				.append(ORIGINAL_SUFFIX).toString();
		if (path == null) {
			return result;
		}

		File tagFile = new File(IMConstants.rootPath, tagFileName);
		File file = new File(path);
		boolean isOriginalFileExist = false;
		// The tag file only needs to exist, while the local file must also be a regular file.
		if (tagFile.exists() || (file.exists() && file.isFile())) {
			isOriginalFileExist = true;
		}

		if (isURLAndMeansWantToShowOriginal(path) && !isOriginalFileExist) {
			result = true;
		}

		return result;
	}

}
