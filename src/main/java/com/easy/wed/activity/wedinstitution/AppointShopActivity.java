/*
 * Shows a shop-booking form filled from the starting intent (avatar, description, an isSms flag,
 * an optional phonenum and a shopperid) and posts the booking to the server. Clicks arrive through
 * onUIButtonClick. The code button checks the phone, starts a 60-second countdown thread and
 * requests an SMS code. The submit button checks phone, name and, when isSms is 1, the code before
 * calling doAppoint. The countdown thread reaches the UI only through handler, which turns each
 * posted second into button text and enabled state. A successful booking opens a dialog whose
 * confirm button closes the screen.
 */
package com.easy.wed.activity.wedinstitution;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.AppointSuccessDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约到店
 */
public class AppointShopActivity extends AbstractSwipeBackBaseActivity {

    /**
     * Countdown worker. createThread replaces it on every code request and startThread starts it;
     * stopThread ends it when the code request fails.
     */
    private Thread thread;
    private CircularImageView appoint_im_uphoto=null;
    private TextView appoint_tv_talk=null;
    private EditText appoint_et_uname=null;
    private EditText appoint_et_uphone=null;
    private EditText appoint_et_checkcode=null;
    private LinearLayout appoint_lin_checkcode=null;
    private Button appoint_btn_getcheckcode=null;
    private Button appoint_btn_submit=null;
    private TextView appoint_back;
    private TextView appoint_title;
    private DisplayImageOptions options=null;
    private String checkCode="";
    /**
     * Countdown start in seconds. The worker posts every value from this down to 0, so 61 messages
     * sent one second apart.
     */
    private int times=60;
    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_appointshop);
    }

    @Override
    protected void initView() {
        appoint_back = (TextView)findViewById(R.id.navigation_btn_back);
        appoint_title = (TextView)findViewById(R.id.navigation_txt_title);
        appoint_im_uphoto=(CircularImageView)findViewById(R.id.appoint_im_uphoto);
        appoint_tv_talk =(TextView)findViewById(R.id.appoint_tv_talk);
        appoint_et_uname=(EditText)findViewById(R.id.appoint_et_uname);
        appoint_et_uphone=(EditText)findViewById(R.id.appoint_et_uphone);
        appoint_et_checkcode=(EditText)findViewById(R.id.appoint_et_checkcode);
        appoint_lin_checkcode=(LinearLayout)findViewById(R.id.appoint_lin_checkcode);
        appoint_btn_getcheckcode=(Button)findViewById(R.id.appoint_btn_getcheckcode);
        appoint_btn_submit=(Button)findViewById(R.id.appoint_btn_submit);

    }

    @Override
    protected void initData() {

        //titlebar
        appoint_title.setText("预约到店");
        // 配置图片加载及显示选项
        options = DisplayOptionsFactory.create(R.drawable.default_header_icon,R.drawable.default_header_icon,R.drawable.default_header_icon);
        String avatar=getIntent().getStringExtra("avatar");


        ImageLoader.getInstance().displayImage(avatar,appoint_im_uphoto,options);
        appoint_tv_talk.setText(getIntent().getStringExtra("description"));

        // Any isSms value other than 0 shows the code row; when the extra is missing it defaults
        // to 0, which hides the row.
        if(getIntent().getIntExtra("isSms",0)==0){
            appoint_lin_checkcode.setVisibility(View.GONE);
        }
        else  appoint_lin_checkcode.setVisibility(View.VISIBLE);

        // Fills in the phone field only when the extra is present and non-empty; otherwise the
        // user types the number.
        if(isNotNull(getIntent().getStringExtra("phonenum")))
        {
            appoint_et_uphone.setText(getIntent().getStringExtra("phonenum"));
        }




        // Registers this activity as the click listener for all three buttons; their ids are
        // dispatched in onUIButtonClick.
        appoint_btn_submit.setOnClickListener(this);
        appoint_btn_getcheckcode.setOnClickListener(this);
        appoint_back.setOnClickListener(this);

    }

    @Override
    protected void dealloc() {

    }

    @Override
    protected void onUIButtonClick(View v) {

        // Any other id matches no case and does nothing.
        switch (v.getId()){
            case R.id.appoint_btn_getcheckcode:
                doActionCheckCode();
                break;
            case R.id.appoint_btn_submit:
                doActionAppoint();
                break;
            case R.id.navigation_btn_back:
                AppointShopActivity.this.finish();
                break;
        }

    }

    /**
     * Accepts exactly 11 digits that begin with 1. For example "12345678901" passes, while
     * "2345678901" (10 characters) and "1234567890a" (a letter) fail.
     */
    private boolean isPhoneNum(String str){

        if(str!=null&& !str.equals("")&&str.length()==11&&str.startsWith("1")&&isNumeric(str))
             return true;
        else return  false;

    }

    private boolean isNotNull(String str){
        if(str!=null&& !str.equals("")) return true;
        else return  false;

    }
    /**
     * Returns true when the text is at least 4 digits long, with no upper limit: "1234" passes,
     * while "123" and "12a4" fail.
     */
    private boolean isNotCheckCode(String str){
        if(str!=null&& !str.equals("") && str.length()>=4 && isNumeric(str) ) return true;
        else return  false;

    }

    /**
     * The countdown starts before the request is sent, so the button is disabled at once. If the
     * request fails, onFailure stops the thread.
     */
    private void doActionCheckCode(){

        if (isPhoneNum(appoint_et_uphone.getText().toString()))
        {
            createThread();
            startThread();
            doRequestCode(appoint_et_uphone.getText().toString(),"reserve");
        }
        else Toast.makeText(AppointShopActivity.this,"手机号错误",Toast.LENGTH_SHORT).show();

    }

    //判断是否纯数字
    public static boolean isNumeric(String str){
        // "[0-9]*" allows zero digits, so an empty string counts as numeric; the callers reject
        // empty input themselves.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Checks run in the order phone, name, code, and only the first one that fails shows a toast.
     */
    private void doActionAppoint(){
        if (isPhoneNum(appoint_et_uphone.getText().toString()))
        {
            if(isNotNull(appoint_et_uname.getText().toString()))
                {

                        // The else two blocks down belongs to this isSms test, not to the code
                        // check: when isSms is anything but 1, the booking is sent with an empty
                        // code.
                        if(getIntent().getIntExtra("isSms",0)==1)
                        {
                            if (isNotCheckCode(appoint_et_checkcode.getText().toString()))
                            {
                                doAppoint(appoint_et_uname.getText().toString(), appoint_et_uphone.getText().toString(), appoint_et_checkcode.getText().toString(), "" + getIntent().getIntExtra("isSms", 0), "" + getIntent().getIntExtra("shopperid", 0));
                            }
                            else Toast.makeText(AppointShopActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                        }
                else doAppoint(appoint_et_uname.getText().toString(),appoint_et_uphone.getText().toString(),"",""+getIntent().getIntExtra("isSms",0),""+getIntent().getIntExtra("shopperid",0));
             }
            else Toast.makeText(AppointShopActivity.this,"称呼不能为空",Toast.LENGTH_SHORT).show();
        }
        else Toast.makeText(AppointShopActivity.this,"手机号错误",Toast.LENGTH_SHORT).show();
    }


    //获取验证码的倒计时线程，每秒发送一次剩余秒数
    private void createThread() {

        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Counts i from times down to 0 inclusive, posting each value and then sleeping
                // one second, so starting at 60 the button reads 0 after about 60 seconds.
                int i = times;
                for (; i >= 0; i--) {
                    Message message = new Message();
                    try {
                        // obtainMessage(i) puts i into what, which handleMessage reads as the
                        // seconds left.
                        Message msg = handler.obtainMessage(i);
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private void startThread() {
        // Calls start only on a thread that is not already running, because Thread.start throws on
        // a thread that has already been started.
        if(!thread.isAlive())
            thread.start();
    }

    private void stopThread()
    {
        if(thread.isAlive())
           thread.stop();
    }

    /**
     * Created as the activity is constructed on the main thread, so it binds to that thread's
     * Looper. This is how the worker thread's messages reach the button on the UI thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time_stay = msg.what;
            String button_text = null;

            // At 0 the button is enabled again and shows the resend text. Any positive value
            // disables it and shows the seconds left, e.g. what=42 gives "42秒后重试".
            if (time_stay == 0) {
                button_text = "重发验证码";
                //设置按钮文字颜色

                appoint_btn_getcheckcode.setTextColor(AppointShopActivity.this.getResources().getColor(R.color.answerdetail_btn_send));
                appoint_btn_getcheckcode.setEnabled(true);
            } else {
                button_text = time_stay + "秒后重试";
                //按钮文字颜色
                appoint_btn_getcheckcode.setTextColor(AppointShopActivity.this.getResources().getColor(R.color.aliwx_halftransparent));
                appoint_btn_getcheckcode.setEnabled(false);
            }
            appoint_btn_getcheckcode.setText(button_text);
        }
    };


   //预约接口
   private void doAppoint(String name,String phone,String checkcode,String isSms,String shopperid)
   {
       HttpRequestTask<IllegalArgumentBean> task=new HttpRequestTask<IllegalArgumentBean>(
               new HttpHandlerCoreListener<IllegalArgumentBean>() {
                   @Override
                   public void onSuccess(IllegalArgumentBean result) {
                       handleSuccess(result);
                   }

                   public void handleSuccess(IllegalArgumentBean nps) {

                       // Confirming the dialog finishes this activity; cancelling leaves the form
                       // open.
                       new AppointSuccessDialog(AppointShopActivity.this, "预约成功！", "", "喜禾客服将在24小时内与您联系\n"
                               + "请保持您的电话畅通^_^\n" +
                               "如有问题，请联系4000-000-000",
                               "确定", new AppointSuccessDialog.WeddingSuccessDialogOnInputMileageChanged() {
                           @Override
                           public void onConfim() {

                               AppointShopActivity.this.finish();
                           }
                           @Override
                           public void onCancel() {
                           }
                       }).show();


                   }

                   @Override
                   public void onFailure(String error) {
                       Logger.info("info", error);
                       // Wraps the error text in a ServerFailedException with code "201" and
                       // catches it at once, so ErrorHandler presents it for this activity.
                       try {
                           throw new ServerFailedException("201", error);
                       } catch (ServerFailedException e) {
                           ErrorHandler.handleException(AppointShopActivity.this, e);
                       }

                   }

               }, IllegalArgumentBean.class);
       task.setLoadingType(LoadingType.UNSHOW);

       task.execute(AppointShopActivity.this, "http://app.bridal.example",
               "/studio/confirmStudioReserve",
               RequestParams2.studioRegisterParams(appoint_et_uname.getText().toString(),appoint_et_uphone.getText().toString(),appoint_et_checkcode.getText().toString(),""+getIntent().getIntExtra("isSms",0),""+getIntent().getIntExtra("shopperid",0)),
               TaskType.POST, TaskCacheType.UN_READ_CACHE);
   }

   //获取验证码
   private void doRequestCode(String uphone,String type)
   {
       // type is sent together with the phone; the code button passes "reserve".
       HttpRequestTask<IllegalArgumentBean> task=new HttpRequestTask<IllegalArgumentBean>(
               new HttpHandlerCoreListener<IllegalArgumentBean>() {
                   @Override
                   public void onSuccess(IllegalArgumentBean result) {
                       handleSuccess(result);
                   }

                   public void handleSuccess(IllegalArgumentBean nps) {

                      // The response's code value is only logged; nothing is stored in the
                      // activity.
                      Logger.info("info", "checkcode==>" + nps.getCode());
                   }

                   @Override
                   public void onFailure(String error) {

                       try {
                           // Stops the countdown first, so the worker posts no more seconds after
                           // the failure is reported.
                           stopThread();
                           throw new ServerFailedException("201", error);
                       } catch (Exception e) {
                           ErrorHandler.handleException(AppointShopActivity.this, e);
                       }

                   }

               }, IllegalArgumentBean.class);
       task.setLoadingType(LoadingType.UNSHOW);

       task.execute(AppointShopActivity.this, "http://app.bridal.example",
               "/member/sendCode",
               RequestParams2.smsCodeParams(uphone, type),
               TaskType.POST, TaskCacheType.UN_READ_CACHE);
   }
}
