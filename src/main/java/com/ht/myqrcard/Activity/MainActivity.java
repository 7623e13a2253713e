/*
 * Shows the user's own QR business cards, Chinese or English, as pages of a ViewPager, and syncs
 * local card, deletion, scan and invoice records with a server. onCreate builds the views.
 * initData then has initBaseQr import any card waiting in shared preferences, loads both card
 * tables, and picks the language and page from the stored default language and time. getPicViews
 * or getPicViewsEN inflate one page per card and store the shown card's time. isLanZh and
 * currentPagePosition together select the card that every menu action, page tap and share works
 * on. addCard is called from onCreate, the other uploads from a background thread, and WeChat
 * sharing draws its image on a worker thread before a main-thread Handler sends it.
 */
package com.ht.myqrcard.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.app.zBar.encoding.EncodingHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.ht.myqrcard.Adapter.CycleViewPager;
import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.HttpAction.InVoiceUploadAction;
import com.ht.myqrcard.HttpAction.QueryCardAction;
import com.ht.myqrcard.HttpAction.QueryCardDeleteAction;
import com.ht.myqrcard.HttpAction.QueryScanConnectionAction;
import com.ht.myqrcard.HttpAction.QueryVersionAction;
import com.ht.myqrcard.Model.FirstEvent;
import com.ht.myqrcard.Model.InvoiceInfo;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.QrCard;
import com.ht.myqrcard.Model.request.rqQueryDeleteCardList;
import com.ht.myqrcard.Model.request.rqQueryInvoice;
import com.ht.myqrcard.Model.request.rqQueryScanList;
import com.ht.myqrcard.Model.result.AddCardResult;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCard;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.DateUtil;
import com.ht.myqrcard.Utils.DensityUtil;
import com.ht.myqrcard.Utils.ImageUtil;
import com.ht.myqrcard.Utils.QrCordUtil;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.customview.FirstOpen;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.dbManage.MyInvoice;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card home screen. Chinese cards (MyInfo) and English cards (MyInfoEn) are kept in separate
 * tables and lists. A Chinese and an English card that share the same time value are handled as
 * one card in two languages; language switching, new-card uploads and the style menu pair cards
 * this way.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "MainActivity";

    /**
     * Gson with a fixed date pattern that ends in a literal +08:00 offset. toCard uses it to parse
     * the card JSON returned by QrCordUtil.checkCard.
     */
    protected static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'").create();
    private TextView mTvRight;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ImageView mTvTitleMain;
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    /**
     * Page views for the pager. The adapter holds this same list object, so getPicViews and
     * getPicViewsEN rebuild the pages by clearing and refilling it and then calling
     * notifyDataSetChanged; a new list assigned here would not reach the adapter.
     */
    private List<View> pagerViews;
    private MyViewPagerAdapter myPagerAdapter;
    /**
     * Index of the page on screen: into myInfoList when isLanZh is true, into myInfoEnList
     * otherwise. Menu actions, page taps and sharing all read it, so it has to stay below the size
     * of the list for the current language.
     */
    private int currentPagePosition = 0;
    private TextView mTvCompany;
    private String mContentString;
    private String time;

    private RelativeLayout mQRCord;

    private RelativeLayout mNoQRCord;
    private  RelativeLayout rlNoCard;

    //用以标示是否打开了右上角弹窗
    private boolean isOpenWindow;
    //用以标示当前设置为中文或者英文        true为中文
    private boolean isLanZh;

    boolean isFirstIn = true;
    /**
     * Chinese card set by showPopwindow when the English list is shown and a Chinese card with the
     * same time exists; getPicViewsEN reads it to size the company text of style-3 cards.
     */
    MyInfo myInfo;
    MyInfoEn myInfoEN;

    /**
     * Chinese cards in the order returned by getAllMyInfoORDER; while isLanZh is true, page i
     * shows element i.
     */
    private List<MyInfo> myInfoList;
    /**
     * Chinese cards picked by addCard because their isUpload is "0"; on ACK the server's result
     * entries are matched to them by position.
     */
    private List<MyInfo> myInfozhsForAdd;
    /**
     * Chinese cards picked by editCard because their isUpload is "2".
     */
    private List<MyInfo> myInfozhsForEdit;
    /**
     * English cards in the order returned by getAllMyInfoENORDER; while isLanZh is false, page i
     * shows element i.
     */
    private List<MyInfoEn> myInfoEnList;
    private List<MyInfoEn> myInfoensForAdd;
    private List<MyInfoEn> myInfoensForEdit;
    /**
     * Invoices with isUpload 0 sent by invoiceUpload; on ACK, entry i of the returned list becomes
     * the invoice id of element i.
     */
    private List<InvoiceInfo> myInvoiceinfo;

    /**
     * Menu popup opened from the right header button. isOpenWindow tracks whether it is showing,
     * and each menu action dismisses it and restores the header icon through ChangeRightIc.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindowSavePic;
    InvoiceInfo invoiceInfo;

    /**
     * Page-tap handler given to the adapter. It ignores the tapped position and opens
     * ShowCardActivity for the card at currentPagePosition in the current language, passing that
     * card's time and style id so the next screen can find it.
     */
    private final CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            Intent intent = new Intent(MainActivity.this, ShowCardActivity.class);
            intent.putExtra("position", currentPagePosition);
            intent.putExtra("isLanZh", isLanZh);
            if (isLanZh) {
                intent.putExtra("cardTime", myInfoList.get(currentPagePosition).getTime());
                intent.putExtra("style", myInfoList.get(currentPagePosition).getStyleId());
            } else {
                intent.putExtra("cardTime", myInfoEnList.get(currentPagePosition).getTime());
                intent.putExtra("style", myInfoEnList.get(currentPagePosition).getStyleId());

            }
            startActivity(intent);
        }

    };

    //存储到的bitmap Share 到微信
    Bitmap mbitmap;
    /**
     * QR image of the page inflated most recently. getPicViews and getPicViewsEN reassign it for
     * each page, so shareCardDiglog can attach a long-press handler to every page's image in turn.
     */
    private ImageView imageView;
    /**
     * The save-card popup, kept so savecardPopwindow does not open a second one while this one is
     * showing.
     */
    private SharePopwindowSaveCard mSharePopwindow;
    /**
     * Share button of the page inflated most recently; reassigned for each page, like imageView,
     * just before shareTowechat wires it.
     */
    private TextView mTvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("test", "MainActivity onCreate");
        // Registered so that each FirstEvent post reloads the cards through onEventMainThread.
        EventBus.getDefault().register(this);
        mContext = this;
        // initView has to run first: it creates the card lists, the pager adapter and the views
        // that initData fills.
        initView();
        initData();
        initListener();
        // addCard runs after initData. Cards imported by initBaseQr are saved with isUpload "0",
        // so they are part of this upload batch.
        addCard();

        //检查版本信息
        if (FirstOpen.flag == 0) {
            // FirstOpen.flag is static, so the version check runs only on the first onCreate in
            // the process; recreating this screen later skips it.
            getUpVersion();
            FirstOpen.flag++;
        }

        // The remaining uploads run one after another on a plain background thread. Each reads its
        // pending records from the local database or from stored strings, and sends a request only
        // when there is something to send.
        new Thread() {

            @Override
            public void run() {
                editCard();
                deleteCardList();
                scanConnection();
                invoiceUpload();
            }
        }.start();
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Runs on the main thread for each FirstEvent. initData rebuilds both lists and the pages,
        // so changes made on other screens show up here.
        Log.d("dev_one", event.getMsg());
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired: onResume here, onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("test", "MainActivity onDestory");
        super.onDestroy();
    }

    @Override
    protected void initView() {
        //已有QR界面初始化
        mQRCord = (RelativeLayout) findViewById(R.id.llyt_card_qrcode);
        // The pager and its indicator belong to the card screen; they are shown only when at least
        // one card exists.
        mPager = (ViewPager) findViewById(R.id.id_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.id_circle_indicator);

        //无QR界面初始化
        rlNoCard = (RelativeLayout) findViewById(R.id.rl_no_dimensions);

        // rlNoCard and mNoQRCord refer to the same view. The first gets the click listener, the
        // second the visibility changes in initData.
        mNoQRCord = (RelativeLayout) findViewById(R.id.rl_no_dimensions);
        //无QR界面初始化完毕

        mTvBack = (TextView) findViewById(R.id.tv_head_back);

        // Compound drawables are drawn only when they have bounds, so each header icon is given
        // its minimum size first.
        Drawable scan = getResources().getDrawable(R.drawable.ic_scan);
        scan.setBounds(0, 0, scan.getMinimumWidth(), scan.getMinimumHeight());
        mTvBack.setCompoundDrawables(scan, null, null, null);
        mTvBack.setVisibility(View.VISIBLE);
        mTvRight = (TextView) findViewById(R.id.tv_head_right);
        Drawable editinfo = getResources().getDrawable(R.drawable.ic_set_info);
        editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, editinfo, null);
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitleMain = (ImageView) findViewById(R.id.tv_head_title_main);
        mTvTitle.setVisibility(View.GONE);
        mTvTitleMain.setVisibility(View.VISIBLE);
        // The lists are created once and cleared on later calls, so the objects held by the
        // adapter and the other methods stay the same.
        if (myInfoList == null) {
            myInfoList = new ArrayList<>();
        } else {
            myInfoList.clear();
        }
        if (myInfoEnList == null) {
            myInfoEnList = new ArrayList<>();
        } else {
            myInfoEnList.clear();
        }
        if (pagerViews == null) {
            pagerViews = new ArrayList<>();
        } else {
            pagerViews.clear();
        }
        // The adapter gets pagerViews itself, not a copy. The indicator follows the pager, and
        // initListener later puts the page-change listener on the indicator.
        myPagerAdapter = new MyViewPagerAdapter(pagerViews, mAdCycleViewListener);
        mPager.setAdapter(myPagerAdapter);
        mIndicator.setViewPager(mPager);

    }

    @Override
    protected void initData() {
        // initBaseQr first writes any card waiting in shared preferences to the database, so the
        // reloads below include it.
        initBaseQr();
        myInfoList.clear();
        myInfoList.addAll(MyCardManager.getInstance(this).getAllMyInfoORDER());
        myInfoEnList.clear();
        myInfoEnList.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENORDER());

        // Saved language choice. The branches below may override it when that language has no
        // cards.
        isLanZh = getDefaultZh();

        // The indicator dots are hidden when the chosen language has exactly one card. This check
        // uses the saved language, before the fallbacks below can switch it.
        if (isLanZh) {
            if (myInfoList.size() == 1) {
                mIndicator.setVisibility(View.INVISIBLE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (myInfoEnList.size() == 1) {
                mIndicator.setVisibility(View.INVISIBLE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }

        // Three cases follow. With no cards at all, the add-card screen is shown and the language
        // falls back to Chinese. With no stored default time, the current page position is kept.
        // With a stored time, the page whose card has that time is looked up.
        if (myInfoList.size() == 0 && myInfoEnList.size() == 0) {
            mNoQRCord.setVisibility(View.VISIBLE);
            mQRCord.setVisibility(View.GONE);
            isLanZh = true;
        } else if (getDefaultTime().equals("") || getDefaultTime().toString() == null) {
            // No stored time: show whichever language has cards, or the saved language when both
            // do, at the current page position, which is 0 on first start.
            if (myInfoList.size() != 0 && myInfoEnList.size() == 0) {
                getPicViews();
                mNoQRCord.setVisibility(View.GONE);
                mQRCord.setVisibility(View.VISIBLE);
            } else if (myInfoList.size() == 0 && myInfoEnList.size() != 0) {
                getPicViewsEN();
                mNoQRCord.setVisibility(View.GONE);
                mQRCord.setVisibility(View.VISIBLE);
            } else if (myInfoEnList.size() != 0 && myInfoList.size() != 0) {
                if (isLanZh) {
                    getPicViews();
                    mNoQRCord.setVisibility(View.GONE);
                    mQRCord.setVisibility(View.VISIBLE);
                } else {
                    getPicViewsEN();
                    mNoQRCord.setVisibility(View.GONE);
                    mQRCord.setVisibility(View.VISIBLE);
                }

            }
            //切换目标时间点有值时，定位到对应名片
        } else {
            // Only Chinese cards exist. If Chinese is selected, search them for the stored time;
            // otherwise switch to Chinese, open its first card and store that card's time.
            // Example: the stored time matches card 2 of 3, so page 2 opens; with no match the
            // page stays 0.
            if (myInfoList.size() != 0 && myInfoEnList.size() == 0) {
                if (isLanZh) {
                    currentPagePosition = 0;
                    for (int i = 0; i < myInfoList.size(); i++) {
                        if (myInfoList.get(i).getTime().equals(getDefaultTime()))
                            currentPagePosition = i;
                    }
                } else {
                    isLanZh = true;
                    currentPagePosition = 0;
                    setDefaultZh(true);
                    setDefaultTime(myInfoList.get(0).getTime());
                }
                getPicViews();
                mNoQRCord.setVisibility(View.GONE);
                mQRCord.setVisibility(View.VISIBLE);
            } else if (myInfoList.size() == 0 && myInfoEnList.size() != 0) {
                // Only English cards exist: the mirror of the case above, switching to English and
                // its first card when Chinese was selected.
                if (!isLanZh) {
                    currentPagePosition = 0;
                    for (int i = 0; i < myInfoEnList.size(); i++) {
                        if (myInfoEnList.get(i).getTime().equals(getDefaultTime()))
                            currentPagePosition = i;
                    }
                } else {
                    isLanZh = false;
                    currentPagePosition = 0;
                    setDefaultZh(false);
                    setDefaultTime(myInfoEnList.get(0).getTime());
                }
                getPicViewsEN();
                mNoQRCord.setVisibility(View.GONE);
                mQRCord.setVisibility(View.VISIBLE);
            } else if (myInfoEnList.size() != 0 && myInfoList.size() != 0) {
                // Both languages exist. Search the selected language's list for the stored time,
                // then store the found card's time again, so a stored time that matches nothing is
                // replaced by the time of card 0.
                if (isLanZh) {
                    Log.d("myinfolist", "" + myInfoList.size());
                    currentPagePosition = 0;
                    for (int i = 0; i < myInfoList.size(); i++) {
                        if (myInfoList.get(i).getTime().equals(getDefaultTime()))
                            currentPagePosition = i;
                    }
                    setDefaultZh(true);
                    setDefaultTime(myInfoList.get(currentPagePosition).getTime());
                    getPicViews();
                    mNoQRCord.setVisibility(View.GONE);
                    mQRCord.setVisibility(View.VISIBLE);
                } else {
                    setDefaultZh(false);
                    currentPagePosition = 0;
                    for (int i = 0; i < myInfoEnList.size(); i++) {
                        if (myInfoEnList.get(i).getTime().equals(getDefaultTime()))
                            currentPagePosition = i;
                    }
                    setDefaultTime(myInfoEnList.get(currentPagePosition).getTime());
                    getPicViewsEN();
                    mNoQRCord.setVisibility(View.GONE);
                    mQRCord.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        mTvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        rlNoCard.setOnClickListener(this);
        // The listener goes on the indicator, which forwards page changes from the pager it was
        // bound to in initView.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change stores the new card's time as the default, so initData and a
                // language switch can return to this card.
                currentPagePosition = position;
                if (isLanZh) {
                    setDefaultTime(myInfoList.get(position).getTime());
                } else {
                    setDefaultTime(myInfoEnList.get(position).getTime());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 获取英文QRcode图片
     */
    private void getPicViewsEN() {
        // The position is saved so it can be restored after the adapter refresh. It must index an
        // existing card in myInfoEnList, because the final step reads that card's time.
        int pageposition = currentPagePosition;
        pagerViews.clear();
        for (int i = 0; i < myInfoEnList.size(); i++) {
            MyInfoEn myInfoEn = myInfoEnList.get(i);

            View myView = null;

            // The style id picks one of four card layouts. Only ids 1 to 4 have a layout, and
            // every lookup below needs one.
            switch (myInfoEn.getStyleId()) {
                case 1:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_one, null);
                    break;
                case 2:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_two, null);
                    break;
                case 3:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_three, null);
                    break;
                case 4:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_daily, null);
                    break;
                default:
                    break;
            }
            TextView mTvName = (TextView) myView.findViewById(R.id.tv_other_card_name);
            TextView mTvPosition = (TextView) myView.findViewById(R.id.tv_other_card_position);
            // Here mTvCompany is the activity field, not a local as in getPicViews, so after the
            // loop it points at the last English page's company view.
            mTvCompany = (TextView) myView.findViewById(R.id.tv_other_card_company);
            TextView mTvPh = (TextView) myView.findViewById(R.id.tv_other_card_mobile);
            TextView mTvTelPh = (TextView) myView.findViewById(R.id.tv_other_card_tel);
            TextView mTvAddress = (TextView) myView.findViewById(R.id.tv_other_card_address);
            TextView mTvFax = (TextView) myView.findViewById(R.id.tv_other_card_fax);
            TextView mTvEmail = (TextView) myView.findViewById(R.id.tv_other_card_email);
            TextView mTvWebUrl = (TextView) myView.findViewById(R.id.tv_other_card_url);
            imageView = (ImageView) myView.findViewById(R.id.iv_qr_image);
            TextView mTvLablePhone = (TextView) myView.findViewById(R.id.tv_phone_label);
            TextView mTvLableFax = (TextView) myView.findViewById(R.id.tv_fax_label);
            TextView mTvLableTel = (TextView) myView.findViewById(R.id.tv_lable_tel);
            TextView mTvLableEmail = (TextView) myView.findViewById(R.id.tv_lable_email);
            TextView mTvLableAddress = (TextView) myView.findViewById(R.id.tv_address_label);
            ImageView logo = (ImageView) myView.findViewById(R.id.iv_qr_logo);
            mTvShare = (TextView) myView.findViewById(R.id.share_wechat);
            // English cards take their QR payload from getECard.
            String contentString = myInfoEn.getECard();

            //二维码宽高scale
            try {
                // The QR side is half the screen width, and the logo drawn over its centre is a
                // fifth of the bitmap height. Example: a 1080-pixel screen gives a 540-pixel code
                // and a 108-pixel logo. If encoding throws, the page keeps its layout's image
                // state and no logo is loaded.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, DensityUtil.getScreenWidth(this) / 2);


                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(qrCodeBitmap);
                logo.setVisibility(View.VISIBLE);
                Picasso.with(this).load(R.drawable.ecardlogo).resize(qrCodeBitmap.getHeight() / 5, qrCodeBitmap.getHeight() / 5).centerCrop().into(logo);

            } catch (WriterException e) {
                e.printStackTrace();
            }
            // Called inside the loop because mTvShare and imageView now point at this page's
            // views, so each page gets its own share and long-press handlers. Those handlers act
            // on the page shown (currentPagePosition), not on this loop index.
            shareTowechat();
            shareCardDiglog();


            // Styles 1 and 2 show the telephone, fax and website lines with an icon. When a value
            // is null or empty, the line is hidden and its icon removed. The icon sets differ
            // between the two styles.
            if (myInfoEn.getStyleId() == 1) {
                if (myInfoEn.getEnTele() != null && !myInfoEn.getEnTele().toString().equals("")) {
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_first_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                } else {
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_first_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }
                if (myInfoEn.getEnFax() != null && !myInfoEn.getEnFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_first_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                } else {
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_first_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }
                if (myInfoEn.getEnWeburl() != null && !myInfoEn.getEnWeburl().toString().equals("")) {
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(Weburlic, null, null, null);
                } else {
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }
                mTvCompany.setText(myInfoEn.getEnCompany());
            } else if (myInfoEn.getStyleId() == 2) {
                if (myInfoEn.getEnFax() != null && !myInfoEn.getEnFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_second_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                } else {
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_second_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }
                if (myInfoEn.getEnTele() != null && !myInfoEn.getEnTele().toString().equals("")) {

                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_second_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                } else {
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_second_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }

                if (myInfoEn.getEnWeburl() != null && !myInfoEn.getEnWeburl().toString().equals("")) {
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable webic = getResources().getDrawable(R.drawable.ic_second_card_website);
                    webic.setBounds(0, 0, webic.getMinimumWidth(), webic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(webic, null, null, null);
                } else {
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable webic = getResources().getDrawable(R.drawable.ic_second_card_website);
                    webic.setBounds(0, 0, webic.getMinimumWidth(), webic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }
                mTvCompany.setText(myInfoEn.getEnCompany());
            } else if (myInfoEn.getStyleId() == 3) {
                // Style 3: the company text size is 14 for one particular company name and 12
                // otherwise. The Chinese twin held in myInfo decides when there is one; otherwise
                // the English company does.
                if (myInfo != null) {

                    if (myInfo.getCompany().equals("示例科技集团")) {
                        mTvCompany.setTextSize(14);
                    } else {
                        mTvCompany.setTextSize(12);
                    }
                } else {
                    if (myInfoEn.getEnCompany().equals("Example Tech Group")) {
                        mTvCompany.setTextSize(14);
                    } else {
                        mTvCompany.setTextSize(12);
                    }
                }
                // Styles 3 and 4 use text labels instead of icons. The labels are set to English
                // here because getPicViews uses the same layouts with Chinese labels.
                mTvLablePhone.setText("Tel：");
                mTvLableTel.setText("Mobile：");
                mTvLableFax.setText("Fax：");
                mTvLableEmail.setText("E-mail：");
                // A label is hidden together with its value when the fax or telephone is null or
                // empty.
                if (myInfoEn.getEnFax() != null && !myInfoEn.getEnFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                } else {
                    mTvLableFax.setVisibility(View.GONE);
                    mTvFax.setVisibility(View.GONE);
                }
                if (myInfoEn.getEnTele() != null && !myInfoEn.getEnTele().toString().equals("")) {
                    mTvTelPh.setVisibility(View.VISIBLE);
                    mTvLablePhone.setVisibility(View.VISIBLE);
                } else {
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }
                mTvCompany.setText(myInfoEn.getEnCompany());


            } else if (myInfoEn.getStyleId() == 4) {

                // Style 4 also relabels the address. Unlike styles 1 to 3, its company text is not
                // set here and stays as the layout has it.
                mTvLableAddress.setText("Address：");
                mTvLablePhone.setText("Tel：");
                mTvLableTel.setText("Mobile：");
                mTvLableFax.setText("Fax：");
                mTvLableEmail.setText("E-mail：");
                if (myInfoEn.getEnFax() != null && !myInfoEn.getEnFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                } else {
                    mTvLableFax.setVisibility(View.GONE);
                    mTvFax.setVisibility(View.GONE);
                }
                if (myInfoEn.getEnTele() != null && !myInfoEn.getEnTele().toString().equals("")) {
                    mTvTelPh.setVisibility(View.VISIBLE);
                    mTvLablePhone.setVisibility(View.VISIBLE);
                } else {
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }


            }
            // Fields shared by all styles are filled last; a view hidden above still receives its
            // text.
            mTvWebUrl.setText(myInfoEn.getEnWeburl());
            mTvPosition.setText(myInfoEn.getEnPosition());
            mTvName.setText(myInfoEn.getEnName());
            mTvPh.setText(myInfoEn.getEnPhone());
            mTvTelPh.setText(myInfoEn.getEnTele());
            mTvAddress.setText(myInfoEn.getEnAddress());
            mTvFax.setText(myInfoEn.getEnFax());
            mTvEmail.setText(myInfoEn.getEnEmail());
            pagerViews.add(myView);
        }
        // The adapter returns POSITION_NONE for every item, so this refresh re-creates all pages
        // from the rebuilt list.
        myPagerAdapter.notifyDataSetChanged();
        currentPagePosition = pageposition;
        mPager.setCurrentItem(currentPagePosition);
        // The shown language and the shown card's time are stored, so the next initData or
        // language switch returns to this card.
        setDefaultZh(false);
        isLanZh = false;
        setDefaultTime(myInfoEnList.get(currentPagePosition).getTime());
    }

    /**
     * 获取Viewpager的图片
     */
    private void getPicViews() {

        // Chinese counterpart of getPicViewsEN. The same rule applies: the saved position must
        // index an existing card in myInfoList.
        int pageposition = currentPagePosition;
        pagerViews.clear();
        for (int i = 0; i < myInfoList.size(); i++) {
            MyInfo myInfo = myInfoList.get(i);


            View myView = null;

            switch (myInfo.getStyleId()) {
                case 1:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_one, null);
                    break;
                case 2:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_two, null);
                    break;
                case 3:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_three, null);
                    break;
                case 4:
                    myView = LayoutInflater.from(this).inflate(R.layout.item_other_qr_new_daily, null);
                    break;
                default:
                    break;

            }

            TextView mTvName = (TextView) myView.findViewById(R.id.tv_other_card_name);
            TextView mTvPosition = (TextView) myView.findViewById(R.id.tv_other_card_position);
            TextView mTvCompany = (TextView) myView.findViewById(R.id.tv_other_card_company);
            TextView mTvPh = (TextView) myView.findViewById(R.id.tv_other_card_mobile);
            TextView mTvTelPh = (TextView) myView.findViewById(R.id.tv_other_card_tel);
            TextView mTvAddress = (TextView) myView.findViewById(R.id.tv_other_card_address);
            TextView mTvFax = (TextView) myView.findViewById(R.id.tv_other_card_fax);
            TextView mTvEmail = (TextView) myView.findViewById(R.id.tv_other_card_email);
            TextView mTvWebUrl = (TextView) myView.findViewById(R.id.tv_other_card_url);
            imageView = (ImageView) myView.findViewById(R.id.iv_qr_image);
            TextView mTvLablePhone = (TextView) myView.findViewById(R.id.tv_phone_label);
            TextView mTvLableFax = (TextView) myView.findViewById(R.id.tv_fax_label);
            TextView mTvLableTel = (TextView) myView.findViewById(R.id.tv_lable_tel);
            TextView mTvLableEmail = (TextView) myView.findViewById(R.id.tv_lable_email);
            TextView mTvLableAddress = (TextView) myView.findViewById(R.id.tv_address_label);
            mTvShare = (TextView) myView.findViewById(R.id.share_wechat);
            ImageView logo = (ImageView) myView.findViewById(R.id.iv_qr_logo);
            // Chinese cards take their QR payload from getvCard.
            String contentString = myInfo.getvCard();
            //二维码生成
            try {
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, DensityUtil.getScreenWidth(this) / 2);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(qrCodeBitmap);
                logo.setVisibility(View.VISIBLE);
                Picasso.with(this).load(R.drawable.ecardlogo).resize(qrCodeBitmap.getHeight() / 5, qrCodeBitmap.getHeight() / 5).centerCrop().into(logo);

            } catch (WriterException e) {
                e.printStackTrace();
            }
            shareTowechat();
            shareCardDiglog();

            if (myInfo.getStyleId() == 1) {
                // Styles 1 and 2 print the position one word per line: it is split on runs of
                // whitespace and each part is followed by <br/>. Example: "Sales Manager" becomes
                // "Sales<br/>Manager<br/>", which renders as two lines plus a trailing break. The
                // position must be non-null here.
                String postionstr = "";
                String[] pos = myInfo.getPosition().split("\\s+");
                for (String s : pos) {
                    postionstr += s + "<br/>";
                }
                mTvPosition.setText(Html.fromHtml(postionstr));
                if (myInfo.getTelephone() != null && !myInfo.getTelephone().toString().equals("")) {
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_first_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                } else {
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_first_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }
                if (myInfo.getFax() != null && !myInfo.getFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_first_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                } else {
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_first_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }
                if (myInfo.getWebUrl() != null && !myInfo.getWebUrl().toString().equals("")) {
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(Weburlic, null, null, null);
                } else {
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }
                mTvCompany.setText(myInfo.getCompany());
                mTvName.setText(myInfo.getName());
            } else if (myInfo.getStyleId() == 2) {
                String postionstr = "";
                String[] pos = myInfo.getPosition().split("\\s+");
                for (String s : pos) {
                    postionstr += s + "<br/>";
                }
                mTvPosition.setText(Html.fromHtml(postionstr));
                if (myInfo.getFax() != null && !myInfo.getFax().toString().equals("")) {
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_second_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                } else {
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_second_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }
                if (myInfo.getTelephone() != null && !myInfo.getTelephone().toString().equals("")) {
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_second_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                } else {
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_second_card_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }
                if (myInfo.getWebUrl() != null && !myInfo.getWebUrl().toString().equals("")) {
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable webic = getResources().getDrawable(R.drawable.ic_second_card_website);
                    webic.setBounds(0, 0, webic.getMinimumWidth(), webic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(webic, null, null, null);
                } else {
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable webic = getResources().getDrawable(R.drawable.ic_second_card_website);
                    webic.setBounds(0, 0, webic.getMinimumWidth(), webic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }
                mTvCompany.setText(myInfo.getCompany());
                mTvName.setText(myInfo.getName());
            } else if (myInfo.getStyleId() == 3) {
                // Style 3 puts Chinese labels on the layout it shares with the English cards.
                mTvLablePhone.setText("电话：");
                mTvLableTel.setText("手机：");
                mTvLableFax.setText("传真：");
                mTvLableEmail.setText("电邮：");

                mTvPosition.setText(myInfo.getPosition());
                // The regex adds a space after every character except the last, so "ABCD" becomes
                // "A B C D".
                mTvCompany.setText(myInfo.getCompany().replaceAll(".{1}(?!$)", "$0 "));
                mTvName.setText(myInfo.getName());
                if (myInfo.getFax() != null && !myInfo.getFax().toString().equals("")) {
                    mTvLableFax.setVisibility(View.VISIBLE);
                    mTvFax.setVisibility(View.VISIBLE);
                } else {
                    mTvLableFax.setVisibility(View.GONE);
                    mTvFax.setVisibility(View.GONE);
                }
                if (myInfo.getTelephone() != null && !myInfo.getTelephone().toString().equals("")) {
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                } else {
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);

                }

            } else if (myInfo.getStyleId() == 4) {
                // Style 4 spaces out the name the same way; a three-character name becomes three
                // characters separated by single spaces.
                mTvName.setText(myInfo.getName().replaceAll(".{1}(?!$)", "$0 "));
                mTvLableAddress.setText("地址：");
                mTvLablePhone.setText("电话：");
                mTvLableTel.setText("手机：");
                mTvLableFax.setText("传真：");
                mTvLableEmail.setText("电邮：");
                mTvPosition.setText(myInfo.getPosition());
                if (myInfo.getFax() != null && !myInfo.getFax().toString().equals("")) {
                    mTvLableFax.setVisibility(View.VISIBLE);
                    mTvFax.setVisibility(View.VISIBLE);
                } else {
                    mTvLableFax.setVisibility(View.GONE);
                    mTvFax.setVisibility(View.GONE);
                }
                if (myInfo.getTelephone() != null && !myInfo.getTelephone().toString().equals("")) {
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                } else {
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }


            }
            mTvWebUrl.setText(myInfo.getWebUrl());
            mTvPh.setText(myInfo.getPhone());
            mTvTelPh.setText(myInfo.getTelephone());
            mTvAddress.setText(myInfo.getAddress());
            mTvFax.setText(myInfo.getFax());
            mTvEmail.setText(myInfo.getEmail());
            pagerViews.add(myView);

        }

        // Refresh the pages and store the language and time, as at the end of getPicViewsEN, but
        // for Chinese.
        myPagerAdapter.notifyDataSetChanged();
        currentPagePosition = pageposition;
        mPager.setCurrentItem(currentPagePosition);
        setDefaultZh(true);
        isLanZh = true;
        setDefaultTime(myInfoList.get(currentPagePosition).getTime());


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left header button opens the scanner.
            case R.id.tv_head_back: {
                Intent intent = new Intent(this, ScanActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_head_right: {
                // The right header button toggles the menu. Opening swaps its icon to the close
                // icon; closing restores it through ChangeRightIc. isOpenWindow must match the
                // popup's state, so every menu action resets it.
                if (isOpenWindow) {
                    popupWindow.dismiss();
                    ChangeRightIc();
                    isOpenWindow = false;
                } else {
                    Drawable closeWindow = getResources().getDrawable(R.drawable.ic_close_window);
                    closeWindow.setBounds(0, 0, closeWindow.getMinimumWidth(), closeWindow.getMinimumHeight());
                    mTvRight.setCompoundDrawables(null, null, closeWindow, null);
                    showPopwindow(v);
                    isOpenWindow = true;
                }
            }
            break;
            // The empty-state area opens the card creation flow.
            case R.id.rl_no_dimensions: {
                Intent addcard = new Intent(this, MYcardsteponeActivity.class);
                startActivity(addcard);
                break;
            }
            default:
                break;
        }

    }

    /**
     * 设置popwindow以及焦点
     *
     * @param v
     */
    private void showPopwindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.contact_meun_list, null);
        // Full-screen popup without focus. Its empty area is a view whose click closes the menu,
        // wired at the end of this method.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        LinearLayout lltBackground = (LinearLayout) contentView.findViewById(R.id.llt_popwindow);
        //标记位     编辑名片
        final TextView tvEditCard = (TextView) contentView.findViewById(R.id.ic_menu_edit);
        final View viewLine = contentView.findViewById(R.id.view_line);
        //标记位     选择样式
        final TextView tvEditStyle = (TextView) contentView.findViewById(R.id.ic_menu_select_style);
        final View viewLineStyle = contentView.findViewById(R.id.line_style);

        //情径一：名片夹为空
        if (myInfoList.size() == 0 && myInfoEnList.size() == 0) {
            // The menu's background and visible items depend on the cards. With no cards, the edit
            // and style items are hidden and the small background is used.
            lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_small));
            tvEditCard.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvEditStyle.setVisibility(View.GONE);
            viewLineStyle.setVisibility(View.GONE);
            //情径二：当前为中文
        } else if (isLanZh) {
            //当前为中文，样式为3时，部分公司的名片不可改变样式
            if (myInfoList.get(currentPagePosition).getStyleId() == 3) {
                // For a Chinese card of style 3, two particular company names get the middle
                // background and no style item. The names must match exactly.
                if (myInfoList.get(currentPagePosition).getCompany().equals("示例科技集团") || myInfoList.get(currentPagePosition).getCompany().equals("样例科技集团")) {
                    lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_middle));
                    tvEditStyle.setVisibility(View.GONE);
                    viewLineStyle.setVisibility(View.GONE);
                } else {
                    tvEditStyle.setVisibility(View.VISIBLE);
                    viewLineStyle.setVisibility(View.VISIBLE);
                }
                //当前为中文，样式为4时，部分公司的名片不可改变样式
            } else if (myInfoList.get(currentPagePosition).getStyleId() == 4) {
                // For a Chinese card of style 4, one particular company name hides the style item
                // in the same way.
                if (myInfoList.get(currentPagePosition).getCompany().equals("示例新闻")) {
                    lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_middle));
                    tvEditStyle.setVisibility(View.GONE);
                    viewLineStyle.setVisibility(View.GONE);
                } else {
                    tvEditStyle.setVisibility(View.VISIBLE);
                    viewLineStyle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For an English card, the Chinese card with the same time decides, found by a query
            // on the time column. It is kept in the field myInfo, which getPicViewsEN later reads.
            // Without such a card, only an English style-3 card with one particular company hides
            // the style item.
            String currenttime = myInfoEnList.get(currentPagePosition).getTime();
            List<MyInfo> zhs = new ArrayList<MyInfo>();
            zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere("time=" + currenttime));
            if (zhs.size() > 0) {
                myInfo = zhs.get(0);
                if (myInfo.getStyleId() == 3) {
                    if (myInfo.getCompany().equals("示例科技集团") || myInfo.getCompany().equals("样例科技集团")) {
                        lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_middle));
                        tvEditStyle.setVisibility(View.GONE);
                        viewLineStyle.setVisibility(View.GONE);
                    } else {
                        tvEditStyle.setVisibility(View.VISIBLE);
                        viewLineStyle.setVisibility(View.VISIBLE);
                    }
                } else if (myInfo.getStyleId() == 4) {
                    if (myInfo.getCompany().equals("示例新闻")) {
                        lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_middle));
                        tvEditStyle.setVisibility(View.GONE);
                        viewLineStyle.setVisibility(View.GONE);
                    } else {
                        tvEditStyle.setVisibility(View.VISIBLE);
                        viewLineStyle.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (myInfoEnList.get(currentPagePosition).getStyleId() == 3) {
                    if (myInfoEnList.get(currentPagePosition).getEnCompany().equals("Example Tech Group")) {
                        lltBackground.setBackground(getResources().getDrawable(R.drawable.bg_menu_list_middle));
                        tvEditStyle.setVisibility(View.GONE);
                        viewLineStyle.setVisibility(View.GONE);
                    } else {
                        tvEditStyle.setVisibility(View.VISIBLE);
                        viewLineStyle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("dev_two", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });

        //加入名片
        popupWindow.showAsDropDown(v);
        // Add-card passes the current language to the creation flow and stores it as the default.
        TextView tvAddCard = (TextView) contentView.findViewById(R.id.ic_menu_add_card);
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MYcardsteponeActivity.class);
                intent.putExtra("isLanZh", isLanZh);
                setDefaultZh(isLanZh);
                startActivity(intent);
                popupWindow.dismiss();
                ChangeRightIc();
                isOpenWindow = false;
            }
        });


        //编辑名片
        tvEditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit reloads both lists from the database, reads the card at currentPagePosition
                // in the current language, and passes that card's time and language to
                // SettingInformationActivity.
                myInfoList.clear();
                myInfoList.addAll(MyCardManager.getInstance(MainActivity.this).getAllMyInfoORDER());
                myInfoEnList.clear();
                myInfoEnList.addAll(MyCardManagerEN.getInstance(MainActivity.this).getAllMyInfoENORDER());
                if (myInfoList.size() != 0 || myInfoEnList.size() != 0) {
                    tvEditCard.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    String time;
                    if (isLanZh) {
                        time = myInfoList.get(currentPagePosition).getTime();
                    } else {
                        time = myInfoEnList.get(currentPagePosition).getTime();
                    }
                    Intent intent = new Intent(MainActivity.this, SettingInformationActivity.class);
                    intent.putExtra("cardTime", time);
                    intent.putExtra("isLanZh", isLanZh);
                    setDefaultZh(isLanZh);
                    startActivity(intent);
                    popupWindow.dismiss();
                    ChangeRightIc();
                    isOpenWindow = false;
                }
            }
        });

        //切换 中英文
        TextView tvChangeLa = (TextView) contentView.findViewById(R.id.ic_menu_changeLa);
        tvChangeLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Language switch. With no cards it offers card creation. With only one language
                // it offers to create the missing one. With both it flips the language.
                if (myInfoList.size() == 0 && myInfoEnList.size() == 0) {
                    DialogLaChange();
                    popupWindow.dismiss();
                    ChangeRightIc();
                    isOpenWindow = false;
                } else if (myInfoList.size() != 0 && myInfoEnList.size() == 0) {
                    DialogIsEmptyEn();
                } else if (myInfoList.size() == 0 && myInfoEnList.size() != 0) {
                    DialogIsEmptyCn();
                } else if (myInfoEnList.size() != 0 && myInfoList.size() != 0) {
                    if (isLanZh) {
                        isLanZh = false;
                        // Switching to English starts at page 0, then looks for the English card
                        // whose time equals the stored default time, which is the twin of the
                        // Chinese card just shown. Example: the Chinese card at page 2 has time T
                        // and its English twin is at page 0, so the English list opens at page 0.
                        currentPagePosition = 0;
                        if (myInfoEnList.size() == 1) {
                            mIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            mIndicator.setVisibility(View.VISIBLE);
                        }
                        // The stored time is searched only when it is non-empty; otherwise the new
                        // language opens at page 0 and getPicViewsEN stores that card's time.
                        if (!getDefaultTime().equals("") && getDefaultTime().toString() != null) {
                            for (int i = 0; i < myInfoEnList.size(); i++) {
                                if (myInfoEnList.get(i).getTime().equals(getDefaultTime()))
                                    currentPagePosition = i;
                            }
                            setDefaultTime(myInfoEnList.get(currentPagePosition).getTime());
                            getPicViewsEN();
                        } else {
                            getPicViewsEN();
                        }
                    } else {
                        // Switching to Chinese mirrors the English case: the indicator follows the
                        // Chinese card count, and the twin with the stored time is opened when one
                        // exists.
                        if (myInfoList.size() == 1) {
                            mIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            mIndicator.setVisibility(View.VISIBLE);
                        }
                        isLanZh = true;
                        currentPagePosition = 0;
                        if (!getDefaultTime().equals("") && getDefaultTime().toString() != null) {
                            for (int i = 0; i < myInfoList.size(); i++) {
                                if (myInfoList.get(i).getTime().equals(getDefaultTime()))
                                    currentPagePosition = i;
                            }
                            setDefaultTime(myInfoList.get(currentPagePosition).getTime());
                            getPicViews();
                        } else {
                            getPicViews();
                        }
                    }
                    setDefaultZh(isLanZh);
                    popupWindow.dismiss();
                    isOpenWindow = false;
                    ChangeRightIc();
                }
            }
        });


        //选择样式
        final TextView tvSelectStyle = (TextView) contentView.findViewById(R.id.ic_menu_select_style);
        tvSelectStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Style selection works like edit: the lists are reloaded, and StyleSelectActivity
                // receives the shown card's time and language.
                myInfoList.clear();
                myInfoList.addAll(MyCardManager.getInstance(MainActivity.this).getAllMyInfoORDER());
                myInfoEnList.clear();
                myInfoEnList.addAll(MyCardManagerEN.getInstance(MainActivity.this).getAllMyInfoENORDER());
                if (myInfoList.size() != 0 || myInfoEnList.size() != 0) {
                    tvEditStyle.setVisibility(View.VISIBLE);
                    viewLineStyle.setVisibility(View.VISIBLE);
                    String time;
                    if (isLanZh) {
                        time = myInfoList.get(currentPagePosition).getTime();
                    } else {
                        time = myInfoEnList.get(currentPagePosition).getTime();
                    }

                    Intent styleIntent = new Intent(MainActivity.this, StyleSelectActivity.class);
                    styleIntent.putExtra("cardTime", time);
                    styleIntent.putExtra("isLanZh", isLanZh);
                    setDefaultZh(isLanZh);
                    startActivity(styleIntent);
                    popupWindow.dismiss();
                    ChangeRightIc();
                    isOpenWindow = false;
                }
            }
        });

        //设置开票信息
        TextView tvInvoice = (TextView) contentView.findViewById(R.id.ic_menu_invoice);
        tvInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有名片时，点击设置开票信息提示要先添加名片
                if (myInfoList.size() == 0 && myInfoEnList.size() == 0) {
                    showToast("添加名片后才可设置你的开票信息哦！");
                } else {
                    // Invoice settings are tied to the shown card, passed by its time and the
                    // current language.
                    Intent invoice = new Intent(MainActivity.this, InvoiceInformationActivity.class);
                    invoice.putExtra("isLanZh", isLanZh);
                    if (isLanZh) {
                        invoice.putExtra("cardTime", myInfoList.get(currentPagePosition).getTime());
                    } else {
                        invoice.putExtra("cardTime", myInfoEnList.get(currentPagePosition).getTime());
                    }
                    startActivity(invoice);
                    popupWindow.dismiss();
                    isOpenWindow = false;
                    ChangeRightIc();
                }
            }
        });

        //关于
        TextView tvAbout = (TextView) contentView.findViewById(R.id.ic_menu_about);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About opens its screen and closes the menu like the other items.
                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                startActivity(intent);
                ChangeRightIc();
                popupWindow.dismiss();
                isOpenWindow = false;
            }
        });

        //popupWindow消失界面
        TextView tvlistEmpty = (TextView) contentView.findViewById(R.id.menu_list_empty);
        tvlistEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transparent area outside the menu items closes the menu.
                popupWindow.dismiss();
                isOpenWindow = false;
                ChangeRightIc();
            }
        });
    }


    //******************************************************************************************
    //                 菜单按钮点击事件结束
    //******************************************************************************************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and passed to exitBy2Click from the base class instead of closing
        // the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 弹出提示框
     */
    private void DialogLaChange() {
        // Offered when no cards exist. Yes opens card creation; both buttons close the menu and
        // restore the header icon.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您还没有名片可进行切换，是否进行设置？")
                .setTitle("提示")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, MYcardsteponeActivity.class);
                        startActivity(intent);
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                })
                .create();
        // A touch outside the dialog cancels it, leaving the menu open.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 提示尚无英文版名片
     */
    private void DialogIsEmptyEn() {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您还没有英文版名片，是否前往设置？")
                .setTitle("提示")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isLanZh is set to false only long enough to put it into the intent, so
                        // the creation flow starts in English while this screen stays Chinese.
                        isLanZh = false;
                        Intent intent = new Intent(MainActivity.this, MYcardsteponeActivity.class);
                        intent.putExtra("isLanZh", isLanZh);
                        startActivity(intent);
                        isLanZh = true;
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No leaves the screen in Chinese, the only language with cards.
                        isLanZh = true;
                        dialog.dismiss();
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 提示尚无中文版名片
     */
    private void DialogIsEmptyCn() {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您还没有中文版名片，是否前往设置？")
                .setTitle("提示")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, MYcardsteponeActivity.class);
                        // The intent carries true directly. isLanZh is flipped to true and back to
                        // false around startActivity, which leaves this screen in English.
                        isLanZh = true;
                        intent.putExtra("isLanZh", true);
                        startActivity(intent);
                        isLanZh = false;
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isLanZh = false;
                        dialog.dismiss();
                        popupWindow.dismiss();
                        ChangeRightIc();
                        isOpenWindow = false;
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * 当点击 弹框后标志位为未打开 右侧上标图标变换成打开图标
     */
    private void ChangeRightIc() {
        // Restores the menu icon with its bounds set, as initView does.
        Drawable editinfoOpen = getResources().getDrawable(R.drawable.ic_set_info);
        editinfoOpen.setBounds(0, 0, editinfoOpen.getMinimumWidth(), editinfoOpen.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, editinfoOpen, null);
    }

    //******************************************************************************************
    //                 数据上传开始
    //******************************************************************************************


    private void addCard() {
        // Collects cards never uploaded (isUpload "0") from both tables into one request, Chinese
        // cards first and then English. The ACK handler depends on this order when it matches
        // result entries to cards.
        myInfozhsForAdd = new ArrayList<MyInfo>();
        myInfozhsForAdd.addAll(MyCardManager.getInstance(this).getMyInfoWhere("isUpload=0"));
        myInfoensForAdd = new ArrayList<MyInfoEn>();
        myInfoensForAdd.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENWhere("isUpload=0"));
        List<rsCard> infos = new ArrayList<rsCard>();
        for (int i = 0; i < myInfozhsForAdd.size(); i++) {
            rsCard zhCard = new rsCard();
            MyInfo myInfo = myInfozhsForAdd.get(i);

            // The user id is the value from StringUtil.getIMEIID, or the Wi-Fi MAC address from
            // WifiManager when that value is empty.
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                zhCard.setUserId(info.getMacAddress());
            } else {
                zhCard.setUserId(StringUtil.getIMEIID(mContext));
            }

            // Language code "cn" marks a Chinese card; English cards use "us".
            zhCard.setLanguageCode("cn");
            // The style id is sent as a string template type, so style 3 becomes "3".
            zhCard.setTemplateType(myInfo.getStyleId() + "");
            zhCard.setFullName(myInfo.getName());
            zhCard.setTitileName(myInfo.getPosition());
            zhCard.setCompanyName(myInfo.getCompany());
            zhCard.setCompanyAddress(myInfo.getAddress());
            zhCard.setPhoneNumber(myInfo.getTelephone());
            zhCard.setCellPhone(myInfo.getPhone());
            zhCard.setFaxNumber(myInfo.getFax());
            zhCard.setEmailAddress(myInfo.getEmail());
            zhCard.setWebsite(myInfo.getWebUrl());
            zhCard.setStatus("1");
            // The card's time is sent as similarNumber; a Chinese card and its English twin share
            // this value.
            zhCard.setSimilarNumber(myInfo.getTime());
            //0：无更新  1：新增  2：编辑  3：已删除
            zhCard.setOperation("1");
            infos.add(zhCard);

        }
        for (int i = 0; i < myInfoensForAdd.size(); i++) {
            rsCard usCard = new rsCard();
            MyInfoEn myInfoEN = myInfoensForAdd.get(i);
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                usCard.setUserId(info.getMacAddress());
            } else {
                usCard.setUserId(StringUtil.getIMEIID(mContext));
            }

            usCard.setLanguageCode("us");
            usCard.setTemplateType(myInfoEN.getStyleId() + "");
            usCard.setFullName(myInfoEN.getEnName());
            usCard.setCompanyName(myInfoEN.getEnCompany());
            usCard.setTitileName(myInfoEN.getEnPosition());
            usCard.setCompanyAddress(myInfoEN.getEnAddress());
            usCard.setPhoneNumber(myInfoEN.getEnTele());
            usCard.setCellPhone(myInfoEN.getEnPhone());
            usCard.setFaxNumber(myInfoEN.getEnFax());
            usCard.setEmailAddress(myInfoEN.getEnEmail());
            usCard.setWebsite(myInfoEN.getEnWeburl());
            usCard.setSimilarNumber(myInfoEN.getTime());
            usCard.setStatus("1");
            //0：无更新  1：新增  2：编辑  3：已删除
            usCard.setOperation("1");
            infos.add(usCard);
        }

        // A request is sent only when at least one card is pending.
        if (infos.size() > 0) {
            //注意：此处仅为新增部分
            QueryCardAction mAddAction = new QueryCardAction(mContext, infos);

            mAddAction.setmObjectListener(new ObjectListener() {
                @Override
                public void onStart() {
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(String response) {
                    // The response is parsed into a result list with an id and a cardId for each
                    // card sent.
                    rsBaseModel<List<AddCardResult>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<AddCardResult>>>() {
                    }.getType(), response, mContext);

                    if (obj != null) {
                        switch (obj.getCode()) {
                            case "ACK":
                                // Each card takes id and cardId from its own result entry; the
                                // server answers in the order the cards were sent.
                                int k = 0;
                                for (MyInfo card : myInfozhsForAdd){
                                        card.setIsUpload("1");
                                        card.setCloudId(obj.getData().get(k).getId());
                                        card.setCardId(obj.getData().get(k++).getCardId());
                                        // Each card is saved with isUpload "1", so later addCard
                                        // calls skip it.
                                        MyCardManager.getInstance(mContext).updateStatus(card);
                                }
                                myInfozhsForAdd.clear();
                                for (MyInfoEn card:myInfoensForAdd){
                                    card.setIsUpload("1");
                                    card.setCloudId(obj.getData().get(k).getId());
                                    card.setCardId(obj.getData().get(k++).getCardId());
                                    MyCardManagerEN.getInstance(mContext).updateStatusEN(card);
                                }
                                myInfoensForAdd.clear();
                                break;
                            case "NACK":
                                // On NACK, handleRsCode from the base class handles the code and
                                // message.
                                handleRsCode(obj.getCode(), obj.getMessage());
                                //添加失败，更新isUpload为0
                                if (myInfo != null && myInfoEN == null) {
                                    myInfo.setIsUpload("0");
                                } else if (myInfo == null && myInfoEN != null) {
                                    myInfoEN.setIsUpload("0");
                                } else if (myInfo != null && myInfoEN != null) {
                                    myInfo.setIsUpload("0");
                                    myInfoEN.setIsUpload("0");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    //添加失败，更新isUpload为0
                    if (myInfo != null && myInfoEN == null) {
                        myInfo.setIsUpload("0");
                    } else if (myInfo == null && myInfoEN != null) {
                        myInfoEN.setIsUpload("0");
                    } else if (myInfo != null && myInfoEN != null) {
                        myInfo.setIsUpload("0");
                        myInfoEN.setIsUpload("0");
                    }
                }
            });

            mAddAction.sendJsonRequest();
        }
    }

    private void editCard() {
        // Gathers cards marked isUpload "2" from both tables, Chinese first, into one request
        // through the same action as addCard. The operation field decides whether each card goes
        // as an edit or as an addition.
        myInfozhsForEdit = new ArrayList<MyInfo>();
        myInfozhsForEdit.addAll(MyCardManager.getInstance(this).getMyInfoWhere("isUpload=2"));
        myInfoensForEdit = new ArrayList<MyInfoEn>();
        myInfoensForEdit.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENWhere("isUpload=2"));
        List<rsCard> infos = new ArrayList<rsCard>();
        rsCard zhCard = new rsCard();
        rsCard usCard = new rsCard();
        for (int i = 0; i < myInfozhsForEdit.size(); i++) {
            zhCard = new rsCard();
            MyInfo myInfo = myInfozhsForEdit.get(i);

            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                zhCard.setUserId(info.getMacAddress());
            } else {
                zhCard.setUserId(StringUtil.getIMEIID(mContext));
            }

            zhCard.setLanguageCode("cn");
            // The stored cardId is sent with the card; for a card without one it is replaced below
            // by the twin's cardId.
            zhCard.setCardId(myInfo.getCardId());
            zhCard.setTemplateType(myInfo.getStyleId() + "");
            zhCard.setFullName(myInfo.getName());
            zhCard.setTitileName(myInfo.getPosition());
            zhCard.setCompanyName(myInfo.getCompany());
            zhCard.setCompanyAddress(myInfo.getAddress());
            zhCard.setPhoneNumber(myInfo.getTelephone());
            zhCard.setCellPhone(myInfo.getPhone());
            zhCard.setFaxNumber(myInfo.getFax());
            zhCard.setEmailAddress(myInfo.getEmail());
            zhCard.setWebsite(myInfo.getWebUrl());
            zhCard.setSimilarNumber(myInfo.getTime());
            zhCard.setStatus("1");
            //0：无更新  1：新增  2：编辑  3：已删除
            if (myInfo.getCardId() != null && !"".equals(myInfo.getCardId())) {
                // A card with a cardId already exists remotely and is sent as an edit (operation
                // "2"). Without one it is sent as new (operation "1"), still stamped with the
                // card's own time.
                zhCard.setOperation("2");
            } else {
                // A new Chinese card takes the cardId of its own English card, the one with its time.
                for (MyInfoEn twin : MyCardManagerEN.getInstance(this).getAllMyInfoEN()) {
                    if (twin.getTime() != null && twin.getTime().equals(myInfo.getTime())) {
                        zhCard.setCardId(twin.getCardId());
                    }
                }
                zhCard.setOperation("1");
            }
            infos.add(zhCard);

        }
        for (int i = 0; i < myInfoensForEdit.size(); i++) {
            usCard = new rsCard();
            MyInfoEn myInfoEn = myInfoensForEdit.get(i);
            // English cards send their stored cardId; if it is missing, the Chinese twin's cardId
            // replaces it below.
            usCard.setCardId(myInfoEn.getCardId());

            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                usCard.setUserId(info.getMacAddress());
            } else {
                usCard.setUserId(StringUtil.getIMEIID(mContext));
            }

            usCard.setLanguageCode("us");
            usCard.setTemplateType(myInfoEn.getStyleId() + "");
            usCard.setFullName(myInfoEn.getEnName());
            usCard.setCompanyName(myInfoEn.getEnCompany());
            usCard.setTitileName(myInfoEn.getEnPosition());
            usCard.setCompanyAddress(myInfoEn.getEnAddress());
            usCard.setPhoneNumber(myInfoEn.getEnTele());
            usCard.setCellPhone(myInfoEn.getEnPhone());
            usCard.setFaxNumber(myInfoEn.getEnFax());
            usCard.setEmailAddress(myInfoEn.getEnEmail());
            usCard.setWebsite(myInfoEn.getEnWeburl());
            usCard.setSimilarNumber(myInfoEn.getTime());
            usCard.setStatus("1");

            //0：无更新  1：新增  2：编辑  3：已删除
            if (myInfoEn.getCardId() != null && !"".equals(myInfoEn.getCardId())) {
                usCard.setOperation("2");
            } else {
                // A new English card takes the cardId of its own Chinese card, the one with its time.
                for (MyInfo twin : MyCardManager.getInstance(this).getAllMyInfo()) {
                    if (twin.getTime() != null && twin.getTime().equals(myInfoEn.getTime())) {
                        usCard.setCardId(twin.getCardId());
                    }
                }
                usCard.setOperation("1");
            }
            infos.add(usCard);
        }

        // Sent only when at least one edited card is pending.
        if (infos.size() > 0) {
            QueryCardAction mEditAction = new QueryCardAction(mContext, infos);

            mEditAction.setmObjectListener(new ObjectListener() {
                @Override
                public void onStart() {
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(String response) {
                    rsBaseModel<List<AddCardResult>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<AddCardResult>>>() {
                    }.getType(), response, mContext);

                    if (obj != null) {
                        switch (obj.getCode()) {
                            // On ACK the edited cards are marked uploaded ("1") and take id and
                            // cardId from their own result entry, as in addCard.
                            case "ACK":
                                int k = 0;
                                for (MyInfo card : myInfozhsForEdit){
                                        card.setIsUpload("1");
                                        card.setCloudId(obj.getData().get(k).getId());
                                        card.setCardId(obj.getData().get(k++).getCardId());
                                        // Saving through updateStatus records the new upload flag
                                        // and ids, so the card is no longer picked as edited.
                                        MyCardManager.getInstance(mContext).updateStatus(card);
                                }
                                myInfozhsForEdit.clear();
                                for (MyInfoEn card:myInfoensForEdit){
                                    card.setIsUpload("1");
                                    card.setCloudId(obj.getData().get(k).getId());
                                    card.setCardId(obj.getData().get(k++).getCardId());
                                    MyCardManagerEN.getInstance(mContext).updateStatusEN(card);
                                }
                                myInfoensForEdit.clear();
                                break;
                            case "NACK":
                                handleRsCode(obj.getCode(), obj.getMessage());
                                //上传失败，更新isUpload为2
                                if (myInfo != null && myInfoEN == null) {
                                    myInfo.setIsUpload("2");
                                } else if (myInfo == null && myInfoEN != null) {
                                    myInfoEN.setIsUpload("2");
                                } else if (myInfo != null && myInfoEN != null) {
                                    myInfo.setIsUpload("2");
                                    myInfoEN.setIsUpload("2");
                                }
                                break;
                            default:
                                break;

                        }


                    }
                }

                @Override
                public void onError(String message) {
                    //上传失败，更新isUpload为2
                    if (myInfo != null && myInfoEN == null) {
                        myInfo.setIsUpload("2");
                    } else if (myInfo == null && myInfoEN != null) {
                        myInfoEN.setIsUpload("2");
                    } else if (myInfo != null && myInfoEN != null) {
                        myInfo.setIsUpload("2");
                        myInfoEN.setIsUpload("2");
                    }
                }
            });

            mEditAction.sendJsonRequest();

        }
    }

    private void deleteCardList() {
        // Pending deletions are kept as one JSON string from getDeleteCardId in the base class. A
        // null or empty string means there is nothing to delete.
        if (getDeleteCardId() != null && !"".equals(getDeleteCardId())) {
            // The string is parsed into rqQueryDeleteCardList, whose list becomes the delete
            // request.
            rqQueryDeleteCardList deleteList = MGson.fromJson(new TypeToken<rqQueryDeleteCardList>() {
            }.getType(), getDeleteCardId(), mContext);

            QueryCardDeleteAction mDeleteAction = new QueryCardDeleteAction(mContext, deleteList.getList());
            mDeleteAction.setmObjectListener(new ObjectListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>() {
                    }.getType(), response, mContext);

                    if (obj != null) {
                        switch (obj.getCode()) {
                            case "ACK":
                                // Only an ACK clears the stored string. On NACK or a network error
                                // it stays and is sent again on the next onCreate.
                                setDeleteCardId("");
                                break;
                            case "NACK":

                                break;

                            default:
                                break;

                        }
                    }
                }

                @Override
                public void onError(String message) {
                    Log.d("search address", "cuowu");
                }


            });

            mDeleteAction.sendJsonRequest();
        }
    }

    /**
     * Returns the text between the first ':' and the first newline after the first occurrence of
     * prefix, or "NULL" when prefix is absent. Example: prefix "TEL" in "N:Li\nTEL:123\n" is found
     * at index 5, ':' at 8 and the newline at 12, giving "123". The field needs a ':' and a
     * newline after the prefix.
     */
    private static String matchVCardPrefixedField(String prefix, String rawText) {
        //判断结果集
        String encodestring = "NULL";
        //获取vcard头位置
        int vcardBegin = 0;
        //获取搜索区域的位置
        vcardBegin = rawText.indexOf(prefix, vcardBegin);
        if (vcardBegin >= 0) {
            int begin = rawText.indexOf(':', vcardBegin);
            int end = rawText.indexOf('\n', vcardBegin);
            encodestring = rawText.substring(begin + 1, end);
        }
        return encodestring;
    }

    /**
     * 进行扫码计数上传
     */
    private void scanConnection() {
        // Same pattern as deleteCardList, for the scan records from getScan: parsed from JSON,
        // sent, and cleared only on ACK.
        if (getScan() != null && !"".equals(getScan())) {
            rqQueryScanList scanList = MGson.fromJson(new TypeToken<rqQueryScanList>() {
            }.getType(), getScan(), mContext);

            QueryScanConnectionAction mAction = new QueryScanConnectionAction(mContext, scanList.getList());
            mAction.setmObjectListener(new ObjectListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>() {
                    }.getType(), response, mContext);
                    if (obj != null) {
                        switch (obj.getCode()) {
                            case "ACK":
                                // Clearing the stored scan string on ACK stops the same records
                                // from being counted again on the next onCreate.
                                setScan("");

                                break;
                            case "NACK":
                                break;

                            default:
                                break;

                        }
                    }

                }

                @Override
                public void onError(String message) {
                    Log.d("scan connection", "cuowu");
                }
            });

            mAction.sendJsonRequest();
        }

    }

    /**
     * 发票信息上传
     */
    private void invoiceUpload() {
        // Sends every invoice with isUpload 0 in one request; each request entry copies the
        // invoice's company details, bank details, taxpayer number and current invoice id.
        myInvoiceinfo = new ArrayList<InvoiceInfo>();
        myInvoiceinfo.addAll(MyInvoice.getInstance(this).getInvoiceWhere("isUpload=0"));

        List<rqQueryInvoice> invoiceRequests = new ArrayList<rqQueryInvoice>();
        for (int i = 0; i < myInvoiceinfo.size(); i++) {
            rqQueryInvoice rqInvoice = new rqQueryInvoice();
            InvoiceInfo invoiceInfo = myInvoiceinfo.get(i);

            rqInvoice.setCompanyAddress(invoiceInfo.getInvoiceAddress());
            rqInvoice.setBankAccount(invoiceInfo.getBankAccount());
            rqInvoice.setCompanyName(invoiceInfo.getInvoiceCompany());
            rqInvoice.setDepositBank(invoiceInfo.getBankDeposit());
            rqInvoice.setInvoiceId(invoiceInfo.getInvoiceId());
            rqInvoice.setCompanyPhone(invoiceInfo.getInvoiceTele());
            rqInvoice.setTaxpayerNumber(invoiceInfo.getTaxpayerId());

            invoiceRequests.add(rqInvoice);

        }
        if (invoiceRequests.size() > 0) {
            InVoiceUploadAction mInvoiceAction = new InVoiceUploadAction(mContext, invoiceRequests);
            mInvoiceAction.setmObjectListener(new ObjectListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    rsBaseModel<List<String>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<String>>>() {
                    }.getType(), response, mContext);
                    if (obj != null) {
                        switch (obj.getCode()) {
                            case "ACK":
                                // On ACK, the returned list gives by position the server id for
                                // each invoice sent, and each invoice is saved with isUpload 1.
                                // The list needs at least as many entries as invoices sent.
                                for (int i = 0; i < myInvoiceinfo.size(); i++) {
                                    InvoiceInfo uploaded = myInvoiceinfo.get(i);
                                    uploaded.setIsUpload(1);
                                    uploaded.setInvoiceId(obj.getData().get(i));
                                    MyInvoice.getInstance(mContext).updateStatus(uploaded);

                                }
                                myInvoiceinfo.clear();
                                break;
                            case "NACK":
                                if (myInvoiceinfo != null) {
                                    handleRsCode(obj.getCode(), obj.getMessage());
                                    if (invoiceInfo != null) {
                                        invoiceInfo.setIsUpload(0);
                                        MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);
                                    }
                                }
                                break;

                            default:
                                break;

                        }
                    }

                }

                @Override
                public void onError(String message) {
                    Log.d("invoice upload", "cuowu");
                    if (invoiceInfo != null) {
                        invoiceInfo.setIsUpload(0);
                        MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);
                    }
                }
            });

            mInvoiceAction.sendJsonRequest();
        }
    }

    /**
     * Parses the stored card string, after QrCordUtil.checkCard, into a QrCard with the shared
     * gson. On a JSON syntax error the error is logged and the freshly constructed QrCard is
     * returned instead.
     */
    private QrCard toCard(String MyCard) {
        QrCard qrCard = new QrCard();
        try {
            qrCard = gson.fromJson(QrCordUtil.checkCard(MyCard), QrCard.class);
        } catch (JsonSyntaxException e) {
            Log.e("MainActivity1221212212", "", e);
        }
        return qrCard;
    }

    //将预存的二维码名片数据存入数据库
    private void initBaseQr() {
        String Faxcode = "";
        String Phonecode = "";
        String Mobile = "";
        String Email = "";
        String Website = "";
        String FaxNumber = "";
        String Fax = "";
        String Telephone = "";
        String Telnumber = "";
        // Both imported cards get this same time, which makes them twins for language switching
        // and for the cardId lookup in editCard.
        time = DateUtil.getCurrentTime();
        // 首先检测ecard sharepreference 是否为空
        String zhStr = getQRCardSharedPre().getString("qr_card_ZH", "null");
        // Missing entries read as the string "null", which the checks below test for. The whole
        // preference file is cleared before anything is saved, so each waiting card is imported at
        // most once.
        String enStr = getQRCardSharedPre().getString("qr_card_EN", "null");
        //清除预存二维码条目；
        getQRCardSharedPre().edit().clear().commit();

        //***************中文存入名片****************//
        if ("null".equals(zhStr) && "null".equals(enStr)) {

        } else {
            // Chinese import: the name, position, company, mobile, email, website and address are
            // copied as they are; telephone and fax are reformatted.
            if (!"null".equals(zhStr)) {
                QrCard zhCode = toCard(zhStr);
                MyInfo zhMyInfo = new MyInfo();
                zhMyInfo.setPosition(zhCode.getPosition());
                zhMyInfo.setName(zhCode.getName());
                zhMyInfo.setCompany(zhCode.getCompany());
                Telephone = zhCode.getTel();
                String regEx = "[^0-9]";
                Pattern telPattern = Pattern.compile(regEx);
                Matcher telMatcher = telPattern.matcher(Telephone);
                Telephone = telMatcher.replaceAll("").trim();
                // The telephone keeps only its digits. With more than eight digits, the last eight
                // become the number and the rest the area code. Example: "010-12345678" gives
                // digits "01012345678", code "010" and number "12345678", stored as
                // "010-12345678". With eight or fewer digits, the original text is stored
                // unchanged.
                if (Telephone.length() > 8) {
                    Phonecode = Telephone.substring(0, Telephone.length() - 1 - 7);
                    Telnumber = Telephone.substring(Telephone.length() - 1 - 7);
                    zhMyInfo.setTelephone(Phonecode + "-" + Telnumber);
                } else {
                    zhMyInfo.setTelephone(zhCode.getTel());
                }
                Fax = zhCode.getFax();
                Pattern faxPattern = Pattern.compile(regEx);
                Matcher faxMatcher = faxPattern.matcher(Fax);
                Fax = faxMatcher.replaceAll("").trim();
                // The fax is split in the same way, keeping its original text when it has eight
                // digits or fewer.
                if (Fax.length() > 8) {
                    Faxcode = Fax.substring(0, Fax.length() - 1 - 7);
                    FaxNumber = Fax.substring(Fax.length() - 1 - 7);
                    zhMyInfo.setFax(Faxcode + "-" + FaxNumber);
                } else {
                    zhMyInfo.setFax(zhCode.getFax());
                }
                Mobile = zhCode.getMobile();
                zhMyInfo.setPhone(Mobile);
                Email = zhCode.getEmail();
                zhMyInfo.setEmail(Email);
                Website = zhCode.getUrlStr();
                zhMyInfo.setWebUrl(Website);
                zhMyInfo.setAddress(zhCode.getAddress());
                // Imported cards get style 1 and isUpload "0", so addCard uploads them as new
                // cards.
                zhMyInfo.setStyleId(1);
                zhMyInfo.setTime(time);
                zhMyInfo.setIsUpload("0");
                zhMyInfo.setLanguageZh("cn");
                isLanZh = true;
                MyCardManager.getInstance(mContext).saveMyInfo(zhMyInfo);
            }
            //*************英文存入名片******************//
            if (!"null".equals(enStr)) {
                QrCard enCode = toCard(enStr);
                MyInfoEn enMyInfo = new MyInfoEn();
                enMyInfo.setEnPosition(enCode.getPosition());
                enMyInfo.setEnName(enCode.getName());
                enMyInfo.setEnCompany(enCode.getCompany());
                // With a Chinese card present, the English mobile, email and website are copied
                // from it; otherwise they come from the English card. A non-empty mobile gets a
                // "+86-" prefix.
                if (!"null".equals(zhStr)) {
                    if (!"".equals(Mobile)) {
                        enMyInfo.setEnPhone("+86-" + Mobile);
                    } else {
                        enMyInfo.setEnPhone("");
                    }
                } else {
                    if (!"".equals(enCode.getMobile())){
                        enMyInfo.setEnPhone("+86-" + enCode.getMobile());
                    }else {
                        enMyInfo.setEnPhone("");
                    }
                }
                if (!"null".equals(zhStr)) {
                    enMyInfo.setEnEmail(Email);
                } else {
                    enMyInfo.setEnEmail(enCode.getEmail());
                }
                if (!"null".equals(zhStr)) {
                    enMyInfo.setEnWeburl(Website);
                } else {
                    enMyInfo.setEnWeburl(enCode.getUrlStr());
                }
                String Faxen = enCode.getFax();
                String regEx = "[^0-9]";
                Pattern faxPattern = Pattern.compile(regEx);
                Matcher faxMatcher = faxPattern.matcher(Faxen);
                Faxen = faxMatcher.replaceAll("").trim();
                // With a Chinese card, the English fax reuses the Chinese split. Integer.parseInt
                // drops the code's leading zeros, so code "0755" and number "12345678" give
                // "+86-755-12345678". Eight or fewer digits are stored as the digits-only string.
                if (!"null".equals(zhStr)) {
                    if (Fax.length() > 8) {
                        int enFaxCode = Integer.parseInt(Faxcode);
                        enMyInfo.setEnFax("+86-" + enFaxCode + "-" + FaxNumber);
                    } else {
                        enMyInfo.setEnFax(Fax);
                    }
                } else {
                    // Without a Chinese card, the English fax is split from its own digits and the
                    // code keeps its leading zeros, giving "+86-0755-12345678" for the same input.
                    if (Faxen.length() > 8) {
                        String Faxencode = Faxen.substring(0, Faxen.length() - 1 - 7);
                        String FaxenNumber = Faxen.substring(Faxen.length() - 1 - 7);
                        enMyInfo.setEnFax("+86-" + Faxencode + "-" + FaxenNumber);
                    } else {
                        enMyInfo.setEnFax(enCode.getFax());
                    }
                }
                String PhoneEn = enCode.getTel();
                Pattern telPattern = Pattern.compile(regEx);
                Matcher telMatcher = telPattern.matcher(PhoneEn);
                PhoneEn = telMatcher.replaceAll("").trim();
                // The English telephone follows the same rules as the fax: it reuses the Chinese
                // split with the code parsed as a number, or splits its own digits.
                if (!"null".equals(zhStr)) {
                    if (Telephone.length() > 8) {
                        int enTelCode = Integer.parseInt(Phonecode);
                        enMyInfo.setEnTele("+86-" + enTelCode + "-" + Telnumber);
                    } else {
                        enMyInfo.setEnTele(Telephone);
                    }
                } else {
                    if (PhoneEn.length() > 8) {
                        String Telencode = PhoneEn.substring(0, PhoneEn.length() - 1 - 7);
                        String TelenNumber = PhoneEn.substring(PhoneEn.length() - 1 - 7);
                        enMyInfo.setEnTele("+86-" + Telencode + "-" + TelenNumber);
                    } else {
                        enMyInfo.setEnTele(enCode.getTel());
                    }
                }
                enMyInfo.setEnAddress(enCode.getAddress());
                enMyInfo.setStyleId(1);
                enMyInfo.setTime(time);
                enMyInfo.setIsUpload("0");
                enMyInfo.setLanguageEn("us");
                if (!"null".equals(zhStr)) {
                    isLanZh = true;
                } else {
                    isLanZh = false;
                }
                // Saved as the English twin of any Chinese card imported above, with the same time
                // value.
                MyCardManagerEN.getInstance(mContext).saveMyInfoEn(enMyInfo);
            }
        }
    }

    private void getUpVersion() {
        // Asks the server for the latest version with a POST. On ACK, the returned version string
        // is compared with getVersion from the base class.
        QueryVersionAction mAction = new QueryVersionAction(mContext);
        mAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            if (!getVersion().equals(obj.getData())) {
                                // Versions are compared part by part as numbers: "2.1.0" is
                                // newer than "2.0.9" and "1.10" than "1.9", so the update dialog
                                // shows; data that is not digits and dots never does.
                                if (StringUtil.isNewerVersion(obj.getData(), getVersion())) {
                                    UpVersion();
                                }
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });

        mAction.sendJsonRequestMethod(Request.Method.POST);
    }

    /**
     * 提示更新版本
     */
    private void UpVersion() {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("检测到有新的版本，是否前往更新？")
                .setTitle("提示")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The update address comes from UrlConstant and opens in whichever app
                        // handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(UrlConstant.UpDateUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    //******************************************************************************************
    //                 数据上传结束
    //******************************************************************************************


    //******************************************************************************************
    //                 微信分享开始
    //******************************************************************************************

    /**
     * 长按二维码弹出名片分享栏
     */
    private void shareCardDiglog() {
        // Long-pressing a page's QR image opens the save and share popup for the page at
        // currentPagePosition, which is the page shown. Returning false reports the long press as
        // not consumed.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                savecardPopwindow(pagerViews.get(currentPagePosition));
                return false;
            }
        });
    }

    private void savecardPopwindow(View view) {
        // A new popup is created only when there is none or the last one has closed, so repeated
        // long presses do not stack popups.
        if (mSharePopwindow == null || !mSharePopwindow.isShowing()) {
            mSharePopwindow = new SharePopwindowSaveCard(this, view);
            mSharePopwindow.show();
        }
    }

    /**
     * 发送图片到微信  shareTarget为1时发送给朋友，否则发送到朋友圈
     *
     */
    public void SharetoFriends(int shareTarget) {
        // Sends mbitmap, drawn by networkTask, as an image message; regToWx and api come from the
        // base class.
        regToWx();
        WXImageObject imobj = new WXImageObject(mbitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imobj;
        // The 300×300 thumbnail is scaled from mbitmap before mbitmap is recycled; a recycled
        // bitmap can no longer be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(mbitmap, 300, 300, true);
        mbitmap.recycle();
        // Bitmap2Bytes turns the thumbnail into the byte array that the message carries as its
        // preview.
        msg.thumbData = ImageUtil.Bitmap2Bytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Target 1 sends to a chat; any other value posts to the timeline.
        if (shareTarget == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The transaction tag is the type followed by the current time in milliseconds, so "img"
        // becomes "img" plus that count; a null type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享到微信
    private void shareTowechat() {
        // The share image is built on networkTask, a worker thread, because Picasso's get() blocks
        // and must not run on the main thread.
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new networkTask().start();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show a Toast and call the share API. networkTask sends message 0 when it has
     * finished drawing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //正常请求处理
                case 0:
                    //检测是否安装存在share应用 有则进行share
                    if (StringUtil.checkApkExist(MainActivity.this, "com.tencent.mm")) {
                        //发送到朋友
                        SharetoFriends(1);
                    } else {
                        // Without the WeChat package installed, a toast explains that sharing is
                        // not possible.
                        Toast.makeText(MainActivity.this, "抱歉，您未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 子线程
     *
     */
    private class networkTask extends Thread {

        @Override
        public void run() {
            try {
                // Builds the share image for the shown card: a share QR code of size 350 centred
                // on a 650-pixel square background, with the logo centred over the code. The
                // result is left in mbitmap for SharetoFriends.
                if (isLanZh) {
                    mContentString = myInfoList.get(currentPagePosition).getvCard();
                    Bitmap qrCodeBitmap = EncodingHandler.createShareQRCode(mContentString, 350);
                    Bitmap frameBitmap = Picasso.with(MainActivity.this).load(R.drawable.bg_share).get();

                    //取背景宽高中较小者作为边长
                    int rawHeight = frameBitmap.getHeight();
                    int rawWidth = frameBitmap.getWidth();

                    // The background is cut to a square of its smaller side, taken from the
                    // top-left corner, and scaled so that side becomes 650. Example: a 1300×1000
                    // background gives side 1000, scale 0.65 and a 650×650 image.
                    if (rawHeight > rawWidth) {
                        rawHeight = rawWidth;
                    }
                    float heightScale = ((float) 650 / rawHeight);

                    Matrix matrix = new Matrix();
                    Bitmap newFrameBitmap, newLogoBitmap;
                    matrix.setScale(heightScale, heightScale);
                    newFrameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, rawHeight, rawHeight, matrix, true);
                    // The original background is recycled once the scaled copy exists.
                    frameBitmap.recycle();

                    // mbitmap is a blank bitmap of the scaled background's size and config, so the
                    // canvas draws into it.
                    mbitmap = Bitmap.createBitmap(newFrameBitmap.getWidth(), newFrameBitmap.getHeight(), newFrameBitmap.getConfig());
                    Log.d("mssss", mbitmap.getByteCount() + "");
                    Canvas canvas = new Canvas(mbitmap);

                    canvas.drawBitmap(newFrameBitmap, 0, 0, null);
                    // Centred by halving the size difference on each axis: with a 650 frame and a
                    // 350 code, the code starts at 325 - 175 = 150.
                    canvas.drawBitmap(qrCodeBitmap, newFrameBitmap.getWidth() / 2 - qrCodeBitmap.getWidth() / 2, newFrameBitmap.getHeight() / 2 - qrCodeBitmap.getHeight() / 2, null);

                    //处理logo
                    Bitmap headBitmap = Picasso.with(MainActivity.this).load(R.drawable.ecardlogo).get();
                    // The logo is cut to a square of its smaller side and scaled to a fifth of the
                    // code's height, 70 pixels for a 350-pixel code.
                    int logoSide = Math.min(headBitmap.getWidth(), headBitmap.getHeight());

                    int newHeight = qrCodeBitmap.getHeight() / 5;

                    float logoScale = ((float) newHeight / logoSide);
                    Matrix logoMatrix = new Matrix();
                    logoMatrix.setScale(logoScale, logoScale);

                    newLogoBitmap = Bitmap.createBitmap(headBitmap, 0, 0, logoSide, logoSide, logoMatrix, true);
                    //释放headBitmap
                    headBitmap.recycle();
                    // The logo is centred on the frame and drawn after the code, so it covers the
                    // code's middle.
                    canvas.drawBitmap(newLogoBitmap, newFrameBitmap.getWidth() / 2 - newLogoBitmap.getWidth() / 2, newFrameBitmap.getHeight() / 2 - newLogoBitmap.getHeight() / 2, null);

                } else {
                    // The English branch repeats these steps with the getECard payload. Its logo
                    // square uses the logo's height as the side.
                    mContentString = myInfoEnList.get(currentPagePosition).getECard();
                    Bitmap qrCodeBitmap = EncodingHandler.createShareQRCode(mContentString, 350);
                    Bitmap frameBitmap = Picasso.with(MainActivity.this).load(R.drawable.bg_share).get();

                    //取背景宽高中较小者作为边长
                    int rawHeight = frameBitmap.getHeight();
                    int rawWidth = frameBitmap.getWidth();

                    if (rawHeight > rawWidth) {
                        rawHeight = rawWidth;
                    }
                    float heightScale = ((float) 650 / rawHeight);

                    Matrix matrix = new Matrix();
                    Bitmap newFrameBitmap, newLogoBitmap;
                    matrix.setScale(heightScale, heightScale);
                    newFrameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, rawHeight, rawHeight, matrix, true);
                    frameBitmap.recycle();

                    mbitmap = Bitmap.createBitmap(newFrameBitmap.getWidth(), newFrameBitmap.getHeight(), newFrameBitmap.getConfig());
                    Log.d("mssss", mbitmap.getByteCount() + "");
                    Canvas canvas = new Canvas(mbitmap);

                    canvas.drawBitmap(newFrameBitmap, 0, 0, null);
                    canvas.drawBitmap(qrCodeBitmap, newFrameBitmap.getWidth() / 2 - qrCodeBitmap.getWidth() / 2, newFrameBitmap.getHeight() / 2 - qrCodeBitmap.getHeight() / 2, null);

                    //处理logo
                    Bitmap headBitmap = Picasso.with(MainActivity.this).load(R.drawable.ecardlogo).get();
                    int logoSide = headBitmap.getHeight();

                    int newHeight = qrCodeBitmap.getHeight() / 5;

                    float logoScale = ((float) newHeight / logoSide);
                    Matrix logoMatrix = new Matrix();
                    logoMatrix.setScale(logoScale, logoScale);

                    newLogoBitmap = Bitmap.createBitmap(headBitmap, 0, 0, logoSide, logoSide, logoMatrix, true);
                    //释放headBitmap
                    headBitmap.recycle();
                    canvas.drawBitmap(newLogoBitmap, newFrameBitmap.getWidth() / 2 - newLogoBitmap.getWidth() / 2, newFrameBitmap.getHeight() / 2 - newLogoBitmap.getHeight() / 2, null);
                }


            } catch (WriterException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Message 0 tells the main-thread handler to share mbitmap once this block has ended.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    //******************************************************************************************
    //                 微信分享结束
    //******************************************************************************************


    /**
     * ViewPager的PagerAdapter
     */
    class MyViewPagerAdapter extends PagerAdapter {

        /**
         * The same list object as pagerViews in the activity.
         */
        private List<View> viewList;//viewPager中的页面集合
        private CycleViewPager.ImageCycleViewListener icvListener;//监听器

        public MyViewPagerAdapter(List<View> listViews, CycleViewPager.ImageCycleViewListener mAdCycleViewListener) {
            this.viewList = listViews;//构造方法，参数是页面的集合
            this.icvListener = mAdCycleViewListener;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so a view matches its key object by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();//返回页面数量
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the pager; it stays in viewList and can be added again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
            // re-instantiates all pages from viewList. Otherwise the pager would keep showing
            // views from before a rebuild.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Adds the stored view and wires its card background to the page-tap listener. The
            // position is passed on, although the listener itself uses currentPagePosition.
            container.addView(viewList.get(position));//添加页卡
            viewList.get(position).findViewById(R.id.llyt_card_style_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icvListener.onImageClick(position, v);
                }
            });

            return viewList.get(position);//返回该对象
        }

    }

}
