/*
 * Second step of adding a business card: it takes the Chinese and/or English card details passed
 * in the Intent, lets the user pick a card template, uploads the card to the server, stores it
 * locally and opens step three. Which templates are offered depends on the company name; for a
 * fixed set of names the server is asked for a count, and a positive count swaps the two ordinary
 * templates for one company template. On Next, the visible or checked radio button becomes
 * styleId, which is written into both info objects before addCard builds the upload list. Upload
 * success or failure only changes cloud ids and the isUpload flag, because saveDate runs on every
 * outcome.
 */
package com.ht.myqrcard.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.HttpAction.QueryAuthorNumberAction;
import com.ht.myqrcard.HttpAction.QueryCardAction;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.request.rqQueryAuthorNumber;
import com.ht.myqrcard.Model.result.AddCardResult;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCard;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing the card template; myInfo and myInfoEn are the shared state that every later
 * step reads and updates.
 */
public class MycardSteptwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the live instance, set at the end of onCreate.
     */
    static Activity Activitytwo;
    // 界面头部
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvStyle;
    private Button btnNext;
    private RadioGroup mRgStyle;
    private boolean isLanZh;
    private RadioButton rbCardItemOne;
    private RadioButton rbCardItemTwo;
    private RadioButton rbCardItemThree;
    private RadioButton rbCardItemFour;
    /**
     * Template number sent as templateType; it keeps its previous value when changStyleId finds no
     * match, starting from 1.
     */
    private int styleId = 1;
    private MyInfo myInfo;
    private MyInfoEn myInfoEn;
    /**
     * One-shot guard: Next starts an upload only while this is 1.
     */
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard_steptwo);
        // mContext must be set before initData, because dependAuthorNumber and the HTTP actions
        // take it.
        mContext = this;
        // initView must run first, since initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
        Activitytwo = this;

    }

    @Override
    protected void onDestroy() {
        // The static handle lets go of this instance once it is gone.
        if (Activitytwo == this) Activitytwo = null;
        super.onDestroy();
    }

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
        mTvStyle = (TextView) this.findViewById(R.id.tv_step2_select);
        mTvBack = (TextView) this.findViewById(R.id.tv_head_back);
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setText("返回");
        mTvTitle = (TextView) this.findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mRgStyle = (RadioGroup) this.findViewById(R.id.item_select);
        btnNext = (Button) this.findViewById(R.id.bt_next_steptwo);
        rbCardItemOne = (RadioButton) this.findViewById(R.id.rbtn_step2_style_1);
        rbCardItemTwo = (RadioButton) this.findViewById(R.id.rbtn_step2_style_2);
        rbCardItemThree = (RadioButton) this.findViewById(R.id.rbtn_step2_style_3);
        rbCardItemFour = (RadioButton) this
                .findViewById(R.id.rbtn_step2_style_daily);

    }


    @Override
    protected void initData() {
        mTvTitle.setText("添加名片");
        if (getIntent() != null) {
            // Without the extra, isLanZh keeps its field value, which starts as false.
            isLanZh = getIntent().getBooleanExtra("isLanZh", isLanZh);
            myInfo = (MyInfo) getIntent().getSerializableExtra("MyInfo");
            myInfoEn = (MyInfoEn) getIntent().getSerializableExtra("MyInfoEn");
            setDefaultZh(isLanZh);
        }
        mTvStyle.setVisibility(View.VISIBLE);
        // The Chinese details take precedence: when both objects are present, only the Chinese
        // company name decides the template set.
        if (myInfo != null) {
            if (myInfo.getCompany().equals("示例科技甲公司") || myInfo.getCompany().equals("示例科技乙公司") || myInfo.getCompany().equals("示例报社")) {
                dependAuthorNumber(myInfo.getCompany());
            } else {
                ordinaryStyle();
            }

        } else {
            // When there are no Chinese details, the English company name is checked against its
            // own list of names.
            if (myInfoEn.getEnCompany().equals("Example Tech Co.") || myInfoEn.getEnCompany().equals("Example Tech Branch Co.")) {
                dependAuthorNumber(myInfoEn.getEnCompany());
            } else {
                ordinaryStyle();
            }
        }

    }

    /**
     * Standard choice: templates 1 and 2 are shown with 1 preselected, and the company templates 3
     * and 4 are hidden.
     */
    private void ordinaryStyle() {
        rbCardItemOne.setChecked(true);
        mTvStyle.setText("※请选择您喜爱的名片模板");
        rbCardItemOne.setVisibility(View.VISIBLE);
        rbCardItemTwo.setVisibility(View.VISIBLE);
        rbCardItemThree.setVisibility(View.GONE);
        rbCardItemFour.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mTvBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Visibility is checked before the checked state, so a visible company template wins even if
     * unchecked. For example, with template 4 shown and 3 hidden, styleId becomes 4; with only 1
     * and 2 shown and 2 checked, it becomes 2.
     */
    private void changStyleId() {
        if (rbCardItemThree.getVisibility() == View.VISIBLE) {
            styleId = 3;
        } else if (rbCardItemFour.getVisibility() == View.VISIBLE) {
            styleId = 4;
        } else {
            // read the template currently selected in the group
            switch (mRgStyle.getCheckedRadioButtonId()) {
                case R.id.rbtn_step2_style_1:
                    styleId = 1;
                    break;
                case R.id.rbtn_step2_style_2:
                    styleId = 2;
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_steptwo:
                changStyleId();
                // flag goes to 2 right after addCard, so further Next taps set styleId but send
                // nothing again.
                if (flag == 1) {
                    if (myInfoEn != null)
                        myInfoEn.setStyleId(styleId);
                    if (myInfo != null)
                        myInfo.setStyleId(styleId);


                    addCard();
                    flag = flag + 1;
                }
                break;
            case R.id.tv_head_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Builds one rsCard per present language, Chinese first, then English; the response handler
     * depends on this order when two results come back.
     */
    private void addCard() {
        List<rsCard> infos = new ArrayList<rsCard>();
        rsCard zhCard = new rsCard();
        rsCard usCard = new rsCard();
        if (myInfo != null) {
            // The user id is whatever StringUtil.getIMEIID returns, or the Wi-Fi MAC address when
            // that is an empty string.
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                zhCard.setUserId(info.getMacAddress());
            } else {
                zhCard.setUserId(StringUtil.getIMEIID(mContext));
            }
            zhCard.setLanguageCode("cn");
            // The style id is sent as a decimal string, e.g. 3 becomes "3".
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
            // Status and operation are the fixed string "1" for both languages.
            zhCard.setStatus("1");
            zhCard.setSimilarNumber(myInfo.getTime());
            zhCard.setOperation("1");
            infos.add(zhCard);
        }
        if (myInfoEn != null) {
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
            usCard.setOperation("1");
            infos.add(usCard);
        }
        QueryCardAction mAddAction = new QueryCardAction(mContext, infos);
        mAddAction.setmObjectListener(new ObjectListener() {

            @Override
            public void onStart() {
                // The progress dialog is shown and dismissed only while a connection exists, so
                // the same check guards both calls.
                if (hasInternetConnected())
                    showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                // The response is parsed into a list of results holding a cloud id and a card id
                // each.
                rsBaseModel<List<AddCardResult>> obj = MGson.fromJson(
                        new TypeToken<rsBaseModel<List<AddCardResult>>>() {
                        }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            // A single result is given to whichever single object exists; if both
                            // objects exist but only one result arrives, nothing is recorded.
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
                                // With two results, index 0 belongs to the Chinese card and index
                                // 1 to the English card, following the order of the upload list.
                                myInfo.setCloudId(obj.getData().get(0).getId());
                                myInfo.setCardId(obj.getData().get(0).getCardId());
                                myInfoEn.setCloudId(obj.getData().get(1).getId());
                                myInfoEn.setCardId(obj.getData().get(1).getCardId());
                                myInfo.setIsUpload("1");
                                myInfoEn.setIsUpload("1");
                            }
                            break;
                        // A rejected upload shows the server message and marks every present
                        // object as not uploaded; codes other than ACK and NACK leave isUpload
                        // untouched.
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            if (myInfo != null && myInfoEn == null) {
                                myInfo.setIsUpload("0");
                            } else if (myInfo == null && myInfoEn != null) {
                                myInfoEn.setIsUpload("0");
                            } else if (myInfo != null && myInfoEn != null) {
                                myInfo.setIsUpload("0");
                                myInfoEn.setIsUpload("0");
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (hasInternetConnected())
                    dismissProgressDialog();
                // Saving and moving on happen whatever the outcome, even when parsing returned
                // null.
                saveDate();
            }

            @Override
            public void onError(String message) {
                if (hasInternetConnected())
                    dismissProgressDialog();
                // A failed request marks each present object as not uploaded, then saves locally
                // just as a response would.
                if (myInfo != null && myInfoEn == null) {
                    myInfo.setIsUpload("0");
                } else if (myInfo == null && myInfoEn != null) {
                    myInfoEn.setIsUpload("0");
                } else if (myInfo != null && myInfoEn != null) {
                    myInfo.setIsUpload("0");
                    myInfoEn.setIsUpload("0");
                }
                saveDate();
            }

        });
        // The request is asynchronous; the results arrive in the listener above, which calls
        // saveDate.
        mAddAction.sendJsonRequest();
    }

    /**
     * Stores the English card first, then the Chinese one, calling setDefaultTime for each; when
     * both exist, the Chinese time is the last one passed. The step three screen is then started
     * and this activity stays on the back stack.
     */
    private void saveDate() {
        if (myInfoEn != null) {
            MyCardManagerEN.getInstance(mContext).saveMyInfoEn(myInfoEn);
            setDefaultTime(myInfoEn.getTime());
        }
        if (myInfo != null) {
            MyCardManager.getInstance(mContext).saveMyInfo(myInfo);
            setDefaultTime(myInfo.getTime());
        }
        Intent intent = new Intent(MycardSteptwoActivity.this, MycardstepthreeActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the server for a count for the company; the company argument is not read, and the name
     * comes from myInfo or myInfoEn instead.
     */
    private void dependAuthorNumber(String company) {
        rqQueryAuthorNumber rqQueryAuthorNumber = new rqQueryAuthorNumber();
        if (myInfo != null) {
            rqQueryAuthorNumber.setCompanyName(myInfo.getCompany());
            // The two technology company names map to type 3 and the newspaper name to type 4; any
            // English company gets type 3.
            if (myInfo.getCompany().equals("示例科技甲公司") || myInfo.getCompany().equals("示例科技乙公司")) {
                rqQueryAuthorNumber.setType(3);
            } else if (myInfo.getCompany().equals("示例报社")) {
                rqQueryAuthorNumber.setType(4);
            }
        } else {
            rqQueryAuthorNumber.setCompanyName(myInfoEn.getEnCompany());
            rqQueryAuthorNumber.setType(3);
        }
        QueryAuthorNumberAction mAuthorAction = new QueryAuthorNumberAction(mContext, rqQueryAuthorNumber);
        mAuthorAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                // The data field is a string that is read as an integer count.
                rsBaseModel<String> obj = MGson.fromJson(
                        new TypeToken<rsBaseModel<String>>() {
                        }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "ACK":
                            // A count above zero hides templates 1 and 2 and shows one company
                            // template, 3 or 4, chosen by the same name checks as the request. A
                            // count of 0 or less falls back to the two ordinary templates.
                            if (Integer.parseInt(obj.getData()) > 0) {
                                mTvStyle.setText("※为您定制的公司模板");
                                rbCardItemOne.setVisibility(View.GONE);
                                rbCardItemTwo.setVisibility(View.GONE);
                                if (myInfo != null) {
                                    if (myInfo.getCompany().equals("示例科技甲公司") || myInfo.getCompany().equals("示例科技乙公司")) {
                                        rbCardItemThree.setVisibility(View.VISIBLE);
                                        rbCardItemFour.setVisibility(View.GONE);
                                        rbCardItemThree.setChecked(true);
                                    } else if (myInfo.getCompany().equals("示例报社")) {
                                        rbCardItemThree.setVisibility(View.GONE);
                                        rbCardItemFour.setVisibility(View.VISIBLE);
                                        rbCardItemFour.setChecked(true);
                                    }
                                } else if (myInfoEn != null) {
                                    if (myInfoEn.getEnCompany().equals("Example Tech Co.") || myInfoEn.getEnCompany().equals("Example Tech Branch Co.")) {
                                        rbCardItemThree.setVisibility(View.VISIBLE);
                                        rbCardItemFour.setVisibility(View.GONE);
                                        rbCardItemThree.setChecked(true);
                                    }
                                }
                            } else {
                                // A zero count leads to the same layout as a company outside the
                                // list.
                                ordinaryStyle();
                            }
                            break;
                        case "NACK":
                            // A NACK only reports the message; no radio button visibility is
                            // changed.
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String message) {
                // A failed request falls back to the ordinary templates, so the user can still
                // continue.
                ordinaryStyle();
            }
        });
        // Sent as a POST; until the reply arrives, the templates keep the state the layout gave
        // them.
        mAuthorAction.sendJsonRequestMethod(Request.Method.POST);

    }
}
