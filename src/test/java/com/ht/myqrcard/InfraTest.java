package com.ht.myqrcard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class InfraTest {
  @Test public void app() { assertEquals("我的名片", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
