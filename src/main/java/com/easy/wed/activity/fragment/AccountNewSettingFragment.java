/*
 * Settings screen made of tappable text rows plus a label showing the cache size. onCreateView
 * inflates the layout once per view lifecycle, and initView binds the rows to onClick. onClick
 * opens the demand list, about, feedback and app-store screens, dials the contact number, or
 * starts ClearDataTask. onResume and the task's onPostExecute both recompute the cache size text
 * from StorageUtil.getCacheDir().
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.UserFeedBackActivity;
import com.easy.wed.activity.demand.DemandListActivity;
import com.easy.wed.activity.account.AboutActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;

import unnamed.CacheManager;
import unnamed.ErrorHandler;
import unnamed.ImageFileUtil;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.StorageUtil;

public class AccountNewSettingFragment extends AbstractBaseFragment implements View.OnClickListener,OnTabRefreshListener {

    private View mView = null;

    private static final String LOGTAG = LogTagUtil.makeLogTag(AccountNewSettingFragment.class);
    private TextView btnSigendInfo = null;
    private TextView btnAbount = null;
    private TextView btnClearData = null;
    /**
     * A label only: it is written in onResume and after a clear, and it gets no click listener.
     */
    private TextView btnClearDataSize = null;
    private TextView btnTelContact = null;
    private TextView btnFeedback = null;
    private TextView btnAppraise = null;
    public AccountNewSettingFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once per view lifecycle; onDestroyView drops them,
        // so a new activity gets a fresh view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_account_new_setting, container, false);
            initView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retained instance keeps its fields when the activity is re-created. Without this
        // reset, the old activity's view would be returned.
        mView = null;
    }

    private void initView(View v) {

        // btnClearDataSize gets no click listener. Only the six views below react to taps.
        btnSigendInfo = (TextView) v.findViewById(R.id.fragment_easywed_signed_info);
        btnAbount = (TextView) v.findViewById(R.id.fragment_easywed_about);
        btnClearData = (TextView) v.findViewById(R.id.fragment_easywed_clearData);
        btnClearDataSize = (TextView) v.findViewById(R.id.fragment_easywed_datasize);
        btnTelContact = (TextView) v.findViewById(R.id.fragment_easywed_contact);
        btnFeedback = (TextView) v.findViewById(R.id.fragment_easywed_feedback);
        btnAppraise = (TextView) v.findViewById(R.id.fragment_easywed_appraise);
        btnSigendInfo.setOnClickListener(this);
        btnAbount.setOnClickListener(this);
        btnClearData.setOnClickListener(this);
        btnTelContact.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnAppraise.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The size is recomputed on each resume. If that throws, the trace is printed and the
            // label keeps its previous text.
            btnClearDataSize.setText(ImageFileUtil.getDirSizeText(StorageUtil.getCacheDir()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_easywed_signed_info:
                onIntent(DemandListActivity.class);
                break;
            case R.id.fragment_easywed_about:
                onIntentAbout();
                break;
            case R.id.fragment_easywed_clearData:
                // A new task is made on each tap, because an AsyncTask instance can execute only
                // once.
                ClearDataTask task = new ClearDataTask();
                task.execute();
                break;
            case R.id.fragment_easywed_contact:
                tel();
                break;
            case R.id.fragment_easywed_feedback:
                onIntent(UserFeedBackActivity.class);
                break;
            case R.id.fragment_easywed_appraise:
                try {
                    // If no app handles market: links, startActivity throws. This catch ignores
                    // the exception, so the tap has no visible effect.
                    toAppraise();
                } catch (Exception e) {
                }
                break;
        }
    }

    private void toAppraise() throws Exception{

        // Points the store at this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void onIntent(Class<? extends Activity> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }
    private void onIntentAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }
    class ClearDataTask extends AsyncTask<Object, Object, Object> {
        /**
         * Set only when both cleanup calls finish without throwing.
         */
        boolean cleared = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected java.lang.Object doInBackground(Object... objects) {
            try {
                // Runs off the main thread: first the files under the cache directory, then
                // CacheManager.clearAllCache, whose returned int is logged.
                ImageFileUtil.deleteRecursively(StorageUtil.getCacheDir(), false);
                int row = CacheManager.clearAllCache();
                Logger.log(LOGTAG, "row:" + row);
                cleared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (cleared) {
            }
            // Runs on the main thread after doInBackground, whether or not cleanup succeeded, so
            // the label shows whatever size is left.
            btnClearDataSize.setText(ImageFileUtil.getDirSizeText(StorageUtil.getCacheDir()));
        }
    }

    private void tel() {

        try {
            // ACTION_DIAL opens the dialer with the number from the string resource filled in. The
            // user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.text_contact_num)));
            startActivity(intent);
        } catch (Exception e) {
            ErrorHandler.handleException(getActivity(), e);
        }

    }

    @Override
    public void onRefresh() {

    }
}
