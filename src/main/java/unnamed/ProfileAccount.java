/*
 * Holds profile data for an account, with location, phone, shop, credit-image, seller-channel and
 * settings fields on top of AccountBase. ProfileJsonPacker creates it and fills it from the
 * server's profile JSON, and readers use it through IProfileAccount.
 */
package unnamed;

import com.alibaba.mobileim.channel.account.IProfileAccount;
import com.alibaba.mobileim.channel.account.IProfileAccountSetting;

public class ProfileAccount extends AccountBase implements IProfileAccount {

	private String country;
	private String province;
	private String city;
	private String district;
	private String phoneNum;
	private String md5Phone;
	/**
	 * Always set by ProfileJsonPacker.parseProfile, even when the JSON has no "settings" object;
	 * in that case its generic getters return defaults.
	 */
	private IProfileAccountSetting settings;
	private String shopName;       //自己的旺铺名字

	private String shopUrl;		//自己的旺铺地址

	private String sellerRankImg;  //卖家信誉图片url地址
	private String buyerRankImg;   //买家信誉图片url地址

	/**
	 * Stays 1 unless the profile JSON has a "seller_channel" key.
	 */
	private int sellerChannel = 1;
	
	/**
	 * Protected, so instances are created inside this package, as ProfileJsonPacker.unpackData
	 * does.
	 */
	protected ProfileAccount(){
		
	}
	
	@Override
	public int getUserIdentity() {
		// userIdentity is inherited from AccountBase; its setter below writes the same field.
		return userIdentity;
	}

	@Override
	public String getPhoneNum() {
		return phoneNum;
	}

	@Override
	public void setUserIdentity(int identity) {
		userIdentity = identity;
	}

	public void setPhoneNum(String phoneNum) {
		// ProfileJsonPacker stores phone_num as received, with no formatting.
		this.phoneNum = phoneNum;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public String getMd5Phone() {
		return md5Phone;
	}

	public void setMd5Phone(String phone) {
		// Stored as received from "md5_phone"; no hashing happens here.
		this.md5Phone = phone;
	}

	@Override
	public IProfileAccountSetting getSettings() {
		return settings;
	}

	public void setSettings(IProfileAccountSetting settings) {
		this.settings = settings;
	}

	@Override
	public String getShopName() {
		return shopName;
	}

	@Override
	public void setShopName(String shopName) {
		// ProfileJsonPacker passes in the shop name after HTML decoding, not the raw JSON text.
		this.shopName = shopName;
	}
	@Override
	public String getShopUrl() {
		return shopUrl;
	}

	@Override
	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	@Override
	public String getSellerRankImg() {
		return sellerRankImg;
	}
	public void setSellerRankImg(String url) {
		sellerRankImg = url;
	}
	@Override
	public String getBuyerRankImg() {
		return buyerRankImg;
	}
	public void setBuyerRankImg(String url) {
		buyerRankImg = url;
	}
	@Override
	public int getSellerChannel() {
		return sellerChannel;
	}

	public void setSellerChannel(int channel) {
		sellerChannel = channel;
	}
}
