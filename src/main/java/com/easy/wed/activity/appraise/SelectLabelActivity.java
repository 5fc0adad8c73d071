/*
 * Lets the user pick up to seven impression tags and returns the choice to the calling screen.
 * initData reads the intent extras and requests the tag list. The response reaches initListData,
 * which builds unchecked beans, ticks those named in the colon-separated "labellist" extra and
 * appends a blank bean that stays last. Taps on tags and on the add cell go through
 * selectListener, and custom tags from AddLabelDialog are inserted just before that blank bean.
 * setSelectCount keeps selectCount and the confirm button text in step, and confirming runs
 * isNull, which sends the list back.
 */
package com.easy.wed.activity.appraise;

import java.util.Map;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Label_Adapter;
import com.easy.wed.activity.adapter.Label_Adapter.SelectListener;
import com.easy.wed.activity.bean.LabelBean;
import com.easy.wed.activity.bean.LabelList;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.AddLabelDialog;
import com.easy.wed.activity.view.AddLabelDialog.AddListener;
import com.easy.wed.activity.view.TagsGridView;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * @title 标签列表
 */
public class SelectLabelActivity extends AbstractSwipeBackBaseActivity {
	private static final String TAG = LogTagUtil.getTag(SelectLabelActivity.class);

	/**
	 * Result code passed to setResult on confirm; the caller checks it before reading the
	 * "labellist" extra.
	 */
	public static final int ACT_ADD_LABEL_RESULT = 101;
	
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnRight = null;

	private Label_Adapter label_Adapter;
	private TagsGridView tagsGridView;
	/**
	 * Backing list shared with label_Adapter and handed to AddLabelDialog; once loaded, its last
	 * element is the blank bean appended in initListData.
	 */
	private ArrayList<LabelBean> list = new ArrayList<LabelBean>();
	private AddLabelDialog addLabelDialog;
	/**
	 * Scratch reference reused for every bean built in initListData and in the add callback, so it
	 * only ever holds the bean created last.
	 */
	private LabelBean labelsBean;
	
	private String labelListStr = "";
	/**
	 * Number of checked beans, rebuilt by setSelectCount and read by both seven-tag limit checks.
	 */
	private int selectCount = 0;
	protected void setContentView() {
		this.setContentView(R.layout.activity_select_label_main);
	}

	protected void initView() {
		btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) this.findViewById(R.id.navigation_txt_title);
		btnRight = (TextView) this.findViewById(R.id.navigation_txt_right_btn);
		txtTitle.setText("印象标签");
		btnRight.setText("确定("+selectCount+")");
		tagsGridView = (TagsGridView) findViewById(R.id.activity_select_label_gridview);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		label_Adapter = new Label_Adapter(this, list);
		label_Adapter.setSelectListener(selectListener);
		tagsGridView.setAdapter(label_Adapter);
		
