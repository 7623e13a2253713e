/*
 * Builds the server endpoint strings: a base address is read once from the system property
 * myqrcard.server, with a built-in fallback, and each endpoint is that base plus a path.
 */
package com.ht.myqrcard.Constant;

public class UrlConstant {
    /**
     * This is evaluated first during class initialization, before the fields below. The property
     * must therefore be set before this class is first used; later changes leave the already built
     * strings unchanged.
     */
    private static String Url = System.getProperty("myqrcard.server", "http://203.0.113.10:8099/business-card/web/mobile");
    //版本url
    public static String UpDateUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.ht.myqrcard";
    //后台查询公司的url
    public static String QUERY_COMPANY = Url + "/seacher/query_company/100";

    //查询公司地址
    public static String QUERY_COMPANY_ADDRESS = Url +"/seacher/query_CompanyAddress/100";
    //上传发票信息

    public static String QUERY_INVOICE = Url +"/invoice/save_invoice/100";

    //上传扫一扫信息

    public static String QUERY_SACN_CARD = Url +"/scancard/save_scancard/100";

   //查询公司网址
    public static  String QUERY_WEBSITE = Url + "/seacher/query_CompanyWeb/100";
    //上传和更新名片
    public static  String QUERY_CARD = Url + "/card/handle_card/100";
    //版本更新
    public static  String QUERY_VERSION = Url + "/version/getversion" ;

    //删除名片
    public static String QUERY_DELETECARD = Url + "/card/delete_card/100";

   //反向查询其他公司
    public static String QUERY_SEARCH_OTHER_COMPANY = Url + "/card/search_other_company/100";


    //详情查询公司
    public static String QUERY_INVOICE_TRUE = Url +"/invoice/query_invoice/100";
    //查询公司授权的税号
    public static String QUERY_AUTHOR_NUMBER = Url+"/company/company_authorization_number/100";
    //查询模板的XML
    public static String Query_NAMECODE_ALLXML = Url + "/template/query_namecode_allxml/100";
}
