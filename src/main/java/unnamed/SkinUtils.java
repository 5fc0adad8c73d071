/*
 * Unpacks skin zip archives into one folder per skin under ImageFileUtil.skinDir, and sets images
 * from a skin folder as view backgrounds. The unzip methods build paths from ImageFileUtil.skinDir
 * directly, while applyViewBackground reads the static skinDir field, which is copied once at
 * class load. resetSkinState clears that field and appContext, after which applyViewBackground
 * does nothing. A skin's folder name is its archive file name up to the first dot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * 换肤工具类
 */
public class SkinUtils {
    private static final String TAG = LogTagUtil.getTag(SkinUtils.class);
    public static String skinName;
    /**
     * Assigned when the class loads, so a later change to ImageFileUtil.skinDir is not seen here.
     */
    public static String skinDir = ImageFileUtil.skinDir;
    public static Context appContext;

    /**
     * 重置皮肤目录和上下文
     */
    public static void resetSkinState() {
        skinDir = null;
        appContext = null;
    }


    /**
     * 批量解压皮肤，生成皮肤目录列表
     */
    public static ArrayList<String> unzipSkinList(String zip_path) {
        Logger.info(TAG, "path=" + zip_path);
        ArrayList<String> skinDirList = new ArrayList<String>();
        List<String> path = ImageFileUtil.listZipFiles(zip_path);
        if (path.size() > 0) {
            for (String s : path) {
                File f = new File(s);
                Logger.info(TAG, "fileName=" + f.getName());
                // The text before the first dot names the folder: red.v2.zip gives red.
                String fileName = f.getName().split("\\.")[0];// 获取文件名称
                Logger.info(TAG, "fileName=" + fileName);

                File dir = new File(ImageFileUtil.skinDir, fileName.trim());
                // The folder path, ending in a separator, is added before unzipping, whether or
                // not unzipping succeeds.
                skinDirList.add(dir.getAbsolutePath() + File.separator);
                try {
                    // An existing folder is taken as already unpacked and left as it is. Only new
                    // folders are created and filled.
                    if (!dir.exists()) {// 判断文件是否已经存在
                        Logger.info(TAG, "skinDir=" + dir);
                        dir.mkdirs();// mkdirs创建多级目录
                        ZipUtils.unzip(f, dir.getAbsolutePath());
                    }

                } catch (ZipException e1) {
                    // Errors are printed and the loop goes on with the next archive.
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

        }
        return skinDirList;
    }

    /**
     * 解压皮肤
     *
     * @param path 皮肤文件zip地址
     * @return true操作成功，否则失败
     */


    public static boolean unzipSkin(String path) {
        boolean isSuccess = false;
        Logger.info(TAG, "path=" + path);
        File f = new File(path);
        Logger.info(TAG, "fileName=" + f.getName());
        String fileName = f.getName().split("\\.")[0];// 获取文件名称
        Logger.info(TAG, "fileName=" + fileName);

        File dir = new File(ImageFileUtil.skinDir, fileName.trim());
        try {
            if (!dir.exists()) {// 判断文件是否已经存在
                Logger.info(TAG, "skinDir=" + dir);
                dir.mkdirs();// mkdirs创建多级目录
            }
            // Unlike unzipSkinList, this unpacks even when the folder already exists.
            ZipUtils.unzip(f, dir.getAbsolutePath());
            // Reached only when unzip throws no ZipException or IOException. Any other exception
            // propagates out of the method.
            isSuccess = true;

        } catch (ZipException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * 使用皮肤背景图来设置视图的背景图
     *
     * @param context      上下文
     * @param resId        控件的资源id
     * @param view         视图
     * @param resBackName  背景图片名
     * @param type         背景图类型
     * @param resNormalImg 正常图片名
     * @param resPressImg  按下图片名
     * @param skinName     皮肤名称
     */
    public static void applyViewBackground(final Context context,
                                           final int resId, final View view, String resBackName, String type, String resNormalImg, String resPressImg, String skinName) {
        // A null skinDir, as left by resetSkinState, makes this method do nothing.
        if (skinDir != null) {

            if (type.equals("xml")) {
                // The parameter skinName hides the static field of the same name, so the argument
                // picks the folder. Paths are skinDir + skinName + "/" + file name.
                String res_normal_path = skinDir + skinName + "/" + resNormalImg;//正常状态图片
                String res_press_path = skinDir + skinName + "/" + resPressImg;//按下状态图片
                Logger.log("test", "xml  res_normal_path=" + res_normal_path);
                Logger.log("test", "xml  res_press_path=" + res_press_path);

                Bitmap res_normal_map = BitmapFactory.decodeFile(res_normal_path);
                Bitmap res_press_map = BitmapFactory.decodeFile(res_press_path);
                // Both images must decode. If either is missing, the view keeps its current
                // background.
                if (res_normal_map != null && res_press_map != null) {
                    BitmapDrawable res_normal = new BitmapDrawable(context.getResources(), res_normal_map);
                    BitmapDrawable res_press = new BitmapDrawable(context.getResources(), res_press_map);
                    //  设置状态
                    StateListDrawable myImage = new StateListDrawable();
                    // Selected, pressed and focused all show the pressed image. The empty state
                    // set matches any state, and StateListDrawable uses the first match, so the
                    // empty set has to be added last as the fallback.
                    myImage.addState(new int[]{android.R.attr.state_selected},
                            res_press);
                    myImage.addState(new int[]{android.R.attr.state_pressed},
                            res_press);
                    myImage.addState(new int[]{android.R.attr.state_focused},
                            res_press);
                    myImage.addState(new int[]{}, res_normal);
                    view.setBackgroundDrawable(myImage);

                }
            } else if (type.equals("bg")) {
                // Any type other than xml or bg leaves the view unchanged.
                String path = skinDir + skinName + "/" + resBackName;
                Logger.log("test", "bg  path=" + path);
                BitmapDrawable d = null;
                Bitmap bg = BitmapFactory.decodeFile(path);
                if (bg != null) {
                    d = new BitmapDrawable(context.getResources(), bg);
                    view.setBackgroundDrawable(d);
                }
            }
        }
    }


}
