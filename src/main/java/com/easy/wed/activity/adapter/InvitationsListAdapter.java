/*
 * Backs a two-column list of invitation cards, where each row is an InvitationHolder that inflates
 * its own view, binds an InvitationsListBean and draws the card's lock, like and download state.
 * Cards with incard style -1 are local and show only a cover. Every other card has a ResInfo,
 * whose download task is looked up in the shared DownloadManager singleton. bindBean first seeds
 * that task table from the local file size, and then updateViews draws the row. After
 * startObserver, download callbacks pass through refreshHolder to each recorded holder whose bean
 * matches the task id, while like and unlock taps go out through the MyListener given to
 * setListener.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.framework.download.DownloadManager;
import com.framework.download.ResInfo;
import com.framework.greendroid.widget.ProgressCircle;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.DownloadInfo;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;

public class InvitationsListAdapter extends BaseAdapter
        implements DownloadManager.DownloadObserver
{
    private static final String LOGTAG = LogTagUtil.makeLogTag(InvitationsListAdapter.class);

    private List<InvitationsListBean> listData = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;
    /**
     * Holds the holder most recently handled by getView; each row keeps its own holder in its view
     * tag, so this field only carries the value between the steps of one getView call.
     */
    private InvitationHolder holder = null;
    // 子项宽度和高度值
    int itemWidth = 0;
    int itemHeight = 0;
    // 图片下载监听
    ImageLoaderListener myImageLoaderListener = null;
    // 下载管理类
    private DownloadManager mDownloadManager;
    // 监听器
    MyListener myListener = null;
    // 已经显示的视图Holder
    private List<InvitationHolder> mDisplayedHolders;
    private Resources res;

    public InvitationsListAdapter(Context context,
                                  List<InvitationsListBean> listData,
                                  ImageLoaderListener myImageLoaderListener)
    {
        res = context.getResources();

        // Worked case: on a 1080-pixel-wide screen with R.dimen._10 at 30 px, each of the two
        // columns gets (1080 - 90) / 2 = 495. The height below is then 495 * 592 / 375 = 781 after
        // integer division, which keeps every card at a 375:592 width-to-height ratio. Both values
        // must be set before any holder is created, because inflateItemView reads them.
        itemWidth = (ScreenUtil.getScreenSize(context)[0] - (int)(3
                * res.getDimension(R.dimen._10))) / 2;
        itemHeight = itemWidth * 592 / 375;

        this.mContext = context;
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
        // The same default drawable is passed for all three image arguments of the display
        // options.
        this.options = DisplayOptionsFactory.createOptions(
                R.drawable.make_invitation_default_img,
                R.drawable.make_invitation_default_img,
                R.drawable.make_invitation_default_img);
        // 初始化管理视图的List
        mDisplayedHolders = new ArrayList<InvitationHolder>();
        // 图片下载监听
        this.myImageLoaderListener = myImageLoaderListener;
        // 下载管理类单例
        if (mDownloadManager == null)
        {
            mDownloadManager = DownloadManager.getInstance();
        }
    }

    @Override
    public int getCount()
    {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the bean; code that needs the data must index
        // listData.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new holder inflates its view and tags it with itself in its constructor, and a
        // recycled view already carries its holder in its tag.
        if (null == convertView)
        {
            holder = new InvitationHolder(mContext, position);
        }
        else
        {
            // The position must be updated before bindBean, because bindBean passes
            // holder.position to updateViews and the click callbacks report that value.
            holder = (InvitationHolder)convertView.getTag();
            // 复用的视图对应新的位置
            holder.position = position;
        }

        holder.bindBean(listData.get(position));

        // 把每一个视图添加到显示列表
        mDisplayedHolders.add(holder);

        // The holder is added on every call, so a recycled holder appears in mDisplayedHolders
        // more than once, and refreshHolder then updates it once per entry with the same values.
        return holder.getItemView();
    }

    /**
     * Registers this adapter with the DownloadManager so that onDownloadStateChanged and
     * onDownloadProgressed reach the rows; pair it with stopObserver to end those callbacks.
     */
    public void startObserver()
    {
        DownloadManager.getInstance().addObserver(this);
    }

    public void stopObserver()
    {
        DownloadManager.getInstance().removeObserver(this);
    }

    @Override
    public void onDownloadStateChanged(DownloadInfo task)
    {
        // Both callbacks do the same refresh, because the state and the progress are each read
        // from the task.
        refreshHolder(task);
    }

    @Override
    public void onDownloadProgressed(DownloadInfo task)
    {
        refreshHolder(task);
    }

    /**
     * Walks a snapshot of the displayed holders. For each downloadable card whose ResInfo id
     * equals the task id, it hands EasywedApplication.post a Runnable that redraws the row from
     * the task's state and progress. Local cards (style -1) are skipped before getResInfo is
     * touched. The bean is read at callback time, so a holder recycled onto another card reacts
     * only to that card's task.
     */
    private void refreshHolder(final DownloadInfo task)
    {
        // 更新每一个视图
        List<InvitationHolder> displayedHolders = getDisplayedHolders();
        for (int i = 0; i < displayedHolders.size(); i++)
        {
            final InvitationHolder holder = displayedHolders.get(i);
            if (holder.getBean().getIncardStyle() != -1)
            {
                if (holder.getBean().getResInfo().getId() == task.getId())
                {
                    EasywedApplication.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            holder.updateDownloadState(task.getState(), task
                                    .getProgress());
                        }
                    });
                }
            }
        }
    }

    public List<InvitationHolder> getDisplayedHolders()
    {
        // Returns a copy taken while holding the list's monitor, so refreshHolder iterates a fixed
        // snapshot even if more holders are added meanwhile.
        synchronized (mDisplayedHolders)
        {
            return new ArrayList<InvitationHolder>(mDisplayedHolders);
        }
    }

    /** 外部设置监听器 */
    public void setListener(MyListener listener)
    {
        // Must be set before any lock or like tap, because those click handlers call myListener
        // without a null check.
        this.myListener = listener;
    }

    /** 监听器接口：用于回调 */
    public interface MyListener
    {
        /** 送赞 */
        void sendGreat(int position);

        /** 解锁 */
        void unLock(int position);

    }

    /**
     * One row of the list. It owns its inflated view, the bean currently bound to it, and the
     * download state last drawn, which the row's click listeners read at tap time.
     */
    class InvitationHolder
    {
        /**
         * By the time this body runs, the itemView field initializer has already inflated the row,
         * so the view can be tagged with this holder for reuse. The context argument is stored
         * here, but inflateItemView uses the adapter's mContext.
         */
        public InvitationHolder(Context context, int position)
        {
            itemView.setTag(this);

            this.context = context;
            this.position = position;
        }

        public View getItemView()
        {
            return itemView;
        }

        /**
         * Called once, from the itemView field initializer. It looks up the child views, then
         * sizes both the card area and the lock overlay to itemWidth by itemHeight so that the
         * overlay covers the card exactly. The casts require both views to sit inside a
         * RelativeLayout in the item layout.
         */
        public View inflateItemView()
        {
            View mView = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.invitations_list_item_layout, null);

            frontCoverImg = (ImageView)mView
                    .findViewById(R.id.invitations_list_item_layout_frontcover_img);
            frontCoverImgAlt = (ImageView)mView
                    .findViewById(R.id.invitations_list_item_layout_frontcover_img);
            greatImg = (ImageView)mView
                    .findViewById(R.id.invitations_list_item_layout_great_img);
            greatLayout = (LinearLayout)mView
                    .findViewById(R.id.invitations_list_item_layout_great_lin);
            greatText = (TextView)mView
                    .findViewById(R.id.invitations_list_item_layout_great_txt);
            downloadImg = (ImageView)mView
                    .findViewById(R.id.invitations_list_item_layout_download);
            progressCircle = (ProgressCircle)mView
                    .findViewById(R.id.invitations_list_item_layout_progressCircle);
            itemLayout = (RelativeLayout)mView
                    .findViewById(R.id.invitations_list_item_layout_rel);
            downloadLayout = (RelativeLayout)mView
                    .findViewById(R.id.invitations_list_item_layout_download_rel);
            lockLayout = (RelativeLayout)mView
                    .findViewById(R.id.invitations_list_item_layout_lock_rel);
            pauseImg = (ImageView)mView
                    .findViewById(R.id.invitations_list_item_layout_pause);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemLayout
                    .getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            itemLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams lockParams = (RelativeLayout.LayoutParams)lockLayout
                    .getLayoutParams();
            lockParams.height = itemHeight;
            lockParams.width = itemWidth;
            lockLayout.setLayoutParams(lockParams);

            return mView;
        }

        /**
         * For a downloadable card whose local file already exists, it compares the local length
         * with the server size in the ResInfo to seed the manager's task table. It then stores the
         * bean and calls updateViews with holder.position.
         */
        public void bindBean(InvitationsListBean bean)
        {
            // 取得当前邀请卡本地文件的大小信息

            if (bean.getIncardStyle() != -1
                    && ImageFileUtil.fileExists(bean.getResInfo()
                            .getLocalPath()))
            {

                int localfilesize = ImageFileUtil.getFileLength(bean
                        .getResInfo().getLocalPath());

                // Example: with a server size of 2,000,000 and a local length of 2,000,000, a
                // completed task at state 4 is stored, so the row hides its download controls. A
                // local length of 800,000 instead stores state 0 with a current size of 800,000,
                // but only when no task is cached, so a task already tracking this id keeps its
                // live state.
                if (bean.getResInfo().getSize() == localfilesize)
                {// 本地大小和服务器端大小相等，认定为下载完成

                    DownloadInfo downloadTask = DownloadInfo.from(bean
                            .getResInfo());
                    downloadTask.setCurrentSize(bean.getResInfo().getSize());
                    downloadTask.setCompleted(true);
                    downloadTask.setState(4);
                    // 把服务器端大小保存到缓存任务Map中
                    mDownloadManager.putTask(bean.getResInfo().getId(),
                            downloadTask);

                }
                else
                {// 本地大小和服务器端大小不相等
                    // 如果缓存任务Map中没找到下载任务信息
                    if (mDownloadManager.getTask(bean.getResInfo().getId()) == null)
                    {

                        // 把本地大小作为信息添加到Map
                        DownloadInfo downloadTask = DownloadInfo.from(bean
                                .getResInfo());
                        downloadTask.setCompleted(false);
                        downloadTask.setState(0);
                        downloadTask.setCurrentSize(localfilesize);

                        mDownloadManager.putTask(bean.getResInfo().getId(),
                                downloadTask);
                    }
                }
            }

            // 保存bean
            this.bean = bean;

            // 更新所有界面控件
            updateViews(position);

        }

        public InvitationsListBean getBean()
        {
            return bean;
        }

        /**
         * Local cards hide every overlay and show only the cover. Downloadable cards set up the
         * lock or download controls according to incard status, then the like count and heart,
         * then the cover. Finally comes the download state from the manager's task, which is
         * forced to 7 while the card is locked. The position argument is captured by the lock and
         * like callbacks.
         */
        public void updateViews(final int position)
        {
            if (getBean().getIncardStyle() == -1)
            {// 本地邀请卡
                downloadLayout.setVisibility(View.INVISIBLE);
                lockLayout.setVisibility(View.INVISIBLE);
                greatLayout.setVisibility(View.INVISIBLE);
                // 设置封面图片
                if (!getBean().getFrontCoverUrl().equals(
                        frontCoverImg.getTag()))
                {
                    // The cover's tag holds the URL last loaded into it, so rebinding the same
                    // card to a view skips a second load. getFrontCoverUrl must not return null,
                    // because equals is called on it.
                    ImageLoader.getInstance().displayImage(getBean().getFrontCoverUrl(),
                            frontCoverImg, options, myImageLoaderListener);
                    frontCoverImg.setTag(getBean().getFrontCoverUrl());
                }
            }
            else
            {// 下载邀请卡
                ResInfo resInfo = getBean().getResInfo();

                // 锁状态布局设置
                // 判断是否需要锁
                if (getBean().getIncardStatus() == 2)
                { // 需要解锁
                    // Status 2 marks a locked card. Its overlay takes the taps and reports the
                    // bound position through MyListener.unLock, and the download controls stay
                    // hidden.
                    lockLayout.setVisibility(View.VISIBLE);
                    lockLayout.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // 回调外部，通知外部解锁，传递position
                            InvitationsListAdapter.this.myListener
                                    .unLock(position);
                        }
                    });
                    downloadLayout.setVisibility(View.INVISIBLE);
                }
                else
                { // 不需要解锁
                    downloadLayout.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.INVISIBLE);
                    // 设置下载点击事件
                    downloadImg.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // The state is read from the holder at tap time, not at bind time.
                            // States 0, 3 and 5 start the download, 1 and 2 pause it, and 4
                            // ignores the tap. For example, tapping while progress shows at state
                            // 2 pauses the task.
                            if (downloadState == 0
                                    || downloadState == 3
                                    || downloadState == 5)
                            {
                                mDownloadManager.startDownload(bean
                                        .getResInfo());
                            }
                            else if (downloadState == 1
                                    || downloadState == 2)
                            {
                                mDownloadManager.pauseDownload(bean
                                        .getResInfo());
                
                            }
                            else if (downloadState == 4)
                            {

                            }
                        }
                    });

                    // 设置下载点击事件
                    progressCircle.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Uses the same mapping as the download icon, so tapping the progress
                            // ring during a download pauses it.
                            if (downloadState == 0
                                    || downloadState == 3
                                    || downloadState == 5)
                            {
                                mDownloadManager.startDownload(bean
                                        .getResInfo());
                            }
                            else if (downloadState == 1
                                    || downloadState == 2)
                            {
                                mDownloadManager.pauseDownload(bean
                                        .getResInfo());
                            }
                            else if (downloadState == 4)
                            {

                            }
                        }
                    });
                }

                // 点赞布局设置
                // 给点赞按钮添加监听
                greatLayout.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Only a card with isGreat 0 reports the tap, so a card already liked
                        // ignores it; the displayed count is not changed here.
                        if (getBean().getIsGreat() == 0)
                        {
                            // 回调外部，通知外部点赞，传递position
                            InvitationsListAdapter.this.myListener
                                    .sendGreat(position);
                        }
                    }
                });

                // 点赞数
                greatText.setText(getBean().getGreatNum() + "");
                greatText.setVisibility(View.VISIBLE);
                greatImg.setVisibility(View.VISIBLE);
                greatLayout.setVisibility(View.VISIBLE);
                if (getBean().getIsGreat() == 1)
                {
                    greatImg.setBackgroundResource(R.drawable.invcard_heart_down);
                }
                else
                {
                    greatImg.setBackgroundResource(R.drawable.invcard_heart_up);
                }

                // 封面图片
                if (!getBean().getFrontCoverUrl().equals(frontCoverImg
                        .getTag()))
                {

                    ImageLoader.getInstance().displayImage(getBean().getFrontCoverUrl(),
                            frontCoverImg, options, myImageLoaderListener);
                    frontCoverImg.setTag(getBean().getFrontCoverUrl());
                }

                // 下载状态和进度
                DownloadInfo task = mDownloadManager.getTask(resInfo.getId());
                // No task exists when bindBean found no local file and nothing has been queued, so
                // the row starts at state 0 with no progress.
                if (null != task)
                {
                    downloadState = task.getState();
                    downloadProgress = task.getProgress();
                }
                else
                {
                    downloadState = 0;
                    downloadProgress = 0.0f;
                }
                // 需要解锁
                if (getBean().getIncardStatus() == 2)
                {
                    // A locked card overrides whatever the task says with state 7, which keeps the
                    // download layout hidden.
                    downloadState = 7;
                    downloadProgress = 0.0f;
                }
                updateDownloadState(downloadState, downloadProgress);
            }
        }

        // 更新下载进度界面
        public void updateDownloadState(final int state, float progress)
        {
            // Stores the state and progress before drawing, so the download click listeners act on
            // the latest state pushed here by refreshHolder or updateViews.
            downloadState = state;
            downloadProgress = progress;
            switch (downloadState)
            {
                case 0: // 未下载
                    downloadImg
                            .setBackgroundResource(R.drawable.invcard_heart_download);
                    downloadImg.setVisibility(View.VISIBLE);
                    progressCircle.setVisibility(View.INVISIBLE);
                    pauseImg.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    break;
                case 1: // 等待中
                    downloadImg
                            .setBackgroundResource(R.drawable.invcard_heart_wait);
                    downloadLayout.setVisibility(View.VISIBLE);
                    pauseImg.setVisibility(View.INVISIBLE);
                    break;
                case 2: // 下载中
                    downloadImg.setVisibility(View.INVISIBLE);
                    progressCircle.setVisibility(View.VISIBLE);
                    // Progress is scaled to a percentage and truncated, e.g. 0.42 becomes 42 and
                    // 0.999 becomes 99.
                    progressCircle.setProgress((int)(downloadProgress * 100));
                    pauseImg.setVisibility(View.INVISIBLE);
                    break;
                case 3: // 暂停中
                    downloadImg
                            .setBackgroundResource(R.drawable.invcard_pause);
                    downloadLayout.setVisibility(View.VISIBLE);
                    pauseImg.setVisibility(View.VISIBLE);
                    break;
                case 4: // 下载完成
                    downloadLayout.setVisibility(View.INVISIBLE);
                    break;
                // State 5 is drawn exactly like state 0, and its taps start the download as state
                // 0's do.
                case 5:
                    downloadImg
                            .setBackgroundResource(R.drawable.invcard_heart_download);
                    downloadImg.setVisibility(View.VISIBLE);
                    progressCircle.setVisibility(View.INVISIBLE);
                    pauseImg.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    break;
                case 7: // 未解锁
                    // 需要解锁，不用更新下载进度
                    downloadLayout.setVisibility(View.INVISIBLE);
                    break;
                // Any other state, 6 included, leaves the views as they were.
                default:

                    break;
            }
        }

        ImageView greatImg = null;

        LinearLayout greatLayout = null;

        ImageView frontCoverImg = null;

        ImageView frontCoverImgAlt = null;

        TextView greatText = null;

        ImageView downloadImg = null;

        ImageView pauseImg = null;

        RelativeLayout itemLayout = null;

        RelativeLayout downloadLayout = null;

        RelativeLayout lockLayout = null;

        // adapter所对应的view
        protected View itemView = inflateItemView();

        private int position;

        private Context context;

        public InvitationsListBean bean = null;

        /**
         * The last state passed to updateDownloadState; the download icon and progress ring
         * listeners read it.
         */
        private int downloadState;

        private float downloadProgress;

        /**
         * Has no initializer on purpose: field initializers run in textual order, so an "= null"
         * here would run after the itemView initializer and wipe the ring found by
         * inflateItemView.
         */
        private ProgressCircle progressCircle;

        private boolean isSelected;
    }
}
