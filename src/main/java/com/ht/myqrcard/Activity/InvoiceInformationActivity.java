/*
 * Shows the VAT special invoice details tied to one card, identified by the cardTime extra, and
 * lets the user edit and save them. onCreate finds the views, then initData fills the fields from
 * a locally stored invoice for that time, or seeds a new one from the card's own info, and locks
 * them. When online, it asks the server for invoices under the shown company name. The header's
 * right button toggles between edit and save: saving uploads the fields, then stores them locally
 * through saveData, which inserts or updates depending on the shared isAdd flag. A server entry
 * whose status contains "9" fills the fields, hides the edit button and is stored locally.
 */
package com.ht.myqrcard.Activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.HttpAction.InVoiceUploadAction;
import com.ht.myqrcard.HttpAction.QueryInvoiceTrue;
import com.ht.myqrcard.Model.InvoiceInfo;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.request.rqQueryInvoice;
import com.ht.myqrcard.Model.request.rqQueryInvoiceTrue;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsInvoiceTrue;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyInvoice;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值税专用发票信息
 **/
public class InvoiceInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lltWholeLayout, lltSpacer;
    private EditText etInvoiceCompany, etTaxPayerId, etInvoiceTele, etInvoiceAddress, etBank, etBankAccount;
    private TextView cTvTitle, cTvBack, cTvRight;
    private boolean isLanZh;
    private String time;
    /**
     * isAdd decides saveData's path: true inserts a new local row, after which saveData sets it to
     * false so later saves update that row. isEdit is false while the fields are locked and the
     * right button reads "编辑".
     */
    private boolean isAdd = true, isEdit;//判断是否编辑模式
    private MyInfo myInfo;
    private MyInfoEn myInfoEn;
    private InvoiceInfo invoiceInfo;
    protected Context mContext;
    private List<MyInfoEn> myInfoEnList;
    private List<MyInfo> mylist;
    /**
     * Holds the data list of the latest ACK response to QueryInvoice, replaced on each non-empty
     * response.
     */
    private List<rsInvoiceTrue> mInvoiceList;
    /**
     * These five values are copied from the last server entry the QueryInvoice loop accepts, and
     * are written into the fields only when status then contains "9".
     */
    private String invoiceaddress9;
    private String invoiceAccount9;
    private String invoiceTaxPayerId9;
    private String invoicePhone9;
    private String invoiceBank9;
    /**
     * Assigned only inside the QueryInvoice loop, so until a server entry is accepted it stays
     * null, and saveData stores null as the record's status.
     */
    private String status;
    /**
     * Starts null, so on the first response TextUtils.equals rejects no entry whose update
     * timestamp is non-null.
     */
    private String invoiceTime;
    private String[] invoceaddress;
    private String cardTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_information);
        mContext = this;
        // The caller must pass isLanZh; a missing extra gives null, and the unboxing cast then
        // throws.
        isLanZh = (Boolean) getIntent().getSerializableExtra("isLanZh");
        isEdit = false;
        // initView must run first because initData writes into the views it finds, and
        // initListener binds clicks on those same header views.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        lltWholeLayout = (LinearLayout) findViewById(R.id.llt_invoice_edit);
        etInvoiceCompany = (EditText) findViewById(R.id.invoice_etcompany);
        etTaxPayerId = (EditText) findViewById(R.id.invoice_ettaxplayerid);
        etInvoiceTele = (EditText) findViewById(R.id.invoice_ettele);
        etInvoiceAddress = (EditText) findViewById(R.id.invoice_etaddress);
        etBank = (EditText) findViewById(R.id.invoice_etbank);
        etBankAccount = (EditText) findViewById(R.id.invoice_etbank_account);
        cTvTitle = (TextView) findViewById(R.id.tv_head_title);
        cTvTitle.setVisibility(View.VISIBLE);
        cTvRight = (TextView) findViewById(R.id.tv_head_right);
        cTvRight.setVisibility(View.VISIBLE);
        cTvBack = (TextView) findViewById(R.id.tv_head_back);
        cTvBack.setVisibility(View.VISIBLE);
        lltSpacer = (LinearLayout) findViewById(R.id.llt);
        // The list is created here, before initData can start QueryInvoice, so that query's
        // callback never finds it null.
        if (mInvoiceList == null) {
            mInvoiceList = new ArrayList<>();
        } else {
            mInvoiceList.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics is told the page is shown here and hidden in onPause, so the two calls
        // stay paired with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // cardTime keys both lookups below: the card's MyInfo row and the local invoice record.
        cardTime = getIntent().getStringExtra("cardTime");
        cTvTitle.setText("增值税专票");
        cTvBack.setText("返回");
        cTvRight.setText("编辑");
        // Locking before any text is set means the screen always opens read-only, which matches
        // isEdit being false.
        lock();
        if (isLanZh) {//中文
            List<MyInfo> zhs = new ArrayList<>();
            // The where clause is built by joining strings, so a cardTime of 1500 gives
            // "time=1500"; only the first matching row is used.
            zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere("time=" + cardTime));
            if (zhs != null && zhs.size() > 0) {
                myInfo = zhs.get(0);
            }
            // A stored invoice for this time means later saves must update it rather than insert.
            invoiceInfo = MyInvoice.getInstance(mContext).queryByTime(cardTime);
            if (invoiceInfo != null) {
                isAdd = false;
                etInvoiceCompany.setText(invoiceInfo.getInvoiceCompany());
                etInvoiceAddress.setText(invoiceInfo.getInvoiceAddress());
                etInvoiceTele.setText(invoiceInfo.getInvoiceTele());
                etTaxPayerId.setText(invoiceInfo.getTaxpayerId());
                etBank.setText(invoiceInfo.getBankDeposit());
                etBankAccount.setText(invoiceInfo.getBankAccount());
                // When the stored status contains "9", the edit button is hidden, so these fields
                // cannot be unlocked on this screen.
                if (invoiceInfo.getStatue() != null && invoiceInfo.getStatue().contains("9")) {
                    cTvRight.setVisibility(View.INVISIBLE);
                }
            } else {
                isAdd = true;
                invoiceInfo = new InvoiceInfo();
                // Without a MyInfo row for cardTime the fields stay empty, as in the English branch.
                if (myInfo != null) {
                    // Address and telephone go only into invoiceInfo, not into the text fields;
                    // saveData later replaces them with whatever the fields hold.
                    invoiceInfo.setInvoiceCompany(myInfo.getCompany());
                    invoiceInfo.setInvoiceAddress(myInfo.getAddress());
                    invoiceInfo.setInvoiceTele(myInfo.getTelephone());
                    etInvoiceCompany.setText(myInfo.getCompany());
                }
            }
        } else {
            // Same lookup as the Chinese branch; on a miss this branch reads MyInfo afterwards and
            // copies only the company name into the field.
            invoiceInfo = MyInvoice.getInstance(mContext).queryByTime(cardTime);
            if (invoiceInfo != null) {
                isAdd = false;
                etInvoiceCompany.setText(invoiceInfo.getInvoiceCompany());
                etInvoiceAddress.setText(invoiceInfo.getInvoiceAddress());
                etInvoiceTele.setText(invoiceInfo.getInvoiceTele());
                etTaxPayerId.setText(invoiceInfo.getTaxpayerId());
                etBank.setText(invoiceInfo.getBankDeposit());
                etBankAccount.setText(invoiceInfo.getBankAccount());
                if (invoiceInfo.getStatue() != null && invoiceInfo.getStatue().contains("9")) {
                    cTvRight.setVisibility(View.INVISIBLE);
                }
            } else {
                isAdd = true;
                invoiceInfo = new InvoiceInfo();
                List<MyInfo> zhs = new ArrayList<>();
                zhs.addAll(MyCardManager.getInstance(this).getMyInfoWhere("time=" + cardTime));
                if (zhs != null && zhs.size() > 0) {
                    myInfo = zhs.get(0);
                }
                if (myInfo != null) {
                    etInvoiceCompany.setText(myInfo.getCompany());
                }
            }

        }

        if (hasInternetConnected()) {
            // Queries by the company text just set; if no record supplied one, an empty name is
            // sent.
            QueryInvoice(etInvoiceCompany.getText().toString());
        }

    }

    @Override
    protected void initListener() {
        cTvBack.setOnClickListener(this);
        cTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back://返回
                finish();
                break;
            case R.id.tv_head_right://编辑/保存
                // Pressing while editing means "save": the label returns to edit, the upload
                // starts and the fields lock again.
                if (isEdit) {
                    cTvRight.setText("编辑");
                    // The upload is asynchronous; local storage happens later in its callbacks
                    // through saveData, not at this point.
                    invoiceUpload();
                    lock();
                } else {
                    cTvRight.setText("保存");
                    unlock();
                }
                // Flipped after either branch, so each press alternates between unlocking and
                // saving.
                isEdit = !isEdit;
                break;
        }
    }

    /**
     * Copies all six fields, the server status and cardTime into invoiceInfo, then inserts it when
     * isAdd is true or updates it otherwise.
     */
    private void saveData() {
        if (isAdd) {
            invoiceInfo.setBankDeposit(etBank.getText().toString());
            invoiceInfo.setInvoiceTele(etInvoiceTele.getText().toString());
            invoiceInfo.setInvoiceAddress(etInvoiceAddress.getText().toString());
            invoiceInfo.setTaxpayerId(etTaxPayerId.getText().toString());
            invoiceInfo.setBankAccount(etBankAccount.getText().toString());
            invoiceInfo.setInvoiceCompany(etInvoiceCompany.getText().toString());
            invoiceInfo.setStatue(status);
            invoiceInfo.setInvoicetime(cardTime);
            // The returned row id is narrowed to int and kept in invoiceInfo, so the later
            // updateStatus calls can target this row.
            invoiceInfo.setId((int) MyInvoice.getInstance(mContext).saveMyInvoice(invoiceInfo));
            // After the first insert every later call on this screen takes the update path.
            isAdd = false;
        } else {
            invoiceInfo.setInvoicetime(cardTime);
            invoiceInfo.setBankDeposit(etBank.getText().toString());
            invoiceInfo.setInvoiceTele(etInvoiceTele.getText().toString());
            invoiceInfo.setInvoiceAddress(etInvoiceAddress.getText().toString());
            invoiceInfo.setTaxpayerId(etTaxPayerId.getText().toString());
            invoiceInfo.setBankAccount(etBankAccount.getText().toString());
            invoiceInfo.setStatue(status);
            invoiceInfo.setInvoiceCompany(etInvoiceCompany.getText().toString());
            // Updates the stored row from invoiceInfo, which keeps the id set at insert time or
            // loaded by queryByTime.
            MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);
        }

    }

    /**
     * 设置为不可编辑状态
     **/
    private void lock() {
        // In read-only mode the 80px left padding and the hidden spacer stand in for the cleared edit
        // backgrounds. unlock() restores padding 0 and sets the spacer to GONE.
        lltWholeLayout.setPadding(80, 0, 0, 0);
        lltSpacer.setVisibility(View.INVISIBLE);
        // Clearing backgrounds and hints while disabling the fields makes them read as plain text;
        // unlock restores the drawable and the prompts.
        etBank.setBackground(null);
        etInvoiceCompany.setBackground(null);
        etTaxPayerId.setBackground(null);
        etInvoiceTele.setBackground(null);
        etInvoiceAddress.setBackground(null);
        etBankAccount.setBackground(null);
        etBank.setEnabled(false);
        etInvoiceCompany.setEnabled(false);
        etTaxPayerId.setEnabled(false);
        etInvoiceTele.setEnabled(false);
        etInvoiceAddress.setEnabled(false);
        etBankAccount.setEnabled(false);
        etInvoiceCompany.setHint("");
        etTaxPayerId.setHint("");
        etInvoiceTele.setHint("");
        etInvoiceAddress.setHint("");
        etBankAccount.setHint("");
        etBank.setHint("");
    }

    /**
     * 设置为可编辑状态
     **/
    private void unlock() {
        lltSpacer.setVisibility(View.GONE);
        lltWholeLayout.setPadding(0, 0, 0, 0);
        // Each field gets the same edit background, undoing the null background lock set.
        etBankAccount.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        etTaxPayerId.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        etInvoiceCompany.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        etInvoiceAddress.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        etBank.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        etInvoiceTele.setBackground(getResources().getDrawable(R.drawable.invoice_edittext_bg));
        // Prompts ask for company name, taxpayer ID, phone, address, bank account and bank name in
        // turn.
        etInvoiceCompany.setHint("请输入公司名称");
        etTaxPayerId.setHint("请输入纳税人识别号");
        etInvoiceTele.setHint("请输入电话");
        etInvoiceAddress.setHint("请输入公司地址");
        etBankAccount.setHint("请输入开户行账号");
        etBank.setHint("请输入开户行名称");
        etInvoiceCompany.setEnabled(true);
        etTaxPayerId.setEnabled(true);
        etInvoiceTele.setEnabled(true);
        etInvoiceAddress.setEnabled(true);
        etBankAccount.setEnabled(true);
        etBank.setEnabled(true);
    }

    /**
     * 上传发票信息
     **/
    private void invoiceUpload() {
        // The request list holds exactly one entry built from the current field text, plus the
        // invoiceId kept from an earlier ACK.
        List<rqQueryInvoice> mlist = new ArrayList<>();
        rqQueryInvoice rqQueryInvoice = new rqQueryInvoice();
        rqQueryInvoice.setCompanyName(etInvoiceCompany.getText().toString());
        rqQueryInvoice.setInvoiceId(invoiceInfo.getInvoiceId());
        rqQueryInvoice.setTaxpayerNumber(etTaxPayerId.getText().toString());
        rqQueryInvoice.setCompanyPhone(etInvoiceTele.getText().toString());
        rqQueryInvoice.setDepositBank(etBank.getText().toString());
        rqQueryInvoice.setBankAccount(etBankAccount.getText().toString());
        rqQueryInvoice.setCompanyAddress(etInvoiceAddress.getText().toString());
        mlist.add(rqQueryInvoice);
        InVoiceUploadAction mInvoiceAction = new InVoiceUploadAction(this, mlist);

        mInvoiceAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
                // The dialog is shown only when online, and both callbacks dismiss it under the
                // same check, so show and dismiss pair up while connectivity does not change.
                if (hasInternetConnected()) {
                    showProgressdialog("");
                }
            }

            @Override
            public void onResponse(String response) {
                // If parsing gives null, the switch is skipped but saveData below still runs.
                rsBaseModel<List<String>> obj = MGson.fromJson(
                        new TypeToken<rsBaseModel<List<String>>>() {
                        }.getType(),
                        response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            // A NACK marks the record as not uploaded and writes that flag to the
                            // local row.
                            invoiceInfo.setIsUpload(0);
                            MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);
                            break;
                        case "ACK":
                            // The first data string is the server's id for this invoice; it is
                            // stored so that the next upload sends it back through setInvoiceId.
                            invoiceInfo.setInvoiceId(obj.getData().get(0));
                            invoiceInfo.setIsUpload(1);
                            MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);//根据id上传后，将返回的id值保存起来，
                            break;
                    }
                }
                // Runs after any response, so the field text is saved locally whether or not the
                // server accepted it, inserting the row when isAdd is still true.
                saveData();
                if (hasInternetConnected()) {
                    //存在网络时的操作
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(String message) {
                Log.d("invoice upload", "cuowu");
                // A failed request is handled like a NACK: the upload flag is 0 and the field text
                // is saved locally.
                invoiceInfo.setIsUpload(0);
                MyInvoice.getInstance(mContext).updateStatus(invoiceInfo);
                saveData();
                if (hasInternetConnected()) {
                    //存在网络时的操作
                    dismissProgressDialog();
                }
            }
        });
        // Only sends the request; everything above runs later through the listener.
        mInvoiceAction.sendJsonRequest();

    }


    /**
     * 根据公司名称查询发票信息
     **/
    private void QueryInvoice(String company) {
        rqQueryInvoiceTrue rqQueryInvoiceTrue = new rqQueryInvoiceTrue();
        // The user id is the IMEI from StringUtil; when that is empty, the Wi-Fi MAC address is
        // sent instead.
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi =(WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rqQueryInvoiceTrue.setUserId(info.getMacAddress());
        } else {
            rqQueryInvoiceTrue.setUserId(StringUtil.getIMEIID(mContext));//IMEI号
        }
        rqQueryInvoiceTrue.setCompanyName(company);
        QueryInvoiceTrue mAction = new QueryInvoiceTrue(mContext, rqQueryInvoiceTrue);

        mAction.setmObjectListener(new ObjectListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                rsBaseModel<List<rsInvoiceTrue>> obj = MGson.fromJson(
                        new TypeToken<rsBaseModel<List<rsInvoiceTrue>>>() {
                        }.getType(),
                        response, mContext);
                if (obj != null) {
                    switch (obj.getCode()) {
                        case "NACK":
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;
                        case "ACK":
                            // An ACK with an empty or null data list leaves mInvoiceList and every
                            // field unchanged.
                            if (obj.getData() != null && obj.getData().size() > 0) {
                                mInvoiceList.clear();
                                mInvoiceList.addAll(obj.getData());
                                int size = obj.getData().size();
                                invoceaddress = new String[size];
                                for (int i = 0; i < size; i++) {
                                    // Each entry whose status contains "9" overwrites the saved
                                    // address, bank, tax and phone values, unless it has the update
                                    // time of the entry taken last. Later matching entries win, and
                                    // the company name is never taken from the server.
                                    if (mInvoiceList.get(i).getStatus().contains("9")
                                            && !TextUtils.equals(mInvoiceList.get(i).getUpdateTimeStamp(), invoiceTime)) {
                                        invoiceaddress9 = mInvoiceList.get(i).getCompanyAddress();
                                        invoiceAccount9 = mInvoiceList.get(i).getBankAccount();
                                        invoiceBank9 = mInvoiceList.get(i).getDepositBank();
                                        invoiceTaxPayerId9 = mInvoiceList.get(i).getTaxpayerNumber();
                                        invoicePhone9 = mInvoiceList.get(i).getCompanyPhone();
                                        status = mInvoiceList.get(i).getStatus();
                                        invoiceTime = mInvoiceList.get(i).getUpdateTimeStamp();
                                    }
                                }
                                // status is a field, so a "9" status kept from an earlier response
                                // also passes this check when the current loop accepted no entry.
                                if (status != null && status.contains("9")) {
                                    etInvoiceAddress.setText(invoiceaddress9);
                                    etTaxPayerId.setText(invoiceTaxPayerId9);
                                    etInvoiceTele.setText(invoicePhone9);
                                    etBankAccount.setText(invoiceAccount9);
                                    etBank.setText(invoiceBank9);
                                    // Hiding the button stops the user from unlocking fields that
                                    // now hold server values.
                                    cTvRight.setVisibility(View.INVISIBLE);//编辑文字不显示
                                    // Stores the server values locally; the company field is left
                                    // as it was, so the local company name is kept.
                                    saveData();
                                }

                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Query errors are only logged; the fields keep the values initData loaded.
                Log.d("search company", "cuowu");
            }
        });
        mAction.sendJsonRequest();

    }
}
