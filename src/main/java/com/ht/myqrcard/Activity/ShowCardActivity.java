/*
 * Shows the user's stored cards as swipeable pages. initData reads the Chinese and English card
 * lists from MyCardManager and MyCardManagerEN, and the isLanZh intent extra picks one of them.
 * getPicViews or getPicViewsEN then inflates one page per card by its style id and fills it. Each
 * page view goes into pagerViews, the same list object MyViewPagerAdapter was given in initView,
 * so refilling that list and calling notifyDataSetChanged is what changes the pager. onCreate must
 * run initView, initData and initListener in that order, and each page change passes the shown
 * card's time to setDefaultTime.
 */
package com.ht.myqrcard.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.myqrcard.Adapter.CycleViewPager;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicatorGary;

import java.util.ArrayList;
import java.util.List;

public class ShowCardActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These view fields are looked up again inside each card page while pages are built, so once a
     * build finishes they point at the views of the last card in the list, not at the card on
     * screen.
     */
    private TextView mTvPh;    //手机
    private TextView mTvTelPh;//电话
    private TextView mTvName;//姓名
    private TextView mTvCompany;//公司
    private TextView mTvPosition;//职位
    private TextView mTvAddress ;//地址
    private TextView mTvFax ;//传真
    private TextView mTvEmail ;//邮箱
    private TextView mTvWebUrl ;//网址

    private TextView mTvBack;
    private LinearLayout mcardBackground;
    private CirclePageIndicatorGary mIndicator;
    private LinearLayout mLlhead;

    private ViewPager mPager;

    private boolean mHeadHidden = true;

    /**
     * Both lists are filled in initData, but the pager shows only the one isLanZh selects, and
     * currentPagePosition is an index into that list.
     */
    private List<MyInfo> myInfoList;
    private List<MyInfoEn> myInfoEnList;

    private MyInfo myInfo;
    private MyInfoEn myInfoEn;

    /**
     * The adapter holds pagerViews by reference, so this list must be cleared and refilled in
     * place rather than replaced with a new list.
     */
    private MyViewPagerAdapter myPagerAdapter;
    private List<View> pagerViews = new ArrayList<View>();
    private int currentPagePosition = 0; // 当前显示的名片页位置

    /**
     * True shows the Chinese list and captions, false the English ones. It comes from the isLanZh
     * extra, defaulting to true, and is set again by whichever build method ran last.
     */
    private boolean isLanZh;
    private String cardTime;


    /**
     * Tapping a card alternates the header between visible and gone. mHeadHidden starts true, so the
     * first tap makes it VISIBLE.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener()
    {
        @Override
        public void onImageClick(int position, View imageView)
        {
            if (mHeadHidden)
            {
                mLlhead.setVisibility(View.VISIBLE);
            }
            else {
                mLlhead.setVisibility(View.GONE);
            }
            mHeadHidden = !mHeadHidden ? true : false;
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because initData fills the lists and refreshes the adapter
        // created there. initListener runs last because it reads isLanZh and the list sizes that
        // initData settles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcard);
        initView();
        initData();
        initListener();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call here is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        // Binds the pager, indicator and header views, then creates the three lists or empties
        // them if they already exist, and wires a fresh adapter to the pager.
        mIndicator = (CirclePageIndicatorGary) findViewById(R.id.id_circle_indicator);
        mPager = (ViewPager) findViewById(R.id.vpCard);

        mLlhead = (LinearLayout) findViewById(R.id.head_title);
        mTvBack = (TextView) findViewById(R.id.tv_head_back);
        mTvBack.setText("返回");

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
        // The adapter receives pagerViews itself, not a copy, so the build methods fill it
        // afterwards and the adapter sees the new pages on the next notifyDataSetChanged.
        myPagerAdapter = new MyViewPagerAdapter(pagerViews,mAdCycleViewListener);

        mPager.setAdapter(myPagerAdapter);
        // The indicator is bound to the pager here, which is why initListener registers its
        // page-change listener on the indicator instead of on the pager.
        mIndicator.setViewPager(mPager);


    }

    /**
     * Rebuilds every page from myInfoEnList with the English fields, one inflated layout per card,
     * and keeps page index i equal to list index i. It then moves the pager to currentPagePosition
     * and passes the English choice and that card's time to setDefaultZh and setDefaultTime.
     */
    private void getPicViewsEN() {
        pagerViews.clear();
        for (int i = 0; i < myInfoEnList.size(); i++) {
            View myView = null;
            MyInfoEn myInfoEn = myInfoEnList.get(i);

            // Style ids 1 to 4 each pick their own card layout, and the branches further down must
            // match the same ids.
            switch (myInfoEn.getStyleId()){
                case 1:
                    // Inflated with no parent because the adapter attaches each view to the
                    // pager's container itself in instantiateItem.
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_one,null);
                    break;
                case 2:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_two,null);
                    break;
                case 3:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_three,null);
                    break;
                case 4:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_daily,null);
                    break;
                default:
                    break;
            }

            // Every card layout is expected to use the same view ids, so one lookup sequence
            // serves all four styles.
            mTvName = (TextView) myView.findViewById(R.id.tv_other_card_name);
            mTvPosition = (TextView) myView.findViewById(R.id.tv_other_card_position);
            mTvCompany = (TextView) myView.findViewById(R.id.tv_other_card_company);
            mTvPh = (TextView) myView.findViewById(R.id.tv_other_card_mobile);
            mTvTelPh =(TextView) myView.findViewById(R.id.tv_other_card_tel);
            mTvAddress=(TextView) myView.findViewById(R.id.tv_other_card_address);
            mTvFax=(TextView) myView.findViewById(R.id.tv_other_card_fax);
            mTvEmail=(TextView) myView.findViewById(R.id.tv_other_card_email);
            mTvWebUrl=(TextView) myView.findViewById(R.id.tv_other_card_url);

            TextView mTvLableAddress = (TextView) myView.findViewById(R.id.tv_Address_label);
            TextView mTvLablePhone = (TextView) myView.findViewById(R.id.tv_phone_label);
            TextView mTvLableFax = (TextView) myView.findViewById(R.id.tv_fax_label);
            TextView mTvLableTel = (TextView) myView.findViewById(R.id.tv_tel_label);
            TextView mTvLableEmail = (TextView) myView.findViewById(R.id.tv_email_label);

            mcardBackground = (LinearLayout) myView.findViewById(R.id.llyt_card_style_background);


            // The text of every field is set for all styles; the style branches below only decide
            // visibility, icons, captions and the company text.
            mTvPosition.setText(myInfoEn.getEnPosition());
            mTvName.setText(myInfoEn.getEnName());
            mTvPh.setText(myInfoEn.getEnPhone());
            mTvTelPh.setText(myInfoEn.getEnTele());
            mTvAddress.setText(myInfoEn.getEnAddress());
            mTvFax.setText(myInfoEn.getEnFax());
            mTvEmail.setText(myInfoEn.getEnEmail());
            mTvWebUrl.setText(myInfoEn.getEnWeburl());

            // Styles 1 and 2 mark optional lines with a leading icon. A null or empty value hides
            // the line and clears its icon; otherwise the line is shown with the icon attached.
            if (myInfoEn.getStyleId() == 1){
                if ( myInfoEn.getEnTele() == null || myInfoEn.getEnTele().toString().equals("")){
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_big_card_tel);
                    // setCompoundDrawables draws a drawable with the bounds already set on it, so
                    // the bounds are first set to the icon's minimum size.
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_big_card_tel);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                }
                if ( myInfoEn.getEnFax() == null || myInfoEn.getEnFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_big_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_big_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                }
                if ( myInfoEn.getEnWeburl() == null || myInfoEn.getEnWeburl().toString().equals("")){
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website_big);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website_big);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(Weburlic, null, null, null);
                }
                mTvCompany.setText(myInfoEn.getEnCompany());

            }else if (myInfoEn.getStyleId() == 2){
                if ( myInfoEn.getEnFax() == null || myInfoEn.getEnFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                }
                if ( myInfoEn.getEnTele() == null || myInfoEn.getEnTele().toString().equals("")){
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_care_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_care_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                }
                if ( myInfoEn.getEnWeburl() == null || myInfoEn.getEnWeburl().toString().equals("")){
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable websiteic = getResources().getDrawable(R.drawable.ic_card_website);
                    websiteic.setBounds(0, 0, websiteic.getMinimumWidth(), websiteic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable websiteic = getResources().getDrawable(R.drawable.ic_card_website);
                    websiteic.setBounds(0, 0, websiteic.getMinimumWidth(), websiteic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(websiteic, null, null, null);
                }
            mTvCompany.setText(myInfoEn.getEnCompany());
            }else if (myInfoEn.getStyleId() == 3){
                // Styles 3 and 4 use text captions instead of icons. tv_phone_label gets the
                // landline caption and is shown or hidden together with the tel value, while
                // tv_tel_label gets the mobile caption.
                mTvLablePhone.setText("Tel：");
                mTvLableTel.setText("Mobile：");
                mTvLableFax.setText("Fax：");
                mTvLableEmail.setText("E-mail：");
                // A plain number passed to setTextSize is read as scaled pixels, so the company
                // name is 19sp in this style.
                mTvCompany.setTextSize(19);
                // Hiding the caption together with its value means no caption is left beside an
                // empty line.
                if ( myInfoEn.getEnTele() == null || myInfoEn.getEnTele().toString().equals("")){
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }else{
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                }
                if ( myInfoEn.getEnFax() == null || myInfoEn.getEnFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    mTvLableFax.setVisibility(View.GONE);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                }
                mTvCompany.setText(myInfoEn.getEnCompany());
            } else if (myInfoEn.getStyleId() == 4){
                // Style 4 also captions the address line, which style 3 leaves to its layout.
                mTvLableAddress.setText("Address：");
                mTvLablePhone.setText("Tel：");
                mTvLableTel.setText("Mobile：");
                mTvLableFax.setText("Fax：");
                mTvLableEmail.setText("E-mail：");
                if ( myInfoEn.getEnTele() == null || myInfoEn.getEnTele().toString().equals("")){
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }else{
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                }
                if ( myInfoEn.getEnFax() == null || myInfoEn.getEnFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    mTvLableFax.setVisibility(View.GONE);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                }
            }
            // Views are added in list order, so the pager page at index i shows the card at index
            // i of myInfoEnList.
            pagerViews.add(myView);
        }
        // The index is saved before notifyDataSetChanged and restored after it, so any change made
        // to currentPagePosition while the pager refreshes is undone before the pager is moved
        // there.
        int temCurrentIndex = currentPagePosition;
        myPagerAdapter.notifyDataSetChanged();
        currentPagePosition = temCurrentIndex;
        mPager.setCurrentItem(currentPagePosition);
        setDefaultZh(false);
        isLanZh = false;
        // With no English card stored there is no page and the default time stays.
        if (!myInfoEnList.isEmpty()) setDefaultTime(myInfoEnList.get(currentPagePosition).getTime());
    }

    /**
     * Chinese counterpart of getPicViewsEN. It differs in how the title is broken, in spacing out
     * the company or the name, and in filling the shared text fields only after the style branch.
     */
    private void getPicViews(){
        pagerViews.clear();
        for(int i = 0;i<myInfoList.size();i++){
            View myView = null;
             MyInfo myInfo = myInfoList.get(i);
            switch (myInfo.getStyleId()){
                case 1:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_one,null);
                    break;
                case 2:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_two,null);
                    break;
                case 3:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_three,null);
                    break;
                case 4:
                    myView = LayoutInflater.from(this).inflate(R.layout.activity_showcard_daily,null);
                    break;
                default:
                    break;
            }
            mTvName = (TextView) myView.findViewById(R.id.tv_other_card_name);
            mTvPosition = (TextView) myView.findViewById(R.id.tv_other_card_position);
            mTvCompany = (TextView) myView.findViewById(R.id.tv_other_card_company);
            mTvPh = (TextView) myView.findViewById(R.id.tv_other_card_mobile);
            mTvTelPh =(TextView) myView.findViewById(R.id.tv_other_card_tel);
            mTvAddress=(TextView) myView.findViewById(R.id.tv_other_card_address);
            mTvFax=(TextView) myView.findViewById(R.id.tv_other_card_fax);
            mTvEmail=(TextView) myView.findViewById(R.id.tv_other_card_email);
            mTvWebUrl=(TextView) myView.findViewById(R.id.tv_other_card_url);



            TextView mTvLablePhone = (TextView) myView.findViewById(R.id.tv_phone_label);
            TextView mTvLableFax = (TextView) myView.findViewById(R.id.tv_fax_label);
            TextView mTvLableAddress = (TextView) myView.findViewById(R.id.tv_Address_label);
            TextView mTvLableTel = (TextView) myView.findViewById(R.id.tv_tel_label);
            TextView mTvLableEmail = (TextView) myView.findViewById(R.id.tv_email_label);

            mcardBackground = (LinearLayout) myView.findViewById(R.id.llyt_card_style_background);
            if (myInfo.getStyleId() == 1){
                String postionstr = "";
                // Styles 1 and 2 put each whitespace-separated word of the title on its own line:
                // "Sales Manager" becomes "Sales<br/>Manager<br/>", which Html.fromHtml renders as
                // two lines. A leading space gives an empty first piece, and so an extra break at
                // the top.
                String[] pos= myInfo.getPosition().split("\\s+");
                for (String s :pos ){
                    postionstr += s+"<br/>";
                }
                mTvPosition.setText(Html.fromHtml(postionstr));
                // Same rules as the English style 1 branch: an empty or null value hides the line
                // and drops its icon.
                if ( myInfo.getTelephone() == null || myInfo.getTelephone().toString().equals("")){
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_big_card_tel);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_big_card_tel);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                }
                if ( myInfo.getFax() == null || myInfo.getFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_big_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_big_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                }
                if ( myInfo.getWebUrl() == null || myInfo.getWebUrl().toString().equals("")){
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website_big);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable Weburlic = getResources().getDrawable(R.drawable.ic_website_big);
                    Weburlic.setBounds(0, 0, Weburlic.getMinimumWidth(), Weburlic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(Weburlic, null, null, null);
                }
                mTvCompany.setText(myInfo.getCompany());
                mTvName.setText(myInfo.getName());

            }else if (myInfo.getStyleId() == 2){
                String postionstr = "";
                String[] pos= myInfo.getPosition().split("\\s+");
                for (String s :pos ){
                    postionstr += s+"<br/>";
                }
                mTvPosition.setText(Html.fromHtml(postionstr));
                // Style 2 keeps the title line breaks of style 1 but uses its own icons for fax,
                // telephone and website.
                if ( myInfo.getFax() == null || myInfo.getFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    Drawable Faxic = getResources().getDrawable(R.drawable.ic_card_fax);
                    Faxic.setBounds(0, 0, Faxic.getMinimumWidth(), Faxic.getMinimumHeight());
                    mTvFax.setCompoundDrawables(Faxic, null, null, null);
                }
                if ( myInfo.getTelephone() == null || myInfo.getTelephone().toString().equals("")){
                    mTvTelPh.setVisibility(View.GONE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_care_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvTelPh.setVisibility(View.VISIBLE);
                    Drawable Telic = getResources().getDrawable(R.drawable.ic_care_phone);
                    Telic.setBounds(0, 0, Telic.getMinimumWidth(), Telic.getMinimumHeight());
                    mTvTelPh.setCompoundDrawables(Telic, null, null, null);
                }
                if ( myInfo.getWebUrl() == null || myInfo.getWebUrl().toString().equals("")){
                    mTvWebUrl.setVisibility(View.GONE);
                    Drawable websiteic = getResources().getDrawable(R.drawable.ic_card_website);
                    websiteic.setBounds(0, 0, websiteic.getMinimumWidth(), websiteic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(null, null, null, null);
                }else{
                    mTvWebUrl.setVisibility(View.VISIBLE);
                    Drawable websiteic = getResources().getDrawable(R.drawable.ic_card_website);
                    websiteic.setBounds(0, 0, websiteic.getMinimumWidth(), websiteic.getMinimumHeight());
                    mTvWebUrl.setCompoundDrawables(websiteic, null, null, null);
                }
                //////非中间空格
                mTvCompany.setText(myInfo.getCompany());
                mTvName.setText(myInfo.getName());
            }else if (myInfo.getStyleId() == 3){
                //////中间空格
            mTvCompany.setText(myInfo.getCompany().replaceAll(".{1}(?!$)", "$0 "));
                // The line above spaces out the company name: replaceAll(".{1}(?!$)", "$0 ")
                // appends a space after every character except the last, so "ABC" becomes "A B C".
                // The captions that follow are the Chinese ones, with tv_phone_label again holding
                // the landline caption.
                mTvLablePhone.setText("电话：");
                mTvLableTel.setText("手机：");
                mTvLableFax.setText("传真：");
                mTvLableEmail.setText("电邮：");
                // Styles 3 and 4 show the title as stored, without the per-word line breaks.
                mTvPosition.setText(myInfo.getPosition());
                if ( myInfo.getTelephone() == null || myInfo.getTelephone().toString().equals("")){
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }else{
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                }
                if ( myInfo.getFax() == null || myInfo.getFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    mTvLableFax.setVisibility(View.GONE);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                }
                mTvName.setText(myInfo.getName());
            } else if (myInfo.getStyleId() == 4){
                // Style 4 sets the Chinese captions, including the address caption, and spaces out
                // the name rather than the company, using the same pattern as style 3.
                mTvPosition.setText(myInfo.getPosition());
                mTvLableAddress.setText("地址：");
                mTvLablePhone.setText("电话：");
                mTvLableTel.setText("手机：");
                mTvLableFax.setText("传真：");
                mTvLableEmail.setText("电邮：");
                if ( myInfo.getTelephone() == null || myInfo.getTelephone().toString().equals("")){
                    mTvLablePhone.setVisibility(View.GONE);
                    mTvTelPh.setVisibility(View.GONE);
                }else{
                    mTvLablePhone.setVisibility(View.VISIBLE);
                    mTvTelPh.setVisibility(View.VISIBLE);
                }
                if ( myInfo.getFax() == null || myInfo.getFax().toString().equals("")){
                    mTvFax.setVisibility(View.GONE);
                    mTvLableFax.setVisibility(View.GONE);
                }else{
                    mTvFax.setVisibility(View.VISIBLE);
                    mTvLableFax.setVisibility(View.VISIBLE);
                }
                //////中间空格
                mTvName.setText(myInfo.getName().replaceAll(".{1}(?!$)", "$0 "));
            }
            // These fields are filled after the style branch for every style, so a line hidden
            // above still holds its text.
            mTvPh.setText(myInfo.getPhone());
            mTvTelPh.setText(myInfo.getTelephone());
            mTvAddress.setText(myInfo.getAddress());
            mTvFax.setText(myInfo.getFax());
            mTvEmail.setText(myInfo.getEmail());
            mTvWebUrl.setText(myInfo.getWebUrl());

            pagerViews.add(myView);
        }
        int temCurrentIndex = currentPagePosition;
        myPagerAdapter.notifyDataSetChanged();
        currentPagePosition = temCurrentIndex;
        mPager.setCurrentItem(currentPagePosition);
        // Records the Chinese choice; the time of the card now on screen is passed on only when
        // the list has at least one card.
        setDefaultZh(true);
        isLanZh = true;
        // As in the English path, with no card stored the default time stays.
        if (!myInfoList.isEmpty()) setDefaultTime(myInfoList.get(currentPagePosition).getTime());
        // Because getItemPosition returns POSITION_NONE, this second refresh again drops and
        // re-adds every page.
        myPagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {

        // The lists are filled in the order the managers return them, and that order sets the page
        // order.
        myInfoList.clear();
        myInfoList.addAll(MyCardManager.getInstance(this).getAllMyInfoORDER());

        myInfoEnList.clear();
        myInfoEnList.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENORDER());



        if (getIntent() != null) {
            // A missing extra means Chinese. cardTime is read here as well, but page selection
            // below matches on getDefaultTime().
            isLanZh = getIntent().getBooleanExtra("isLanZh",true);
            cardTime = getIntent().getStringExtra("cardTime");
            if (isLanZh){
                // Starts at page 0 and takes the last card whose time equals getDefaultTime(). If
                // no card matches, the first page is shown.
                currentPagePosition = 0;
                for(int i = 0; i<myInfoList.size();i++)
                    if (myInfoList.get(i).getTime().equals(getDefaultTime())){
                        currentPagePosition = i;
                    }
                getPicViews();
            }else{
                // This path does not reset the index first, so when no time matches, it keeps its
                // current value, which is 0 on a fresh create.
                for(int i = 0; i<myInfoEnList.size();i++)
                    if (myInfoEnList.get(i).getTime().equals(getDefaultTime())){
                        currentPagePosition = i;
                    }
                getPicViewsEN();

            }
        }
    }

    @Override
    protected void initListener() {
        // With exactly one card the dots are made INVISIBLE, which keeps their layout space. Zero
        // or several cards leave them visible.
        if (isLanZh){
            if (myInfoList.size() == 1){
                mIndicator.setVisibility(View.INVISIBLE);
            }else{
                mIndicator.setVisibility(View.VISIBLE);
            }
        }else{
            if (myInfoEnList.size() == 1){
                mIndicator.setVisibility(View.INVISIBLE);
            }else{
                mIndicator.setVisibility(View.VISIBLE);
            }
        }

        mTvBack.setOnClickListener(this);
        // The indicator forwards the pager's page-change events to this listener, because it was
        // bound to the pager in initView.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the shown page and passes the language and that card's time on, so the
                // default follows whichever card the user swipes to.
                currentPagePosition = position;
                setDefaultZh(isLanZh);
                if (isLanZh){
                    setDefaultTime(myInfoList.get(position).getTime());
                }else{
                    setDefaultTime(myInfoEnList.get(position).getTime());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                // Back opens MainActivity as a new activity and finishes this one, so it is not
                // left on the back stack.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Serves the views already built in the shared list. Pages are created only by the build
     * methods; here they are only attached to or detached from the pager's container.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;
        private CycleViewPager.ImageCycleViewListener icvListener;

        public MyViewPagerAdapter(List<View> viewList,
                                  CycleViewPager.ImageCycleViewListener icvListener) {
            this.viewList = viewList;
            this.icvListener = icvListener;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough to match a view to its page.
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but stays in the list, so instantiateItem
            // can attach the same view again later.
            container.removeView((View) object);
        }

        /**
         * 返回POSITION_NONE，使notifyDataSetChanged时所有页面重新创建
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Attaches the prebuilt view for this index, which is valid as long as the list has
            // not shrunk since the last refresh.
            container.addView(viewList.get(position));

            // The tap listener goes on the card's llyt_card_style_background view, so each card
            // layout needs a view with that id. Taps outside it do not toggle the header. The
            // listener is set again each time the page is instantiated, replacing the earlier one.
            viewList.get(position).findViewById(R.id.llyt_card_style_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icvListener.onImageClick(position, v);
                }
            });
            return viewList.get(position);
        }

    }


}
