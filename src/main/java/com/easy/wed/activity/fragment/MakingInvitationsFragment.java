/*
 * Shows the invitation templates as a grid under a banner slider, and fills both from one GET
 * request that initView starts once the views are wired. The response goes to initInvitationsData,
 * which rebuilds listData and, when there are templates, adds a trailing tile; initInvationBanner
 * then rebuilds the slides and the header image. listData is shared by the adapter, the grid click
 * handler and the item callbacks. The item callbacks send a per-template "great" request, or open
 * a share dialog whose success marks the template unlocked and posts an unlock request.
 * unLockIndex carries the chosen position from the unlock callback to the share-success callback.
 */
package com.easy.wed.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.InvitationsListAdapter;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.InvationBannerBean;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.bean.InvitetionteBean;
import com.easy.wed.activity.invcard.PreviewWebViewActiviity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.activity.view.GridViewForScrollView;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.download.ResInfo;
import com.framework.greendroid.banner.SliderLayout;
import com.framework.greendroid.banner.SliderTypes.BaseSliderView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.activity.PostsDetailActivity;
import com.sybelix.library.CustomShareBoardDialog;
import com.sybelix.library.ShareDataBean;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.ImageSliderView;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.SliderAnimation;
import unnamed.UserSessionManager;

/**
 * Acts as its own listener for header-image clicks, grid item clicks and tab refreshes.
 */
public class MakingInvitationsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnTabRefreshListener
{

    private static final String LOGTAG = LogTagUtil.getTag(MakingInvitationsFragment.class);

    private View mView = null;

    private GridViewForScrollView pullListView = null;

    private InvitationsListAdapter invitationsListAdapter = null;

    /**
     * Holds the rows the adapter draws. When templates exist, the last element is the added tile
     * rather than a real template, and onItemClick relies on that.
     */
    private List<InvitationsListBean> listData = new ArrayList<InvitationsListBean>();

    private SliderLayout mSliderLayout;

    /**
     * Replaced on each banner response. onClick and the slide click handlers read from it by
     * index.
     */
    private List<InvationBannerBean> banneList;

    private ProgressWheel loadingView = null;

    private ViewAnimator viewAnimator;

    private ImageLoaderListener myImageLoaderListener = null;

    private RelativeLayout invations_rela_banner;

    private ImageView invations_header_img;

    private DisplayImageOptions options;

    private ShareDataBean shareData = null;

    /**
     * Stays -1 until unLock stores a position. The share-success callback reads it to know which
     * template to mark.
     */
    private int unLockIndex = -1;

