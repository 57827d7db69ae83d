package com.torbedor.iReader.PDF.ui;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.setting.ui.FragmentSettingPDF;

public class ActivitySettingPDF extends ActivityReaderSetting {

	@Override
	public void F(String s) {

		I = getFragmentManager().beginTransaction();
		FragmentSettingPDF mFragmentSettingPDF = new FragmentSettingPDF();
		I.add(R.id.activity_setting, mFragmentSettingPDF, "pdf");
		I.commit();

	}
}