		addLabelDialog = new AddLabelDialog(SelectLabelActivity.this, new AddListener() {
			@Override
			public void add(String name) {//添加自定义标签
				// A null or empty name adds nothing, but the count and grid are still refreshed
				// below.
				if (name!=null && !"".equals(name)) {
					labelsBean = new LabelBean();
					labelsBean.setChecked(true);
					labelsBean.setNew(true);
					labelsBean.setName(name);
					// Inserting at size()-1 keeps the blank bean last, so this relies on
					// initListData having run; with three tags plus the blank bean, the new tag
					// goes to index 3 and the blank moves to 4. The tag arrives already checked,
					// and the limit was checked in add() before the dialog opened.
					list.add(list.size()-1, labelsBean);
				}
				setSelectCount();
				label_Adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 标签点击监听事件
	 */
	SelectListener selectListener = new SelectListener() {

		@Override
		public void select(int position) {
			// 选择或取消选择标签
			if (!list.get(position).isChecked() && selectCount + 1 > 7) {
				Toast.makeText(SelectLabelActivity.this, "最多可添加7个标签", Toast.LENGTH_SHORT).show();
				return;
			}
			list.get(position).setChecked(!list.get(position).isChecked());
			label_Adapter.notifyDataSetChanged();
			setSelectCount();
		}

		@Override
		public void add() {//点击添加标签，弹出添加对话框
			// The dialog is refused once seven are checked, because any tag it creates is added
			// already checked.
			if (selectCount + 1 > 7) {
				Toast.makeText(SelectLabelActivity.this, "最多可添加7个标签", Toast.LENGTH_SHORT).show();
				return;
			}
			addLabelDialog.setHasData(list);
			addLabelDialog.show();
		}
		
	};
	
	protected void initData() {
		Intent intent = getIntent();
		// Names of tags chosen earlier, joined by ":" such as "A:B"; when null or empty, nothing
		// is pre-checked.
		labelListStr  = intent.getStringExtra("labellist");
		String type = intent.getStringExtra("type");
		String judgeId = intent.getStringExtra("judgeId");
		// The keyword is sent empty; the response is handled later by initListData.
		doRequestLabelList(type, "", UserSessionManager.getInstance(this).getUserId(), judgeId);
	}
	//获取原始标签数据
	public void initListData(LabelList labelList) {
		// A null response skips the copy but still reaches the blank bean and the refresh below.
		if (labelList != null) {
			for (int i = 0; i < labelList.getRes().getList().size(); i++) {
				labelsBean = new LabelBean();
				labelsBean.setChecked(false);
				labelsBean.setName(labelList.getRes().getList().get(i).getName());
				labelsBean.setId(labelList.getRes().getList().get(i).getId());
				labelsBean.setCreate_time(labelList.getRes().getList().get(i).getCreate_time());
				labelsBean.setJid(labelList.getRes().getList().get(i).getJid());
				list.add(labelsBean);
			}
		}
		
		Logger.log(TAG, "labelListStr="+labelListStr);
		if (labelListStr!=null && labelListStr.length()>0) {
			String[] labelStr = labelListStr.split(":");
			for (int i = 0; i < labelStr.length; i++) {
				for (int j = 0; j < list.size(); j++) {
					// Matching is by exact name, and every bean with an equal name is checked;
					// names with no match are ignored. The count kept here is replaced by
					// setSelectCount at the end.
					if (labelStr[i].equals(list.get(j).getName())) {
						list.get(j).setChecked(true);
						selectCount++;
					}
				}
			}
		}
		
		// Trailing bean with no name set; the add callback inserts custom tags before it.
		labelsBean = new LabelBean();
		list.add(labelsBean);
		label_Adapter.notifyDataSetChanged();
		setSelectCount();
	}
	
	/**
	 * 获取已选择标签数量
	 */
	public void setSelectCount() {
		// Recounts from zero rather than adjusting, so repeated calls give the same result.
		selectCount = 0;
		for (LabelBean bean : list) {
			if (bean.isChecked()) {
				selectCount++;
			}
		}
		btnRight.setText("确定("+selectCount+")");
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(SelectLabelActivity.this, e);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Counts checked beans again rather than using selectCount. With none checked it throws,
	 * onUIButtonClick passes the exception to ErrorHandler, and the screen stays open.
	 */
	private void isNull() throws Exception {
		int i = 0;
		for (LabelBean bean : list) {
			if (bean.isChecked()) {
				i++;
			}
		}
		if (i == 0) {
			throw new ServerFailedException("201", "请选择标签");
		}
		
		final Intent intent = new Intent();
		// The whole list is returned, including the unchecked beans and the trailing blank one, so
		// the receiver has to filter by the checked flag.
		intent.putParcelableArrayListExtra("labellist", list);
		setResult(ACT_ADD_LABEL_RESULT, intent);
		SelectLabelActivity.this.finish();
	}

	@Override
	protected void dealloc() {
		
	}

	/**
	 * 请求印象标签列表数据
	 * @param type  店铺类型
	 * @param keyword 关键字
	 * @param uid 用户id
	 * @param judgeId 店铺id
	 */
	private void doRequestLabelList(String type, String keyword, String uid, String judgeId) {
		HttpRequestTask<LabelList> task = new HttpRequestTask<LabelList>(new HttpHandlerCoreListener(){
			public void onSuccess(Object result) {
				handleList((LabelList)result);
			}
			
			public void handleList(LabelList result) {
				initListData(result);
			}

			public void onFailure(String error) {
				try {
					// Failures are wrapped in ServerFailedException with code "201", so
					// ErrorHandler reports them the same way as an empty selection.
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(SelectLabelActivity.this, e);
				};
			}
		}, LabelList.class);
		
		final String host = "http://api.example";
		final String method = "/judge/impress-tag";
		Map<String, String> params = RequestParams2.jidParams(type, keyword, uid, judgeId);
		// GET request run with UN_READ_CACHE.
		task.execute(SelectLabelActivity.this, host, method,
				params, TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined; the event always continues to super, so the tapped view
		// still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
			View v = getCurrentFocus();      
			if (isShouldHideInput(v, ev)) {  
			    hideSoftInput(v.getWindowToken());  
			}    
		}  
		return super.dispatchTouchEvent(ev);  
	}
	
	// 点击位置在输入框之外时返回true
	private boolean isShouldHideInput(View v, MotionEvent event) {  
		// Only a focused EditText can trigger hiding; any other focus, or none, returns false.
		if (v != null && (v instanceof EditText)) {  
			int[] leftTop = { 0, 0 };    
			//获取输入框当前的location位置  
			v.getLocationInWindow(leftTop);    
			int left = leftTop[0];    
			int top = leftTop[1];    
			int bottom = top + v.getHeight();    
			int right = left + v.getWidth();    
			// The comparisons are strict, so a touch exactly on the field's border counts as
			// outside and hides the keyboard.
			if (event.getX() > left && event.getX() < right   
			        && event.getY() > top && event.getY() < bottom) {       
				// 点击的是输入框区域，保留点击EditText的事件  
				return false;    
			} else {    
				return true;    
			}    
		}    
		return false;    
	}
	
	private void hideSoftInput (IBinder token) {
		if (token != null) {  
		    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
		} 
	}
	
}