    public MakingInvitationsFragment()
    {
        // The instance is not kept across configuration changes, so the cached mView and loaded
        // data are rebuilt with the new activity.
        this.setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.info(LOGTAG, "MakingInvitationsFragment-onCreate...");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The view is inflated and wired only once per instance. Later calls return the same view
        // without running initView or a new request.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_making_invitations, container, false);
            // A failure inside initView is only printed, so the view may come back only partly set
            // up.
            try
            {
                initView();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mView;
    }

    public void initView()
    {
        myImageLoaderListener = new ImageLoaderListener();
        pullListView = (GridViewForScrollView) mView
                .findViewById(R.id.makinginvitations_fragment_pullListView);

        mSliderLayout = (SliderLayout) mView.findViewById(R.id.invations_slider);
        invations_rela_banner = (RelativeLayout) mView.findViewById(R.id.invations_rela_banner);
        // The empty view is inflated without a parent and then added beside the grid. It holds the
        // loading wheel and the animator that switches to its second child when there are no
        // templates.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_bar_layout, null);
        ((ViewGroup) pullListView.getParent()).addView(view);
        loadingView = (ProgressWheel) view.findViewById(R.id.empty_view_bar_loadingview);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.empty_view_bar_viewanimator);
        invations_header_img = (ImageView) mView.findViewById(R.id.invations_header_img);
        // The grid shows this view while the adapter is empty. Its wheel spins during loading, and
        // initInvitationsData switches its animator to the second child when no templates arrive.
        pullListView.setEmptyView(view);
        invitationsListAdapter = new InvitationsListAdapter(getActivity(),
                listData, myImageLoaderListener);
        options = DisplayOptionsFactory.create(R.drawable.invation_banner_bg,
                R.drawable.invation_banner_bg, R.drawable.invation_banner_bg);
        invations_header_img.setOnClickListener(this);
        invitationsListAdapter.startObserver();
        invitationsListAdapter.setListener(myItemListener);
        pullListView.setAdapter(invitationsListAdapter);
        pullListView.setOnItemClickListener(this);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new SliderAnimation());
        mSliderLayout.setDuration(4000);
        banneList = new ArrayList<InvationBannerBean>();
        // The wheel is started before the request, and unShowLoading hides it again on either
        // success or failure.
        showLoading();
        doInvitationsRequest();
    }

    /**
     * Receives per-row actions from the adapter. Each position is an index into listData.
     */
    InvitationsListAdapter.MyListener myItemListener = new InvitationsListAdapter.MyListener()
    {

        @Override
        public void sendGreat(int position)
        {
            // Sends the template's style id. updateUI changes the count locally only after the
            // server answers.
            doRequest(listData.get(position).getIncardStyle(), position);
        }

        @Override
        public void unLock(int position)
        {
            // Stored before the dialog opens because the share result arrives later through
            // onShareListener.
            unLockIndex = position;
            shareData = listData.get(unLockIndex).getData();
            // With no share data, no dialog opens and nothing is unlocked, but unLockIndex keeps
            // the new position.
            if (shareData != null)
            {
                customShareBoardDialog = new CustomShareBoardDialog(getActivity(), getActivity(),
                        shareData.getShareCoverImg(), shareData.getTitle(), shareData.getDesc(),
                        shareData.getLink(), shareData.getImgUrl(), shareData.getWeibo().getImgUrl(),
                        shareData.getWeibo().getTitle(), 1, onShareListener);
                customShareBoardDialog.show();
            }

        }
    };

    /**
     * Rebuilt on every unlock tap, so it only refers to the most recent dialog.
     */
    private CustomShareBoardDialog customShareBoardDialog = null;

    /**
     * Only success is handled. onShare ignores the platform id.
     */
    CustomShareBoardDialog.OnShareListener onShareListener = new CustomShareBoardDialog.OnShareListener()
    {
        @Override
        public void onShare(int platID)
        {

        }

        @Override
        public void onSuccess()
        {
            Toast.makeText(getActivity(), "分享成功", 0).show();
            // The row is marked unlocked and redrawn at once. The server request after it has an
            // empty response handler, so its reply changes nothing here.
            listData.get(unLockIndex).setIncardStatus(1);
            invitationsListAdapter.notifyDataSetChanged();
            doUnLockInCardRequest(UserSessionManager.getInstance(getActivity()).getUserId(),
                    UserSessionManager.getInstance(getActivity()).getDeviceId(),
                    listData.get(unLockIndex).getIncardStyle() + "");
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // The adapter is null when initView has not run or failed before creating it.
        if (invitationsListAdapter != null)
        {
            invitationsListAdapter.notifyDataSetChanged();
        }
    }

    public void initInvitationsData(InvitetionteBean bean)
    {
        // Clearing first makes each response replace the rows instead of adding to them, which
        // keeps onRefresh from duplicating templates.
        listData.clear();
        if (bean != null && bean.getIncardList() != null)
        {
            for (InvitationsListBean invitationsListBean : bean.getIncardList())
            {
                ResInfo resInfo = new ResInfo();
                resInfo.setId(invitationsListBean.getIncardStyle());
                resInfo.setDownloadUrl(invitationsListBean.getZip_url_android());
                resInfo.setSize(invitationsListBean.getZip_size_android());
                resInfo.setName(invitationsListBean.getZip_name_android());
                // The zip is expected under the zip directory with its own name: for the name
                // "x.zip" the path is getZipDir() followed by "x.zip".
                resInfo.setLocalPath(ImageFileUtil.getZipDir() + resInfo.getName());
                invitationsListBean.setResInfo(resInfo);
                listData.add(invitationsListBean);
            }
        }
        // With no templates, the second animator child shows and no tile is added, so listData
        // stays empty.
        if (bean == null || bean.getIncardList() == null || bean.getIncardList().size() == 0)
        {
            viewAnimator.setDisplayedChild(1);
        }
        else
        {
            // trailing "add" tile shown after the real templates
            InvitationsListBean b = new InvitationsListBean();
            // The style id -1 is not a real template id, which sets the added tile apart from the
            // real ones.
            b.setIncardStyle(-1);
            b.setFrontCoverUrl("drawable://2130838294");
            listData.add(b);
        }
        // Runs on both branches, so the wheel also stops when the list is empty.
        unShowLoading();
        invitationsListAdapter.notifyDataSetChanged();

    }

    public void initInvationBanner(List<InvationBannerBean> listData)
    {
        // The previous list is emptied and then replaced by the one passed in, which also becomes
        // the list that click handlers read.
        banneList.clear();
        banneList = listData;
        mSliderLayout.removeAllSliders();

        if (banneList.size() > 0)
        {
            invations_header_img.setVisibility(View.VISIBLE);
            // The header image shows only the first banner, the same entry that onClick opens.
            ImageLoader.getInstance().displayImage(listData.get(0).getBanner_url(),
                    invations_header_img, options, myImageLoaderListener);
            Logger.info("info", banneList.size() + "");
            // The slider container is hidden here as well as in the empty branch. Slides are still
            // built, but the header image is what is shown.
            invations_rela_banner.setVisibility(View.GONE);
            for (int i = 0; i < banneList.size(); i++)
            {

                final InvationBannerBean banneBean = banneList.get(i);
                // A final copy of the loop index lets each slide's click handler look up its own
                // banner when it is tapped.
                final int index = i;
                ImageSliderView view = new ImageSliderView(getActivity());

                view.withImageUrl(banneBean.getBanner_url()).withScaleType(BaseSliderView.ScaleType.Fit)
                        .withClickListener(new BaseSliderView.OnSliderClickListener()
                        {
                            @Override
                            public void onSliderClick(BaseSliderView view)
                            {
                                Intent intent = new Intent(getActivity(), PostsDetailActivity.class);
                                intent.putExtra("postsId",
                                        banneList.get(index).getPost_id() + "");
                                Logger.info("info", "postsId = " + banneList.get(index).getPost_id());
                                getActivity().startActivity(intent);
                            }
                        });
                view.withDisplayOptions(options);

                mSliderLayout.addSlider(view);

            }

            // Auto-cycling starts only with two or more slides. A single slide stays still.
            if (banneList.size() > 1)
            {
                mSliderLayout.startAutoCycle();
            }
            else
            {
                mSliderLayout.stopAutoCycle();
            }
        }
        else
        {
            // With no banners, both the header image and the slider container are hidden.
            invations_rela_banner.setVisibility(View.GONE);
            invations_header_img.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void doInvitationsRequest()
    {

        // The listener receives the parsed InvitetionteBean. The same request is reused for both
        // the first load and onRefresh.
        HttpRequestTask<InvitetionteBean> requestTask = new HttpRequestTask<InvitetionteBean>(
                new HttpHandlerCoreListener()
                {

                    @Override
                    public void onSuccess(Object data)
                    {
                        handleResponse((InvitetionteBean) data);
                    }

                    @Override
                    public void onFailure(String exception)
                    {
                        try
                        {
                            // The wheel is hidden before the error is reported, so a failed load
                            // does not leave it spinning.
                            unShowLoading();
                            // The failure text is wrapped in a ServerFailedException with code
                            // "201" and thrown only so that the catch below passes it to
                            // ErrorHandler.
                            throw new ServerFailedException("201", exception);
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                    public void handleResponse(InvitetionteBean data)
                    {
                        try
                        {
                            initInvitationsData(data);
                            // The banner is built after the list. If initInvitationsData throws,
                            // the banner is not updated, and the error goes to ErrorHandler.
                            initInvationBanner(data.getBanner_img());
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.handleException(getActivity(), e);
                        }

                    }
                }, InvitetionteBean.class);

        Map<String, String> param = RequestParams2.versionParams(UserSessionManager.getInstance(getActivity()).getUserId(),"2");

        requestTask.setLoadingType(LoadingType.SHOW);

        // A GET request that skips reading the cache, so each load and refresh asks the server.
        requestTask.request(getActivity(), "http://app.service.example",
                "/newinvitation/invitationtonew/tmp-incard-list", param, TaskType.GET, TaskCacheType.UN_READ_CACHE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The last position is skipped because it is the added tile. When the list is empty there
        // are no rows to tap.
        if (position != listData.size() - 1)
        {
            JSONObject prop = new JSONObject();
            try
            {
                prop.put("发生页面", "请柬首页");//代表版式是从哪里来的
                prop.put("name", listData.get(position).getIncardName());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // prop is created just above and is never null here, so the event is always tracked,
            // even when a put failed.
            if (prop != null)
            {
                ZhugeSDK.getInstance().track(getActivity(), "查看请柬模板", prop);
            }
            Intent intent = new Intent(getActivity(), PreviewWebViewActiviity.class);
            Bundle bundle = new Bundle();
            // The whole template bean, including its ResInfo, is passed to the preview as a
            // Serializable extra.
            bundle.putSerializable("bean", listData.get(position));
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }

    }

    /**
     * The final position is captured for the response. If the list is reloaded before the reply,
     * updateUI applies to whichever template is then at that index.
     */
    private void doRequest(int invitationId, final int position)
    {
        HttpRequestTask<IllegalArgumentBean> requestTask = new HttpRequestTask<IllegalArgumentBean>(
                new HttpHandlerCoreListener()
                {

                    @Override
                    public void onSuccess(Object response)
                    {

                        handleResponse((IllegalArgumentBean) response);
                    }

                    @Override
                    public void onFailure(String exception)
                    {
                        try
                        {
                            throw new ServerFailedException("201", exception);
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                    public void handleResponse(IllegalArgumentBean response)
                    {

                        try
                        {
                            updateUI(position);
                            // The toast shows the server's message text after the count has been
                            // bumped locally.
                            Toast.makeText(getActivity(), response.getMessage(), 0).show();
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }
                }, IllegalArgumentBean.class);
        Map<String, String> param = RequestParams2.incardStyleParams(invitationId);
        requestTask.request(getActivity(), "http://app.service.example",
                "/newinvitation/invitationtonew/is-great", param, TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Sends the unlock for one template as a POST. The caller passes the style id as a string.
     */
    private void doUnLockInCardRequest(String uid, String deviceId, String template)
    {
        Logger.info(LOGTAG, "uid=" + uid + "  deviceid=" + deviceId + " template=" + template);
        HttpRequestTask<IllegalArgumentBean> requestTask = new HttpRequestTask<IllegalArgumentBean>(
                new HttpHandlerCoreListener()
                {

                    @Override
                    public void onSuccess(Object response)
                    {
                        handleResponse((IllegalArgumentBean) response);
                    }

                    @Override
                    public void onFailure(String exception)
                    {
                        try
                        {
                            throw new ServerFailedException("201", exception);
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                    public void handleResponse(IllegalArgumentBean response)
                    {
                    }
                }, IllegalArgumentBean.class);
        Map<String, String> param = RequestParams2.templateParams(uid, deviceId, template);
        // No loading indicator for this background request.
        requestTask.setLoadingType(LoadingType.UNSHOW);
        requestTask.request(getActivity(), "http://app.service.example",
                "/newinvitation/invitationtonew/unlock-template", param, TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Marks the row as liked and adds one to its count. For example, a greatNum of 5 becomes 6.
     * Calling it twice on the same row adds two.
     */
    public void updateUI(int position)
    {
        int num = listData.get(position).getGreatNum();
        listData.get(position).setIsGreat(1);
        listData.get(position).setGreatNum(num + 1);
        invitationsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh()
    {
        // Reloads without calling showLoading, so the wheel is only shown if it was still visible.
        doInvitationsRequest();
    }

    private void unShowLoading()
    {
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showLoading()
    {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0);
        // The callback flips the target between 0 and 1 each time the wheel reaches one end, so it
        // keeps animating until it is hidden.
        loadingView.setCallback(new ProgressWheel.ProgressCallback()
        {
            @Override
            public void onProgressUpdate(float progress)
            {
                if (progress == 0)
                {
                    loadingView.setProgress(1);
                }
                else if (progress == 1)
                {
                    loadingView.setProgress(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.invations_header_img:
            Intent intent = new Intent(getActivity(), PostsDetailActivity.class);
            // Opens the post of banner 0, the one the header image shows. It needs banneList to
            // hold at least one entry.
            intent.putExtra("postsId", banneList.get(0).getPost_id() + "");
            Logger.info("info", "postsId = " + banneList.get(0).getPost_id());
            getActivity().startActivity(intent);

            break;

        default:
            break;
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Detaches the image-loading listener under this fragment's tag when the fragment is
        // destroyed.
        myImageLoaderListener.unregister(LOGTAG);
    }
}
