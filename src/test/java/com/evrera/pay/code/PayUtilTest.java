/*
 * Robolectric tests of DicConstants' result intents, code checks, bank image names and account
 * type labels, and of PackageUtil's install, permission and version code answers. setUp hands the
 * test application to UmfContext before each test.
 */
package com.evrera.pay.code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evrera.pay.util.PackageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		UmfContext.setInstance(app);
	}

	@Test
	public void codesMessagesAndPackageFacts() {
		// The extra map comes back as JSON text under channel_data.
		Intent intent = DicConstants.getIntentForCode("wx", DicConstants.RESULT_ERROR_CODE_UserCancel, Map.of("k", "v"));
		assertEquals("wx", intent.getStringExtra("channel"));
		assertEquals("020416", intent.getStringExtra("code"));
		assertEquals("用户取消", intent.getStringExtra("msg"));
		assertEquals("{\"k\":\"v\"}", intent.getStringExtra("channel_data"));
		assertEquals("wx", DicConstants.createChannelModelFromProductId("WEIXIN_PAY_ANDROID").getName());
		assertTrue(PackageUtil.isPackageInstalled(app.getPackageName()));
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 23 for the permission check and restored afterwards, so later tests
		// see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		assertFalse(PackageUtil.hasPermission(Manifest.permission.CAMERA));
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	@Test
	public void dicConstantsRules() {
		assertEquals("01", DicConstants.getChannelCode("upay"));
		assertTrue(DicConstants.isResultOk("030000"));
		// isResultOk accepts 030000 but not the four-character 0000.
		assertFalse(DicConstants.isResultOk("0000"));
		assertTrue(DicConstants.isResultCancel("040300"));
		assertFalse(DicConstants.isResultCancel("020416"));
		assertEquals("umf_logo_bank_rl_b014.png", DicConstants.getBankImg("B014"));
		// B014 maps to its own lowercased image name, while the five-character B0014 falls back to
		// the other image.
		assertEquals("umf_logo_bank_rl_other.png", DicConstants.getBankImg("B0014"));
		assertEquals("储蓄卡", DicConstants.getBankAccTypeStr("0"));
		// A null account type does not fail; it gives the label that differs from the one for "0".
		assertEquals("信用卡", DicConstants.getBankAccTypeStr(null));
	}

	@Test
	public void versionCodeKeepsLastEightDigits() {
		// This changes the installed package's version code in place through the shadow package
		// manager.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionCode = 1234567890;
		// 1234567890 mod 100000000 is 34567890, while an eight-digit code passes through
		// unchanged.
		assertEquals(34567890, PackageUtil.versionCode());
		info.versionCode = 12345678;
		assertEquals(12345678, PackageUtil.versionCode());
	}
}
