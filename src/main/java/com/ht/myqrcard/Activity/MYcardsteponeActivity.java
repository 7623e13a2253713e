/*
 * Collects the first step of a business card in Chinese, English or both, then hands the filled
 * cards to MycardSteptwoActivity. Two form panels are inflated and attached in an order set by the
 * isLanZh extra, and the secondary panel stays hidden until the primary panel's checkbox expands
 * it. Paired text watchers keep phone, telephone, fax, website, email and the area codes the same
 * in both panels, and they convert area codes between a leading-zero form and a zero-less form.
 * Focusing or tapping the company, address and website fields sends server lookups whose results
 * appear in a pick list. On Next, the required fields of the visible panels are checked: missing
 * ones are highlighted, and otherwise setMyInfo and setMyInfoEn build the card objects that are
 * passed on as extras.
 */
package com.ht.myqrcard.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.HttpAction.QueryCardSearchOtherCompany;
import com.ht.myqrcard.HttpAction.QueryCompanyAdressAction;
import com.ht.myqrcard.HttpAction.QueryCompanytAction;
import com.ht.myqrcard.HttpAction.QueryWebsiteActiom;
import com.ht.myqrcard.Model.FirstEvent;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.request.rqQueryCompany;
import com.ht.myqrcard.Model.request.rqQueryCompanyAddress;
import com.ht.myqrcard.Model.request.rqQuerySearchOtherCompany;
import com.ht.myqrcard.Model.request.rqQueryWebsite;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCompany;
import com.ht.myqrcard.Model.result.rsCompanyAddress;
import com.ht.myqrcard.Model.result.rsSearchOtherCard;
import com.ht.myqrcard.Model.result.rsUrl;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.DateUtil;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext, hasInternetConnected, showProgressdialog, dismissProgressDialog and handleRsCode are
 * not declared in this class, so they come from BaseActivity. mContext is assigned in onCreate
 * before any lookup can run.
 */
