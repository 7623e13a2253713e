package com.ht.myqrcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.dbManage.MyInvoice;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.CardServer;

/**
 * Shared test helpers. startServer() starts one stand-in server for the whole test JVM on a free
 * loopback port and points myqrcard.server at it; it must run before UrlConstant is first loaded
 * (Robolectric reuses its sandbox across test classes). Until then the pom's loopback default holds.
 */
public class TestSupport {
    private static HttpServer server;

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = CardServer.start(0, "stubs/stubserver/data.json");
            System.setProperty("myqrcard.server", "http://127.0.0.1:" + server.getAddress().getPort() + CardServer.BASE);
        }
    }

    /** Runs the main looper (where Volley delivers) until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Drops the database singletons (each keeps the first context it got) and returns this test's application. */
    public static Context freshApp() {
        MyCardManager.newInstance();
        MyCardManagerEN.newInstance();
        MyInvoice.newInstance();
        return RuntimeEnvironment.getApplication();
    }

    /** Starts screen with the intent MainActivity's menu builds for the Chinese card of time. */
    public static <T extends Activity> T openCard(Class<T> screen, String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("cardTime", time);
        intent.putExtra("isLanZh", true);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A Chinese card with the fields most tests set; set more on it before saving it. */
    public static MyInfo zh(String name, String company, int styleId, String time, String isUpload) {
        MyInfo card = new MyInfo();
        card.setName(name);
        card.setCompany(company);
        card.setStyleId(styleId);
        card.setTime(time);
        card.setIsUpload(isUpload);
        return card;
    }

    /** An English card with the fields most tests set; set more on it before saving it. */
    public static MyInfoEn en(String enName, String enCompany, int styleId, String time, String isUpload) {
        MyInfoEn card = new MyInfoEn();
        card.setEnName(enName);
        card.setEnCompany(enCompany);
        card.setStyleId(styleId);
        card.setTime(time);
        card.setIsUpload(isUpload);
        return card;
    }

    public static void save(MyInfo card) {
        MyCardManager.getInstance(RuntimeEnvironment.getApplication()).saveMyInfo(card);
    }

    public static void save(MyInfoEn card) {
        MyCardManagerEN.getInstance(RuntimeEnvironment.getApplication()).saveMyInfoEn(card);
    }
}
