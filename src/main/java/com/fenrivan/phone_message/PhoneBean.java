/*
 * Holds one snapshot of device details, filled by PhoneMessageUtil.getPhoneMessage, and compares
 * by value over its fields.
 */
package com.fenrivan.phone_message;

public class PhoneBean {

	private boolean isEmulator;//是否在模拟器运行
	private boolean isRoot;//是否root
	private String release;//版本号
	private String phoneModel;//手机机型
	private String phoneNumber;//手机号码
	private String internetType;//联网方式
	private String imei;

	public boolean isEmulator() {
		return isEmulator;
	}

	public void setEmulator(boolean emulator) {
		isEmulator = emulator;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setRoot(boolean root) {
		isRoot = root;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getInternetType() {
		return internetType;
	}

	public void setInternetType(String internetType) {
		this.internetType = internetType;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Two beans are equal when both flags match and each string field matches, with two nulls
	 * counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PhoneBean)) return false;

		PhoneBean phoneBean = (PhoneBean) o;

		if (isEmulator != phoneBean.isEmulator) return false;
		if (isRoot != phoneBean.isRoot) return false;
		if (release != null ? !release.equals(phoneBean.release) : phoneBean.release != null)
			return false;
		if (phoneModel != null ? !phoneModel.equals(phoneBean.phoneModel) : phoneBean.phoneModel != null)
			return false;
		if (phoneNumber != null ? !phoneNumber.equals(phoneBean.phoneNumber) : phoneBean.phoneNumber != null)
			return false;
		if (internetType != null ? !internetType.equals(phoneBean.internetType) : phoneBean.internetType != null)
			return false;
		return imei != null ? imei.equals(phoneBean.imei) : phoneBean.imei == null;

	}

	/**
	 * Combines fields with the multiply-by-31 scheme; internetType is left out, which still gives
	 * equal beans equal hashes because equals compares it too, but beans differing only there
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		// Example: an emulator with root and all strings null gives 1, then 31*1+1 = 32, then four
		// more multiplications by 31 give 29552672.
		int result = (isEmulator ? 1 : 0);
		result = 31 * result + (isRoot ? 1 : 0);
		result = 31 * result + (release != null ? release.hashCode() : 0);
		result = 31 * result + (phoneModel != null ? phoneModel.hashCode() : 0);
		result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
		result = 31 * result + (imei != null ? imei.hashCode() : 0);
		return result;
	}
}
