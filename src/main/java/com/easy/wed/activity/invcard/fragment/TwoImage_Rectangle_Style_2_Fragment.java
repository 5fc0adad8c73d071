/*
 * Builds one card-making page with two rectangular photo slots under a skin image. onViewCreated
 * scales fixed design sizes to the size InvCardUtils fits to the screen, and places each slot as a
 * TouchImageView inside a crop container. A single tap on a slot, or a click on its add-picture
 * layout, stores the slot in onclickFlag and starts an image picker. onActivityResult then shows
 * the picked file in that slot and records its path in the page bean. getData loads the bean and
 * shows its images, saveData renders edited slots to JPEG and writes the bean back, and clearImage
 * empties one slot; getData must run before the other three because they use incardPageInfoBean.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IncardImageBean;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;
import com.easy.wed.activity.invcard.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

/**
 * Description ： 贺卡制作-两张长方形图片 <br>
 */
@SuppressLint("ValidFragment")
public class TwoImage_Rectangle_Style_2_Fragment extends AbstractBaseFragment
    implements OnClickListener {

  /**
   * Tag used by getData when it logs the page index.
   */
  private final static String LOGTAG = LogTagUtil.makeLogTag(TwoImage_Rectangle_Style_2_Fragment.class);


  /**
   * Page number used to load and save the bean and passed to saveViewAsJpg; the constructor always
   * overwrites this default, and only page 0 gets getData called from onViewCreated.
   */
  private int pageIndex = 2;
  private Context context = null;

  private IncardPageInfoBean incardPageInfoBean;

  private LinearLayout add_pic_layout_1, add_pic_layout_2;
  private LinearLayout cut_lin1, cut_lin2;
  private RelativeLayout parent_rel, fragme_rel1, fragme_rel2;

  private TouchImageView imageView1, imageView2;
  private ImageView delete_pic_1, delete_pic_2;

  /**
   * Target slot for the next picker result: 0 is the first slot and any other value the second.
   * The touch listeners and onClick set it before the picker starts, and onActivityResult reads
   * it.
   */
  private int onclickFlag = 0;

  /**
   * Scratch reference reused for each view whose layout params onViewCreated rewrites.
   */
  private RelativeLayout.LayoutParams params = null;

  private GestureDetector mGestureDetector;

  /**
   * Set when a slot gets a touch the gesture detector does not consume, or a newly picked image;
   * saveData renders only flagged slots, and getData and clearImage reset the flags.
   */
  private boolean isEditor_img1 = false;
  private boolean isEditor_img2 = false;

  private ImageView frame_img;

  private int view_width = 0;
  private int view_height = 0;
  private int margin_top1 = 0;
  private int margin_top2 = 0;
  /**
   * Links the picker started in onClick or onSingleTapUp to its result in onActivityResult.
   */
  private final int REQUESTCODE_PICK = 1000;

  private int[] screenSize;// 屏幕尺寸

  private DisplayImageOptions optionsHasCache;// 图片缓存设置
  private DisplayImageOptions optionsNoCache;// 图片不缓存设置

  private String folderName = "";// 文件夹名称
  private ImageLoaderListener myImageLoaderListener = null;// 回调函数

  /**
   * Takes its dependencies through a constructor instead of arguments, which is why the
   * ValidFragment lint check is suppressed; the screen size and both display option sets are
   * computed once here.
   */
  public TwoImage_Rectangle_Style_2_Fragment(Context context, int pageIndex,
      String folderName, ImageLoaderListener myImageLoaderListener) {

    this.folderName = folderName;// 文件夹名称
    this.pageIndex = pageIndex;
    this.context = context;

    // 计算屏幕尺寸
    screenSize = ScreenUtil.getScreenSize(context);

    // 图片设置
    optionsHasCache = DisplayOptionsFactory.createCacheOptions(0, 0, 0);
    optionsNoCache = DisplayOptionsFactory.createNoCacheOptions(0, 0, 0);

    this.myImageLoaderListener = myImageLoaderListener;// 回调函数

  }

  /**
   * Only inflates the layout; all view lookup and sizing happen in onViewCreated, once the views
   * exist.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_make_invitations_twoimage_rectangle_style_2_page,
        container, false);

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // One detector serves both image views; its listener reacts only to a single tap.
    mGestureDetector = new GestureDetector(context, new SingleTapPickListener());

    cut_lin1 = (LinearLayout) view.findViewById(R.id.twoimage_rectangle_cut_lin_1);
    cut_lin2 = (LinearLayout) view.findViewById(R.id.twoimage_rectangle_cut_lin_2);
    
    add_pic_layout_1 = (LinearLayout)view.findViewById(R.id.make_invitation_add_pic_1);
    add_pic_layout_2 = (LinearLayout)view.findViewById(R.id.make_invitation_add_pic_2);
    parent_rel = (RelativeLayout) view.findViewById(R.id.twoimage_rectangle_parent_rel);
    fragme_rel1 = (RelativeLayout) view.findViewById(R.id.twoimage_rectangle_fragme_rel1);
    fragme_rel2 = (RelativeLayout) view.findViewById(R.id.twoimage_rectangle_fragme_rel2);
    frame_img = (ImageView) view.findViewById(R.id.twoimage_rectangle_fragme_img);
    delete_pic_1 = (ImageView) view.findViewById(R.id.delete_pic_1);
    delete_pic_2 = (ImageView) view.findViewById(R.id.delete_pic_2);
    
    // Delete buttons stay hidden until getData or onActivityResult finds or puts an image in the
    // slot.
    delete_pic_1.setVisibility(View.INVISIBLE);
    delete_pic_2.setVisibility(View.INVISIBLE);
    
    add_pic_layout_1.setOnClickListener(this);
    add_pic_layout_2.setOnClickListener(this);

    // 根据屏幕尺寸计算控件的尺寸
    int[] lrcSize = InvCardUtils.fitSizeToScreen(context, screenSize);

    // 画布尺寸：720 * 1134
    // 此控件尺寸 ： 528 * 330

    int width = (int) (528 * lrcSize[0] / InvCardUtils.DESIGN_WIDTH + 0);
    // Each size is a design size scaled by the fitted size over the design size, e.g. with a
    // fitted width of 1080 and a design width of 720, the 528 design px become 528*1080/720 = 792.
    int height = (int) (330 * lrcSize[1] / InvCardUtils.DESIGN_HEIGHT + 0);
    // Top offset of the first slot, 156 design px, scaled by the fitted height.
    int margin_top = (int) (156 * lrcSize[1] / InvCardUtils.DESIGN_HEIGHT - 0);

    // The TouchImageView is told the slot size when created, and its FIT_XY scale type and
    // LinearLayout params match the crop container it goes into.
    imageView1 = new TouchImageView(context, width, height);
    imageView1.setScaleType(ScaleType.FIT_XY);
    imageView1.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    imageView1.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // onclickFlag is set on every touch so a tap aims the picker at this slot; true is
        // returned only when the detector consumes the event (a tap that opens the picker),
        // otherwise the slot is marked edited and false lets TouchImageView handle the event
        // itself.
        boolean flag = true;
        onclickFlag = 0;
        if (!mGestureDetector.onTouchEvent(event)) {
          isEditor_img1 = true;
          flag = false;
        }
        return flag;
      }
    });

    // Each delete button clears the slot whose index it passes: 0 here, 1 below.
    delete_pic_1.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        clearImage(0);
      }
    });
    
    delete_pic_2.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        clearImage(1);
      }
    });
    
    // Emptying the container first leaves the new TouchImageView as its only child.
    cut_lin1.removeAllViews();
    cut_lin1.addView(imageView1);

    // The second slot is 578 by 376 design px with a zero offset; this local margin_top2 hides the
    // field of the same name.
    int width2 = (int) (578 * lrcSize[0] / InvCardUtils.DESIGN_WIDTH) + 0;
    int height2 = (int) (376 * lrcSize[1] / InvCardUtils.DESIGN_HEIGHT) + 0;
    int margin_top2 = (int) (0 * lrcSize[1] / InvCardUtils.DESIGN_HEIGHT);

    imageView2 = new TouchImageView(context, width2, height2);
    imageView2.setScaleType(ScaleType.FIT_XY);
    imageView2.setLayoutParams(new LinearLayout.LayoutParams(width2, height2));
    imageView2.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean flag = true;
        // Same logic as the first slot's listener, but aimed at slot 1 and its edit flag.
        onclickFlag = 1;
        if (!mGestureDetector.onTouchEvent(event)) {
          isEditor_img2 = true;
          flag = false;
        }
        return flag;
      }
    });

    cut_lin2.removeAllViews();
    cut_lin2.addView(imageView2);

    // 截图框整体的尺寸设置
    params = (RelativeLayout.LayoutParams) cut_lin1.getLayoutParams();
    // cut_lin1 is the view saveData hands to saveViewAsJpg, so it gets exactly the slot size.
    params.width = width;
    params.height = height;
    cut_lin1.setLayoutParams(params);
    
    // 截图框整体的尺寸设置
    params = (RelativeLayout.LayoutParams) cut_lin2.getLayoutParams();
    // cut_lin2 gets the second slot size for the same reason.
    params.width = width2;
    params.height = height2;
    cut_lin2.setLayoutParams(params);


    // 选择皮肤框的尺寸
    params = (RelativeLayout.LayoutParams) fragme_rel1.getLayoutParams();
    params.width = width;
    params.height = height;
    // The frame layout around the first slot carries its top offset.
    params.topMargin = margin_top;
    fragme_rel1.setLayoutParams(params);
    
    // 截图框整体的尺寸设置
    params = (RelativeLayout.LayoutParams) fragme_rel2.getLayoutParams();
    params.width = width2;
    params.height = height2;
    // The second frame layout uses the second slot's size and its zero offset.
    params.topMargin = margin_top2;
    fragme_rel2.setLayoutParams(params);

    // 皮肤图片框的尺寸
    params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
    // The skin image and the parent layout both cover the whole fitted area.
    params.width = lrcSize[0];
    params.height = lrcSize[1];
    frame_img.setLayoutParams(params);

    // 模板布局的尺寸
    params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
    params.width = lrcSize[0];
    params.height = lrcSize[1];
    parent_rel.setLayoutParams(params);
    
    // The skin is always loaded; page data is loaded here only for page 0.
    setSkin();
    
    if(pageIndex == 0) {
      getData();
    }

  }

  /** 设置模板 */
  private void setSkin() {

    // 皮肤图片地址
    String skinPath = ImageFileUtil.skinDir + folderName + "/pic_6";

    // The skin is a local file under the skin directory and the given folder name, loaded with
    // caching; the listener gets this load's callbacks.
    ImageLoader.getInstance().displayImage("file://" + skinPath, frame_img,
        optionsHasCache, myImageLoaderListener);

  }

  /** 获取数据 */
  public void getData() {
    // Edit flags are reset because the slots will now show the saved state rather than unsaved
    // edits.
    Logger.info(LOGTAG, "pageIndex=" + pageIndex);
    isEditor_img1 = false;isEditor_img2 = false;

    // 获取数据
    incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);

    // 第一个
    if(incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()) || incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl())) {
      // A slot counts as filled when either its local path or its remote URL is non-empty (&&
      // binds tighter than ||); filled slots hide the add layout and show the delete button, while
      // empty ones only show the add layout.
      add_pic_layout_1.setVisibility(View.INVISIBLE);
      delete_pic_1.setVisibility(View.VISIBLE);
    } else {
      add_pic_layout_1.setVisibility(View.VISIBLE);
    }
    if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1) {
      ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView1, optionsHasCache, myImageLoaderListener);
    } else {
      // Otherwise the remote URL is loaded, even when it is empty.
      ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView1, optionsHasCache, myImageLoaderListener);
    }
    
    //第二个
    if(incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(1).getLocalUrl()) || incardPageInfoBean.getIncardImg().get(1).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(1).getOssUrl())) {
      // Same filled check and view switching for the second slot.
      add_pic_layout_2.setVisibility(View.INVISIBLE);
      delete_pic_2.setVisibility(View.VISIBLE);
    } else {
      add_pic_layout_2.setVisibility(View.VISIBLE);
    }
    if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && incardPageInfoBean.getIncardImg().get(1).getLocalUrl().indexOf("storage") > -1) {
      // Same local-or-remote choice for the second slot.
      ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(1).getLocalUrl(), imageView2, optionsHasCache, myImageLoaderListener);
    } else {
      ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(1).getOssUrl(), imageView2, optionsHasCache, myImageLoaderListener);
    }

  }

  /** 保存数据 */
  public boolean saveData() {
    // Only slots that were edited and hold a non-empty local path are rendered. A rendered slot's
    // JPEG name is used to mark the page and the image edited and to set the image name, a remote
    // URL built from today's date plus the name, and the local path in the image directory.
    if(isEditor_img1 && incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
      // 保存图片
      String imgName = InvCardUtils.saveViewAsJpg(cut_lin1, 0, pageIndex, 0);
      // 页面状态——已编辑
      incardPageInfoBean.setIsEditor(1);
      // 图片状态——已编辑
      incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
      // 图片名称，路径
      incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
      // The remote URL is built from the save day, so a slot saved on another day gets a different
      // URL.
      incardPageInfoBean.getIncardImg()
          .get(0)
          .setOssUrl(
              "http://img0.images.example/wechat/invitation/" + DateUtil.formatToday() + "/"
                  + imgName);
      incardPageInfoBean.getIncardImg()
          .get(0)
          .setLocalUrl(InvCardUtils.getImageDir() + imgName);
    }
    
    // Same rendering and bookkeeping for the second slot, saved with image index 1.
    if(isEditor_img2 && incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && !incardPageInfoBean.getIncardImg().get(1).getLocalUrl().equals("")) {
      // 保存图片
      String imgName = InvCardUtils.saveViewAsJpg(cut_lin2, 0, pageIndex, 1);
      // 页面状态——已编辑
      incardPageInfoBean.setIsEditor(1);
      // 图片状态——已编辑
      incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);
      // 图片名称，路径
      incardPageInfoBean.getIncardImg().get(1).setImgName(imgName);
      incardPageInfoBean.getIncardImg()
          .get(1)
          .setOssUrl(
              "http://img0.images.example/wechat/invitation/" + DateUtil.formatToday() + "/"
                  + imgName);
      incardPageInfoBean.getIncardImg()
          .get(1)
          .setLocalUrl(InvCardUtils.getImageDir() + imgName);
    }
    // 保存数据
    InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
    // The bean is written back, and true returned, whether or not any slot was rendered.
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and cancelled picks leave everything unchanged.
    if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
      // The returned content Uri is resolved to a file path; a null path also changes nothing.
      String url = FilePathResolver.getPath(context, data.getData());
      Log.d("test", "path=" + url);
      if (url != null) {
        if(onclickFlag == 0) {
          // Picked images are shown without caching. Only the local path in the bean changes here,
          // so the old remote URL stays until saveData replaces it.
          ImageLoader.getInstance().displayImage("file://" + url, imageView1, optionsNoCache, myImageLoaderListener);
          isEditor_img1 = true;
          delete_pic_1.setVisibility(View.VISIBLE);
          add_pic_layout_1.setVisibility(View.INVISIBLE);
          incardPageInfoBean.getIncardImg().get(0).setLocalUrl(url);
        } else {
          ImageLoader.getInstance().displayImage("file://" + url, imageView2, optionsNoCache, myImageLoaderListener);
          isEditor_img2 = true;
          delete_pic_2.setVisibility(View.VISIBLE);
          add_pic_layout_2.setVisibility(View.INVISIBLE);
          incardPageInfoBean.getIncardImg().get(1).setLocalUrl(url);
        }
      }
    }

  }

  /**
   * Turns a single tap on either image view into a picker launch; the target slot was already
   * stored in onclickFlag by the touch listener.
   */
  class SingleTapPickListener extends SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      Intent pickItent = new Intent(Intent.ACTION_GET_CONTENT);
      pickItent.setType("image/*");
      pickItent.setAction(Intent.ACTION_PICK);
      startActivityForResult(pickItent, REQUESTCODE_PICK);
      // Returning true makes the detector report the event as consumed, so the touch listener does
      // not mark the slot edited.
      return true;
    }

  }

  /**
   * Registered only on the two add-picture layouts; it stores which one was clicked and then
   * starts the same picker as a tap.
   */
  @Override
  public void onClick(View v) {
    
    switch (v.getId()) {
      case R.id.make_invitation_add_pic_1:
        onclickFlag = 0;
        break;
      case R.id.make_invitation_add_pic_2:
        onclickFlag = 1;
        break;
    }
    Intent pickItent = new Intent(Intent.ACTION_GET_CONTENT);
    pickItent.setType("image/*");
    pickItent.setAction(Intent.ACTION_PICK);
    startActivityForResult(pickItent, REQUESTCODE_PICK);
    
  }
  
  /**
   * Blanks the name and both URLs of slot i in the in-memory bean only; the change is written to
   * storage only when saveData runs.
   */
  public void clearImage(int i) {
    
    incardPageInfoBean.getIncardImg().get(i).setImgName("");
    incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
    incardPageInfoBean.getIncardImg().get(i).setIsEditor(i);
    incardPageInfoBean.getIncardImg().get(i).setOssUrl("");
    incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
    
    // With both URLs just blanked, the else branch runs and the add layout for the slot becomes
    // visible.
    if(incardPageInfoBean.getIncardImg().get(i).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(i).getLocalUrl()) || incardPageInfoBean.getIncardImg().get(i).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(i).getOssUrl())) {
      if(i == 0) {
        add_pic_layout_1.setVisibility(View.INVISIBLE);
      } else {
        add_pic_layout_2.setVisibility(View.INVISIBLE);
      }
    } else {
      if(i == 0) {
        add_pic_layout_1.setVisibility(View.VISIBLE);
      } else {
        add_pic_layout_2.setVisibility(View.VISIBLE);
      }
    }
    // The edit flag is cleared so saveData skips this slot, and the slot's bitmap is released
    // through TouchImageView.
    if(i == 0) {
      isEditor_img1 = false;
      delete_pic_1.setVisibility(View.INVISIBLE);
      imageView1.releaseBitmap();
    } else {
      isEditor_img2 = false;
      delete_pic_2.setVisibility(View.INVISIBLE);
      imageView2.releaseBitmap();
    }
  }

  /**
   * Builds the default bean for this page type (3): the given index, not edited, and exactly two
   * empty image entries. There must be two because every other method reads entries 0 and 1.
   */
  public static IncardPageInfoBean initData(int pageIndex) {

    IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
    incardPageInfoBean.setPageType(3);// 页面类型
    incardPageInfoBean.setCurrIndex(pageIndex);// 当前页码
    incardPageInfoBean.setIsEditor(0);// 是否编辑过
    List<IncardImageBean> imgsList = new ArrayList<IncardImageBean>();

    // 第一张
    IncardImageBean IncardImageBean1 = new IncardImageBean();
    IncardImageBean1.setImgName("");// 图片名称
    IncardImageBean1.setLocalUrl("");// 图片本地地址
    IncardImageBean1.setOssUrl("");// 图片线上地址
    IncardImageBean1.setIsEditor(0);// 是否编辑过
    imgsList.add(IncardImageBean1);

    // 第二张
    IncardImageBean IncardImageBean2 = new IncardImageBean();
    IncardImageBean2.setImgName("");// 图片名称
    IncardImageBean2.setLocalUrl("");// 图片本地地址
    IncardImageBean2.setOssUrl("");// 图片线上地址
    IncardImageBean2.setIsEditor(0);// 是否编辑过
    imgsList.add(IncardImageBean2);

    // 图片集合
    incardPageInfoBean.setIncardImg(imgsList);

    return incardPageInfoBean;

  }

}
