/*
 * Image and file helpers for an Android app; every member is static except the cityJson string.
 * Picture paths are decoded by decodeSampledBitmap or BitmapFactory, turned upright by
 * readExifRotation and rotateBitmap, then re-encoded as PNG, JPEG or Base64 text and written with
 * writeBytesToFile or a FileOutputStream. Size helpers (getFolderSize, formatSize, getFileSizeMb,
 * getFileLength) produce display text and feed the 10 MB and 2 MB picture checks. Other helpers
 * create or clear folders under external storage, copy bundled assets and the raw city resource to
 * disk, and keep a short history list as JSON in SharedPreferences through the shared historyJson
 * field. Failures in the writing and copying methods are caught inside them and printed or
 * ignored, so callers see null, 0, -1, an empty string or a partly built result rather than an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.AddPicBean;
import com.framework.env.EnvSharedPred;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ImageFileUtil {
	/**
	 * Log tag used by the Logger calls in deleteRecursively and saveHistory.
	 */
	private static final String TAG = LogTagUtil.getTag(ImageFileUtil.class);

	/**
	 * Built once when the class loads, from the external storage root, and ending in a separator
	 * so that names can be appended directly, giving "<root>/skin/zip/"; getZipDir creates it on
	 * demand.
	 */
	public static final String zipDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "skin" +File.separator + "zip" + File.separator;
    /**
     * Same construction as zipDir, giving "<root>/skin/skin/" with a trailing separator.
     */
    public static final String skinDir =Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "skin" +File.separator + "skin" + File.separator;


    /**
     * Limit in megabytes for filterOversizedPics; a picture is dropped only when getFileSizeMb,
     * rounded to two decimals, is strictly above 10, so 10.00 still passes.
     */
    public static final double MAX_PIC_SIZE_MB = 10;

    /**
     * Re-encodes the bitmap as JPEG and decodes it back, stepping quality down while the encoded
     * bytes are too large. The input bitmap is not recycled here, and when decoding the bytes
     * gives null the input itself is returned.
     */
    public static Bitmap compressToLimit(Bitmap bmp){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
		int options = 100;
		bmp.compress( Bitmap.CompressFormat.JPEG, options, baos );
		// Size is measured in whole megabytes by integer division, so 100.9 MB counts as 100 and
		// ends the loop, while 150 MB at quality 100 triggers another pass at quality 90.
		while(baos.size()/1024/1024 > 100){
			options= options - 10;//每次都减少10
			baos.reset();//重置baos即让下一次的写入覆盖之前的内容
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    	// Decoding the JPEG bytes gives a new opaque bitmap, since JPEG keeps no alpha channel;
    	// the caller receives it in place of bmp.
    	Bitmap newBitmap = BitmapFactory.decodeStream(isBm);
    	if (newBitmap != null) {
    		bmp = newBitmap;
		}
		return bmp;
    }

	/**
	 * Decodes the picture downsampled, rotates it upright by its EXIF tag, encodes it as PNG and
	 * writes it to savePath, recycling both bitmaps before returning. Returns null only when
	 * decoding fails; otherwise it returns whatever File writeBytesToFile gave back, which does
	 * not by itself show that the bytes were written.
	 */
	public static File saveBitmapAsPng(String picPath,String savePath) {
		// The decode targets roughly 200 pixels per side, so the saved PNG is a small version of
		// the picture rather than the full-size image.
		Bitmap srcBmp = decodeSampledBitmap(picPath);
		if (srcBmp == null) {
			return null;
		}
		// rotateBitmap can hand back srcBmp itself, so after this line both names may point at one
		// object.
		Bitmap rotatedBmp = rotateByExif(picPath,srcBmp);
		//压缩
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100; the output is usually
		// larger than a JPEG of the same pixels.
		rotatedBmp.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
		byte[] bt = byteArrayOutputStream.toByteArray();
		File file = null;
		try {
			file = writeBytesToFile(bt, savePath);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Checking isRecycled before each recycle matters when rotatedBmp and srcBmp are the
			// same object, as happens for a zero rotation: the second check then sees it already
			// recycled and skips it.
			if(null != rotatedBmp && !rotatedBmp.isRecycled()){
				rotatedBmp.recycle();
			}
			if(null != srcBmp && !srcBmp.isRecycled()){
				srcBmp.recycle();
			}
		}
		return file;
	}
	
	/**
	 * Reads the EXIF orientation of filePath and applies it to bitmap, which must hold the decoded
	 * pixels of that same file.
	 */
	private static Bitmap rotateByExif(String filePath,Bitmap bitmap) {
		int degree = readExifRotation(filePath);
		return rotateBitmap(degree, bitmap);
	}
	
	
	/**
	 * Returns a new bitmap rotated clockwise by degree; createBitmap shifts the result to fit the
	 * rotated bounds, so 90 degrees turns a 400x300 bitmap into 300x400. On any exception,
	 * including a null bitmap, the input is returned unchanged, and the input is never recycled
	 * here.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap){
		// 使用Matrix对图片进行处理
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// 顺时针旋转
		try {
			// When the matrix is identity (degree 0) and the source is immutable and taken whole,
			// createBitmap returns the source object itself rather than a copy;
			// decodeSampledBitmap produces such an immutable source.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * Maps the EXIF orientation tag to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270
	 * give 90, 180 and 270, while normal, undefined, mirrored or transposed values give 0, as does
	 * a file whose EXIF cannot be read.
	 */
	public static int readExifRotation(String filepath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// A missing tag reads as ORIENTATION_NORMAL through the default argument, which falls
			// to the default branch and leaves degree at 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90: // 图像顺时针旋转90
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180: // 图像顺时针旋转180
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270: // 图像顺时针旋转270
				degree = 270;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	
	
	
	/**
	 * Creates or truncates the file at savePath and writes all bytes through a buffered stream
	 * closed in finally. Errors such as a missing parent directory are only printed and the File
	 * object is returned anyway, so exists() or length() must be checked separately when the write
	 * has to have happened.
	 */
	public static File writeBytesToFile(byte[] byteImg, String savePath) {
		BufferedOutputStream os = null;
		File file = null;
		try {
			file = new File(savePath);
			// 输出流
			os = new BufferedOutputStream(new FileOutputStream(file));
			os.write(byteImg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					// close() flushes the buffer, so the bytes may reach the file only at this
					// point; a failure here is printed and the File is still returned.
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * decode a resized bitmap to avoid out of memory
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		// just to get width and height, avoid out of memory
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only decodes bounds, filling outWidth and outHeight without allocating
		// pixels, so the sample factor can be chosen before any memory is spent.
		options.inJustDecodeBounds = true;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(pathName, options);
		int scal = 1;
		// Each side is divided by 200 and rounded, and the smaller quotient wins so that neither
		// side drops far below about 200. Example 1000x600: height gives 5, width gives 3, so scal
		// is 3; BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2 and the
		// result is about 500x300. For 300x50 the width quotient rounds to 0, and values of 1 or
		// less decode at full size.
		if (options.outHeight > 200 || options.outWidth > 200) {
			scal = Math.round((float) options.outHeight / (float) 200);
			int scaltem = Math.round((float) options.outWidth / (float) 200);
			if (scal >= scaltem) {
				scal = scaltem;
			}
		}
		Log.i("scale", "scal =" + scal);
		// Must be reset before the second decode, or decodeFile would again return only bounds and
		// bm would be null.
		options.inJustDecodeBounds = false;
		options.inSampleSize = scal;
		// The copy gives an immutable ARGB_8888 bitmap whatever config was decoded, or null when the
		// file cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(pathName, options);
		if (bm == null) {
			return null;
		}
		return bm.copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Creates path with any missing parents; an existing path, even a plain file, is left as it
	 * is, and the mkdirs result is not checked. Both branches log at error level.
	 */
	public static void createDirectory(String path){
		File file = new File(path);
		if (!file.exists() ) {
			file.mkdirs();
			Log.e("file","目录不存在  创建目录    "); 
		}else {
			Log.e("file","目录存在");

		}
	}

	/**
	 * Returns the text after the last "/": "a/b.jpg" gives "b.jpg", "a/" gives "", and a name with
	 * no slash gives null rather than the name itself.
	 */
	public static String getFileName(String pathandname){
		int start=pathandname.lastIndexOf("/");
		if (start!=-1) {
			return pathandname.substring(start+1, pathandname.length());
		}else {
			return null;
		}

	}

	/**
	 * Null or empty paths, missing files and a false result from delete() are all ignored;
	 * File.delete does not remove a non-empty directory.
	 */
	public static void deleteFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}	
		}
	}
	
	/**
	 * Sums every file under dirPath and formats the total with formatSize; a missing directory, an
	 * empty one, or one whose size cannot be read all come back as "0M".
	 */
	public static String getDirSizeText(String dirPath){
		long fileLength = 0;
		String sumSize = "0M";
		File dir = new File(dirPath);
		if (dir.exists()) {
			try {
				fileLength = getFolderSize(dir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sumSize = formatSize(fileLength);
		}
		return sumSize;
	}
	
	/**
	 * Returns one file's size in megabytes rounded to two decimals, or 0 when the path does not
	 * exist. Locale.US fixes "." as the decimal mark so parseDouble can read the text back on
	 * devices whose locale writes a comma; e.g. 5,767,168 bytes is 5.5 MB, formatted "5.50" and
	 * parsed to 5.5.
	 */
	public static double getFileSizeMb(String dirPath){
		File dir = new File(dirPath);
		long fileLength = 0;
		if (dir.exists()) {
			try {
				fileLength = dir.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return 0;
		}
		return Double.parseDouble(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format((fileLength / 1048576d)));
	}
	
	
	/**
	 * Walks the tree depth first, adding file lengths and recursing into subdirectories; directory
	 * entries add nothing themselves. file must be a directory whose listing can be read, since
	 * listFiles gives null otherwise; getDirSizeText catches the resulting exception and reports
	 * "0M".
	 */
	public static long getFolderSize(File file) throws Exception{
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++)
		{
			if (fileList[i].isDirectory())
			{
				size = size + getFolderSize(fileList[i]);

			}
			else
			{
				size = size + fileList[i].length();

			}
		}
		return size;
	}
	
	/**
	 * Picks B, K, M or G in steps of 1024 and prints two decimals with the default locale's
	 * separator, e.g. 500 gives "500.00B", 1536 gives "1.50K" and 5,242,880 gives "5.00M". Zero
	 * bytes alone is reported as "0M".
	 */
	public static String formatSize(long length) {
		DecimalFormat dcformat = new DecimalFormat("#.00");
		String unit = "B"; 
		double fileLength = length;
		
		if(fileLength<1024){
			if (fileLength == 0) {
				return "0M";
			}
			return dcformat.format(fileLength) + unit;	
		}
		
		unit = "K";
		if (fileLength < 1024 * 1024) {
			return dcformat.format((fileLength / 1024)) + unit;
		}else{
			unit = "M";
			// 1024 * 1024 * 1024 is 1,073,741,824, still inside int range, so these int products
			// do not overflow before widening to double.
			if (fileLength < 1024 * 1024 * 1024) {
				return dcformat.format((fileLength / (1024 * 1024))) + unit;
			}
			unit = "G";
			return dcformat.format((fileLength / (1024 * 1024 * 1024))) + unit;
		}
	}
	
	/**
	 * Deletes children before their parent, so each directory is already empty when its own delete
	 * runs. With self false only the contents of filePath are removed and the directory stays;
	 * nested calls always pass true.
	 */
	public static void deleteRecursively(String filePath, boolean self) throws IOException {
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i].getAbsolutePath(), true);
				}
			}
			if (self) {
				if (!file.isDirectory()) {//check the file is a folder or not
					file.delete();
					Logger.info(TAG, "filePath=" + filePath);
				} else if (file.listFiles().length == 0) {//if empty delete
					file.delete();
					Logger.info(TAG, "filePath=" + filePath);
				}
			}
		}
	}

	/**
	 * Loads filePath, optionally turned upright by EXIF, encodes it as JPEG at quality 50 and
	 * returns the Base64Encoder text. Returns null when the path is null or empty, the file cannot
	 * be decoded, or encoding throws; any loaded bitmap is recycled in finally and a garbage
	 * collection is then requested.
	 */
	public static String bitmapToBase64(String filePath,boolean realTimeBitmap) {
		String imageStr = null;
		Bitmap bitmap = null;
		if(filePath != null && filePath.length() > 0){
			// realTimeBitmap true makes loadBitmap rotate the picture by its EXIF tag, false keeps
			// the stored orientation; both decode the file at full size.
			bitmap = loadBitmap(filePath,realTimeBitmap);
		}
		if (bitmap != null) {
			ByteArrayOutputStream bao = null;
			try {
				bao = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				byte[] b = bao.toByteArray();
				// 将字节换成Base64编码
				imageStr = Base64Encoder.encode(b, false);
			} catch (Exception e) {
			} finally {
				try {
					bao.flush();
					bao.close();
					bitmap.recycle();
					System.gc();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return imageStr;
	}

	/**
	 * Decodes at full size with no sampling; scaled true only adds EXIF rotation through
	 * rotateByExif. Any exception yields null, and a null decode passes through rotateBitmap,
	 * which catches the resulting exception and hands null back.
	 */
	private static Bitmap loadBitmap(String bitmapPath,boolean scaled) {
		Bitmap bitmap = null;
		try {
			if(!scaled){
				bitmap = BitmapFactory.decodeFile(bitmapPath);
			}else{
				bitmap = BitmapFactory.decodeFile(bitmapPath);
				bitmap = rotateByExif(bitmapPath,bitmap);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	/**
	 * list all the zip files in the given dir
	 */
    public static List<String> listZipFiles(String zipDir) {
        // Returns absolute paths of entries directly inside zipDir whose names end in "zip", with
        // no dot required and case-sensitive matching; subdirectories are not searched, and a
        // missing directory gives an empty list. The parameter hides the zipDir field.
        List<String> liststrings = new ArrayList<String>();
        File f = new File(zipDir);
        if(f.exists()){
            File[] files = f.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    if (file.getName().endsWith("zip")) {
                        liststrings.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return liststrings;
    }
    /**
     * copy an asset dir recursively into the given dir
     */
    public static void copyAssetsDir(Context context, String assetDir, String dir) {
        // Copies an asset folder tree to dir, which must end with a separator because child paths
        // are built as dir + name + "/". An empty assetDir means the asset root. A name without
        // "." is treated as a folder and copied recursively; every other name is copied as a file,
        // replacing any existing file, and a failure on one entry is printed before the loop moves
        // on.
        String[] files;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            // If the asset listing fails, nothing is created or copied.
            return;
        }
        File mWorkingPath = new File(dir);
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                if (!fileName.contains(".")) {
                    // Asset paths are joined with "/" only below the root, since names at the
                    // asset root carry no leading folder.
                    if (0 == assetDir.length()) {
                        copyAssetsDir(context, fileName, dir + fileName + "/");
                    } else {
                        copyAssetsDir(context, assetDir + "/" + fileName, dir + fileName + "/");
                    }
                    continue;
                }
                File outFile = new File(mWorkingPath, fileName);
                if(outFile.exists()) {
                    outFile.delete();
                }
                InputStream in = null;
                if (0 != assetDir.length())
                    in = context.getAssets().open(assetDir + "/" + fileName);
                else
                    in = context.getAssets().open(fileName);
                OutputStream out = new FileOutputStream(outFile);
                byte[] buf = new byte[10240];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Copies the raw city resource byte for byte to CityDao.DB_DIR + CityDao.DB_NAME, creating the
	 * directory first and overwriting any existing file, since FileOutputStream truncates it. The
	 * two parts are joined with no separator, so DB_DIR must end with one; any exception is
	 * printed and may leave a partial copy.
	 */
	public static void copyCityData(Context context) {
		try{
			File file = new File(CityDao.DB_DIR);
			if(!file.exists()){
				file.mkdirs();
			}
			File outFile = new File(CityDao.DB_DIR+CityDao.DB_NAME);
			InputStream in = null;
			in = context.getResources().openRawResource(R.raw.city);
			OutputStream out = new FileOutputStream(outFile);
			byte[] buf = new byte[8 * 1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Description: 保存临时图片
	 */
	public static String saveTempPicture(String bitmappath, Context context) {
		// Decodes the picture at full size and rewrites it as a JPEG at quality 50 under
		// StorageUtil.getRootPath() + "pictures/", named "<milliseconds>.jpg". Returns that full
		// path; when the source is missing or cannot be decoded both parts stay empty and "" is
		// returned, and when writing fails the path is still returned although the file may be
		// missing or partial.
		String filename = "";
		Bitmap b = null;
		try {
			File f = new File(bitmappath);
			if (f.exists()) {
				b = BitmapFactory.decodeFile(bitmappath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		}

		String path = "";
		if (b != null) {
			// The root path is concatenated directly, so it must end with a separator.
			path = StorageUtil.getRootPath() + "pictures/";

			if (b != null) {
				try {
					filename = System.currentTimeMillis() + ".jpg";
					File dirFile = new File(path);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					File myCaptureFile = new File(path + filename);
					// Two calls within the same millisecond produce the same name, and the later
					// one replaces the earlier file here.
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
					myCaptureFile.createNewFile();

					FileOutputStream fos = new FileOutputStream(myCaptureFile);

					b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.close();

				} catch (Exception ex) {
					ex.printStackTrace();
					b.recycle();
				}
			}
			b.recycle();
		}
		return path + filename;
	}

	/**
	 * Removes from mPics each entry of type "1" whose "file" path names a file larger than
	 * MAX_PIC_SIZE_MB, then shows a toast if any were removed. Entries of other types, and paths
	 * not starting with "file", are kept without a size check.
	 */
	public static void filterOversizedPics(ArrayList<AddPicBean> mPics, Context mContext) {
		if (mPics == null || mPics.size() < 1) {
			return;
		}
		int notive_num = 0;
		// Walking from the end keeps indices valid: removing index i shifts only later entries,
		// which have already been visited.
		for (int i = mPics.size() -1; i >= 0; --i) {
			if (!mPics.get(i).getType().equals("1"))
				continue;

			if (mPics.get(i).getPath().startsWith("file")) {
				int start = "file:///".length(); // 截掉"file:///"字符串
				String src = mPics.get(i).getPath().substring(start, mPics.get(i).getPath().length());
				// 获取图片大小
				double img_size = getFileSizeMb(src);
				if (img_size  > MAX_PIC_SIZE_MB) {
					notive_num++;
					mPics.remove(i);
				}
			}
		}
		// One toast covers any number of removed pictures.
		if (notive_num > 0 ) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_check_pic_size_notice), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scratch buffer shared by loadHistory and saveHistory: their SharedPreferences callbacks
	 * store the raw JSON here and each method parses it right after. Being static, it is shared
	 * across all keys and all callers.
	 */
	private static String historyJson = "";

	/**
	 * 读取历史记录
	 */
	public static List<String> loadHistory(Context context,final String key) {
		// Reads the JSON list stored under key in the "invitation_pageinfo" preferences. Gson
		// returns null for an empty string, so a key never saved, or saved with clear set, gives
		// null rather than an empty list.
		Gson serializer = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<String> type at runtime so Gson
		// builds a list of strings.
		Type type = new TypeToken<List<String>>() {
		}.getType();
		new EnvSharedPred(context, "invitation_pageinfo", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences sp) {
				historyJson = sp.getString(key, "");
			}
		});

		List<String> result = (List<String>) serializer.fromJson(historyJson,
				type);
		return result;
	}
	/**
	 * 保存历史记录
	 * @param context
	 * @param value	新的记录
	 * @param clear	是否清空
	 * @param key sp key
	 */
	public static void saveHistory(Context context, String value, boolean clear, final String key) {
		// Reads the stored list, moves value to the front and writes it back capped at 8 entries;
		// with clear set the key is overwritten with "" instead, though the list is still built
		// and logged. Example: stored ["a","b","c"] with value "b" becomes ["b","a","c"], and a
		// full list of 8 with a new value loses its last entry.
		Gson serializer = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();
		new EnvSharedPred(context, "invitation_pageinfo", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences sp) {
				historyJson = sp.getString(key, "");
			}
		});

		List<String> result = (List<String>) serializer.fromJson(historyJson,
				type);
		if (result != null) {
			int num = result.size();
			for (int i = 0; i < num; i++) {
				// Only the first equal entry is removed; lists written only by this method hold no
				// duplicates, so one match is enough.
				if (result.get(i).equals(value)) {
					result.remove(i);
					break;
				}
			}
			result.add(0, value);
			num = result.size();
			// 最多保存8条历史记录
			if (num > 8) {
				// Removes from the tail down to index 8, leaving indices 0 to 7; e.g. 9 entries
				// lose only index 8.
				for (int i = num - 1; i >= 8; i--) {
					result.remove(i);
				}
			}

		} else {
			result = new ArrayList<String>();
			result.add(value);
		}
		String dataStr = serializer.toJson(result, type);
		new EnvSharedPred(context, "invitation_pageinfo", new EnvSharedPred.ISharedPredAttribute() {

			@Override
			public void addAttribute(SharedPreferences.Editor editor) {
				// clear and dataStr come from the enclosing method, so both must stay effectively
				// final for this anonymous class to capture them.
				if (clear) {
					editor.putString(key, "");
				} else {
					editor.putString(key, dataStr);
				}
			}
		});
		Logger.debug(TAG, "saveHistroyHotelInfoBean  dataStr=" + dataStr);
	}

	/**
	 * Creates the zip folder, when storage is mounted, before returning its path; the path is
	 * returned even if it could not be created.
	 */
	public static String getZipDir() {
		String path = zipDir;
		ensureDirectory(path);
		return path;
	}

	/**
	 * 逐级创建目录，路径上与目录同名的文件会被删除
	 */
	public static void ensureDirectory(String path) {
		// Nothing happens unless external storage is mounted. Example: "/sdcard/skin/zip/" splits
		// into "", "sdcard", "skin" and "zip" (split drops the trailing empty part), building "/",
		// "/sdcard/", "/sdcard/skin/" and "/sdcard/skin/zip/" in turn.
		if (isSdCardMounted() && path != null) {
			File file = new File(path);
			if (!file.exists()) {
				String[] parts = path.split(File.separator);
				String current = "";
				for (String part : parts) {
					if (TextUtils.isEmpty(part)) {
						current = current + File.separator;
					} else {
						current = current + part + File.separator;
						File dir = new File(current);
						if (dir.exists() && !dir.isDirectory()) {
							dir.delete();
						}
						dir.mkdirs();
					}
				}
			} else if (!file.isDirectory()) {
				// An existing plain file at the full path is deleted and replaced by a directory
				// of the same name, losing its contents.
				file.delete();
				file.mkdirs();
			}
		}
	}

	/**
	 * True only for MEDIA_MOUNTED; read-only media reports a different state and counts as not
	 * mounted.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * False for null or empty paths and whenever the check throws.
	 */
	public static boolean fileExists(String path) {
		boolean exists = false;
		try {
			if (!TextUtils.isEmpty(path)) {
				exists = new File(path).exists();
			}
		} catch (Exception e) {

		}
		return exists;
	}

	/**
	 * -1 for a null or empty path; otherwise File.length, which is 0 for a missing file, narrowed
	 * to int.
	 */
	public static int getFileLength(String path) {
		int length = -1;
		try {
			if (!TextUtils.isEmpty(path)) {
				length = (int) new File(path).length();
			}
		} catch (Exception e) {

		}
		return length;
	}

	/**
	 * A missing file also reads as length 0, so true needs an existing, non-empty file; with
	 * limitSize the upper bound is inclusive.
	 */
	public static boolean isValidFile(String path, boolean limitSize) {
		// limitSize 时文件不得超过 2MB
		return fileExists(path) && getFileLength(path) != 0 && (!limitSize || getFileLength(path) <= 2097152);
	}

	/**
	 * Instance field rather than static, so it is reachable only through an ImageFileUtil object.
	 * It holds a JSON object whose "data" array lists provinces, each naming the province under
	 * "p" and its cities or prefecture-level areas under "c".
	 */
	String cityJson="{\n" +
			"    \"data\": [\n" +
			"        {\n" +
			"            \"p\": \"北京\",\n" +
			"            \"c\": [\n" +
			"                \"北京市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"天津\",\n" +
			"            \"c\": [\n" +
			"                \"天津市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"上海\",\n" +
			"            \"c\": [\n" +
			"                \"上海市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"重庆\",\n" +
			"            \"c\": [\n" +
			"                \"重庆市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"河北省\",\n" +
			"            \"c\": [\n" +
			"                \"石家庄市\",\n" +
			"                \"唐山市\",\n" +
			"                \"秦皇岛市\",\n" +
			"                \"邯郸市\",\n" +
			"                \"邢台市\",\n" +
			"                \"保定市\",\n" +
			"                \"张家口市\",\n" +
			"                \"承德市\",\n" +
			"                \"沧州市\",\n" +
			"                \"廊坊市\",\n" +
			"                \"衡水市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"山西省\",\n" +
			"            \"c\": [\n" +
			"                \"太原市\",\n" +
			"                \"大同市\",\n" +
			"                \"阳泉市\",\n" +
			"                \"长治市\",\n" +
			"                \"晋城市\",\n" +
			"                \"朔州市\",\n" +
			"                \"晋中市\",\n" +
			"                \"运城市\",\n" +
			"                \"忻州市\",\n" +
			"                \"临汾市\",\n" +
			"                \"吕梁市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"内蒙古自治区\",\n" +
			"            \"c\": [\n" +
			"                \"呼和浩特市\",\n" +
			"                \"包头市\",\n" +
			"                \"乌海市\",\n" +
			"                \"赤峰市\",\n" +
			"                \"通辽市\",\n" +
			"                \"鄂尔多斯市\",\n" +
			"                \"呼伦贝尔市\",\n" +
			"                \"巴彦淖尔市\",\n" +
			"                \"乌兰察布市\",\n" +
			"                \"兴安盟\",\n" +
			"                \"锡林郭勒盟\",\n" +
			"                \"阿拉善盟\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"辽宁省\",\n" +
			"            \"c\": [\n" +
			"                \"沈阳市\",\n" +
			"                \"大连市\",\n" +
			"                \"鞍山市\",\n" +
			"                \"抚顺市\",\n" +
			"                \"本溪市\",\n" +
			"                \"丹东市\",\n" +
			"                \"锦州市\",\n" +
			"                \"营口市\",\n" +
			"                \"阜新市\",\n" +
			"                \"辽阳市\",\n" +
			"                \"盘锦市\",\n" +
			"                \"铁岭市\",\n" +
			"                \"朝阳市\",\n" +
			"                \"葫芦岛市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"吉林省\",\n" +
			"            \"c\": [\n" +
			"                \"长春市\",\n" +
			"                \"吉林市\",\n" +
			"                \"四平市\",\n" +
			"                \"辽源市\",\n" +
			"                \"通化市\",\n" +
			"                \"白山市\",\n" +
			"                \"松原市\",\n" +
			"                \"白城市\",\n" +
			"                \"延边朝鲜族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"黑龙江省\",\n" +
			"            \"c\": [\n" +
			"                \"哈尔滨市\",\n" +
			"                \"齐齐哈尔市\",\n" +
			"                \"鸡西市\",\n" +
			"                \"鹤岗市\",\n" +
			"                \"双鸭山市\",\n" +
			"                \"大庆市\",\n" +
			"                \"伊春市\",\n" +
			"                \"佳木斯市\",\n" +
			"                \"七台河市\",\n" +
			"                \"牡丹江市\",\n" +
			"                \"黑河市\",\n" +
			"                \"绥化市\",\n" +
			"                \"大兴安岭地区\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"江苏省\",\n" +
			"            \"c\": [\n" +
			"                \"南京市\",\n" +
			"                \"无锡市\",\n" +
			"                \"徐州市\",\n" +
			"                \"常州市\",\n" +
			"                \"苏州市\",\n" +
			"                \"南通市\",\n" +
			"                \"连云港市\",\n" +
			"                \"淮安市\",\n" +
			"                \"盐城市\",\n" +
			"                \"扬州市\",\n" +
			"                \"镇江市\",\n" +
			"                \"泰州市\",\n" +
			"                \"宿迁市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"浙江省\",\n" +
			"            \"c\": [\n" +
			"                \"杭州市\",\n" +
			"                \"宁波市\",\n" +
			"                \"温州市\",\n" +
			"                \"嘉兴市\",\n" +
			"                \"湖州市\",\n" +
			"                \"绍兴市\",\n" +
			"                \"金华市\",\n" +
			"                \"衢州市\",\n" +
			"                \"舟山市\",\n" +
			"                \"台州市\",\n" +
			"                \"丽水市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"安徽省\",\n" +
			"            \"c\": [\n" +
			"                \"合肥市\",\n" +
			"                \"芜湖市\",\n" +
			"                \"蚌埠市\",\n" +
			"                \"淮南市\",\n" +
			"                \"马鞍山市\",\n" +
			"                \"淮北市\",\n" +
			"                \"铜陵市\",\n" +
			"                \"安庆市\",\n" +
			"                \"黄山市\",\n" +
			"                \"滁州市\",\n" +
			"                \"阜阳市\",\n" +
			"                \"宿州市\",\n" +
			"                \"六安市\",\n" +
			"                \"亳州市\",\n" +
			"                \"池州市\",\n" +
			"                \"宣城市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"福建省\",\n" +
			"            \"c\": [\n" +
			"                \"福州市\",\n" +
			"                \"厦门市\",\n" +
			"                \"莆田市\",\n" +
			"                \"三明市\",\n" +
			"                \"泉州市\",\n" +
			"                \"漳州市\",\n" +
			"                \"南平市\",\n" +
			"                \"龙岩市\",\n" +
			"                \"宁德市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"江西省\",\n" +
			"            \"c\": [\n" +
			"                \"南昌市\",\n" +
			"                \"景德镇市\",\n" +
			"                \"萍乡市\",\n" +
			"                \"九江市\",\n" +
			"                \"新余市\",\n" +
			"                \"鹰潭市\",\n" +
			"                \"赣州市\",\n" +
			"                \"吉安市\",\n" +
			"                \"宜春市\",\n" +
			"                \"抚州市\",\n" +
			"                \"上饶市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"山东省\",\n" +
			"            \"c\": [\n" +
			"                \"济南市\",\n" +
			"                \"青岛市\",\n" +
			"                \"淄博市\",\n" +
			"                \"枣庄市\",\n" +
			"                \"东营市\",\n" +
			"                \"烟台市\",\n" +
			"                \"潍坊市\",\n" +
			"                \"济宁市\",\n" +
			"                \"泰安市\",\n" +
			"                \"威海市\",\n" +
			"                \"日照市\",\n" +
			"                \"莱芜市\",\n" +
			"                \"临沂市\",\n" +
			"                \"德州市\",\n" +
			"                \"聊城市\",\n" +
			"                \"滨州市\",\n" +
			"                \"菏泽市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"河南省\",\n" +
			"            \"c\": [\n" +
			"                \"郑州市\",\n" +
			"                \"开封市\",\n" +
			"                \"洛阳市\",\n" +
			"                \"平顶山市\",\n" +
			"                \"安阳市\",\n" +
			"                \"鹤壁市\",\n" +
			"                \"新乡市\",\n" +
			"                \"焦作市\",\n" +
			"                \"濮阳市\",\n" +
			"                \"许昌市\",\n" +
			"                \"漯河市\",\n" +
			"                \"三门峡市\",\n" +
			"                \"南阳市\",\n" +
			"                \"商丘市\",\n" +
			"                \"信阳市\",\n" +
			"                \"周口市\",\n" +
			"                \"驻马店市\",\n" +
			"                \"省直辖县级行政区划\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"湖北省\",\n" +
			"            \"c\": [\n" +
			"                \"武汉市\",\n" +
			"                \"黄石市\",\n" +
			"                \"十堰市\",\n" +
			"                \"宜昌市\",\n" +
			"                \"襄阳市\",\n" +
			"                \"鄂州市\",\n" +
			"                \"荆门市\",\n" +
			"                \"孝感市\",\n" +
			"                \"荆州市\",\n" +
			"                \"黄冈市\",\n" +
			"                \"咸宁市\",\n" +
			"                \"随州市\",\n" +
			"                \"恩施土家族苗族自治州\",\n" +
			"                \"省直辖县级行政区划\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"湖南省\",\n" +
			"            \"c\": [\n" +
			"                \"长沙市\",\n" +
			"                \"株洲市\",\n" +
			"                \"湘潭市\",\n" +
			"                \"衡阳市\",\n" +
			"                \"邵阳市\",\n" +
			"                \"岳阳市\",\n" +
			"                \"常德市\",\n" +
			"                \"张家界市\",\n" +
			"                \"益阳市\",\n" +
			"                \"郴州市\",\n" +
			"                \"永州市\",\n" +
			"                \"怀化市\",\n" +
			"                \"娄底市\",\n" +
			"                \"湘西土家族苗族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"广东省\",\n" +
			"            \"c\": [\n" +
			"                \"广州市\",\n" +
			"                \"韶关市\",\n" +
			"                \"深圳市\",\n" +
			"                \"珠海市\",\n" +
			"                \"汕头市\",\n" +
			"                \"佛山市\",\n" +
			"                \"江门市\",\n" +
			"                \"湛江市\",\n" +
			"                \"茂名市\",\n" +
			"                \"肇庆市\",\n" +
			"                \"惠州市\",\n" +
			"                \"梅州市\",\n" +
			"                \"汕尾市\",\n" +
			"                \"河源市\",\n" +
			"                \"阳江市\",\n" +
			"                \"清远市\",\n" +
			"                \"东莞市\",\n" +
			"                \"中山市\",\n" +
			"                \"潮州市\",\n" +
			"                \"揭阳市\",\n" +
			"                \"云浮市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"广西壮族自治区\",\n" +
			"            \"c\": [\n" +
			"                \"南宁市\",\n" +
			"                \"柳州市\",\n" +
			"                \"桂林市\",\n" +
			"                \"梧州市\",\n" +
			"                \"北海市\",\n" +
			"                \"防城港市\",\n" +
			"                \"钦州市\",\n" +
			"                \"贵港市\",\n" +
			"                \"玉林市\",\n" +
			"                \"百色市\",\n" +
			"                \"贺州市\",\n" +
			"                \"河池市\",\n" +
			"                \"来宾市\",\n" +
			"                \"崇左市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"海南省\",\n" +
			"            \"c\": [\n" +
			"                \"海口市\",\n" +
			"                \"三亚市\",\n" +
			"                \"省直辖县级行政区划\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"四川省\",\n" +
			"            \"c\": [\n" +
			"                \"成都市\",\n" +
			"                \"自贡市\",\n" +
			"                \"攀枝花市\",\n" +
			"                \"泸州市\",\n" +
			"                \"德阳市\",\n" +
			"                \"绵阳市\",\n" +
			"                \"广元市\",\n" +
			"                \"遂宁市\",\n" +
			"                \"内江市\",\n" +
			"                \"乐山市\",\n" +
			"                \"南充市\",\n" +
			"                \"眉山市\",\n" +
			"                \"宜宾市\",\n" +
			"                \"广安市\",\n" +
			"                \"达州市\",\n" +
			"                \"雅安市\",\n" +
			"                \"巴中市\",\n" +
			"                \"资阳市\",\n" +
			"                \"阿坝藏族羌族自治州\",\n" +
			"                \"甘孜藏族自治州\",\n" +
			"                \"凉山彝族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"贵州省\",\n" +
			"            \"c\": [\n" +
			"                \"贵阳市\",\n" +
			"                \"六盘水市\",\n" +
			"                \"遵义市\",\n" +
			"                \"安顺市\",\n" +
			"                \"毕节市\",\n" +
			"                \"铜仁市\",\n" +
			"                \"黔西南布依族苗族自治州\",\n" +
			"                \"黔东南苗族侗族自治州\",\n" +
			"                \"黔南布依族苗族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"云南省\",\n" +
			"            \"c\": [\n" +
			"                \"昆明市\",\n" +
			"                \"曲靖市\",\n" +
			"                \"玉溪市\",\n" +
			"                \"保山市\",\n" +
			"                \"昭通市\",\n" +
			"                \"丽江市\",\n" +
			"                \"普洱市\",\n" +
			"                \"临沧市\",\n" +
			"                \"楚雄彝族自治州\",\n" +
			"                \"红河哈尼族彝族自治州\",\n" +
			"                \"文山壮族苗族自治州\",\n" +
			"                \"西双版纳傣族自治州\",\n" +
			"                \"大理白族自治州\",\n" +
			"                \"德宏傣族景颇族自治州\",\n" +
			"                \"怒江傈僳族自治州\",\n" +
			"                \"迪庆藏族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"西藏自治区\",\n" +
			"            \"c\": [\n" +
			"                \"拉萨市\",\n" +
			"                \"昌都地区\",\n" +
			"                \"山南地区\",\n" +
			"                \"日喀则地区\",\n" +
			"                \"那曲地区\",\n" +
			"                \"阿里地区\",\n" +
			"                \"林芝地区\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"陕西省\",\n" +
			"            \"c\": [\n" +
			"                \"西安市\",\n" +
			"                \"铜川市\",\n" +
			"                \"宝鸡市\",\n" +
			"                \"咸阳市\",\n" +
			"                \"渭南市\",\n" +
			"                \"延安市\",\n" +
			"                \"汉中市\",\n" +
			"                \"榆林市\",\n" +
			"                \"安康市\",\n" +
			"                \"商洛市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"甘肃省\",\n" +
			"            \"c\": [\n" +
			"                \"兰州市\",\n" +
			"                \"嘉峪关市\",\n" +
			"                \"金昌市\",\n" +
			"                \"白银市\",\n" +
			"                \"天水市\",\n" +
			"                \"武威市\",\n" +
			"                \"张掖市\",\n" +
			"                \"平凉市\",\n" +
			"                \"酒泉市\",\n" +
			"                \"庆阳市\",\n" +
			"                \"定西市\",\n" +
			"                \"陇南市\",\n" +
			"                \"临夏回族自治州\",\n" +
			"                \"甘南藏族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"青海省\",\n" +
			"            \"c\": [\n" +
			"                \"西宁市\",\n" +
			"                \"海东地区\",\n" +
			"                \"海北藏族自治州\",\n" +
			"                \"黄南藏族自治州\",\n" +
			"                \"海南藏族自治州\",\n" +
			"                \"果洛藏族自治州\",\n" +
			"                \"玉树藏族自治州\",\n" +
			"                \"海西蒙古族藏族自治州\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"宁夏回族自治区\",\n" +
			"            \"c\": [\n" +
			"                \"银川市\",\n" +
			"                \"石嘴山市\",\n" +
			"                \"吴忠市\",\n" +
			"                \"固原市\",\n" +
			"                \"中卫市\"\n" +
			"            ]\n" +
			"        },\n" +
			"        {\n" +
			"            \"p\": \"新疆维吾尔自治区\",\n" +
			"            \"c\": [\n" +
			"                \"乌鲁木齐市\",\n" +
			"                \"克拉玛依市\",\n" +
			"                \"吐鲁番地区\",\n" +
			"                \"哈密地区\",\n" +
			"                \"昌吉回族自治州\",\n" +
			"                \"博尔塔拉蒙古自治州\",\n" +
			"                \"巴音郭楞蒙古自治州\",\n" +
			"                \"阿克苏地区\",\n" +
			"                \"克孜勒苏柯尔克孜自治州\",\n" +
			"                \"喀什地区\",\n" +
			"                \"和田地区\",\n" +
			"                \"伊犁哈萨克自治州\",\n" +
			"                \"塔城地区\",\n" +
			"                \"阿勒泰地区\",\n" +
			"                \"自治区直辖县级行政区划\"\n" +
			"            ]\n" +
			"        }\n" +
			"    ]\n" +
			"}";



}
