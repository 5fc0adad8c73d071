package com.easy.wed.bdpush;

/**
 * Register the listener before requesting a location and unregister it afterwards; destory drops
 * the shared instance.
 */
public interface MyLocationPxy {

	/**
	 * Title:requestLocation
	 * Description:開啟重試讀取定位
	 * @return 返回-1:開啟失敗;
	 */
	public int requestLocation();
	
	/**
	 * Title:regiestBDLocationListener
	 * Description:定位前，註冊監聽,連線
	 */
	public void regiestBDLocationListener();
	
	/**
	 * Title:unRegiestBDLocationListener
	 * Description:定位後，解除註冊,斷開連線
	 */
	public void unRegiestBDLocationListener();
	
	/**
	 * Title:numberFormat
	 * Description:過濾小數點后的位數
	 * @param num
	 * @return
	 * @throws Exception
	 */
	public String numberFormat(double num) throws Exception;
	
	/**
	 * Title:destory
	 * Description:銷毀實體物件
	 */
	public void destory();
}