public class MYcardsteponeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvBack;
    private Button btnNextStep;
    /**
     * Inputs of the Chinese panel. seturl is the Chinese website field; its text is mirrored into
     * etEnWebsite and back.
     */
    private EditText etZhName, etZhCompany, etZhPosition, etZhAddress, etZhTel, etZhFax, etZhPhone, etZhEmail, seturl ;
    /**
     * Inputs of the English panel. Phone, tel, fax, email and website are mirrored with their
     * Chinese counterparts, while name, company, position and address are independent.
     */
    private EditText etEnName, etEnPosition, etEnAddress, etEnCompany, etEnPhone, etEnFax, etEnTel, etEnEmail, etEnWebsite;
    /**
     * mRbAddEncard sits in the Chinese panel and expands the English one; mRbAddCncard sits in the
     * English panel and expands the Chinese one. Only the checkbox on the primary panel is left
     * visible by initData.
     */
    private CheckBox mRbAddCncard, mRbAddEncard;
    private MyInfo myInfo;
    /**
     * Saved cards loaded in initData. Only the sizes of this list and myInfoEnList are read here,
     * to decide whether the back button is shown.
     */
    private List<MyInfo> mylist;
    private MyInfoEn myInfoEn;
    private List<MyInfoEn> myInfoEnList;
    private LinearLayout lltaddview;
    private View viewcn, viewen;
    /**
     * True, which is the default when the extra is missing, makes Chinese the primary panel; it
     * also selects which of the four validation branches onClick runs.
     */
    private boolean isLanZh;
    /**
     * Captured once in initData and copied into every card that setMyInfo and setMyInfoEn build,
     * so it records when the screen opened rather than when Next was pressed.
     */
    private String time;
    /**
     * Prompt labels that isEmptyInfo shows beside a required field left empty; the "en" ones
     * belong to the English panel.
     */
    private TextView tvNamePrompt, tvPhonePrompt, tvCompanyPrompt, tvAddressPrompt, tvEmailPrompt, tvNamePrompten, tvPhonePrompten, tvCompanyPrompten, tvAddressPrompten, tvEmailPrompten,tvAddress;
    /**
     * Chinese area codes keep the leading 0, for example "010". The TelCode and FaxCode watchers
     * derive the English codes from them.
     */
    private EditText setzhTelAreaCode, setzhFaxAreaCode;//区号
    /**
     * English area codes without the leading 0, for example "10". EnTelCode and EnFaxCode turn
     * them back into the Chinese form.
     */
    private EditText etEnTelCode,  etEnFaxCode;// 英文区号
    private TextView mTvTitle;
    /**
     * Labels of the most recent company pick dialog. They are kept in a field because the dialog's
     * click handler indexes this array after the response handler has returned; website,
     * othercompanyname and addressName play the same role for their lookups.
     */
    private String[] companyName;
    /**
     * Each of these result lists is cleared and refilled when a lookup of its kind returns ACK
     * with data; the label arrays are built from them.
     */
    private List<rsCompany> mComList;
    private List<rsUrl> mUrlList;
    private String[] website;
    private String[] othercompanyname;
    private String[] addressName;
    private String contactPosition;
    private List<rsCompanyAddress> mAddressList;
    private List<rsSearchOtherCard> mSearchOtherCardList;
    /**
     * Static reference to the live instance, set as the last step of onCreate and released in
     * onDestroy.
     */
    static Activity Activityone;

    /**
     * The order of setup matters: initView finds the views and inflates both panels, initListener
     * creates the watcher objects, addEvent registers them, and initData attaches the panels. If
     * addEvent ran before setEdittextListener, it would register null fields instead of watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard_stepone);
        mContext = this;
        initView();
        initListener();
        addEvent();
        initData();
        Activityone = this;
    }

    /**
     * The handle is cleared only while it still points to this instance. A newer instance that was
     * created before this one is destroyed therefore keeps its reference.
     */
    @Override
    protected void onDestroy() {
        // The static handle lets go of this instance once it is gone.
        if (Activityone == this) Activityone = null;
        super.onDestroy();
    }

    /**
     * Umeng analytics counts a page session from onResume to onPause, so this call and the one in
     * onPause must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        // Both panels are inflated without a parent and are only added to lltaddview in initData.
        // With a null root, the root element's layout_ attributes are not applied, so addView
        // gives the panels default layout parameters.
        viewcn = LayoutInflater.from(this).inflate(R.layout.card_setinfo_cn, null);
        viewen = LayoutInflater.from(this).inflate(R.layout.card_setinfo_en, null);
        mTvBack = (TextView) findViewById(R.id.tv_head_back);
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setText("返回");
        btnNextStep = (Button) findViewById(R.id.bt_next_stepone);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("添加名片");
        lltaddview = (LinearLayout) findViewById(R.id.llyt_add_info);
        mRbAddEncard = (CheckBox) viewcn.findViewById(R.id.add_en_card);
        // setCompoundDrawables draws nothing unless the drawable has bounds, which is why
        // setBounds is given its minimum size first. The same Drawable instance is reused for
        // mRbAddCncard further down.
        Drawable editinfo = getResources().getDrawable(R.drawable.ic_add_card);
        editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
        mRbAddEncard.setCompoundDrawables(editinfo, null, null, null);
        etZhName = (EditText) viewcn.findViewById(R.id.et_stepone_setting_name);
        // The name fields are made focusable explicitly so they can take focus when their panel is
        // shown.
        etZhName.setFocusable(true);
        etZhCompany = (EditText) viewcn.findViewById(R.id.setting_company);
        etZhPosition = (EditText) viewcn.findViewById(R.id.setting_position);
        etZhTel = (EditText) viewcn.findViewById(R.id.setting_phone);
        etZhPhone = (EditText) viewcn.findViewById(R.id.setting_telephone);
        etZhEmail = (EditText) viewcn.findViewById(R.id.setting_email);
        etZhAddress = (EditText) viewcn.findViewById(R.id.setting_address);
        // Puts the cursor after any text the layout preset in the address field; setSelection
        // needs an index no greater than the current length, which length() guarantees.
        etZhAddress.setSelection(etZhAddress.getText().toString().length());
        tvNamePrompt = (TextView) viewcn.findViewById(R.id.tv_name_prompt);
        tvPhonePrompt = (TextView) viewcn.findViewById(R.id.tv_phone_prompt);
        tvCompanyPrompt = (TextView) viewcn.findViewById(R.id.tv_company_prompt);
        tvAddressPrompt = (TextView) viewcn.findViewById(R.id.tv_address_prompt);
        tvAddress=(TextView)viewcn.findViewById(R.id.setdate_address);
        tvEmailPrompt = (TextView) viewcn.findViewById(R.id.tv_email_prompt);
        etZhFax = (EditText) viewcn.findViewById(R.id.setting_fax);
        seturl = (EditText) viewcn.findViewById(R.id.setting_url);
        setzhTelAreaCode = (EditText) viewcn.findViewById(R.id.setting_tel_area_code);
        setzhFaxAreaCode = (EditText) viewcn.findViewById(R.id.setting_fax_area_code);
        mRbAddCncard = (CheckBox) viewen.findViewById(R.id.add_cn_card);
        mRbAddCncard.setCompoundDrawables(editinfo, null, null, null);
        etEnName = (EditText) viewen.findViewById(R.id.et_en_set_name);
        etEnName.setFocusable(true);
        etEnCompany = (EditText) viewen.findViewById(R.id.et_en_set_company);
        etEnPosition = (EditText) viewen.findViewById(R.id.et_en_set_position);
        etEnPhone = (EditText) viewen.findViewById(R.id.et_en_set_phone);
        etEnTel = (EditText) viewen.findViewById(R.id.et_en_set_tel);
        etEnEmail = (EditText) viewen.findViewById(R.id.et_en_set_email);
        etEnAddress = (EditText) viewen.findViewById(R.id.et_en_set_address);
        etEnAddress.setSelection(etEnAddress.getText().toString().length());
        etEnFax = (EditText) viewen.findViewById(R.id.et_en_set_fax);
        etEnWebsite = (EditText) viewen.findViewById(R.id.et_en_set_url);
        etEnTelCode = (EditText) viewen.findViewById(R.id.setting_EnglishTel_area_code);
        etEnFaxCode = (EditText) viewen.findViewById(R.id.setting_EnFax_area_code);
        tvNamePrompten = (TextView) viewen.findViewById(R.id.tv_name_prompt_en);
        tvPhonePrompten = (TextView) viewen.findViewById(R.id.tv_phone_prompt_en);
        tvCompanyPrompten = (TextView) viewen.findViewById(R.id.tv_company_prompt_en);
        tvAddressPrompten = (TextView) viewen.findViewById(R.id.tv_address_prompt_en);
        tvEmailPrompten = (TextView) viewen.findViewById(R.id.tv_email_prompt_en);
        // On a normal onCreate these fields are still null, so new lists are created; the clear
        // branches only matter if initView runs again on the same instance.
        if (mylist == null) {
            mylist = new ArrayList<>();
        } else {
            mylist.clear();
        }
        if (myInfoEnList == null) {
            myInfoEnList = new ArrayList<>();
        } else {
            myInfoEnList.clear();
        }
        if(mComList==null){
            mComList  =new ArrayList<>();
        }else{
            mComList.clear();
        }
        if(mAddressList==null){
            mAddressList=new ArrayList<>();
        }else{
            mAddressList.clear();
        }
        if(mUrlList==null){
            mUrlList=new ArrayList<>();
        }else{
            mUrlList.clear();
        }
        if(mSearchOtherCardList==null){
            mSearchOtherCardList=new ArrayList<>();
        }else{
            mSearchOtherCardList.clear();
        }
    }

    @Override
    protected void initListener() {
        // The company fields get their search icon and tap handling first; setEdittextListener
        // only creates the mirroring watchers, and addEvent attaches them afterwards.
        touchComapnyEN();
        touchComapny();
        setEdittextListener();
    }

    private void addEvent() {
        // Registers each pair of mirroring watchers on both of its fields, using the objects built
        // in setEdittextListener. Those exact instances must be registered because the watchers
        // later detach each other by reference.
        setzhFaxAreaCode.addTextChangedListener(FaxCode);
        etEnFaxCode.addTextChangedListener(EnFaxCode);
        setzhTelAreaCode.addTextChangedListener(TelCode);
        etEnTelCode.addTextChangedListener(EnTelCode);
        etZhPhone.addTextChangedListener(Phone);
        etEnPhone.addTextChangedListener(EnPhone);
        etZhTel.addTextChangedListener(Tel);
        etEnTel.addTextChangedListener(EnTel);
        etZhFax.addTextChangedListener(Fax);
        etEnFax.addTextChangedListener(EnFax);
        seturl.addTextChangedListener(Url);
        etEnWebsite.addTextChangedListener(EnUrl);
        etZhEmail.addTextChangedListener(Email);
        etEnEmail.addTextChangedListener(EnEmail);
        // When the English address gains focus and the English company is not empty, the known
        // addresses of that company are offered. setLines(2) is applied in both branches so the
        // field keeps a two-line height whether or not it has focus.
        etEnAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etEnAddress.setLines(2);
                    if(!etEnCompany.getText().toString().equals("")){
                        searchAddress(etEnCompany.getText().toString());
                    }
                }else{
                    etEnAddress .setLines(2);
                }
            }
        });
        mTvBack.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        // When checked, the English panel is shown and the checkbox becomes a plain collapse
        // label. When unchecked, the panel is hidden, the add icon and blue label come back, and
        // the English name, company, position and address are cleared. Phone, tel, fax, email and
        // website are left alone because clearing them would, through the watchers, also clear the
        // Chinese fields.
        mRbAddEncard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    viewen.setVisibility(View.VISIBLE);
                    mRbAddEncard.setText("收起");
                    mRbAddEncard.setCompoundDrawables(null, null, null, null);
                    mRbAddEncard.setTextColor(getResources().getColor(R.color.gray_typeface));
                } else {
                    viewen.setVisibility(View.GONE);
                    mRbAddEncard.setText("设置英文版信息");
                    // A new drawable is fetched each time, and it needs bounds again before
                    // setCompoundDrawables will draw it.
                    Drawable editinfo = getResources().getDrawable(R.drawable.ic_add_card);
                    editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
                    mRbAddEncard.setCompoundDrawables(editinfo, null, null, null);
                    mRbAddEncard.setTextColor(getResources().getColor(R.color.txt_blue));
                    etEnName.setText("");
                    etEnCompany.setText("");
                    etEnPosition.setText("");
                    etEnAddress.setText("");
                }
            }
        });
        // The same expand and collapse logic as above, for the Chinese panel when English is the
        // primary language.
        mRbAddCncard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewcn.setVisibility(View.VISIBLE);
                    mRbAddCncard.setText("收起");
                    mRbAddCncard.setCompoundDrawables(null, null, null, null);
                    mRbAddCncard.setTextColor(getResources().getColor(R.color.gray_typeface));
                } else {
                    viewcn.setVisibility(View.GONE);
                    mRbAddCncard.setText("设置中文版信息");
                    Drawable editinfo = getResources().getDrawable(R.drawable.ic_add_card);
                    editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
                    mRbAddCncard.setCompoundDrawables(editinfo, null, null, null);
                    mRbAddCncard.setTextColor(getResources().getColor(R.color.txt_blue));
                    etZhName.setText("");
                    etZhCompany.setText("");
                    etZhPosition.setText("");
                    etZhAddress.setText("");
                }
            }
        });

        // When the English company gains focus and a Chinese company name exists, the server is
        // asked for the matching company name (with language code cn), and the answer is offered
        // as a pick for the English field.
        etEnCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!etZhCompany.getText().toString().equals("")){
                        searchOtherCompany(etZhCompany.getText().toString());
                    }
                }
            }
        });
        // The reverse lookup: the English company name (language code us) is used to suggest the
        // Chinese company name when the Chinese field gains focus.
        etZhCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!etEnCompany.getText().toString().equals("")){
                        searchOtherCompanyEN(etEnCompany.getText().toString());
                    }
                }
            }
        });
        // When the Chinese address gains focus, the addresses known for the Chinese company are
        // offered. Its label tvAddress is held at two lines together with the field, whether or
        // not the field has focus.
        etZhAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etZhAddress.setLines(2);
                    if(!etZhCompany.getText().toString().equals("")){
                        searchAddress(etZhCompany.getText().toString());
                    }
                    tvAddress.setLines(2);
                }else{
                    etZhAddress.setLines(2);
                    tvAddress.setLines(2);
                }
            }
        });
        // When the Chinese website field gains focus, websites for the company are looked up.
        // searchUrl decides which company text to send from which website field has focus, which
        // at this point is seturl.
        seturl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!etZhCompany.getText().toString().equals("")){
                        searchUrl(etZhCompany.getText().toString());
                    }
                }
            }
        });
        // The English counterpart: because seturl has no focus now, searchUrl sends the English
        // company name.
        etEnWebsite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!etEnCompany.getText().toString().equals("")){
                        searchUrl(etEnCompany.getText().toString());
                    }
                }
            }
        });
        // The Go key on the Chinese address toggles the soft keyboard, which hides it while it is
        // showing. Returning false lets the editor still carry out its default handling of the
        // action.
        etZhAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {  //用户点击软键盘上的前往键时
                    //切换软键盘显示状态
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Reloads the saved cards through the two managers' ordered queries. The lists are cleared
        // first so that a repeated call does not add duplicates.
        mylist.clear();
        mylist.addAll(MyCardManager.getInstance(this).getAllMyInfoORDER());
        myInfoEnList.clear();
        myInfoEnList.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENORDER());

        // With no saved card in either language, the back button is made INVISIBLE, which keeps
        // its layout space but stops it from being tapped.
        if (myInfoEnList.size() == 0 && mylist.size() == 0) {
            mTvBack.setVisibility(View.INVISIBLE);
        }
        // The extra defaults to true, so a launch without it shows Chinese as the primary panel.
        if (getIntent() != null) {
            isLanZh = getIntent().getBooleanExtra("isLanZh", true);
        }
        if (mylist == null && myInfoEnList != null) {
            viewen.setVisibility(View.VISIBLE);
        }
        // The primary panel is added first, and the secondary one is added hidden below it. The
        // secondary panel's own checkbox is hidden, so only the primary panel's checkbox can
        // expand or collapse it.
        if (isLanZh) {
            lltaddview.addView(viewcn);
            lltaddview.addView(viewen);
            mRbAddCncard.setVisibility(View.GONE);
            viewen.setVisibility(View.GONE);
        } else {
            lltaddview.addView(viewen);
            lltaddview.addView(viewcn);
            mRbAddEncard.setVisibility(View.GONE);
            viewcn.setVisibility(View.GONE);
        }
        // Card timestamp, taken once per screen; both setMyInfo and setMyInfoEn copy it.
        time = DateUtil.getCurrentTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Four branches depend on the primary language and on whether the secondary panel is
            // visible. Each branch checks at least the fields that setMyInfo and setMyInfoEn
            // require, so those builders return a card here rather than null. Passing MyInfo and
            // MyInfoEn through putExtra requires them to be Serializable or Parcelable.
            case R.id.bt_next_stepone:
                if(isLanZh){
                    if (viewen.getVisibility() != View.GONE) {
                        // With both panels shown, both languages must be complete. English needs
                        // name, phone, company, address and email; Chinese needs name, phone,
                        // company, address and email. Because phone and email are mirrored, filling
                        // one side also satisfies the other for those fields.
                        if (etEnName.getText().toString() != null && !etEnName.getText().toString().equals("") && etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("") && etEnCompany.getText().toString() != null && !etEnCompany.getText().toString().equals("") && etEnAddress.getText().toString() != null && !etEnAddress.getText().toString().equals("") && etZhName.getText().toString() != null && !etZhName.getText().toString().equals("") && etEnEmail.getText().toString() != null && !etEnEmail.getText().toString().equals("") &&etZhPhone.getText().toString() != null && !etZhPhone.getText().toString().equals("") &&etZhCompany.getText().toString() != null && !etZhCompany.getText().toString().equals("") && etZhAddress.getText().toString() != null && !etZhAddress.getText().toString().equals("") &&etZhEmail.getText().toString() != null && !etZhEmail.getText().toString().equals("")) {
                            Intent intent = new Intent(this, MycardSteptwoActivity.class);
                            intent.putExtra("isLanZh", isLanZh);
                            intent.putExtra("MyInfoEn", setMyInfoEn());
                            intent.putExtra("MyInfo", setMyInfo());
                            startActivity(intent);
                        } else {
                            isEmptyInfo();
                        }
                    } else {
                        // Chinese only: English is hidden, so just the Chinese name, phone,
                        // company, address and email are required, and only the MyInfo extra is
                        // sent.
                        if (etZhName.getText().toString() != null && !etZhName.getText().toString().equals("") &&etZhPhone.getText().toString() != null && !etZhPhone.getText().toString().equals("") &&etZhCompany.getText().toString() != null && !etZhCompany.getText().toString().equals("") && etZhAddress.getText().toString() != null && !etZhAddress.getText().toString().equals("") &&etZhEmail.getText().toString() != null && !etZhEmail.getText().toString().equals("") ) {
                            Intent intent = new Intent(this, MycardSteptwoActivity.class);
                            intent.putExtra("MyInfo", setMyInfo());
                            intent.putExtra("isLanZh", isLanZh);
                            startActivity(intent);
                        } else {
                            isEmptyInfo();
                        }
                    }
                }else{
                    // English primary with the Chinese panel expanded: every required field of
                    // both languages must be filled, and both card extras are sent.
                    if (viewcn.getVisibility() != View.GONE) {
                        if (etEnName.getText().toString() != null && !etEnName.getText().toString().equals("") && etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("") && etEnCompany.getText().toString() != null && !etEnCompany.getText().toString().equals("") && etEnAddress.getText().toString() != null && !etEnAddress.getText().toString().equals("") && etZhName.getText().toString() != null && !etZhName.getText().toString().equals("") &&  etZhPhone.getText().toString() != null && !etZhPhone.getText().toString().equals("") &&etZhCompany.getText().toString() != null && !etZhCompany.getText().toString().equals("") && etZhAddress.getText().toString() != null && !etZhAddress.getText().toString().equals("") &&etZhEmail.getText().toString() != null && !etZhEmail.getText().toString().equals("")&&etEnEmail.getText().toString() != null && !etEnEmail.getText().toString().equals("")) {
                            Intent intent = new Intent(this, MycardSteptwoActivity.class);
                            intent.putExtra("isLanZh", isLanZh);
                            intent.putExtra("MyInfo", setMyInfo());
                            intent.putExtra("MyInfoEn", setMyInfoEn());
                            startActivity(intent);
                        } else {
                            isEmptyInfo();
                        }
                    } else {
                        // English only: the English name, phone, company, address and email are
                        // required, and step two receives MyInfoEn without MyInfo.
                        if (etEnName.getText().toString() != null && !etEnName.getText().toString().equals("") && etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("") && etEnCompany.getText().toString() != null && !etEnCompany.getText().toString().equals("")  && etEnAddress.getText().toString() != null && !etEnAddress.getText().toString().equals("") &&etEnEmail.getText().toString() != null && !etEnEmail.getText().toString().equals("") ) {
                            Intent intent = new Intent(this, MycardSteptwoActivity.class);
                            intent.putExtra("MyInfoEn", setMyInfoEn());
                            intent.putExtra("isLanZh", isLanZh);
                            startActivity(intent);
                        } else {
                            isEmptyInfo();
                        }
                    }
                }
                break;
            // Going back also posts a FirstEvent on the default EventBus, so any subscriber to
            // that event type is told the cards may have changed, before the activity finishes.
            case R.id.tv_head_back:
                onBackPressed();
                EventBus.getDefault().post(new FirstEvent("名片有修改"));
                finish();
                break;
        }
    }

    /**
     * Builds the Chinese card from the form. It returns null unless name, phone, company and address
     * are all non-empty. Email is not part of this check; onClick checks it before calling.
     */
    private MyInfo setMyInfo() {
        MyInfo myInfo = new MyInfo();
        if (etZhName.getText().toString() != null && !etZhName.getText().toString().equals("")  && etZhPhone.getText().toString() != null && !etZhPhone.getText().toString().equals("") &&etZhCompany.getText().toString() != null && !etZhCompany.getText().toString().equals("") && etZhAddress.getText().toString() != null && !etZhAddress.getText().toString().equals("")) {
            // The position is split on runs of whitespace and at most three words are kept, joined
            // by single spaces. For example, "Senior Product Manager Lead" becomes "Senior Product
            // Manager", and an empty position stays "".
            String postionstr="";
            int i=0;
            String[] pos=etZhPosition.getText().toString().split("\\s+");
            for (String  s: pos){
                if(i<3){
                    if(i==0){
                        postionstr+=s;
                    }else{
                        postionstr+=" "+s;
                    }
                }else{
                    break;
                }
                i++;
            }
            myInfo.setPosition(postionstr);
            myInfo.setName(etZhName.getText().toString());
            myInfo.setCompany(etZhCompany.getText().toString());
            myInfo.setPhone(etZhPhone.getText().toString());
            // The telephone joins area code and number with a dash, so "0755" and "12345678" give
            // "0755-12345678". Without an area code the bare number is stored, and an empty number
            // gives "" even when an area code was typed.
            if (etZhTel.getText().toString() != null && !etZhTel.getText().toString().equals("")) {
                if(setzhTelAreaCode.getText().toString() != null && !setzhTelAreaCode.getText().toString().equals("")){
                    myInfo.setTelephone(setzhTelAreaCode.getText().toString()+"-"+etZhTel.getText().toString());
                }else{
                    myInfo.setTelephone(etZhTel.getText().toString());
                }
            } else {
                myInfo.setTelephone("");
            }
            myInfo.setEmail(etZhEmail.getText().toString());
            // The fax follows the same rule as the telephone: area code, dash, number, or the bare
            // number when no area code is given, or "" when no fax number is given.
            if (etZhFax.getText().toString() != null && !etZhFax.getText().toString().equals("")) {
                if(setzhFaxAreaCode.getText().toString() != null && !setzhFaxAreaCode.getText().toString().equals("")){
                    myInfo.setFax(setzhFaxAreaCode.getText().toString()+"-"+etZhFax.getText().toString());
                }else{
                    myInfo.setFax(etZhFax.getText().toString());
                }
            }else{
                myInfo.setFax("");
            }
            myInfo.setAddress(etZhAddress.getText().toString());
            myInfo.setWebUrl(seturl.getText().toString().replace("http://",""));
            StringBuffer strEdit = new StringBuffer(myInfo.getName().trim());
            strEdit.append(myInfo.getName().trim());
            strEdit.append(myInfo.getCompany().trim());
            strEdit.append(myInfo.getPosition().trim());
            strEdit.append(myInfo.getAddress().trim());
            strEdit.append(myInfo.getPhone().trim());
            strEdit.append(myInfo.getWebUrl().trim());
            strEdit.append(myInfo.getEmail().trim());
            if (("").equals(strEdit)) {
                myInfo = null;
            } else {
                // Stamps the card with the time captured in initData.
                myInfo.setTime(time);
            }
        } else {
            myInfo = null;
        }
        return myInfo;
    }

    /**
     * Re-evaluates the required fields of both panels, whether or not both are visible. A filled
     * field gets its normal background and its prompt hidden, an empty one gets the red background
     * and its prompt shown, so fields fixed since the last attempt lose their marking. Telephone,
     * fax, position and website are never marked. Prompts inside a hidden panel stay unseen
     * because the whole panel is GONE.
     */
    private void isEmptyInfo() {
        if (etZhEmail.getText().toString() != null && !etZhEmail.getText().toString().equals("")) {
            etZhEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvEmailPrompt.setVisibility(View.GONE);
        } else {
            etZhEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvEmailPrompt.setVisibility(View.VISIBLE);
        }
        if (etEnEmail.getText().toString() != null && !etEnEmail.getText().toString().equals("")) {
            etEnEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvEmailPrompten.setVisibility(View.GONE);
        } else {
            etEnEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvEmailPrompten.setVisibility(View.VISIBLE);
        }
        if (etZhName.getText().toString() != null && !etZhName.getText().toString().equals("")) {
            etZhName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvNamePrompt.setVisibility(View.GONE);
        } else {
            etZhName.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvNamePrompt.setVisibility(View.VISIBLE);
        }
        if (etZhCompany.getText().toString() != null && !etZhCompany.getText().toString().equals("")) {
            etZhCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvCompanyPrompt.setVisibility(View.GONE);
        } else {
            etZhCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvCompanyPrompt.setVisibility(View.VISIBLE);
        }
        if (etZhAddress.getText().toString() != null && !etZhAddress.getText().toString().equals("")) {
            etZhAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvAddressPrompt.setVisibility(View.GONE);
        } else {
            etZhAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvAddressPrompt.setVisibility(View.VISIBLE);
        }
        if (etZhPhone.getText().toString() != null && !etZhPhone.getText().toString().equals("")) {
            etZhPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvPhonePrompt.setVisibility(View.GONE);
        } else {
            etZhPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvPhonePrompt.setVisibility(View.VISIBLE);
        }
        if (etEnName.getText().toString() != null && !etEnName.getText().toString().equals("")) {
            etEnName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvNamePrompten.setVisibility(View.GONE);
        } else {
            etEnName.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvNamePrompten.setVisibility(View.VISIBLE);
        }
        if (etEnCompany.getText().toString() != null && !etEnCompany.getText().toString().equals("")) {
            etEnCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvCompanyPrompten.setVisibility(View.GONE);
        } else {
            etEnCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvCompanyPrompten.setVisibility(View.VISIBLE);
        }
        if (etEnAddress.getText().toString() != null && !etEnAddress.getText().toString().equals("")) {
            etEnAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvAddressPrompten.setVisibility(View.GONE);
        } else {
            etEnAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvAddressPrompten.setVisibility(View.VISIBLE);
        }
        if (etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("")) {
            etEnPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            tvPhonePrompten.setVisibility(View.GONE);
        } else {
            etEnPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            tvPhonePrompten.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the English card and returns null unless name, company, phone and address are all
     * non-empty; onClick checks the email before calling. Unlike the Chinese card, the position is
     * kept as typed. The mobile number always gets a +86- prefix, and tel and fax get it only
     * together with an area code.
     */
    private MyInfoEn setMyInfoEn() {
        MyInfoEn myInfoEn = new MyInfoEn();
        if (etEnName.getText().toString() != null && !etEnName.getText().toString().equals("") &&  etEnCompany.getText().toString() != null && !etEnCompany.getText().toString().equals("") && etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("") && etEnAddress.getText().toString() != null && !etEnAddress.getText().toString().equals("")) {
            myInfoEn.setEnPosition(etEnPosition.getText().toString());
            myInfoEn.setEnName(etEnName.getText().toString());
            myInfoEn.setEnAddress(etEnAddress.getText().toString());
            myInfoEn.setEnPosition(etEnPosition.getText().toString());
            myInfoEn.setEnCompany(etEnCompany.getText().toString());
            if (etEnFax.getText().toString() != null && !etEnFax.getText().toString().equals("")) {
                if(etEnFaxCode.getText().toString() != null && !etEnFaxCode.getText().toString().equals("")){
                    // With fax code "21" and number "12345678" the result is "+86-21-12345678";
                    // without a code the bare number is stored with no country prefix.
                    myInfoEn.setEnFax("+86-"+etEnFaxCode.getText().toString()+"-"+etEnFax.getText().toString());
                }else{
                    myInfoEn.setEnFax(etEnFax.getText().toString());
                }
            }else{
                myInfoEn.setEnFax("");
            }
            if (etEnTel.getText().toString() != null && !etEnTel.getText().toString().equals("")) {
                if(etEnTelCode.getText().toString() != null && !etEnTelCode.getText().toString().equals("")){
                    myInfoEn.setEnTele("+86-"+etEnTelCode.getText().toString()+"-"+etEnTel.getText().toString());
                }else{
                    myInfoEn.setEnTele(etEnTel.getText().toString());
                }
            }else{
                myInfoEn.setEnTele("");
            }
            // The phone field in the English panel holds the digits only, for example
            // "13800000000". The country prefix is added here, giving "+86-13800000000".
            if (etEnPhone.getText().toString() != null && !etEnPhone.getText().toString().equals("")) {
                myInfoEn.setEnPhone("+86-"+etEnPhone.getText().toString());
            }else{
                myInfoEn.setEnPhone("");
            }
            myInfoEn.setEnWeburl(etEnWebsite.getText().toString().replace("http://",""));
            myInfoEn.setEnEmail(etEnEmail.getText().toString());
            StringBuffer strEdit = new StringBuffer(myInfoEn.getEnName().trim());
            strEdit.append(myInfoEn.getEnName().trim());
            strEdit.append(myInfoEn.getEnCompany().trim());
            strEdit.append(myInfoEn.getEnPosition().trim());
            strEdit.append(myInfoEn.getEnAddress().trim());
            strEdit.append(myInfoEn.getEnPhone().trim());
            strEdit.append(myInfoEn.getEnWeburl().trim());
            strEdit.append(myInfoEn.getEnEmail().trim());
            if (("").equals(strEdit)) {
                myInfoEn = null;
            } else {
                // Same timestamp as the Chinese card, so both language versions of one card share
                // it.
                myInfoEn.setTime(time);
            }
        } else {
            myInfoEn = null;
        }

        return myInfoEn;
    }

    /**
     * 根据公司名称查找公司
     */
    private void searchCompany(String company) {
        rqQueryCompany rqQueryCompany = new rqQueryCompany();

        // The user id is the value from StringUtil.getIMEIID, or the Wi-Fi MAC address from
        // WifiManager when that value is empty. searchUrl and searchAddress use the same rule.
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryCompany.setUserId(info.getMacAddress());
        } else {
            rqQueryCompany.setUserId(StringUtil.getIMEIID(mContext));
        }
        // Unlike the cross-language lookups, this one sends the text passed in, which is the
        // company field whose search icon was tapped.
        rqQueryCompany.setCompanyId(company);
        QueryCompanytAction mAction = new QueryCompanytAction(mContext, rqQueryCompany);
        // onStart shows a progress dialog, onResponse parses the reply and may open a pick list,
        // and onError only logs. Showing and dismissing the progress dialog are both conditional
        // on hasInternetConnected.
        mAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                if (hasInternetConnected())
                showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                // The anonymous TypeToken subclass keeps the full generic type
                // rsBaseModel<List<rsCompany>> at run time, which a plain class literal cannot
                // carry because of erasure. When parsing yields null, the switch is skipped and
                // only the dismiss runs.
                rsBaseModel<List<rsCompany>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsCompany>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    // ACK with a non-empty list opens the pick dialog, NACK passes the server's
                    // code and message to handleRsCode, and any other code is ignored.
                    switch (obj.getCode()) {
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mComList.clear();
                                mComList.addAll(obj.getData());
                                int size=obj.getData().size();
                                companyName =new String[size];
                                for (int i = 0; i < size; i++) {
                                    companyName[i] = mComList.get(i).getCompanyName();
                                }
                                // The dialog opens only when the first name in the list is
                                // non-null and non-empty, so a result whose first entry is blank
                                // shows nothing, even if later entries have names.
                                if(companyName!=null&&companyName.length>0&&companyName[0]!=null&&!("").equals(companyName[0])){
                                    new AlertDialog.Builder(mContext).setItems(companyName, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The pick goes to the Chinese company field if that
                                            // field has focus when the item is chosen, and
                                            // otherwise to the English one. The cursor is then
                                            // moved to the end of the inserted name.
                                            if (etZhCompany.hasFocus()) {
                                                etZhCompany.setText(companyName[which]);
                                                etZhCompany.setSelection(companyName[which].length());
                                            } else{
                                                etEnCompany.setText(companyName[which]);
                                                etEnCompany.setSelection(companyName[which].length());
                                            }
                                        }
                                    }).show();
                                }
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                    }
                }
                // The dismiss runs after every response, including one that failed to parse or
                // carried an unhandled code.
                if (hasInternetConnected())
                dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search company","cuowu");
                if (hasInternetConnected())
                dismissProgressDialog();
            }
        });
        mAction.sendJsonRequest();
    }

    /**
     * 搜索关联的url
     */
    private void searchUrl(String company) {
        rqQueryWebsite rqQueryUrl = new rqQueryWebsite();
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryUrl.setUserId(info.getMacAddress());
        } else {
            rqQueryUrl.setUserId(StringUtil.getIMEIID(mContext));
        }
        // The company sent is taken from the Chinese company field while seturl has focus, and
        // from the English company field otherwise; the same focus test later decides which field
        // a pick fills.
        if (seturl.hasFocus()) {
            rqQueryUrl.setCompanyId(etZhCompany.getText().toString());
        } else{
            rqQueryUrl.setCompanyId(etEnCompany.getText().toString());
        }
        // The response is handled like the company lookup: ACK with data opens a pick list of
        // websites, NACK goes to handleRsCode, and the progress dialog is dismissed afterwards.
        QueryWebsiteActiom mUrlAction = new QueryWebsiteActiom(mContext, rqQueryUrl);
        mUrlAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                if (hasInternetConnected())
                showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsUrl>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsUrl>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mUrlList.clear();
                                mUrlList.addAll(obj.getData());
                                int size = obj.getData().size();
                                website = new String[size];
                                for (int i = 0; i < size; i++) {
                                    website[i] = mUrlList.get(i).getWebsite();
                                }
                                // Unlike the other lookups, this dialog is shown for any non-empty
                                // result, including one whose first website is null or empty; a
                                // null website picked leaves the field empty.
                                new AlertDialog.Builder(mContext).setItems(website, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (seturl.hasFocus()) {
                                            // Setting either website field fires its mirroring
                                            // watcher, so a pick fills both the Chinese and the
                                            // English website.
                                            seturl.setText(website[which]);
                                            seturl.setSelection(seturl.length());
                                        } else {
                                            etEnWebsite.setText(website[which]);
                                            etEnWebsite.setSelection(etEnWebsite.length());
                                        }
                                    }
                                }).show();
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                    }
                }
                if (hasInternetConnected())
                dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search url","cuowu");
                if (hasInternetConnected())
                dismissProgressDialog();
            }

        });
        mUrlAction.sendJsonRequest();
    }
    /**
     * 用中文公司名搜索英文版名片的公司名称
     */
    private void searchOtherCompany(String company) {
        // Language code cn marks the name sent as Chinese. The result is meant for the English
        // company field, which is why the pick below writes there without checking focus.
        rqQuerySearchOtherCompany rqQueryOtherComapny = new rqQuerySearchOtherCompany();
        // The name sent is the current text of the Chinese company field.
        rqQueryOtherComapny.setCompanyName(etZhCompany.getText().toString());
        rqQueryOtherComapny.setLanguageCode("cn");
        QueryCardSearchOtherCompany mSearchAction=new QueryCardSearchOtherCompany(mContext,rqQueryOtherComapny);
        mSearchAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsSearchOtherCard>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsSearchOtherCard>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mSearchOtherCardList.clear();
                                mSearchOtherCardList.addAll(obj.getData());
                                int size=obj.getData().size();
                                othercompanyname = new String[size];
                                for (int i = 0; i < size; i++) {
                                    othercompanyname[i] = mSearchOtherCardList.get(i).getCompanyName();
                                }
                                // The same blank-first-entry rule as the company lookup decides
                                // whether a dialog opens.
                                if (othercompanyname!=null&&othercompanyname.length>0&&othercompanyname[0]!=null&&!("").equals(othercompanyname[0])){
                                    new AlertDialog.Builder(mContext).setItems(othercompanyname, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Company names are not mirrored, so only the English
                                            // company field changes and the Chinese name stays as
                                            // typed.
                                            etEnCompany.setText(othercompanyname[which]);
                                            etEnCompany.setSelection(othercompanyname[which].length());
                                        }
                                    }).show();
                                }
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search other company","cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

        });
        mSearchAction.sendJsonRequest();
    }
    /**
     * 用英文公司名搜索中文版名片的公司名称
     */
    private void searchOtherCompanyEN(String company) {
        // Language code us marks the name sent as English, and any pick is written into the
        // Chinese company field.
        rqQuerySearchOtherCompany rqQueryOtherComapny = new rqQuerySearchOtherCompany();
        rqQueryOtherComapny.setCompanyName(etEnCompany.getText().toString());
        rqQueryOtherComapny.setLanguageCode("us");
        QueryCardSearchOtherCompany mSearchAction=new QueryCardSearchOtherCompany(mContext,rqQueryOtherComapny);
        mSearchAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsSearchOtherCard>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsSearchOtherCard>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mSearchOtherCardList.clear();
                                mSearchOtherCardList.addAll(obj.getData());
                                int size = obj.getData().size();
                                othercompanyname = new String[size];
                                for (int i = 0; i < size; i++) {
                                    othercompanyname[i] = mSearchOtherCardList.get(i).getCompanyName();
                                }
                                // The dialog opens only when the first suggested Chinese name is
                                // non-empty; choosing an entry replaces the Chinese company text
                                // and moves the cursor to its end.
                                if(othercompanyname!=null&&othercompanyname.length>0&&othercompanyname[0]!=null&&!("").equals(othercompanyname[0])){
                                    new AlertDialog.Builder(mContext).setItems(othercompanyname, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            etZhCompany.setText(othercompanyname[which]);
                                            etZhCompany.setSelection(othercompanyname[which].length());
                                        }
                                    }).show();
                                }
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search other company","cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

        });
        mSearchAction.sendJsonRequest();
    }

    /**
     * 搜索公司地址
     *
     */
    private void  searchAddress(String company){
        // Address suggestions for the company of whichever panel's address field has focus, shown
        // as a pick list.
        rqQueryCompanyAddress rqQueryAddress=new rqQueryCompanyAddress();
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryAddress.setUserId(info.getMacAddress());
        } else {
            rqQueryAddress.setUserId(StringUtil.getIMEIID(mContext));
        }
        // The focus listeners call this method while the address field they belong to has focus,
        // so the Chinese address selects the Chinese company name and otherwise the English one is
        // sent.
        if(etZhAddress.hasFocus()){
            rqQueryAddress.setCompanyId(etZhCompany.getText().toString());
        }else{
            rqQueryAddress.setCompanyId(etEnCompany.getText().toString());
        }
        QueryCompanyAdressAction mAddressAction =new QueryCompanyAdressAction(mContext,rqQueryAddress);
        mAddressAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsCompanyAddress>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsCompanyAddress>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mAddressList.clear();
                                mAddressList.addAll(obj.getData());
                                int size=obj.getData().size();
                                addressName=new String[size];
                                for(int i=0;i<size;i++){
                                    addressName[i]=mAddressList.get(i).getAddressName();
                                }
                                // The same blank-first-entry rule as the other lookups decides
                                // whether the dialog opens.
                                if(addressName!=null&&addressName.length>0&&addressName[0]!=null&&!("").equals(addressName[0])) {
                                    new AlertDialog.Builder(mContext).setItems(addressName, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Addresses are not mirrored, so a pick fills only the
                                            // address field that has focus when it is chosen, or
                                            // the English one otherwise.
                                            if (etZhAddress.hasFocus()) {
                                                etZhAddress.setText(addressName[which]);
                                                etZhAddress.setSelection(addressName[which].length());
                                            } else {
                                                etEnAddress.setText(addressName[which]);
                                                etEnAddress.setSelection(addressName[which].length());
                                            }
                                        }
                                    }).show();
                                }
                            }
                            break;
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search address","cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }
        });
        mAddressAction.sendJsonRequest();
    }

    /**
     * 中文公司输入监听
     */
    private void touchComapny(){
        // Swaps the end icon on every text change: the unchecked search icon while the field is
        // empty, the active search icon once it holds text. Each new drawable is given bounds so
        // setCompoundDrawables can draw it.
        etZhCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test reads the field itself rather than s; both hold the same text after the
                // change.
                if (etZhCompany.getText().toString().equals("")) {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search_uncheck);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etZhCompany.setCompoundDrawables(null, null, companySearch, null);
                } else {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etZhCompany.setCompoundDrawables(null, null, companySearch, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Index 2 of getCompoundDrawables is the right-hand drawable, the search icon. Touches are
        // ignored when that icon is missing or the field is empty.
        etZhCompany.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = etZhCompany.getCompoundDrawables()[2];
                if (drawable == null || etZhCompany.getText().toString() == null || etZhCompany.getText().toString().equals("")) {
                    return false;
                }
                // Only a finger lift inside the icon area starts a search. With width 600, right
                // padding 20 and an icon 48 wide, only a lift with x greater than 532 counts.
                // Returning false leaves normal EditText touch handling, such as focus and cursor
                // placement, in place.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() > etZhCompany.getWidth() - etZhCompany.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        searchCompany(etZhCompany.getText().toString());
                    }
                    etZhCompany.getCompoundDrawables()[2] = getResources().getDrawable(R.drawable.ic_search);
                }
                return false;
            }
        });
    }

    /**
     * 英文公司输入监听
     */
    private void touchComapnyEN() {
        // The same icon swap and icon tap search for the English company field, which sends the
        // English name to searchCompany.
        etEnCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etEnCompany.getText().toString().equals("")) {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search_uncheck);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etEnCompany.setCompoundDrawables(null, null, companySearch, null);
                } else {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etEnCompany.setCompoundDrawables(null, null, companySearch, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A tap inside the right-hand icon area of the English company field searches with its
        // current text; the same width arithmetic as for the Chinese field applies.
        etEnCompany.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = etEnCompany.getCompoundDrawables()[2];
                if (drawable == null || etEnCompany.getText().toString() == null || etEnCompany.getText().toString().equals("")) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() > etEnCompany.getWidth() - etEnCompany.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        searchCompany(etEnCompany.getText().toString());
                    }
                    etEnCompany.getCompoundDrawables()[2] = getResources().getDrawable(R.drawable.ic_search);
                }
                return false;
            }
        });
    }

    /**
     * Only creates the fourteen watchers; addEvent registers them. The anonymous classes read
     * partner fields such as EnPhone when they run, not when they are created, so Phone can refer
     * to EnPhone before EnPhone is assigned.
     */
    private void setEdittextListener(){
        // Each pair of watchers below keeps two fields, one in each language, showing the same
        // text. A watcher detaches its partner's watcher before copying text across. Otherwise the
        // partner would copy the text back and re-enter this watcher, recursing without end. The
        // partner is reattached in afterTextChanged, which runs after the copy has finished.
        Phone=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnPhone.removeTextChangedListener(EnPhone);
                // The English phone receives the same raw digits. The +86- prefix is added only
                // when setMyInfoEn builds the card.
                etEnPhone.setText(etZhPhone.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnPhone.addTextChangedListener(EnPhone);
            }
        };
        // Typing in the English phone copies the text back into the Chinese phone, with Phone
        // detached during the copy.
        EnPhone=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etZhPhone.removeTextChangedListener(Phone);
                etZhPhone.setText(etEnPhone.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etZhPhone.addTextChangedListener(Phone);
            }
        };
        // The telephone numbers are mirrored without their area codes; the area codes are kept in
        // step separately by TelCode and EnTelCode.
        Tel=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnTel.removeTextChangedListener(EnTel);
                etEnTel.setText(etZhTel.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnTel.addTextChangedListener(EnTel);
            }
        };
        EnTel=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etZhTel.removeTextChangedListener(Tel);
                etZhTel.setText(etEnTel.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etZhTel.addTextChangedListener(Tel);
            }
        };
        Fax =new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnFax.removeTextChangedListener(EnFax);
                etEnFax.setText(etZhFax.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnFax.addTextChangedListener(EnFax);
            }
        };
        EnFax=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etZhFax.removeTextChangedListener(Fax);
                etZhFax.setText(etEnFax.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etZhFax.addTextChangedListener(Fax);
            }
        };
        Url=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnWebsite.removeTextChangedListener(EnUrl);
                etEnWebsite.setText(seturl.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnWebsite.addTextChangedListener(EnUrl);
            }
        };
        EnUrl=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                seturl.removeTextChangedListener(Url);
                seturl.setText(etEnWebsite.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                seturl.addTextChangedListener(Url);
            }
        };
        // The email pair is mirrored the same way, which is why filling either email satisfies
        // both email checks in onClick and isEmptyInfo.
        Email=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnEmail.removeTextChangedListener(EnEmail);
                etEnEmail.setText(etZhEmail.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnEmail.addTextChangedListener(EnEmail);
            }
        };
        EnEmail=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etZhEmail.removeTextChangedListener(Email);
                etZhEmail.setText(etEnEmail.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etZhEmail.addTextChangedListener(Email);
            }
        };
        // The Chinese area code carries the leading 0 trunk digit and the English one does not.
        // This direction parses the digits as an int to drop leading zeros: "010" becomes "10",
        // "0755" becomes "755", and "0", "000" or an emptied Chinese code gives an empty English
        // code.
        TelCode=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnTelCode.removeTextChangedListener(EnTelCode);
                if(!setzhTelAreaCode.getText().toString().equals("")){
                    // The digits are parsed as a number so that leading zeros are dropped.
                    int  enTelCode=Integer.parseInt(setzhTelAreaCode.getText().toString());
                    if(enTelCode==0){
                        etEnTelCode.setText("");
                    }else{
                        etEnTelCode.setText(""+enTelCode);
                    }
                }else{
                    etEnTelCode.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnTelCode.addTextChangedListener(EnTelCode);
            }
        };
        // The reverse direction puts the leading 0 back: "10" becomes "010", and an emptied
        // English code empties the Chinese one. TelCode is detached meanwhile, so a Chinese code
        // typed as "0010" stays as typed while the English field shows "10".
        EnTelCode=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setzhTelAreaCode.removeTextChangedListener(TelCode);
                if(etEnTelCode.getText().toString().equals("")){
                    setzhTelAreaCode.setText("");
                }else{
                    // Telcode holds the last Chinese code derived from the English side.
                    Telcode="0"+etEnTelCode.getText().toString();
                    setzhTelAreaCode.setText(Telcode);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setzhTelAreaCode.addTextChangedListener(TelCode);
            }
        };

        // The fax area codes are kept in step with the same pair of conversions as the telephone
        // area codes.
        FaxCode=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etEnFaxCode.removeTextChangedListener(EnFaxCode);
                if(!setzhFaxAreaCode.getText().toString().equals("")){
                    // Same conversion as the telephone area code: "021" becomes "21", and all
                    // zeros, like an emptied code, clear the English fax code.
                    int  enFaxCode=Integer.parseInt(setzhFaxAreaCode.getText().toString());
                    if(enFaxCode==0){
                        etEnFaxCode.setText("");
                    }else{
                        etEnFaxCode.setText(""+enFaxCode);
                    }
                }else{
                    etEnFaxCode.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etEnFaxCode.addTextChangedListener(EnFaxCode);
            }
        };
        // An English fax code "21" becomes the Chinese "021"; an emptied English code clears the
        // Chinese one.
        EnFaxCode=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setzhFaxAreaCode.removeTextChangedListener(FaxCode);
                if(etEnFaxCode.getText().toString().equals("")){
                    setzhFaxAreaCode.setText("");
                }else{
                    // Faxcode holds the last derived Chinese fax code before it is written into
                    // the field.
                    Faxcode="0"+etEnFaxCode.getText().toString();
                    setzhFaxAreaCode.setText(Faxcode);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setzhFaxAreaCode.addTextChangedListener(FaxCode);
            }
        };
    }
    /**
     * Assigned in setEdittextListener and registered in addEvent. removeTextChangedListener finds
     * a watcher by reference, so these fields must keep the same instances that were registered;
     * replacing one would leave the old watcher attached.
     */
    private  TextWatcher   FaxCode,EnFaxCode,TelCode,EnTelCode,Phone,EnPhone,Tel,EnTel,Fax,EnFax,Url,EnUrl,Email,EnEmail;
    /**
     * The last leading-zero codes that EnTelCode and EnFaxCode wrote into the Chinese area-code
     * fields.
     */
    private String  Telcode,Faxcode;
}
