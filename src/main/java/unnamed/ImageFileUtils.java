/*
 * Static helpers for images and files on external storage. Image paths are decoded, either at a
 * reduced sample size or in full. They are then rotated by their EXIF orientation through
 * rotateBitmapByExif, which calls readExifRotation and then rotateBitmap, and finally compressed
 * into a byte stream, a file or a Base64 string. Size checks measure files with getFileSizeMb and
 * compare the result with MAX_FILE_SIZE_MB, showing a toast when a file is too large. Other
 * helpers format folder sizes, clear directories, list skin zip files and copy asset trees to
 * disk.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lib.community.R;
import com.lib.community.bean.AddPicBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageFileUtils {

	/**
	 * Megabyte limit for removeOversizedPics and checkPicSize; a file fails the check only when it
	 * is strictly larger than this.
	 */
	public final static double MAX_FILE_SIZE_MB = 10;

	/**
	 * Both skin directories are resolved once, when the class loads, from the external storage
	 * root.
	 */
	public static final String SKIN_ZIP_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/skin/zip/";
	public static final String SKIN_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/skin/skin/";

	// 进行压缩图片
	@SuppressWarnings("unused")
	public static Bitmap compressBitmap(Bitmap bitmap) {
		// Quality starts at the maximum of 100 and is lowered in steps of 10 by the loop below.
		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// 循环判断如果压缩后图片是否大于100MB,大于继续压缩
		while (baos.size() / 1024 / 1024 > 100) {
			// 重置baos即清空baos
			baos.reset();
			// 每次都减少10
			options -= 10;
			// 这里压缩options%，把压缩后的数据存放到baos中
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片，失败时返回原图
		Bitmap compressed = BitmapFactory.decodeStream(isBm);
		return compressed != null ? compressed : bitmap;
	}

	/**
	 * 把原图缩小、按EXIF方向旋转后以PNG格式保存
	 * 
	 * @param newName
	 *            原图的路径
	 * @param path
	 *            保存的文件路径
	 * @return 保存的文件，失败时为null
	 */
	@SuppressWarnings("unused")
	public static File saveBitmapAsPng(String newName, String path) {
		File newFile = null;
		byte[] bytes = null;
		// Decoding at a reduced sample size keeps memory low, and a missing or undecodable file
		// returns null before anything is written.
		Bitmap decodeSampledBitmap = decodeSampledBitmap(newName);
		if (decodeSampledBitmap == null) {
			return null;
		}
		// rotateBitmap may return the very same object, for example at 0 degrees. The isRecycled
		// checks in the finally block therefore keep that object from being recycled twice.
		Bitmap bitmap = rotateBitmapByExif(newName, decodeSampledBitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bytes = baos.toByteArray();
		try {
			// writeBytesToFile logs its own IO errors and still returns the File it built, so a
			// non-null result does not by itself show that the write succeeded.
			newFile = writeBytesToFile(bytes, path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (decodeSampledBitmap != null
					&& !decodeSampledBitmap.isRecycled()) {
				decodeSampledBitmap.recycle();
				decodeSampledBitmap = null;
			}

		}
		return newFile;
	}

	private static Bitmap rotateBitmapByExif(String path, Bitmap decodeFile) {
		int degree = readExifRotation(path);
		return rotateBitmap(degree, decodeFile);
	}

	/**
	 * Asks createBitmap for a filtered, rotated copy of the whole bitmap, so 90 or 270 degrees
	 * swap the sides; for example, 400x300 becomes 300x400. If createBitmap throws, the error is
	 * logged and the input comes back unchanged. That includes a null input, because the getWidth
	 * call fails inside the try.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix m = new Matrix();
		m.postRotate(degree);
		try {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. The rotate-90, rotate-180 and rotate-270
	 * tags give 90, 180 and 270. A missing tag defaults to normal and, like flipped or transposed
	 * tags and unreadable files, yields 0.
	 */
	public static int readExifRotation(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			switch (exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Writes the whole array through a buffered stream, replacing any existing file; closing bos
	 * flushes the buffer and also closes fos underneath. Errors are only logged, and the File is
	 * returned whenever it was constructed.
	 */
	public static File writeBytesToFile(byte[] data, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and the
	 * second decodes the pixels with an inSampleSize chosen from that size.
	 */
	public static Bitmap decodeSampledBitmap(String newName) {
		int scal = 1; // 图片压缩比例
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
		opt.inDither = false; // 不进行图片抖动处理
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		BitmapFactory.decodeFile(newName, opt);

		// Each side is divided by 200 and rounded, and the smaller ratio is kept. A 1200x800 image
		// gives cw=6 and ch=4, so scal=4 and the decode is about 300x200. A 210x50 image gives
		// scal=0, which the decoder treats as 1, and the decoder also rounds the value down to a
		// power of two.
		if (opt.outHeight > 200 || opt.outWidth > 200) { // 如果宽或高大于200，进行图片的压缩
			int ch = Math.round((float) opt.outHeight / (float) (200));
			int cw = Math.round((float) opt.outWidth / (float) (200));

			// 获取最小的压缩比例
			scal = (ch >= cw ? cw : ch);
		}
		Log.i("scale", "scal =" + scal);
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = scal; // 设置图片的压缩比例

		Bitmap bm = BitmapFactory.decodeFile(newName, opt);

		// Returns an immutable ARGB_8888 copy, or null when the file cannot be decoded.
		if (bm == null) {
			return null;
		}
		return bm.copy(Bitmap.Config.ARGB_8888, false);
	}

	public static void makeDirIfAbsent(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
			Log.e("file", "目录不存在  创建目录    ");
		} else {
			Log.e("file", "目录存在");
		}
	}

	public static String getFileName(String path) {
		String file = null;
		int lastIndexOf = path.lastIndexOf("/");
		if (lastIndexOf != -1) {
			file = path.substring(lastIndexOf + 1, path.length());
			return file;
		}
		return null;
	}

	public static void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 获取缓存文件的大小
	 */
	public static String getFormattedFileSize(String path) {
		// A path that does not exist yields "0M". Otherwise the recursive total from getFolderSize
		// is formatted. If the walk throws, for instance because path is a plain file and
		// listFiles returns null, size stays 0 and also formats as "0M".
		String format = "0M";

		File file = new File(path);
		if (file.exists()) {
			long size = 0;
			try {
				size = getFolderSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			format = formatFileSize(size);
			return format;
		}
		return format;
	}

	/**
	 * 获取单个文件大小
	 */
	public static double getFileSizeMb(String path) {
		// Returns the size in megabytes rounded to two decimals. The Locale.US symbols keep a dot
		// as the separator, so parseDouble can read the text back; for example, 5,767,168 bytes
		// gives "5.50", then 5.5. A missing file gives 0.
		double doubleM = 0;
		File file = new File(path);
		if (file.exists()) {
			long size = 0;
			try {
				size = file.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
			DecimalFormat format = new DecimalFormat("#.00",
					new DecimalFormatSymbols(Locale.US));
			doubleM = Double.parseDouble(format.format(size / 1024.00 / 1024));
			return doubleM;
		}
		return doubleM;
	}

	/**
	 * 递归 获取文件夹的大小
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		// Sums the lengths of all regular files below file, descending into each subdirectory; an
		// empty directory gives 0. listFiles returns null for a non-directory or unreadable
		// directory, and the resulting exception reaches the caller.
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * 显示格式的长度
	 * 
	 * @param size
	 *            字节
	 * @return
	 */
	public static String formatFileSize(long size) {
		// Picks the largest unit whose threshold the size reaches, dividing by 1024 per step: 1536
		// bytes gives "1.50K" and 3,145,728 gives "3.00M". Zero gives "0M", matching the default
		// of getFormattedFileSize. The format uses the default locale, so the decimal mark may be
		// a comma.
		DecimalFormat format = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (size < 1024) {
			if (size == 0) {
				fileSizeString = "0M";
			} else {
				fileSizeString = format.format((double) size) + "B";
			}
		} else if (size < 1024 * 1024) {
			fileSizeString = format.format(size / 1024.00) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			fileSizeString = format.format(size / 1024.00 / 1024) + "M";
		} else {
			fileSizeString = format.format(size / 1024.00 / 1024 / 1024) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 清空文件夹
	 * 
	 * @param path
	 * @param switchs
	 * @throws IOException
	 */
	public static void clearDirectory(final String path, boolean switchs)
			throws IOException {
		// Works depth first and passes true for every child, so deletion is tried for each file
		// below path. Each subdirectory is deleted only if listFiles shows it empty after its
		// children are handled. switchs decides only whether path itself is deleted, so false
		// empties the top folder but keeps it.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					clearDirectory(files[i].getAbsolutePath(), true);
				}
			}
			if (switchs) {
				if (file.isDirectory()) {
					if (file.listFiles().length == 0) {
						file.delete();
					}
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * Decodes the file, rotated by EXIF when state is true, compresses it to JPEG at quality 50
	 * and Base64-encodes the bytes. A null or empty path, a failed decode, or an exception while
	 * compressing or encoding returns null. The bitmap is recycled in the finally block.
	 */
	public static String bitmapToBase64(String strPic, boolean state) {

		String strResult = null;
		Bitmap bitmap = null;
		if (strPic != null && strPic.length() > 0) {
			bitmap = decodeBitmap(strPic, state);
		}
		if (bitmap != null) {
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				// 压缩
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
				byte[] bytes = outputStream.toByteArray();
				strResult = Base64Encoder.encode(bytes, false);
			} catch (Exception e) {
			} finally {
				try {
					outputStream.flush();
					outputStream.close();
					bitmap.recycle();
					System.gc();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return strResult;
	}

	/**
	 * When the file cannot be decoded, both branches yield null; in the state branch,
	 * rotateBitmap's catch hands back the null it was given.
	 */
	private static Bitmap decodeBitmap(String strPic, boolean state) {
		Bitmap result = null;
		try {
			if (!state) {
				result = BitmapFactory.decodeFile(strPic);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(strPic);
				result = rotateBitmapByExif(strPic, bitmap);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 列出目录下以skin开头、zip结尾的文件
	 */
	public static List<String> listSkinZipFiles(String url) {
		// Collects absolute paths of entries whose names start with "skin" and end with "zip"; no
		// dot is required, so "skinzip" also matches. A missing directory gives an empty list.
		List<String> list = new ArrayList<String>();
		File dir = new File(url);

		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.getName().startsWith("skin")
							&& file.getName().endsWith("zip")) {
						list.add(file.getAbsolutePath());
					}
				}
			}
		}
		return list;
	}

	/**
	 * 复制assets目录下的各类文件
	 * 
	 * @param context
	 * @param assetsPath
	 * @param savePath
	 */
	public static void copyAssetsDir(Context context, String assetsPath,
			String savePath) {
		// Copies an asset folder into savePath recursively. Names containing a dot are treated as
		// files and streamed across in 10 KB chunks, and names without one are treated as folders
		// and recursed into. savePath must end with a slash, because child folders are built as
		// savePath + name + "/". An empty assetsPath means the asset root, so no leading slash is
		// added. IO errors for an entry are logged and the loop moves on.
		String fileNames[];
		try {
			// 获取assets目录下的所有文件及目录名
			fileNames = context.getResources().getAssets().list(assetsPath);
		} catch (IOException e) {
			return;
		}
		File mWorkingPath = new File(savePath);
		// if this directory does not exists, make one.
		if (!mWorkingPath.exists()) {
			mWorkingPath.mkdirs();
		}
		for (int i = 0; i < fileNames.length; i++) {
			try {
				String fileName = fileNames[i];

				if (fileName.contains(".")) { // 判断是文件还是文件夹
					File outFile = new File(mWorkingPath, fileName);
					// Deleting an existing target first makes the copy replace it.
					if (outFile.exists())
						outFile.delete();
					InputStream in = null;
					if (assetsPath.length() != 0) {
						in = context.getAssets().open(
								assetsPath + "/" + fileName);
					} else { // 根目录处理
						in = context.getAssets().open(fileName);
					}
					OutputStream out = new FileOutputStream(outFile);

					// Transfer bytes from in to out
					byte[] buf = new byte[1024 * 10];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				} else { // 如果是文件夹
					if (assetsPath.length() == 0) { // 根目录
						copyAssetsDir(context, fileName, savePath + fileName
								+ "/");
					} else {
						copyAssetsDir(context, assetsPath + "/" + fileName,
								savePath + fileName + "/");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes a JPEG at quality 50 into a pictures folder under StorageUtil.getRootDir(), named by
	 * the current milliseconds, and returns the full path. A missing or undecodable source returns
	 * "". An error while writing is logged, but the path is still returned.
	 */
	public static String saveImageFromPath(String path, Context context) {
		Bitmap bitmap = null;
		try {
			File imgFile = new File(path);
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		String mImgPath = "";
		String mImgName = "";
		if (bitmap != null) {
			mImgPath = StorageUtil.getRootDir() + "pictures/";
			if (bitmap != null) {
				mImgName = System.currentTimeMillis() + ".jpg";
				try {
					File path1 = new File(mImgPath);
					if (!path1.exists()) {
						path1.mkdirs();
					}

					File myCaptureFile = new File(mImgPath + mImgName);
					// A file with the same millisecond name is deleted so the new image replaces
					// it.
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
					myCaptureFile.createNewFile();
					FileOutputStream bos = new FileOutputStream(myCaptureFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);// 50是图片被压缩后的质量大小

				} catch (Exception e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			} else {
				mImgName = "";
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} else {
			mImgPath = "";
		}
		return mImgPath + mImgName;
	}

	/**
	 * 移除大于10M的文件
	 * 
	 * @param arrlist
	 */
	public static void removeOversizedPics(
			ArrayList<AddPicBean> arrlist, Context context) {
		if (arrlist != null && arrlist.size() >= 1) {
			int totalnum = 0;
			for (int i = arrlist.size() - 1; i >= 0; i--) {
				if (arrlist.get(i).getType().equals("1")
						&& arrlist.get(i).getPath().startsWith("file")) {
					String path = arrlist.get(i).getPath();

					double filemb = getFileSizeMb(path.substring("file:///"
							.length(), arrlist.get(i).getPath().length()));
					if (filemb > MAX_FILE_SIZE_MB) {
						arrlist.remove(i);
						totalnum++;
					}
				}
			}
			if (totalnum > 0) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.toast_check_pic_size_notice),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 检查单个图片大小
	 * 
	 * @param path
	 * @param context
	 * @return
	 */
	public static boolean checkPicSize(String path, Context context) {
		// Returns true only when path is non-empty and the file is at most MAX_FILE_SIZE_MB. An
		// oversized file shows the notice and returns false, a null or empty path returns false
		// without a toast, and a missing file measures 0 and passes.
		boolean flag = false;
		if (path != null && path.length() >= 1) {
			if (path.startsWith("file")) {
				path = path.substring("file:///".length(), path.length());
			}
			double fileSizeMb = getFileSizeMb(path);
			if (fileSizeMb > MAX_FILE_SIZE_MB) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.toast_check_pic_size_notice),
						Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}

		return flag;

	}

	/**
	 * photoName must not be null. The method decodes the image, rotates it by EXIF and writes it
	 * as a quality-100 JPEG under the pictures folder with a millisecond name. It returns the
	 * absolute path, or null when no bitmap was decoded. An IO error while writing is logged, but
	 * the path is still returned.
	 */
	public static String saveCompressedPicture(String photoName) {
		Bitmap bitmap = null;
		String imageName = null;
		String imageType = "jpg";
		if (photoName.startsWith("file")) {
			photoName = photoName
					.substring("file:///".length(), photoName.length());
		}
		try {
			File imgFile = new File(photoName);
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(photoName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		// A failed decode leaves bitmap null; rotateBitmap catches the resulting exception and
		// returns null, which skips the write below.
		Bitmap newBitmap = rotateBitmapByExif(photoName, bitmap);
		imageName = System.currentTimeMillis() + "." + imageType;
		String fileName = null;
		if (newBitmap != null) {
			File path = new File(StorageUtil.getRootDir() + "pictures/");
			if (!path.exists()) {
				path.mkdirs();
			}
			File myCaptureFile = new File(StorageUtil.getRootDir() + "pictures/",
					imageName);
			fileName = myCaptureFile.getAbsolutePath();
			try {
				myCaptureFile.createNewFile();
				FileOutputStream bos = new FileOutputStream(myCaptureFile);
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 100表示不进行压缩
				bos.flush();
				bos.close();
				if (!newBitmap.isRecycled()) {
					newBitmap.recycle();
					System.gc();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}

}
