/*
 * Shows a scanned business card and saves it to the phone's contacts. The card text arrives as the
 * "MyInfo" intent extra. initData chooses between MECARD and vCard parsing, pulls each field out
 * with one of two string scanners and fills the TextViews. saveData then copies those TextViews
 * into a Contacts object. Tapping the save button runs batchAddContact, which turns that object
 * into one batch of ContactsContract inserts and applies it through the content resolver. onCreate
 * must call initView, initData and initListener in that order, because parsing writes into the
 * views initView looks up, and saving reads the object initData built.
 */
package com.ht.myqrcard.Activity;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.myqrcard.Model.Contacts;
import com.ht.myqrcard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DetailedInformationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Display views for the parsed fields. Their text, not the raw card, is what saveData copies,
     * so whatever they show is what gets saved.
     */
    private TextView vcardname,vcardPhone,vcardCompany,vcardPosition,vcardTel,vcardEmail,vcardAddress,vcardUrl,vcardFax;
    private RelativeLayout cRlHead;
    private TextView cTvTitle,cTvBack;
    private Button btnSave;
    private String contactPhone;
    /**
     * Raw card text from the intent. initData strips the format header from it before any field is
     * searched.
     */
    private String resultString;
    private int  flag =1;
    /**
     * Built once by saveData at the end of initData and only read by batchAddContact, so it is
     * null until initData has run.
     */
    private Contacts contactsinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_information);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics SDK sees each visit to this screen begin
        // and end.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        cTvTitle = (TextView) findViewById(R.id.tv_head_title);
        cTvTitle.setVisibility(View.VISIBLE);
        cTvBack = (TextView) findViewById(R.id.tv_head_back);
        cTvBack.setVisibility(View.VISIBLE);
        cTvBack.setText("返回");
        vcardname = (TextView) findViewById(R.id.get_card_name);
        vcardCompany = (TextView) findViewById(R.id.get_card_company);
        vcardPosition = (TextView) findViewById(R.id.get_card_position);
        vcardPhone = (TextView) findViewById(R.id.get_card_phone);
        vcardTel = (TextView) findViewById(R.id.get_card_tel);
        vcardEmail = (TextView) findViewById(R.id.get_card_email);
        vcardAddress = (TextView) findViewById(R.id.get_card_address);
        vcardUrl = (TextView) findViewById(R.id.get_card_url);
        vcardFax = (TextView) findViewById(R.id.get_card_fax);
        btnSave = (Button) findViewById(R.id.btn_add_addressbook);

    }

    @Override
    protected void initData() {
        // The caller must put a String under "MyInfo", since every branch below calls methods on
        // it.
        resultString = (String) getIntent().getSerializableExtra("MyInfo");
        cTvTitle.setText("名片详情");
        Log.d("resultString", resultString);
        // Any text containing MECARD is parsed as MECARD, where fields end at ';'. Everything else
        // is read as vCard, where fields end at a line break.
        if (resultString.contains("MECARD")) {//MECARD格式
            resultString = resultString.replace("MECARD:","");
            // Each MECARD value is the text between the first ':' after its prefix and the next
            // ';', e.g. "N:Alex;TEL:..." gives "Alex".
            vcardname.setText(matchVCardPrefixed( "N", resultString));
            String phone = matchVCardPrefixed( "TEL", resultString).trim();
            // Only a 13-character TEL value is shown. Here 13 - 1 - 11 = 1, so the substring is
            // its first character, and the number appears only when that is "1", with spaces
            // removed: "138 1234 5678" becomes "13812345678". vcardPhone and vcardFax are not set
            // in this branch.
            if(phone.length()==13){
                String firstDigit =phone.substring(0,phone.length()-1-11);
                if(firstDigit.equals("1")){
                    vcardTel.setText(matchVCardPrefixed( "TEL", resultString).replaceAll(" ",""));
                }
            }
            vcardCompany.setText(matchVCardPrefixed( "ORG",resultString));
            vcardEmail.setText(matchVCardPrefixed("EMAIL", resultString));
            vcardPosition.setText(matchVCardPrefixed( "TIL",resultString));
            vcardAddress.setText(matchVCardPrefixed( "ADR",resultString));
            vcardUrl.setText(matchVCardPrefixed( "URL",resultString));

        }else {
            // Removing these words keeps the later "N" search from stopping at the N inside BEGIN,
            // VERSION or END. The version number itself stays in the text.
            resultString = resultString.replaceAll("BEGIN:VCARD", "").replaceAll("VERSION:", "").replaceAll("END:VCARD", "");
            // The TYPE= form is checked first. When neither cell form is present, the fallback
            // search returns "" and the view is set to empty text.
            if (resultString.contains("TEL;TYPE=CELL")) {
                vcardTel.setText(matchVCardPrefixedField("TEL;TYPE=CELL", resultString).replaceAll("-",""));
            }else {
                vcardTel.setText(matchVCardPrefixedField("TEL;CELL", resultString));
            }
            // The formatted name FN is used when present. Otherwise the first "N" found supplies
            // the raw value after its colon, up to the line break.
            if (resultString.contains("FN")) {
                vcardname.setText(matchVCardPrefixedField("FN", resultString));
            }else {
                vcardname.setText(matchVCardPrefixedField("N", resultString));
            }
            vcardCompany.setText(matchVCardPrefixedField("ORG", resultString));
            vcardPosition.setText(matchVCardPrefixedField("TITLE", resultString));
            if (resultString.contains("TEL;TYPE=WORK")) {
                vcardPhone.setText(matchVCardPrefixedField("TEL;TYPE=WORK", resultString).replaceAll("-", ""));
            } else {
                vcardPhone.setText(matchVCardPrefixedField("TEL;WORK", resultString));
            }
            if (resultString.contains("ADR;TYPE=WORK")) {
                // For the TYPE=WORK address the ';' separators between parts are removed, so
                // ";;Main St;City" becomes "Main StCity".
                vcardAddress.setText(matchVCardPrefixedField("ADR;TYPE=WORK", resultString).replaceAll(";", ""));
            } else {
                vcardAddress.setText(matchVCardPrefixedField("ADR;WORK", resultString));
            }

            vcardEmail.setText(matchVCardPrefixedField("EMAIL", resultString));
            vcardUrl.setText(matchVCardPrefixedField("URL", resultString));
            if (resultString.contains("TEL;TYPE=WORK;TYPE=FAX")) {
                vcardFax.setText(matchVCardPrefixedField("TEL;TYPE=WORK;TYPE=FAX", resultString).replaceAll("-", ""));
            } else {
                vcardFax.setText(matchVCardPrefixedField("TEL;FAX", resultString));
            }
        }

        // Must run after every view is filled, since it builds contactsinfo from the views' text.
        saveData();
    }
    /**
     * Finds the first occurrence of prefix anywhere in rawText and returns what lies between the
     * first ':' and the first '\n' after it. For example, "TITLE" in "TITLE:Manager\nURL:x\n"
     * gives "Manager". A missing prefix gives "". A found prefix needs a ':' and a later line
     * break, because both indexes go straight into substring.
     */
    private static String matchVCardPrefixedField(String prefix, String rawText) {
        int prefixBegin = 0;        // Where to start
        String matchedString = null;
        prefixBegin = rawText.indexOf(prefix, prefixBegin);
        if (prefixBegin >= 0) {
            int charTo = rawText.indexOf(':',prefixBegin);
            int tagTo = rawText.indexOf('\n', prefixBegin);
            matchedString =  rawText.substring(charTo + 1, tagTo);

        }else {
            matchedString="";
        }

        // Return found value
        return matchedString;
    }
    /**
     * Same search as matchVCardPrefixedField, but the value ends at the first ';' after the
     * prefix, the MECARD separator. A missing prefix gives "", and a found prefix needs a later
     * ';'.
     */
    private static String matchVCardPrefixed( String prefix, String rawText) {
        int prefixBegin = 0;        // Where to start
        String matchedString;

        prefixBegin = rawText.indexOf(prefix, prefixBegin);
        if (prefixBegin >= 0) {
            int charTo = rawText.indexOf(':',prefixBegin);
            int tagTo = rawText.indexOf(';', prefixBegin);
            matchedString =  rawText.substring(charTo + 1, tagTo);

        }else {
            matchedString="";
        }

        // Return found value
        return matchedString;
    }
    @Override
    protected void initListener() {
        vcardPhone.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        cTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_addressbook:
                // flag lets only the first saved tap through, so a double tap cannot add the
                // contact twice. When batchAddContact throws, the failure is shown and the screen
                // stays, so the user can try again.
                if (flag == 1) {
                    try {
                        batchAddContact();
                        showToast("保存成功！");
                        finish();
                        flag++;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        showToast("保存失败！");
                    }
                }
                break;
            case R.id.tv_head_back:
                finish();
                break;
        }

    }

    /**
     * Returns how many operations the provider applied. A card with only name, mobile and email
     * gives 4: the raw contact plus three data rows. Exceptions from applyBatch propagate to
     * onClick, which reports the failure.
     */
    public int batchAddContact() throws Throwable{
        int resultNum = 0;
        //批量添加联系人要使用ContentProviderOperation对象来完成
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Log.e("", "" + contactsinfo.toString());
        //在一个事务中添加ContentProviderOperation到ops中
        //先添加联系人以获得一个id再添加名字，电话等信息
        int rawContactInsertIndex = ops.size();
        // Null account type and name create a contact not tied to any sync account.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());
        //添加名字
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contactsinfo.getName()).build());
        //添加手机
        if (contactsinfo.getTelePhone() != null && !"".equals(contactsinfo.getTelePhone())) {
            // Each optional row from here on is added only when its value is neither null nor
            // empty, which leaves out fields the card lacked (parsed as "").
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, contactsinfo.getTelePhone())
                            //这里可以自己指定其他的常量
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        // The fax is stored as a second phone row, told apart from the mobile by TYPE_FAX_WORK.
        if (contactsinfo.getFax() != null && !"".equals(contactsinfo.getFax())) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, contactsinfo.getFax())
                            //这里可以自己指定其他的常量
                    .withValue(Phone.TYPE, Phone.TYPE_FAX_WORK).build());
        }
        //添加邮箱
        if (contactsinfo.getEmail() != null && !"".equals(contactsinfo.getEmail())) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, contactsinfo.getEmail())
                    .withValue(Email.TYPE, Email.TYPE_WORK).build());
        }
        //添加工作电话
        if (contactsinfo.getPhone() != null && !"".equals(contactsinfo.getPhone())) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, contactsinfo.getPhone())
                    .withValue(Phone.TYPE, Phone.TYPE_WORK).build());
        }
        //添加地址
        if (contactsinfo.getAddress() != null && !"".equals(contactsinfo.getAddress())) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.DATA, contactsinfo.getAddress())
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
        }
        //添加网站
        if (contactsinfo.getWebUrl() != null && !"".equals(contactsinfo.getWebUrl())) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, contactsinfo.getWebUrl())
                    .withValue(Website.TYPE, Website.TYPE_WORK).build());
        }
        //添加单位，职称
        if ((contactsinfo.getCompany() != null && !"".equals(contactsinfo.getCompany())) || (contactsinfo.getPosition() != null && !"".equals(contactsinfo.getPosition()))) {
            // One organization row holds both company and title. It is added when either is
            // non-empty, so the other may be stored as "".
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, contactsinfo.getCompany())
                    .withValue(Organization.TYPE, Organization.TYPE_WORK)
                    .withValue(Organization.TITLE, contactsinfo.getPosition())
                    .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
        }
        if (ops != null) {
            // All operations go to the contacts provider in a single applyBatch call, and the
            // results come back in the same order as ops.
            ContentProviderResult[] results = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (results != null) {
                for (ContentProviderResult result : results) {
                    Log.e("URI:" + result.uri, "count:" + result.count);
                }
                resultNum = results.length;
            }
        }
        return resultNum;	//返回执行的操作个数
    }
    /**
     * Snapshots the current view text into a new Contacts object. Later changes to the views are
     * not seen by batchAddContact unless this runs again.
     */
    private void saveData(){
        contactsinfo = new Contacts();
        contactsinfo.setName(vcardname.getText().toString());
        contactsinfo.setPosition(vcardPosition.getText().toString());
        contactsinfo.setCompany(vcardCompany.getText().toString());
        contactsinfo.setPhone(vcardPhone.getText().toString());
        contactsinfo.setTelePhone(vcardTel.getText().toString());
        contactsinfo.setEmail(vcardEmail.getText().toString());
        contactsinfo.setFax(vcardFax.getText().toString());
        contactsinfo.setAddress(vcardAddress.getText().toString());
        contactsinfo.setWebUrl(vcardUrl.getText().toString());
    }
}
