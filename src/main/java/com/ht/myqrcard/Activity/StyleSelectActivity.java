/*
 * Lets the user pick a template for one stored business card, loading the Chinese and English
 * records whose time matches the cardTime extra. initData decides what to offer. Certain fixed
 * company names trigger a server count query in dependAuthorNumber, whose reply shows a company
 * template or falls back to ordinaryStyle with the two standard templates. Confirming writes
 * styleId into each loaded record and sends them through editCard. Whatever the reply, saveDate
 * then stores them locally, posts a change event on EventBus and finishes the activity.
 */
package com.ht.myqrcard.Activity;

import android.database.DatabaseUtils;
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
import com.ht.myqrcard.Model.FirstEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StyleSelectActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mRgStyle;
    private RadioButton rbCardItemOne, rbCardItemTwo, rbCardItemThree, rbCardItemDaily;
    private MyInfo myInfo;
    private MyInfoEn myInfoEn;
    /**
     * Template sent on confirm. Besides its start value of 1, it is changed by ordinaryStyle, its
     * radio listener and the company-template reply.
     */
    private int styleId = 1; //默认选中第一个
    private TextView tvBack, tvTitle;
    private TextView tvStyleSelect;
    /**
     * Read from the intent, defaulting to true; picks which record's company decides the templates
     * and is stored through setDefaultZh on save.
     */
    private boolean isLanZh;
    private Button btnStyleChange;
    /**
     * Time value that keys both records; newly added cards also send it as similarNumber.
     */
    private String cardTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_select);
        isLanZh = getIntent().getBooleanExtra("isLanZh", true);
        mContext = this;
        initView();
        initData();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        tvStyleSelect = (TextView) findViewById(R.id.tv_style_select);
        mRgStyle = (RadioGroup) findViewById(R.id.item_select_style);
        rbCardItemOne = (RadioButton) findViewById(R.id.rbtn_step2_style_1_select);
        rbCardItemTwo = (RadioButton) findViewById(R.id.rbtn_step2_style_2_select);
        rbCardItemThree = (RadioButton) findViewById(R.id.rbtn_step2_style_3_select);
        rbCardItemDaily = (RadioButton) findViewById(R.id.rbtn_style_daily);
        btnStyleChange = (Button) findViewById(R.id.bt_finish_style_select);
        tvBack = (TextView) findViewById(R.id.tv_head_back);
        tvBack.setText("返回");
        tvTitle = (TextView) findViewById(R.id.tv_head_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("模板选择");
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            cardTime = getIntent().getStringExtra("cardTime");
            List<MyInfo> zhs = new ArrayList<MyInfo>();
            // The time filter is quoted by sqlEscapeString. A missing extra gives String.valueOf
            // the text "null" rather than an exception. Only the first matching row of each
            // language is kept.
            zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere("time=" + DatabaseUtils.sqlEscapeString(String.valueOf(cardTime))));//查询所有中文名片
            if (zhs.size() > 0) {
                myInfo = zhs.get(0);
            }

            List<MyInfoEn> ens = new ArrayList<MyInfoEn>();
            ens.addAll(MyCardManagerEN.getInstance(this).getAllMyInfoENWhere("time=" + DatabaseUtils.sqlEscapeString(String.valueOf(cardTime))));//查询所有英文名片
            if (ens.size() > 0) {
                myInfoEn = ens.get(0);
            }
        }
        //根据公司判断是否显示定制模板
        if (isLanZh) {
            // In Chinese mode getCompany is called on myInfo directly, so a Chinese record must
            // have been found; three company names go to the server query.
            if (myInfo.getCompany().equals("示例单位甲") || myInfo.getCompany().equals("示例单位乙") || myInfo.getCompany().equals("示例单位丙")) {
                dependAuthorNumber(myInfo.getCompany().toString());
            } else {
                ordinaryStyle();
            }
        } else {
            // In English mode the Chinese record still decides when one exists. Only without it
            // does the English company decide, checked against two names.
            List<MyInfo> zhs = new ArrayList<MyInfo>();
            zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere("time=" + DatabaseUtils.sqlEscapeString(String.valueOf(cardTime))));//查询所有中文名片
            if (zhs.size() > 0) {
                myInfo = zhs.get(0);
                if (myInfo.getCompany().equals("示例单位甲") || myInfo.getCompany().equals("示例单位乙") || myInfo.getCompany().equals("示例单位丙") ) {
                    dependAuthorNumber(myInfo.getCompany().toString());
                } else {
                    ordinaryStyle();
                }

            } else {
                if (myInfoEn.getEnCompany().equals("Example Corp A") || myInfoEn.getEnCompany().equals("Example Corp B")) {
                    dependAuthorNumber(myInfoEn.getEnCompany().toString());
                } else {
                    ordinaryStyle();
                }
            }
        }

    }

    @Override

    protected void initListener() {
        tvBack.setOnClickListener(this);
        btnStyleChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            case R.id.bt_finish_style_select:
                // Either record may be absent; each present one takes the chosen style before
                // editCard builds the request.
                if (myInfoEn != null) {
                    myInfoEn.setStyleId(styleId);
                }
                if (myInfo != null) {
                    myInfo.setStyleId(styleId);
                }
                editCard();
                break;
        }
    }

    /**
     * 更新 Styleid 到服务器
     */
    private void editCard() {
        // The list holds the Chinese card first and the English card second. The ACK handler
        // relies on this order, mapping result 0 to Chinese and result 1 to English.
        List<rsCard> infos = new ArrayList<>();
        rsCard usCard = new rsCard();
        rsCard zhCard = new rsCard();
        if (myInfo != null) {
            // The user id is the IMEI from StringUtil, or the Wi-Fi MAC address when that comes
            // back empty; the English card below repeats this rule.
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                zhCard.setUserId(info.getMacAddress());
            } else {
                zhCard.setUserId(StringUtil.getIMEIID(mContext));
            }
            zhCard.setLanguageCode("cn");
            zhCard.setCardId(myInfo.getCardId());
            zhCard.setTemplateType("" + myInfo.getStyleId());
            zhCard.setFullName(myInfo.getName());
            zhCard.setTitileName(myInfo.getPosition());
            zhCard.setCompanyName(myInfo.getCompany());
            zhCard.setCompanyAddress(myInfo.getAddress());
            zhCard.setPhoneNumber(myInfo.getTelephone());
            zhCard.setCellPhone(myInfo.getPhone());
            zhCard.setFaxNumber(myInfo.getFax());
            zhCard.setEmailAddress(myInfo.getEmail());
            zhCard.setWebsite(myInfo.getWebUrl());
            // Sends the record's own time, which the add branch below replaces with cardTime.
            zhCard.setSimilarNumber(myInfo.getTime());
            zhCard.setStatus("1");
            // A card with no cardId is sent as an add under its English card's id and tagged with
            // cardTime. A card with a cardId is sent as an update.
            if (myInfo.getCardId() == null || "".equals(myInfo.getCardId())) {
                zhCard.setCardId(myInfoEn != null ? myInfoEn.getCardId() : null);
                zhCard.setOperation("1"); //1-add
                zhCard.setSimilarNumber(cardTime);
            } else {
                zhCard.setOperation("2"); //2-update
            }
            infos.add(zhCard);
        }
        if (myInfoEn != null) {
            usCard.setCardId(myInfoEn.getCardId());
            if (StringUtil.getIMEIID(mContext).equals("")) {
                WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                usCard.setUserId(info.getMacAddress());
            } else {
                usCard.setUserId(StringUtil.getIMEIID(mContext));
            }
            usCard.setLanguageCode("us");
            usCard.setTemplateType(""+myInfoEn.getStyleId() );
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
            // An English card without a cardId borrows zhCard's id, pairing it with the Chinese
            // card built just above.
            if (myInfoEn.getCardId() == null || "".equals(myInfoEn.getCardId())) {
                usCard.setCardId(zhCard.getCardId());
                usCard.setOperation("1");//1-add 2-update
                usCard.setSimilarNumber(cardTime);
            } else {
                usCard.setOperation("2");
            }
            infos.add(usCard);
        }
        // Sends the list as JSON; the listener callbacks decide what happens next.
        QueryCardAction mEditAction = new QueryCardAction(mContext, infos);
        mEditAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                // The progress dialog appears only when online, and both replies dismiss it under the
                // same check before saveDate closes the screen.
                if (hasInternetConnected()) showProgressdialog("");
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<AddCardResult>> obj = MGson.fromJson(new TypeToken<rsBaseModel<List<AddCardResult>>>() {
                }.getType(), response, mContext);
                // A reply that MGson cannot parse leaves obj null, so neither branch runs and the
                // upload flags stay as they were.
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            // A refusal marks each present record with "2", the same value onError
                            // uses, instead of the "1" set on ACK.
                            if (myInfo != null && myInfoEn == null) {
                                myInfo.setIsUpload("2"); //1、已上传
                            } else if (myInfo == null && myInfoEn != null) {
                                myInfoEn.setIsUpload("2");
                            } else if (myInfo != null && myInfoEn != null) {
                                myInfo.setIsUpload("2");
                                myInfoEn.setIsUpload("2");
                            }
                            break;
                        case "ACK":
                            // A single result goes to whichever single record exists; with both
                            // present and one result returned, neither record changes.
                            if (obj.getData().size() == 1) { //只修改了一张名片
                                if (myInfo != null && myInfoEn == null) {
                                    myInfo.setCloudId(obj.getData().get(0).getId());
                                    myInfo.setCardId(obj.getData().get(0).getCardId());
                                    myInfo.setIsUpload("1");
                                } else if (myInfo == null && myInfoEn != null) {
                                    myInfoEn.setCloudId(obj.getData().get(0).getId());
                                    myInfoEn.setCardId(obj.getData().get(0).getCardId());
                                    myInfoEn.setIsUpload("1");
                                }
                            } else if (obj.getData().size() == 2) {//中英名片都修改
                                // With two results, both records are dereferenced, so this branch
                                // expects the request to have carried both cards.
                                myInfo.setCloudId(obj.getData().get(0).getId());
                                myInfo.setCardId(obj.getData().get(0).getCardId());
                                myInfoEn.setCloudId(obj.getData().get(1).getId());
                                myInfoEn.setCardId(obj.getData().get(1).getCardId());
                                myInfo.setIsUpload("1");
                                myInfoEn.setIsUpload("1");
                            }
                            break;
                    }
                }
                // Runs for NACK, ACK and unparsed responses alike, so every reply ends the
                // activity, after its progress dialog is closed.
                if (hasInternetConnected()) dismissProgressDialog();
                saveDate();
            }

            @Override
            public void onError(String message) {
                // A failed request marks records the same way as a refusal, then still saves
                // locally and closes.
                if (myInfo != null && myInfoEn == null) {
                    myInfo.setIsUpload("2"); //1、已上传
                } else if (myInfo == null && myInfoEn != null) {
                    myInfoEn.setIsUpload("2");
                } else if (myInfo != null && myInfoEn != null) {
                    myInfo.setIsUpload("2");
                    myInfoEn.setIsUpload("2");
                }
                if (hasInternetConnected()) dismissProgressDialog();
                saveDate();
            }
        });
        mEditAction.sendJsonRequest();
    }

    /**
     * A record with id 0 or above is updated in place and a negative id is inserted. When both
     * records exist, setDefaultTime is called with the Chinese time last, so that value is the one
     * left.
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
        if (myInfo != null || myInfoEn != null)
            setDefaultZh(isLanZh);
        EventBus.getDefault().post(new FirstEvent("名片有修改"));
        finish();
    }

    /**
     * Type 3 is sent for the first two Chinese names and for any English-only company; type 4 is
     * sent for the third Chinese name.
     */
    private void dependAuthorNumber(String company) {

        rqQueryAuthorNumber rqQueryAuthorNumber = new rqQueryAuthorNumber();
        if (myInfo != null) {
            rqQueryAuthorNumber.setCompanyName(myInfo.getCompany().toString());
            if (myInfo.getCompany().equals("示例单位甲") || myInfo.getCompany().equals("示例单位乙"))
                rqQueryAuthorNumber.setType(3);
            else if (myInfo.getCompany().equals("示例单位丙"))
                rqQueryAuthorNumber.setType(4);
        } else {
            rqQueryAuthorNumber.setCompanyName(myInfoEn.getEnCompany().toString());
            rqQueryAuthorNumber.setType(3);
        }

        QueryAuthorNumberAction mAuthorAction = new QueryAuthorNumberAction(mContext, rqQueryAuthorNumber);
        mAuthorAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>() {
                }.getType(), response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            ordinaryStyle();
                            break;
                        case "ACK":
                            // The reply data is a count: "2" shows the company template and "0"
                            // falls back to ordinaryStyle.
                            if (Integer.parseInt(obj.getData()) > 0) {//多于0则显示模板
                                tvStyleSelect.setVisibility(View.VISIBLE);
                                tvStyleSelect.setText("※为您定制的公司模板");
                                rbCardItemOne.setVisibility(View.GONE);
                                rbCardItemTwo.setVisibility(View.GONE);
                                if (myInfo != null) {
                                    // The third company gets the daily button and styleId 4, the
                                    // other two get button three and styleId 3. No radio listener
                                    // is set on this path, so styleId stays fixed.
                                    if (myInfo.getCompany().equals("示例单位甲") || myInfo.getCompany().equals("示例单位乙")) {
                                        rbCardItemThree.setVisibility(View.VISIBLE);
                                        rbCardItemDaily.setVisibility(View.GONE);
                                        rbCardItemThree.setChecked(true);
                                        styleId = 3;
                                    } else if (myInfo.getCompany().equals("示例单位丙")) {
                                        rbCardItemThree.setVisibility(View.GONE);
                                        rbCardItemDaily.setVisibility(View.VISIBLE);
                                        rbCardItemDaily.setChecked(true);
                                        styleId = 4;
                                    }
                                } else {
                                    tvStyleSelect.setVisibility(View.VISIBLE);
                                    tvStyleSelect.setText("※为您定制的公司模板");
                                    rbCardItemOne.setVisibility(View.GONE);
                                    rbCardItemTwo.setVisibility(View.GONE);
                                    rbCardItemThree.setVisibility(View.VISIBLE);
                                    rbCardItemDaily.setVisibility(View.GONE);
                                    rbCardItemThree.setChecked(true);
                                    styleId = 3;
                                }

                            } else { //等于0显示原有模板
                                ordinaryStyle();
                            }
                            break;
                    }
                } else {
                    ordinaryStyle();
                }

            }

            @Override
            public void onError(String message) {
                // A failed request, like a refused or unreadable one, falls back to the two
                // ordinary templates.
                ordinaryStyle();
            }
        });

        // The reply arrives later, so the radio buttons keep their layout state until one of these
        // callbacks runs.
        mAuthorAction.sendJsonRequestMethod(Request.Method.POST);
    }

    /**
     * 原有模板
     */
    private void ordinaryStyle() {
        // Maps the stored style to a button. For example, a stored 4 checks button one and
        // rewrites the record to 3. Because the listener is registered only below, styleId stays
        // at 1 until the user taps, and confirming then saves 1.
        if (myInfo != null) {
            if (myInfo.getStyleId() == 1) rbCardItemOne.setChecked(true);
            else if (myInfo.getStyleId() == 2) {
                rbCardItemTwo.setChecked(true);
                styleId = 2;
            }
            else if (myInfo.getStyleId() == 3) {
                rbCardItemOne.setChecked(true);
                myInfo.setStyleId(3);
            } else if (myInfo.getStyleId() == 4) {
                rbCardItemOne.setChecked(true);
                myInfo.setStyleId(3);
            }
        } else {
            if (myInfoEn.getStyleId() == 1) rbCardItemOne.setChecked(true);
            else if (myInfoEn.getStyleId() == 2) {
                rbCardItemTwo.setChecked(true);
                styleId = 2;
            }
            else if (myInfoEn.getStyleId() == 3) {
                rbCardItemOne.setChecked(true);
                myInfoEn.setStyleId(3);
            } else if (myInfoEn.getStyleId() == 4) {
                rbCardItemOne.setChecked(true);
                myInfoEn.setStyleId(3);
            }
        }
        // Shows the prompt, hides both company buttons and shows the two ordinary ones.
        tvStyleSelect.setVisibility(View.VISIBLE);
        tvStyleSelect.setText("※请选择您喜爱的名片模板");
        rbCardItemThree.setVisibility(View.GONE);
        rbCardItemDaily.setVisibility(View.GONE);
        rbCardItemOne.setVisibility(View.VISIBLE);
        rbCardItemTwo.setVisibility(View.VISIBLE);
        // Only the two ordinary buttons change styleId.
        mRgStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Reads the group's checked id rather than the callback argument.
                int radioButtonId = arg0.getCheckedRadioButtonId();
                if (radioButtonId == R.id.rbtn_step2_style_1_select) {
                    styleId = 1;
                } else if (radioButtonId == R.id.rbtn_step2_style_2_select) {
                    styleId = 2;
                }
            }
        });
    }
}
