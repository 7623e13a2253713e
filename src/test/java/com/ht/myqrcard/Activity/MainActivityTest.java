/*
 * Exercises MainActivity, the card pager, against the server TestSupport starts: rendering of
 * cards by style, the language switch in the menu, background sync of cards, invoices, deleted ids
 * and scans, import of a card pre-stored in the qr_card preferences, the large view in
 * ShowCardActivity, WeChat sharing and saving the QR picture. Cards are written straight into the
 * databases before the activity starts, keyed by their time string, and results are read back
 * through MyCardManager, MyCardManagerEN and MyInvoice. As the sync tests show, isUpload "0" marks
 * a new card, "1" an uploaded one and "2" an edit still to be sent.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ht.myqrcard.HTAndroidFW;
import com.ht.myqrcard.Model.InvoiceInfo;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.dbManage.MyInvoice;
import com.ht.myqrcard.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = TestSupport.freshApp();
    }

    /**
     * A card without cardId, as a card never uploaded has.
     */
    private void saveZh(String name, int style, String time, String isUpload) {
        saveZh(name, style, time, isUpload, null);
    }

    /**
     * Saves a Chinese card of 示例科技甲公司 with position, phone and email filled, so each row of the
     * card shows text; a null cardId means the server never assigned one.
     */
    private void saveZh(String name, int style, String time, String isUpload, String cardId) {
        MyInfo card = TestSupport.zh(name, "示例科技甲公司", style, time, isUpload);
        card.setCardId(cardId);
        card.setPosition("经理");
        card.setPhone("13800000000");
        card.setEmail("z@example.com");
        TestSupport.save(card);
    }

    private MainActivity start() {
        // setup runs create, start and resume; idle then runs the main-looper work posted during
        // them, such as building the pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(MainActivity activity, int i) {
        // Child index matches page position only while every page is attached; with at most two
        // cards and the default offscreen limit of one, all are.
        return ((ViewPager) activity.findViewById(R.id.id_viewpager)).getChildAt(i);
    }

    private String name(View page) {
        return ((TextView) page.findViewById(R.id.tv_other_card_name)).getText().toString();
    }

    @Test
    public void twoCardsOfDifferentStylesAreShownWithQrCodes() throws Exception {
        saveZh("张三", 1, "1700000000001", "1");
        saveZh("李四", 3, "1700000000002", "1");
        MainActivity activity = start();

        // One page per stored Chinese card.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertEquals("张三", name(page(activity, 0)));
        assertEquals("示例科技甲公司", ((TextView) page(activity, 0).findViewById(R.id.tv_other_card_company)).getText().toString());
        // Style 3 spaces out the company name and labels the rows.
        assertEquals("示 例 科 技 甲 公 司", ((TextView) page(activity, 1).findViewById(R.id.tv_other_card_company)).getText().toString());
        // Style 3 labels each row, so the phone row starts with 电话：.
        assertEquals("电话：", ((TextView) page(activity, 1).findViewById(R.id.tv_phone_label)).getText().toString());
        assertTrue(((ImageView) page(activity, 1).findViewById(R.id.iv_qr_image)).getDrawable() != null);
        ImageView logo = page(activity, 1).findViewById(R.id.iv_qr_logo);
        // At most 200 rounds, each 50 ms of looper time and 20 ms of real sleep: 10 s of looper
        // time and 4 s of real time before the assertion below fails.
        for (int i = 0; i < 200 && logo.getDrawable() == null; i++) {   // Picasso batches on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(logo.getDrawable() != null);
        // With two cards the page indicator is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_circle_indicator).getVisibility());
        // getDefaultTime gives the time of the first page's card, here that of 张三.
        assertEquals("1700000000001", activity.getDefaultTime());
    }

    @Test
    public void menuSwitchesToTheEnglishCard() {
        saveZh("张三", 1, "1700000000003", "1");
        // The English card shares time 1700000000003 with the Chinese one, which pairs them.
        TestSupport.save(TestSupport.en("Zhang San", "Example Tech Co.", 2, "1700000000003", "1"));
        MainActivity activity = start();
        assertEquals("张三", name(page(activity, 0)));

        activity.findViewById(R.id.tv_head_right).performClick();
        // The menu is a PopupWindow; its language entry switches the pager to the English cards
        // and closes the popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ic_menu_changeLa).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Zhang San", name(page(activity, 0)));
        // getDefaultZh false records that the English cards are now shown.
        assertFalse(activity.getDefaultZh());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void syncMarksAcknowledgedItemsDoneAndKeepsRefusedOnes() throws Exception {
        // isUpload "0": a new card for the server to add.
        saveZh("新名片", 1, "1700000000004", "0");
        saveZh("改名片", 1, "1700000000005", "2", "C999");   // unknown to the server: the edit is refused
        InvoiceInfo invoice = new InvoiceInfo();
        invoice.setInvoiceCompany("示例科技甲公司");
        invoice.setInvoicetime("1700000000004");
        invoice.setIsUpload(0);
        MyInvoice.getInstance(context).saveMyInvoice(invoice);
        // Pending deletions and scan records are kept in FIRST_INFO as JSON lists for the sync to
        // send.
        context.getSharedPreferences("FIRST_INFO", Context.MODE_PRIVATE).edit()
                .putString("DEFAULT_CLUDE_ID", "{\"list\":[{\"uniqueKeyId\":\"999\"}]}")
                .putString("DEFAULT_SCAN", "{\"list\":[{\"userId\":\"u1\",\"cardId\":\"42\",\"languageCode\":\"cn\",\"connectionType\":1}]}")
                .commit();
        // Listens on the app's shared Volley queue; version requests are left out so the count
        // covers only the sync.
        RequestQueue queue = ((HTAndroidFW) context).getVolleyRequestQueue();
        List<String> finished = new ArrayList<>();
        queue.addRequestFinishedListener((Request<Object> r) -> {
            if (!r.getUrl().contains("version")) finished.add(r.getUrl());
        });

        MainActivity activity = start();
        // The sync must finish exactly five non-version requests before the checks below are
        // meaningful.
        TestSupport.waitFor(() -> finished.size() == 5);

        assertEquals(5, finished.size());
        // The acknowledged new card is now marked "1".
        assertEquals("1", MyCardManager.getInstance(context).getMyInfoWhere("time=1700000000004").get(0).getIsUpload());
        // The refused edit keeps "2", so the next start sends it again.
        assertEquals("2", MyCardManager.getInstance(context).getMyInfoWhere("time=1700000000005").get(0).getIsUpload());
        // The scan list is emptied to "" once the server has taken it.
        assertEquals("", activity.getScan());
        assertTrue(activity.getDeleteCardId().contains("999"));
        InvoiceInfo sent = MyInvoice.getInstance(context).queryByTime("1700000000004");
        assertEquals(1, sent.getIsUpload());
        // The invoice id comes from the server's answer, which starts with I.
        assertTrue(sent.getInvoiceId().startsWith("I"));
    }

    private MyInfo zhAt(String time) {
        return MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).get(0);
    }

    private MyInfoEn enAt(String time) {
        return MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).get(0);
    }

    @Test
    public void syncKeepsEachCardsOwnServerIds() throws Exception {
        // Times link the languages: 1700000000011 gets both, 1700000000010 only Chinese and
        // 1700000000012 only English.
        saveZh("甲", 1, "1700000000010", "0");
        saveZh("乙", 1, "1700000000011", "0");
        TestSupport.save(TestSupport.en("Yi", null, 1, "1700000000011", "0"));
        TestSupport.save(TestSupport.en("Bing", null, 1, "1700000000012", "0"));
        start();
        // Waits until both English cards are marked uploaded, by which time the batch has been
        // answered.
        TestSupport.waitFor(() -> MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("isUpload=1").size() == 2);
        MyInfo jia = zhAt("1700000000010"), yi = zhAt("1700000000011");
        // Every row gets its own cloud id, even the two languages of one pair; only cardId is
        // shared.
        assertFalse(jia.getCloudId().equals(yi.getCloudId()) || yi.getCloudId().equals(enAt("1700000000011").getCloudId()));
        assertEquals(yi.getCardId(), enAt("1700000000011").getCardId());   // a pair shares its cardId
        assertFalse(jia.getCardId().equals(yi.getCardId()));

        // A Chinese twin for Bing added offline is sent with its own time and joins Bing's cardId.
        saveZh("丙", 1, "1700000000012", "2");
        // A second start runs the sync again, now with the Chinese card of 1700000000012.
        start();
        TestSupport.waitFor(() -> MyCardManager.getInstance(context).getMyInfoWhere("isUpload=1").size() == 3);
        assertEquals(enAt("1700000000012").getCardId(), zhAt("1700000000012").getCardId());

        // Two pairs edited offline in one batch, 甲's English card new: each card keeps its ids and
        // the new English card takes its own Chinese card's cardId.
        for (MyInfo card : new MyInfo[]{jia, yi}) {
            // Marks 甲 and 乙 as edited so the next sync sends them again.
            card.setIsUpload("2");
            MyCardManager.getInstance(context).updateStatus(card);
        }
        MyInfoEn yiEn = enAt("1700000000011");
        yiEn.setIsUpload("2");
        MyCardManagerEN.getInstance(context).updateStatusEN(yiEn);
        // A new English card for 甲's time, saved as "2" so it goes out with the edited cards.
        TestSupport.save(TestSupport.en("Jia", null, 1, "1700000000010", "2"));
        start();
        TestSupport.waitFor(() -> MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("isUpload=1").size() == 3);
        // Edits must leave the cloud ids assigned at the first upload unchanged.
        assertEquals(jia.getCloudId(), zhAt("1700000000010").getCloudId());
        assertEquals(yi.getCloudId(), zhAt("1700000000011").getCloudId());
        assertEquals(yiEn.getCloudId(), enAt("1700000000011").getCloudId());
        assertEquals(jia.getCardId(), enAt("1700000000010").getCardId());
        assertEquals(yi.getCardId(), enAt("1700000000011").getCardId());
    }

    @Test
    public void preStoredCardIsImportedOnceAndAMalformedOneWithEmptyFields() {
        // A pre-stored Chinese card with all nine fields that QrCordUtil.checkCard fills in.
        context.getSharedPreferences("qr_card", Context.MODE_PRIVATE).edit()
                .putString("qr_card_ZH", "{\"name\":\"王五\",\"position\":\"工程师\",\"company\":\"示例报社\","
                        + "\"tel\":\"010 1234 5678\",\"fax\":\"\",\"mobile\":\"13900000000\",\"email\":\"w@example.org\","
                        + "\"urlStr\":\"news.example.org\",\"address\":\"示例市新闻路8号\"}")
                .commit();
        MainActivity activity = start();
        // The imported card appears as the first page on the very first start.
        assertEquals("王五", name(page(activity, 0)));
        // A second start must not import the same card again.
        start();

        List<MyInfo> cards = MyCardManager.getInstance(context).getAllMyInfoORDER();
        assertEquals(1, cards.size());
        // The imported telephone is normalised: 010 1234 5678 becomes 010-12345678, one dash
        // between area code and number.
        assertEquals("010-12345678", cards.get(0).getTelephone());
        // Only qr_card_ZH was set, so no English card is created.
        assertTrue(MyCardManagerEN.getInstance(context).getAllMyInfoENORDER().isEmpty());

        // Text that is not JSON must not end the start; a card with empty fields is stored
        // instead.
        context.getSharedPreferences("qr_card", Context.MODE_PRIVATE).edit().putString("qr_card_ZH", "not a card").commit();
        assertFalse(start().isFinishing());
        cards = MyCardManager.getInstance(context).getMyInfoWhere("name=''");
        assertEquals(1, cards.size());
        // The three fields joined give "" only when each of them is empty.
        assertEquals("", cards.get(0).getCompany() + cards.get(0).getTelephone() + cards.get(0).getPhone());
    }

    @Test
    public void tappedCardOpensLargeViewWhoseBackReturns() {
        saveZh("张三", 2, "1700000000006", "1");
        saveZh("李四", 4, "1700000000007", "1");
        MainActivity main = start();
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // Tapping the second page's card opens ShowCardActivity at that position.
        page(main, 1).findViewById(R.id.llyt_card_style_background).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowCardActivity.class.getName(), intent.getComponent().getClassName());

        ShowCardActivity large = Robolectric.buildActivity(ShowCardActivity.class, intent).setup().get();
        ViewPager pager = large.findViewById(R.id.vpCard);
        assertEquals(2, pager.getAdapter().getCount());
        // The large view opens on the tapped page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // Here the name is shown spaced out, 李四 as 李 四.
        assertEquals("李 四", ((TextView) pager.getChildAt(1).findViewById(R.id.tv_other_card_name)).getText().toString());

        large.findViewById(R.id.tv_head_back).performClick();
        // Back starts MainActivity anew and finishes the large view.
        assertEquals(MainActivity.class.getName(), shadowOf(large).getNextStartedActivity().getComponent().getClassName());
        assertTrue(large.isFinishing());
    }

    @Test
    public void largeViewOfALanguageWithoutCardsOpensEmpty() {
        // For both languages without stored cards, the adapter must be empty rather than fail.
        for (boolean zh : new boolean[]{true, false}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCardActivity.class).putExtra("isLanZh", zh);
            ShowCardActivity large = Robolectric.buildActivity(ShowCardActivity.class, intent).setup().get();
            assertEquals(0, ((ViewPager) large.findViewById(R.id.vpCard)).getAdapter().getCount());
        }
    }

    @Test
    public void shareSendsTheCardImageToWeChat() throws Exception {
        saveZh("张三", 1, "1700000000008", "1");
        MainActivity activity = start();
        View share = page(activity, 0).findViewById(R.id.share_wechat);
        share.performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Without a package named com.tencent.mm installed, sharing only shows this toast.
        assertEquals("抱歉，您未安装微信客户端，无法进行微信分享！", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm in the shadow package manager makes the
        // installed check succeed.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // Cleared so that the wait below sees only the request of this share.
        StandInWXAPI.lastSentReq = null;
        share.performClick();
        TestSupport.waitFor(() -> StandInWXAPI.lastSentReq != null);

        SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.lastSentReq;
        // WXSceneSession sends to a chat rather than to Moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        // The shared card image is 650 pixels wide.
        assertEquals(650, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        // WeChat's reply to a send: command SENDMESSAGE_TO_WX with error code 0, after which
        // WXEntryActivity finishes itself.
        Intent answer = new Intent(context, WXEntryActivity.class)
                .putExtra(StandInWXAPI.EXTRA_COMMAND_TYPE, SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX)
                .putExtra(StandInWXAPI.EXTRA_ERR_CODE, 0);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
    }

    @Test
    public void longPressOnQrCodeSavesThePicture() {
        saveZh("张三", 1, "1700000000009", "1");
        MainActivity activity = start();
        // A long press opens a dialog whose save_card entry writes the picture.
        page(activity, 0).findViewById(R.id.iv_qr_image).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_card).performClick();

        // The picture is saved under Pictures/Screenshots in external storage, one file for one
        // save.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture is the page rendered at the page's own width.
        assertEquals(page(activity, 0).getWidth(), picture.getWidth());
        // The dialog closes once the picture is saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
