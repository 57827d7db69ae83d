package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.vf.template.TemplateLibrary;
import com.galtedor.adsdk.GaltedorSDK;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindAds;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area 3, ads: the ad SDKs' start-up and the app's ad code run on the SDK stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Agreeing to the privacy policy starts the ad SDKs with the app ids and privacy switches. */
    @Test
    public void agreeingStartsTheAdSdks() {
        // The agreement is kept per process: another test of this run may have given it already.
        if (!PrivacyDialogHelper.hasAgreedPrivacy()) {
            AppStart.startAndAgree();
        }
        assertTrue(GDTAdSdk.isStarted());
        assertTrue(GlobalSetting.isAgreePrivacyStrategy());
        assertEquals(Boolean.FALSE, GlobalSetting.getAgreeReadPrivacyInfo().get("device_id"));
        // Kuaishou and Baidu fall back to the built-in id and store it.
        assertEquals("KS_APP_ID_PLACEHOLDER", KsAdSDK.getAppId());
        assertEquals("KS_APP_ID_PLACEHOLDER", SPHelperTemp.getInstance().getString("sp_key_ks_appid", ""));
        assertEquals("BD_APP_ID_PLACEHOLDER", BDAdConfig.getInitAppsid());
        assertFalse(MobadsPermissionSettings.getPermissionReadDeviceID());
        assertTrue(WindAds.sharedAds().isStarted());
        assertEquals(1, GaltedorSDK.getInstance().getConfig().getAppList().size());
        assertFalse(KsAdSDK.getCustomController().canReadLocation());
    }

    /** The CSJ built-in UGeno templates: the template code picks the layout; unknown codes get the default one. */
    @Test
    public void csjTemplateLibraryPicksLayoutByCode() throws Exception {
        TemplateLibrary library = new TemplateLibrary();
        String card = library.template(null, 0, 15);
        String row = library.template(null, 0, 4);
        new JSONObject(card);
        new JSONObject(row);
        String other = library.template(null, 0, 99);
        new JSONObject(other);
        assertFalse(card.equals(row));
        assertFalse(other.equals(row));
        assertEquals(other, library.template(null, 0, 0));
        assertTrue(library.template(null, 0, 3).equals(library.template(null, 0, 16)));
    }
}
