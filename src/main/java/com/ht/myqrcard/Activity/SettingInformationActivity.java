/*
 * Edits one business card that exists as a Chinese record and an English record in two local
 * tables, both selected by the time value passed in the intent. onCreate builds both editor views,
 * attaches listeners and the watchers that keep shared fields equal across languages, then loads
 * the records and lays out the default language first. The finish button validates the visible
 * editors. upMyInfo then copies the fields into the records, creating a missing one when its
 * editor is open, editCard sends them to the server, and saveDate stores them locally, posts a
 * FirstEvent and closes. Deleting a version removes it locally and on the server, and keeps the
 * server id in a stored pending list when the request fails or is refused. The company, address
 * and website fields can ask the server for suggestions, which appear in a pick list.
 */
package com.ht.myqrcard.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.HttpAction.QueryCardAction;
import com.ht.myqrcard.HttpAction.QueryCardDeleteAction;
import com.ht.myqrcard.HttpAction.QueryCompanyAdressAction;
import com.ht.myqrcard.HttpAction.QueryCompanytAction;
import com.ht.myqrcard.HttpAction.QueryWebsiteActiom;
import com.ht.myqrcard.Model.FirstEvent;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.request.rqQueryCompany;
import com.ht.myqrcard.Model.request.rqQueryCompanyAddress;
import com.ht.myqrcard.Model.request.rqQueryDeleteCard;
import com.ht.myqrcard.Model.request.rqQueryDeleteCardList;
import com.ht.myqrcard.Model.request.rqQueryWebsite;
import com.ht.myqrcard.Model.result.AddCardResult;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCard;
import com.ht.myqrcard.Model.result.rsCompany;
import com.ht.myqrcard.Model.result.rsCompanyAddress;
import com.ht.myqrcard.Model.result.rsSearchOtherCard;
import com.ht.myqrcard.Model.result.rsUrl;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
*编辑名片界面
*/
public class SettingInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views from the activity's own layout. initView makes both visible and sets their
     * text, and the back view closes the screen through onClick.
     */
    private TextView mTvTitle, //抬头栏标题
            mTvBack;                //返回按钮
    /**
     * Starts the required-field check in onClick, which leads to upMyInfo, editCard and saveDate
     * when it passes.
     */
    private Button BtnFinish;   //完成按钮

    /**
     * Chinese record for cardTime. It is null when the table has no match or after the Chinese
     * version is deleted. upMyInfo may create one with id -1, which saveDate treats as a new row
     * to insert rather than update.
     */
    private MyInfo myInfo;
    /**
     * English counterpart of myInfo, loaded from the English table by the same cardTime and
     * handled the same way by upMyInfo, editCard and saveDate.
     */
    private MyInfoEn myInfoEn;

    /**
     * Chinese editor fields, looked up inside viewEditcn because that view is inflated separately.
     * Phone, telephone, fax, website, email and both area codes are mirrored into their English
     * partners by the watchers registered in addEvent.
     */
    private EditText
            mEtName,
            mEtPosition,
            mEtTelPhone,
            mEtAddress,
            mEtEmail,
            mEtPhone,
            mEtWebUrl,
            mEtCompany,
            mEtFax,
            mEtTelCode,//座机区号
            mEtFaxCode;//传真区号
    /**
     * Each checkbox sits in the other language's editor and expands or collapses the missing
     * version. mCBAddEncard is in the Chinese editor and opens the English one; mCBAddCncard is in
     * the English editor and opens the Chinese one.
     */
    private CheckBox mCBAddEncard, mCBAddCncard; //添加名片新增按钮
    //英文版本设置view
    private EditText etNameEn,
            etPositionEn,
            etTelEn,
            etEmailEn,
            etPhoneEn,
            etAddressEn,
            etFaxEn,
            etWebsiteEn,
            etCompanyEn,//公司
            mEtTelCodeEn,//座机区号
            mEtFaxCodeEn;//传真区号
    /**
     * Container that bingData fills with both editors; the first one added is the default language
     * and appears on top.
     */
    private LinearLayout lltaddEditView;
    /**
     * Inflated with no parent in initView and attached only by bingData. Their visibility decides
     * which fields onClick validates and whether upMyInfo creates a missing record.
     */
    private View viewEditcn, viewEditen; //中英文编辑视图
    //空数据提示
    private TextView
            mTvnamePrompt,
            mTvPhonePrompt,
            mTvEmailPromptEn,
            mTvEmailPromptZh,
            mTvCompanyPrompt,
            mTvAddressPrompt,
            mTvnamePrompten,
            mTvPhonePrompten,
            mTvCompanyPrompten,
            mTvAddressPrompten,
            mTvDeleteEn,
            mTvDeleteZh;
    /**
     * Dividers between the two editors; bingData, the expand checkboxes and the delete dialogs
     * show or hide them as the editors appear and disappear.
     */
    private View viewLineEn, viewLineZH;

    /**
     * Read from the intent with true as the fallback. It chooses the order and default visibility
     * of the editors and is passed to setDefaultZh when saveDate runs.
     */
    private boolean isLanZh;//默认语言
    private int styleId = 1;//模板

    /**
     * Result lists for the company, address and website searches. Each response clears its list
     * before refilling it, so only the latest results are kept.
     */
    private List<rsCompany> mComList;
    private List<rsCompanyAddress> mAddressList;
    private List<rsUrl> mUrlList;
    private List<rsSearchOtherCard> mSearchOtherCardList;

    /**
     * Labels shown in the search pick lists. The click handlers index these arrays with the chosen
     * position, so each array is replaced only when its search returns data.
     */
    private String[] addressName, website, companyName, othercompanyname;//搜索结果数组

    /**
     * Template ids captured when a missing version is expanded. TempStyle copies the Chinese
     * record's id for a new English record, and TempStyleEN copies the English id for a new
     * Chinese record.
     */
    private int TempStyle, TempStyleEN;

    /**
     * Time value from the intent that selects the card in both local tables. editCard also sends
     * it as the similar number of any card that has no server card id yet.
     */
    private String cardTime;
    /**
     * Times captured along with TempStyle and TempStyleEN, so a newly created version gets the
     * same time as the version it was added to.
     */
    private String TempTime, TempTimeEN;

    /**
     * Chinese-format area codes built by EnTelCode and EnFaxCode: the English code with a leading
     * zero added.
     */
    private String Telcode;//座机区号
    private String Faxcode;//传真区号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_information);
        mContext = SettingInformationActivity.this;
        // A missing extra falls back to true, so the Chinese editor becomes the default.
        isLanZh = getIntent().getBooleanExtra("isLanZh", true);
        // The views must exist before initListener and addEvent attach listeners to them, and
        // before initData writes text into them.
        initView();
        initListener();
        // The mirroring watchers are registered before initData binds the records, so text written
        // by insertChineseInfo and insertEnglishInfo also reaches the partner fields. For linked
        // fields, whichever insert runs last wins.
        addEvent();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics; it pairs with the MobclickAgent.onResume call in
        // onResume.
        MobclickAgent.onPause(SettingInformationActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(SettingInformationActivity.this);
    }


    @Override
    protected void initView() {
        // Both editors are inflated with no parent, so their fields are looked up on these views
        // instead of through the activity's findViewById.
        viewEditcn = LayoutInflater.from(this).inflate(R.layout.edit_info_zh, null);
        viewEditen = LayoutInflater.from(this).inflate(R.layout.edit_info_en, null);


        // The header and the finish button belong to the activity layout itself, so they are found
        // directly.
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvBack = (TextView) findViewById(R.id.tv_head_back);
        mTvBack.setVisibility(View.VISIBLE);
        BtnFinish = (Button) findViewById(R.id.bt_edit_finish);

        mTvTitle.setText("编辑名片");
        mTvBack.setText("返回");


        mEtName = (EditText) viewEditcn.findViewById(R.id.setting_name);
        mEtCompany = (EditText) viewEditcn.findViewById(R.id.setting_company);
        mEtPosition = (EditText) viewEditcn.findViewById(R.id.setting_position);
        mEtTelPhone = (EditText) viewEditcn.findViewById(R.id.setting_telephone);
        mEtPhone = (EditText) viewEditcn.findViewById(R.id.setting_phone);
        mEtAddress = (EditText) viewEditcn.findViewById(R.id.setting_address);
        // Puts the cursor at the end of whatever text the layout holds; insertChineseInfo repeats
        // this once the stored address is set.
        mEtAddress.setSelection(mEtAddress.getText().toString().length());
        mEtEmail = (EditText) viewEditcn.findViewById(R.id.setting_email);
        mEtFax = (EditText) viewEditcn.findViewById(R.id.setting_fax);
        mEtWebUrl = (EditText) viewEditcn.findViewById(R.id.setting_url);
        mCBAddEncard = (CheckBox) viewEditcn.findViewById(R.id.add_edit_card);
        mEtTelCode = (EditText) viewEditcn.findViewById(R.id.et_edit_tel_area_code);//座机区号
        mEtFaxCode = (EditText) viewEditcn.findViewById(R.id.et_edit_fax_area_code);//传真区号

        mTvnamePrompt = (TextView) viewEditcn.findViewById(R.id.tv_et_name_prompt);
        mTvCompanyPrompt = (TextView) viewEditcn.findViewById(R.id.tv_et_company_prompt);
        mTvPhonePrompt = (TextView) viewEditcn.findViewById(R.id.tv_et_phone_prompt);
        mTvAddressPrompt = (TextView) viewEditcn.findViewById(R.id.tv_et_address_prompt);
        mTvDeleteZh = (TextView) viewEditcn.findViewById(R.id.tv_delete_zh);
        mTvEmailPromptZh = (TextView) viewEditcn.findViewById(R.id.tv_et_email_prompt);

        // Divider shown under the Chinese editor when the English one follows it.
        viewLineZH = viewEditcn.findViewById(R.id.view_divide_line_zh_en);

        etNameEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_name);
        etCompanyEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_company);
        etPositionEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_position);
        etPhoneEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_phone);
        etTelEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_tel);
        etEmailEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_email);
        etAddressEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_address);
        etAddressEn.setSelection(etAddressEn.getText().toString().length());
        etFaxEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_fax);
        etWebsiteEn = (EditText) viewEditen.findViewById(R.id.ed_et_en_set_url);
        // The container lookup uses the activity layout, unlike the editor fields around it.
        lltaddEditView = (LinearLayout) findViewById(R.id.empty_edit_card);
        mCBAddCncard = (CheckBox) viewEditen.findViewById(R.id.add_edit_zhcard);
        mEtTelCodeEn = (EditText) viewEditen.findViewById(R.id.et_enTel_area_code);
        mEtFaxCodeEn = (EditText) viewEditen.findViewById(R.id.et_EnFax_area_code);

        mTvnamePrompten = (TextView) viewEditen.findViewById(R.id.tv_et_name_prompt_en);
        mTvCompanyPrompten = (TextView) viewEditen.findViewById(R.id.tv_et_company_prompt_en);
        mTvPhonePrompten = (TextView) viewEditen.findViewById(R.id.tv_et_phone_prompt_en);
        mTvAddressPrompten = (TextView) viewEditen.findViewById(R.id.tv_et_address_prompt_en);
        mTvDeleteEn = (TextView) viewEditen.findViewById(R.id.tv_delete_en);
        mTvEmailPromptEn = (TextView) viewEditen.findViewById(R.id.tv_et_email_prompt_en);
        // Divider shown under the English editor when the Chinese one follows it.
        viewLineEn = viewEditen.findViewById(R.id.view_divide_line_en_zh);

        // Each list is created once and emptied on later calls, so repeated initView calls reuse
        // the same instances.
        if (mComList == null) {
            mComList = new ArrayList<>();
        } else {
            mComList.clear();
        }

        if (mAddressList == null) {
            mAddressList = new ArrayList<>();
        } else {
            mAddressList.clear();
        }
        if (mUrlList == null) {
            mUrlList = new ArrayList<>();
        } else {
            mUrlList.clear();
        }
        if (mSearchOtherCardList == null) {
            mSearchOtherCardList = new ArrayList<>();
        } else {
            mSearchOtherCardList.clear();
        }
    }

    @Override
    protected void initData() {
        // Reads cardTime and loads at most one record per language. A missing extra gives a null
        // time, which timeClause turns into a clause that matches no rows.
        if (getIntent() != null) {
            cardTime = getIntent().getStringExtra("cardTime");
            List<MyInfo> zhs = new ArrayList<MyInfo>();
            // Results are copied into a fresh list and only the first row is kept. With no row,
            // myInfo stays null and bingData treats the Chinese version as missing.
            zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere(timeClause(cardTime)));
            if (zhs.size() > 0)
                myInfo = zhs.get(0);
            List<MyInfoEn> ens = new ArrayList<MyInfoEn>();
            // Same lookup against the English table, filling myInfoEn.
            ens.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENWhere(timeClause(cardTime)));
            if (ens.size() > 0)
                myInfoEn = ens.get(0);

            // Binding runs only after both records are known, because bingData decides what is
            // visible from whether each record is null.
            bingData();
        }
    }

    /**
     * Builds the where clause for both tables. sqlEscapeString wraps the value in single quotes
     * and doubles any quote inside, so a time of 12'3 becomes time='12''3'. A null time yields
     * time=null, which SQL never evaluates as true, so no row is selected.
     */
    private static String timeClause(String time) {
        return "time=" + (time == null ? "null" : DatabaseUtils.sqlEscapeString(time));
    }

    /**
     * Adds the editors in default-language order and sets which parts show. The default editor is
     * always shown and filled. The other editor is filled and shown only when its record exists;
     * otherwise it stays hidden and the default editor's add checkbox stays visible for creating
     * it. The English branch fills the English fields first, so it expects myInfoEn to be present.
     */
    private void bingData() {
        if (isLanZh) {
            lltaddEditView.addView(viewEditcn);
            lltaddEditView.addView(viewEditen);
            // The add-Chinese checkbox sits in the English editor and is not needed while Chinese
            // is the default.
            mCBAddCncard.setVisibility(View.GONE);
            viewLineZH.setVisibility(View.GONE);
            insertChineseInfo();
            if (myInfoEn != null) {
                insertEnglishInfo();
                viewEditen.setVisibility(View.VISIBLE);
                mCBAddEncard.setVisibility(View.GONE);
                // With both versions present, the divider under the Chinese editor separates it
                // from the English one below, and the English divider stays hidden.
                viewLineZH.setVisibility(View.VISIBLE);
                viewLineEn.setVisibility(View.GONE);
            } else {
                // No English record: the English editor stays hidden and mCBAddEncard stays
                // visible so the user can expand it.
                viewEditen.setVisibility(View.GONE);
            }
        } else {
            lltaddEditView.addView(viewEditen);
            lltaddEditView.addView(viewEditcn);
            // Mirror of the Chinese branch, with the English editor on top and its add-English
            // checkbox hidden.
            mCBAddEncard.setVisibility(View.GONE);
            viewLineEn.setVisibility(View.GONE);
            insertEnglishInfo();

            if (myInfo != null) {
                insertChineseInfo();
                viewLineEn.setVisibility(View.VISIBLE);
                viewLineZH.setVisibility(View.GONE);
                viewEditcn.setVisibility(View.VISIBLE);
                mCBAddCncard.setVisibility(View.GONE);
            } else {
                // No Chinese record, so the Chinese editor stays hidden and mCBAddCncard can
                // expand it.
                viewEditcn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the English editor from myInfoEn, which must be non-null. upMyInfo stores English
     * mobiles as +86-number, and telephone or fax as +86-code-number. After splitting on '-',
     * index 1 is the mobile; for telephone and fax, index 1 is the area code and index 2 the
     * number. A value without '-' goes into the number field whole.
     */
    private void insertEnglishInfo() {
        etAddressEn.setText(myInfoEn.getEnAddress());
        // Places the cursor at the end of the address; this reads the stored address length, so it
        // expects a non-null address.
        etAddressEn.setSelection(myInfoEn.getEnAddress().length());
        etPositionEn.setText(myInfoEn.getEnPosition());
        if (myInfoEn.getEnPhone() == null || myInfoEn.getEnPhone().equals("")) {
            etPhoneEn.setText("");
        } else {
            String enPhone = myInfoEn.getEnPhone();
            // Example: +86-13800000000 splits into "+86" and "13800000000", and only the second
            // part is shown.
            if (enPhone.contains("-")) {
                String[] array = enPhone.split("-");
                etPhoneEn.setText(array[1]);
            } else {
                etPhoneEn.setText(enPhone);
            }
        }
        if (myInfoEn.getEnTele() == null || myInfoEn.getEnTele().equals("")) {
            etTelEn.setText("");
        } else {
            String enTel = myInfoEn.getEnTele();
            if (enTel.contains("-")) {
                String[] array = enTel.split("-");
                // Example: +86-10-12345678 gives code "10" and number "12345678". Setting the code
                // fires EnTelCode, which writes "010" into the Chinese code field.
                mEtTelCodeEn.setText(array[1]);
                etTelEn.setText(array[2]);
            } else {
                etTelEn.setText(enTel);
            }
        }
        if (myInfoEn.getEnFax() == null || myInfoEn.getEnFax().equals("")) {
            etFaxEn.setText("");
        } else {
            String enFax = myInfoEn.getEnFax();
            if (enFax.contains("-")) {
                String[] array = enFax.split("-");
                // Same layout as the telephone. The code also reaches mEtFaxCode, with a leading
                // zero, through EnFaxCode.
                mEtFaxCodeEn.setText(array[1]);
                etFaxEn.setText(array[2]);
            } else {
                etFaxEn.setText(enFax);
            }
        }
        // Email and website are mirrored fields, so these writes also reach mEtEmail and mEtWebUrl
        // through EnEmail and EnUrl.
        etEmailEn.setText(myInfoEn.getEnEmail());
        etWebsiteEn.setText(myInfoEn.getEnWeburl());
        etNameEn.setText(myInfoEn.getEnName());
        etCompanyEn.setText(myInfoEn.getEnCompany());
    }

    /**
     * Fills the Chinese editor from myInfo, which must be non-null. Chinese telephone and fax are
     * stored as code-number without a country prefix, so index 0 of the split is the area code and
     * index 1 the number. A value without '-' goes into the number field whole.
     */
    private void insertChineseInfo() {
        mEtName.setText(myInfo.getName());
        // Phone is mirrored, so this also sets etPhoneEn through the Phone watcher.
        mEtPhone.setText(myInfo.getPhone());
        mEtCompany.setText(myInfo.getCompany());
        mEtAddress.setText(myInfo.getAddress());
        // Reads the stored address length, so it expects a non-null address.
        mEtAddress.setSelection(myInfo.getAddress().length());
        if (myInfo.getFax() == null || myInfo.getFax().equals("")) {
            // Both parts are cleared when no fax is stored, so no code is left over from earlier
            // text.
            mEtFax.setText("");
            mEtFaxCode.setText("");
        } else {
            String fax = myInfo.getFax();
            if (fax.contains("-")) {
                String[] array = fax.split("-");
                // Example: 010-12345678 gives code "010" and number "12345678". Setting the code
                // fires FaxCode, which writes "10" into the English fax code field.
                mEtFaxCode.setText(array[0]);
                mEtFax.setText(array[1]);
            } else {
                mEtFax.setText(fax);
            }
        }
        if (myInfo.getTelephone() == null || myInfo.getTelephone().equals("")) {
            mEtTelCode.setText("");
            mEtTelPhone.setText("");
        } else {
            String tel = myInfo.getTelephone();
            if (tel.contains("-")) {
                String[] array = tel.split("-");
                // Same split for the telephone; TelCode mirrors "010" as "10" into mEtTelCodeEn.
                mEtTelCode.setText(array[0]);
                mEtTelPhone.setText(array[1]);
            } else {
                mEtTelPhone.setText(tel);
            }
        }
        mEtEmail.setText(myInfo.getEmail());
        mEtWebUrl.setText(myInfo.getWebUrl());
        mEtPosition.setText(myInfo.getPosition());
    }

    /**
     * Registers the watchers that keep linked fields of the two editors equal, the expand
     * checkboxes for missing versions and the address focus lookups. Name, company, position and
     * address are not mirrored, so each language keeps its own text for them.
     */
    private void addEvent() {
        // Area codes are linked with a format change: the Chinese side carries a leading zero and
        // the English side does not.
        mEtFaxCode.addTextChangedListener(FaxCode);//中文版传真区号
        mEtFaxCodeEn.addTextChangedListener(EnFaxCode);//区号
        mEtTelCode.addTextChangedListener(TelCode);//中文版座机区号
        mEtTelCodeEn.addTextChangedListener(EnTelCode);//区号
        mEtPhone.addTextChangedListener(Phone);//手机
        etPhoneEn.addTextChangedListener(EnPhone);//电话
        mEtTelPhone.addTextChangedListener(Tel);//座机
        etTelEn.addTextChangedListener(EnTel);//电话
        mEtFax.addTextChangedListener(Fax);//传真
        etFaxEn.addTextChangedListener(EnFax);//传真
        mEtWebUrl.addTextChangedListener(Url);//链接
        etWebsiteEn.addTextChangedListener(EnUrl);//链接
        mEtEmail.addTextChangedListener(Email);//邮箱
        etEmailEn.addTextChangedListener(EnEmail);//邮箱

        // Checking opens the English editor and captures the Chinese template and time for a new
        // English record. This reads myInfo, so it expects the Chinese record to exist.
        mCBAddEncard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//设置英文名片信息
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCBAddEncard.setText("收起");
                    // Removes the add icon while the editor is expanded; the collapse branch puts
                    // it back.
                    mCBAddEncard.setCompoundDrawables(null, null, null, null);
                    mCBAddEncard.setTextColor(getResources().getColor(R.color.gray_typeface));
                    viewEditen.setVisibility(View.VISIBLE);
                    viewLineZH.setVisibility(View.GONE);
                    viewLineEn.setVisibility(View.GONE);
                    //新增英文名片设置模版
                    TempStyle = myInfo.getStyleId();
                    // Used by upMyInfo as the time of a newly created English record.
                    TempTime = myInfo.getTime();
                } else {
                    // Collapsing hides the editor, so upMyInfo will not create an English record
                    // and onClick validates only the Chinese fields.
                    viewEditen.setVisibility(View.GONE);
                    mCBAddEncard.setText("设置英文版信息");
                    // Bounds are set because setCompoundDrawables draws the drawable with the
                    // bounds it already has.
                    Drawable editinfo = getResources().getDrawable(R.drawable.ic_add_card);
                    editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
                    mCBAddEncard.setCompoundDrawables(editinfo, null, null, null);
                    mCBAddEncard.setTextColor(getResources().getColor(R.color.txt_blue));
                    // Only the unlinked fields are cleared; mirrored ones such as phone and email
                    // must keep the Chinese values.
                    etNameEn.setText("");
                    etCompanyEn.setText("");
                    etPositionEn.setText("");
                    etAddressEn.setText("");

                }
            }
        });
        // Same pattern for expanding the Chinese editor from the English one. This reads myInfoEn,
        // so it expects the English record to exist.
        mCBAddCncard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//设置中文名片信息
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCBAddCncard.setText("收起");
                    mCBAddCncard.setCompoundDrawables(null, null, null, null);
                    mCBAddCncard.setTextColor(getResources().getColor(R.color.gray_typeface));
                    viewEditcn.setVisibility(View.VISIBLE);
                    viewLineZH.setVisibility(View.GONE);
                    viewLineEn.setVisibility(View.GONE);
                    //新增中文名片设置模版
                    TempStyleEN = myInfoEn.getStyleId();
                    // Used by upMyInfo as the time of a newly created Chinese record.
                    TempTimeEN = myInfoEn.getTime();
                } else {
                    viewLineEn.setVisibility(View.GONE);
                    viewEditcn.setVisibility(View.GONE);
                    mCBAddCncard.setText("设置中文版信息");
                    Drawable editinfo = getResources().getDrawable(R.drawable.ic_add_card);
                    editinfo.setBounds(0, 0, editinfo.getMinimumWidth(), editinfo.getMinimumHeight());
                    mCBAddCncard.setCompoundDrawables(editinfo, null, null, null);
                    mCBAddCncard.setTextColor(getResources().getColor(R.color.txt_blue));
                    // Clears only the Chinese fields that have no English partner, as the English
                    // collapse branch does for its own.
                    mEtName.setText("");
                    mEtCompany.setText("");
                    mEtPosition.setText("");
                    mEtAddress.setText("");
                }
            }
        });

        // Focusing the Chinese address starts an address search. searchAddress chooses which
        // company text to send by which address field has focus.
        mEtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() { //获取地址焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtAddress.setLines(2);
                    // Also runs with an empty company; the server reply decides whether a list
                    // appears.
                    searchAddress(mEtCompany.getText().toString());
                } else {
                    mEtAddress.setLines(2);
                }

            }
        });
        // English counterpart: focusing the English address searches with the English company
        // text.
        etAddressEn.setOnFocusChangeListener(new View.OnFocusChangeListener() { //获取英文地址焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etAddressEn.setLines(2);
                    searchAddress(etCompanyEn.getText().toString());
                } else {
                    etAddressEn.setLines(2);
                }

            }
        });
    }


    @Override
    protected void initListener() {
        mEtCompany.setOnTouchListener(new View.OnTouchListener() {  //公司搜索点击
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mEtCompany.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable != null) {
                    //有输入信息时点击搜索图标进行搜索
                    if (mEtCompany.getText().toString() != null && !mEtCompany.getText().toString().equals("")) {
                        //如果不是抬起事件，不处理
                        if (event.getAction() != MotionEvent.ACTION_UP)
                            return false;
                        if (event.getX() > mEtCompany.getWidth() - mEtCompany.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            searchCompany(mEtCompany.getText().toString());
                        }
                    }
                }
                return false;
            }
        });
        // Installs the watcher that swaps the company search icon and the touch handler that
        // starts a company search when the icon is tapped.
        touchComapny();//公司输入及搜索图标监听
        touchComapnyEN();
        // Website suggestions are requested only when the company field of the same language has
        // text.
        mEtWebUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() { //获取网址焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mEtCompany.getText().toString().equals(""))
                        searchUrl(mEtCompany.getText().toString());
                }
            }
        });
        etWebsiteEn.setOnFocusChangeListener(new View.OnFocusChangeListener() { //获取英文网址焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!etCompanyEn.getText().toString().equals(""))
                        searchUrl(etCompanyEn.getText().toString());
                }
            }
        });
        // These views route to onClick, which switches on the view id.
        mTvBack.setOnClickListener(this);
        BtnFinish.setOnClickListener(this);
        mCBAddCncard.setOnClickListener(this);
        mTvDeleteZh.setOnClickListener(this);
        mTvDeleteEn.setOnClickListener(this);
    }

    /**
     * Handles back, finish and the two delete links by view id. For finish, the three visibility
     * cases exclude each other, so at most one branch runs. With both editors visible, all ten
     * required fields are checked; otherwise only the visible editor's five. Name, company,
     * address, phone and email are required; position, telephone, fax and website are optional. If
     * neither editor is visible, nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            case R.id.bt_edit_finish:
                if (viewEditen.getVisibility() != View.GONE && viewEditcn.getVisibility() != View.GONE) {
                    if (!(mEtName.getText().toString() == null || mEtName.getText().toString().equals("")) && !(mEtCompany.getText().toString() == null || mEtCompany.getText().toString().equals(""))
                            && !(mEtAddress.getText().toString() == null || mEtAddress.getText().toString().equals("")) && !(mEtPhone.getText().toString() == null || mEtPhone.getText().toString().equals(""))
                            && !(etNameEn.getText().toString() == null || etNameEn.getText().toString().equals("")) && !(etCompanyEn.getText().toString() == null || etCompanyEn.getText().toString().equals(""))
                            && !(etPhoneEn.getText().toString() == null || etPhoneEn.getText().toString().equals("")) && !(etAddressEn.getText().toString() == null || etAddressEn.getText().toString().equals(""))
                            && !(etEmailEn.getText().toString() == null || etEmailEn.getText().toString().equals("")) && !(mEtEmail.getText().toString() == null || mEtEmail.getText().toString().equals(""))
                            ) {
                        // The records are filled from the fields and sent. The screen closes once
                        // the server answers or fails, through saveDate.
                        upMyInfo();
                    } else {
                        // Nothing is saved; the empty fields are marked and the screen stays open.
                        isEmptyInfo();
                    }
                }
                if (viewEditen.getVisibility() != View.GONE && viewEditcn.getVisibility() == View.GONE) {
                    if (!(etNameEn.getText().toString() == null || etNameEn.getText().toString().equals("")) && !(etCompanyEn.getText().toString() == null || etCompanyEn.getText().toString().equals(""))
                            && !(etPhoneEn.getText().toString() == null || etPhoneEn.getText().toString().equals("")) && !(etAddressEn.getText().toString() == null || etAddressEn.getText().toString().equals(""))
                            && !(etEmailEn.getText().toString() == null || etEmailEn.getText().toString().equals(""))
                            ) {
                        upMyInfo();
                    } else {
                        isEmptyInfo();
                    }
                }
                if (viewEditen.getVisibility() == View.GONE && viewEditcn.getVisibility() != View.GONE) {
                    if (!(mEtName.getText().toString() == null || mEtName.getText().toString().equals("")) && !(mEtCompany.getText().toString() == null || mEtCompany.getText().toString().equals(""))
                            && !(mEtAddress.getText().toString() == null || mEtAddress.getText().toString().equals("")) && !(mEtPhone.getText().toString() == null || mEtPhone.getText().toString().equals(""))
                            && !(mEtEmail.getText().toString() == null || mEtEmail.getText().toString().equals(""))
                            ) {
                        upMyInfo();
                    } else {
                        isEmptyInfo();
                    }
                }
                break;
            case R.id.tv_delete_zh:
                DialogIsDeleteZh();
                break;
            case R.id.tv_delete_en:
                DialogIsDeleteEn();
                break;
        }
    }

    /**
     * Confirms and deletes the Chinese version. With the English editor hidden the screen would be
     * left empty, so the card is deleted, a FirstEvent is posted and the screen closes. Otherwise
     * the Chinese editor is hidden, its unlinked fields are cleared and mCBAddCncard is shown so
     * the version can be added again.
     */
    private void DialogIsDeleteZh() {
        Dialog deleteDialog = new AlertDialog.Builder(this).setMessage("确认删除这张中文名片吗？").setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (viewEditen.getVisibility() == View.GONE) {
                            if (myInfo != null) {
                                // The server delete uses the cloud id and the local delete uses
                                // the row id. deleteCard returns at once on an empty cloud id, so
                                // a card never uploaded is removed only locally.
                                deleteCard(myInfo.getCloudId());
                                MyCardManager.getInstance(mActivity).delForId(myInfo.getId());
                                // Clearing the field keeps editCard and saveDate from sending or
                                // saving the deleted record, and upMyInfo does not recreate it
                                // while the Chinese editor is hidden.
                                myInfo = null;
                            }
                            // Posted before finish so listeners learn that the card changed.
                            EventBus.getDefault().post(new FirstEvent("名片有修改"));
                            finish();
                        } else {
                            if (myInfo != null) {
                                deleteCard(myInfo.getCloudId());
                                MyCardManager.getInstance(mActivity).delForId(myInfo.getId());
                                myInfo = null;
                                viewLineEn.setVisibility(View.GONE);
                                viewEditcn.setVisibility(View.GONE);
                                mEtName.setText("");
                                mEtCompany.setText("");
                                mEtPosition.setText("");
                                mEtAddress.setText("");
                            } else {
                                // No Chinese record to delete: only the editor and divider are
                                // hidden.
                                viewLineEn.setVisibility(View.GONE);
                                viewEditcn.setVisibility(View.GONE);
                            }
                            // Shown again so a Chinese version can be created; its checked
                            // listener reads myInfoEn.
                            mCBAddCncard.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new FirstEvent("名片有修改"));
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // A tap outside closes the dialog without deleting anything.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    /**
     * Same flow for the English version, with the roles of the two editors and tables swapped.
     */
    private void DialogIsDeleteEn() {
        Dialog deleteDialog = new AlertDialog.Builder(this).setMessage("确认删除这张英文名片吗？").setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (viewEditcn.getVisibility() == View.GONE) {
                            if (myInfoEn != null) {
                                // Server delete by cloud id, then local delete by row id; a
                                // never-uploaded English card is removed only locally.
                                deleteCard(myInfoEn.getCloudId());
                                MyCardManagerEN.getInstance(mActivity).delForId(myInfoEn.getId());
                                myInfoEn = null;
                            }
                            EventBus.getDefault().post(new FirstEvent("名片有修改"));
                            finish();
                        } else {
                            if (myInfoEn != null) {
                                deleteCard(myInfoEn.getCloudId());
                                MyCardManagerEN.getInstance(mActivity).delForId(myInfoEn.getId());
                                // Cleared so editCard and saveDate skip the English version from
                                // now on.
                                myInfoEn = null;
                                viewLineZH.setVisibility(View.GONE);
                                viewEditen.setVisibility(View.GONE);
                                etNameEn.setText("");
                                etCompanyEn.setText("");
                                etPositionEn.setText("");
                                etAddressEn.setText("");
                            } else {
                                viewEditen.setVisibility(View.GONE);
                                viewLineZH.setVisibility(View.GONE);
                            }
                            // Shown again so an English version can be created; its checked
                            // listener reads myInfo.
                            mCBAddEncard.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new FirstEvent("名片有修改"));
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    /**
     * Marks each required field of both languages red with its prompt when it is empty, and
     * restores the normal background and hides the prompt otherwise. Both editors are checked
     * whatever their visibility.
     */
    private void isEmptyInfo() {
        if (mEtEmail.getText().toString() == null || mEtEmail.getText().toString().equals("")) {
            mEtEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvEmailPromptZh.setVisibility(View.VISIBLE);
        } else {
            mEtEmail.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvEmailPromptZh.setVisibility(View.GONE);
        }

        if (etEmailEn.getText().toString() == null || etEmailEn.getText().toString().equals("")) {
            etEmailEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvEmailPromptEn.setVisibility(View.VISIBLE);
        } else {
            etEmailEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvEmailPromptEn.setVisibility(View.GONE);
        }


        if (mEtName.getText().toString() == null || mEtName.getText().toString().equals("")) {
            mEtName.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvnamePrompt.setVisibility(View.VISIBLE);
        } else {
            mEtName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvnamePrompt.setVisibility(View.GONE);
        }
        if (mEtCompany.getText().toString() == null || mEtCompany.getText().toString().equals("")) {
            mEtCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvCompanyPrompt.setVisibility(View.VISIBLE);
        } else {
            mEtCompany.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvCompanyPrompt.setVisibility(View.GONE);
        }
        if (mEtAddress.getText().toString() == null || mEtAddress.getText().toString().equals("")) {
            mEtAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvAddressPrompt.setVisibility(View.VISIBLE);
        } else {
            mEtAddress.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvAddressPrompt.setVisibility(View.GONE);
        }
        if (mEtPhone.getText().toString() == null || mEtPhone.getText().toString().equals("")) {
            mEtPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvPhonePrompt.setVisibility(View.VISIBLE);
        } else {
            mEtPhone.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvPhonePrompt.setVisibility(View.GONE);
        }

        if (etNameEn.getText().toString() == null || etNameEn.getText().toString().equals("")) {
            etNameEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvnamePrompten.setVisibility(View.VISIBLE);
        } else {
            etNameEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvnamePrompten.setVisibility(View.GONE);
        }
        if (etCompanyEn.getText().toString() == null || etCompanyEn.getText().toString().equals("")) {
            etCompanyEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvCompanyPrompten.setVisibility(View.VISIBLE);
        } else {
            etCompanyEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvCompanyPrompten.setVisibility(View.GONE);
        }
        if (etAddressEn.getText().toString() == null || etAddressEn.getText().toString().equals("")) {
            etAddressEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvAddressPrompten.setVisibility(View.VISIBLE);
        } else {
            etAddressEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvAddressPrompten.setVisibility(View.GONE);
        }
        if (etPhoneEn.getText().toString() == null || etPhoneEn.getText().toString().equals("")) {
            etPhoneEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg_red));
            mTvPhonePrompten.setVisibility(View.VISIBLE);
        } else {
            etPhoneEn.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
            mTvPhonePrompten.setVisibility(View.GONE);
        }
    }

    /**
     * 更新名片数据
     */
    private void upMyInfo() {

        // An existing Chinese record is updated in place from the fields and written to the local
        // table here; saveDate writes it again after the server reply.
        if (myInfo != null) {
            myInfo.setName(mEtName.getText().toString());
            myInfo.setCompany(mEtCompany.getText().toString());
            // Example: code "010" and number "12345678" give 010-12345678. Without a code only the
            // number is stored, and an empty number stores an empty telephone even if a code was
            // typed.
            if (mEtTelPhone.getText().toString() == null || mEtTelPhone.getText().toString().equals("")) {
                myInfo.setTelephone("");
            } else {
                if (mEtTelCode.getText().toString() == null || mEtTelCode.getText().toString().equals("")) {
                    myInfo.setTelephone(mEtTelPhone.getText().toString());
                } else {
                    myInfo.setTelephone(mEtTelCode.getText().toString() + "-" + mEtTelPhone.getText().toString());
                }
            }

            myInfo.setPhone(mEtPhone.getText().toString());
            myInfo.setAddress(mEtAddress.getText().toString());
            if (mEtFax.getText().toString() == null || mEtFax.getText().toString().equals("")) {
                myInfo.setFax("");
            } else {
                if (mEtFaxCode.getText().toString() == null || mEtFaxCode.getText().toString().equals("")) {
                    myInfo.setFax(mEtFax.getText().toString());
                } else {
                    myInfo.setFax(mEtFaxCode.getText().toString() + "-" + mEtFax.getText().toString());
                }
            }
            myInfo.setEmail(mEtEmail.getText().toString());
            myInfo.setWebUrl(mEtWebUrl.getText().toString().replace("http://", ""));
            // The position is cut to its first three whitespace-separated words joined by single
            // spaces: "Senior  Sales Manager Asia" becomes "Senior Sales Manager".
            String postionstr = "";
            int i = 0;
            String pos[] = mEtPosition.getText().toString().split("\\s+");
            for (String s : pos) {
                if (i >= 3)
                    break;
                if (i == 0)
                    postionstr += s;
                else
                    postionstr += (" " + s);
                i++;
            }
            myInfo.setPosition(postionstr);
            // Keeps the record's current template.
            myInfo.setStyleId(myInfo.getStyleId());
            MyCardManager.getInstance(mContext).updateStatus(myInfo);
        } else {
            // Chinese editor hidden and no record, so no Chinese version is created.
            if (viewEditcn.getVisibility() == View.GONE)
                ;
            else {
                // Id -1 marks a record not yet in the table; saveDate inserts rows with a negative
                // id and updates the rest.
                myInfo = new MyInfo();
                myInfo.setId(-1);
                myInfo.setName(mEtName.getText().toString());
                myInfo.setCompany(mEtCompany.getText().toString());
                if (mEtTelPhone.getText().toString() == null || mEtTelPhone.getText().toString().equals("")) {
                    myInfo.setTelephone("");
                } else {
                    if (mEtTelCode.getText().toString() == null || mEtTelCode.getText().toString().equals("")) {
                        myInfo.setTelephone(mEtTelPhone.getText().toString());
                    } else {
                        myInfo.setTelephone(mEtTelCode.getText().toString() + "-" + mEtTelPhone.getText().toString());
                    }
                }

                myInfo.setPhone(mEtPhone.getText().toString());
                myInfo.setAddress(mEtAddress.getText().toString());
                if (mEtFax.getText().toString() == null || mEtFax.getText().toString().equals("")) {
                    myInfo.setFax("");
                } else {
                    if (mEtFaxCode.getText().toString() == null || mEtFaxCode.getText().toString().equals("")) {
                        myInfo.setFax(mEtFax.getText().toString());
                    } else {
                        myInfo.setFax(mEtFaxCode.getText().toString() + "-" + mEtFax.getText().toString());
                    }
                }
                myInfo.setEmail(mEtEmail.getText().toString());
                myInfo.setWebUrl(mEtWebUrl.getText().toString().replace("http://", ""));
                // Unlike the update path, a new record stores the position exactly as typed.
                myInfo.setPosition(mEtPosition.getText().toString());
                // The new Chinese record shares the template and time captured from the English
                // record when the Chinese editor was expanded.
                myInfo.setStyleId(TempStyleEN);
                myInfo.setTime(TempTimeEN);
            }
        }
        // The existing English record is changed only in memory here; saveDate stores it.
        if (myInfoEn != null) {
            myInfoEn.setEnName(etNameEn.getText().toString());
            if (etPhoneEn.getText().toString() == null || etPhoneEn.getText().toString().equals("")) {
                myInfoEn.setEnPhone("");
            } else {
                // Example: mobile 13800000000 is stored as +86-13800000000, the form that
                // insertEnglishInfo splits back.
                myInfoEn.setEnPhone("+86" + "-" + etPhoneEn.getText().toString());
            }
            if (etTelEn.getText().toString() == null || etTelEn.getText().toString().equals("")) {
                myInfoEn.setEnTele("");
            } else {
                if (mEtTelCodeEn.getText().toString() == null || mEtTelCodeEn.getText().toString().equals("")) {
                    myInfoEn.setEnTele(etTelEn.getText().toString());
                } else {
                    // Example: code "10" and number "12345678" give +86-10-12345678. Without a
                    // code the number is stored alone, with no prefix.
                    myInfoEn.setEnTele("+86-" + mEtTelCodeEn.getText().toString() + "-" + etTelEn.getText().toString());
                }
            }
            if (etFaxEn.getText().toString() == null || etFaxEn.getText().toString().equals("")) {
                myInfoEn.setEnFax("");
            } else {
                if (mEtFaxCodeEn.getText().toString() == null || mEtFaxCodeEn.getText().toString().equals("")) {
                    myInfoEn.setEnFax(etFaxEn.getText().toString());
                } else {
                    myInfoEn.setEnFax("+86-" + mEtFaxCodeEn.getText().toString() + "-" + etFaxEn.getText().toString());
                }
            }
            myInfoEn.setEnEmail(etEmailEn.getText().toString());
            myInfoEn.setEnWeburl(etWebsiteEn.getText().toString().replace("http://", ""));
            myInfoEn.setEnCompany(etCompanyEn.getText().toString());
            myInfoEn.setEnPosition(etPositionEn.getText().toString());
            myInfoEn.setStyleId(myInfoEn.getStyleId());
            myInfoEn.setEnAddress(etAddressEn.getText().toString());
        } else {
            // English editor hidden and no record, so no English version is created.
            if (viewEditen.getVisibility() == View.GONE)
                ;
            else {
                // Same id -1 rule as the new Chinese record.
                myInfoEn = new MyInfoEn();
                myInfoEn.setId(-1);
                myInfoEn.setEnName(etNameEn.getText().toString());
                if (etPhoneEn.getText().toString() == null || etPhoneEn.getText().toString().equals("")) {
                    myInfoEn.setEnPhone("");
                } else {
                    myInfoEn.setEnPhone("+86-" + etPhoneEn.getText().toString());
                }
                if (etTelEn.getText().toString() == null || etTelEn.getText().toString().equals("")) {
                    myInfoEn.setEnTele("");
                } else {
                    if (mEtTelCodeEn.getText().toString() == null || mEtTelCodeEn.getText().toString().equals("")) {
                        myInfoEn.setEnTele(etTelEn.getText().toString());
                    } else {
                        myInfoEn.setEnTele("+86-" + mEtTelCodeEn.getText().toString() + "-" + etTelEn.getText().toString());
                    }
                }
                if (etFaxEn.getText().toString() == null || etFaxEn.getText().toString().equals("")) {
                    myInfoEn.setEnFax("");
                } else {
                    if (mEtFaxCodeEn.getText().toString() == null || mEtFaxCodeEn.getText().toString().equals("")) {
                        myInfoEn.setEnFax(etFaxEn.getText().toString());
                    } else {
                        myInfoEn.setEnFax("+86-" + mEtFaxCodeEn.getText().toString() + "-" + etFaxEn.getText().toString());
                    }
                }
                // Template and time come from the Chinese record, captured when the English editor
                // was expanded.
                myInfoEn.setStyleId(TempStyle);
                myInfoEn.setEnEmail(etEmailEn.getText().toString());
                myInfoEn.setEnWeburl(etWebsiteEn.getText().toString().replace("http://", ""));
                myInfoEn.setEnCompany(etCompanyEn.getText().toString());
                myInfoEn.setEnPosition(etPositionEn.getText().toString());
                myInfoEn.setEnAddress(etAddressEn.getText().toString());
                myInfoEn.setTime(TempTime);
            }
        }
        // Sending runs after both records are built, since editCard adds one card for each record
        // that is not null.
        editCard();
    }


    /**
     * 通过公司查询链接
     *
     * @param company
     */
    private void searchUrl(String company) {
        // Asks the server for the websites of a company and offers them in a pick list. The user
        // id is the value from StringUtil.getIMEIID, or the Wi-Fi MAC address when that is empty;
        // the search and edit requests all use this rule.
        rqQueryWebsite rqQueryUrl = new rqQueryWebsite();
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryUrl.setUserId(info.getMacAddress());
        } else
            rqQueryUrl.setUserId(StringUtil.getIMEIID(mContext));
        // The company sent comes from the editor whose website field has focus, and from the
        // English editor otherwise.
        if (mEtWebUrl.hasFocus()) {
            rqQueryUrl.setCompanyId(mEtCompany.getText().toString());
        } else {
            rqQueryUrl.setCompanyId(etCompanyEn.getText().toString());
        }
        QueryWebsiteActiom mUrlAction = new QueryWebsiteActiom(mContext, rqQueryUrl);
        mUrlAction.setmObjectListener(new ObjectListener() {

            @Override
            public void onStart() {
                // The progress dialog is shown only when connected, and each dismissal checks the
                // same condition.
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                // Parsing goes through MGson; a null result skips straight to dismissing the
                // progress dialog.
                rsBaseModel<List<rsUrl>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsUrl>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        case "ACK":
                            // An empty or missing list shows no pick list.
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mUrlList.clear();
                                mUrlList.addAll(obj.getData());
                                int size = obj.getData().size();
                                // Rebuilt for each result set so the click handler reads entries
                                // that match the shown list.
                                website = new String[size];
                                for (int i = 0; i < size; i++) {
                                    website[i] = mUrlList.get(i).getWebsite();
                                }
                                new AlertDialog.Builder(mContext).setItems(website, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The target field is chosen by focus at the moment of the
                                        // pick.
                                        if (mEtWebUrl.hasFocus()) {
                                            mEtWebUrl.setText(website[which]);
                                            mEtWebUrl.setSelection(website[which].length());
                                        } else {
                                            etWebsiteEn.setText(website[which]);
                                            etWebsiteEn.setSelection(website[which].length());

                                        }

                                    }
                                }).show();
                            }
                            break;

                        default:
                            break;
                    }
                }
                // Dismissed after every response, whether or not it parsed.
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                // Errors only log and close the progress dialog.
                Log.d("search url", "cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }
        });
        // The request starts here; everything after it happens in the listener callbacks above.
        mUrlAction.sendJsonRequest();

    }

    /**
     * 通过名称查询公司
     *
     * @param company
     */
    private void searchCompany(String company) {
        // Asks the server for companies matching the given name and offers them in a pick list.
        // The touch handlers call it with the text of the company field whose icon was tapped.
        rqQueryCompany rqCompany = new rqQueryCompany();
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqCompany.setUserId(info.getMacAddress());
        } else
            rqCompany.setUserId(StringUtil.getIMEIID(mContext));

        rqCompany.setCompanyId(company);

        QueryCompanytAction mAction = new QueryCompanytAction(mContext, rqCompany);
        mAction.setmObjectListener(new ObjectListener() {

            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsCompany>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<rsCompany>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mComList.clear();
                                mComList.addAll(obj.getData());
                                int size = obj.getData().size();
                                companyName = new String[size];
                                for (int i = 0; i < size; i++) {
                                    companyName[i] = mComList.get(i).getCompanyName();
                                }
                                // The list is shown only when the first name is non-empty.
                                if (companyName != null && companyName.length > 0) {
                                    if (companyName[0] != null && !"".equals(companyName[0])) {
                                        new AlertDialog.Builder(mContext).setItems(companyName, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The picked name goes into the Chinese company
                                                // field if it has focus, and into the English one
                                                // otherwise.
                                                if (mEtCompany.hasFocus()) {
                                                    mEtCompany.setText(companyName[which]);
                                                    mEtCompany.setSelection(companyName[which].length());
                                                } else {
                                                    etCompanyEn.setText(companyName[which]);
                                                    etCompanyEn.setSelection(companyName[which]
                                                            .length());
                                                }
                                            }
                                        }).show();
                                    }
                                }

                            }
                            break;

                        default:
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search company", "cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }
        });
        mAction.sendJsonRequest();
    }

    /**
     * 通过公司查询地址
     *
     * @param company
     */
    private void searchAddress(String company) {
        // Asks the server for the addresses of a company, started when an address field gains
        // focus, and offers them in a pick list.
        rqQueryCompanyAddress rqQueryAddress = new rqQueryCompanyAddress();
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryAddress.setUserId(info.getMacAddress());
        } else
            rqQueryAddress.setUserId(StringUtil.getIMEIID(mContext));
        // The company sent follows the focused address field: the Chinese company for the Chinese
        // address, the English company otherwise.
        if (mEtAddress.hasFocus()) {
            rqQueryAddress.setCompanyId(mEtCompany.getText().toString());
        } else {
            rqQueryAddress.setCompanyId(etCompanyEn.getText().toString());
        }
        QueryCompanyAdressAction mAddressAction = new QueryCompanyAdressAction(mContext, rqQueryAddress);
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
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        case "ACK":
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mAddressList.clear();
                                mAddressList.addAll(obj.getData());
                                int size = obj.getData().size();
                                addressName = new String[size];
                                for (int i = 0; i < size; i++) {
                                    addressName[i] = mAddressList.get(i).getAddressName();
                                }
                                if (addressName != null && addressName.length > 0) {
                                    if (addressName[0] != null && !"".equals(addressName[0])) {
                                        new AlertDialog.Builder(mContext).setItems(addressName, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The picked address goes into whichever address
                                                // field has focus when the item is chosen.
                                                if (mEtAddress.hasFocus()) {
                                                    mEtAddress.setText(addressName[which]);
                                                    mEtAddress.setSelection(addressName[which].length());
                                                } else {
                                                    etAddressEn.setText(addressName[which]);
                                                    etAddressEn.setSelection(addressName[which]
                                                            .length());
                                                }
                                            }
                                        }).show();
                                    }
                                }

                            }
                            break;

                        default:
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search address", "cuowu");
                if (hasInternetConnected())
                    dismissProgressDialog();
            }
        });
        mAddressAction.sendJsonRequest();

    }

    /**
     * 删除名片
     *
     * @param id
     */
    private void deleteCard(final String id) {
        // Sends a server delete for one cloud id; a null or empty id returns without a request.
        // When the server refuses or the request fails, the id is merged into a pending list kept
        // as JSON through getDeleteCardId and setDeleteCardId.
        if (id == null || "".equals(id))
            return;
        // One-item list, which also becomes the head of the merged pending list.
        final List<rqQueryDeleteCard> dList = new ArrayList<>();
        rqQueryDeleteCard rqCardId = new rqQueryDeleteCard();
        rqCardId.setUniqueKeyId(id);
        dList.add(rqCardId);


        QueryCardDeleteAction mDeleteAction = new QueryCardDeleteAction(mContext, dList);
        mDeleteAction.setmObjectListener(new ObjectListener() {

            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            // Example: the stored list holds A and this call deletes B, so dList
                            // becomes B then A and is stored back. When the stored value parses to
                            // null, a new list holding only B is stored.
                            rqQueryDeleteCardList deleteList = MGson.fromJson(new TypeToken<rqQueryDeleteCardList>() {
                            }.getType(), getDeleteCardId(), mContext);
                            if (deleteList == null) {
                                deleteList = new rqQueryDeleteCardList();
                                deleteList.setList(dList);
                            } else {
                                dList.addAll(deleteList.getList());
                                deleteList.setList(dList);
                            }
                            // The merged list is written back as JSON with Gson, replacing the
                            // earlier stored value.
                            setDeleteCardId(new Gson().toJson(deleteList));
                            break;
                        // Accepted: nothing is stored.
                        case "ACK":

                            break;

                        default:
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                Log.d("search address", "cuowu");
                // A failed request is added to the pending list the same way as a refused one.
                rqQueryDeleteCardList deleteList = MGson.fromJson(new TypeToken<rqQueryDeleteCardList>() {
                }.getType(), getDeleteCardId(), mContext);
                if (deleteList == null) {
                    deleteList = new rqQueryDeleteCardList();
                    deleteList.setList(dList);
                } else {
                    dList.addAll(deleteList.getList());
                    deleteList.setList(dList);
                }
                setDeleteCardId(new Gson().toJson(deleteList));

                if (hasInternetConnected())
                    dismissProgressDialog();
            }
        });
        mDeleteAction.sendJsonRequest();
    }


    /**
     * 名片编辑
     */
    private void editCard() {
        // Builds one rsCard for each record that is not null, Chinese first, and sends them
        // together. The reply sets isUpload and, on success, the cloud and card ids. saveDate then
        // stores both records and closes the screen.
        List<rsCard> infos = new ArrayList<rsCard>();
        rsCard usCard = new rsCard();
        rsCard zhCard = new rsCard();
        if (myInfo != null) {
            if (StringUtil.getIMEIID(mContext).equals(""))
            {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                zhCard.setUserId(info.getMacAddress());
            } else
                zhCard.setUserId(StringUtil.getIMEIID(mContext));
            // The language codes cn and us tell the server which version each card is.
            zhCard.setLanguageCode("cn");
            zhCard.setCardId(myInfo.getCardId());
            // The template id is sent as text; for example, 3 becomes "3".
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
            // Replaced by cardTime below when the card has no server card id.
            zhCard.setSimilarNumber(myInfo.getTime());
            zhCard.setStatus("1");
            // Operation "2" updates a card that already has a server card id, and "1" creates one
            // under its English card's id. A new card's similar number is cardTime from the intent
            // rather than the record's own time.
            if (myInfo.getCardId() != null && !"".equals(myInfo.getCardId())) {
                zhCard.setOperation("2");
            } else {
                zhCard.setCardId(myInfoEn != null ? myInfoEn.getCardId() : null);
                zhCard.setOperation("1");
                zhCard.setSimilarNumber(cardTime);
            }
            // Added before the English card, so the server results line up with index 0 as the
            // Chinese card.
            infos.add(zhCard);
        }

        if (myInfoEn != null) {
            // Set first and overwritten in the branch below when the English card has no id yet.
            usCard.setCardId(myInfoEn.getCardId());
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                usCard.setUserId(info.getMacAddress());
            } else
                usCard.setUserId(StringUtil.getIMEIID(mContext));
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
            if (myInfoEn.getCardId() != null && !"".equals(myInfoEn.getCardId())) {
                usCard.setOperation("2");
            } else {
                // A new English card takes the card id already placed on zhCard, which for an
                // existing Chinese record is that record's own card id.
                usCard.setCardId(zhCard.getCardId());
                usCard.setOperation("1");
                usCard.setSimilarNumber(cardTime);
            }
            infos.add(usCard);
        }


        QueryCardAction mEditAction = new QueryCardAction(mContext, infos);
        mEditAction.setmObjectListener(new ObjectListener() {

            @Override
            public void onStart() {
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<AddCardResult>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<AddCardResult>>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            // A refusal marks each present record with isUpload "2"; success marks
                            // it with "1".
                            if (myInfo != null && myInfoEn == null) {
                                myInfo.setIsUpload("2");
                            } else if (myInfo == null && myInfoEn != null) {
                                myInfoEn.setIsUpload("2");
                            } else if (myInfo != null && myInfoEn != null) {
                                myInfo.setIsUpload("2");
                                myInfoEn.setIsUpload("2");
                            }
                            break;
                        case "ACK":
                            // Results map to records by position, in the order the cards were
                            // added. A single result belongs to whichever record is present; with
                            // two results, index 0 is Chinese and index 1 is English.
                            if (obj.getData().size() == 1) {
                                if (myInfo != null && myInfoEn == null) {
                                    myInfo.setCloudId(obj.getData().get(0).getId());
                                    myInfo.setCardId(obj.getData().get(0).getCardId());
                                    myInfo.setIsUpload("1");
                                } else if (myInfo == null && myInfoEn != null) {
                                    myInfoEn.setCloudId(obj.getData().get(0).getId());
                                    myInfoEn.setCardId(obj.getData().get(0).getCardId());
                                    myInfoEn.setIsUpload("1");
                                }
                            } else if (obj.getData().size() == 2) {
                                myInfo.setCloudId(obj.getData().get(0).getId());
                                myInfo.setCardId(obj.getData().get(0).getCardId());
                                myInfoEn.setCloudId(obj.getData().get(1).getId());
                                myInfoEn.setCardId(obj.getData().get(1).getCardId());
                                myInfo.setIsUpload("1");
                                myInfoEn.setIsUpload("1");
                            }
                            break;

                        default:
                            break;
                    }
                }
                // saveDate runs whatever the code, so edits are stored locally even when the
                // server refuses them. It also closes the screen, so the progress dialog goes first.
                if (hasInternetConnected())
                    dismissProgressDialog();
                saveDate();
            }

            @Override
            public void onError(String message) {

                // A failed request flags the records as a refusal does, and still saves and
                // closes.
                if (myInfo != null && myInfoEn == null) {
                    myInfo.setIsUpload("2");
                } else if (myInfo == null && myInfoEn != null) {
                    myInfoEn.setIsUpload("2");
                } else if (myInfo != null && myInfoEn != null) {
                    myInfo.setIsUpload("2");
                    myInfoEn.setIsUpload("2");
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
                saveDate();
            }
        });
        // The request starts here; saveDate runs from the response or error callback.
        mEditAction.sendJsonRequest();

    }


    // 公司输入实时监听及搜索图标点击
    private void touchComapny() {
        // The watcher swaps the right-hand icon between an inactive image for empty text and the
        // active search image otherwise. The touch handler starts a search when the icon is tapped
        // while the field has text.
        mEtCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtCompany.getText().toString().equals("")) {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search_uncheck);
                    // Bounds are set because setCompoundDrawables uses them as given.
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    mEtCompany.setCompoundDrawables(null, null, companySearch, null);
                } else {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    mEtCompany.setCompoundDrawables(null, null, companySearch, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCompany.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of the compound drawables is the right-hand one, where the search icon
                // sits.
                Drawable drawable = mEtCompany.getCompoundDrawables()[2];
                if (drawable != null) {
                    if (mEtCompany.getText().toString() != null
                            && !mEtCompany.getText().toString().equals("")) {
                        // Only the finger lift counts, so one tap starts one search.
                        if (event.getAction() != MotionEvent.ACTION_UP)
                            return false;
                        // A tap is on the icon when x falls in the rightmost strip. For example,
                        // with width 600, right padding 20 and a 48-wide icon, an x above 532
                        // starts the search.
                        if (event.getX() > mEtCompany.getWidth() - mEtCompany.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            searchCompany(mEtCompany.getText().toString());
                        }
                        mEtCompany.getCompoundDrawables()[2] = getResources().getDrawable(R.drawable.ic_search);
                    }
                    // Returning false lets the EditText still handle the touch, so focus and
                    // cursor placement work as usual.
                    return false;
                }
                return false;
            }
        });
    }

    // 英文公司输入实时监听及搜索图标点击
    private void touchComapnyEN() {
        // English counterpart of touchComapny, searching with the English company text.
        etCompanyEn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCompanyEn.getText().toString().equals("")) {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search_uncheck);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etCompanyEn.setCompoundDrawables(null, null, companySearch, null);
                } else {
                    Drawable companySearch = getResources().getDrawable(R.drawable.ic_search);
                    companySearch.setBounds(0, 0, companySearch.getMinimumWidth(), companySearch.getMinimumHeight());
                    etCompanyEn.setCompoundDrawables(null, null, companySearch, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etCompanyEn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Drawable drawable = etCompanyEn.getCompoundDrawables()[2];
                if (drawable != null) {
                    if (etCompanyEn.getText().toString() != null
                            && !etCompanyEn.getText().toString().equals("")) {
                        if (event.getAction() != MotionEvent.ACTION_UP)
                            return false;
                        if (event.getX() > etCompanyEn.getWidth() - etCompanyEn.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            searchCompany(etCompanyEn.getText().toString());
                        }
                        etCompanyEn.getCompoundDrawables()[2] = getResources().getDrawable(R.drawable.ic_search);
                    }
                    return false;
                }
                return false;
            }
        });
    }


    //手机输入联动
    private TextWatcher Phone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The partner's watcher is removed before writing, so its own onTextChanged does not
            // write back into this field and loop; afterTextChanged adds it back once this change
            // is done.
            etPhoneEn.removeTextChangedListener(EnPhone);
            etPhoneEn.setText(mEtPhone.getText().toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            etPhoneEn.addTextChangedListener(EnPhone);
        }
    };
    /**
     * Mirrors the English mobile into the Chinese field. Both fields hold the bare number; the +86
     * prefix is added only in upMyInfo.
     */
    private TextWatcher EnPhone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtPhone.removeTextChangedListener(Phone);
            mEtPhone.setText(etPhoneEn.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtPhone.addTextChangedListener(Phone);
        }
    };

    //企业座机输入联动
    private TextWatcher Tel = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same detach, write and reattach pattern for the telephone number; area codes are
            // linked separately by TelCode and EnTelCode.
            etTelEn.removeTextChangedListener(EnTel);
            etTelEn.setText(mEtTelPhone.getText().toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            etTelEn.addTextChangedListener(EnTel);
        }
    };
    /**
     * Copies the English telephone number into the Chinese field unchanged.
     */
    private TextWatcher EnTel = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtTelPhone.removeTextChangedListener(Tel);
            mEtTelPhone.setText(etTelEn.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtTelPhone.addTextChangedListener(Tel);
        }
    };

    //传真输入联动
    private TextWatcher Fax = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fax numbers are mirrored with the same pattern; their codes go through FaxCode and
            // EnFaxCode.
            etFaxEn.removeTextChangedListener(EnFax);
            etFaxEn.setText(mEtFax.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            etFaxEn.addTextChangedListener(EnFax);
        }
    };
    /**
     * Copies the English fax number into the Chinese field unchanged.
     */
    private TextWatcher EnFax = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtFax.removeTextChangedListener(Fax);
            mEtFax.setText(etFaxEn.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtFax.addTextChangedListener(Fax);
        }
    };

    //网页输入联动
    private TextWatcher Url = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            etWebsiteEn.removeTextChangedListener(EnUrl);
            etWebsiteEn.setText(mEtWebUrl.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            etWebsiteEn.addTextChangedListener(EnUrl);
        }
    };
    /**
     * Copies the English website into the Chinese field unchanged.
     */
    private TextWatcher EnUrl = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtWebUrl.removeTextChangedListener(Url);
            mEtWebUrl.setText(etWebsiteEn.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtWebUrl.addTextChangedListener(Url);
        }
    };

    //邮箱输入联动
    private TextWatcher Email = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Email is required in both editors, so mirroring lets one entry satisfy both checks
            // in onClick.
            etEmailEn.removeTextChangedListener(EnEmail);
            etEmailEn.setText(mEtEmail.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            etEmailEn.addTextChangedListener(EnEmail);
        }
    };
    /**
     * Copies the English email into the Chinese field unchanged.
     */
    private TextWatcher EnEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtEmail.removeTextChangedListener(Email);
            mEtEmail.setText(etEmailEn.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtEmail.addTextChangedListener(Email);
        }
    };


    /**
     * Chinese area codes carry a leading zero and English ones do not. Parsing drops the zero, so
     * "010" becomes 10 and shows as "10" in the English field. A code that parses to 0, or an
     * emptied code, clears the English field. The English watcher is detached before the write so
     * it cannot echo back here, and afterTextChanged re-attaches it.
     */
    private TextWatcher TelCode = new TextWatcher() {//中文版区号联动
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mEtTelCodeEn.removeTextChangedListener(EnTelCode);
            if (!mEtTelCode.getText().toString().equals("")) {//不为空
                // The field is expected to hold digits, since its text goes through
                // Integer.parseInt.
                int enTelCode = Integer.parseInt(mEtTelCode.getText().toString());//转为int
                if (enTelCode == 0) {//判断是否为0
                    mEtTelCodeEn.setText("");
                } else {
                    mEtTelCodeEn.setText(enTelCode + "");
                }
            } else {
                mEtTelCodeEn.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtTelCodeEn.addTextChangedListener(EnTelCode);//添加英文版区号监听
        }
    };
    /**
     * Adds the Chinese leading zero back: "10" in the English field becomes "010" in the Chinese
     * one, and an emptied English code empties the Chinese one. TelCode is detached during the
     * write, so the Chinese text is not parsed back.
     */
    private TextWatcher EnTelCode = new TextWatcher() {//英文版区号联动
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtTelCode.removeTextChangedListener(TelCode);
            if (mEtTelCodeEn.getText().toString().equals("")) {
                mEtTelCode.setText("");
            } else {
                // The built code is kept in Telcode as well as written to the field.
                Telcode = "0" + mEtTelCodeEn.getText().toString();
                mEtTelCode.setText(Telcode);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtTelCode.addTextChangedListener(TelCode);
        }
    };

    /**
     * This follows the same rule as TelCode for fax codes: "010" on the Chinese side becomes "10"
     * on the English side, and a code that parses to 0, or an emptied one, clears it.
     */
    private TextWatcher FaxCode = new TextWatcher() {//中文版区号联动
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtFaxCodeEn.removeTextChangedListener(EnFaxCode);
            if (!mEtFaxCode.getText().toString().equals("")) {//不为空
                int enFaxCode = Integer.parseInt(mEtFaxCode.getText().toString());//转为int
                if (enFaxCode == 0) {//判断是否为0
                    mEtFaxCodeEn.setText("");
                } else {
                    mEtFaxCodeEn.setText(enFaxCode + "");
                }
            } else {
                mEtFaxCodeEn.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtFaxCodeEn.addTextChangedListener(EnFaxCode);
        }
    };
    /**
     * Same rule for fax codes: "21" in the English field becomes "021" in the Chinese field, and
     * an empty English code clears it.
     */
    private TextWatcher EnFaxCode = new TextWatcher() {//英文版区号联动
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEtFaxCode.removeTextChangedListener(FaxCode);//移除中文版区号监听
            if (mEtFaxCodeEn.getText().toString().equals("")) {
                mEtFaxCode.setText("");
            } else {
                Faxcode = "0" + mEtFaxCodeEn.getText().toString();
                mEtFaxCode.setText(Faxcode);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEtFaxCode.addTextChangedListener(FaxCode);
        }
    };

    /**
     * Writes each present record to its table, English first: a negative id means insert,
     * otherwise update. setDefaultTime runs for each record, so with both versions present the
     * Chinese time is set last. setDefaultZh receives isLanZh when any record exists. Then a
     * FirstEvent is posted and the screen closes, whether or not any record was saved.
     */
    private void saveDate() {
        if (myInfoEn != null) {
            if (myInfoEn.getId() >= 0) {
                MyCardManagerEN.getInstance(mContext).updateStatusEN(myInfoEn);
            } else {
                MyCardManagerEN.getInstance(mContext).saveMyInfoEn(myInfoEn);
            }
            setDefaultTime(myInfoEn.getTime());
        }
        if (myInfo != null) {
            if (myInfo.getId() >= 0) {
                MyCardManager.getInstance(mContext).updateStatus(myInfo);
            } else {
                MyCardManager.getInstance(mContext).saveMyInfo(myInfo);
            }
            setDefaultTime(myInfo.getTime());
        }
        if (myInfo != null || myInfoEn != null) {
            setDefaultZh(isLanZh);
        }
        // Posted in every case, so listeners reload the cards even after a refused upload.
        EventBus.getDefault().post(new FirstEvent("名片有修改"));
        finish();
    }
}
