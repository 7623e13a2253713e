package sp.phone.interfaces;

/**扫描界面需要使用到的常量*/
public interface QRScanInterfaces {

	/**
	 * 请求扫码码:调用打开二维码扫描界面时使用
	 * */
	public static final int SCANNIN_GREQUEST_CODE = 1;

}
