/*
 * Shows one signed-contract demand and lets the user confirm signing with its merchant. It reads
 * the "cId" extra and posts it with the session user id to the detail endpoint, and the response
 * drives which of two panels of the ViewAnimator is filled. The confirm button opens a dialog
 * whose confirm path posts to the sign endpoint and then reloads the detail. The loaded bean is
 * kept in demandBean, because the dialog text is built from it. Every back path goes through
 * callback, which sets DemandListActivity.RESULT_CODE so the list reloads itself.
 */
package com.easy.wed.activity.demand;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.bean.DemandDetailBean;
import com.easy.wed.activity.bean.DemandDetailInfoBean;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class DemandDetailActivity extends AbstractSwipeBackBaseActivity
{
    private TextView btnBack = null;
    private TextView txtTitle = null;
    
    /**
     * Not read anywhere in this class; the loaded detail lives in demandBean instead.
     */
    private DemandDetailBean bean = null;
    
    private TextView txtStatusDes = null;
    private ImageView imgAvater = null;
    private TextView txtPhone = null;
    private TextView txtName = null;
    private TextView wedDate = null;
    private TextView wedAddress = null;
    private TextView wedPrice = null;
    
    private TextView btnConfirm = null;
    
    private ViewAnimator viewAnimator = null;
    
    private DisplayImageOptions options = null;
    
    /**
     * Contract id from the launching intent, sent as a string both when loading the detail and
     * when confirming.
     */
    private int cId;
    
    private TextView demandNum = null;
    private TextView demandDate = null;
    private TextView txtStatus1;
    private TextView txtStatus2;
    private TextView txtDes;
    
    /**
     * Null until the first detail response reaches showData; showMessage dereferences it, so the
     * dialog relies on a completed load.
     */
    private DemandDetailBean demandBean;
    
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.activity_demand_detail);
        // The same drawable is passed for all three slots, so the avatar shows the default header
        // icon while loading, for an empty URI and on failure.
        options = DisplayOptionsFactory.create(R.drawable.default_header_icon,
                                               R.drawable.default_header_icon,
                                               R.drawable.default_header_icon);
    }
    
    @Override
    protected void initView()
    {
        btnBack = (TextView)findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
        txtTitle.setText(getString(R.string.demand_sigend_detail_tilte));
        btnBack.setOnClickListener(this);
        
        txtStatusDes = (TextView)findViewById(R.id.demand_status_description_des);
        imgAvater = (ImageView)findViewById(R.id.demand_detail_userinfo_circularImageView);
        txtPhone = (TextView)findViewById(R.id.demand_detail_userinfo_phone);
        txtName = (TextView)findViewById(R.id.demand_detail_userInfo_name);
        
        wedDate = (TextView)findViewById(R.id.demand_list_item_date);
        wedAddress = (TextView)findViewById(R.id.demand_list_item_address);
        wedPrice = (TextView)findViewById(R.id.demand_list_item_money);
        btnConfirm = (TextView)findViewById(R.id.demand_detail_btn_confirm);
        
        viewAnimator = (ViewAnimator)findViewById(R.id.activity_demand_detail_viewAnimator);
        
        demandNum = (TextView)findViewById(R.id.demand_list_item_demandNum);
        demandDate = (TextView)findViewById(R.id.demand_list_item_demandDate);
        
        txtStatus1 = (TextView)findViewById(R.id.demand_detail_status_confim_des);
        txtStatus2 = (TextView)findViewById(R.id.demand_detail_status_confim_des1);
        
        txtDes = (TextView)findViewById(R.id.demand_detail_status_des);
        
        btnConfirm.setOnClickListener(this);
        
        // Hidden until showData has a response, so neither panel shows empty placeholder fields
        // while the request runs.
        viewAnimator.setVisibility(View.GONE);
    }
    
    @Override
    protected void initData()
    {
        Bundle b = getIntent().getExtras();
        // DemandListActivity.demandDetail supplies this extra; it also puts "status", which this
        // class does not read.
        cId = b.getInt("cId");
        doRequest(UserSessionManager.getInstance(this).getUserId(), cId + "");
    }
    
    @Override
    protected void dealloc()
    {
        
    }
    
    @Override
    protected void onUIButtonClick(View v)
    {
        switch (v.getId())
        {
            case R.id.navigation_btn_back:
                callback();
                break;
            case R.id.demand_detail_btn_confirm:
                showMessage();
                break;
        }
    }
    
    private void showMessage()
    {
        
        // The merchant's alias name and nickname are joined with no separator and shown in a
        // highlight colour between two grey text runs; Html.fromHtml turns the markup into styled
        // text for the dialog.
        String mStr =
            "<html><body><font color=\"#333333\">您将确认与</font><font color=\"#ff8181\">"
                + getDemandBean().getInfo().getShopperAliasName()
                +  getDemandBean().getInfo().getNickname()
                + "</font><font color=\"#333333\">签约，让其为您提供服务，点击确定后，将自动生成唯一的合同号</font></body></html>";
        
        new InCardMessageDialog(DemandDetailActivity.this, Html.fromHtml(mStr), "确定", "取消",
                          new InCardMessageDialog.OnInputMileageChanged()
                          {
                              @Override
                              public void onConfim()
                              {
                                  // The anonymous class has no context of its own, so the base
                                  // context is used to reach the session for the user id.
                                  doRequestConfirm(UserSessionManager.getInstance(getBaseContext())
                                                                     .getUserId(),
                                                   cId + "");
                              }
                              
                              @Override
                              public void onCancel()
                              {
                              }
                          }).show();
        
    }
    
    /**
     * Status picks the panel: a status of 2 or more shows child 1, the signed view with the two
     * status strings and a fixed note; 1 or less shows child 0 with the user's contact and wedding
     * fields plus the avatar. For example, status 1 shows child 0 and status 3 shows child 1. The
     * demand number and date are set on both paths.
     */
    private void showData(DemandDetailBean b)
    {
        // Stored first so the confirm dialog can read the names from the same response that is
        // being displayed.
        setDemandBean(b);
        DemandDetailInfoBean tDemandListBean = b.getInfo();
        viewAnimator.setVisibility(View.VISIBLE);
        if (tDemandListBean.getStatus() > 1)
        {
            viewAnimator.setDisplayedChild(1);
            
            demandNum.setText(tDemandListBean.getDemandNumber());
            demandDate.setText(tDemandListBean.getCreateTime());
            
            txtStatus1.setText(tDemandListBean.getStatusstr1());
            txtStatus2.setText(tDemandListBean.getStatusstr2());
            
            txtDes.setText(Html.fromHtml("<html><body>"
                + "<p><font color=\"#999999\">婚礼结束后，您可以登录</font><font color=\"#ff8181\">喜缘网(www.xiyuan.example)</font><font color=\"#999999\">前往</font><font color=\"#ff8181\">我的喜缘>我的需求</font><font color=\"#999999\">中评价本场婚礼为您服务的商家</font>"
                + "</p>" + "</body></html>"));
        }
        else
        {
            viewAnimator.setDisplayedChild(0);
            
            demandNum.setText(tDemandListBean.getDemandNumber());
            demandDate.setText(tDemandListBean.getCreateTime());
            
            txtStatusDes.setText(tDemandListBean.getStatusstr());
            txtName.setText(tDemandListBean.getNickname());
            txtPhone.setText(tDemandListBean.getPhone());
            wedDate.setText(tDemandListBean.getWedDate());
            wedAddress.setText(tDemandListBean.getWedLocation());
            wedPrice.setText(tDemandListBean.getWedAmount());

            ImageLoader.getInstance().displayImage(tDemandListBean.getAvatar(),
                                                   imgAvater,
                                                   options);
        }
    }
    
    /**
     * Posts the user id and contract id to the detail endpoint with the cache set to
     * UN_READ_CACHE; a successful response is cast to DemandDetailBean and handed to showData.
     */
    private void doRequest(String uId, String cId)
    {
        new HttpRequestTask<DemandDetailBean>(new HttpHandlerCoreListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                handleSuccess((DemandDetailBean)data);
            }
            
            public void handleSuccess(DemandDetailBean bean)
            {
                showData(bean);
            }
            
            @Override
            public void onFailure(String msg)
            {
                // The failure message is wrapped in a ServerFailedException with code "201" and
                // thrown only to be caught at once, so it reaches the user through ErrorHandler
                // like any other exception.
                try
                {
                    throw new ServerFailedException("201", msg);
                }
                catch (Exception e)
                {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, DemandDetailBean.class).execute(this,
                                           "https://app.xiyuan.example",
                                           "/signcontract/signContractDetail",
                                           RequestParams2.categoryParams(uId, cId),
                                           TaskType.POST,
                                           TaskCacheType.UN_READ_CACHE);
    }
    
    /**
     * Its cId parameter shadows the field, which is why the reload inside the listener reads
     * DemandDetailActivity.this.cId.
     */
    private void doRequestConfirm(String uId, String cId)
    {
        new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                handleConfirm((IllegalArgumentBean)data);
            }
            
            public void handleConfirm(IllegalArgumentBean bean)
            {
                try
                {
                    // reload the detail, then report the server message
                    doRequest(UserSessionManager.getInstance(getBaseContext()).getUserId(),
                              DemandDetailActivity.this.cId + "");
                    // Code "200" marks a successful sign, and throwing it routes the server's
                    // message to ErrorHandler for display; the reload above is started first, so
                    // it still runs even though this line always throws.
                    throw new ServerFailedException("200", bean.getMessage());
                }
                catch (Exception e)
                {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
            
            @Override
            public void onFailure(String msg)
            {
                try
                {
                    throw new ServerFailedException("201", msg);
                }
                catch (Exception e)
                {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, IllegalArgumentBean.class).execute(this,
                                              "https://app.xiyuan.example",
                                              "/signcontract/signContract",
                                              RequestParams2.categoryDetailParams(uId, cId),
                                              TaskType.POST,
                                              TaskCacheType.UN_READ_CACHE);
        
    }
    
    /**
     * RESULT_CODE is the value DemandListActivity.onActivityResult checks before clearing and
     * reloading its list, so leaving this screen this way always refreshes the list.
     */
    private void callback()
    {
        setResult(DemandListActivity.RESULT_CODE);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hardware back is consumed and sent through callback, so it sets the same result as the
        // navigation button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            callback();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public DemandDetailBean getDemandBean()
    {
        return demandBean;
    }

    public void setDemandBean(DemandDetailBean demandBean)
    {
        this.demandBean = demandBean;
    }
    
}
